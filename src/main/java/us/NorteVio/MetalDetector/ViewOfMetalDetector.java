/*
 * Draws a magnetic-field readout on its own render thread: a large top panel with current, minimum
 * and maximum values, a bar whose width follows the current value, three circles with X, Y and Z
 * values, a filled chart of the last 15 seconds and three icons whose image depends on a flag.
 * Other code feeds it through the setters, and resume() and pause() start and join the thread that
 * runs run(). The first round with a valid surface measures the view, computes every layout
 * coordinate in a chain where each step reads bounds the previous one stored, and paints the fixed
 * parts into an offscreen bitmap. Later rounds copy that bitmap to the screen, draw the changing
 * text and bar over it, repaint the bitmap for the next round and add a chart sample roughly every
 * 50 ms.
 */
package us.NorteVio.MetalDetector;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.core.content.ContextCompat;

public class ViewOfMetalDetector extends SurfaceView implements Runnable{
	/**
	 * Passed to Thread.sleep on each round; at 0 the loop does not pause between rounds.
	 */
	private int SLEEP_TIME_IN_MILISECONDS = 0;
	/**
	 * Chart samples per second: 20 gives a 50 ms gap in checkIfItIsNeededToSaveValue and, over 15
	 * seconds, a 300-entry history.
	 */
	private int CHART_REFRESHING_Hz = 20;
	Canvas myCurCanvas;
	private SurfaceHolder myHolder;
	/**
	 * Reading that fills the bar and the chart's top; larger readings are clamped to the full bar
	 * width and to 100 percent on the chart.
	 */
	private final float MAX_VALUE_BAR = 200.0f;
	private final float CHART_SCALE = MAX_VALUE_BAR;
	/**
	 * Text sizes as percentages of the top panel's full height, used by drawCurMaxMinValues.
	 */
	private float MIN_MAX_TEXT_SIZE = 5.7f;
	private float CURRENT_TEXT_SIZE = 22.0f;
	/**
	 * Layout percentages: the two panel values are shares of the view height, MAG_FIELD_BAR_HEIGHT
	 * sizes the bar from the view width, and the circle and chart values are shares of
	 * spaceThatLeftInPixels.
	 */
	private int TOP_PANEL_HEIGHT = 50;
	private int TOP_PANEL_HEIGHT_ON_SCREEN = 45;
	private int MAG_FIELD_BAR_HEIGHT = 5;
	private int XYZ_circleHEIGHT = 21;
	private int CHART_HEIGHT = 55;
	private int ICONS_HEIGHT = 32;
	/**
	 * Side margin as a percentage of the view width; the bar leaves it on both sides, and circles
	 * and icons start after it.
	 */
	private int marginInProc = 5;
	private Thread myThread = null;
	/**
	 * Written by resume() and pause() on the caller's thread and read by run() each round, hence
	 * volatile.
	 */
	private volatile boolean isRunning = false;
	/**
	 * Stays true until a round finds a valid surface, so the layout round runs exactly once, after
	 * the surface exists.
	 */
	private boolean isItFirstRound = true;
	private float devWidth;
	private float devHeight;
	/**
	 * All start at 1; a minValue of 1 or less counts as unset in drawCurMaxMinValues and is
	 * replaced by the next reading.
	 */
	private int curValue = 1;
	private int minValue = 1;
	private int maxValue = 1;
	private Drawable topPanelBig;
	private int topPanelLeftX;
	private int topPanelLeftY;
	private int topPanelRightX;
	private int topPanelRightY;
	private int magBarLeftX;
	private int magBarLeftY;
	private int magBarRightX;
	private int magBarRightY;
	private Drawable magnifieldBarBackground;
	int circleWidth;
	private int smallCircleValue_X;
	private int smallCircleValue_Y;
	private int smallCircleValue_Z;
	private Drawable circleXYZ;
	float currentTextSize;
	float minMaxTextSize;
	private int minValue_Y;
	private int minValue_X;
	private int maxValue_Y;
	private int maxValue_X;
	private int curValue_Y;
	private int curValue_X;
	private Bitmap magnifieldBarFront;
	/**
	 * Gap between circles, copied from drawCirclesAndAdjustCoordsXYZ; drawIcons declares its own
	 * local with the same name.
	 */
	int space;
	private Drawable chartBackground;
	private Drawable chartScale;
	private int chartLeft_X;
	private int chartLeft_Y;
	private int chartRight_X;
	private int chartRight_Y;
    Bitmap backgroundBitmap;
    Canvas backgroundCanvas;
    /**
     * View height below the visible top panel minus MAG_FIELD_BAR_HEIGHT percent of the view
     * height, set by calculateBigCirclePanel.
     */
    private int spaceThatLeftInPixels;
    private int X_CircleLeftX;
    private int Y_CircleLeftX;
    private int Z_CircleLeftX;
    private int circleLeft_Y;
    private int circleRight_Y;
    private int Y_ValueLeftX;
    private int Z_ValueLeftX;
    private int X_ValueLeftX;
    private int valueLeft_Y;
    Drawable firstIcon;
    Drawable secondIcon;
    Drawable thirdIcon;
    private int allIconsLeft_Y;
    private int allIconsRight_Y;
    private int firstIconLeft_X;
    private int firstIconRight_X;
    private int secondIconLeft_X;
    private int secondIconRight_X;
    private int thirdIconLeft_X;
    private int thirdIconRight_X;

