/*
 * Reads the stored user once in onCreate. Without one, it starts PosSignupActivity and finishes;
 * with one, it builds the screen. Every onStart fetches the user's companies and fills the
 * spinner, with companyList holding the same order. The billing and payment buttons first put a
 * company, and for billing a mode, into GlobalVariables' static fields, and only then start
 * PreBillActivity or AcceptPaymentActivity. Those screens therefore rely on this order of calls.
 */
package com.brarerel.teastall.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.brarerel.teastall.Models.CompaniesResponse;
import com.brarerel.teastall.Models.Company;
import com.brarerel.teastall.Models.GetSelfCompanyResponse;
import com.brarerel.teastall.Models.User;
import com.brarerel.teastall.R;
import com.brarerel.teastall.Retrofit.RetrofitClient;
import com.brarerel.teastall.Storage.SharedPrefManager;
import com.brarerel.teastall.Utils.GlobalVariables;
import com.brarerel.teastall.Utils.Tools;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher: without a stored user it hands over to sign-up; otherwise it lists the point of sale's
 * companies and opens the billing, payment, report and profile screens.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "MainActivity";

    /**
     * Stays null only in the instance that hands over to sign-up.
     */
    User userInfo;
    Spinner companySpinner;
    /**
     * Companies at the same positions as the spinner's names.
     */
    List<Company> companyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = SharedPrefManager.getInstance(this).getUser();
        if (userInfo == null) {
            startActivity(new Intent(this, PosSignupActivity.class));
            finish();
            // Returning here keeps setContentView and the view lookups from running after finish.
            return;
        }
        setContentView(R.layout.activity_main);
        initToolbar();

        companySpinner = findViewById(R.id.spinnerCompany);
        findViewById(R.id.btnSelfBilling).setOnClickListener(this);
        findViewById(R.id.btnCompanyBilling).setOnClickListener(this);
        findViewById(R.id.btnAcceptPayment).setOnClickListener(this);
        findViewById(R.id.btnBillReports).setOnClickListener(this);
        findViewById(R.id.btnPaymentReports).setOnClickListener(this);
        findViewById(R.id.btnUpdateProfile).setOnClickListener(this);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(userInfo.getPosname());
        setSupportActionBar(toolbar);
        Tools.setSystemBarColor(this, R.color.grey_5);
        Tools.setSystemBarLight(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Skipped for the instance that is handing over to sign-up.
        if (userInfo != null)
            getCompanies();
    }

    /**
     * The request is sent on every onStart, so the list is fetched again whenever the screen comes
     * back into view.
     */
    private void getCompanies() {
        RetrofitClient.getInstance()
                .getApi()
                .getCompanies(userInfo.getUid())
                .enqueue(new Callback<CompaniesResponse>() {
                    @Override
                    public void onResponse(Call<CompaniesResponse> call, Response<CompaniesResponse> response) {
                        try {
                            // A missing body throws here and lands in the catch, which only logs
                            // it. The spinner then keeps its previous contents.
                            List<Company> companies = response.body().getCompanies();
                            List<String> names = new ArrayList<>();
                            for (int i = 0; i < companies.size(); i++) {
                                names.add(companies.get(i).getCmpanyname());
                            }
                            // companyList and the adapter's names come from the same list in the
                            // same order, so a spinner position indexes companyList directly. It
                            // stays null until the first successful response.
                            companyList = companies;
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(MainActivity.this, android.R.layout.simple_spinner_item, names);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            companySpinner.setAdapter(adapter);
                        } catch (Exception e) {
                            Log.e(TAG, "onResponse: " + e);
                        }
                    }

                    @Override
                    public void onFailure(Call<CompaniesResponse> call, Throwable t) {
                        Log.e(TAG, "onFailure: " + t);
                    }
                });
    }

    /**
     * Self billing asks the server for the point of sale's own company instead of reading the
     * spinner.
     */
    private void selfBilling() {
        RetrofitClient.getInstance()
                .getApi()
                .getSelfCompany(userInfo.getUid())
                .enqueue(new Callback<GetSelfCompanyResponse>() {
                    @Override
                    public void onResponse(Call<GetSelfCompanyResponse> call, Response<GetSelfCompanyResponse> response) {
                        try {
                            if (!response.body().isError()) {
                                GlobalVariables.company = response.body().getCompanies();
                                // The billing mode is "self" here and "company" in onClick. It is
                                // set together with the company and before PreBillActivity starts.
                                GlobalVariables.BillingOrganization = "self";
                                startActivity(new Intent(MainActivity.this, PreBillActivity.class));
                            } else {
                                Toast.makeText(MainActivity.this, response.body().getMessage() + "", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "onResponse: " + e);
                        }
                    }

                    @Override
                    public void onFailure(Call<GetSelfCompanyResponse> call, Throwable t) {
                        Log.e(TAG, "onFailure: " + t);
                    }
                });
    }

    /**
     * Puts the company chosen in the spinner into GlobalVariables; false, with a Toast, when none
     * is chosen.
     */
    private boolean setChosenCompany() {
        int position = companySpinner.getSelectedItemPosition();
        // The spinner reports -1 while it has no adapter or no items. A position of 0 or more
        // means the adapter, and with it companyList, has already been set.
        if (position < 0) {
            Toast.makeText(this, "Select Company", Toast.LENGTH_SHORT).show();
            return false;
        }
        GlobalVariables.company = companyList.get(position);
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSelfBilling:
                selfBilling();
                break;
            case R.id.btnCompanyBilling:
                if (setChosenCompany()) {
                    GlobalVariables.BillingOrganization = "company";
                    startActivity(new Intent(this, PreBillActivity.class));
                }
                break;
            case R.id.btnAcceptPayment:
                // Accepting a payment needs a chosen company but leaves BillingOrganization as it
                // was.
                if (setChosenCompany())
                    startActivity(new Intent(this, AcceptPaymentActivity.class));
                break;
            case R.id.btnBillReports:
                // The report and profile screens are opened without choosing a company.
                startActivity(new Intent(this, BillReportsActivity.class));
                break;
            case R.id.btnPaymentReports:
                startActivity(new Intent(this, AccountReportActivity.class));
                break;
            case R.id.btnUpdateProfile:
                startActivity(new Intent(this, PosUpdateActivity.class));
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_setting, menu);
        // The inflated menu's icons are recoloured with the grey_60 colour resource.
        Tools.changeMenuIconColor(menu, getResources().getColor(R.color.grey_60));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_logout:
                // Logout falls through to the superclass call, whose result is returned for every
                // item.
                SharedPrefManager.getInstance(this).logout();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
