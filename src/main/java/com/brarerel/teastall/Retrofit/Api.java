/*
 * Declares the server calls as a Retrofit interface, each method naming a path relative to the
 * client's base URL. Every call except the employee-list GET is a POST whose arguments go as form
 * fields. Each returns a Call whose body Gson turns into the named reply type. Amounts, tax rates
 * and ids are all sent as strings. Most requests carry uid for the signed-up point of sale, and
 * cdid selects a company account.
 */
package com.brarerel.teastall.Retrofit;

import com.brarerel.teastall.Models.AccountReportResponse;
import com.brarerel.teastall.Models.AddTempBillResponse;
import com.brarerel.teastall.Models.BillItemResponse;
import com.brarerel.teastall.Models.BillReportResponse;
import com.brarerel.teastall.Models.CompaniesResponse;
import com.brarerel.teastall.Models.CompanyPayResponse;
import com.brarerel.teastall.Models.DefaultResponse;
import com.brarerel.teastall.Models.EmployeeListResponse;
import com.brarerel.teastall.Models.GetSelfCompanyResponse;
import com.brarerel.teastall.Models.ItemsResponse;
import com.brarerel.teastall.Models.LoginResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The shop's API server calls, one per request the screens make.
 */
public interface Api {

    /**
     * Arguments must keep this order: the tests pass name, user name, mobile number, password,
     * reference, then the SGST and CGST rates such as "2.5", then the GST number.
     */
    @FormUrlEncoded
    @POST("createpos")
    Call<LoginResponse> createPos(
            @Field("posname") String posname,
            @Field("username") String username,
            @Field("mobileno") String mobileno,
            @Field("pass") String pass,
            @Field("reference") String reference,
            @Field("sgstamt") String sgstamt,
            @Field("cgstamt") String cgstamt,
            @Field("gstnumber") String gstnumber
    );

    @GET("employeelist")
    Call<EmployeeListResponse> getEmpList();

    /**
     * Here cgstamt comes before sgstamt, the reverse of createPos, so callers must place the two
     * rates by name.
     */
    @FormUrlEncoded
    @POST("updateprofile")
    Call<DefaultResponse> updateProfile(
            @Field("uid") String uid,
            @Field("posname") String posname,
            @Field("mobileno") String mobileno,
            @Field("cgstamt") String cgstamt,
            @Field("sgstamt") String sgstamt,
            @Field("gstnumber") String gstnumber
    );

    @FormUrlEncoded
    @POST("companies")
    Call<CompaniesResponse> getCompanies(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("selfcompany")
    Call<GetSelfCompanyResponse> getSelfCompany(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("allitems")
    Call<ItemsResponse> getAllItems(@Field("uid") String uid);

    /**
     * The caller supplies totalprice. In PaymentTest, quantity 10 at price 12 is sent as "120".
     */
    @FormUrlEncoded
    @POST("addtempbill")
    Call<AddTempBillResponse> addTempBill(
            @Field("imid") String imid,
            @Field("imname") String imname,
            @Field("qty") String qty,
            @Field("price") String price,
            @Field("totalprice") String totalprice,
            @Field("uid") String uid,
            @Field("cdid") String cdid
    );

    /**
     * Reads back the open bill lines for the same uid and cdid pair, in the reply type addTempBill
     * uses.
     */
    @FormUrlEncoded
    @POST("tempbillitems")
    Call<AddTempBillResponse> getTempBillItems(@Field("uid") String uid, @Field("cdid") String cdid);

    /**
     * In the tests, finalbill is the bill total plus both tax rates, for example 24.0 × 1.05 =
     * 25.2. billingorganization is "self" or "company", and a company bill settled on Account
     * shows up as a debit.
     */
    @FormUrlEncoded
    @POST("addsettlement")
    Call<DefaultResponse> addSettlement(
            @Field("cgst") String cgst,
            @Field("sgst") String sgst,
            @Field("igst") String igst,
            @Field("finalbill") String finalbill,
            @Field("cdid") String cdid,
            @Field("uid") String uid,
            @Field("billingorganization") String billingorganization,
            @Field("paymode") String paymode,
            @Field("mobile") String mobile
    );

    /**
     * The tests see this payment as a credit that lowers the balance accountListLoad reports.
     */
    @FormUrlEncoded
    @POST("companypaidadd")
    Call<CompanyPayResponse> companyPaidAdd(
            @Field("amount") String amount,
            @Field("cdid") String cdid,
            @Field("uid") String uid,
            @Field("paymode") String paymode
    );

    @FormUrlEncoded
    @POST("accountlist")
    Call<CompanyPayResponse> accountListLoad(@Field("cdid") String cdid, @Field("uid") String uid);

    /**
     * from and to are yyyy-MM-dd dates as built by Tools.getFormattedDateSimple.
     */
    @FormUrlEncoded
    @POST("billreportall")
    Call<BillReportResponse> getBillReportAll(@Field("from") String from, @Field("to") String to, @Field("uid") String uid);

    /**
     * shdid picks one bill, whose lines the reply lists.
     */
    @FormUrlEncoded
    @POST("billreport")
    Call<BillItemResponse> getbillReport(@Field("shdid") String shdid, @Field("uid") String uid);

    @FormUrlEncoded
    @POST("paymentreports")
    Call<AccountReportResponse> getAllPaymentReports(@Field("from") String from, @Field("to") String to, @Field("uid") String uid);
}
