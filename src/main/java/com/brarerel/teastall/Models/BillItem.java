/*
 * One line of a bill: item id and name, quantity, unit price and line total, all kept as strings
 * and set only by the constructor.
 */
package com.brarerel.teastall.Models;

public class BillItem {
    /**
     * The line total is stored as given and is never recomputed from qty times price.
     */
    private String imid,imname,qty,price,totalprice;

    public BillItem(String imid, String imname, String qty, String price, String totalprice) {
        this.imid = imid;
        this.imname = imname;
        this.qty = qty;
        this.price = price;
        this.totalprice = totalprice;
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
}
