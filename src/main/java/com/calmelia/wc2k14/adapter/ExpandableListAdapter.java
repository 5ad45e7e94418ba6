/*
 * Wraps a header list and a map from header text to that header's lines, both stored as given.
 * Group rows are inflated from expandable_list_header and child rows from expandable_list_item,
 * each only when there is no recycled row to reuse, and only their text is updated on each bind.
 */
package com.calmelia.wc2k14.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.calmelia.wc2k14.R;

import java.util.HashMap;
import java.util.List;

/**
 * Headers as groups; each header's lines, looked up by the header text, as its children.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

	Context context;
	List<String> headers;
	/**
	 * Precondition: every header has an entry here, because child counts and rows are looked up by
	 * header text, and two equal headers share one list.
	 */
	HashMap<String, List<String>> children;

	public ExpandableListAdapter(Context context, List<String> headers,
			HashMap<String, List<String>> children) {
		this.context = context;
		this.headers = headers;
		this.children = children;
	}

	@Override
	public int getGroupCount() {
		return headers.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The count comes from the list stored under the header's text: a header mapped to 4 lines
		// shows 4 children.
		return children.get(headers.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return headers.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(headers.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups, so they are unique only within a group; the adapter
		// reports unstable ids accordingly.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row can be tapped.
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A recycled row keeps its inflated layout, and only its text is replaced below.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// attachToRoot is false: the parent only supplies layout parameters, and the list adds
			// the row itself.
			convertView = inflater.inflate(R.layout.expandable_list_header,
					parent, false);
		}
		TextView header = (TextView) convertView
				.findViewById(R.id.lblListHeader);
		header.setText((String) getGroup(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.expandable_list_item,
					parent, false);
		}
		TextView value = (TextView) convertView
				.findViewById(R.id.lblListItem_value);
		// Children are stored as Strings, so the cast holds for any list built from the map's
		// values.
		value.setText((String) getChild(groupPosition, childPosition));
		return convertView;
	}
}
