/*
 * Converts raw JSON values into Value trees. wrap parses strings of the form ${path} into a
 * JsonPath and ;{${cond}?then:else} into a ConditionalValue, with nesting, and treats anything
 * else as a constant. wrap, wrapConstant and parsePath share the static, unsynchronized cache
 * keyed by the raw value, so equal inputs reuse one node.
 */
package com.qq.e.dl.expr;

import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 解析表达式，生成操作树
 */
public class Expressions {

  public static final Map<Object, Value> cache = new HashMap<Object, Value>(20);

  public static JsonPath parsePath(String expression) {
    if (expression == null) {
      return null;
    }
    // Keyed by the "${...}" text that wrap parses to this path, so that a plain literal equal to
    // the path text stays a constant. A constant cached under that key is replaced by the path.
    String key = "${" + expression + "}";
    Value instance = cache.get(key);
    if (instance instanceof JsonPath) {
      return (JsonPath) instance;
    }
    JsonPath jsonPath = new JsonPath(expression);
    cache.put(key, jsonPath);
    return jsonPath;
  }

  /**
   * Only strings and numbers are cached; other objects get a fresh constant. A non-constant cached
   * under the same key, such as the JsonPath wrap stored for "${a}", is overwritten.
   */
  public static ConstantValue wrapConstant(Object raw) {
    if (raw == null) {
      return new EmptyValue();
    }
    if (!(raw instanceof String) && !(raw instanceof Number)) {
      return new ConstantValue(raw);
    }
    Value instance = cache.get(raw);
    if (instance instanceof ConstantValue) {
      return (ConstantValue) instance;
    }
    ConstantValue constantValue = new ConstantValue(raw);
    cache.put(raw, constantValue);
    return constantValue;
  }

  /*
  把Json中的值包装为Value：字符串先尝试解析为表达式，否则作为常量
   */
  public static Value wrap(Object raw) {
    if (raw == null) {
      return null;
    }
    // A hit is handed out through copy(), so ConditionalValue state is not shared; on a miss the
    // new node itself is both stored and returned.
    Value instance = cache.get(raw);
    if (instance != null) {
      return instance.copy();
    }

    Value wrapped = null;
    if (raw instanceof String) {
      wrapped = parseExpression((String) raw);
    }
    if (wrapped == null) {
      wrapped = new ConstantValue(raw);
    }
    cache.put(raw, wrapped);
    return wrapped;
  }

  public static Value parseExpression(String expression) {
    if (expression == null) {
      return null;
    }
    int len = expression.length();
    // "${a}" is the shortest expression.
    if (len < 4) {// 太短，不可能是表达式
      return null;
    }
    // operator stack
    Deque<Value> operators = new LinkedList<Value>();
    Deque<Character> scope = new LinkedList<Character>();

    // current is the open bracket kind, modifier the sigil just read, start where the current
    // part's text begins, or null right after a nested expression closed.
    Character current = null;
    Character modifier = null;
    Integer start = null;

    for (int i = 0; i < len; i++) {
      char ch = expression.charAt(i);
      switch (ch) {
        case '$':
        case ';':
          modifier = ch;
          break;
        case '{':
          if (modifier == null) {
            return null;
          }
          start = i + 1;
          if (current != null) {
            scope.offerFirst(current);// entering scope
          }
          current = modifier;
          modifier = null;
          break;
        case '?':
          // start is null here only after a nested expression closed, so the condition must be
          // one: ;{a?b:c} returns null.
          if (start == null && current != null && ';' == current) {
            start = i + 1;
          } else {
            return null;
          }
          break;
        case ':':
          if (current == null || ';' != current) {
            return null;
          }
          // start is null when the then part was a nested expression, already pushed; an empty
          // then part pushes null, making ConditionalValue return the condition itself.
          if (start != null) {
            // 空的部分用null占位
            operators.offerFirst(start == i ? null : wrapConstant(expression.substring(start, i)));
          }
          start = i + 1;
          break;
        case '}':
          if (current == null) {
            return null;
          }
          if ('$' == current) {
            if (start == null || start == i) {
              return null;
            }
            operators.offerFirst(parsePath(expression.substring(start, i)));
          } else if (';' == current) {
            if (start != null) {
              if (start == i) {
                return null;
              }
              operators.offerFirst(wrapConstant(expression.substring(start, i)));
            }
            Value elsePart = operators.pollFirst();
            Value thenPart = operators.pollFirst();
            Value conditionPart = operators.pollFirst();
            if (conditionPart == null || elsePart == null) {
              return null;
            }
            Value conditional = new ConditionalValue(conditionPart, thenPart, elsePart);
            operators.offerFirst(conditional);
          }
          start = null;
          current = scope.pollFirst();// leaving scope
          break;
        // Clearing the sigil means '$' or ';' must be directly followed by '{'.
        default:
          modifier = null;
      }
    }
    // Needs all brackets closed and one node left; text without brackets leaves none, and wrap
    // makes it a constant.
    if (current == null && scope.isEmpty() && operators.size() == 1) {
      return operators.pollFirst();
    }
    return null;
  }

}
