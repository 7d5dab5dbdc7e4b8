/*
 * Evaluates a ternary built by Expressions.parseExpression: the condition's raw value is tested
 * against the context, and false, JSONObject.NULL, an empty string, collection, map or JSONArray
 * select the else branch. Numeric getters come from JsonValue through resolve. The evaluated flag
 * is per-instance state, which copy resets by building a new node.
 */
package com.qq.e.dl.expr;

import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 实现三目表达式功能
 */
public class ConditionalValue extends JsonValue {

  public final Value condition;
  public final Value thenValue;
  public final Value elseValue;

  public boolean evaluated;

  public ConditionalValue(Value condition, Value thenValue, Value elseValue) {
    this.condition = condition;
    this.thenValue = thenValue;
    this.elseValue = elseValue;
  }

  private boolean isEmptyValue(Object checker) {
    if (checker instanceof Boolean) {
      return !((Boolean) checker).booleanValue();
    } else if (checker instanceof String) {
      return ((String) checker).length() == 0;
    } else if (checker instanceof Collection<?>) {
      return ((Collection<?>) checker).isEmpty();
    } else if (checker instanceof Map<?, ?>) {
      return ((Map<?, ?>) checker).isEmpty();
    } else if (checker instanceof JSONArray) {
      return ((JSONArray) checker).length() == 0;
    } else {
      //非Boolean、String、Collection、Map、JSONArray都不算
      return false;
    }
  }

  @Override
  public Value copy() {
    // thenValue may be null from the '?:' form; parseExpression never builds one with a null
    // condition or else.
    return new ConditionalValue(
        condition.copy(),
        thenValue == null ? null : thenValue.copy(),
        elseValue.copy());
  }

  @Override
  public Object resolve(JSONObject ctx) {
    // A missing path yields Java null, which is neither JSONObject.NULL nor empty, so it takes the
    // then branch; numbers, including 0, also count as true.
    Object checker = condition.getRaw(ctx);
    boolean isNull = JSONObject.NULL.equals(checker);
    boolean isEmptyValue = isEmptyValue(checker);
    Object newRaw;

    if (isNull || isEmptyValue) {
      //条件为NULL且已求值过时返回null，否则取else的值
      if (isNull && evaluated) {
        newRaw = null;
      } else {
        newRaw = elseValue.getRaw(ctx);
      }
    } else {
      //条件成立时取thenValue的值，thenValue不存在时返回条件本身的值
      newRaw = thenValue != null ? thenValue.getRaw(ctx) : checker;
    }
    evaluated = true;
    return newRaw;
  }

}
