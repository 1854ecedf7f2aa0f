// Stand-in for SeekArc (com.triggertrap:seekarc, not served by any registry): an arc that shows a
// progress from 0 to 100. Angles are in degrees from the top, clockwise: the track runs from the
// start angle through the sweep angle, and the progress covers its share of the track.
package com.triggertrap.seekarc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SeekArc extends View {

    public interface OnSeekArcChangeListener {
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }

    private static final int MAX = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private int startAngle;
    private int sweepAngle = 360;
    private int progressColor = Color.rgb(0, 150, 136);
    private final int arcColor = Color.LTGRAY;

    public SeekArc(Context context) {
        this(context, null);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Progress from 0 to 100; values outside are held at the ends. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setStartAngle(int angle) {
        startAngle = angle;
        invalidate();
    }

    public void setSweepAngle(int angle) {
        sweepAngle = angle;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = 6 * getResources().getDisplayMetrics().density;
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        oval.set(left, top, left + size, top + size);
        paint.setStrokeWidth(stroke);
        paint.setColor(arcColor);
        canvas.drawArc(oval, startAngle - 90, sweepAngle, false, paint);
        if (progress > 0) {
            paint.setColor(progressColor);
            canvas.drawArc(oval, startAngle - 90, sweepAngle * progress / (float) MAX, false, paint);
        }
    }
}