    // we start time of the program
    long startTime;
    //we save last time when we save new values
    long lastSavedTime;
    //here we save array of values with particular time
    int[] savedValuesForTime;
    //icons pressed by the user
    boolean firstIconActive = false;
    boolean secondIconActive = false;
    boolean thirdIconActive = false;

	/**
	 * Only the holder and chart history are prepared here; layout waits for the render thread
	 * because the view has no measured size during construction.
	 */
	public ViewOfMetalDetector(Context context) {
		super(context);
		myHolder = getHolder(); // get a surfaceholder to ask for a canvas
		//startTime of the program
		startTime = System.currentTimeMillis();
		//chart holds 15 seconds of values
		//on each refreshing(Hz) we save value of mag.field in ONE index
		savedValuesForTime = new int[CHART_REFRESHING_Hz*15];
		//set all initial values for the chart array as 1 means that there is NO VALUE FOR THIS TICK ON TIME AXIS
		for(int i = 0; i<savedValuesForTime.length;i++)
			savedValuesForTime[i] = 1;
	}

	@Override
	public void run() {
		while(isRunning) {							
			try {
				Thread.sleep(SLEEP_TIME_IN_MILISECONDS); // Delay refresh
				} catch (InterruptedException ie) {
				ie.printStackTrace();
				} 
			// Skips the round without clearing isItFirstRound, so layout is attempted again on the
			// next round.
			if(!myHolder.getSurface().isValid()) continue; // in case the surface isn't ready
			if(isItFirstRound){
				// draw background that will not be changed later
				devWidth = getMeasuredWidth();
				devHeight = getMeasuredHeight();
				// The bitmap matches the measured size and is kept for all later rounds, including
				// after pause and resume; nothing is posted to the screen in this round.
				backgroundBitmap = Bitmap.createBitmap((int)devWidth, (int)devHeight, Bitmap.Config.ARGB_8888);
				backgroundCanvas = new Canvas(backgroundBitmap);
				//draw the background rectangle on the new canvas
				drawBigBackgroundRectangle(backgroundCanvas);
				// Order matters: the panel sets topPanelRightY and spaceThatLeftInPixels, the bar
				// hangs from topPanelRightY, the circles sit below magBarRightY, the chart below
				// circleRight_Y and the icons below chartRight_Y.
				calculateBigCirclePanel();
				topPanelBig.draw(backgroundCanvas);
				calculateParametersForMagFieldBar();
				magnifieldBarBackground.draw(backgroundCanvas);
				drawCirclesAndAdjustCoordsXYZ(backgroundCanvas);
				drawChartBackground(backgroundCanvas);
				// The sampling clock starts only once layout exists.
				lastSavedTime = System.currentTimeMillis();
				drawIcons(backgroundCanvas);
				}
			else{
				// The screen frame is the stored background plus the text and bar drawn straight
				// onto the locked canvas.
				myCurCanvas = myHolder.lockCanvas(); // lock a canvas for changes, get exclusive access to the canvas
				myCurCanvas.drawBitmap(backgroundBitmap, 0, 0, null);
				// These calls repaint the offscreen bitmap, not the screen, so the chart and icons
				// drawn here appear in the next round's frame; the full-size rectangle goes first
				// and erases the previous chart path.
				drawBigBackgroundRectangle(backgroundCanvas);
				topPanelBig.draw(backgroundCanvas);
				magnifieldBarBackground.draw(backgroundCanvas);
				drawCirclesAndAdjustCoordsXYZ(backgroundCanvas);
				drawXYZValues(myCurCanvas);
				drawCurMaxMinValues(myCurCanvas);
				// Rebuilds the cropped bar from curValue before it is drawn at the bar's top-left
				// corner.
				calculateParametersForMagFieldBarFront();
				myCurCanvas.drawBitmap(magnifieldBarFront, magBarLeftX, magBarLeftY, null);
				chartBackground.draw(backgroundCanvas);
				drawChartForeground(backgroundCanvas);
				drawIcons(backgroundCanvas);
				myHolder.unlockCanvasAndPost(myCurCanvas); // unlock the canvas and post to the UI's surface
				checkIfItIsNeededToSaveValue(System.currentTimeMillis());
				}
			isItFirstRound = false;
			}
		}
	
