// Stand-in for the SpinKit library's Sprite (not served by any registry): a drawable that repeats a 0..1 phase and redraws itself.
package com.github.ybq.android.spinkit.sprite;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * A 1200 ms linear animator repeats a 0..1 phase forever, and each update stores the phase and
 * redraws. draw resets the paint alpha, then passes the bounds, phase and paint to the subclass's
 * drawFrame. Showing the drawable starts the animator, and hiding it cancels it. Intrinsic size is
 * 48 dp square.
 */
public abstract class Sprite extends Drawable implements Animatable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float phase;
    private int alpha = 255;

    protected Sprite() {
        paint.setColor(0xFF607D8B);
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
    }

    /** Draws one frame of the shape inside bounds; paint's alpha is reset to getAlpha() before each call. */
    protected abstract void drawFrame(Canvas canvas, Rect bounds, float phase, Paint paint);

    @Override
    public void draw(Canvas canvas) {
        paint.setAlpha(alpha);
        drawFrame(canvas, getBounds(), phase, paint);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (visible) {
            start();
        } else {
            stop();
        }
        return changed;
    }

    @Override
    public void start() {
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) (48 * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    public int getIntrinsicHeight() {
        return getIntrinsicWidth();
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
