/*
 * Feeds an ExpandableListView from a list of section titles and a map from group position to the
 * titles of that group's rows. Group rows and child rows are both built by one helper, which
 * inflates list_row on every call without reusing convertView and sets the bundled typeface only
 * on older Android. The helper shows text as it is given, so on older Android the caller must pass
 * text that is already converted to TSC. The map needs a key for every group position, from 0 up
 * to the group count minus one.
 */
package com.sylanix.apps.tamil.gandhi.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.sylanix.apps.tamil.gandhi.R;

import java.util.HashMap;
import java.util.List;

/**
 * Section titles as groups; the parts of group n are the list at key n.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<String> groups;
    private HashMap<Integer, List<String>> children;
    private Typeface fontFace;
    private boolean isOlderAndroidVersion;

    public ExpandableListAdapter(Context context, List<String> groups, HashMap<Integer, List<String>> children,
            Typeface fontFace, boolean isOlderAndroidVersion) {
        this.context = context;
        this.groups = groups;
        this.children = children;
        this.fontFace = fontFace;
        this.isOlderAndroidVersion = isOlderAndroidVersion;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group position with no key in the map makes HashMap.get return null, and this call
        // then throws.
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and hasStableIds returns false, so the list does not expect an
        // id to stay with its row when the data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return getRowView((String) getGroup(groupPosition), parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return getRowView((String) getChild(groupPosition, childPosition), parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Part rows take clicks, so LaunchActivity's onChildClick can open the reader.
        return true;
    }

    /**
     * Only the inflated TextView carries the text, so list_row must have a TextView as its root
     * for this cast to work.
     */
    private View getRowView(String text, ViewGroup parent) {
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.list_row, parent, false);
        // The text is already converted to TSC on older Android; it needs the bundled font.
        if (isOlderAndroidVersion) {
            textView.setTypeface(fontFace);
        }
        textView.setText(text);
        return textView;
    }
}
