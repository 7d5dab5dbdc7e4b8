/*
 * Span that redraws its text range at an optional fixed size given in density-independent units
 * and centers it vertically in the line. It measures the width with the same adjusted paint, so
 * layout and drawing agree.
 */
package app.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

/**
 * 解决自定义字体文本垂直对齐
 */
public class FixedTextSizeSpan extends ReplacementSpan {
    /**
     * 置字体大小，-1表示不设置字体大小
     */
    public int textSize = -1;

    /**
     * The size is in dp and is scaled by the paint's density when used; pass -1 to keep the
     * paint's own size.
     */
    public FixedTextSizeSpan(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // Works on a copy so the size change does not leak into the shared paint used for the rest
        // of the text.
        TextPaint targetPaint = new TextPaint(paint);
        // 设置字体大小
        if (textSize != -1) {
            targetPaint.setTextSize(textSize * targetPaint.density);
        }
        Paint.FontMetricsInt fontMetrics = targetPaint.getFontMetricsInt();
        // 计算y居于view的中轴线（Canvas.drawText 的y表示坐标的baseline）
        int centerY = (y + y + fontMetrics.ascent + fontMetrics.descent) / 2;
        // 计算y与view的中轴线偏移量
        int offset = (top + bottom) / 2 - centerY;
        // y加上偏移量后就是文字居中的坐标
        canvas.drawText(text, start, end, x, y + offset, targetPaint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        TextPaint targetPaint = new TextPaint(paint);
        // 设置字体大小
        if (textSize != -1) {
            targetPaint.setTextSize(textSize * targetPaint.density);
        }
        // The width is truncated to an int, and the fontMetricsInt argument is left untouched, so
        // line height comes from the surrounding text's paint.
        return (int) targetPaint.measureText(text, start, end);
    }
}
