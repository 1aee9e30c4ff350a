/*
 * Immutable record of one account ledger row: the constructor sets all eight fields once and the
 * getters only read them, with no setters. Amounts and dates stay as strings, so callers must
 * parse them.
 */
package com.brarerel.teastall.Models;

public class AccountReport {
    /**
     * Both identifiers are held as int here, unlike the string ids in PayData.
     */
    private int acid,trinbillid;
    /**
     * Credit and debit amounts are text, so any sum needs parsing first.
     */
    private String creditamt,debitamt,companyid,credate,accounttype,selecttype;

    public AccountReport(int acid, int trinbillid, String creditamt, String debitamt, String companyid, String credate, String accounttype, String selecttype) {
        this.acid = acid;
        this.trinbillid = trinbillid;
        this.creditamt = creditamt;
        this.debitamt = debitamt;
        this.companyid = companyid;
        this.credate = credate;
        this.accounttype = accounttype;
        this.selecttype = selecttype;
    }

    public int getAcid() {
        return acid;
    }

    public int getTrinbillid() {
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

    public String getCredate() {
        return credate;
    }

    public String getAccounttype() {
        return accounttype;
    }

    public String getSelecttype() {
        return selecttype;
    }
}
