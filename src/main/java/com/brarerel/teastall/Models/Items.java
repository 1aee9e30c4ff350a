/*
 * One menu item: ids, item name, price and owner id, all strings given to the constructor.
 */
package com.brarerel.teastall.Models;

public class Items {
    /**
     * The fields are package-private, so classes in the same package can read or reassign them
     * directly, bypassing the getters.
     */
    String imid,codeid,itemname,price,posuid;

    public Items(String imid, String codeid, String itemname, String price, String posuid) {
        this.imid = imid;
        this.codeid = codeid;
        this.itemname = itemname;
        this.price = price;
        this.posuid = posuid;
    }

    public String getImid() {
        return imid;
    }

    public String getCodeid() {
        return codeid;
    }

    public String getItemname() {
        return itemname;
    }

    public String getPrice() {
        return price;
    }

    public String getPosuid() {
        return posuid;
    }
}
