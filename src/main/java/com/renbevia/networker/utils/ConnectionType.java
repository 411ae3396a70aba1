package com.renbevia.networker.utils;

/**
 * Kinds of connection the networker can open.
 */
public enum ConnectionType {
    HTTP,
    HTTPS,
    SOCKET
}
