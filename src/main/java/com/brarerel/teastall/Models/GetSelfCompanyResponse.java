/*
 * Like CompaniesResponse but carries a single Company instead of a list, plus an error flag and a
 * message, all set once by the constructor.
 */
package com.brarerel.teastall.Models;

public class GetSelfCompanyResponse {

    private boolean error;
    private String message;
    private Company companies;

    public GetSelfCompanyResponse(boolean error, String message, Company companies) {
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

    public Company getCompanies() {
        return companies;
    }
}
