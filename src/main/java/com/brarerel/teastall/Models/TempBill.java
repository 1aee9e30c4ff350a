/*
 * One pending bill line: item id and name, quantity, price, line total, company and owner ids, and
 * a date-time, all strings set by the constructor.
 */
package com.brarerel.teastall.Models;

public class TempBill {
    /**
     * Package-private fields let other classes in this package change values directly; totalprice
     * is stored as given, not derived from qty and price.
     */
    String imid,imname,qty,price, totalprice, companyid, posuid,datetime;

    public TempBill(String imid, String imname, String qty, String price, String totalprice, String companyid, String posuid, String datetime) {
        this.imid = imid;
        this.imname = imname;
        this.qty = qty;
        this.price = price;
        this.totalprice = totalprice;
        this.companyid = companyid;
        this.posuid = posuid;
        this.datetime = datetime;
    }

    public String getImid() {
        return imid;
    }

    public String getImname() {
        return imname;
    }

    public String getQty() {
        return qty;
    }

    public String getPrice() {
        return price;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public String getCompanyid() {
        return companyid;
    }

    public String getPosuid() {
        return posuid;
    }

    public String getDatetime() {
        return datetime;
    }
}
