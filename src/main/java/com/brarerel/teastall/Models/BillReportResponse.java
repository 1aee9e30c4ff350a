/*
 * Wraps a list of BillReport rows with an error value and a message.
 */
package com.brarerel.teastall.Models;

import java.util.List;

public class BillReportResponse {

    /**
     * Unlike the other responses, error is a String, so callers test its text rather than a
     * boolean.
     */
    private String error,message;
    private List<BillReport> bill;

    public BillReportResponse(String error, String message, List<BillReport> bill) {
        this.error = error;
        this.message = message;
        this.bill = bill;
    }

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public List<BillReport> getBill() {
        return bill;
    }
}
