/*
 * Draws a filled pie chart in a custom View, with up to three wedges for a first team, a second
 * team and a grey "Draw" share, each labelled by text running along its rim. Callers store
 * colours, names, start and sweep angles and the isdefault flag through the setters. The next
 * onDraw reads those fields, sizes a square from the view width, and paints each wedge that passes
 * its nonzero check. With isdefault set, only a full grey disc is drawn and the stored angles are
 * ignored; the setters only store values and request no redraw.
 */
package com.calmelia.wc2k14.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PieChart extends View {

	int firstteamcolor;
	int secondteamcolor;
	String firstteamname;
	String secondteamname;
	boolean isdefault = false;
	/**
	 * Recomputed from the current width on every onDraw, so any value set from outside is
	 * overwritten.
	 */
	int mRadius;
	/**
	 * Shared by all the paint setup methods; with FILL_AND_STROKE this 1 px stroke widens each
	 * wedge by half a pixel past its edge.
	 */
	int strokeWidth = 1;
	/**
	 * Degrees as Canvas.drawArc takes them: 0 points right (3 o'clock) and positive sweeps run
	 * clockwise.
	 */
	float firstteamstartangle = 0, firstteamsweepangle = 0;
	float secondteamstartangle = 0, secondteamsweepangle = 0;
	float drawstartangle = 0, drawsweepangle = 0;
	private Paint PaintText = new Paint();
	Paint firstteam = new Paint();
	Paint secondteam = new Paint();
	Paint draw = new Paint();
	RectF teamcircle = new RectF();
	Context ctx;

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		setFocusable(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		int width = getWidth();

		// The int cast truncates: width 440 gives 440 / 2.2 = 200, so the diameter is about 91% of
		// the width, leaving a small margin around the pie.
		mRadius = (int) (width / 2.2);
		// Centres the square using only the width-derived radius, e.g. width 440 and height 600
		// give (20, 100, 420, 500); a view shorter than 2 * mRadius cuts off the pie's top and
		// bottom.
		teamcircle.set(getWidth() / 2 - mRadius, getHeight() / 2 - mRadius,
				getWidth() / 2 + mRadius, getHeight() / 2 + mRadius);

		// Paints are configured on every draw, so colours stored through the setters apply from
		// the next redraw.
		if (!isdefault) {
			setPaintSettings(firstteam, firstteamcolor);
			setPaintSettings(secondteam, secondteamcolor);
			setPaintSettingsdraw(draw, "#CCCCCC");

			// Only the sweep is tested here, while the second and Draw wedges below also require a
			// nonzero start angle, so either of those starting at exactly 0 degrees is skipped.
			if (firstteamsweepangle != 0 && firstteamsweepangle != 0) {
				// useCenter true closes the arc through the centre into a filled wedge; the label
				// is drawn afterwards so it lies on top.
				canvas.drawArc(teamcircle, firstteamstartangle,
						firstteamsweepangle, true, firstteam);
				setTeamText(teamcircle, canvas, firstteamname,
						firstteamstartangle, firstteamsweepangle);
			}
			if (secondteamstartangle != 0 && secondteamsweepangle != 0) {
				canvas.drawArc(teamcircle, secondteamstartangle,
						secondteamsweepangle, true, secondteam);
				setTeamText(teamcircle, canvas, secondteamname,
						secondteamstartangle, secondteamsweepangle);
			}
			if (drawstartangle != 0 && drawsweepangle != 0) {
				canvas.drawArc(teamcircle, drawstartangle, drawsweepangle, true,
						draw);
				setTeamText(teamcircle, canvas, "Draw", drawstartangle,
						drawsweepangle);
			}
		} else {
			setPaintSettingsdraw(draw, "#CCCCCC");
			canvas.drawArc(teamcircle, 0, 360, true, draw);
		}

	}

	/**
	 * Adds the wedge's own arc to a path and draws the text along it; Align.CENTER with hOffset 0
	 * puts the text's midpoint at the arc's midpoint, and vOffset -1.5 lifts the baseline just off
	 * the rim toward the outside of a clockwise arc. A new 22 px black antialiased Paint is built
	 * on each call.
	 */
	public void setTeamText(RectF circle, Canvas canvas, String text,
			float startangle, float sweepangle) {
		Path mArc = new Path();
		mArc.addArc(circle, startangle, sweepangle);
		PaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
		PaintText.setStyle(Paint.Style.FILL_AND_STROKE);
		PaintText.setColor(Color.BLACK);
		PaintText.setTextSize(22);
		PaintText.setTextAlign(Paint.Align.CENTER);
		canvas.drawTextOnPath(text, mArc, 0, -1.5f, PaintText);
		invalidate();
	}

	/**
	 * Takes an already-packed int colour, which is how the two team colours are stored.
	 */
	public void setPaintSettings(Paint paint, int color) {

		paint.setColor(color);
		paint.setStrokeWidth(strokeWidth);
		paint.setAntiAlias(true);
		paint.setStrokeCap(Paint.Cap.BUTT);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
	}

	/**
	 * Color.parseColor throws IllegalArgumentException for an unrecognised string; onDraw passes
	 * only the grey literal.
	 */
	public void setPaintSettingsdraw(Paint paint, String color) {

		paint.setColor(Color.parseColor(color));
		paint.setStrokeWidth(strokeWidth);
		paint.setAntiAlias(true);
		paint.setStrokeCap(Paint.Cap.BUTT);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
	}

	public void setGroupPaintSettings(Paint paint, String color) {

		paint.setColor(Color.parseColor(color));
		paint.setStrokeWidth(strokeWidth);
		paint.setAntiAlias(true);
		paint.setStrokeCap(Paint.Cap.BUTT);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
	}

	/**
	 * @return the firstteamcolor
	 */
	public int getFirstteamcolor() {
		return firstteamcolor;
	}

	/**
	 * @param firstteamcolor
	 *            the firstteamcolor to set
	 */
	public void setFirstteamcolor(int firstteamcolor) {
		this.firstteamcolor = firstteamcolor;
	}

	/**
	 * @return the secondteamcolor
	 */
	public int getSecondteamcolor() {
		return secondteamcolor;
	}

	/**
	 * @param secondteamcolor
	 *            the secondteamcolor to set
	 */
	public void setSecondteamcolor(int secondteamcolor) {
		this.secondteamcolor = secondteamcolor;
	}

	/**
	 * @return the firstteamname
	 */
	public String getFirstteamname() {
		return firstteamname;
	}

	/**
	 * @param firstteamname
	 *            the firstteamname to set
	 */
	public void setFirstteamname(String firstteamname) {
		this.firstteamname = firstteamname;
	}

	/**
	 * @return the secondteamname
	 */
	public String getSecondteamname() {
		return secondteamname;
	}

	/**
	 * @param secondteamname
	 *            the secondteamname to set
	 */
	public void setSecondteamname(String secondteamname) {
		this.secondteamname = secondteamname;
	}

	/**
	 * @return the firstteamstartangle
	 */
	public float getFirstteamstartangle() {
		return firstteamstartangle;
	}

	/**
	 * @param firstteamstartangle
	 *            the firstteamstartangle to set
	 */
	public void setFirstteamstartangle(float firstteamstartangle) {
		this.firstteamstartangle = firstteamstartangle;
	}

	/**
	 * @return the firstteamsweepangle
	 */
	public float getFirstteamsweepangle() {
		return firstteamsweepangle;
	}

	/**
	 * @param firstteamsweepangle
	 *            the firstteamsweepangle to set
	 */
	public void setFirstteamsweepangle(float firstteamsweepangle) {
		this.firstteamsweepangle = firstteamsweepangle;
	}

	/**
	 * @return the secondteamstartangle
	 */
	public float getSecondteamstartangle() {
		return secondteamstartangle;
	}

	/**
	 * @param secondteamstartangle
	 *            the secondteamstartangle to set
	 */
	public void setSecondteamstartangle(float secondteamstartangle) {
		this.secondteamstartangle = secondteamstartangle;
	}

	/**
	 * @return the secondteamsweepangle
	 */
	public float getSecondteamsweepangle() {
		return secondteamsweepangle;
	}

	/**
	 * @param secondteamsweepangle
	 *            the secondteamsweepangle to set
	 */
	public void setSecondteamsweepangle(float secondteamsweepangle) {
		this.secondteamsweepangle = secondteamsweepangle;
	}

	/**
	 * @return the drawstartangle
	 */
	public float getDrawstartangle() {
		return drawstartangle;
	}

	/**
	 * @param drawstartangle
	 *            the drawstartangle to set
	 */
	public void setDrawstartangle(float drawstartangle) {
		this.drawstartangle = drawstartangle;
	}

	/**
	 * @return the drawsweepangle
	 */
	public float getDrawsweepangle() {
		return drawsweepangle;
	}

	/**
	 * @param drawsweepangle
	 *            the drawsweepangle to set
	 */
	public void setDrawsweepangle(float drawsweepangle) {
		this.drawsweepangle = drawsweepangle;
	}

	/**
	 * @return the isdefault
	 */
	public boolean isIsdefault() {
		return isdefault;
	}

	/**
	 * @param isdefault
	 *            the isdefault to set
	 */
	public void setIsdefault(boolean isdefault) {
		this.isdefault = isdefault;
	}

}
