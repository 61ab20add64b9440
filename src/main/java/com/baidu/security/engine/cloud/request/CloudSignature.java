package com.baidu.security.engine.cloud.request;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One virus signature that the cloud matched for a file.
 */
public class CloudSignature implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private int rating;
    private List<String> risks;
    private List<String> privacies;
    private List<String> actions;
    private List<String> styles;
    private List<String> behaviors;

    /** Reads {"name", "rating", "risks", "privacies", "actions", "styles", "behaviors"}. */
    public static CloudSignature fromJson(JSONObject json) {
        CloudSignature s = new CloudSignature();
        s.name = json.optString("name", null);
        s.rating = json.optInt("rating");
        s.risks = list(json.optJSONArray("risks"));
        s.privacies = list(json.optJSONArray("privacies"));
        s.actions = list(json.optJSONArray("actions"));
        s.styles = list(json.optJSONArray("styles"));
        s.behaviors = list(json.optJSONArray("behaviors"));
        return s;
    }

    private static List<String> list(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    public String getName() {
        return name;
    }

    public String getVirusName() {
        return name;
    }

    public int getRating() {
        return rating;
    }

    public List<String> getRisks() {
        return risks;
    }

    public List<String> getPrivacies() {
        return privacies;
    }

    public List<String> getActions() {
        return actions;
    }

    public List<String> getStyles() {
        return styles;
    }

    public List<String> getBehaviors() {
        return behaviors;
    }

    @Override
    public String toString() {
        return "CloudSignature{name=" + name + ", rating=" + rating + "}";
    }
}
