/*
 * Every constructor hands straight to CircleImageView, so a team slot reads the same name
 * attribute and carries the same angle and index fields as any circle item.
 */
package com.calmelia.schedulechart;

import android.content.Context;
import android.util.AttributeSet;

import com.calmelia.rotationview.CircleImageView;

/**
 * One team slot of scheduleChartTeamLayout, which places it and handles its taps. Like a circle-menu
 * item it keeps its name attribute, angle and index.
 */
public class ScheduleChartTeams extends CircleImageView {

	public ScheduleChartTeams(Context context) {
		super(context);
	}

	public ScheduleChartTeams(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScheduleChartTeams(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