	/**Decides (depending on chart's refreshing rate) whether it is the time to save another tick*/
	private void checkIfItIsNeededToSaveValue(long myCurTime){

		// After more than 1000/20 = 50 ms the history shifts left, dropping the oldest entry, and
		// the reading is appended as a percentage of MAX_VALUE_BAR: curValue 50 stores 100*50/200
		// = 25, curValue 250 stores 100. One sample is added per call however long the gap was.
		if(myCurTime-1000/CHART_REFRESHING_Hz>lastSavedTime){
			for(int i = 0; i<savedValuesForTime.length-1; i++)savedValuesForTime[i] = savedValuesForTime[i+1];
			savedValuesForTime[savedValuesForTime.length-1] = (curValue>MAX_VALUE_BAR ? 100 :(int)(100 * curValue / MAX_VALUE_BAR));
			lastSavedTime = myCurTime;
			}
		}

	/**Draws chart layout*/
	private void drawChartForeground(Canvas canvas) {
		Paint p = new Paint();
		p.setColor(ContextCompat.getColor(getContext(), R.color.backgroundChartColor));
        p.setStyle(Paint.Style.FILL);
		Path bluePath = new Path();
		// chart_X is the chart width less both side margins; ticks span 88 percent of it, offset
		// by chart_X/13. For a 1000-px view chart_X is 900, tick i sits at 50 + 2.64*i + 69, so
		// tick 299 is at 908, and toX, the live-value edge, is 1000 - 50 - 27 = 923.
		int chart_Y = (chartRight_Y - chartLeft_Y);
		int chart_X = (int) ((chartRight_X - chartLeft_X) - devWidth*marginInProc*2/100);
		bluePath.reset();
		float fromX;
		float toX;
		float fromY;
		float toY;
		float curValueChart_Y;
		int startTicking = 0;
		//first tick with a value; the last index when there is none
		for(int i = 0; i<savedValuesForTime.length;i++){
			if(savedValuesForTime[i]!=1){
				startTicking = i;
				break;
				}
			startTicking = i;
			}
		// fromX is the x of the first filled tick and also the left edge of the closing baseline.
		fromX = (int) (chartLeft_X + marginInProc*devWidth/100+startTicking*chart_X * 0.88 / savedValuesForTime.length)
				+ chart_X / 13;
        // A stored percentage v maps to chartRight_Y - v*0.88*chart_Y/100 - chart_Y/9.5, so 100
        // reaches about 98.5 percent of the chart height and the empty marker 1 stays close to the
        // baseline fromY, chart_Y/8 above the bottom.
        toY = (float) (chartRight_Y - savedValuesForTime[0] * chart_Y * 0.88 / 100.0 -  chart_Y / 9.5);
		fromY = (float) (chartRight_Y - chart_Y / 8.0);
		toX = chartRight_X - marginInProc*devWidth/100 - (chart_X / 33);
		curValueChart_Y = (float) (chartRight_Y - (curValue>MAX_VALUE_BAR ? 100 : 100 * curValue / MAX_VALUE_BAR) * chart_Y * 0.88 / 100.0
				- chart_Y / 9.5);
		bluePath.moveTo(fromX,toY);
		for(int i = 1; i<savedValuesForTime.length;i++){
			bluePath.lineTo((int) (chartLeft_X + marginInProc*devWidth/100+i*chart_X * 0.88 / savedValuesForTime.length)
					+ chart_X / 13,(float)(chartRight_Y - savedValuesForTime[i] * chart_Y * 0.88 / 100.0 -  chart_Y / 9.5));
			System.out.println("TURN "+ i + " is :" +savedValuesForTime[i]);
		}
		// After the history the outline runs to the live reading at toX, down to the baseline,
		// back to fromX and up, closing the filled shape; chartScale is then drawn over it.
		bluePath.lineTo(toX, curValueChart_Y);
		bluePath.lineTo(toX, fromY);
		bluePath.lineTo(fromX, fromY);
		bluePath.lineTo(fromX, toY);
        canvas.drawPath(bluePath, p);
		chartScale.draw(canvas);
	}
	
