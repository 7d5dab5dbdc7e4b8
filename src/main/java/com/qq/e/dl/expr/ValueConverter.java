/*
 * Shared conversions that return null when raw cannot be converted, leaving each caller to pick
 * its default. Numeric strings are accepted by every numeric conversion, and equality is defined
 * by toString text.
 */
package com.qq.e.dl.expr;

import com.qq.e.dl.util.DimensionUtil;

/**
 * 各基本类型的转换与复用逻辑
 */
public abstract class ValueConverter implements Value {

  public Float toFloat(Object raw) {
    if (raw instanceof Float) {
      return (Float) raw;
    } else if (raw instanceof Number) {
      return ((Number) raw).floatValue();
    } else if (raw instanceof String) {
      try {
        return Float.valueOf((String) raw);
      } catch (NumberFormatException ignored) {
      }
    }
    return null;
  }

  public Integer toInteger(Object raw) {
    if (raw instanceof Integer) {
      return (Integer) raw;
    } else if (raw instanceof Number) {
      return ((Number) raw).intValue();
    } else if (raw instanceof String) {
      try {
        // Parsed as a double then truncated, so "3.9" gives 3 and "1e3" gives 1000.
        return (int) Double.parseDouble((String) raw);
      } catch (NumberFormatException ignored) {
      }
    }
    return null;
  }

  /**
   * Numbers and unsuffixed or 'a' strings go through DimensionUtil.dipToPx; 'b' and 'c' are
   * percentages of screen width and height rounded by adding 0.5, so "50b" on a 1080-pixel-wide
   * screen gives (int)(1080 * 50 / 100.0 + 0.5) = 540; 'd' is already pixels and truncates, so
   * "12.7d" gives 12.
   */
  public Integer toIntegerScaled(Object raw) {
    if (raw instanceof Number) {
      return DimensionUtil.dipToPx(((Number) raw).doubleValue());
    } else if (raw instanceof String) {
      // expression, <positive dip> a, <number_x>b ( 0 - 100%), <number_y>c ( 0 - 100%)
      try {
        String str = (String) raw;
        if (str.endsWith("a")) {
          double value = Double.parseDouble(str.substring(0, str.length() - 1));
          return DimensionUtil.dipToPx(value);
        } else if (str.endsWith("b")) {
          double value = Double.parseDouble(str.substring(0, str.length() - 1));
          return (int) (DimensionUtil.getScreenWidth() * value / 100.0 + 0.5);
        } else if (str.endsWith("c")) {
          double value = Double.parseDouble(str.substring(0, str.length() - 1));
          return (int) (DimensionUtil.getScreenHeight() * value / 100.0 + 0.5);
        } else if (str.endsWith("d")) {
          // 已经是最终像素值了
          double value = Double.parseDouble(str.substring(0, str.length() - 1));
          return (int) value;
        } else {
          return DimensionUtil.dipToPx(Double.parseDouble(str));
        }
      } catch (NumberFormatException ignored) {
      }
    }
    return null;
  }

  public String toText(Object raw) {
    if (raw instanceof String) {
      return (String) raw;
    } else if (raw != null) {
      return String.valueOf(raw);
    }
    return null;
  }

  @Override
  @SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
  public boolean equals(Object obj) {
    // A null toString, as from any JsonValue, makes equals false even against itself.
    if (obj != null) {
      String s = toString();
      if (s != null) {
        return s.equals(obj.toString());
      }
    }
    return false;
  }

}
