/*
 * Holder Jackson fills with a competition's id and name, skipping unknown keys; only the name can
 * be read back.
 */
package com.renbevia.sportsbookModule.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Competition (league, tournament) a game belongs to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Competition {

    private String id, name;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
