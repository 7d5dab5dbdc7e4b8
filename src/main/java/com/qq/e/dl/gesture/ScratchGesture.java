/*
 * Scratch-card gesture: every touch point marks one cell of a grid over the view and adds a circle
 * to a path. draw clips that path out of the canvas, so whatever is drawn afterwards leaves the
 * scratched circles empty. Completion is decided by the share of marked cells against threshold,
 * checked on release and also on each move when autoCheck is set. The grid is sized lazily on the
 * first down and rebuilt after applyStyle clears it, so progress restarts from zero then.
 */
package com.qq.e.dl.gesture;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.view.MotionEvent;
import android.view.View;

import com.qq.e.dl.expr.ExprParser;
import com.qq.e.dl.shape.ShapeRenderer;
import com.qq.e.lib.util.BitArray;

import org.json.JSONObject;

public class ScratchGesture implements GestureHandler, ShapeRenderer {
    public final boolean autoCheck;
    /**
     * Percentage of cells that must be marked to complete, from "et".
     */
    public final int threshold;
    public final int radius;
    /**
     * Styles from "ers" and "erf"; a value of 1 clears the scratch when the gesture completes or,
     * respectively, when it is released incomplete.
     */
    public final int completeStyle;
    public final int progressStyle;
    public final GestureConfig config;
    public final int cellSize;
    public final Path path = new Path();

    /**
     * Zero means the grid must be built on the next down.
     */
    public int cols;
    public int rows;
    public int viewWidth;
    public int viewHeight;
    public BitArray buffer;

    public ScratchGesture(GestureConfig config) {
        this.config = config;
        JSONObject json = config.json;
        if (json != null && json.length() > 0) {
            this.autoCheck = json.optInt("dm") == 1;
            this.threshold = json.optInt("et");
            this.radius = ExprParser.parse(json.opt("er")).intValue(new JSONObject[0]);
            // A zero radius still gets cells of one pixel, so the divisions in onDown and markCell
            // never divide by zero.
            this.cellSize = Math.max(radius * 2, 1);
            this.completeStyle = json.optInt("ers", 0);
            this.progressStyle = json.optInt("erf", 0);
        } else {
            this.autoCheck = false;
            this.threshold = 0;
            this.radius = 0;
            this.cellSize = 1;
            this.completeStyle = 0;
            this.progressStyle = 0;
        }
    }

    @Override
    public Boolean onDown(View view, MotionEvent event, PointF down) {
        float x = event.getX();
        float y = event.getY();
        if (cols <= 0) {
            viewWidth = view.getWidth();
            viewHeight = view.getHeight();
            // Partial cells round up: a 100 px wide view with 30 px cells gets 4 columns.
            cols = (int) Math.ceil(viewWidth * 1.0 / cellSize);
            rows = (int) Math.ceil(viewHeight * 1.0 / cellSize);
            buffer = new BitArray(cols * rows);
        }
        markCell(x, y);
        path.addCircle(x, y, radius, Path.Direction.CW);
        view.invalidate();
        return null;
    }

    @Override
    public void draw(Canvas canvas, int width, int height) {
        if (!path.isEmpty()) {
            canvas.clipPath(path, Region.Op.DIFFERENCE);
        }
    }

    @Override
    public void drawStroke(Canvas canvas, int width, int height) {
    }

    private boolean applyStyle(boolean complete, View view) {
        boolean clear = (complete ? completeStyle : progressStyle) == 1;
        if (clear) {
            path.reset();
            view.invalidate();
            // Resetting cols makes the next down rebuild the grid with a fresh buffer.
            cols = 0;
        }
        return clear;
    }

    @Override
    public Boolean onUp(View view, MotionEvent event, PointF down, PointF up) {
        boolean complete = isRevealed();
        applyStyle(complete, view);
        return complete ? Boolean.TRUE : null;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public GestureConfig getConfig() {
        return config;
    }

    @Override
    public ShapeRenderer getRenderer() {
        return this;
    }

    @Override
    public Boolean onMove(View view, MotionEvent event, PointF down, PointF up) {
        float x = event.getX();
        float y = event.getY();
        // Moves outside the view are ignored: nothing is marked or drawn.
        if (x < 0 || x > viewWidth || y < 0 || y > viewHeight) {
            return null;
        }
        markCell(x, y);
        boolean complete = false;
        if (autoCheck) {
            complete = isRevealed();
        }
        boolean cleared = false;
        if (complete) {
            cleared = applyStyle(true, view);
        }
        // Once cleared, the current point is not drawn, so the reset path stays empty.
        if (!cleared) {
            path.addCircle(x, y, radius, Path.Direction.CW);
            view.invalidate();
        }
        return complete ? Boolean.TRUE : null;
    }

    // marks the grid cell under the point as scratched
    private void markCell(float x, float y) {
        // Points at or past an edge go to the outermost cell, so the index stays within the grid.
        int col = x <= 0 ? 0 : (x >= viewWidth ? cols - 1 : ((int) x) / cellSize);
        int row = y <= 0 ? 0 : (y >= viewHeight ? rows - 1 : ((int) y) / cellSize);
        // Cells are stored column by column: with 5 rows, column 2 row 3 is bit 13.
        int cell = col * rows + row;
        buffer.set(cell, true);
    }

    private boolean isRevealed() {
        // Integer division truncates, so 34.9 percent counts as 34; a threshold of 0 completes on
        // the first check.
        int percent = buffer.cardinality() * 100 / buffer.size();
        return percent >= threshold;
    }

}
