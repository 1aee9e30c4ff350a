/*
 * Drives PreBillActivity through its views under Robolectric, then checks the server's records
 * through the API. The helpers chain: open starts the screen from the launcher, search filters the
 * item list, pick taps the first match, add picks an item, raises its quantity and adds it to the
 * bill, and settle chooses a pay mode in the settlement dialog. Each test signs up a new stall, so
 * its uid keeps its records apart from other tests. Clicks that reach the server are followed by
 * await or quiet, so replies are handled on the main looper before asserting.
 */
package com.brarerel.teastall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.brarerel.teastall.Activities.MainActivity;
import com.brarerel.teastall.Activities.PreBillActivity;
import com.brarerel.teastall.Models.AccountReport;
import com.brarerel.teastall.Models.BillReport;
import com.brarerel.teastall.Models.User;
import com.brarerel.teastall.Utils.GlobalVariables;
import com.brarerel.teastall.Utils.Tools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class BillingTest extends AppTestBase {
    /**
     * Used as both ends of a report range to cover the bills settled during the test.
     */
    static final String TODAY = Tools.getFormattedDateSimple(System.currentTimeMillis());
    static PreBillActivity open(int button) {
        MainActivity main = launcher();
        main.findViewById(button).performClick();
        // The click may start the bill screen only after a reply, so wait until an intent is
        // queued.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        PreBillActivity a = Robolectric.buildActivity(PreBillActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView items = a.findViewById(R.id.recyclerView);
        // The item list adapter is set when the items reply arrives.
        await(() -> items.getAdapter() != null);
        return a;
    }

    static int search(PreBillActivity a, String query) {
        ((SearchView) a.findViewById(R.id.searchView)).setQuery(query, false);
        // Layout is needed for the filtered rows to exist as children, so the count is the number
        // of matches.
        return laidOut(a.findViewById(R.id.recyclerView)).getChildCount();
    }

    static void pick(PreBillActivity a, String query) {
        search(a, query);
        laidOut(a.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
    }

    static void add(PreBillActivity a, String query, int plus) {
        pick(a, query);
        // A newly picked item shows quantity 0, so plus is the final quantity. add with 2 bills
        // two units.
        for (int i = 0; i < plus; i++)
            a.findViewById(R.id.btnQtyIncrease).performClick();
        a.findViewById(R.id.btnAddToBill).performClick();
    }

    static Dialog settle(PreBillActivity a, int mode) {
        a.findViewById(R.id.btnAddSettlement).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(mode).performClick();
        d.findViewById(R.id.btnDone).performClick();
        // Returns the newest dialog after Done, which for self billing is the mobile number
        // prompt.
        return ShadowDialog.getLatestDialog();
    }

    static void quiet() throws InterruptedException {
        // Gives pending calls a fixed time and then runs the looper once, for checks that nothing
        // changed.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void billsSearchedItemWithQuantity() throws Exception {
        signedUp("Bill Stall");
        PreBillActivity a = open(R.id.btnSelfBilling);
        assertEquals(1, search(a, "ginger"));
        add(a, "ginger", 2);
        // Two Ginger Tea at 12.0 each give 24.0.
        await(() -> text(a, R.id.tvTotalBill).equals("Total Bill : 24.0 Rs"));
        RecyclerView bill = laidOut(a.findViewById(R.id.recyclerViewSelected));
        assertEquals(1, bill.getChildCount());
        View line = bill.getChildAt(0);
        assertEquals("Ginger Tea", text(line, R.id.rowName));
        assertEquals("2", text(line, R.id.rowQty));
        assertEquals("24.0", text(line, R.id.rowTotal));
    }

    @Test
    public void settlesSelfBillWithTaxAfterAskingMobile() throws Exception {
        User u = signedUp("Settle Stall");
        PreBillActivity a = open(R.id.btnSelfBilling);
        add(a, "samosa", 3);
        // Three samosas make 37.5; adding two Ginger Tea (24.0) gives 61.5.
        await(() -> text(a, R.id.tvTotalBill).equals("Total Bill : 37.5 Rs"));
        add(a, "ginger", 2);
        await(() -> text(a, R.id.tvTotalBill).equals("Total Bill : 61.5 Rs"));
        Dialog d = settle(a, R.id.rbPayTm);
        ((TextView) d.findViewById(R.id.inputMobile)).setText("+919812345678");
        d.findViewById(R.id.btnAddMobile).performClick();
        await(a::isFinishing);
        List<BillReport> bills = api.getBillReportAll(TODAY, TODAY, u.getUid()).execute().body().getBill();
        assertEquals(1, bills.size());
        // The stored total adds the 2.5 + 2.5 tax from sign-up: 61.5 × 1.05 = 64.575.
        assertEquals(61.5 * 1.05, Double.parseDouble(bills.get(0).getTotalamt()), 1e-6);
        assertEquals("PayTm", bills.get(0).getPaymode());
    }

    @Test
    public void addToBillNeedsItemAndQuantityAndSearchMatchesNameOrCode() throws Exception {
        User u = signedUp("Rule Stall");
        PreBillActivity a = open(R.id.btnSelfBilling);
        a.findViewById(R.id.btnAddToBill).performClick();
        assertEquals("Select Item First", ShadowToast.getTextOfLatestToast());
        // "t0" matches three items, "MASALA" matches one regardless of case, and an empty query
        // lists all six.
        assertEquals(3, search(a, "t0"));
        assertEquals(1, search(a, "MASALA"));
        assertEquals(6, search(a, ""));
        pick(a, "lemon");
        a.findViewById(R.id.btnQtyIncrease).performClick();
        // Picking coffee after raising lemon's quantity resets it, as the "1" after one increase
        // shows.
        pick(a, "coffee");
        assertEquals("Filter Coffee", text(a, R.id.tvName));
        a.findViewById(R.id.btnQtyIncrease).performClick();
        assertEquals("1", text(a, R.id.tvQty));
        // Two decreases from 1 stop at 0 instead of going negative.
        a.findViewById(R.id.btnQtyDecrease).performClick();
        a.findViewById(R.id.btnQtyDecrease).performClick();
        assertEquals("0", text(a, R.id.tvQty));
        a.findViewById(R.id.btnAddToBill).performClick();
        assertEquals("Please Select Quantity", ShadowToast.getTextOfLatestToast());
        quiet();
        // Neither refused add reached the server's temporary bill.
        assertTrue(api.getTempBillItems(u.getUid(), GlobalVariables.company.getCdid()).execute().body().getBill().isEmpty());
    }

    @Test
    public void companyBillingSettlesAsCompanyDebitWithoutMobileDialog() throws Exception {
        User u = signedUp("Office Stall");
        PreBillActivity a = open(R.id.btnCompanyBilling);
        // The launcher stored the chosen company in GlobalVariables before opening the screen.
        assertEquals("Sunrise Textiles", GlobalVariables.company.getCmpanyname());
        add(a, "ginger", 2);
        await(() -> text(a, R.id.tvTotalBill).equals("Total Bill : 24.0 Rs"));
        settle(a, R.id.rbAccount);
        await(a::isFinishing);
        // No dialog shown has the mobile field, so company billing skips the mobile prompt.
        for (Dialog d : ShadowDialog.getShownDialogs())
            assertNull(d.findViewById(R.id.inputMobile));
        List<AccountReport> entries = api.getAllPaymentReports(TODAY, TODAY, u.getUid()).execute().body().getAccount();
        assertEquals(1, entries.size());
        AccountReport e = entries.get(0);
        assertEquals("Company", e.getSelecttype());
        assertEquals(GlobalVariables.company.getCdid(), e.getCompanyid());
        assertEquals("Account", e.getAccounttype());
        assertEquals("0", e.getCreditamt());
        // The debit is 24.0 × 1.05 = 25.2, and the credit is "0".
        assertEquals(25.2, Double.parseDouble(e.getDebitamt()), 1e-6);
        assertTrue(api.getTempBillItems(u.getUid(), e.getCompanyid()).execute().body().getBill().isEmpty());
    }

    @Test
    public void quickSecondAddCountsEachLineOnce() throws Exception {
        signedUp("Quick Stall");
        PreBillActivity a = open(R.id.btnSelfBilling);
        add(a, "ginger", 2);
        // A second Add tap on the same item, before the first reply; after both replies there are
        // two lines and 2 × 24.0 = 48.0.
        a.findViewById(R.id.btnAddToBill).performClick();
        quiet();
        quiet();
        assertEquals(2, laidOut(a.findViewById(R.id.recyclerViewSelected)).getChildCount());
        assertEquals("Total Bill : 48.0 Rs", text(a, R.id.tvTotalBill));
    }

    @Test
    public void refusedSettlementKeepsTheBillScreenOpen() throws Exception {
        User u = signedUp("Twice Stall");
        PreBillActivity a = open(R.id.btnCompanyBilling);
        add(a, "ginger", 2);
        await(() -> text(a, R.id.tvTotalBill).equals("Total Bill : 24.0 Rs"));
        String cdid = GlobalVariables.company.getCdid();
        // Settles the bill through the API first, so the screen's own settlement finds it empty
        // and must stay open.
        api.addSettlement("2.5", "2.5", "0", "25.2", cdid, u.getUid(), "company", "Cash", "0").execute();
        settle(a, R.id.rbAccount);
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Temporary bill is empty"));
        assertFalse(a.isFinishing());
    }
}
