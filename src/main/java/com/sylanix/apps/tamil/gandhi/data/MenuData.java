/*
 * Supplies the fixed Tamil text for a chapter menu: one app title, eleven chapter titles and, for
 * each chapter, a list of numbered part labels. getSubmenuTitles links the two lists by position,
 * so the order in getMenuTitles must match the case numbers in getSubmenusList. Each call builds
 * new collections, and no state is kept between calls apart from the string constants.
 */
package com.sylanix.apps.tamil.gandhi.data;

import com.sylanix.apps.reader.utils.UnicodeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MenuData {
    private static final String APP_TITLE = "சத்திய சோதனை";
    private static final String MENU_BIRTH_AND_PARENTS = "பிறப்பும் தாய் தந்தையரும்";
    private static final String MENU_CHILDHOOD = "குழந்தைப் பருவம்";
    private static final String MENU_CHILD_MIND = "குழந்தை மனம்";
    private static final String MENU_HUSBANDS_AUTHORITY = "கணவன் அதிகாரம்";
    private static final String MENU_AT_HIGH_SCHOOL = "உயர்நிலைப் பள்ளியில்";
    private static final String MENU_A_SAD_INCIDENT = "ஒரு துக்கமான சம்பவம்";
    private static final String MENU_A_SAD_INCIDENT_CONTINUED = "ஒரு துக்கமான சம்பவம் (தொடர்ச்சி)";
    private static final String MENU_THEFT_AND_ATONEMENT = "திருட்டும் பரிகாரமும்";
    private static final String MENU_FATHERS_DEATH_AND_TWO_SHAMES = "தந்தையின் மரணமும் என் இரு அவமானங்களும்";
    private static final String MENU_DAWN_OF_RELIGIOUS_KNOWLEDGE = "சமய அறிவின் உதயம்";
    private static final String MENU_PREPARING_FOR_ENGLAND = "இங்கிலாந்து போக ஆயத்தம்";

    /**
     * Returns APP_TITLE unchanged when the flag is false. When it is true, the constant is passed
     * through UnicodeUtil.unicode2tsc and that result is returned instead.
     */
    public String getAppTitle(boolean isUnicodeRequired) {
        String title = APP_TITLE;
        if(isUnicodeRequired) {
            title = UnicodeUtil.unicode2tsc(title);
        }
        return title;
    }

    /**
     * Order matters here. A title's position in this list is the key for its parts in
     * getSubmenuTitles; for example, index 9 gets five parts. Adding or moving a title needs a
     * matching change to the cases in getSubmenusList, or the parts will pair with the wrong
     * chapter.
     */
    public List<String> getMenuTitles() {
        List<String> menus = new ArrayList<>();

        menus.add(MENU_BIRTH_AND_PARENTS);
        menus.add(MENU_CHILDHOOD);
        menus.add(MENU_CHILD_MIND);
        menus.add(MENU_HUSBANDS_AUTHORITY);
        menus.add(MENU_AT_HIGH_SCHOOL);
        menus.add(MENU_A_SAD_INCIDENT);
        menus.add(MENU_A_SAD_INCIDENT_CONTINUED);
        menus.add(MENU_THEFT_AND_ATONEMENT);
        menus.add(MENU_FATHERS_DEATH_AND_TWO_SHAMES);
        menus.add(MENU_DAWN_OF_RELIGIOUS_KNOWLEDGE);
        menus.add(MENU_PREPARING_FOR_ENGLAND);

        return menus;
    }

    /**
     * Returns the part labels for one chapter position. Cases 0 to 10 give 2, 2, 3, 2, 3, 3, 3, 3,
     * 2, 5 and 5 labels, each numbered from 1. Any other index matches no case and yields an empty
     * list rather than an error.
     */
    private List<String> getSubmenusList(int menuIndex) {
        List<String> menus = new ArrayList<>();

        switch(menuIndex) {
            case 0:
                menus.add("பகுதி - 1");
                menus.add("பகுதி - 2");
                break;
            case 1:
                menus.add("பகுதி - 1");
                menus.add("பகுதி - 2");
                break;
            case 2:
                menus.add("பகுதி - 1");
                menus.add("பகுதி - 2");
                menus.add("பகுதி - 3");
                break;
            case 3:
                menus.add("பகுதி - 1");
                menus.add("பகுதி - 2");
                break;
            case 4:
                menus.add("பகுதி - 1");
                menus.add("பகுதி - 2");
                menus.add("பகுதி - 3");
                break;
            case 5:
                menus.add("பகுதி - 1");
                menus.add("பகுதி - 2");
                menus.add("பகுதி - 3");
                break;
            case 6:
                menus.add("பகுதி - 1");
                menus.add("பகுதி - 2");
                menus.add("பகுதி - 3");
                break;
            case 7:
                menus.add("பகுதி - 1");
                menus.add("பகுதி - 2");
                menus.add("பகுதி - 3");
                break;
            case 8:
                menus.add("பகுதி - 1");
                menus.add("பகுதி - 2");
                break;
            case 9:
                menus.add("பகுதி - 1");
                menus.add("பகுதி - 2");
                menus.add("பகுதி - 3");
                menus.add("பகுதி - 4");
                menus.add("பகுதி - 5");
                break;
            case 10:
                menus.add("பகுதி - 1");
                menus.add("பகுதி - 2");
                menus.add("பகுதி - 3");
                menus.add("பகுதி - 4");
                menus.add("பகுதி - 5");
                break;
        }

        return menus;
    }

    /**
     * Builds the map by walking getMenuTitles, so the keys run from 0 to the title count minus
     * one, which is 0 to 10 with the current list. A title whose position has no case in
     * getSubmenusList maps to an empty list.
     */
    public HashMap<Integer, List<String>> getSubmenuTitles() {
        HashMap<Integer, List<String>> submenuTitles = new HashMap<>();
        List<String> menuTitles = getMenuTitles();
        for(int i = 0; i < menuTitles.size(); i++) {
            submenuTitles.put(i, getSubmenusList(i));
        }

        return submenuTitles;
    }
}
