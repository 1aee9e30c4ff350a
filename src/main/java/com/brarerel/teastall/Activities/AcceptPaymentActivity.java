/*
 * Records a payment from a company into the logged-in user's account and shows that company's
 * uncleared balance. onCreate reads the user from SharedPrefManager and the company from
 * GlobalVariables, builds the toolbar from the company's name and mobile number, and wires the pay
 * button. onStart then loads the balance each time the screen is shown. acceptPayment is reached
 * from both the button and the done menu item; it checks the amount, sends it with the checked pay
 * mode through the Retrofit API, and closes the screen when the reply message mentions an account.
 */
package com.brarerel.teastall.Activities;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brarerel.teastall.Models.Company;
import com.brarerel.teastall.Models.CompanyPayResponse;
import com.brarerel.teastall.Models.PayData;
import com.brarerel.teastall.Models.User;
import com.brarerel.teastall.R;
import com.brarerel.teastall.Retrofit.RetrofitClient;
import com.brarerel.teastall.Storage.SharedPrefManager;
import com.brarerel.teastall.Utils.GlobalVariables;
import com.brarerel.teastall.Utils.Tools;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AcceptPaymentActivity extends AppCompatActivity {

    private static final String TAG = "AcceptPaymentActivity";

    private RadioGroup rg;
    User userInfo;
    Company company;
    Button btnPay;
    private TextInputEditText inputAmount;
    TextView tvUnclearedBalance;
    /**
     * Filled from the pay reply's account list just before the activity finishes; nothing else in
     * this class reads it.
     */
    private List<PayData> payDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_payment);

        // Both the user and the company must be set before initToolbar runs, because the toolbar
        // reads the company's name and number and both network calls use the company cdid and user
        // uid.
        userInfo = SharedPrefManager.getInstance(this).getUser();
        company = GlobalVariables.company;
        initToolbar();

        rg = findViewById(R.id.rgPayMode);
        inputAmount = findViewById(R.id.inputAmount);
        btnPay = findViewById(R.id.btnAcceptPayment);
        tvUnclearedBalance = findViewById(R.id.tvUnclearedAmount);

        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptPayment();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Running this in onStart rather than onCreate means the balance is fetched again whenever
        // the screen comes back into view, not only when it is first created.
        getBalance();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setTitle(company.getCmpanyname());
        toolbar.setSubtitle(company.getMobilenum());

        // SRC_ATOP keeps the arrow's shape and replaces only its colour with grey.
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.grey_60), PorterDuff.Mode.SRC_ATOP);

        // setSupportActionBar has to come first, or getSupportActionBar has no bar on which to
        // enable the up arrow.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this, R.color.grey_5);
        Tools.setSystemBarLight(this);
    }
    private void acceptPayment() {

        // Trimming makes whitespace-only input count as empty.
        final String pAmount = inputAmount.getText().toString().trim();

        int selectedId = rg.getCheckedRadioButtonId();

        // The empty check runs first so Double.valueOf never sees an empty string; "0" or "-5"
        // fail the positive test and reach the error branch, while "150" goes on to the request.
        if (!pAmount.isEmpty() && Double.valueOf(pAmount) > 0) {

            RadioButton rb = findViewById(selectedId);

            // The pay mode sent is the visible label of the checked radio button.
            String pmode = rb.getText().toString();

            // The amount is sent as the trimmed text the user typed, not as the parsed double; the
            // call runs asynchronously and its results arrive in the callbacks below.
            RetrofitClient.getInstance()
                    .getApi()
                    .companyPaidAdd(pAmount, company.getCdid(), userInfo.getUid(), pmode)
                    .enqueue(new Callback<CompanyPayResponse>() {
                        @Override
                        public void onResponse(Call<CompanyPayResponse> call, Response<CompanyPayResponse> response) {
                            try {
                                Log.e(TAG, "onResponse: Work " + response.body().getMessage());
                                // Success is judged only by the reply message containing
                                // "account"; with any other message the screen stays open and the
                                // message is only logged.
                                if (response.body().getMessage().contains("account")) {
                                    payDataList = response.body().getAccount();

                                    finish();
                                    Toast.makeText(AcceptPaymentActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "onResponse: add Payment " + e);

                            }
                        }

                        @Override
                        public void onFailure(Call<CompanyPayResponse> call, Throwable t) {
                            Log.e(TAG, "onFailure: " + t);
                        }
                    });

        } else {
            // The error is shown on the field and focus moves there so the amount can be
            // corrected.
            inputAmount.setError("Enter Amount");
            inputAmount.requestFocus();
            return;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        Tools.changeMenuIconColor(menu, getResources().getColor(R.color.grey_60));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation closes the screen, and the done item runs the same path as the pay button.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_done:
                acceptPayment();
                break;
        }
        // Every item is still passed to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    private void getBalance() {
        Log.e(TAG, "getBalance: User :" + userInfo.getUid());
        Log.e(TAG, "getBalance: Company :" + company.getCdid());

        // The balance is queried with the same company cdid and user uid pair that the payment
        // call uses.
        Call<CompanyPayResponse> call = RetrofitClient.getInstance().getApi().accountListLoad(
                company.getCdid(), userInfo.getUid());
        Log.e(TAG, "getBalance: ddddd");
        call.enqueue(new Callback<CompanyPayResponse>() {
            @Override
            public void onResponse(Call<CompanyPayResponse> call, Response<CompanyPayResponse> response) {
                try {
                    Log.e(TAG, "onResponse: uncleared : " + response.body().getRemainingbalance());
                    Toast.makeText(AcceptPaymentActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    // The remaining balance is shown with " Rs" appended, so a value of 250
                    // appears as "250 Rs".
                    tvUnclearedBalance.setText(response.body().getRemainingbalance() + " Rs");
                    Toast.makeText(AcceptPaymentActivity.this, "" + response.body().getRemainingbalance(), Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    Log.e(TAG, "onResponse: " + e);
                }
            }

            @Override
            public void onFailure(Call<CompanyPayResponse> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t);
            }
        });

    }
}
