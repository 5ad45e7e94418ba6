/*
 * Per-item state for the circle: the name is read once from the styled attribute when the view is
 * built, while the angle and index are overwritten by the layout on every layout pass and never
 * read here.
 */
package com.calmelia.rotationview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calmelia.wc2k14.R;

/**
 * One item of a CircleLayout: an image with the name from its layout attribute. The layout stores
 * the item's angle and index here.
 */
public class CircleImageView extends ImageView {

	private String name;
	private float angle = 0;
	private int position = 0;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Both shorter constructors chain here, so the name attribute is read however the view is
		// created; it stays null when the attribute is absent.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CircleImageView);
		name = a.getString(R.styleable.CircleImageView_name);
		// The TypedArray is released right after the one read, so it must not be touched after
		// this line.
		a.recycle();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public float getAngle() {
		return angle;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
