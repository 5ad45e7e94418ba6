package com.calmelia.schedulechart;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calmelia.wc2k14.R;

/**
 * One team slot of scheduleChartTeamLayout, which places it and handles its taps.
 */
public class ScheduleChartTeams extends ImageView {

	private String name;
	private float angle = 0;
	private int position = 0;

	public ScheduleChartTeams(Context context) {
		this(context, null);
	}

	public ScheduleChartTeams(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScheduleChartTeams(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CircleImageView);
		name = a.getString(R.styleable.CircleImageView_name);
		a.recycle();
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getName() {
		return name;
	}
}
