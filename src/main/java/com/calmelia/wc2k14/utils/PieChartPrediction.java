/*
 * Draws a prediction ring in a custom View: three stroked arcs in fixed colours for a first team,
 * a second team and a draw share, then a grey arc filling the ring from the end of the draw arc up
 * to 450 degrees. Callers store angles and the isdefault flag through setters and the next onDraw
 * reads them; the name fields are stored, but onDraw draws no text. With isdefault set, a plain
 * grey ring replaces everything.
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

public class PieChartPrediction extends View {

	String firstteamname;
	String secondteamname;
	boolean isdefault = false;
	int mRadius;
	/**
	 * Each arc is a 40 px band centred on the circle, reaching 20 px inside and 20 px outside
	 * mRadius.
	 */
	int strokeWidth = 40;
	float firstteamstartangle = 0, firstteamsweepangle = 0;
	float secondteamstartangle = 0, secondteamsweepangle = 0;
	float drawstartangle = 0, drawsweepangle = 0;
	private Paint PaintText = new Paint();
	Paint firstteam = new Paint();
	Paint secondteam = new Paint();
	Paint draw = new Paint();
	Paint others = new Paint();
	RectF teamcircle = new RectF();
	Context ctx;

	public PieChartPrediction(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		setFocusable(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		int width = getWidth();

		// Width 300 gives radius 100, so the band spans 80 to 120 px from the centre within the
		// 150 px half-width; the height likewise needs at least 2 * (mRadius + 20).
		mRadius = width / 3;
		teamcircle.set(getWidth() / 2 - mRadius, getHeight() / 2 - mRadius,
				getWidth() / 2 + mRadius, getHeight() / 2 + mRadius);

		if (!isdefault) {
			// Colours are fixed literals, not caller-set, and are reapplied on every draw.
			setPaintSettingsdraw(firstteam, "#93260c");
			setPaintSettingsdraw(secondteam, "#0099cc");
			setPaintSettingsdraw(draw, "#ff9900");

			if (firstteamsweepangle != 0 && firstteamsweepangle != 0) {
				// useCenter false with a STROKE paint draws only a band segment; BUTT caps end it
				// flat at its angle, so arcs laid end to end meet without overlapping.
				canvas.drawArc(teamcircle, firstteamstartangle,
						firstteamsweepangle, false, firstteam);
			}
			if (secondteamstartangle != 0 && secondteamsweepangle != 0) {
				canvas.drawArc(teamcircle, secondteamstartangle,
						secondteamsweepangle, false, secondteam);
			}
			if (drawstartangle != 0 && drawsweepangle != 0) {
				canvas.drawArc(teamcircle, drawstartangle, drawsweepangle,
						false, draw);
			}

			// Fill the rest of the ring up to 450 degrees in grey
			float othersstart = drawstartangle + drawsweepangle;
			// Only the Draw arc's end is used: chained from 90 as first 90+120, second 210+100,
			// Draw 310+80, othersstart is 390 and the 60-degree grey sweep ends at 450, back at
			// 90. If both Draw angles are 0, the 450-degree sweep becomes a full grey circle
			// painted over the team arcs.
			if (othersstart < 450) {
				float othersweep = 450 - othersstart;
				setPaintSettingsdraw(others, "#CCCCCC");
				canvas.drawArc(teamcircle, othersstart, othersweep, false,
						others);
			}

		} else {
			// One full grey band with no team arcs.
			setPaintSettingsdraw(draw, "#CCCCCC");
			canvas.drawArc(teamcircle, 0, 360, false, draw);
		}

	}

	/**
	 * Draws 22 px black text centred along the given arc, its baseline 1.5 px off the rim.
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
	 * Like setPaintSettingsdraw but takes an already-packed int colour.
	 */
	public void setPaintSettings(Paint paint, int color) {

		paint.setColor(color);
		paint.setStrokeWidth(strokeWidth);
		paint.setAntiAlias(true);
		paint.setStrokeCap(Paint.Cap.BUTT);
		paint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * The STROKE style with the 40 px width turns drawArc into a ring segment; Color.parseColor
	 * throws IllegalArgumentException on an unrecognised string.
	 */
	public void setPaintSettingsdraw(Paint paint, String color) {

		paint.setColor(Color.parseColor(color));
		paint.setStrokeWidth(strokeWidth);
		paint.setAntiAlias(true);
		paint.setStrokeCap(Paint.Cap.BUTT);
		paint.setStyle(Paint.Style.STROKE);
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
