/*
 * One account transaction row with ids, credit and debit amounts, company and owner ids, date and
 * account type, all held as strings and fixed by the constructor.
 */
package com.brarerel.teastall.Models;

public class PayData {
    /**
     * Shares most fields with AccountReport, adding posuid and lacking selecttype; acid and
     * trinbillid are strings here, not int, so converting between the two needs parsing.
     */
    private String acid,trinbillid,creditamt,debitamt,companyid,posuid,credate,accounttype;

    public PayData(String acid, String trinbillid, String creditamt, String debitamt, String companyid, String posuid, String credate, String accounttype) {
        this.acid = acid;
        this.trinbillid = trinbillid;
        this.creditamt = creditamt;
        this.debitamt = debitamt;
        this.companyid = companyid;
        this.posuid = posuid;
        this.credate = credate;
        this.accounttype = accounttype;
    }

    public String getAcid() {
        return acid;
    }

    public String getTrinbillid() {
        return trinbillid;
    }

    public String getCreditamt() {
        return creditamt;
    }

    public String getDebitamt() {
        return debitamt;
    }

    public String getCompanyid() {
        return companyid;
    }

    public String getPosuid() {
        return posuid;
    }

    public String getCredate() {
        return credate;
    }

    public String getAccounttype() {
        return accounttype;
    }
}
