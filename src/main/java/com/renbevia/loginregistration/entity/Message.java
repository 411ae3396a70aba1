/*
 * Jackson holder for an inbox message. Each setter binds the JSON key of the same name, and keys
 * the class lacks are skipped rather than failing the parse.
 */
package com.renbevia.loginregistration.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One message of the user's inbox.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Message {

    private String id;
    private String subject;
    private String body;
    /**
     * A long read from the date key as it stands; nothing here converts its unit.
     */
    private long date;
    /**
     * Filled from the checked key; it stays false when the key is absent, like any boolean field.
     */
    private boolean checked;

    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    @JsonProperty("subject")
    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    @JsonProperty("body")
    public void setBody(String body) {
        this.body = body;
    }

    public long getDate() {
        return date;
    }

    @JsonProperty("date")
    public void setDate(long date) {
        this.date = date;
    }

    public boolean isChecked() {
        return checked;
    }

    @JsonProperty("checked")
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
