/*
 * Arranges child views, each cast to ScheduleChartTeams, evenly around a circle, and draws an
 * optional background bitmap scaled to that circle behind them. onMeasure gives every visible
 * child the size of the largest one. onLayout reads the radius and stroke width from CircleChart's
 * static fields and places each child by angle. onDraw then scales the background from the radius
 * and child width that onLayout stored, so layout has to run before the first draw. A touch-down
 * or single tap inside a child's bounds presses that child and reports it, with its name, to the
 * registered listener.
 */
package com.calmelia.schedulechart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.calmelia.wc2k14.R;

public class scheduleChartTeamLayout extends ViewGroup {

	/**
	 * Receives the tapped child and the value of its getName().
	 */
	public interface onFocusChangeListner {
		void onFocusChange(View view, String name);
	}

	/**
	 * Stays null until setonFocusChangeListner is called; every call site checks for null first.
	 */
	private onFocusChangeListner monFocusChangeListner = null;

	/**
	 * imageOriginal comes from the circleBackground attribute. imageScaled is built only while it
	 * is null and nothing resets it, so the scale chosen at the first draw is kept.
	 */
	private Bitmap imageOriginal, imageScaled;
	private Matrix matrix;
	/**
	 * Assigned nowhere else, so getSelectedItem returns child 0, or null when there are no
	 * children.
	 */
	private int selected = 0;
	private int mTappedViewsPostition = -1;
	private GestureDetector mGestureDetector;
	/**
	 * Has five slots so that getQuadrant's results 1 to 4 can index it directly; slot 0 is never
	 * set.
	 */
	private boolean[] quadrantTouched;
	private View mTappedView = null;
	private int mMaxChildWidth = 0;
	private int mMaxChildHeight = 0;
	/**
	 * Set by onLayout to twice CircleChart.strokeWidth; also read by onDraw and by the center
	 * checks in the touch code.
	 */
	private int childWidth = 0;
	private int childHeight = 0;
	/**
	 * Refreshed on every onDraw; the touch code reads them to find the view's center.
	 */
	private int circleWidth;
	private int circleHeight;
	private int radius = 0;
	/**
	 * Starting angle in degrees; onLayout works on a local copy, so this value never drifts.
	 */
	private float angle = 0;
	/**
	 * One flag per 45-degree mark, reset at the start of each layout pass.
	 */
	private boolean anglecorrectionquarterone = false;
	private boolean anglecorrectionquartertwo = false;
	private boolean anglecorrectionquarterthree = false;
	private boolean anglecorrectionquarterfour = false;
	private boolean anglecorrectionquarterfive = false;
	private boolean anglecorrectionquartersix = false;
	private boolean anglecorrectionquarterseven = false;

	public scheduleChartTeamLayout(Context context) {
		this(context, null);
	}

	public scheduleChartTeamLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public scheduleChartTeamLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	/**
	 * Without attrs, setWillNotDraw(false) is skipped, so a ViewGroup built in code keeps the
	 * default that skips onDraw.
	 */
	protected void init(AttributeSet attrs) {

		mGestureDetector = new GestureDetector(getContext(),
				new MyGestureListener());
		quadrantTouched = new boolean[] { false, false, false, false, false };

		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs,
					R.styleable.Circle);

			// The starting angle in degrees, default 6.
			angle = (float) (a.getInt(R.styleable.Circle_firstChildPosition, 6));

			if (imageOriginal == null) {
				// -1 marks a missing attribute, and then no background is loaded.
				int picId = a.getResourceId(R.styleable.Circle_circleBackground, -1);
				if (picId != -1) {
					imageOriginal = BitmapFactory.decodeResource(
							getResources(), picId);
				}
			}
			// The TypedArray must not be read after recycle, so every attribute is read above this
			// line.
			a.recycle();

