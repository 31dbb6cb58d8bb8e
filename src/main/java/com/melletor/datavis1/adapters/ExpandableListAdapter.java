/*
 * Feeds an ExpandableListView from a list of header strings and a map from each header's text to
 * its child strings. Every child lookup goes through the header text, so each header needs a map
 * entry, empty if it has no children. Group and child ids are plain positions, and rows are reused
 * through convertView with their text reset each time.
 */
package com.melletor.datavis1.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.melletor.datavis1.R;

import java.util.HashMap;
import java.util.List;

/**
 * The attendance 2.0 drawer: its headers, each with the children listed under its text.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<String> listDataHeader;
	private HashMap<String, List<String>> listDataChild;

	public ExpandableListAdapter(Context context, List<String> listDataHeader, HashMap<String, List<String>> listDataChild) {
		this.context = context;
		this.listDataHeader = listDataHeader;
		this.listDataChild = listDataChild;
	}

	@Override
	public int getGroupCount() {
		return listDataHeader.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Example: with headers ["Home", "Logout"] and "Home" mapped to an empty list, group 0 has
		// 0 children. A header missing from the map makes get return null, and size() then throws
		// NullPointerException.
		return listDataChild.get(listDataHeader.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return listDataHeader.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups, since the first child of every group gets id 0.
		// hasStableIds returning false tells the list not to rely on these ids.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Inflates a row only when the list has no recycled view to hand over. The text is set in
		// either case, so a reused row never shows a stale header.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.drawer_list_group, parent, false);
		}
		((TextView) convertView.findViewById(R.id.drawerListHeader)).setText((String) getGroup(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.drawer_list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.drawerListItem)).setText((String) getChild(groupPosition, childPosition));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
