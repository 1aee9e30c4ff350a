/*
 * Lists bills for a chosen date range and, when a bill is tapped, fetches its line items and shows
 * them in a dialog. Dates are picked through two buttons whose text then holds the date. The fetch
 * button checks that text and requests the bills for the stored user's uid, and the reply list
 * goes into billReportList and is bound by setAdapter. Each row click sends a second request using
 * the bill's shdid and the same uid. The returned items are kept in billItemList and passed to
 * dialogDetails.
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
import android.widget.Toast;

import com.brarerel.teastall.Adapters.BillItemAdapter;
import com.brarerel.teastall.Adapters.BillReportAdapter;
import com.brarerel.teastall.Models.BillItem;
import com.brarerel.teastall.Models.BillItemResponse;
import com.brarerel.teastall.Models.BillReport;
import com.brarerel.teastall.Models.BillReportResponse;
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

public class BillReportsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the items of the bill most recently opened, and is overwritten on each detail reply
     * that has a body.
     */
    List<BillItem> billItemList;
    List<BillReport> billReportList;
    RecyclerView recyclerView;
    User userInfo;
    Button btnTodate, btnFromDate;
    private static final String TAG = "BillReportsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_reports);
        userInfo = SharedPrefManager.getInstance(this).getUser();
        // initToolbar reads userInfo for the subtitle, so the user must be loaded on the line
        // above before this call.
        initToolbar();
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        btnTodate = findViewById(R.id.btnToDate);
        btnFromDate = findViewById(R.id.btnFromDate);
        btnTodate.setOnClickListener(this);
        btnFromDate.setOnClickListener(this);
        findViewById(R.id.btnGetlist).setOnClickListener(this);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // getNavigationIcon below is non-null only because the icon is set here first.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setTitle("Bill Reports");
        toolbar.setSubtitle(userInfo.getUsername());
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.grey_60), PorterDuff.Mode.SRC_ATOP);
        setSupportActionBar(toolbar);
        // This works only after setSupportActionBar, which is why the call order matters.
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
            case R.id.action_logout:
                // Logout leaves this activity open, and both cases still return the superclass
                // result.
                SharedPrefManager.getInstance(this).logout();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a new adapter from billReportList on each successful load and attaches the row-click
     * listener to it, which replaces the previous adapter and listener.
     */
    private void setAdapter() {
        BillReportAdapter adapterBill = new BillReportAdapter(this, billReportList, 1);
        recyclerView.setAdapter(adapterBill);

        adapterBill.setOnItemClickListener(new BillReportAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BillReport obj, int position) {
                Log.e(TAG, "onItemClick: " + obj.getShdid());
                // Each tap sends its own request, so tapping several bills can open several
                // dialogs, one per reply that has a body.
                RetrofitClient.getInstance().getApi().getbillReport(obj.getShdid(), userInfo.getUid()).enqueue(new Callback<BillItemResponse>() {
                    @Override
                    public void onResponse(Call<BillItemResponse> call, Response<BillItemResponse> response) {
                        // An error status leaves the body null; then no dialog appears.
                        if (response.body() == null)
                            return;
                        Log.e(TAG, "onResponse: " + response.body().getMessage());
                        billItemList = response.body().getBilldetails();
                        dialogDetails(billItemList);
                    }

                    @Override
                    public void onFailure(Call<BillItemResponse> call, Throwable t) {

                    }
                });
            }
        });
    }

    /**
     * Text on a date button containing "Select" counts as no date chosen. Otherwise both texts are
     * sent unchanged, and their order is not checked.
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
        RetrofitClient.getInstance().getApi().getBillReportAll(fromDate, toDate, userInfo.getUid()).enqueue(new Callback<BillReportResponse>() {
            @Override
            public void onResponse(Call<BillReportResponse> call, Response<BillReportResponse> response) {
                try {
                    // A null body on an error status throws here, and the catch logs it, so the
                    // list shown before stays in place.
                    Toast.makeText(BillReportsActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    billReportList = response.body().getBill();
                    setAdapter();
                } catch (Exception e) {
                    Log.e(TAG, "onResponse: " + e);
                }
            }

            @Override
            public void onFailure(Call<BillReportResponse> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t);
            }
        });
    }
    /**
     * "T" sets the to button and "F" sets the from button, and any other value leaves both
     * unchanged. The picker opens on today.
     */
    private void dialogDatePickerLight(final String ft) {
        Calendar cur_calender = Calendar.getInstance();
        DatePickerDialog datePicker = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // Only year, month and day are replaced, and the current time of day is
                        // kept. The picker's zero-based month matches Calendar.MONTH.
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.YEAR, year);
                        cal.set(Calendar.MONTH, monthOfYear);
                        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        long date_ship_millis = cal.getTimeInMillis();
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
     * The parameter shadows the field of the same name, and the dialog shows exactly the list
     * passed in, bound with BillItemAdapter mode 2.
     */
    private void dialogDetails(List<BillItem> billItemList) {
        final Dialog dialog = new Dialog(BillReportsActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_contacts);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        RecyclerView recyclerView;
        recyclerView = dialog.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new BillItemAdapter(this, billItemList, 2));
        dialog.show();
        // The full-width, wrap-height attributes copied before show() are applied after it.
        dialog.getWindow().setAttributes(lp);
    }
}
