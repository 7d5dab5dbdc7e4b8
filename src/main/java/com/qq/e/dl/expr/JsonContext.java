/*
 * Holds one process-wide JSONObject that JsonPath searches when a path is missing from the given
 * context; put ignores any value the JSONObject rejects.
 */
package com.qq.e.dl.expr;

import org.json.JSONObject;

/**
 * 根Context，最基础的json对象
 */
public class JsonContext {

  public static final JSONObject root = new JSONObject();

  public static JSONObject getRoot() {
    return root;
  }

  public static void put(String key, Object value) {
    try {
      root.put(key, value);
    } catch (Exception ignored) {
    }
  }

}
