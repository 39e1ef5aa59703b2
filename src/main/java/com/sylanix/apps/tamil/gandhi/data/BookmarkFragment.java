/*
 * Holds one bookmark as fixed values: the constructor takes all nine fields at once and the
 * getters only return them. The parameter order differs from the order of the fields in the stored
 * entry, so whoever builds these objects must map each parsed field to its place here.
 */
package com.sylanix.apps.tamil.gandhi.data;

/**
 * One saved bookmark, as parsed from the "favoritePage" preference.
 */
public class BookmarkFragment {
    private String sectionTitle;
    private String chapterTitle;
    private String pageContent;
    private int pageNo;
    /**
     * fontSize, fontFace and readMode carry ReaderActivity's own setting indexes, as its bookmark
     * button writes them: fontSize picks one of its five sizes, fontFace is 0 or 1, and readMode
     * runs from 0 to 3.
     */
    private int fontSize;
    private int fontFace;
    private int readMode;
    /**
     * chapterId and sectionId are the one-based numbers used in the content/section_chapter.txt
     * asset name, while the two titles are text looked up from them.
     */
    private int chapterId;
    private int sectionId;

    public BookmarkFragment(String sectionTitle, String chapterTitle, String pageContent, int pageNo,
            int fontSize, int fontFace, int readMode, int chapterId, int sectionId) {
        this.sectionTitle = sectionTitle;
        this.chapterTitle = chapterTitle;
        this.pageContent = pageContent;
        this.pageNo = pageNo;
        this.fontSize = fontSize;
        this.fontFace = fontFace;
        this.readMode = readMode;
        this.chapterId = chapterId;
        this.sectionId = sectionId;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public String getPageContent() {
        return pageContent;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getFontFace() {
        return fontFace;
    }

    public int getReadMode() {
        return readMode;
    }

    public int getChapterId() {
        return chapterId;
    }

    public int getSectionId() {
        return sectionId;
    }
}
