/*
 * Carries a list of BillData totals with an error flag and a message; fields are set only in the
 * constructor.
 */
package com.brarerel.teastall.Models;

import java.util.List;

public class DashBoardBillResponse {

    private boolean error;
    private String message;
    /**
     * The list may hold several BillData entries, each with its own total and pay type.
     */
    private List<BillData> balanceamount;

    public DashBoardBillResponse(boolean error, String message, List<BillData> balanceamount) {
        this.error = error;
        this.message = message;
        this.balanceamount = balanceamount;
    }

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public List<BillData> getBalanceamount() {
        return balanceamount;
    }
}
