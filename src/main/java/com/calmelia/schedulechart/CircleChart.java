/*
 * Draws a tournament bracket as concentric rings around the view centre: eight labelled group
 * sectors outermost, then 32 team colour slices, then rings of 16, 8, 4 and 2 coloured, labelled
 * slots, and a filled centre disc. onSizeChanged calls setupBounds to compute the ring radii and
 * their bounding rectangles. onDraw stores its canvas in chartcanvas and then calls the create
 * helpers, which draw onto that stored canvas. The slot colour and label arrays can be read and
 * replaced through the getters and setters, and the next onDraw picks them up. A touch-down runs
 * an angle hit test against the team ring.
 */
package com.calmelia.schedulechart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calmelia.wc2k14.R;

public class CircleChart extends View {
	/**
	 * Static, so every instance shares these and the last view to run setupBounds sets them;
	 * mRadius1 is the centre-line radius of the team ring.
	 */
	public static int mRadius1;
	public static int strokeWidth;
	/**
	 * Canvas from the most recent onDraw; the create helpers draw onto it, so they only work while
	 * called from inside onDraw.
	 */
	public Canvas chartcanvas;
	
	/**
	 * Captured in onDraw and used by isInArea for the centre point; both stay 0 until the first
	 * draw.
	 */
	private int canvasWidth;
	private int canvasHeight;
	
	/**
	 * Centre-line radii of the rings, outermost first, filled by setupBounds.
	 */
	private int mRadius;
	private int mRadius2;
	private int mRadius3;
	private int mRadius4;
	private int mRadius5;
	private int mRadius6;
	
	public int commonColor = Color.GRAY;
	public int winnerColor = Color.DKGRAY;
	
	/**
	 * These run as field initialisers after the View constructor, so getResources is already
	 * usable here; each instance resolves its own copy.
	 */
	public int algeriaColor = getResources().getColor(R.color.algeria);
	public int argentinaColor = getResources().getColor(R.color.argentina);
	public int australiaColor = getResources().getColor(R.color.australia);
	public int belgiumColor = getResources().getColor(R.color.belgium);
	public int bosniaColor = getResources().getColor(R.color.Bosn);
	public int brazilColor = getResources().getColor(R.color.brazil);
	public int cameroonColor = getResources().getColor(R.color.cameroon);
	public int chileColor = getResources().getColor(R.color.chile);
	public int columbiaColor = getResources().getColor(R.color.colombia);
	public int costColor = getResources().getColor(R.color.cost);
	public int coteColor = getResources().getColor(R.color.cote);
	public int croatiaColor = getResources().getColor(R.color.croatia);
	public int ecuadorColor = getResources().getColor(R.color.ecuador);
	public int englandColor = getResources().getColor(R.color.england);
	public int franceColor = getResources().getColor(R.color.france);
	public int germanyColor = getResources().getColor(R.color.germany);
	public int ghanaColor = getResources().getColor(R.color.ghana);
	public int greeceColor = getResources().getColor(R.color.greece);
	public int hondurasColor = getResources().getColor(R.color.honduras);
	public int iranColor = getResources().getColor(R.color.iran);
	public int italyColor = getResources().getColor(R.color.italy);
	public int japanColor = getResources().getColor(R.color.japan);
	public int koreColor = getResources().getColor(R.color.kore);
	public int mexicoColor = getResources().getColor(R.color.mexico);
	public int netherlandsColor = getResources().getColor(R.color.netherlands);
	public int nigeriaColor = getResources().getColor(R.color.nigeria);
	public int portugalColor = getResources().getColor(R.color.portugal);
	public int russiaColor = getResources().getColor(R.color.russia);
	public int spainColor = getResources().getColor(R.color.spain);
	public int switzerlandColor = getResources().getColor(R.color.switzerland);
	public int usaColor = getResources().getColor(R.color.Unit);
	public int uruguayColor = getResources().getColor(R.color.uruguay);
	
	/**
	 * Replaced with a fresh Paint for every label drawn.
	 */
	private Paint PaintText = new Paint();
	
