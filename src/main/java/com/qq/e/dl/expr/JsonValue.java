/*
 * Base for values computed per context: each getter resolves against ctx[0] only and converts with
 * ValueConverter, returning 0 or null when no context is given or the result does not convert.
 * toString returns null, so ValueConverter.equals is false for these values and
 * AttributeParser.parseColor reads them as 0.
 */
package com.qq.e.dl.expr;

import org.json.JSONObject;

/**
 * 从JSON取值并转换为基本类型
 */
public abstract class JsonValue extends ValueConverter {

  public abstract Object resolve(JSONObject ctx);

  @Override
  public int getInt(JSONObject... ctx) {
    if (ctx != null && ctx.length > 0) {
      Object raw = resolve(ctx[0]);
      if (raw != null) {
        Integer i = super.toInteger(raw);
        if (i != null) {
          return i;
        }
      }
    }
    return 0;
  }

  @Override
  public int getScaledInt(JSONObject... ctx) {
    if (ctx != null && ctx.length > 0) {
      Object raw = resolve(ctx[0]);
      if (raw != null) {
        Integer i = super.toIntegerScaled(raw);
        if (i != null) {
          return i;
        }
      }
    }
    return 0;
  }

  @Override
  public float getFloat(JSONObject... ctx) {
    if (ctx != null && ctx.length > 0) {
      Object raw = resolve(ctx[0]);
      if (raw != null) {
        Float f = super.toFloat(raw);
        if (f != null) {
          return f;
        }
      }
    }
    return 0.0f;
  }

  @Override
  public Object getRaw(JSONObject... ctx) {
    if (ctx != null && ctx.length > 0) {
      return resolve(ctx[0]);
    }
    return null;
  }

  @Override
  public String toString() {
    return null;
  }
}
