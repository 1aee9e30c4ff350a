package com.brarerel.teastall.Models;

/**
 * Reply that carries only the error flag and a message.
 */
public class DefaultResponse {
    private boolean error;
    private String message;

    public DefaultResponse(boolean error, String message) {
        this.error = error;
        this.message = message;
    }

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