	/**Draws icons layout*/
	private void drawIcons(Canvas canvas) {
		// The icon row starts devHeight/70 + devHeight/100 below the chart and ends devHeight/40
		// above the bottom.
		int space = (int)(chartRight_Y + devHeight/70);// between graphic and icons bar
		// Drawables are looked up again on every call, so a changed flag takes effect the next
		// time drawIcons runs.
		if(firstIconActive)firstIcon  = ContextCompat.getDrawable(getContext(), R.drawable.bghnyh);
		else firstIcon  = ContextCompat.getDrawable(getContext(), R.drawable.bbnghbn);
		if(secondIconActive)secondIcon = ContextCompat.getDrawable(getContext(), R.drawable.bthdty);
		else secondIcon = ContextCompat.getDrawable(getContext(), R.drawable.bcsd);
		if(thirdIconActive)thirdIcon  = ContextCompat.getDrawable(getContext(), R.drawable.bynu);
		else thirdIcon = ContextCompat.getDrawable(getContext(), R.drawable.bb);
		//below we found all needed parameters to locate icons on the screen
		allIconsLeft_Y = (int)(space + devHeight/100);
		allIconsRight_Y = (int)(devHeight - devHeight/40);
		// Icons are squares whose side is the row height; each gap, placed before each icon, is 24
		// percent of the width left after the margin and three sides. For 1000 x 2000 the row
		// spans y 1698 to 1950, side 252, gap 46, giving x ranges 96-348, 394-646 and 692-944.
		int allWight = allIconsRight_Y - allIconsLeft_Y;
		//free space between the icons
		int spaceFreeAll = (int)(0.24*(devWidth-(marginInProc*devWidth/100+(allWight*3))));
		//space before first Icon
		firstIconLeft_X = (int) (marginInProc*devWidth/100)+spaceFreeAll;
		firstIconRight_X = firstIconLeft_X + allWight;
		secondIconLeft_X = firstIconRight_X + spaceFreeAll;
		secondIconRight_X = secondIconLeft_X + allWight;
		thirdIconLeft_X = secondIconRight_X + spaceFreeAll;
		thirdIconRight_X = thirdIconLeft_X + allWight;
		firstIcon.setBounds(firstIconLeft_X, allIconsLeft_Y, firstIconRight_X, allIconsRight_Y);
		secondIcon.setBounds(secondIconLeft_X, allIconsLeft_Y, secondIconRight_X, allIconsRight_Y);
		thirdIcon.setBounds(thirdIconLeft_X, allIconsLeft_Y, thirdIconRight_X, allIconsRight_Y);
		//drawing all 3 icons
		firstIcon.draw(canvas);
		secondIcon.draw(canvas);
		thirdIcon.draw(canvas);
	}
	
