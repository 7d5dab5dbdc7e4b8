/*
 * Wraps a fixed raw value and memoizes each conversion in a nullable field on first use, storing 0
 * when conversion fails so it is not retried. The scaled int has separate portrait and landscape
 * slots, chosen by DimensionUtil.isLandscape(), since percentage and dip results depend on the
 * screen. copy returns this, so all holders of one instance share its caches.
 */
package com.qq.e.dl.expr;

import com.qq.e.dl.util.DimensionUtil;

import org.json.JSONObject;

/**
 * 常量类型
 */
public class ConstantValue extends ValueConverter {

  public final Object value;
  public Float cachedFloat;
  public Integer cachedInt;
  public String cachedString;

  public Integer portraitValue;
  public Integer landscapeValue;

  public ConstantValue(Object raw) {
    this.value = raw;
  }

  @Override
  public int getInt(JSONObject... ctx) {
    if (cachedInt == null) {
      Integer i = super.toInteger(value);
      cachedInt = (i == null ? 0 : i);
    }
    return cachedInt;
  }

  @Override
  public int getScaledInt(JSONObject... ctx) {
    // 横竖屏分别缓存
    if (DimensionUtil.isLandscape()) {
      if (landscapeValue == null) {
        Integer i = super.toIntegerScaled(value);
        landscapeValue = i != null ? i : 0;
      }
      return landscapeValue;
    } else {
      if (portraitValue == null) {
        Integer i = super.toIntegerScaled(value);
        portraitValue = i != null ? i : 0;
      }
      return portraitValue;
    }
  }

  @Override
  public float getFloat(JSONObject... ctx) {
    if (cachedFloat == null) {
      Float f = super.toFloat(value);
      cachedFloat = (f == null ? 0f : f);
    }
    return cachedFloat;
  }

  @Override
  public Object getRaw(JSONObject... ctx) {
    return value;
  }

  @Override
  public String toString() {
    if (cachedString == null) {
      // For a null value toText gives null, so the cache never fills and this recomputes on each
      // call.
      cachedString = super.toText(value);
    }
    return cachedString;
  }

  @Override
  public Value copy() {
    return this;// this instance is immutable
  }

}
