/*
 * Carries a list of Company rows together with an error flag and a message; the constructor is the
 * only place any field is set.
 */
package com.brarerel.teastall.Models;

import java.util.List;

public class CompaniesResponse {

    private boolean error;
    private String message;
    private List<Company> companies;

    public CompaniesResponse(boolean error, String message, List<Company> companies) {
        this.error = error;
        this.message = message;
        this.companies = companies;
    }

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public List<Company> getCompanies() {
        return companies;
    }
}
