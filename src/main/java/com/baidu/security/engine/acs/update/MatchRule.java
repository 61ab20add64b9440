package com.baidu.security.engine.acs.update;

import java.io.Serializable;
import java.util.List;

/**
 * One virus-library rule that matched a file: the virus name, its rating and descriptions.
 */
public class MatchRule implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private int rating;
    private List<String> risks;
    private List<String> privacies;
    private List<String> actions;
    private List<String> styles;
    private List<String> behaviors;

    public String getName() {
        return name;
    }

    public String getVirusName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public List<String> getRisks() {
        return risks;
    }

    public void setRisks(List<String> risks) {
        this.risks = risks;
    }

    public List<String> getPrivacies() {
        return privacies;
    }

    public void setPrivacies(List<String> privacies) {
        this.privacies = privacies;
    }

    public List<String> getActions() {
        return actions;
    }

    public void setActions(List<String> actions) {
        this.actions = actions;
    }

    public List<String> getStyles() {
        return styles;
    }

    public void setStyles(List<String> styles) {
        this.styles = styles;
    }

    public List<String> getBehaviors() {
        return behaviors;
    }

    public void setBehaviors(List<String> behaviors) {
        this.behaviors = behaviors;
    }

    @Override
    public String toString() {
        return "MatchRule{name=" + name + ", rating=" + rating + "}";
    }
}
