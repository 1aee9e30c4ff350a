/*
 * Builds a bill for the signed-in user and the company held in GlobalVariables. The item catalogue
 * is fetched once in onCreate into a searchable list, and picking an item opens a detail panel
 * where plus and minus buttons set a quantity. Adding posts a temporary bill line to the server.
 * Temporary lines are fetched again on every onStart and after each add; each fetch resets the
 * quantity and recomputes the running total shown on screen. Settling asks for a pay mode, may ask
 * for a customer mobile, adds CGST and SGST to the total and posts the settlement, and a success
 * closes the screen. user and company are dereferenced directly throughout, so both must be
 * non-null when the activity is created.
 */
package com.brarerel.teastall.Activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.brarerel.teastall.Adapters.ItemsAdapter;
import com.brarerel.teastall.Adapters.TempBillAdapter;
import com.brarerel.teastall.Models.AddTempBillResponse;
import com.brarerel.teastall.Models.Company;
import com.brarerel.teastall.Models.DefaultResponse;
import com.brarerel.teastall.Models.Items;
import com.brarerel.teastall.Models.ItemsResponse;
import com.brarerel.teastall.Models.TempBill;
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

public class PreBillActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "PreBillActivity";
    RecyclerView recyclerView;
    SearchView searchView;
    ItemsAdapter adapter;
    Button addToBill, btnSettleBill;
    ImageButton btnIncrease, btnDecrease;
    TextView tvName, tvCode, tvPrice, tvQty, tvTotalBill;
    RecyclerView billRecyclerView;
    /**
     * Customer mobile sent with the settlement; empty means not yet asked. It keeps its value
     * between settlement attempts, so once entered the mobile dialog is not shown again for this
     * screen.
     */
    String mobile = "";

    User user;
    Company company;
    /**
     * Currently picked item, null until a list row is clicked; addTempBill refuses to run while it
     * is null.
     */
    private Items item;
    List<Items> itemsList = new ArrayList<>();
    /**
     * Quantity read back from the label when a line is added; it is reset together with count.
     */
    int qty = 0;
    List<Items> selectedItemsList = new ArrayList<>();
    /**
     * Quantity shown in tvQty and changed by the plus and minus buttons; the minus button never
     * takes it below zero.
     */
    int count = 0;
    /**
     * Pre-tax sum of the totalprice of every temporary line, rebuilt by each getTempList reply;
     * addSettlement acts only while it is above zero.
     */
    double bill = 0.0;
    private List<TempBill> tempBillList = new ArrayList<>();

    ProgressDialog progressDialog;

    /**
     * company and user must be read before initToolbar, which uses the company name, and before
     * loadItems, which sends the user id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_bill);

        company = GlobalVariables.company;
        user = SharedPrefManager.getInstance(this).getUser();

        initWidgets();
        initToolbar();
        loadItems();
    }

    /**
     * Runs after onCreate on first launch and again whenever the screen becomes visible, so the
     * bill list and total always come from the server rather than local state.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getTempList();
    }

    /**
     * Must run before getTempList, which writes to tvQty and to the bill views found here.
     */
    private void initWidgets() {

        progressDialog = new ProgressDialog(this);

        addToBill = findViewById(R.id.btnAddToBill);
        tvName = findViewById(R.id.tvName);
        tvCode = findViewById(R.id.tvItemCode);
        tvPrice = findViewById(R.id.tvItemPrice);
        tvQty = findViewById(R.id.tvQty);
        btnIncrease = findViewById(R.id.btnQtyIncrease);
        btnDecrease = findViewById(R.id.btnQtyDecrease);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        billRecyclerView = findViewById(R.id.recyclerViewSelected);
        billRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        billRecyclerView.setHasFixedSize(true);

        searchView = findViewById(R.id.searchView);
        // Keeps the search field expanded and ready for typing instead of collapsed to an icon.
        searchView.setIconified(false);
        searchView.setQueryHint("Enter item name or code to search");

        btnDecrease.setOnClickListener(this);
        btnIncrease.setOnClickListener(this);
        addToBill.setOnClickListener(this);

        btnSettleBill = findViewById(R.id.btnAddSettlement);
        btnSettleBill.setOnClickListener(this);

        tvTotalBill = findViewById(R.id.tvTotalBill);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setTitle("Billing");
        toolbar.setSubtitle(company.getCmpanyname());
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.grey_60), PorterDuff.Mode.SRC_ATOP);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this, R.color.grey_5);
        Tools.setSystemBarLight(this);

        // The detail panel stays hidden until an item is picked from the list.
        findViewById(R.id.itemLayout).setVisibility(View.GONE);
    }

    /**
     * Asynchronous. setAdapter, and with it every search listener, is attached only once the reply
     * arrives. A null body throws inside the try and is only logged, which leaves the list without
     * an adapter.
     */
    private void loadItems() {
        RetrofitClient
                .getInstance()
                .getApi()
                .getAllItems(user.getUid())
                .enqueue(new Callback<ItemsResponse>() {
                    @Override
                    public void onResponse(Call<ItemsResponse> call, Response<ItemsResponse> response) {
                        try {
                            itemsList = response.body().getItems();
                            setAdapter();
                        } catch (Exception e) {
                            Log.e(TAG, "onResponse: " + e);
                        }
                    }

                    @Override
                    public void onFailure(Call<ItemsResponse> call, Throwable t) {
                        Log.e(TAG, "onFailure: " + t);
                    }
                });
    }

    private void setAdapter() {
        // Replaces any earlier adapter with one built on the list just received.
        adapter = new ItemsAdapter(this, itemsList, 2);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Items obj, int pos) {
                Toast.makeText(PreBillActivity.this, obj.getItemname(), Toast.LENGTH_SHORT).show();
                searchView.setQuery("", false);
                searchView.clearFocus();
                item = obj;

                findViewById(R.id.itemLayout).setVisibility(View.VISIBLE);

                tvName.setText(obj.getItemname());
                tvCode.setText(obj.getCodeid());
                tvPrice.setText(obj.getPrice() + " Rs/pcs");

                // Resets qty, count and the label for the new item.
                qty = 0;
                count = 0;
                tvQty.setText("0");

                // The catalogue list is hidden after a pick and shown again when the search field
                // gains focus.
                recyclerView.setVisibility(View.GONE);
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                // Clears the query and hides the keyboard; returning false leaves the default
                // submit handling in place.
                searchView.setQuery("", true);
                Log.e(TAG, "onQueryTextSubmit: ");
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // adapter is always set here, because these listeners are registered only after it
                // is created above.
                adapter.filter(newText);
                return false;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                return false;
            }
        });

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.e(TAG, "onFocusChange: " + hasFocus);

                if (hasFocus) {
                    recyclerView.setVisibility(View.VISIBLE);
                } else {

                    // While no item has been picked, the list stays visible when focus leaves, so
                    // the screen never shows neither the list nor a detail panel.
                    if (item != null)
                        recyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Rebuilds the bill adapter on every refresh and prints the pre-tax total. For example, lines
     * with totalprice "20.0" and "35.5" show "Total Bill : 55.5 Rs".
     */
    private void setBillAdapter() {
        TempBillAdapter billAdapter = new TempBillAdapter(PreBillActivity.this, tempBillList, 2);
        billRecyclerView.setAdapter(billAdapter);

        tvTotalBill.setText("Total Bill : " + bill + " Rs");

        billAdapter.setOnItemClickListener(new TempBillAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, TempBill obj, int pos) {

            }
        });
    }

    /**
     * The quantity lives in count and is mirrored into tvQty, and addTempBill reads it back from
     * that label.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnQtyIncrease:
                count = count + 1;
                tvQty.setText(String.valueOf(count));
                break;

            case R.id.btnQtyDecrease:
                // Floor at zero: pressing minus at 0 leaves 0.
                if (count != 0)
                    count = count - 1;
                tvQty.setText(String.valueOf(count));
                break;

            case R.id.btnAddToBill:
                addTempBill();
                break;

            case R.id.btnAddSettlement:
                showDialogPayMode();
                break;
        }
    }

    /**
     * Line total is the quantity times the item price. For example, quantity 3 at price "12.5"
     * gives 37.5, sent as "37.5", while the price itself is sent as its original string.
     */
    private void addTempBill() {

        if (item != null) {
            // The label only ever holds "0" or a count written by onClick, so it parses as a whole
            // number.
            qty = Integer.parseInt(tvQty.getText().toString());
            // Float.valueOf throws NumberFormatException if the price string is not numeric.
            float mPrice = Float.valueOf(item.getPrice());
            float total = qty * mPrice;

            if (qty > 0) {
                RetrofitClient
                        .getInstance()
                        .getApi()
                        .addTempBill(
                                item.getImid(),
                                item.getItemname(),
                                qty + "",
                                item.getPrice(),
                                total + "",
                                user.getUid(),
                                company.getCdid()
                        )
                        .enqueue(new Callback<AddTempBillResponse>() {
                            @Override
                            public void onResponse(Call<AddTempBillResponse> call, Response<AddTempBillResponse> response) {
                                try {

                                    if (!response.body().isError()) {
                                        // The returned lines are stored, but getTempList then
                                        // fetches the list again and recomputes bill from that
                                        // result.
                                        tempBillList = response.body().getBill();
                                        getTempList();
                                    }

                                } catch (Exception e) {
                                    Log.e(TAG, "onBillAddResponse: " + e);
                                }
                            }

                            @Override
                            public void onFailure(Call<AddTempBillResponse> call, Throwable t) {
                                Log.e(TAG, "onFailure: " + t);
                            }
                        });
            } else {
                Toast.makeText(this, "Please Select Quantity", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Select Item First", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called from onStart, after each added line and after each settlement reply.
     */
    public void getTempList() {
        // Totals and quantity are reset before the request, so while it is in flight the screen
        // state is zero; each reply sums the bill again from zero, so overlapping fetches do not
        // add up.
        bill = 0.0;
        count = 0;
        qty = 0;
        tvQty.setText("0");
        RetrofitClient
                .getInstance()
                .getApi()
                .getTempBillItems(user.getUid(), company.getCdid())
                .enqueue(new Callback<AddTempBillResponse>() {
                    @Override
                    public void onResponse(Call<AddTempBillResponse> call, Response<AddTempBillResponse> response) {
                        try {
                            // A null body throws here and is only logged, so bill stays at zero
                            // and the bill list keeps its previous contents.
                            tempBillList = response.body().getBill();
                            bill = 0.0;

                            for (int i = 0; i < tempBillList.size(); i++) {
                                // Each totalprice string is parsed as a double; a non-numeric
                                // value throws before setBillAdapter is called.
                                bill = bill + Double.valueOf(tempBillList.get(i).getTotalprice());

                            }
                            setBillAdapter();
                        } catch (Exception e) {
                            Log.e(TAG, "onResponse: " + e);
                        }
                    }

                    @Override
                    public void onFailure(Call<AddTempBillResponse> call, Throwable t) {
                        Log.e(TAG, "onFailure: " + t);
                    }
                });
    }

    /**
     * With an empty or zero bill nothing happens, and the pay-mode dialog stays open.
     */
    private void addSettlement(String payMode, Dialog dialog) {
        if (bill > 0) {

            // For "self" billing with no mobile yet, the pay-mode dialog is closed and the
            // customer mobile dialog opens. That dialog calls back into this method with the same
            // pay mode and itself as the dialog.
            if (GlobalVariables.BillingOrganization.equals("self") && mobile.trim().isEmpty()) {
                dialog.dismiss();
                showDialogGetMobile(payMode);
                return;
            }else if(GlobalVariables.BillingOrganization.equals("company")){
                // "company" billing always uses the company's mobile and overwrites any number
                // typed earlier.
                mobile = company.getMobilenum();
            }

            Log.e(TAG, "addSettlement: "+mobile );


            // Rates are percentages of the pre-tax bill. For example, bill 200 with CGST 9 gives
            // (200/100)*9 = 18, SGST 9 gives another 18, so finalBill is 236. Converting the rates
            // to strings first lets Double.valueOf parse them whatever their stored type.
            double cgstAmt = (bill / 100) * Double.valueOf(user.getCgstamt() + "");
            double sgstAmt = (bill / 100) * Double.valueOf(user.getSgstamt() + "");
            // The request sends "0" for the third rate, IGST.
            double finalBill = bill + (cgstAmt + sgstAmt);

            progressDialog.setTitle("Finalising bill.");
            progressDialog.setMessage("Please wait...");
            progressDialog.show();

            // The request carries the rates themselves rather than the computed amounts, together
            // with the taxed total, the billing organization, the pay mode and the mobile.
            RetrofitClient
                    .getInstance()
                    .getApi()
                    .addSettlement(
                            user.getCgstamt() + "",
                            user.getSgstamt() + "",
                            "0",
                            finalBill + "",
                            company.getCdid(),
                            user.getUid(),
                            GlobalVariables.BillingOrganization,
                            payMode,
                            mobile
                    )
                    .enqueue(new Callback<DefaultResponse>() {
                        @Override
                        public void onResponse(Call<DefaultResponse> call, Response<DefaultResponse> response) {
                            try {
                                Toast.makeText(PreBillActivity.this, response.raw() + "", Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                                // Only a settled bill closes the dialogs and the screen; a refusal
                                // shows its message and keeps the bill open.
                                if (!response.body().isError()) {
                                    dialog.dismiss();
                                    finish();
                                }
                                Toast.makeText(PreBillActivity.this, response.body().getMessage() + "", Toast.LENGTH_SHORT).show();
                                // The list is fetched again after both a success and a refusal, so
                                // the total stays in step with the server.
                                getTempList();
                            } catch (Exception e) {
                                Log.e(TAG, "onResponseAdd_settle: " + e);
                            }

                        }

                        @Override
                        public void onFailure(Call<DefaultResponse> call, Throwable t) {
                            Log.e(TAG, "onFailure: " + t);
                            progressDialog.dismiss();

                        }
                    });
        }
    }

    /**
     * The pay mode sent is the label text of the checked radio button. The dialog is handed to
     * addSettlement so it can be dismissed there on success or when the mobile is needed.
     */
    private void showDialogPayMode() {

        Button btnDone;
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_paymode);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        btnDone = dialog.findViewById(R.id.btnDone);
        final RadioGroup rgBillType = dialog.findViewById(R.id.rgPayMode);

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = rgBillType.getCheckedRadioButtonId();
                RadioButton radioButton = dialog.findViewById(id);
                String payMode = radioButton.getText().toString();
                addSettlement(payMode, dialog);
            }
        });

        ImageButton bt = dialog.findViewById(R.id.btnClose);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_setting, menu);
        Tools.changeMenuIconColor(menu, getResources().getColor(R.color.grey_60));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_logout:
                SharedPrefManager.getInstance(this).logout();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for the customer mobile and retries the settlement with the same pay mode.
     */
    private void showDialogGetMobile(final String payMode) {

        try {
            Button btnDone;
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_customer_mobile);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);

            btnDone = dialog.findViewById(R.id.btnAddMobile);
            final TextInputEditText inputMobile = dialog.findViewById(R.id.inputMobile);

            btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mobile = inputMobile.getText().toString().trim();
                    // A blank entry becomes "0" so mobile is no longer empty; without this the
                    // "self" check in addSettlement would reopen this dialog every time.
                    if(mobile.isEmpty())
                        mobile = "0";
                    addSettlement(payMode, dialog);
                    // addSettlement may already have dismissed this dialog on success; the request
                    // itself is asynchronous, so dismissing here does not wait for the reply.
                    dialog.dismiss();
                }
            });

            ImageButton bt = dialog.findViewById(R.id.btnClose);
            bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            dialog.show();
        } catch (Exception e) {
            Log.e(TAG, "showDialogGetMobile: " + e);
        }
    }
}
