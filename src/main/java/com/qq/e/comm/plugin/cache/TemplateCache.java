/*
 * Keeps a map of templates keyed by string, filled by parsing a JSON object whose values are
 * template objects and extended one template at a time by addTemplate. toString writes each
 * template's full JSON back under its key, giving the same shape the constructor parses, so a
 * cache can be saved as a string and rebuilt from it. Each Template keeps the JSON it came from,
 * alongside the data, version and root id read out of it.
 */
package com.qq.e.comm.plugin.cache;

import android.text.TextUtils;
import android.util.Pair;

import com.qq.e.comm.plugin.report.EventReporter;
import com.qq.e.comm.plugin.report.ReportContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateCache {

    /**
     * Keys are the outer JSON keys when built from a string, or the template's "id" field when
     * added through addTemplate.
     */
    public Map<String, Template> templates;

    public static class Template {

        public String data;

        public int version;

        public String rootId;

        public JSONObject json;

        public Template(String id, String data, JSONObject json) {
            this.data = data;
            // optInt gives 0 for a missing "ver", and optString gives an empty string for a
            // missing "root_id".
            this.version = json.optInt("ver");
            this.rootId = json.optString("root_id");
            json.optString("url");
            this.json = json;
        }

        public Template(JSONObject json) {
            this(json.optString("id"), json.optString("data"), json);
        }

        public static JSONObject jsonOf(Template template) {
            return template.json;
        }

        public String getData() {
            return this.data;
        }

        public Pair<String, Integer> getRootIdAndVersion() {
            return new Pair<>(this.rootId, Integer.valueOf(this.version));
        }

        public JSONObject toSummaryJson() {
            try {
                // Copies only the "id" and "ver" names that exist in the source JSON; on a JSON
                // error this returns null.
                return new JSONObject(this.json, new String[]{"id", "ver"});
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public TemplateCache(String cacheJson) {
        this.templates = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(cacheJson)) {
                JSONObject root = new JSONObject(cacheJson);
                Iterator<String> keys = root.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // getJSONObject throws when a value is not an object, and the catch then ends
                    // the loop, so templates parsed before that key stay in the map.
                    JSONObject templateJson = root.getJSONObject(key);
                    Template template = new Template(templateJson);
                    this.templates.put(key, template);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when both "id" and "data" are non-empty; a repeated id replaces the
     * earlier template, and null input returns false without reporting anything.
     */
    public boolean addTemplate(JSONObject templateJson, ReportContext reportContext) {
        if (templateJson != null) {
            String id = templateJson.optString("id");
            String data = templateJson.optString("data");
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(data)) {
                EventReporter.report(1210025, reportContext);
            } else {
                this.templates.put(id, new Template(id, data, templateJson));
                EventReporter.report(1210026, reportContext);
                return true;
            }
        }
        return false;
    }

    public Template getTemplate(String id) {
        return this.templates.get(id);
    }

    @Override
    public String toString() {
        JSONObject result = new JSONObject();
        try {
            for (Map.Entry<String, Template> entry : this.templates.entrySet()) {
                Template template = entry.getValue();
                // Null templates, or templates without JSON, are left out of the output.
                if (!(template == null || Template.jsonOf(template) == null)) {
                    result.put(entry.getKey(), Template.jsonOf(template));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
