/*
 * Fetches payment report entries for a chosen date range and totals them for the counter ("Self")
 * and the company. The user picks a from date and a to date through two buttons, and each button's
 * text then holds the chosen date. The fetch button checks that text and sends it, with the stored
 * user's uid, in an asynchronous Retrofit request. On a reply, the list goes into
 * accountReportList and setAdapter is called. setAdapter refills the ten shared double fields,
 * writes them into ten TextViews and binds the list to the RecyclerView.
 */
package com.brarerel.teastall.Activities;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brarerel.teastall.Adapters.AccountReportAdapter;
import com.brarerel.teastall.Adapters.BillItemAdapter;
import com.brarerel.teastall.Models.AccountReport;
import com.brarerel.teastall.Models.AccountReportResponse;
import com.brarerel.teastall.Models.BillItem;
import com.brarerel.teastall.Models.User;
import com.brarerel.teastall.R;
import com.brarerel.teastall.Retrofit.RetrofitClient;
import com.brarerel.teastall.Storage.SharedPrefManager;
import com.brarerel.teastall.Utils.Tools;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountReportActivity extends AppCompatActivity implements View.OnClickListener {
    List<AccountReport> accountReportList;
    RecyclerView recyclerView;
    User userInfo;
    Button btnTodate,btnFromDate;
    private static final String TAG = "CompanyAccountReportAct";
    TextView tvcounteDebit,tvcounteCredit,tvcounteCash,tvcountePaytm,tvcounteAccount;
    TextView tvcompanDebit,tvcompanCredit,tvcompanCash,tvcompanPaytm,tvcompanAccount;
    /**
     * Company totals, shown in the tvcompan* views; setAdapter zeroes them first, so a second
     * fetch replaces the earlier sums instead of adding onto them.
     */
    double companyDebit=0,companyCredit=0,companyCash=0,companyPayTm=0,companyAccount=0;
    /**
     * Totals of "Self" entries, shown in the tvcounte* views and reset in the same way as the
     * company totals.
     */
    double selfCredit=0,selfDebit=0,selfCash=0,selfPayTm=0,selfAccount=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_reports);
        // The stored user is read once here, and loadReports sends its uid with every request.
        userInfo = SharedPrefManager.getInstance(this).getUser();
        initToolbar();
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        btnTodate = findViewById(R.id.btnToDate);
        btnFromDate = findViewById(R.id.btnFromDate);

        tvcounteDebit=findViewById(R.id.tvCounterDebit);
        tvcounteCredit=findViewById(R.id.tvCounterCredit);
        tvcounteCash=findViewById(R.id.tvCounterCash);
        tvcountePaytm=findViewById(R.id.tvCounterPaytm);
        tvcounteAccount=findViewById(R.id.tvCounterAccount);

        tvcompanDebit=findViewById(R.id.tvCompanyDebit);
        tvcompanCredit=findViewById(R.id.tvCompanyCredit);
        tvcompanCash=findViewById(R.id.tvCompanyCash);
        tvcompanPaytm=findViewById(R.id.tvCompanyPaytm);
        tvcompanAccount=findViewById(R.id.tvCompanyAccount);



        // This activity is the listener for all three buttons, and onClick tells them apart by
        // view id.
        btnTodate.setOnClickListener(this);
        btnFromDate.setOnClickListener(this);
        findViewById(R.id.btnGetlist).setOnClickListener(this);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setSubtitle("Payment Reports");
        // getNavigationIcon is non-null here only because the icon was set two lines above.
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.grey_60), PorterDuff.Mode.SRC_ATOP);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar has run, so these
        // two calls must stay in this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this, R.color.grey_5);
        Tools.setSystemBarLight(this);
    }




    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_setting, menu);
        Tools.changeMenuIconColor(menu, getResources().getColor(R.color.grey_60));
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            // Logout does not finish this activity, and both cases fall through to the superclass
            // call, whose result is returned.
            case R.id.action_logout:
                SharedPrefManager.getInstance(this).logout();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Recomputes all ten totals from accountReportList, writes them to the counter and company
     * TextViews, then binds the list. accountReportList must be non-null, and every entry needs
     * non-null type strings and numeric amount strings, or the parse throws before any text is
     * set.
     */
    private void setAdapter() {
        // totals are recomputed for the currently loaded list
        companyDebit=0;companyCredit=0;companyCash=0;companyPayTm=0;companyAccount=0;
        selfCredit=0;selfDebit=0;selfCash=0;selfPayTm=0;selfAccount=0;
        for (int i = 0; i < accountReportList.size(); i++) {
            Log.e(TAG, "setAdapter: " + i);
            AccountReport report = accountReportList.get(i);
            // Matching is exact and case-sensitive, so an entry whose type is neither "Self" nor
            // "Company" (for example "self") adds to no total.
            if (report.getSelecttype().equals("Self")) {
                selfCredit+=Double.valueOf(report.getCreditamt());
                selfDebit+=Double.valueOf(report.getDebitamt());
                // Each per-account total adds credit and debit together: a Self Cash entry with
                // credit "50" and debit "20" raises selfCredit by 50, selfDebit by 20 and selfCash
                // by 70.
                if (report.getAccounttype().equals("Cash"))
                    selfCash = selfCash + Double.valueOf(report.getCreditamt()) + Double.valueOf(report.getDebitamt());
                if (report.getAccounttype().equals("Account"))
                    selfAccount = selfAccount + Double.valueOf(report.getCreditamt()) + Double.valueOf(report.getDebitamt());
                if (report.getAccounttype().equals("PayTm"))
                    selfPayTm = selfPayTm + Double.valueOf(report.getCreditamt()) + Double.valueOf(report.getDebitamt());
            }
            // This is a separate if rather than an else, so the Self and Company branches are
            // tested independently for each entry.
            if (report.getSelecttype().equals("Company")) {

                companyCredit+=Double.valueOf(report.getCreditamt());
                companyDebit+=Double.valueOf(report.getDebitamt());
                if (report.getAccounttype().equals("Cash"))
                    companyCash = companyCash + Double.valueOf(report.getCreditamt()) + Double.valueOf(report.getDebitamt());
                if (report.getAccounttype().equals("Account"))
                    companyAccount = companyAccount + Double.valueOf(report.getCreditamt()) + Double.valueOf(report.getDebitamt());
                if (report.getAccounttype().equals("PayTm"))
                    companyPayTm = companyPayTm + Double.valueOf(report.getCreditamt()) + Double.valueOf(report.getDebitamt());
            }
        }


        //counter
        tvcounteCredit.setText("" + selfCredit);
        tvcounteDebit.setText("" + selfDebit);
        tvcountePaytm.setText("" + selfPayTm);
        tvcounteCash.setText("" + selfCash);
        tvcounteAccount.setText("" + selfAccount);


        Log.e(TAG, "setAdapter: selfCredit "+selfCredit);
        Log.e(TAG, "setAdapter: selfDebit "+selfDebit);
        Log.e(TAG, "setAdapter: selfPaytm "+selfPayTm);
        Log.e(TAG, "setAdapter: selfCash "+selfCash);
        Log.e(TAG, "setAdapter: selfAcc "+selfAccount);

        //company

        tvcompanCredit.setText(""+companyCredit);
        tvcompanDebit.setText(""+companyDebit);
        tvcompanPaytm.setText(""+companyPayTm);
        tvcompanCash.setText(""+companyCash);
        tvcompanAccount.setText(""+companyAccount);


        Log.e(TAG, "setAdapter: companyCredit "+companyCredit);
        Log.e(TAG, "setAdapter: companyDebit "+companyDebit);
        Log.e(TAG, "setAdapter: companyPaytm "+companyPayTm);
        Log.e(TAG, "setAdapter: companyCash "+companyCash);
        Log.e(TAG, "setAdapter: companyAcc "+companyAccount);

        // A new adapter is built on every successful load, which replaces the rows of any earlier
        // range.
        AccountReportAdapter adapterPayment = new AccountReportAdapter(this, accountReportList, 1);
        recyclerView.setAdapter(adapterPayment);

        // A row click here only logs the entry's acid.
        adapterPayment.setOnItemClickListener(new AccountReportAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, AccountReport obj, int position) {
                Log.e(TAG, "onItemClick: " + obj.getAcid());
            }
        });
    }
    /**
     * The button texts are used both as the check and as the query values. Text containing
     * "Select" counts as no date chosen, and any other text is sent as is, with no check that from
     * comes before to.
     */
    private void loadReports() {
        String fromDate = btnFromDate.getText().toString();
        String toDate = btnTodate.getText().toString();
        if (fromDate.contains("Select")) {
            Toast.makeText(this, "Please Select Date you wish to view records from the day", Toast.LENGTH_SHORT).show();
            return;
        }
        if (toDate.contains("Select")) {
            Toast.makeText(this, "Please Select Date you wish to view records", Toast.LENGTH_SHORT).show();
            return;
        }
        // enqueue returns at once, and Retrofit delivers the callbacks on the main thread, so they
        // may update views.
        RetrofitClient.getInstance().getApi().getAllPaymentReports(fromDate, toDate,userInfo.getUid()).enqueue(new Callback<AccountReportResponse>() {
            @Override
            public void onResponse(Call<AccountReportResponse> call, Response<AccountReportResponse> response) {
                try {
                    // On an error status the body is null, so this line throws and the catch only
                    // logs. Toast, list and totals are then left as they were.
                    Toast.makeText(AccountReportActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    // If getAccount returns null, setAdapter throws inside this try.
                    accountReportList = response.body().getAccount();
                    setAdapter();
                } catch (Exception e) {
                    Log.e(TAG, "onResponse: " + e);
                }
            }

            @Override
            public void onFailure(Call<AccountReportResponse> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t);
            }
        });
    }
    /**
     * ft selects the target button: "T" sets the to date, "F" sets the from date, and any other
     * value makes a chosen date change nothing. The picker opens on today's date.
     */
    private void dialogDatePickerLight(final String ft) {
        Calendar cur_calender = Calendar.getInstance();
        DatePickerDialog datePicker = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // The Calendar keeps the current time of day, and only year, month and day
                        // are replaced. monthOfYear is zero-based, as Calendar.MONTH expects, so
                        // no adjustment is needed.
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.YEAR, year);
                        cal.set(Calendar.MONTH, monthOfYear);
                        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        long date_ship_millis = cal.getTimeInMillis();
                        // The formatted text put on the button is the exact string that
                        // loadReports later sends to the server.
                        if (ft.equals("T"))
                            btnTodate.setText(Tools.getFormattedDateSimple(date_ship_millis));
                        if (ft.equals("F"))
                            btnFromDate.setText(Tools.getFormattedDateSimple(date_ship_millis));
                    }
                },
                cur_calender.get(Calendar.YEAR),
                cur_calender.get(Calendar.MONTH),
                cur_calender.get(Calendar.DAY_OF_MONTH)
        );
        //set dark light
        datePicker.setThemeDark(false);
        datePicker.setAccentColor(getResources().getColor(R.color.colorPrimary));
        datePicker.show(getFragmentManager(), "Datepickerdialog");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGetlist:
                loadReports();
                break;
            case R.id.btnFromDate:
                dialogDatePickerLight("F");
                break;
            case R.id.btnToDate:
                dialogDatePickerLight("T");
                break;
            default:
                break;
        }
    }
    /**
     * Shows the given bill items in a cancelable, untitled dialog whose list is bound by
     * BillItemAdapter with mode 2.
     */
    private void dialogDetails(List<BillItem> billItemList) {
        final Dialog dialog = new Dialog(AccountReportActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_contacts);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // lp starts as a copy of the window's own attributes, so only width and height differ from
        // the defaults.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        RecyclerView recyclerView;
        recyclerView = dialog.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new BillItemAdapter(this, billItemList, 2));
        dialog.show();
        // The copied attributes are applied after show(), so the dialog spans the screen width and
        // wraps its content height.
        dialog.getWindow().setAttributes(lp);
    }
}
