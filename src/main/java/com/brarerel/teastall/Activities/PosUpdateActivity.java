/*
 * Lets the user edit the stored point-of-sale profile and passes the edits to
 * UpdateVerifyPhoneActivity in a bundle, without saving anything here. onResume fills the fields
 * from the user held by SharedPrefManager, so they are refilled from storage each time the screen
 * comes back to the front, and any unsubmitted edits are replaced. Unlike signup, the GST number
 * is required, the mobile number must be at least ten characters, and no country prefix is added.
 */
package com.brarerel.teastall.Activities;

import android.content.Intent;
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

import com.brarerel.teastall.Models.User;
import com.brarerel.teastall.R;
import com.brarerel.teastall.Storage.SharedPrefManager;
import com.brarerel.teastall.Utils.Tools;

public class PosUpdateActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "PosUpdateActivity";

    private Button btnSignUp;
    private TextInputEditText inputPosName, inputMobile, inputGstnumber, inputCgst, inputSgst;
    /**
     * Profile loaded in onResume; the fields are filled from its getters.
     */
    private User userinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pos_update);
        initWidgets();
        initToolbar();
        btnSignUp.setOnClickListener(this);
    }

    private void initWidgets() {
        // If a lookup here throws, the error is only logged and the remaining fields stay null.
        try {
            btnSignUp = findViewById(R.id.btnSignUp);
            inputPosName = findViewById(R.id.inputHotelName);
            inputMobile = findViewById(R.id.inputMobileNumber);
            inputCgst = findViewById(R.id.inputCgst);
            inputSgst = findViewById(R.id.inputSgst);
            inputGstnumber = findViewById(R.id.inputGstnumber);

        } catch (Exception e) {
            Log.e(TAG, "initWidgets: " + e);
        }

    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setTitle("Update Profile");
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.grey_60), PorterDuff.Mode.SRC_ATOP);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this, R.color.grey_5);
        Tools.setSystemBarLight(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnSignUp) {
            updateProfile();
        }
    }

    /**
     * Checks run in this order: name, empty mobile, GST number, mobile length, CGST, SGST. The
     * first failure sets an error, focuses that field and returns.
     */
    public void updateProfile() {
        final String hotelName = inputPosName.getText().toString().trim();
        final String mobile = inputMobile.getText().toString().trim();
        final String sgst = inputSgst.getText().toString().trim();
        final String cgst = inputCgst.getText().toString().trim();
        final String gstNumber = inputGstnumber.getText().toString().trim();

        if (hotelName.isEmpty()) {
            inputPosName.setError("Enter Hotel Name");
            inputPosName.requestFocus();
            return;
        }
        if (mobile.isEmpty()) {
            inputMobile.setError("Enter Mobile Number");
            inputMobile.requestFocus();
            return;
        }
        if (gstNumber.isEmpty()) {
            inputGstnumber.setError("Enter GST Number");
            inputGstnumber.requestFocus();
            return;
        }

        // Counts characters of the trimmed text, so nine digits fail and ten or more pass; there
        // is no upper bound or digits-only check.
        if (mobile.length() < 10) {
            inputMobile.setError("Enter 10 Digit Mobile Number");
            inputMobile.requestFocus();
            return;
        }

        if (cgst.isEmpty()) {
            inputCgst.setError("Enter Cgst");
            inputCgst.requestFocus();
            return;
        }
        if (sgst.isEmpty()) {
            inputSgst.setError("Enter Sgst");
            inputSgst.requestFocus();
            return;
        }

        Intent intent = new Intent(PosUpdateActivity.this, UpdateVerifyPhoneActivity.class);
        Bundle b = new Bundle();
        b.putString("hotelName", hotelName);
        // The mobile number is passed exactly as typed, with no country code added.
        b.putString("mobile", mobile);
        b.putString("sgst", sgst);
        b.putString("cgst", cgst);
        b.putString("gstnumber", gstNumber);
        intent.putExtras(b);
        startActivity(intent);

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
                SharedPrefManager.getInstance(PosUpdateActivity.this).logout();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        // Nothing loads here; the fields are filled in onResume instead.
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onStart and on every resume, overwriting whatever is in the fields with the
        // stored profile values.
        userinfo = SharedPrefManager.getInstance(PosUpdateActivity.this).getUser();
        inputPosName.setText(userinfo.getPosname());
        inputMobile.setText(userinfo.getMobileno());
        inputCgst.setText(userinfo.getCgstamt());
        inputSgst.setText(userinfo.getSgstamt());
        inputGstnumber.setText(userinfo.getGstnumber());

    }
}
