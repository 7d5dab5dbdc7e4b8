/*
 * Paints a box background in two passes: draw applies the optional corner clip and fills with a
 * linear gradient or a solid color, and drawStroke outlines it. The setters keep the state, and
 * setSolidColor and setGradient return whether the visible fill changed. Both paints are created
 * on first use and then reused.
 */
package com.qq.e.dl.shape;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.qq.e.dl.graphics.ShapeDrawUtil;

public class GradientShape implements ShapeRenderer {
    public Paint fillPaint;
    public Paint strokePaint;
    // [0] colors (int[]), [1] direction (Integer), [2] positions (float[])
    public Object[] gradientParams = null;
    /**
     * Zero, fully transparent, counts as no solid fill.
     */
    public int solidColor = 0;
    public int[] cornerRadii = null;
    public int strokeWidth = 0;
    public int strokeColor = Color.BLACK;

    public boolean setSolidColor(int solidColor) {
        if (solidColor != this.solidColor) {
            this.solidColor = solidColor;
            // A gradient takes precedence over the solid color, so a color change shows only when
            // no gradient is set.
            return gradientParams == null;
        }
        return false;
    }

    public boolean setGradient(Object[] params) {
        // Arrays are compared by reference, so an equal but new array still reports a change.
        if (params != gradientParams) {
            gradientParams = params;
            return true;
        }
        return false;
    }

    public void setRadii(int[] cornerRadii) {
        this.cornerRadii = cornerRadii;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public boolean hasContent() {
        return solidColor != 0 || strokeWidth != 0 || cornerRadii != null || gradientParams != null;
    }

    @Override
    public void draw(Canvas canvas, int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }

        // The clip is applied before the early return below, so it confines the caller's later
        // drawing even without a fill.
        if (cornerRadii != null) {
            ShapeDrawUtil.clipShape(canvas, width, height, strokeWidth, cornerRadii);
        }
        if (gradientParams == null && solidColor == 0) {
            return;
        }
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
        }
        if (gradientParams != null) {
            float startX, startY;
            float endX, endY;
            startX = 0;
            startY = 0;
            endX = 0;
            endY = height;
            // Direction 1 runs left to right, 2 top-left to bottom-right, 3 top-right to
            // bottom-left, and any other value top to bottom.
            switch ((int) gradientParams[1]) {
                case 1:
                    endX = width;
                    endY = 0;
                    break;
                case 2:
                    endX = width;
                    endY = height;
                    break;
                case 3:
                    startX = width;
                    endX = 0;
                    endY = height;
            }
            // A null positions array spaces the colors evenly.
            LinearGradient gradient = new LinearGradient(
                    startX, startY, endX, endY,
                    (int[]) gradientParams[0], (float[]) gradientParams[2], Shader.TileMode.CLAMP);
            fillPaint.setShader(gradient);
        } else {
            // The shader is cleared so a previous gradient cannot override the solid color.
            fillPaint.setShader(null);
            fillPaint.setColor(solidColor);
        }
        ShapeDrawUtil.fillShape(canvas, fillPaint, width, height, strokeWidth, cornerRadii);
    }

    @Override
    public void drawStroke(Canvas canvas, int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        if (strokeWidth <= 0) {
            return;
        }
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
        }
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(strokeColor);

        ShapeDrawUtil.strokeShape(canvas, strokePaint, width, height, strokeWidth, cornerRadii);
    }

}
