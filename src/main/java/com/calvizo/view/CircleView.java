/*
 * Draws a square pie overlay whose wedge covers the part of a full turn that progress has not yet
 * reached, so the covered area shrinks as progress rises. setProgress can be called from any
 * thread: it stores degrees from 0 to 360 and requests a redraw. onMeasure fixes the square side
 * that onDraw uses for the circle's bounds.
 */
package com.calvizo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

public class CircleView extends View{
	
	private Paint paint;
	private RectF rectF;
	private int progress = 0;
	private DisplayMetrics metrics;
	private int w, h;
	
	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		this.getWidth();
		this.getHeight();
	}


	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		
		paint = new Paint();
		
		rectF = new RectF(0,0,w, w);
		
		paint.setColor(Color.parseColor("#b0000000"));
		paint.setStyle(Paint.Style.FILL);
		// Android angles start at three o'clock and run clockwise, so progress 90 draws a wedge
		// from 90 round to 360, covering three quarters; at 360 the sweep is 0 and nothing is
		// drawn.
		canvas.drawArc(rectF, progress, 360-progress, true, paint);
	}
	

	public synchronized void setProgress(int progress){
		
		this.progress = progress;
		if(progress < 0){
			throw new IllegalArgumentException("progress not less than 0");
		}
		if(progress > 360){
			progress = 360;
		}
		if (progress <= 360) {
			
			// values close to a full turn are drawn as complete
			if(progress>352){
				// For example, 353 becomes 360, while 352 stays 352.
				this.progress = 360;
			}else{
				this.progress = progress;
			}
			
			this.postInvalidate();
		}
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The side is the smaller spec size, so a 300 by 200 spec gives 200 by 200.
		w = MeasureSpec.getSize(widthMeasureSpec);
		h = MeasureSpec.getSize(heightMeasureSpec);
		if (w > h) {
			w = h;
		} else {
			h = w;
		}

		setMeasuredDimension(w, h);
	}
    
	public int getMinimumHeight() {
		
		return getHeight();
	}

	public int getMinimumWidth() {
		
		return getWidth();
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
	}
	
	public int getProgress(){
		return progress;
	}
}
