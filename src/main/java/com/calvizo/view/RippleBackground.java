package com.calvizo.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that, while the ripple animation runs, draws rings spreading from its centre
 * behind its children.
 */
public class RippleBackground extends RelativeLayout {

	private static final int RING_COUNT = 3;
	private Paint paint;
	private ValueAnimator animator;
	/** How far the first ring has spread, from 0 (centre) to 1 (edge). */
	private float fraction;

	public RippleBackground(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(3000);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setInterpolator(new LinearInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				fraction = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
	}

	public void startRippleAnimation() {
		if (!animator.isRunning()) {
			animator.start();
		}
	}

	public void stopRippleAnimation() {
		animator.cancel();
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (animator.isRunning()) {
			float max = Math.min(getWidth(), getHeight()) / 2f;
			// The rings are evenly spaced and fade as they grow.
			for (int i = 0; i < RING_COUNT; i++) {
				float f = (fraction + (float) i / RING_COUNT) % 1f;
				paint.setColor(Color.argb((int) (120 * (1 - f)), 0x3f, 0x9f, 0xe0));
				canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * f, paint);
			}
		}
		super.dispatchDraw(canvas);
	}
}
