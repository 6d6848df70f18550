// Stand-in for the SpinKit library's MultiplePulse (not served by any registry): three staggered circles that grow and fade.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class MultiplePulse extends Sprite {

    @Override
    protected void drawFrame(Canvas canvas, Rect bounds, float phase, Paint paint) {
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        for (int i = 0; i < 3; i++) {
            float p = (phase + i / 3f) % 1f;
            paint.setAlpha((int) (getAlpha() * (1f - p)));
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius * p, paint);
        }
    }
}
