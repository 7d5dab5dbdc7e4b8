/*
 * Turns attribute Values into drawing data: four-entry pixel quads, colour ints, gradient
 * descriptors and Gravity masks. Values are read without a context, so path or conditional Values
 * give null or 0 here and constants are what yield data.
 */
package com.qq.e.dl.expr;

import android.graphics.Color;
import android.view.Gravity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * 从属性JsonValue中取出类型
 */
public class AttributeParser {

  /**
   * bits中每一位对应的Gravity值
   */
  public static final int[] bitFlags = new int[]{

      Gravity.TOP, // 48
      Gravity.BOTTOM, // 80

      Gravity.LEFT, // 3
      Gravity.RIGHT, // 5

      Gravity.CENTER_VERTICAL, // 16
      Gravity.CENTER_HORIZONTAL, // 1
  };

  /**
   * Six flags, so toBitMask reads at most the low six bits.
   */
  public static final int bitCount = bitFlags.length;

  /**
   * Shared by all parseColor calls and never cleared here, so it keeps every distinct colour text
   * parsed.
   */
  public static final Map<String, Integer> colorCache = new HashMap<String, Integer>();

  /**
   * 对负数做了过滤
   */
  public static int[] parseQuad(Value radius) {
    // A scalar fills all four entries; an array fills them from its first four elements. Entries
    // scaling to 0 or less stay 0, and null is returned when none is positive, e.g. for [0, -3].
    int[] result;
    boolean isEmptyQuad = true;
    if (radius.getRaw() instanceof JSONArray) {
      JSONArray list = (JSONArray) radius.getRaw();// list length should be limited to 4
      int len = Math.min(4, list.length());
      result = new int[4];
      for (int i = 0; i < len; i++) {
        int n = Expressions.wrapConstant(list.opt(i)).getScaledInt();
        if (n > 0) {
          result[i] = n;
          isEmptyQuad = false;
        }
      }
    } else {
      int all = radius.getScaledInt();
      result = new int[4];
      if (all > 0) {
        result[0] = result[1] = result[2] = result[3] = all;
        isEmptyQuad = false;
      }
    }
    return isEmptyQuad ? null : result;
  }

  /**
   * Looks the text up in colorCache and, on a miss, parses it with Color.parseColor and stores it.
   * A null text, as every JsonValue returns, gives 0.
   */
  public static int parseColor(Value color) {
    int colorInt = 0;
    Integer parsed = null;
    String colorString = color.toString();
    if (colorString instanceof String) {
      if (colorCache.size() > 0) {
        parsed = colorCache.get(colorString);
        if (parsed == null) {
          parsed = Color.parseColor(colorString);
          colorCache.put(colorString, parsed);
        }
      } else {
        parsed = Color.parseColor(colorString);
        colorCache.put(colorString, parsed);
      }
    }
    if (parsed != null) {
      colorInt = parsed;
    }
    return colorInt;
  }

  /**
   * Colours need at least two entries, and a missing one returns null; orientation uses optInt, so
   * an absent one becomes 0. Positions survive only with one per colour, all in [0, 1]: [0, 0.5]
   * gives {0f, 0.5f}, while [0, 1.5] gives null.
   */
  public static Object[] parseGradient(Value color) {
    Object o = color.getRaw();
    // 格式：[颜色数组, 方向, 位置数组(可选)]
    if (o instanceof JSONArray) {
      JSONArray jsonArray = (JSONArray) o;
      int len = jsonArray.length();
      if (len >= 2) {
        JSONArray colorsArray = jsonArray.optJSONArray(0);
        if (colorsArray != null) {
          int colors_len = colorsArray.length();
          if (colors_len >= 2) {
            int[] colors = new int[colors_len];
            for (int i = 0; i < colors_len; i++) {
              Object colorObject = colorsArray.opt(i);
              if (colorObject == null) {
                return null;
              }
              colors[i] = AttributeParser.parseColor(Expressions.wrapConstant(colorObject));
            }
            // 强转值为int类型

            int orientation = jsonArray.optInt(1);
            float[] position = null;
            JSONArray positionArray = jsonArray.optJSONArray(2);
            int position_len = positionArray == null ? 0 : positionArray.length();
            if (position_len != 0 && position_len == colors_len) {
              position = new float[position_len];
            }

            if (position != null) {
              for (int i = 0; i < position_len; i++) {
                double doubleX = positionArray.optDouble(i);
                if (doubleX > 1.0 || doubleX < 0.0) {
                  // 值越界,忽略

                  return new Object[]{colors, orientation, null};
                }
                position[i] = (float) doubleX;
              }
            }
            return new Object[]{colors, orientation, position};
          }
        }
      }
    }
    return null;
  }

  /**
   * Bit i selects bitFlags[i]: 5 (binary 101) gives TOP | LEFT = 48 | 3 = 51; zero or negative
   * input gives 0.
   */
  public static int toBitMask(Value bits) {
    int value = bits.getInt();
    int mask = 0;

    for (int i = 0; value > 0 && i < bitCount; i++, value >>= 1) {
      if ((value & 1) > 0) {
        mask |= bitFlags[i];
      }
    }
    return mask;
  }
}