	/**Clears the chart*/
	public void firstIconClicked() {
		// Resets every entry to the empty marker 1; the history refills from the right at 20
		// samples per second.
		for(int i = 0; i<savedValuesForTime.length;i++)
			savedValuesForTime[i] = 1;
	}

	/**Draws big background rectangle */
	private void drawBigBackgroundRectangle(Canvas canvas) {
		Paint p = new Paint();
		p.setColor(ContextCompat.getColor(getContext(), R.color.backgroundAppColor));
		canvas.drawRect(0, 0, devWidth, devHeight, p);
	}

	/**Draws background for chart 
	 * CHART IS  BETWEEN XYZ and ICONS*/
	private void drawChartBackground(Canvas canvas) {
		// Runs once in the layout round, loads both chart drawables and stores the bounds that
		// drawChartForeground and drawIcons reuse. The chart spans the full width, from
		// devHeight/70 below the circles to 54 percent of spaceThatLeftInPixels below
		// circleRight_Y: y 1138 to 1650 for 1000 x 2000.
		chartBackground = ContextCompat.getDrawable(getContext(), R.drawable.bcxcz);
		chartScale = ContextCompat.getDrawable(getContext(), R.drawable.bnnnn);
		chartLeft_X = 0;
		chartLeft_Y = (int)(circleRight_Y + devHeight/70);
		chartRight_X = getMeasuredWidth();
		chartRight_Y = circleRight_Y + spaceThatLeftInPixels*(CHART_HEIGHT-1)/100;
		chartBackground.setBounds(chartLeft_X, chartLeft_Y, chartRight_X, chartRight_Y);
		chartScale.setBounds(chartLeft_X, chartLeft_Y, chartRight_X, chartRight_Y);
		chartBackground.draw(canvas);
		}
	
	/**Draws X, Y and Z values*/ 
	private void drawXYZValues(Canvas canvas) {
		// Values use a font of circleWidth/3 and are centred by shifting left 0.24 of the font per
		// digit plus 0.4 of it for a minus sign. With circleWidth 190 the font is 63 and the
		// centre 95: value 123 starts 49 px and value -5 starts 54 px right of the circle's left
		// edge, baseline 102 px below its top.
		int fontSizeXYZ  = circleWidth/3;
		int xLengthStartPosition = circleWidth/2;
		int xLengthStartPositionX = (int) (xLengthStartPosition - fontSizeXYZ*(String.valueOf(Math.abs(smallCircleValue_X)).length())*0.24);
		int xLengthStartPositionY = (int) (xLengthStartPosition - fontSizeXYZ*(String.valueOf(Math.abs(smallCircleValue_Y)).length())*0.24);
		int xLengthStartPositionZ = (int) (xLengthStartPosition - fontSizeXYZ*(String.valueOf(Math.abs(smallCircleValue_Z)).length())*0.24);
		int yLengthStartPosition = (int) (circleWidth * 0.54);
		int minusExtraSpace = 0;
		if(smallCircleValue_X<0)minusExtraSpace = (int) (fontSizeXYZ*0.40);
		xLengthStartPositionX = xLengthStartPositionX - minusExtraSpace;
		minusExtraSpace = 0;
		if(smallCircleValue_Y<0)minusExtraSpace = (int) (fontSizeXYZ*0.40);
		xLengthStartPositionY = xLengthStartPositionY - minusExtraSpace;
		minusExtraSpace = 0;
		if(smallCircleValue_Z<0)minusExtraSpace = (int) (fontSizeXYZ*0.40);
		xLengthStartPositionZ = xLengthStartPositionZ - minusExtraSpace;
		Paint foregroundPatint = new Paint(); // create Paint
		foregroundPatint.setColor(ContextCompat.getColor(getContext(), R.color.valueTextColor));
		foregroundPatint.setTextSize(fontSizeXYZ);
		canvas.drawText(String.valueOf(smallCircleValue_X), X_ValueLeftX + xLengthStartPositionX, valueLeft_Y + yLengthStartPosition,
				foregroundPatint);
		canvas.drawText(String.valueOf(smallCircleValue_Y), Y_ValueLeftX + xLengthStartPositionY, valueLeft_Y + yLengthStartPosition,
				foregroundPatint);
		canvas.drawText(String.valueOf(smallCircleValue_Z), Z_ValueLeftX + xLengthStartPositionZ, valueLeft_Y + yLengthStartPosition,
				foregroundPatint);
		}

