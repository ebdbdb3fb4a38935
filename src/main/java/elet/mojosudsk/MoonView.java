/*
 * Draws a small moon disc whose lit part follows moonPhase, which the branches read in four
 * quarters of the range 0 to 1, while color holds a color resource id for the lit part. On top of
 * a fully lit disc, each branch paints one half black, then an oval whose width depends on the
 * phase, filled black to widen the shadow or in color to give light back. A final outline keeps
 * the edge of the disc visible.
 */
package elet.mojosudsk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MoonView extends ImageView {

	public float moonPhase;
	/**
	 * Holds a resource id, not a color value; 0 falls back to calendar_moon on the next draw.
	 */
	public int color=0;
	
	public MoonView(Context context) {
		super(context);
		init();
	}
	
	public MoonView(Context context, AttributeSet attrs) {
		super(context,attrs);
		init();
	}
	
	private void init() {
		moonPhase = 0.65f;
	}
	
	@Override
	protected void onDraw(Canvas c) {
		if (color==0) color = R.color.calendar_moon;
		int mWidth = getMeasuredWidth();
		int mHeight = getMeasuredHeight();
		float X = (float)(mWidth/2);
		float Y = (float)(mHeight/2);
		// The radius is 35% of the shorter half-side, and the stroke width scales with it.
		float radius = Math.min(X, Y) * 0.35f;
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(getResources().getColor(color));
		paint.setStrokeWidth(0.08f*radius);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		c.drawCircle(X, Y, radius, paint);
		paint.setColor(getResources().getColor(R.color.pitch_black));
		
		RectF r = new RectF();
		r.top = Y-radius; r.bottom = Y+radius;
		
		float phase = moonPhase;
		
		// Each branch folds the phase into 0 to 0.25, and the oval's half-width is
		// radius*(1-4*phase); e.g. the default 0.65 takes the second branch, phase 0.15, giving a
		// colored oval 0.4 radius wide on each side over a black left half. An arc starting at 90
		// with a 180 sweep covers the left half, one starting at 270 the right half; at phase 0
		// the black oval covers the whole disc, at 0.5 the colored one does.
		if (phase > 0.75) {
			phase = 1f-phase;
			r.left = X-radius; r.right = X + radius;
			c.drawArc(r, 90, 180, true, paint);
			paint.setColor(getResources().getColor(R.color.pitch_black));
			r.left = X - (radius- 4f*phase*radius); r.right = radius - 4f*phase*radius+X;
			c.drawOval(r, paint);
		} else if (phase > 0.5) {
			phase -= 0.5f;
			r.left = X-radius; r.right = X + radius;
			c.drawArc(r, 90, 180, true, paint);
			r.left = X - (radius- 4f*phase*radius); r.right = radius - 4f*phase*radius+X;
			paint.setColor(getResources().getColor(color));
			c.drawOval(r, paint);
		} else if (phase > 0.25) {
			phase = 0.5f-phase;
			r.left = X-radius; r.right = X + radius;
			c.drawArc(r, 270, 180, true, paint);
			r.left = X - (radius- 4f*phase*radius); r.right = radius - 4f*phase*radius+X;
			paint.setColor(getResources().getColor(color));
			c.drawOval(r, paint);
		} else {
			r.left = X-radius; r.right = X + radius;
			c.drawArc(r, 270, 180, true, paint);
			r.left = X - (radius- 4f*phase*radius); r.right = radius - 4f*phase*radius+X;
			c.drawOval(r, paint);
		}
		
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(getResources().getColor(color));
		c.drawCircle(X, Y, radius, paint);
	}
	
	@Override
	protected void onSizeChanged(int x, int y, int oldx, int oldy) { 
		super.onSizeChanged(x, y, oldx, oldy);
	}
}
