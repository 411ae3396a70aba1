package com.renbevia.sportsbookModule.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Region (country) of a game; the alias names its flag image.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Region {

    private String id, name, alias;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
