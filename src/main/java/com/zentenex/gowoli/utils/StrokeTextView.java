/*
 * Outlined text view: onDraw first paints the text with a white, 10-pixel stroke paint, then lets
 * TextView draw its normal fill on top of it. A second TextView is kept in step, receiving the
 * same layout params, text, typeface, measure specs and layout bounds, but it is never drawn. The
 * typeface for both views and the stroke paint is loaded from the app's assets on every measure
 * and every draw.
 */
package com.zentenex.gowoli.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

public class StrokeTextView extends TextView {

    private Context m_con;
    private TextPaint paintOutline;
    private TextView outlineTextView = null;

    public StrokeTextView(Context context) {
        super(context);
        outlineTextView = new TextView(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlineTextView = new TextView(context, attrs);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        outlineTextView = new TextView(context, attrs, defStyle);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        outlineTextView.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/PingFang-Heavy.ttf");
        CharSequence sequenceText = outlineTextView.getText();
        // The copy is updated only when its text differs from this view's, so repeated measures
        // with unchanged text skip setText, setTypeface and the redraw request.
        if (sequenceText == null || !sequenceText.equals(getText())) {
            outlineTextView.setText(this.getText());
            outlineTextView.setTypeface(typeface);
            setTypeface(typeface);
            postInvalidate(); // 很重要可以让TextView显示出来
        }
        outlineTextView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        outlineTextView.layout(left, top, right, bottom);

    }

    /**
     * 显示空心字体的关键方法
     *
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/PingFang-Heavy.ttf");
        if (paintOutline == null) {
            paintOutline = new TextPaint();
        }
        TextPaint tp = getPaint(); // 获得TextView的画笔
        paintOutline.setTextSize(tp.getTextSize()); // 获得TextView的字体大小
        paintOutline.setTypeface(typeface);
        paintOutline.setFlags(tp.getFlags()); // 设置画笔
        paintOutline.setAlpha(tp.getAlpha());
        paintOutline.setStyle(Paint.Style.STROKE); // 设置画笔类型
        paintOutline.setColor(Color.parseColor("#ffffff")); // 设置画笔颜色
        paintOutline.setStrokeWidth(10f);
        String displayText = this.getText().toString();
        // x is computed from the full view width, e.g. width 300 with text measuring 200 starts
        // the outline at (300 - 200) / 2 = 50; y reuses this view's baseline so the outline lines
        // up with the fill.
        canvas.drawText(displayText,
                (this.getWidth() - paintOutline.measureText(displayText)) / 2f,
                this.getBaseline(), paintOutline); // 绘制边缘文本

        // Drawing the fill after the outline puts the normal glyphs over the inner half of the
        // 10-pixel stroke, leaving only the outer rim visible.
        super.onDraw(canvas);
    }

}
