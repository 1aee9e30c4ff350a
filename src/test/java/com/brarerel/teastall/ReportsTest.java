/*
 * Tests the bill report and payment report screens. bills settles one self bill and one company
 * bill through the API. report opens a screen from a launcher button, sets the range to yesterday
 * through today and requests the list. The tests then check the listed rows, the bill lines
 * dialog, the summed counters and the refusal when dates are missing.
 */
package com.brarerel.teastall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brarerel.teastall.Activities.AccountReportActivity;
import com.brarerel.teastall.Activities.BillReportsActivity;
import com.brarerel.teastall.Activities.MainActivity;
import com.brarerel.teastall.Models.Company;
import com.brarerel.teastall.Models.Items;
import com.brarerel.teastall.Utils.Tools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ReportsTest extends AppTestBase {
    /**
     * Milliseconds in one day, used to set the from date one day back.
     */
    static final long DAY = 24 * 3600 * 1000L;

    /** Self bill 2 x Masala Chai (31.5, Cash), company bill 2 x Lemon Tea (21.0, PayTm); returns the company. */
    static Company bills(String uid) throws Exception {
        List<Items> items = api.getAllItems(uid).execute().body().getItems();
        String self = api.getSelfCompany(uid).execute().body().getCompanies().getCdid();
        Company c = api.getCompanies(uid).execute().body().getCompanies().get(0);
        // Index 0 is Masala Chai and index 2 is Lemon Tea, as the stall's item list orders them.
        Items chai = items.get(0), lemon = items.get(2);
        // Two Masala Chai come to 30.0, and 5% tax makes the settled 31.5.
        api.addTempBill(chai.getImid(), chai.getItemname(), "2", chai.getPrice(), "30.0", uid, self).execute();
        api.addSettlement("2.5", "2.5", "0", "31.5", self, uid, "self", "Cash", "9999999999").execute();
        // Two Lemon Tea come to 20.0, settled as 21.0 after tax, with the company's mobile number.
        api.addTempBill(lemon.getImid(), lemon.getItemname(), "2", lemon.getPrice(), "20.0", uid, c.getCdid()).execute();
        api.addSettlement("2.5", "2.5", "0", "21.0", c.getCdid(), uid, "company", "PayTm", c.getMobilenum()).execute();
        return c;
    }

    /** Opens the report screen from the launcher button, picks yesterday..today and asks for the report. */
    @SuppressWarnings("unchecked")
    static Activity report(int button) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(button).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The screen class is read from the intent, so one helper serves both report buttons.
        Activity a = Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        ((TextView) a.findViewById(R.id.btnFromDate)).setText(Tools.getFormattedDateSimple(System.currentTimeMillis() - DAY));
        ((TextView) a.findViewById(R.id.btnToDate)).setText(Tools.getFormattedDateSimple(System.currentTimeMillis()));
        // The screen reads the dates from these views' text, as reportNeedsBothDates also relies
        // on.
        a.findViewById(R.id.btnGetlist).performClick();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // The list adapter is set once the report reply arrives.
        await(() -> rv.getAdapter() != null);
        return a;
    }

    @Test
    public void billReportListsBillsAndTappedBillShowsItsLines() throws Exception {
        bills(signedUp("Bill Stall").getUid());
        Activity a = report(R.id.btnBillReports);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // Both bills fall in the range, so both are listed.
        assertEquals(2, rv.getAdapter().getItemCount());
        View row = laidOut(rv).getChildAt(0);
        // The first row is the self bill: 31.5 in Cash.
        assertEquals("31.5", text(row, R.id.rowTotal));
        assertEquals("Cash", text(row, R.id.rowPayMode));

        // Tapping a bill loads its lines and shows them in a dialog.
        row.performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView lines = d.findViewById(R.id.recyclerView);
        assertEquals(1, lines.getAdapter().getItemCount());
        View line = laidOut(lines).getChildAt(0);
        assertEquals("Masala Chai", text(line, R.id.rowName));
        // Line totals are before tax, so 30.0 rather than 31.5.
        assertEquals("30.0", text(line, R.id.rowTotal));
    }

    @Test
    public void paymentReportListsEntriesAndSumsSelfAndCompany() throws Exception {
        String uid = signedUp("Pay Stall").getUid();
        Company c = bills(uid);
        // A 50 Cash payment from the company adds a third entry, a credit.
        api.companyPaidAdd("50", c.getCdid(), uid, "Cash").execute();
        Activity a = report(R.id.btnPaymentReports);
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        int[] ids = {R.id.tvCounterCredit, R.id.tvCounterDebit, R.id.tvCounterCash, R.id.tvCounterPaytm, R.id.tvCounterAccount,
                R.id.tvCompanyCredit, R.id.tvCompanyDebit, R.id.tvCompanyCash, R.id.tvCompanyPaytm, R.id.tvCompanyAccount};
        // Counter: the self bill is a 31.5 Cash credit. Company: the 50.0 Cash payment is credit
        // and the 21.0 PayTm bill is debit. Nothing was on Account.
        String[] want = {"31.5", "0.0", "31.5", "0.0", "0.0", "50.0", "21.0", "50.0", "21.0", "0.0"};
        for (int i = 0; i < ids.length; i++)
            assertEquals(a.getResources().getResourceEntryName(ids[i]), want[i], text(a, ids[i]));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void reportNeedsBothDates() throws Exception {
        bills(signedUp("Date Stall").getUid());
        Class<?>[] screens = {BillReportsActivity.class, AccountReportActivity.class};
        for (int i = 0; i < 2; i++) {
            // Opened directly, so neither date is set.
            Activity a = Robolectric.buildActivity((Class<Activity>) screens[i]).setup().get();
            a.findViewById(R.id.btnGetlist).performClick();
            assertEquals("Please Select Date you wish to view records from the day", ShadowToast.getTextOfLatestToast());
            ((TextView) a.findViewById(R.id.btnFromDate)).setText(Tools.getFormattedDateSimple(System.currentTimeMillis()));
            a.findViewById(R.id.btnGetlist).performClick();
            // With only the from date set, a second, different toast asks for the to date.
            assertEquals("Please Select Date you wish to view records", ShadowToast.getTextOfLatestToast());
            Thread.sleep(300);
            await(() -> true);
            // After waiting, toasts have grown by exactly two per screen (2 and then 4), so no
            // request was sent.
            assertEquals(2 * i + 2, ShadowToast.shownToastCount());
            // No adapter means no list was loaded.
            assertNull(((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter());
        }
    }
}
