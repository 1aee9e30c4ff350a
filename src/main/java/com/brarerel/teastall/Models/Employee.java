/*
 * One employee row: numeric id, name, mobile number, active status and creation date, all set once
 * by the constructor.
 */
package com.brarerel.teastall.Models;

public class Employee {
    private int erid;
    /**
     * The active status is a string, not a boolean, so callers compare its text.
     */
    private String employeename,mobileno,statusactive,credate;

    public Employee(int erid, String employeename, String mobileno, String statusactive, String credate) {
        this.erid = erid;
        this.employeename = employeename;
        this.mobileno = mobileno;
        this.statusactive = statusactive;
        this.credate = credate;
    }

    public int getErid() {
        return erid;
    }

    public String getEmployeename() {
        return employeename;
    }

    public String getMobileno() {
        return mobileno;
    }

    public String getStatusactive() {
        return statusactive;
    }

    public String getCredate() {
        return credate;
    }
}
