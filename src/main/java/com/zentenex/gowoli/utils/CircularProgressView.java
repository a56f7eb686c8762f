/*
 * Draws a ring-shaped progress indicator. The constructor sets up two stroke paints 3 dp wide.
 * onSizeChanged fits a square, inset by half a stroke, into the padded area and rebuilds the
 * gradient for it. onDraw paints the full track, then the progress arc over it. Setters clamp or
 * restyle, then call invalidate to redraw.
 */
package com.zentenex.gowoli.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * A progress ring: a full background ring with an arc over it from 12 o'clock, clockwise, for
 * progress 0..100. The arc runs in a gradient between two colours.
 */
public class CircularProgressView extends View {
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Ring bounds, written by onSizeChanged and read by onDraw and updateShader; empty until the
     * view is first sized.
     */
    private final RectF rect = new RectF();
    private int progress;
    /**
     * Both ends start as the same colour, so the arc is solid until setProgColor sets two
     * different ones.
     */
    private int startColor = 0xFF4B79D1, endColor = 0xFF4B79D1;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 3 dp converted to pixels: at density 2.0 the stroke is 6 px.
        float width = 3 * getResources().getDisplayMetrics().density;
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(width);
        backPaint.setColor(0xFFE5E5E5);
        progPaint.setStyle(Paint.Style.STROKE);
        progPaint.setStrokeWidth(width);
        progPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setProgress(int progress) {
        // Clamped to 0..100, so 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setBackColor(@ColorRes int color) {
        backPaint.setColor(ContextCompat.getColor(getContext(), color));
        invalidate();
    }

    public void setProgColor(@ColorRes int startColor, @ColorRes int endColor) {
        this.startColor = ContextCompat.getColor(getContext(), startColor);
        this.endColor = ContextCompat.getColor(getContext(), endColor);
        // The gradient spans rect, so it must be rebuilt; before the first layout rect is empty,
        // and onSizeChanged rebuilds it again.
        updateShader();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The stroke is centred on the rect's edge, so insetting by half its width keeps the whole
        // stroke inside the view.
        float inset = backPaint.getStrokeWidth() / 2;
        // Example: w=200, h=100 with no padding gives size 100, left 50 and top 0, so the ring is
        // centred horizontally.
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2;
        rect.set(left + inset, top + inset, left + size - inset, top + size - inset);
        updateShader();
    }

    private void updateShader() {
        progPaint.setShader(new LinearGradient(rect.left, rect.top, rect.right, rect.bottom,
                startColor, endColor, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(rect, 0, 360, false, backPaint);
        // The sweep is 3.6 degrees per point, computed in float: progress 25 gives 90 degrees and
        // 33 gives 118.8.
        canvas.drawArc(rect, -90, 360f * progress / 100, false, progPaint);
    }
}
