package com.baidu.security.avp.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * One threat of a scanned file: name, rating (1 safe .. 4 malicious) and the describing lists.
 */
public class AvpThreatInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private int rating;
    private List<String> risks;
    private List<String> privacies;
    private List<String> actions;
    private List<String> styles;
    private List<String> behaviors;
    private String description;

    public String getName() {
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "AvpThreatInfo{name=" + name + ", rating=" + rating + ", risks=" + risks
                + ", privacies=" + privacies + ", actions=" + actions + ", styles=" + styles
                + ", behaviors=" + behaviors + ", description=" + description + "}";
    }
}
