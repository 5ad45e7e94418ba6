/*
 * All motion comes from one field, angle: setAngle normalises it and requests a layout, and
 * onLayout recomputes every child's place from it, so dragging and animation only have to change
 * that number. Touches go through a GestureDetector whose listener turns drags into direct angle
 * changes and flings into a ValueAnimator. While an animation runs, touches are refused. select
 * and selectNearest work out the shortest turn that brings a child to firstChildPosition and
 * animate it. The selected listener fires when a turn starts, and the rotation-finished listener
 * fires when a non-snapping animation ends.
 */
package com.calmelia.rotationview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.calmelia.wc2k14.R;

/**
 * Places its children, which must be CircleImageViews, evenly on a circle. The circle turns by
 * drag and fling; a tapped item turns to firstChildPosition and becomes the selection, and a tap
 * on the selection clicks it.
 */
public class CircleLayout extends ViewGroup {

	public interface OnItemClickListener {
		void onItemClick(View view, String name);
	}

	public interface OnItemSelectedListener {
		void onItemSelected(View view, String name);
	}

	public interface OnRotationFinishedListener {
		void onRotationFinished(View view, String name);
	}

	public interface OnCenterClickListener {
		void onCenterClick();
	}

	/**
	 * Every listener is optional; a null one means that event is simply not reported.
	 */
	private OnItemClickListener mOnItemClickListener = null;
	private OnItemSelectedListener mOnItemSelectedListener = null;
	private OnRotationFinishedListener mOnRotationFinishedListener = null;
	private OnCenterClickListener mOnCenterClickListener = null;

	/**
	 * Decoded only when the circleBackground attribute is given; onDraw skips the background when
	 * this is null.
	 */
	private Bitmap imageOriginal;
	private RectF imageBounds = new RectF();
	private GestureDetector mGestureDetector;
	/**
	 * The most recently started animation; onTouchEvent refuses input while it is started.
	 */
	private ValueAnimator animator;
	/**
	 * Index of the selected child; it is 0 before any tap or snap, which matches angle starting at
	 * firstChildPosition.
	 */
	private int selected = 0;
	/**
	 * Set in onLayout and read by onDraw and by the centre-tap test, so both use the last laid-out
	 * size.
	 */
	private int radius = 0;
	/**
	 * Angle of child 0 in degrees, clockwise from 3 o'clock.
	 */
	private float angle;
	/**
	 * Selection point in the same degrees as angle; the default 270 is 12 o'clock because screen y
	 * grows downward.
	 */
	private float firstChildPosition;
	private boolean rotateToCenter;
	private boolean isRotating;
	/**
	 * Scales both the fling's turn and its duration; the default 25 gives a 1000 ms glide.
	 */
	private int speed;
	/**
	 * Set by onScroll during a gesture and cleared on ACTION_DOWN, so a plain tap never triggers
	 * the snap on release.
	 */
	private boolean dragged = false;

	public CircleLayout(Context context) {
		this(context, null);
	}

