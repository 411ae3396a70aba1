package com.renbevia.payment.entities;

/**
 * <p>
 * This enum is used for response status {@link #OK OK} or {@link #FINISH FINISH}.
 * </p>
 */
public enum ResponseStatus {

    OK("ok"),
    FINISH("finish_status"),
    ERROR("error");
    private final String name;

    ResponseStatus(String s) {
        name = s;
    }

    /**
     * This method is called to get {@link ResponseStatus ResponseStatus} enum object by string type.
     *
     * @param typeStr string value.
     * @return ResponseStatus enum object.
     */
    public static ResponseStatus getResponseStatus(String typeStr) {
        // Matching uses the wire strings, not the constant names. "ok" gives OK, "finish_status"
        // gives FINISH, and anything else, including null, gives ERROR.
        if (OK.toString().equals(typeStr)) {
            return OK;
        } else if (FINISH.toString().equals(typeStr)) {
            return FINISH;
        }
        return ERROR;
    }

    @Override
    public String toString() {
        // Returns the wire string that getResponseStatus compares against.
        return name;
    }

}
