/*
 * Null-valued constant that answers 0, null or an empty string directly, bypassing ConstantValue's
 * caches; Expressions.wrapConstant returns a new one for null input.
 */
package com.qq.e.dl.expr;

import org.json.JSONObject;

/**
 * 空值。方便不需要判断是否为null
 */
public class EmptyValue extends ConstantValue {
  public EmptyValue() {
    super(null);
  }

  @Override
  public int getInt(JSONObject... ctx) {
    return 0;
  }

  @Override
  public int getScaledInt(JSONObject... ctx) {
    return 0;
  }

  @Override
  public Object getRaw(JSONObject... ctx) {
    return null;
  }

  @Override
  public float getFloat(JSONObject... ctx) {
    return 0;
  }

  @Override
  public String toString() {
    return "";
  }

}
