/*
 * Parses a path once into key and index segments and resolves it by walking the context, then the
 * JsonContext root if the walk finds nothing. For example "a.b[0].c" splits on '.' and '[' into a,
 * b, 0], c, giving key a, key b, index 0, key c. A non-integer index such as x] makes segments
 * null, after which resolve always returns null.
 */
package com.qq.e.dl.expr;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 按路径从JSON中取值，例如 a.b[0].c
 */
public class JsonPath extends JsonValue {

  public final List<PathSegment> segments;

  public JsonPath(String path) {
    this.segments = parse(path);
  }

  private List<JsonPath.PathSegment> parse(String exp) {
    String[] segs = exp.trim().split("\\.|\\[");
    if (segs == null || segs.length <= 0) {
      return null;
    }
    List<JsonPath.PathSegment> segments = new ArrayList<PathSegment>(segs.length);
    for (String s : segs) {
      String key = s.trim();
      if (!TextUtils.isEmpty(key)) {
        if (key.endsWith("]")) {
          try {
            int i = Integer.parseInt(key.substring(0, key.length() - 1));
            segments.add(new PathSegment(i));
          } catch (NumberFormatException e) {
            return null;
          }
        } else {
          segments.add(new PathSegment(key));
        }
      }
    }
    return segments;
  }

  @Override
  public Object resolve(JSONObject ctx) {
    Object o = null;
    // An empty or null context returns null without consulting the root.
    if (ctx != null && ctx.length() > 0 && segments != null && segments.size() > 0) {
      o = walk(ctx);
      // 取不到时再从全局context里取一次
      if (o == null) {
        o = walk(JsonContext.getRoot());
      }
    }
    return o;
  }

  private Object walk(JSONObject ctx) {
    Object o = ctx;
    int i = 0;
    do {
      PathSegment ps = segments.get(i);
      o = ps.select(o);
      // Stops at the last segment or at the first null; a key segment on an array or an index
      // segment on an object selects null.
      if (++i >= segments.size()) {
        return o;
      }
    } while (o != null);
    return o;
  }

  @Override
  public Value copy() {
    return this;// this class is stateless
  }

  public static class PathSegment {

    public final String key;
    public final int index;

    public PathSegment(String key) {
      this.key = key;
      this.index = -1;
    }

    public PathSegment(int index) {
      this.key = null;
      this.index = index;
    }

    public Object select(Object parent) {
      if (parent != null) {
        if (parent instanceof JSONArray && index >= 0) {
          return ((JSONArray) parent).opt(index);
        } else if (parent instanceof JSONObject && !TextUtils.isEmpty(key)) {
          return ((JSONObject) parent).opt(key);
        }
      }
      return null;
    }
  }
}
