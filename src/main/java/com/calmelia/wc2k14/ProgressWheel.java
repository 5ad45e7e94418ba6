/*
 * Only onDraw reads the state; every increment and most setters change a field and post an
 * invalidate, so the change appears on the next frame. While spinning, onDraw advances progress
 * and schedules its own next frame, which keeps the bar moving until stopSpinning clears the flag.
 * When not spinning, onDraw paints the bar arc of length progress, then the three coloured arcs
 * over it, each starting where the earlier ones end.
 */
package com.calmelia.wc2k14;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring chart: a rim with either a spinning bar, a single arc, or three arcs laid end to end, all
 * starting at 12 o'clock and running clockwise. The increments may come from worker threads.
 */
public class ProgressWheel extends View {

	private String text;
	private int textColor, barColor, rimColor, circleColor, contourColor;
	private float textSize, rimWidth, spinSpeed, radius, barWidth, barLength,
			contourSize;
	/**
	 * Pause between spin frames in milliseconds; it is read once from the attributes.
	 */
	private int delayMillis;

	private volatile boolean isSpinning = false;
	/**
	 * The spinning bar's start, or the single arc's length, in degrees.
	 */
	private volatile float progress = 0;
	/**
	 * Lengths of the three arcs (win, loss, draw or striker, defender, midfielder) and their
	 * colours.
	 */
	private volatile int firstArc = 0, secondArc = 0, thirdArc = 0;
	private volatile int firstColor, secondColor, thirdColor;

