/*
 * Collects the details for registering a new point of sale, checks them and hands them to
 * VerifyPhoneActivity in an Intent bundle, without sending anything to the server itself. Each
 * onStart fetches the employee list asynchronously through RetrofitClient. The callback turns the
 * list into "erid name" strings, fills the reference spinner and preselects the reference chosen
 * before, if still listed, or else the first entry.
 * Choosing a spinner item overwrites `reference`. Because userSignUp refuses to continue while
 * `reference` is null or empty, signup is blocked until the list has loaded. `employeeListArr` is
 * shared by the network callback, the adapter and the selection listener, so all three read the
 * same entries by position.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.hbb20.CountryCodePicker;
import com.brarerel.teastall.Models.Employee;
import com.brarerel.teastall.Models.EmployeeListResponse;
import com.brarerel.teastall.R;
import com.brarerel.teastall.Retrofit.RetrofitClient;
import com.brarerel.teastall.Storage.SharedPrefManager;
import com.brarerel.teastall.Utils.Tools;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PosSignupActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "PosSignupActivity";

    private Button btnSignUp;

    private Spinner referenceSpinner;
    private TextInputEditText inputPosName, inputUsername, inputMobile, inputPassword, inputGstnumber, inputCgst, inputSgst;
    /**
     * Displayed text of the chosen reference; it stays null until the list loads or an item is
     * picked.
     */
    private String reference;
    CountryCodePicker cpp;
    /**
     * `employeeList` holds the last server response, and `employeeListArr` holds its display
     * strings at matching spinner positions.
     */
    List<Employee> employeeList;
    List<String> employeeListArr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pos_signup);
        initWidgets();
        initToolbar();

        btnSignUp.setOnClickListener(this);
    }

    private void initWidgets() {
        cpp = findViewById(R.id.cpp);
        btnSignUp = findViewById(R.id.btnSignUp);
        inputPosName = findViewById(R.id.inputHotelName);
        inputUsername = findViewById(R.id.inputUsername);
        inputMobile = findViewById(R.id.inputMobileNumber);
        inputPassword = findViewById(R.id.inputPassword);
        inputCgst = findViewById(R.id.inputCgst);
        inputSgst = findViewById(R.id.inputSgst);
        inputGstnumber = findViewById(R.id.inputGstnumber);


        referenceSpinner = findViewById(R.id.spinner);
        // Created once here and only cleared on reload, so the listener below and the network
        // callback keep referring to the same list object.
        employeeListArr = new ArrayList<>();


        referenceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                // Position i indexes `employeeListArr` because the adapter is built from it, so
                // `reference` becomes the displayed "erid name" string rather than the employee
                // object.
                reference = employeeListArr.get(i);
                Log.e(TAG, "onItemSelected: " + reference);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setTitle("Sign Up");
        // getNavigationIcon returns the drawable set two lines above, so the tint must come after
        // setNavigationIcon.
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
            userSignUp();
        }
    }

    /**
     * Reads and trims every field, then checks them one by one; the first failure shows an error
     * on that field, focuses it and returns, so at most one error appears per tap.
     */
    public void userSignUp() {
        final String hotelName = inputPosName.getText().toString().trim();
        final String userName = inputUsername.getText().toString().trim();
        final String mobile = inputMobile.getText().toString().trim();
        final String password = inputPassword.getText().toString().trim();
        final String sgst = inputSgst.getText().toString().trim();
        final String cgst = inputCgst.getText().toString().trim();
        String gstNumber = inputGstnumber.getText().toString().trim();

        if (hotelName.isEmpty()) {
            inputPosName.setError("Enter Hotel Name");
            inputPosName.requestFocus();
            return;
        }
        if (userName.isEmpty()) {
            inputUsername.setError("Enter Username");
            inputUsername.requestFocus();
            return;
        }
        if (mobile.isEmpty()) {
            inputMobile.setError("Enter Mobile Number");
            inputMobile.requestFocus();
            return;
        }

        // The picker's prefix is glued to the typed digits with no separator, e.g. "+91" and
        // "9876543210" give "+919876543210"; only this combined value goes into the bundle.
        final String mobileno = cpp.getSelectedCountryCodeWithPlus() + mobile;
        // The GST number is optional: an empty field is replaced with "0" rather than rejected.
        if (gstNumber.isEmpty()) {
            gstNumber = "0";
        }

        // Any non-empty password passes this check.
        if (password.length() < 1) {
            inputPassword.setError("Enter Minimum 4 Digit Password");
            inputPassword.requestFocus();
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

        // Guards against submitting before the employee list has arrived, when nothing has set
        // `reference` yet.
        if (reference == null || reference.isEmpty()) {
            Toast.makeText(PosSignupActivity.this, "Please Select Reference", Toast.LENGTH_SHORT).show();
            return;
        }

        // The bundle keys are plain string literals, so renaming one here changes the key the
        // receiving activity has to look up.
        Intent intent = new Intent(PosSignupActivity.this, VerifyPhoneActivity.class);
        Bundle b = new Bundle();
        b.putString("hotelName", hotelName);
        b.putString("userName", userName);
        b.putString("mobile", mobileno);
        b.putString("password", password);
        b.putString("reference", reference);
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
                SharedPrefManager.getInstance(PosSignupActivity.this).logout();
                break;
        }
        // Both handled cases still fall through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, which is why the callback clears the old entries
        // before adding new ones.
        getReferencesList();
    }
    private void getReferencesList() {
        RetrofitClient.getInstance()
                .getApi()
                .getEmpList()
                .enqueue(new Callback<EmployeeListResponse>() {
                    @Override
                    public void onResponse(Call<EmployeeListResponse> call, Response<EmployeeListResponse> response) {
                        // Any exception while handling the response, such as a null body on an
                        // unsuccessful status, is caught and logged, and the spinner keeps its
                        // previous contents.
                        try {
                            Log.e(TAG, "onResponse: " + response.body().getMessage());
                            employeeList = response.body().getEmployeergistration();
                            // onStart reloads the list each time, so drop the previous entries
                            employeeListArr.clear();
                            for (int i = 0; i < employeeList.size(); i++) {
                                // One entry per employee, in server order: erid, a single space,
                                // then the employee name.
                                employeeListArr.add(employeeList.get(i).getErid() + " " + employeeList.get(i).getEmployeename());
                            }
                            setSpinner();
                        } catch (Exception e) {

                            Log.e(TAG, "onResponse: " + e);
                        }
                    }

                    @Override
                    public void onFailure(Call<EmployeeListResponse> call, Throwable t) {

                    }
                });

    }
    private void setSpinner() {
        // A new adapter replaces the old one on every reload, so the selection is set again below.
        ArrayAdapter adapter = new ArrayAdapter(PosSignupActivity.this, android.R.layout.simple_spinner_item, employeeListArr);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        referenceSpinner.setAdapter(adapter);
        // Keeps a reference chosen before the reload, else presets the first entry so signup can
        // go ahead without touching the spinner; any later user selection replaces it through the
        // listener.
        if (!employeeListArr.contains(reference))
            reference = employeeListArr.get(0);
        referenceSpinner.setSelection(employeeListArr.indexOf(reference));
    }

}