	/**Draws circles and adjusts coordinates for text*/
	private void drawCirclesAndAdjustCoordsXYZ(Canvas canvas) {
		// Width is 19 percent of spaceThatLeftInPixels while the band height is 21 percent of it
		// less devHeight/100; gaps use the same 24-percent split as the icons. For 1000 x 2000 the
		// width is 190, the gap 91, the band y 920 to 1110, and the circles start at x 141, 422
		// and 703.
		circleWidth = spaceThatLeftInPixels * (XYZ_circleHEIGHT -2)/100;
		int spaceFree = (int)(0.24*(devWidth-((3*circleWidth)+(marginInProc*devWidth/100))));
        space = spaceFree;//space between circles, kept as a field
		circleXYZ = ContextCompat.getDrawable(getContext(), R.drawable.bfvsrfg);
		circleLeft_Y = (int)(magBarRightY + devHeight/100);
		circleRight_Y = magBarRightY + spaceThatLeftInPixels * XYZ_circleHEIGHT/100;
		Paint foregroundPatint = new Paint(); // create Paint
		foregroundPatint.setColor(ContextCompat.getColor(getContext(), R.color.smallXYZFontColors));
		int fontSizeInCircle  = circleWidth/5;
		foregroundPatint.setTextSize(fontSizeInCircle);
		//position of the char must be changed a little bit to be in center of each circle on the screen
		int xLengthStartPosition = circleWidth / 2 - fontSizeInCircle/3;
		int yLengthStartPosition = circleWidth*9/10;
		X_CircleLeftX = (int)(marginInProc*devWidth/100) + spaceFree;
		circleXYZ.setBounds(X_CircleLeftX, circleLeft_Y, X_CircleLeftX + circleWidth, circleRight_Y);
		circleXYZ.draw(canvas);
		canvas.drawText("X", X_CircleLeftX + xLengthStartPosition, circleLeft_Y + yLengthStartPosition, foregroundPatint);
		// X_ValueLeftX, Y_ValueLeftX and Z_ValueLeftX record the circle left edges, so
		// drawXYZValues can center the values inside them.
		X_ValueLeftX = X_CircleLeftX;
		Y_CircleLeftX = X_ValueLeftX + circleWidth + spaceFree;
		circleXYZ.setBounds(Y_CircleLeftX, circleLeft_Y, Y_CircleLeftX + circleWidth, circleRight_Y);
		circleXYZ.draw(canvas);
		canvas.drawText("Y", Y_CircleLeftX + xLengthStartPosition, circleLeft_Y + yLengthStartPosition, foregroundPatint);
		Y_ValueLeftX = Y_CircleLeftX;
		Z_CircleLeftX = Y_ValueLeftX + circleWidth + spaceFree;
		circleXYZ.setBounds(Z_CircleLeftX, circleLeft_Y, Z_CircleLeftX + circleWidth, circleRight_Y);
		circleXYZ.draw(canvas);
		canvas.drawText("Z", Z_CircleLeftX + xLengthStartPosition, circleLeft_Y + yLengthStartPosition, foregroundPatint);
		Z_ValueLeftX = Z_CircleLeftX;
		valueLeft_Y = circleLeft_Y;
	}