	/**
	 * One paint serves every pass, so each pass sets its own style, colour and width before
	 * drawing.
	 */
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF circleBounds = new RectF();

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ProgressWheel);
		text = a.getString(R.styleable.ProgressWheel_text);
		textColor = a.getColor(R.styleable.ProgressWheel_textColor, Color.BLACK);
		textSize = a.getDimension(R.styleable.ProgressWheel_textSize, 20);
		barColor = a.getColor(R.styleable.ProgressWheel_barColor, Color.DKGRAY);
		rimColor = a.getColor(R.styleable.ProgressWheel_rimColor, Color.LTGRAY);
		rimWidth = a.getDimension(R.styleable.ProgressWheel_rimWidth, 20);
		spinSpeed = a.getDimension(R.styleable.ProgressWheel_spinSpeed, 2);
		delayMillis = a.getInteger(R.styleable.ProgressWheel_delayMillis, 10);
		circleColor = a.getColor(R.styleable.ProgressWheel_circleColor,
				Color.TRANSPARENT);
		radius = a.getDimension(R.styleable.ProgressWheel_radius, 0);
		barWidth = a.getDimension(R.styleable.ProgressWheel_barWidth, 20);
		barLength = a.getDimension(R.styleable.ProgressWheel_barLength, 60);
		contourColor = a.getColor(R.styleable.ProgressWheel_contourColor,
				Color.TRANSPARENT);
		contourSize = a.getDimension(R.styleable.ProgressWheel_contourSize, 0);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Without a radius attribute the ring fills the smaller side of the view.
		float r = radius > 0 ? radius : (Math.min(getWidth(), getHeight())
				- Math.max(rimWidth, barWidth)) / 2f - contourSize;
		circleBounds.set(cx - r, cy - r, cx + r, cy + r);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(circleColor);
		// The fill is drawn first so that the rim and the arcs lie on top of it.
		canvas.drawCircle(cx, cy, r, paint);

		paint.setStyle(Paint.Style.STROKE);
		if (contourSize > 0) {
			paint.setColor(contourColor);
			paint.setStrokeWidth(contourSize);
			// The contour sits just outside the wider stroke: r 140, strokes 20 and contour 4 give
			// 140 + 10 + 2 = 152.
			canvas.drawCircle(cx, cy, r + Math.max(rimWidth, barWidth) / 2f
					+ contourSize / 2f, paint);
		}
		paint.setColor(rimColor);
		paint.setStrokeWidth(rimWidth);
		canvas.drawCircle(cx, cy, r, paint);

		paint.setStrokeWidth(barWidth);
		paint.setColor(barColor);
		if (isSpinning) {
			// Canvas angles run clockwise from 3 o'clock, so the offset of -90 moves the start to
			// 12 o'clock.
			canvas.drawArc(circleBounds, progress - 90, barLength, false, paint);
			// spinSpeed is read as a dimension, so it scales with screen density; a value of 2
			// with a delay of 10 moves about 2 degrees per frame.
			progress = (progress + spinSpeed) % 360;
			postInvalidateDelayed(delayMillis);
		} else {
			// The plain progress arc goes under the coloured arcs, so where they overlap the
			// coloured arcs show.
			canvas.drawArc(circleBounds, -90, progress, false, paint);
			paint.setColor(firstColor);
			canvas.drawArc(circleBounds, -90, firstArc, false, paint);
			paint.setColor(secondColor);
			canvas.drawArc(circleBounds, -90 + firstArc, secondArc, false, paint);
			paint.setColor(thirdColor);
			canvas.drawArc(circleBounds, -90 + firstArc + secondArc, thirdArc,
					false, paint);
		}

		if (text != null) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			paint.setTextAlign(Paint.Align.CENTER);
			// Centres the text vertically: with an ascent of -30 and a descent of 8, the baseline
			// goes 11 px below the centre.
			canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2,
					paint);
		}
	}

	public void spin() {
		isSpinning = true;
		// postInvalidate may be called from any thread.
		postInvalidate();
	}

	public void stopSpinning() {
		isSpinning = false;
		// Clears the spin position, so the single arc starts empty afterwards.
		progress = 0;
		postInvalidate();
	}

	public void setBarColor(int color) {
		barColor = color;
		postInvalidate();
	}

	/**
	 * The four public counters all feed the one progress value.
	 */
	public void incrementComeBack() {
		incrementProgress();
	}

	public void incrementCleanSheet() {
		incrementProgress();
	}

	public void incrementProgressrankDifferenceWin() {
		incrementProgress();
	}

	public void incrementProgressHugeWin() {
		incrementProgress();
	}

	private void incrementProgress() {
		// One degree per call, with no upper limit.
		progress++;
		postInvalidate();
	}

	/**
	 * The colour setters do not invalidate, so a new colour shows on the next redraw.
	 */
	public void setBarWinColor(int color) {
		firstColor = color;
	}

	public void setBarLossColor(int color) {
		secondColor = color;
	}

	public void setBarDrawColor(int color) {
		thirdColor = color;
	}

	/**
	 * The player-role setters write the same fields as win, loss and draw, so a wheel shows one
	 * set at a time.
	 */
	public void setBarStrikerColor(int color) {
		firstColor = color;
	}

	public void setBarDefenderColor(int color) {
		secondColor = color;
	}

	public void setBarMidfielderColor(int color) {
		thirdColor = color;
	}

	/**
	 * Each call grows its arc by one degree, unless the arc already reaches endAngle, its end
	 * counted from 12 o'clock.
	 */
	public void incrementProgressWin(int endAngle) {
		// Called once per step: an endAngle of 120 needs 120 calls before the arc stops growing.
		firstArc = grow(firstArc, 0, endAngle);
	}

	public void incrementProgressLoss(int endAngle) {
		// The end angle is absolute, not a length: with a first arc of 90 and an endAngle of 150,
		// the second arc stops at 60.
		secondArc = grow(secondArc, firstArc, endAngle);
	}

	public void incrementProgressDraw(int endAngle) {
		thirdArc = grow(thirdArc, firstArc + secondArc, endAngle);
	}

	public void incrementProgressStriker(int endAngle) {
		// The player-role increments reuse the win, loss and draw arcs.
		incrementProgressWin(endAngle);
	}

	public void incrementProgressDefender(int endAngle) {
		incrementProgressLoss(endAngle);
	}

	public void incrementProgressMidfielder(int endAngle) {
		incrementProgressDraw(endAngle);
	}

	private int grow(int arc, int start, int endAngle) {
		// When start plus arc has reached endAngle, or endAngle is not past start, the arc is
		// returned unchanged and nothing is redrawn.
		if (start + arc < endAngle) {
			arc++;
			postInvalidate();
		}
		return arc;
	}
}
