/*
 * Bundle of one HTTP request's parts, with no setters, so its fields are fixed by the constructor.
 * callId travels with the request so its answer can be matched back to it.
 */
package com.renbevia.networker.entity;

import com.renbevia.networker.utils.http.RequestMethods;

import java.util.HashMap;
import java.util.Map;

/**
 * Everything HttpSender needs for one request: the URL is hostName + path, data is the body.
 */
public class HttpObject {

    private String hostName;
    private String path;
    private String data;
    private int callId;
    /**
     * Maps request header names to values; never null after construction.
     */
    private Map<String, String> propertys;
    private RequestMethods requestMethods;

    public HttpObject(String hostName, String path, String data, int callId, Map<String, String> propertys, RequestMethods requestMethods) {
        this.hostName = hostName;
        this.path = path;
        this.data = data;
        this.callId = callId;
        // A null map is replaced by an empty HashMap, so code that loops over the headers needs no
        // null check.
        this.propertys = propertys != null ? propertys : new HashMap<String, String>();
        this.requestMethods = requestMethods;
    }

    public String getHostName() {
        return hostName;
    }

    public String getPath() {
        return path;
    }

    public String getData() {
        return data;
    }

    public int getCallId() {
        return callId;
    }

    public Map<String, String> getPropertys() {
        return propertys;
    }

    public RequestMethods getRequestMethods() {
        return requestMethods;
    }
}