			if (matrix == null) {
				matrix = new Matrix();
			} else {
				matrix.reset();
			}
			setWillNotDraw(false);
		}
	}

	/**
	 * @return The selected view
	 */
	public View getSelectedItem() {
		// Returns null when selected is negative; getChildAt also yields null for an index past
		// the last child.
		return (selected >= 0) ? getChildAt(selected) : null;
	}

	protected void onDraw(Canvas canvas) {
		circleHeight = getHeight();
		circleWidth = getWidth();

		if (imageOriginal != null) {
			if (imageScaled == null) {
				matrix = new Matrix();
				// The target diameter is the radius plus a quarter of the child width, doubled;
				// childWidth / 4 is integer division. With radius 100, childWidth 40 and a
				// 440-pixel image: (100 + 10) * 2 = 220, so the scale is 0.5.
				float scaleWidth = ((float) (((radius + (childWidth / 4)) * 2)) / imageOriginal
						.getWidth());
				float scaleHeight = ((float) ((radius + (childWidth / 4)) * 2) / imageOriginal
						.getHeight());

				matrix.postScale(scaleWidth, scaleHeight);
				imageScaled = Bitmap.createBitmap(imageOriginal, 0, 0,
						imageOriginal.getWidth(), imageOriginal.getHeight(),
						matrix, false);
			}

			if (imageScaled != null) {
				// Centers the bitmap: a 300-wide view with a 220-wide image gives a left edge of
				// 40.
				int centerX = (circleWidth - imageScaled.getWidth()) / 2;
				int centerY = (circleHeight - imageScaled.getHeight()) / 2;

				canvas.rotate(0, circleWidth / 2, circleHeight / 2);
				canvas.drawBitmap(imageScaled, centerX, centerY, null);
			}
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		mMaxChildWidth = 0;
		mMaxChildHeight = 0;

		int widthMeasureSpec2 = MeasureSpec.makeMeasureSpec(widthSize,
				MeasureSpec.AT_MOST);
		// The height bound is also built from the width size, so the first pass limits children to
		// a square the width of the view.
		widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMeasureSpec2 = MeasureSpec.makeMeasureSpec(widthSize,
				MeasureSpec.AT_MOST);

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				child.measure(widthMeasureSpec2, heightMeasureSpec2);
				mMaxChildWidth = Math.max(mMaxChildWidth,
						child.getMeasuredWidth());
				mMaxChildHeight = Math.max(mMaxChildHeight,
						child.getMeasuredHeight());
			}
		}
		// Second pass: every visible child is forced to the largest width and height. Children of
		// 40x30 and 50x20 both become 50x30.
		widthMeasureSpec2 = MeasureSpec.makeMeasureSpec(mMaxChildWidth,
				MeasureSpec.EXACTLY);
		heightMeasureSpec2 = MeasureSpec.makeMeasureSpec(mMaxChildHeight,
				MeasureSpec.EXACTLY);
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				child.measure(widthMeasureSpec2, heightMeasureSpec2);
			}
		}
		// resolveSize fits the largest child's size to the parent's constraints.
		setMeasuredDimension(resolveSize(mMaxChildWidth, widthMeasureSpec),
				resolveSize(mMaxChildHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int layoutWidth = r - l;
		int layoutHeight = b - t;
		int childCount = getChildCount();

		// Nothing to place before the teams are added.
		if (childCount == 0) {
			return;
		}

		// Radius and stroke width come from static fields on CircleChart, so that chart's values
		// must be set before layout.
		radius = CircleChart.mRadius1;
		// Integer division happens before the conversion to float. Seven children get a 51-degree
		// step, not 51.43.
		float angleDelay = 360 / getChildCount();
		childWidth = CircleChart.strokeWidth * 2;
		childHeight = CircleChart.strokeWidth * 2;
		// Each layout pass starts again from the starting angle with no correction applied, so a
		// relayout puts every child where the previous pass did.
		float angle = this.angle;
		anglecorrectionquarterone = anglecorrectionquartertwo = anglecorrectionquarterthree = false;
		anglecorrectionquarterfour = anglecorrectionquarterfive = anglecorrectionquartersix = false;
		anglecorrectionquarterseven = false;
		for (int i = 0; i < childCount; i++) {
			// The cast throws unless every child is a ScheduleChartTeams.
			ScheduleChartTeams child = (ScheduleChartTeams) getChildAt(i);
			if (child.getVisibility() != GONE) {
				// Only one wrap is applied, which brings the angle into 0 to 360 only when it is
				// within one turn of that range.
				if (angle > 360) {
					angle = angle - 360;
				} else if (angle < 0) {
					angle = 360 + angle;
				}
				// Each 45-degree mark below 359 adds one degree the first time it is passed in a
				// pass, so at most seven degrees are added per pass.
				if ((angle > 45) && (angle < 359)
						&& (anglecorrectionquarterone == false)) {
					anglecorrectionquarterone = true;
					angle = angle + 1;
				}

				// The checks run in order, so one child can pass several marks. Start 6 with four
				// children (step 90): 6, then 96 becomes 98, 188 becomes 190, and 280 becomes 282.
				if ((angle > 90) && (angle < 359)
						&& (anglecorrectionquartertwo == false)) {
					anglecorrectionquartertwo = true;
					angle = angle + 1;
				}
				if ((angle > 135) && (angle < 359)
						&& (anglecorrectionquarterthree == false)) {
					anglecorrectionquarterthree = true;
					angle = angle + 1;
				}
				if ((angle > 180) && (angle < 359)
						&& (anglecorrectionquarterfour == false)) {
					anglecorrectionquarterfour = true;
					angle = angle + 1;
				}
				if ((angle > 225) && (angle < 359)
						&& (anglecorrectionquarterfive == false)) {
					anglecorrectionquarterfive = true;
					angle = angle + 1;
				}
				if ((angle > 270) && (angle < 359)
						&& (anglecorrectionquartersix == false)) {
					anglecorrectionquartersix = true;
					angle = angle + 1;
				}
				if ((angle > 315) && (angle < 359)
						&& (anglecorrectionquarterseven == false)) {
					anglecorrectionquarterseven = true;
					angle = angle + 1;
				}

				child.setAngle(angle);
				child.setPosition(i);
				// Polar offset from the center. Screen y grows downward, so larger angles move
				// clockwise, and 0 degrees points right.
				double paddingG = radius * Math.cos(Math
						.toRadians(angle));
				double paddingH = radius * Math.sin(Math
						.toRadians(angle));
				// Centers the child on the circle point. Width 400, childWidth 40, radius 100 and
				// angle 0 give a left edge of 200 - 20 + 100 = 280.
				int left = Math
						.round((float) (layoutWidth / 2 - childWidth / 2 + paddingG));
				int top = Math
						.round((float) (layoutHeight / 2 - childHeight / 2 + paddingH));
				child.layout(left, top, childWidth + left, childHeight + top);
				angle += angleDelay;
			}
		}
	}

	/**
	 * Uses upward y. Points on an axis fall into quadrant 1, 2 or 4 because the comparisons use
	 * >=.
	 */
	private static int getQuadrant(double x, double y) {
		if (x >= 0) {
			return y >= 0 ? 1 : 4;
		} else {
			return y >= 0 ? 2 : 3;
		}
	}

	/**
	 * A touch-down on a child notifies the listener and returns before the gesture detector sees
	 * the event. Every other event is recorded by quadrant and passed to the detector.
	 */
	public boolean onTouchEvent(MotionEvent me) {
		if (this.isEnabled()) {
			switch (me.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Quadrant flags are cleared at the start of each gesture.
				for (int i = 0; i < quadrantTouched.length; i++) {
					quadrantTouched[i] = false;
				}
				mTappedViewsPostition = pointToPosition(me.getX(), me.getY());
				if (mTappedViewsPostition >= 0) {
					mTappedView = getChildAt(mTappedViewsPostition);
					mTappedView.setPressed(true);
				} else {
					mTappedView = null;
					// Check for center button inner tap
					float center_x = circleWidth / 2;
					float center_y = circleHeight / 2;
					if ((me.getX() < center_x + (childWidth / 2))
							&& (me.getX() > center_x - (childWidth / 2))
							&& (me.getY() < center_y + (childHeight / 2))) {

					}

				}
				if (mTappedView != null) {
					ScheduleChartTeams someButton = (ScheduleChartTeams) mTappedView;
					if (monFocusChangeListner != null) {
						monFocusChangeListner.onFocusChange(mTappedView,
								someButton.getName());
					}
					return true;
				}
			}
			// Converts the touch to center-relative coordinates with y pointing up. With height
			// 400, a touch at y 100 gives 400 - 100 - 200 = 100, which is the upper half.
			quadrantTouched[getQuadrant(
					me.getX() - (float) (circleWidth / 2),
					circleHeight - me.getY() - (float) (circleHeight / 2))] = true;
			mGestureDetector.onTouchEvent(me);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the first child whose bounds strictly contain the point, so a point on an edge
	 * matches nothing. Returns -1 when no child matches.
	 */
	private int pointToPosition(float x, float y) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getLeft() < x & (child.getRight() > x)
					& (child.getTop() < y) & (child.getBottom() > y)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Repeats the touch-down hit test for taps the detector recognizes. It consumes the tap only
	 * when a child was hit.
	 */
	private class MyGestureListener extends
			GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapUp(MotionEvent me) {
			mTappedViewsPostition = pointToPosition(me.getX(), me.getY());
			if (mTappedViewsPostition >= 0) {
				mTappedView = getChildAt(mTappedViewsPostition);
				mTappedView.setPressed(true);
			} else {
				mTappedView = null;
				// Check for center button inner tap
				float center_x = circleWidth / 2;
				float center_y = circleHeight / 2;
				if ((me.getX() < center_x + (childWidth / 2))
						&& (me.getX() > center_x - (childWidth / 2))
						&& (me.getY() < center_y + (childHeight / 2))) {

				}

			}

			if (mTappedView != null) {
				ScheduleChartTeams someButton = (ScheduleChartTeams) mTappedView;
				if (monFocusChangeListner != null) {
					monFocusChangeListner.onFocusChange(mTappedView,
							someButton.getName());
				}
				return true;
			} else {
				return super.onSingleTapUp(me);
			}
		}
	}

	/**
	 * Replaces any earlier listener; passing null stops notifications.
	 */
	public void setonFocusChangeListner(
			final onFocusChangeListner onFocusChangeListener) {

		monFocusChangeListner = onFocusChangeListener;

	}

}
