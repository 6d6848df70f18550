// Stand-in for the SpinKit library's Circle (not served by any registry): a dot going round a circle.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class Circle extends Sprite {

    @Override
    protected void drawFrame(Canvas canvas, Rect bounds, float phase, Paint paint) {
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        double angle = 2 * Math.PI * phase;
        float x = bounds.exactCenterX() + (float) (radius * 0.8f * Math.sin(angle));
        float y = bounds.exactCenterY() - (float) (radius * 0.8f * Math.cos(angle));
        canvas.drawCircle(x, y, radius * 0.2f, paint);
    }
}