	/**
	 * Square bounds for each ring, all centred on the view; setupBounds fills them.
	 */
	final RectF groupcircle = new RectF();
	final RectF teamcircle = new RectF();
	final RectF prequartercircle = new RectF();
	final RectF quartercircle = new RectF();
	final RectF semifinalcircle = new RectF();
	final RectF finalcircle = new RectF();
	final RectF winnercircle = new RectF();
	
	/**
	 * Sixteen slots, each starting as commonColor, which must be declared above for this
	 * initialiser to use it; slot i is drawn in the i-th 22° segment of the ring.
	 */
	public int[] prequarterTeams = {commonColor, commonColor, commonColor, commonColor, commonColor, commonColor, commonColor, 
										commonColor, commonColor, commonColor, commonColor, commonColor, commonColor, commonColor, 
											commonColor, commonColor};
	
	public int[] quarterTeams = {commonColor, commonColor, commonColor, commonColor, commonColor, commonColor, commonColor, commonColor};
	
	public int[] semiTeams = {commonColor, commonColor, commonColor, commonColor};
	
	/**
	 * Labels sit index for index in the same segments as prequarterTeams; the text loop walks this
	 * array's own length.
	 */
	public String[] prequarterText = {"A1", "B2", "B1", "A2", "C1", "D2", "D1", "C2", "E1", "F2", "F1", "E2", "G1", "H2", "H1", "G2"};
	
	public String[] quarterText = {"Q1", "Q2", "Q3", "Q4", "Q5", "Q6", "Q7", "Q8"};
	
	public String[] semiText = {"S1", "S2", "S3", "S4"};
	
	public String[] finalText = {"Finalist-1", "Finalist-2"};
	
	public int[] finalTeams = {commonColor, commonColor};
	
	/**
	 * The centre disc starts as winnerColor until setWinnerTeam replaces it.
	 */
	public int winnerTeam = winnerColor;

