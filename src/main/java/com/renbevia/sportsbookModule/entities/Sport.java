package com.renbevia.sportsbookModule.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Sport of a game; the alias names its icon (images/<alias>.png) and tells soccer and tennis apart.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Sport {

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
