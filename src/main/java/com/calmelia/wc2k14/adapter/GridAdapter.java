/*
 * getView fills a grid_item cell from the same index in labels and imageResIds; the count comes
 * from labels, so imageResIds must be at least as long. isTeamGrid picks between setting the
 * resource directly and decoding a reduced bitmap. Cells are inflated only when the grid offers no
 * view to reuse.
 */
package com.calmelia.wc2k14.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmelia.wc2k14.ImageResolutionFix;
import com.calmelia.wc2k14.R;

/**
 * Grid cells of an image and a label, index-aligned with the two arrays. Team thumbnails are set
 * directly; stadium photos are decoded at a reduced size.
 */
public class GridAdapter extends BaseAdapter {

	Context context;
	String[] labels;
	/**
	 * Index-aligned with labels.
	 */
	int[] imageResIds;
	boolean isTeamGrid;

	public GridAdapter(Context context, String[] labels, int[] imageResIds,
			boolean isTeamGrid) {
		this.context = context;
		this.labels = labels;
		this.imageResIds = imageResIds;
		this.isTeamGrid = isTeamGrid;
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		return labels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.grid_item, parent, false);
		}
		ImageView image = (ImageView) v.findViewById(R.id.grid_item_image);
		TextView text = (TextView) v.findViewById(R.id.item_text);
		text.setText(labels[position]);

		// Ids 0 (no stadium image) and -1 (no thumbnail) resolve to no image.
		if (isTeamGrid) {
			// The resource is loaded at its full size on every bind.
			image.setImageResource(imageResIds[position]);
		} else {
			// Decoded again on every bind with a 150 by 150 target, so a 1200 by 900 photo arrives
			// at 300 by 225; a null result clears the image left over in a recycled cell.
			image.setImageBitmap(ImageResolutionFix.decodebitmapbg(
					context.getResources(), imageResIds[position], 150, 150));
		}
		return v;
	}
}
