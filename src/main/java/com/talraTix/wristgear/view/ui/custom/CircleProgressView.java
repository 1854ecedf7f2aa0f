/*
 * The setters store a value and call invalidate. onDraw recomputes the square arc area on every
 * draw from the current stroke widths and view size. It then draws the full background ring, the
 * clamped progress arc over it, and the time text centred in the ring.
 */
package com.talraTix.wristgear.view.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress ring: a background ring, an arc from the top clockwise for progress / maxValue, and
 * the progress in the centre as hours and minutes (progress is in minutes, e.g. 450 shows
 * "7h 30m").
 */
public class CircleProgressView extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcArea = new RectF();

    /**
     * In minutes and not clamped: a value above maxValue fills the ring, while the text still
     * shows the full value.
     */
    private float progress;
    /**
     * Zero or a negative value draws no progress arc.
     */
    private int maxValue = 100;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default stroke widths and text size are in dp and converted here; the width setters
        // below take raw pixels.
        float density = getResources().getDisplayMetrics().density;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setColor(Color.LTGRAY);
        backgroundPaint.setStrokeWidth(8 * density);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.rgb(0x39, 0x49, 0xAB));
        progressPaint.setStrokeWidth(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(18 * density);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    /** Width of the progress arc, in pixels. */
    public void setStrokeWidthDimension(int width) {
        progressPaint.setStrokeWidth(width);
        invalidate();
    }

    /** Width of the background ring, in pixels. */
    public void setBackgroundWidth(int width) {
        backgroundPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by half the thicker stroke so neither ring is cut off at the view's edge; for
        // example, 12 dp and 8 dp at density 2 give 12 px.
        float inset = Math.max(progressPaint.getStrokeWidth(), backgroundPaint.getStrokeWidth()) / 2f;
        float size = Math.min(getWidth(), getHeight());
        // Centres the largest square in the view; a 300x200 view gives size 200 and left 50 plus
        // the inset.
        float left = (getWidth() - size) / 2f + inset;
        float top = (getHeight() - size) / 2f + inset;
        arcArea.set(left, top, left + size - 2 * inset, top + size - 2 * inset);

        canvas.drawArc(arcArea, 0, 360, false, backgroundPaint);
        // For example, progress 450 with maxValue 600 gives 0.75, a 270° sweep; the result is
        // clamped to 0..1.
        float fraction = maxValue > 0 ? Math.max(0f, Math.min(1f, progress / maxValue)) : 0f;
        // -90° is the top, since 0° points right and positive angles run clockwise.
        canvas.drawArc(arcArea, -90, 360 * fraction, false, progressPaint);

        // Rounded to whole minutes, so 89.6 shows 1h 30m.
        int minutes = Math.round(progress);
        String text = minutes / 60 + "h " + minutes % 60 + "m";
        // Shifts the baseline by the midpoint of ascent (negative) and descent so the text sits
        // vertically centred on the ring.
        float baseline = arcArea.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, arcArea.centerX(), baseline, textPaint);
    }
}
