/*
 * User record whose JSON keys Gson takes from each @SerializedName annotation. Renaming a Java
 * field keeps the mapping, while changing an annotation string breaks it; only getters read the
 * fields afterwards.
 */
package com.brarerel.teastall.Models;

import com.google.gson.annotations.SerializedName;

public class User {
    @SerializedName("uid")
    private String uid;

    @SerializedName("expirydate")
    private String expirydate;

    @SerializedName("posname")
    private String posname;

    @SerializedName("pass")
    private String pass;
    /**
     * The two tax fields are strings, so any tax computed from them must parse the text first.
     */
    @SerializedName("cgstamt")
    private String cgstamt;

    @SerializedName("sgstamt")
    private String sgstamt;

    @SerializedName("gstnumber")
    private String gstnumber;

    @SerializedName("mobileno")
    private String mobileno;

    @SerializedName("username")
    private String username;

    /**
     * The constructor assigns every field in parameter order; callers must match that order
     * exactly, since all nine arguments are strings and a swap still compiles.
     */
    public User(String uid, String expirydate, String posname, String pass, String cgstamt, String sgstamt, String gstnumber, String mobileno, String username) {
        this.uid = uid;
        this.expirydate = expirydate;
        this.posname = posname;
        this.pass = pass;
        this.cgstamt = cgstamt;
        this.sgstamt = sgstamt;
        this.gstnumber = gstnumber;
        this.mobileno = mobileno;
        this.username = username;
    }

    public String getUid() {
        return uid;
    }

    public String getExpirydate() {
        return expirydate;
    }

    public String getPosname() {
        return posname;
    }

    public String getPass() {
        return pass;
    }

    public String getCgstamt() {
        return cgstamt;
    }

    public String getSgstamt() {
        return sgstamt;
    }

    public String getGstnumber() {
        return gstnumber;
    }

    public String getMobileno() {
        return mobileno;
    }

    public String getUsername() {
        return username;
    }
}
