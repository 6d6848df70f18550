// Stand-in for the SpinKit library's Wave (not served by any registry): five bars whose heights rise and fall in turn.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class Wave extends Sprite {

    private static final int BARS = 5;

    @Override
    protected void drawFrame(Canvas canvas, Rect bounds, float phase, Paint paint) {
        float slot = bounds.width() / (float) BARS;
        for (int i = 0; i < BARS; i++) {
            float wave = 0.5f + 0.5f * (float) Math.sin(2 * Math.PI * (phase - i / 10f));
            float half = bounds.height() * (0.2f + 0.3f * wave);
            float left = bounds.left + i * slot + slot * 0.15f;
            canvas.drawRect(left, bounds.exactCenterY() - half, left + slot * 0.7f, bounds.exactCenterY() + half, paint);
        }
    }
}
