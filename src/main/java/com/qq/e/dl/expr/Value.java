/*
 * Getters take varargs so constants can be read with no context, while JsonValue subclasses read
 * only the first context.
 */
package com.qq.e.dl.expr;

import org.json.JSONObject;

/**
 * 各种数据类型的描述，支持从JSON和其它数据源取值。
 *
 * 实现可能会对取出来的值缓存，如果数据源是变化的，调用时传入context。
 * 表达式描述已经解析好常量类型的值，可以忽略context。
 *
 * 表达式支持组合嵌套，一些表达式还可能封装另一些表达式，并在此基础上进行一些处理。
 * 这时如果多个表达式处理同一段描述，这段描述可能被解析成不同的对象。
 * 如果实现对取值有缓存，应该在`copy`中重置本次缓存，以避免这类错误。
 */
public interface Value {

  int getInt(JSONObject... ctx);

  int getScaledInt(JSONObject... ctx);

  float getFloat(JSONObject... ctx);

  Object getRaw(JSONObject... ctx);

  Value copy();

}
