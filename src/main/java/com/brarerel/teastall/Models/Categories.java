/*
 * One category row: category id, owner id, name and creation date, all strings fixed by the
 * constructor and exposed only through read-only getters.
 */
package com.brarerel.teastall.Models;

public class Categories {
    private String cmid,posuid,cname,credate;

    public Categories(String cmid, String posuid, String cname, String credate) {
        this.cmid = cmid;
        this.posuid = posuid;
        this.cname = cname;
        this.credate = credate;
    }

    public String getCmid() {
        return cmid;
    }

    public String getPosuid() {
        return posuid;
    }

    public String getCname() {
        return cname;
    }

    public String getCredate() {
        return credate;
    }
}
