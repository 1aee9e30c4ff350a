/*
 * Pairs a numeric bill total with a payment-type string, both fixed at construction.
 */
package com.brarerel.teastall.Models;

public class BillData {

    private double total;
    private String paytype;

    public BillData(double total, String paytype) {
        this.total = total;
        this.paytype = paytype;
    }

    public double getTotal() {
        return total;
    }

    public String getPaytype() {
        return paytype;
    }
}