	/**Draws min, max, current values*/
	private void drawCurMaxMinValues(Canvas canvas) {
		// Sizes come from the panel's full height, including its part above the screen; the
		// strings are centred near 20, 77 and 50 percent of topPanelLeftX + topPanelRightX, about
		// the view width, by shifting left 0.285*(size-1) per digit.
		currentTextSize = (topPanelRightY-topPanelLeftY) * CURRENT_TEXT_SIZE / 100;
		minMaxTextSize = (topPanelRightY-topPanelLeftY) * MIN_MAX_TEXT_SIZE / 100;
		minValue_X = (int) ((topPanelRightX+topPanelLeftX)*0.2 - String.valueOf(minValue).length()*(0.285)*(minMaxTextSize-1));
		// topPanelLeftY + topPanelRightY is the visible height minus the hidden part, 900 - 100 =
		// 800 in the 1000 x 2000 example, so min and max sit near y 616 and the current value near
		// y 400.
		minValue_Y = (int) ((topPanelLeftY+topPanelRightY)*(0.77) + minMaxTextSize / 2);
		maxValue_X = (int) ((topPanelRightX+topPanelLeftX)*0.77 - String.valueOf(maxValue).length()*(0.285)*(minMaxTextSize-1));
		maxValue_Y = (int) ((topPanelLeftY+topPanelRightY)*(0.77) + minMaxTextSize/2);
		curValue_X = (int) ((topPanelRightX+topPanelLeftX)*0.50 - String.valueOf(curValue).length()*(0.285)*(currentTextSize-1));		
		curValue_Y = (int) ((topPanelLeftY+topPanelRightY)*(0.50) + currentTextSize/2.4);
		Paint foregroundPatint = new Paint(); // create Paint
		foregroundPatint.setTextSize(minMaxTextSize);
		foregroundPatint.setColor(ContextCompat.getColor(getContext(), R.color.valueTextColor));
		canvas.drawText(String.valueOf(minValue), minValue_X, minValue_Y, foregroundPatint);
		canvas.drawText(String.valueOf(maxValue), maxValue_X, maxValue_Y, foregroundPatint);
		foregroundPatint.setTextSize(currentTextSize);
		canvas.drawText(String.valueOf(curValue), curValue_X, curValue_Y, foregroundPatint);
		//update min max
		maxValue = maxValue < curValue ? curValue : maxValue;
		minValue = minValue > 1 ? minValue > curValue ? curValue : minValue : curValue;
	}

	/**Updates just locations for background layout for magnetic field bar*/
	private void calculateParametersForMagFieldBar() {
		// The bar spans 5 to 95 percent of the width and rests on the panel's visible bottom, with
		// a height of 5 percent of the width: x 50 to 950, y 850 to 900 for 1000 x 2000.
		magBarLeftX = ((int)(marginInProc*devWidth))/100;
		magBarLeftY = topPanelRightY - (int) (MAG_FIELD_BAR_HEIGHT*devWidth/100);
		magBarRightX = (int) (devWidth+0.5-marginInProc*devWidth/100);
		magBarRightY = topPanelRightY;
		magnifieldBarBackground = ContextCompat.getDrawable(getContext(), R.drawable.btyy);
		magnifieldBarBackground.setBounds(magBarLeftX, magBarLeftY, magBarRightX, magBarRightY);
		}
	
	/**Updates just locations for front layout for magnetic field bar*/
	private void calculateParametersForMagFieldBarFront() {
		// The image is decoded, scaled to the bar size and cropped from the left to
		// devWidth*curValue/200 pixels, clamped to the bar width and to at least 1 because a
		// bitmap needs a positive width. With a 1000-px view and 900-px bar, curValue 100 gives
		// 500 px and 190 gives 950, clamped to 900.
		magnifieldBarFront = BitmapFactory.decodeResource(getResources(), R.drawable.bttted);
		magnifieldBarFront = Bitmap.createScaledBitmap(magnifieldBarFront, magBarRightX-magBarLeftX, magBarRightY-magBarLeftY, false);
		int curWeigth;
		if((int)(curValue*devWidth)/MAX_VALUE_BAR>magBarRightX-magBarLeftX)curWeigth = magBarRightX-magBarLeftX;
		else curWeigth = (int) (devWidth * curValue / MAX_VALUE_BAR);
		if(curWeigth<=0)curWeigth = 1;
		magnifieldBarFront = Bitmap.createBitmap(magnifieldBarFront, 0, 0, curWeigth, magBarRightY-magBarLeftY);
	}
	
