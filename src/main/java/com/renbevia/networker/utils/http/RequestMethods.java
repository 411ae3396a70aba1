package com.renbevia.networker.utils.http;

/**
 * HTTP request methods; the name is passed as it stands to HttpURLConnection.setRequestMethod.
 */
public enum RequestMethods {
    GET,
    POST
}
