/*
 * One company record with id, name, mobile number, address and owner id, all strings set once in
 * the constructor.
 */
package com.brarerel.teastall.Models;

public class Company {
    /**
     * The mobile number is kept as text, which preserves any leading zeros.
     */
    private String cdid,cmpanyname,mobilenum,address,posuid;

    public Company(String cdid, String cmpanyname, String mobilenum, String address, String posuid) {
        this.cdid = cdid;
        this.cmpanyname = cmpanyname;
        this.mobilenum = mobilenum;
        this.address = address;
        this.posuid = posuid;
    }

    public String getCdid() {
        return cdid;
    }

    public String getCmpanyname() {
        return cmpanyname;
    }

    public String getMobilenum() {
        return mobilenum;
    }

    public String getAddress() {
        return address;
    }

    public String getPosuid() {
        return posuid;
    }
}
