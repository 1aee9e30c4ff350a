/*
 * Wraps a list of Employee rows with an error flag and a message; none of the three fields is
 * reassigned after construction because there are no setters.
 */
package com.brarerel.teastall.Models;

import java.util.List;

public class EmployeeListResponse {
    private boolean error;
    private String message;
    private List<Employee> employeergistration;

    public EmployeeListResponse(boolean error, String message, List<Employee> employeergistration) {
        this.error = error;
        this.message = message;
        this.employeergistration = employeergistration;
    }

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public List<Employee> getEmployeergistration() {
        return employeergistration;
    }
}
