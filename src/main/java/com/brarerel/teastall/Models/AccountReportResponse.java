/*
 * Holds the server's reply for an account report: an error flag, a message and the list of
 * AccountReport entries, set once in the constructor and read through getters.
 */
package com.brarerel.teastall.Models;

import java.util.List;

/**
 * Reply listing account entries for a report.
 */
public class AccountReportResponse {
    private boolean error;
    private String message;
    private List<AccountReport> account;

    public AccountReportResponse(boolean error, String message, List<AccountReport> account) {
        this.error = error;
        this.message = message;
        this.account = account;
    }

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public List<AccountReport> getAccount() {
        return account;
    }
}
