/*
 * Holds a login reply: an error flag, a message and the User record.
 */
package com.brarerel.teastall.Models;

public class LoginResponse {

    /**
     * The true default is overwritten by the constructor, which is the only one shown.
     */
    private boolean error=true;
    private String message;
    private User users;

    public LoginResponse(boolean error, String message, User users) {
        this.error = error;
        this.message = message;
        this.users = users;
    }

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public User getUsers() {
        return users;
    }


}