	/**Updates just locations for inside big panel*/
	private void calculateBigCirclePanel() {
		// The panel is a square of half the view height, widened to at least the view width,
		// centred and pushed up so only the lower 45/50 of it shows. For 1000 x 2000 the side is
		// 1000, bounds are 0, -100, 1000, 900, and spaceThatLeftInPixels is 2000 - 900 - 100 =
		// 1000.
		int curHeight =  (int)(TOP_PANEL_HEIGHT*devHeight)/100;
		int curHeightOnScreen =  (int)(TOP_PANEL_HEIGHT_ON_SCREEN*devHeight)/100;
		if(curHeight<devWidth){
			// When widened, the visible part keeps the 45/50 ratio: 0.9 times the width.
			curHeightOnScreen = (int) (devWidth*TOP_PANEL_HEIGHT_ON_SCREEN/TOP_PANEL_HEIGHT);
			curHeight = (int)devWidth;
		}
		//left
		topPanelLeftX = (int) (devWidth/2-(curHeight/2));
		topPanelLeftY = (0 - (curHeight-curHeightOnScreen));
		//right
		topPanelRightX = (int) (devWidth/2+(curHeight/2));
		topPanelRightY = curHeightOnScreen;
	    topPanelBig = ContextCompat.getDrawable(getContext(), R.drawable.bvc);
	    topPanelBig.setBounds(topPanelLeftX, topPanelLeftY, topPanelRightX, topPanelRightY);
	    spaceThatLeftInPixels = (int)(devHeight-topPanelRightY-devHeight*MAG_FIELD_BAR_HEIGHT/100);
	}
	
	/**STOPPING the magnetic detector*/
	public void pause() {
		// run() ends after its current round, and join blocks the caller until then; the thread
		// joined here is the one made by resume().
		isRunning = false;
		try {
		    myThread.join();
		} catch(InterruptedException ie) {
			ie.printStackTrace();
		}
		myThread = null;
	}
	
	/**Resume the magnetic field detector*/
	public void resume() {
		// The flag is set before the thread starts so the loop's first check passes; layout is not
		// redone because isItFirstRound is already false after an earlier layout round.
		isRunning = true;
		myThread = new Thread(this);
		myThread.start();
	}
	
	/**Sets current magnetic field value**/
	public void setCurValue(int curValue) {
		// Read by the render thread on its next round for the text, bar, chart sample and min/max.
		this.curValue = curValue;
	}
	
	/**Here we set current value for the X circle*/
	public void setSmallCircleValue_X(int smallCircleIntValue) {
		// Drawn inside the X circle by drawXYZValues; negative values shift further left for the
		// sign.
		this.smallCircleValue_X = smallCircleIntValue;
	}
	/**Here we set current value for the Y circle*/
	public void setSmallCircleValue_Y(int smallCircleIntValue) {
		this.smallCircleValue_Y = smallCircleIntValue;
	}
	/**Here we set current value for the Z circle*/
	public void setSmallCircleValue_Z(int smallCircleIntValue) {
		this.smallCircleValue_Z = smallCircleIntValue;
	}
	
	/**
	 * Icon bounds in view pixels as last computed by drawIcons; all are 0 before the first layout
	 * round.
	 */
	public int getAllIconsLeft_Y() {
		return allIconsLeft_Y;
	}
	public int getAllIconsRight_Y() {
		return allIconsRight_Y;
	}
	public int getFirstIconLeft_X() {
		return firstIconLeft_X;
	}
	public int getFirstIconRight_X() {
		return firstIconRight_X;
	}
	public int getSecondIconLeft_X() {
		return secondIconLeft_X;
	}
	public int getSecondIconRight_X() {
		return secondIconRight_X;
	}
	public int getThirdIconLeft_X() {
		return thirdIconLeft_X;
	}
	public int getThirdIconRight_X() {
		return thirdIconRight_X;
	}

	/**
	 * The flags choose which image drawIcons loads; a change reaches the background on the next
	 * round and the screen one round later.
	 */
	public void setFirstIconActive(boolean firstIconActive) {
		this.firstIconActive = firstIconActive;
	}
	public void setSecondIconActive(boolean secondIconActive) {
		this.secondIconActive = secondIconActive;
	}
	public void setThirdIconActive(boolean thirdIconActive) {
		this.thirdIconActive = thirdIconActive;
	}

}
