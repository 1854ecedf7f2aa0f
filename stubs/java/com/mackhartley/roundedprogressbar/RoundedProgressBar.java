// Stand-in for RoundedProgressBar (com.mackhartley:roundedprogressbar, not served by any registry):
// a rounded bar filled to a percentage, with the percentage written on it. No animation.
package com.mackhartley.roundedprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RoundedProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private double percentage;
    private int progressColor = Color.rgb(0, 150, 136);
    private int backgroundColor = Color.LTGRAY;

    public RoundedProgressBar(Context context) {
        this(context, null);
    }

    public RoundedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** Fills the bar to percentage (0 to 100; values outside are held at the ends). */
    public void setProgressPercentage(double percentage, boolean shouldAnimate) {
        // shouldAnimate is ignored; the library animates the fill when it is true.
        this.percentage = Math.max(0d, Math.min(100d, percentage));
        invalidate();
    }

    public double getProgressPercentage() {
        return percentage;
    }

    public void setProgressDrawableColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setBackgroundDrawableColor(int color) {
        backgroundColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (percentage > 0) {
            paint.setColor(progressColor);
            rect.set(0, 0, Math.max(getHeight(), (float) (getWidth() * percentage / 100d)), getHeight());
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        paint.setColor(Color.BLACK);
        paint.setTextSize(Math.max(1f, getHeight() * 0.6f));
        canvas.drawText(Math.round(percentage) + "%", getWidth() / 2f,
                getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f, paint);
    }
}
