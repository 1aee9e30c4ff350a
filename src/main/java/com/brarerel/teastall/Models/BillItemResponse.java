/*
 * Wraps a list of BillItem rows with an error flag and a message.
 */
package com.brarerel.teastall.Models;

import java.util.List;

public class BillItemResponse {
    /**
     * These two fields are package-private, so any class in this package can change them; the list
     * is private.
     */
    boolean error;
    String message;
    private List<BillItem> billdetails;

    public BillItemResponse(boolean error, String message, List<BillItem> billdetails) {
        this.error = error;
        this.message = message;
        this.billdetails = billdetails;
    }

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public List<BillItem> getBilldetails() {
        return billdetails;
    }
}