	public CircleLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mGestureDetector = new GestureDetector(context, new MyGestureListener());

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Circle);
		int picId = a.getResourceId(R.styleable.Circle_circleBackground, -1);
		if (picId != -1) {
			imageOriginal = BitmapFactory.decodeResource(getResources(), picId);
			// A ViewGroup skips onDraw by default, so drawing is switched on only when there is a
			// background to paint.
			setWillNotDraw(false);
		}
		firstChildPosition = a.getInt(R.styleable.Circle_firstChildPosition, 270);
		rotateToCenter = a.getBoolean(R.styleable.Circle_rotateToCenter, true);
		isRotating = a.getBoolean(R.styleable.Circle_isRotating, true);
		speed = a.getInt(R.styleable.Circle_speed, 25);
		a.recycle();
		// Child 0 starts at the selection point, consistent with selected being 0.
		angle = firstChildPosition;
	}

	/**
	 * @return The selected view, the first child until another is selected
	 */
	public View getSelectedItem() {
		return getChildAt(selected);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (imageOriginal != null) {
			// Half the side of the background square: the circle radius plus half the largest
			// child, so the image reaches the children's outer edges.
			float side = radius + getMaxChildSize() / 2f;
			imageBounds.set(getWidth() / 2f - side, getHeight() / 2f - side,
					getWidth() / 2f + side, getHeight() / 2f + side);
			canvas.drawBitmap(imageOriginal, null, imageBounds, null);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		// The circle takes all the room it is offered.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int layoutWidth = r - l;
		int layoutHeight = b - t;
		int childCount = getChildCount();
		// The circle fits the shorter side with room for the largest child: 1080 by 1600 with
		// children up to 200 px gives (1080 - 200) / 2 = 440.
		radius = (Math.min(layoutWidth, layoutHeight) - getMaxChildSize()) / 2;
		// With no children this is infinite, but then the loop below never runs.
		float angleDelay = 360f / childCount;

		for (int i = 0; i < childCount; i++) {
			CircleImageView child = (CircleImageView) getChildAt(i);
			// angle is already in 0 to 360, so the sum is non-negative; 4 children at angle 270
			// give 270, 0, 90 and 180, so the children sit at top, right, bottom and left.
			float childAngle = (angle + i * angleDelay) % 360;
			child.setAngle(childAngle);
			child.setPosition(i);
			// Screen y grows downward, so rising angles run clockwise.
			int centerX = Math.round((float) (layoutWidth / 2f + radius
					* Math.cos(Math.toRadians(childAngle))));
			int centerY = Math.round((float) (layoutHeight / 2f + radius
					* Math.sin(Math.toRadians(childAngle))));
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			// The child is centred on the computed point at its measured size.
			child.layout(centerX - childWidth / 2, centerY - childHeight / 2,
					centerX - childWidth / 2 + childWidth, centerY
							- childHeight / 2 + childHeight);
		}
	}

	/**
	 * Uses measured sizes, so it returns 0 until the children have been measured.
	 */
	private int getMaxChildSize() {
		int max = 0;
		for (int i = 0; i < getChildCount(); i++) {
			max = Math.max(max, Math.max(getChildAt(i).getMeasuredWidth(),
					getChildAt(i).getMeasuredHeight()));
		}
		return max;
	}

	private void setAngle(float newAngle) {
		// Keeps angle in 0 to 360 even for negative input: -30 gives 330 and 400 gives 40. The
		// layout request is what actually moves the children.
		angle = (newAngle % 360 + 360) % 360;
		requestLayout();
	}

	/**
	 * Angle of the point, clockwise from 3 o'clock around the centre.
	 */
	private float getPointAngle(float x, float y) {
		// atan2 gives -180 to 180 degrees; a point straight below the centre gives 90.
		return (float) Math.toDegrees(Math.atan2(y - getHeight() / 2f, x
				- getWidth() / 2f));
	}

	/**
	 * The same angle difference within -180 to 180 degrees.
	 */
	private static float shortest(float delta) {
		// Folds into 0 to 360, then takes the other way round if that is shorter: 350 gives -10,
		// and -190 becomes 170.
		delta = (delta % 360 + 360) % 360;
		return delta > 180 ? delta - 360 : delta;
	}

	/**
	 * Turns the circle by delta degrees. At the end either the item nearest firstChildPosition is
	 * selected, or the rotation finish is reported.
	 */
	private void animateBy(float delta, long duration, final boolean selectAfter) {
		// The end value may fall outside 0 to 360; setAngle normalises every frame.
		animator = ValueAnimator.ofFloat(angle, angle + delta);
		animator.setDuration(duration);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setAngle((Float) animation.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// A snapping animation ends by calling select, which starts a second, non-snapping
				// turn, so the rotation-finished report comes after that turn ends.
				if (selectAfter) {
					selectNearest();
				} else if (mOnRotationFinishedListener != null) {
					View child = getSelectedItem();
					mOnRotationFinishedListener.onRotationFinished(child,
							((CircleImageView) child).getName());
				}
			}
		});
		animator.start();
	}

	/**
	 * Selects the child at position and turns it to firstChildPosition.
	 */
	private void select(int position) {
		// The selection and its listener change before the turn begins, not when it ends.
		selected = position;
		View child = getChildAt(position);
		if (mOnItemSelectedListener != null) {
			mOnItemSelectedListener.onItemSelected(child,
					((CircleImageView) child).getName());
		}
		// Turn needed to bring the child to the selection point: with 4 children,
		// firstChildPosition 270, angle 300 and position 1, 270 - 300 - 90 = -120, which shortest
		// leaves as -120, so child 1 moves from 30 back to 270 degrees.
		float delta = shortest(firstChildPosition - angle - position * 360f
				/ getChildCount());
		// The cast applies before the doubling: a 120 degree turn takes 300 + 240 = 540 ms.
		animateBy(delta, 300 + (long) Math.abs(delta) * 2, false);
	}

	private void selectNearest() {
		int count = getChildCount();
		// Rounds to the child closest to the selection point: with 4 children, firstChildPosition
		// 270 and angle 30, 240 * 4 / 360 = 2.67 rounds to 3, the child at 300 degrees, which is
		// 30 degrees away instead of 60.
		int position = Math.round((firstChildPosition - angle) * count / 360f);
		// Wraps negative results, so -1 becomes 3 when there are 4 children.
		select((position % count + count) % count);
	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		// Touches are ignored while the circle is turning on its own.
		if (!isEnabled() || (animator != null && animator.isStarted())) {
			// Returning false leaves this gesture unconsumed, so the remaining events of it are
			// not delivered here.
			return false;
		}
		if (me.getAction() == MotionEvent.ACTION_DOWN) {
			dragged = false;
		}
		// The detector calls the listener below, which may change angle or start an animation
		// during this call.
		mGestureDetector.onTouchEvent(me);
		// A drag that ended without a fling still brings the nearest item to the selection point.
		if (me.getAction() == MotionEvent.ACTION_UP && dragged && rotateToCenter
				&& (animator == null || !animator.isStarted())) {
			selectNearest();
		}
		// Every touch is consumed while enabled and idle, including ones that hit no child.
		return true;
	}

	/**
	 * Returns the first child, in child order, whose bounds strictly contain the point, or -1 when
	 * none does.
	 */
	private int pointToPosition(float x, float y) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getLeft() < x && child.getRight() > x
					&& child.getTop() < y && child.getBottom() > y) {
				return i;
			}
		}
		return -1;
	}

	private class MyGestureListener extends
			GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// With rotation off, drags and flings are ignored, but taps still select and click.
			if (!isRotating) {
				return false;
			}
			// distanceX/Y point back to the previous position of the finger.
			float delta = getPointAngle(e2.getX(), e2.getY())
					- getPointAngle(e2.getX() + distanceX, e2.getY() + distanceY);
			setAngle(angle + shortest(delta));
			dragged = true;
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			if (!isRotating) {
				return false;
			}
			// Angular speed in degrees per second from the finger's velocity around the centre.
			float x = e2.getX() - getWidth() / 2f;
			float y = e2.getY() - getHeight() / 2f;
			float degreesPerSecond = (float) Math.toDegrees((x * velocityY - y
					* velocityX)
					/ (x * x + y * y));
			// Decelerating from the fling's speed to rest over speed * 40 ms.
			animateBy(degreesPerSecond * speed / 50f, speed * 40, rotateToCenter);
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent me) {
			int position = pointToPosition(me.getX(), me.getY());
			if (position >= 0) {
				View child = getChildAt(position);
				// Without rotateToCenter, every child tap is a click; with it, only a tap on the
				// selected child clicks.
				if (rotateToCenter && position != selected) {
					select(position);
				} else if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(child,
							((CircleImageView) child).getName());
				}
			} else if (mOnCenterClickListener != null
					&& Math.hypot(me.getX() - getWidth() / 2f, me.getY()
							- getHeight() / 2f) < radius / 2f) {
				mOnCenterClickListener.onCenterClick();
			}
			return true;
		}
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	public void setOnItemSelectedListener(
			OnItemSelectedListener onItemSelectedListener) {
		mOnItemSelectedListener = onItemSelectedListener;
	}

	public void setOnRotationFinishedListener(
			OnRotationFinishedListener onRotationFinishedListener) {
		mOnRotationFinishedListener = onRotationFinishedListener;
	}

	public void setOnCenterClickListener(
			OnCenterClickListener onCenterClickListener) {
		mOnCenterClickListener = onCenterClickListener;
	}
}
