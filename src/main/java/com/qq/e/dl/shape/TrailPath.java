/*
 * Draws the finger's movement as a stroked line; create builds one only when "tvt" is non-zero.
 * The constructor sets a dash pattern from "tvd" or else round caps and joins, plus the width from
 * "tvs" and the color from "tvc". onDown starts the path and onMove extends it and redraws, both
 * only for type 1. The line appears only in drawStroke.
 */
package com.qq.e.dl.shape;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.qq.e.dl.expr.ColorUtil;
import com.qq.e.dl.expr.ExprParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrailPath implements ShapeRenderer {

    public static TrailPath create(JSONObject style) {
        int tvt = style.optInt("tvt", TRAIL_TYPE_NONE);
        if (tvt == TRAIL_TYPE_NONE) {
            return null;
        }
        return new TrailPath(tvt, style);
    }

    private final static int TRAIL_TYPE_NONE = 0;
    private final static int TRAIL_TYPE_DRAW_LINE = 1;

    public final Path path;
    public final Paint paint;
    public final int type;
    public final int fadeOut;

    public TrailPath(int type, JSONObject style) {
        this.type = type;

        this.fadeOut = style.optInt("tvfo", 0);
        this.path = new Path();
        this.paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);

        JSONArray tvd = style.optJSONArray("tvd");
        int tvdLen;
        if (tvd != null && (tvdLen = tvd.length()) > 0) {
            // dash intervals come in on/off pairs
            if (tvdLen % 2 != 0) {
                // DashPathEffect needs an even count, so an odd one is rounded up; the extra index
                // lies past the end of tvd.
                tvdLen++;
            }
            float[] tvda = new float[tvdLen];
            for (int i = 0; i < tvdLen; i++) {
                tvda[i] = ExprParser.parse(tvd.opt(i)).intValue(new JSONObject[0]);
            }
            paint.setPathEffect(new DashPathEffect(tvda, 0));
        } else {
            // Without dashes, round caps and joins smooth the line's ends and corners.
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }
        Object o = style.opt("tvs");
        if (o != null) {
            paint.setStrokeWidth(ExprParser.parse(o).intValue(new JSONObject[0]));
        }
        String tvc = style.optString("tvc");
        if (!TextUtils.isEmpty(tvc)) {
            paint.setColor(ColorUtil.toColor(ExprParser.parse((Object) tvc)));
        }
    }

    public void onDown(View view, MotionEvent event) {
        if (type == TRAIL_TYPE_DRAW_LINE) {
            path.moveTo(event.getX(), event.getY());
        }
    }

    public void onMove(View view, MotionEvent event) {
        if (type == TRAIL_TYPE_DRAW_LINE) {
            path.lineTo(event.getX(), event.getY());
            view.invalidate();
        }
    }


    public void onUp(View view, MotionEvent event) {
        // A fadeOut of -1 keeps the trail after release; any other value clears it.
        if (-1 == fadeOut) {
            return;
        }
        path.reset();
        view.invalidate();
    }

    @Override
    public void draw(Canvas canvas, int width, int height) {
    }

    @Override
    public void drawStroke(Canvas canvas, int width, int height) {
        if (type == TRAIL_TYPE_DRAW_LINE) {
            canvas.drawPath(path, paint);
        }
    }

}
