/*
 * Summary of one stored bill: tax totals, discount, grand total, company and owner ids, date, pay
 * mode and a bill id, all strings set once by the constructor.
 */
package com.brarerel.teastall.Models;

public class BillReport {

    /**
     * Every amount here is text, so sums or tax checks must parse cgsttotal, sgsttotal, distotal
     * and totalamt first; a blank or malformed value makes a numeric parse such as
     * Double.parseDouble throw NumberFormatException.
     */
    private String shdid,cgsttotal,sgsttotal,distotal,totalamt,companyid,posuid,credate,paymode,randombillid;

    public BillReport(String shdid, String cgsttotal, String sgsttotal, String distotal, String totalamt, String companyid, String posuid, String credate, String paymode, String randombillid) {
        this.shdid = shdid;
        this.cgsttotal = cgsttotal;
        this.sgsttotal = sgsttotal;
        this.distotal = distotal;
        this.totalamt = totalamt;
        this.companyid = companyid;
        this.posuid = posuid;
        this.credate = credate;
        this.paymode = paymode;
        this.randombillid = randombillid;
    }

    public String getShdid() {
        return shdid;
    }

    public String getCgsttotal() {
        return cgsttotal;
    }

    public String getSgsttotal() {
        return sgsttotal;
    }

    public String getDistotal() {
        return distotal;
    }

    public String getTotalamt() {
        return totalamt;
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

    public String getPaymode() {
        return paymode;
    }

    public String getRandombillid() {
        return randombillid;
    }
}