    public CircleChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
    }

    public CircleChart(Context context) {
        super(context);
        setFocusable(true);
    }

    
    /**
     * Getters hand out the live arrays, so writing into a returned array changes what the next
     * onDraw shows; setters only store the reference and schedule no redraw themselves.
     */
    public String[] getQuarterText() {
		return quarterText;
	}

	public void setQuarterText(String[] quarterText) {
		this.quarterText = quarterText;
	}

	public String[] getSemiText() {
		return semiText;
	}

	public void setSemiText(String[] semiText) {
		this.semiText = semiText;
	}

	public String[] getFinalText() {
		return finalText;
	}

	public void setFinalText(String[] finalText) {
		this.finalText = finalText;
	}

	public int[] getSemiTeams() {
		return semiTeams;
	}

	public void setSemiTeams(int[] semiTeams) {
		this.semiTeams = semiTeams;
	}

	public int[] getFinalTeams() {
		return finalTeams;
	}

	public void setFinalTeams(int[] finalTeams) {
		this.finalTeams = finalTeams;
	}

	public int getWinnerTeam() {
		return winnerTeam;
	}

	public void setWinnerTeam(int winnerTeam) {
		this.winnerTeam = winnerTeam;
	}

	public int[] getQuarterTeams() {
		return quarterTeams;
	}

	public void setQuarterTeams(int[] quarterTeams) {
		this.quarterTeams = quarterTeams;
	}

	public int[] getPrequarterTeams() {
		return prequarterTeams;
	}

	public void setPrequarterTeams(int[] prequarterTeams) {
		this.prequarterTeams = prequarterTeams;
	}

	/**
	 * Runs once the view has a size and before it is drawn at that size, so the bounds exist when
	 * onDraw needs them.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// when we know w and h: calculate the bounds once.
		setupBounds();

		invalidate();

	}
	
	// the arc circle bounds.
	private void setupBounds() {
		// Example: width 480 gives 480/2.2 = 218.18, so mRadius is 218 and strokeWidth is 31.
		mRadius = (int) (getWidth() / 2.2);
		strokeWidth = mRadius / 7;

		// Each ring sits strokeWidth + 2 inside the previous one, so bands strokeWidth thick are
		// separated by 2 px gaps; with the example, 185, 152, 119, 86 and 53.
		mRadius1 = mRadius - strokeWidth - 2;
		mRadius2 = mRadius1 - strokeWidth - 2;
		mRadius3 = mRadius2 - strokeWidth - 2;
		mRadius4 = mRadius3 - strokeWidth - 2;
		mRadius5 = mRadius4 - strokeWidth - 2;
		// Half a stroke inside mRadius5, so the centre disc reaches exactly the inner edge of the
		// final ring; with the example, 53 - 15 = 38.
		mRadius6 = mRadius5 - strokeWidth/2;

		// Bounds are centred on the view even when it is not square, since the radius comes from
		// the width alone.
		groupcircle.set(getWidth() / 2 - mRadius, getHeight() / 2 - mRadius,
				getWidth() / 2 + mRadius, getHeight() / 2 + mRadius);

		teamcircle.set(getWidth() / 2 - mRadius1, getHeight() / 2 - mRadius1,
				getWidth() / 2 + mRadius1, getHeight() / 2 + mRadius1);
		
		prequartercircle.set(getWidth() / 2 - mRadius2, getHeight() / 2
				- mRadius2, getWidth() / 2 + mRadius2, getHeight() / 2
				+ mRadius2);
		
		quartercircle.set(getWidth() / 2 - mRadius3, getHeight() / 2
				- mRadius3, getWidth() / 2 + mRadius3, getHeight() / 2
				+ mRadius3);
		
		semifinalcircle.set(getWidth() / 2 - mRadius4, getHeight() / 2 - mRadius4,
				getWidth() / 2 + mRadius4, getHeight() / 2 + mRadius4);
		
		finalcircle.set(getWidth() / 2 - mRadius5, getHeight() / 2 - mRadius5,
				getWidth() / 2 + mRadius5, getHeight() / 2 + mRadius5);
		
	}
	
    /**
     * Drawing runs from the outer ring inward, and the centre disc comes last so it sits on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
    	// Must be stored before the create helpers below run, because they draw onto this field
    	// instead of taking the canvas.
    	chartcanvas = canvas;
    	canvasWidth = this.getWidth();
		canvasHeight = this.getHeight();
		
		//Drawing the groups
    	canvas.drawArc(groupcircle, 0f, 44f, false, createPaintWithColor(commonColor));
    	setGroupText(groupcircle, canvas, "GROUP A", 0, 44);
    	canvas.drawArc(groupcircle, 45f, 44f, false, createPaintWithColor(commonColor));
    	setGroupText(groupcircle, canvas, "GROUP B", 45, 44);
    	canvas.drawArc(groupcircle, 90f, 44f, false, createPaintWithColor(commonColor));
    	setGroupText(groupcircle, canvas, "GROUP C", 90, 44);
    	canvas.drawArc(groupcircle, 135f, 44f, false, createPaintWithColor(commonColor));
    	setGroupText(groupcircle, canvas, "GROUP D", 135, 44);
    	canvas.drawArc(groupcircle, 180f, 44f, false, createPaintWithColor(commonColor));
    	setGroupText(groupcircle, canvas, "GROUP E", 180, 44);
    	canvas.drawArc(groupcircle, 225f, 44f, false, createPaintWithColor(commonColor));
    	setGroupText(groupcircle, canvas, "GROUP F", 225, 44);
    	canvas.drawArc(groupcircle, 270f, 44f, false, createPaintWithColor(commonColor));
    	setGroupText(groupcircle, canvas, "GROUP G", 270, 44);
    	canvas.drawArc(groupcircle, 315f, 44f, false, createPaintWithColor(commonColor));
    	setGroupText(groupcircle, canvas, "GROUP H", 315, 44);
    	
    	//Drawing the Teams
    	canvas.drawArc(teamcircle, 0f, 11f, false, createPaintWithColor(brazilColor));
    	canvas.drawArc(teamcircle, 11f, 11f, false, createPaintWithColor(croatiaColor));
    	canvas.drawArc(teamcircle, 22f, 11f, false, createPaintWithColor(mexicoColor));
    	canvas.drawArc(teamcircle, 33f, 11f, false, createPaintWithColor(cameroonColor));
    	canvas.drawArc(teamcircle, 45f, 11f, false, createPaintWithColor(spainColor));
    	canvas.drawArc(teamcircle, 56f, 11f, false, createPaintWithColor(netherlandsColor));
    	canvas.drawArc(teamcircle, 67f, 11f, false, createPaintWithColor(chileColor));
    	canvas.drawArc(teamcircle, 78f, 11f, false, createPaintWithColor(australiaColor));
    	canvas.drawArc(teamcircle, 90f, 11f, false, createPaintWithColor(columbiaColor));
    	canvas.drawArc(teamcircle, 101f, 11f, false, createPaintWithColor(greeceColor));
    	canvas.drawArc(teamcircle, 112f, 11f, false, createPaintWithColor(coteColor));
    	canvas.drawArc(teamcircle, 123f, 11f, false, createPaintWithColor(japanColor));
    	canvas.drawArc(teamcircle, 135f, 11f, false, createPaintWithColor(uruguayColor));
    	canvas.drawArc(teamcircle, 146f, 11f, false, createPaintWithColor(costColor));
    	canvas.drawArc(teamcircle, 157f, 11f, false, createPaintWithColor(englandColor));
    	canvas.drawArc(teamcircle, 168f, 11f, false, createPaintWithColor(italyColor));
    	canvas.drawArc(teamcircle, 180f, 11f, false, createPaintWithColor(switzerlandColor));
    	canvas.drawArc(teamcircle, 191f, 11f, false, createPaintWithColor(hondurasColor));
    	canvas.drawArc(teamcircle, 202f, 11f, false, createPaintWithColor(franceColor));
    	canvas.drawArc(teamcircle, 213f, 11f, false, createPaintWithColor(ecuadorColor));
    	canvas.drawArc(teamcircle, 225f, 11f, false, createPaintWithColor(argentinaColor));
    	canvas.drawArc(teamcircle, 236f, 11f, false, createPaintWithColor(bosniaColor));
    	canvas.drawArc(teamcircle, 247f, 11f, false, createPaintWithColor(iranColor));
    	canvas.drawArc(teamcircle, 258f, 11f, false, createPaintWithColor(nigeriaColor));
    	canvas.drawArc(teamcircle, 270f, 11f, false, createPaintWithColor(germanyColor));
    	canvas.drawArc(teamcircle, 281f, 11f, false, createPaintWithColor(portugalColor));
    	canvas.drawArc(teamcircle, 292f, 11f, false, createPaintWithColor(ghanaColor));
    	canvas.drawArc(teamcircle, 303f, 11f, false, createPaintWithColor(usaColor));
    	canvas.drawArc(teamcircle, 315f, 11f, false, createPaintWithColor(belgiumColor));
    	canvas.drawArc(teamcircle, 326f, 11f, false, createPaintWithColor(algeriaColor));
    	canvas.drawArc(teamcircle, 337f, 11f, false, createPaintWithColor(russiaColor));
    	canvas.drawArc(teamcircle, 348f, 11f, false, createPaintWithColor(koreColor));
    	
    	createPrequarterCircle(prequarterTeams);
    	createPrequarterText(prequarterText);
    	
    	createQuarterCircle(quarterTeams);
    	createQuarterText(quarterText);
    	
    	createSemiCircle(semiTeams);
    	createSemiText(semiText);
    	
    	createFinalCircle(finalTeams);
    	createFinalText(finalText);
    	
    	createWinnerCircle(winnerTeam);
    }

	/**
	 * Stroke width matches the ring spacing, and BUTT caps end each arc exactly at its sweep,
	 * keeping the 1° gaps visible.
	 */
	public void setPaintSettings(Paint GmPaint, int bg) {
		GmPaint.setColor(bg);
		GmPaint.setStrokeWidth(strokeWidth); // width
		GmPaint.setAntiAlias(true); // smooth rendering
		GmPaint.setStrokeCap(Paint.Cap.BUTT); // make a flat arc cap.
		GmPaint.setStyle(Paint.Style.STROKE);

	}
	
	/**
	 * Default paint style is fill, so the winner circle is drawn solid.
	 */
	public void setWinnerPaintSettings(Paint paint, int color) {
		paint.setColor(color);
		paint.setAntiAlias(true); // smooth rendering
	}

	/**
	 * Steps alternate +22 and +23, giving starts of 0, 22, 45, 67, 90; each pair spans 45° and
	 * stays aligned with one group.
	 */
	public void createPrequarterCircle(int[] teams) {
    	float startangle = 0;
    	for (int i=0; i < teams.length; i++) {
    		int color = teams[i];
    		chartcanvas.drawArc(prequartercircle, startangle, 22f, false, createPaintWithColor(color));
    		if (i%2 == 0) {
    			startangle = startangle+22;
    		} else {
    			startangle = startangle+23;
    		}
    	}
    }
	
	/**
	 * 44° arcs every 45°, one per group sector.
	 */
	public void createQuarterCircle(int[] teams) {
    	float startangle = 0;
    	for (int i=0; i < teams.length; i++) {
    		int color = teams[i];
    		chartcanvas.drawArc(quartercircle, startangle, 44f, false, createPaintWithColor(color));
    		startangle = startangle+45;
    	}
    }
	
	/**
	 * Sweep equals the step, so the four quarters meet with no gap.
	 */
	public void createSemiCircle(int[] teams) {
    	float startangle = 0;
    	for (int i=0; i < teams.length; i++) {
    		int color = teams[i];
    		chartcanvas.drawArc(semifinalcircle, startangle, 90f, false, createPaintWithColor(color));
    		startangle = startangle+90;
    	}
    }
	
	/**
	 * Two halves, starting at 0° and 180°.
	 */
	public void createFinalCircle(int[] teams) {
    	float startangle = 0;
    	for (int i=0; i < teams.length; i++) {
    		int color = teams[i];
    		chartcanvas.drawArc(finalcircle, startangle, 180f, false, createPaintWithColor(color));
    		startangle = startangle+180;
    	}
    }
	
	/**
	 * Centred on the current view size and drawn with mRadius6 from setupBounds.
	 */
	public void createWinnerCircle(int color) {
    	chartcanvas.drawCircle(this.getWidth()/2, this.getHeight()/2, mRadius6, createWinnerPaintWithColor(color));
    }
	
	/**
	 * The label is laid along the same arc as its sector and centred at the arc's midpoint; the
	 * 5.25 vertical offset moves it off the path line, and with strokeWidth 31 the size is about
	 * 17.7.
	 */
	public void setGroupText(RectF rectangle, Canvas canvas, String text, float startangle, float sweepangle){
		Path mArc = new Path();
		mArc.addArc(rectangle, startangle, sweepangle);
	        
		PaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
	    PaintText.setStyle(Paint.Style.FILL_AND_STROKE);
	    PaintText.setColor(Color.BLACK);
	    PaintText.setTextSize((float) (strokeWidth/1.75));
	    PaintText.setTextAlign(Paint.Align.CENTER);
	     
	    canvas.drawTextOnPath(text, mArc, 0, 5.25f, PaintText);
	    
	    invalidate();
    }
	
	/**
	 * Uses the same 22/23 stepping as createPrequarterCircle so each label lands in its coloured
	 * segment; with strokeWidth 31 the text size is 12.4.
	 */
	public void createPrequarterText(String[] text){
		int startAngle = 0;
		int sweepAngle = 22;

	    for (int pos = 0; pos < text.length; pos++) {
			Path mArc = new Path();
			mArc.addArc(prequartercircle, startAngle, sweepAngle);
	        
			PaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
	        PaintText.setStyle(Paint.Style.FILL_AND_STROKE);
	        PaintText.setColor(Color.BLACK);
	        PaintText.setTextSize((float) (strokeWidth/2.5));
	        PaintText.setTextAlign(Paint.Align.CENTER);
	         
	        chartcanvas.drawTextOnPath(text[pos], mArc, 0, 0, PaintText); 
	        
	        invalidate();
	        
	        if (pos%2 == 0) {
    			startAngle = startAngle+22;
    		} else {
    			startAngle = startAngle+23;
    		}
	        
	    }
	}
	
	/**
	 * Same 45° stepping as createQuarterCircle.
	 */
	public void createQuarterText(String[] text){
		int startAngle = 0;
		int sweepAngle = 44;

	    for (int pos = 0; pos < text.length; pos++) {
			Path mArc = new Path();
			mArc.addArc(quartercircle, startAngle, sweepAngle);
	        
			PaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
	        PaintText.setStyle(Paint.Style.FILL_AND_STROKE);
	        PaintText.setColor(Color.BLACK);
	        PaintText.setTextSize((float) (strokeWidth/2.5));
	        PaintText.setTextAlign(Paint.Align.CENTER);
	         
	        chartcanvas.drawTextOnPath(text[pos], mArc, 0, 0, PaintText); 
	        
	        invalidate();
	        
	        startAngle = startAngle+45;
	        
	    }
	}
	
	public void createSemiText(String[] text){
		int startAngle = 0;
		// A sweep of 89 instead of 90 puts the label's midpoint at 44.5° into each quarter.
		int sweepAngle = 89;

	    for (int pos = 0; pos < text.length; pos++) {
			Path mArc = new Path();
			mArc.addArc(semifinalcircle, startAngle, sweepAngle);
	        
			PaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
	        PaintText.setStyle(Paint.Style.FILL_AND_STROKE);
	        PaintText.setColor(Color.BLACK);
	        PaintText.setTextSize((float) (strokeWidth/2.5));
	        PaintText.setTextAlign(Paint.Align.CENTER);
	         
	        chartcanvas.drawTextOnPath(text[pos], mArc, 0, 0, PaintText); 
	        
	        invalidate();
	        
	        startAngle = startAngle+90;
	        
	    }
	}
	
	public void createFinalText(String[] text){
		int startAngle = 0;
		// A sweep of 179 centres each label at 89.5° into its half.
		int sweepAngle = 179;

	    for (int pos = 0; pos < text.length; pos++) {
			Path mArc = new Path();
			mArc.addArc(finalcircle, startAngle, sweepAngle);
	        
			PaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
	        PaintText.setStyle(Paint.Style.FILL_AND_STROKE);
	        PaintText.setColor(Color.BLACK);
	        PaintText.setTextSize((float) (strokeWidth/2.5));
	        PaintText.setTextAlign(Paint.Align.CENTER);
	         
	        chartcanvas.drawTextOnPath(text[pos], mArc, 0, 0, PaintText); 
	        
	        invalidate();
	        
	        startAngle = startAngle+180;
	        
	    }
	}

	/**
	 * Builds a new stroke paint on each call, so the ring draws in onDraw allocate one per arc.
	 */
	public Paint createPaintWithColor (int color) {
		Paint Group = new Paint();
		setPaintSettings(Group, color);
		return Group;
	}
	
	public Paint createWinnerPaintWithColor (int color) {
		Paint Group = new Paint();
		setWinnerPaintSettings(Group, color);
		return Group;
	}

	/**
	 * Touch-down runs the hit test and consumes the event; up and move redraw; any other action is
	 * left unhandled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		float evx = event.getX();
		float evy = event.getY();

		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			isInArea(evx, evy);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:
			invalidate();
			return true;
		}
		return false;
	}
	
	public boolean isInArea(float x, float y) {

		// is inside the widget ?
		int dx, dy;
		boolean result = false;

		// Measured from the centre stored by the last onDraw.
		dx = (int) (x - (canvasWidth / 2));
		dy = (int) (y - (canvasHeight / 2));

		// Circle area?
		if (Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2)) > (teamcircle
				.width() / 2)) {
			result = false;
		} else {

			// Calculate Angle offset for relevant quadrant
			double valueAngle = 0f;

			// Adds a quadrant offset of π/2, π or 3π/2 for some sign combinations; with dx > 0 and
			// dy < 0 the offset stays 0.
			if (dx <= 0 || dy >= 0) {
				if (dx > 0 && dy > 0) {
					valueAngle = Math.PI / 2;
				} else if (dx < 0 && dy > 0) {
					valueAngle = Math.PI;
				} else if (dx < 0 && dy < 0) {
					valueAngle = Math.PI * 3 / 2;
				}
			}

			// When |dy| exceeds |dx|, or dx is 0, the ratio is outside [-1, 1] or not finite, asin
			// yields NaN, and the range test below fails.
			double angle = Math.asin((double) dy / dx);

			angle = (angle + valueAngle);

			// Example: dx = 60, dy = -10 gives asin(-1/6) = -0.167 rad, about -9.6°, which is
			// outside (0, 22), so the result is false.
			double initPos1 = ((angle * 180) / Math.PI);

			if (initPos1 > 0 && initPos1 < 22) {
				result = true;
			} else {
				result = false;
			}
		}
		return result;
	}
}
