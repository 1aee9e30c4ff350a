/*
 * Holds a reply that pairs an error flag and a message with a list of TempBill rows. All three are
 * set only by the constructor.
 */
package com.brarerel.teastall.Models;

import java.util.List;

public class AddTempBillResponse {

    private boolean error;
    private String message;
    private List<TempBill> bill;

    public AddTempBillResponse(boolean error, String message, List<TempBill> bill) {
        this.error = error;
        this.message = message;
        this.bill = bill;
    }

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public List<TempBill> getBill() {
        return bill;
    }
}
