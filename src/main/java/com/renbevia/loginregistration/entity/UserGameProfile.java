/*
 * Jackson holder for a game profile: id, level and points each come from the JSON key of the same
 * name, and unknown keys are skipped.
 */
package com.renbevia.loginregistration.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The user's player profile for games: level and points.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserGameProfile {

    private String id;
    /**
     * Level is a whole int while points is a float that may carry fractions; both stay 0 when
     * their key is absent.
     */
    private int level;
    private float points;

    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    public int getLevel() {
        return level;
    }

    @JsonProperty("level")
    public void setLevel(int level) {
        this.level = level;
    }

    public float getPoints() {
        return points;
    }

    @JsonProperty("points")
    public void setPoints(float points) {
        this.points = points;
    }
}
