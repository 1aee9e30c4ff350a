/*
 * Tests AcceptPaymentActivity: a company balance is built through the API, the screen is opened
 * from the launcher, and an amount and pay mode are entered. The company's account list on the
 * server is then checked. Each test signs up its own stall so balances don't mix.
 */
package com.brarerel.teastall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.brarerel.teastall.Activities.AcceptPaymentActivity;
import com.brarerel.teastall.Activities.MainActivity;
import com.brarerel.teastall.Models.CompanyPayResponse;
import com.brarerel.teastall.Models.PayData;
import com.brarerel.teastall.Models.User;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PaymentTest extends AppTestBase {

    static AcceptPaymentActivity open() {
        MainActivity main = launcher();
        main.findViewById(R.id.btnAcceptPayment).performClick();
        return Robolectric.buildActivity(AcceptPaymentActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void acceptsCompanyPaymentAgainstBalance() throws Exception {
        User u = signedUp("Pay Stall");
        // The stall's first listed company, whose balance the screen is expected to show.
        String cdid = api.getCompanies(u.getUid()).execute().body().getCompanies().get(0).getCdid();
        api.addTempBill("1", "Ginger Tea", "10", "12", "120", u.getUid(), cdid).execute();
        // 10 × 12 = 120 plus 5% tax gives the 126.0 settled on Account, which becomes the
        // company's unpaid balance.
        api.addSettlement("2.5", "2.5", "0", "126.0", cdid, u.getUid(), "company", "Account", "+919811111111").execute();
        AcceptPaymentActivity a = open();
        TextView balance = a.findViewById(R.id.tvUnclearedAmount);
        // The balance text is filled when the server replies.
        await(() -> balance.getText().toString().equals("126.0 Rs"));
        ((EditText) a.findViewById(R.id.inputAmount)).setText("100");
        a.findViewById(R.id.rbPayTm).performClick();
        a.findViewById(R.id.btnAcceptPayment).performClick();
        await(a::isFinishing);
        CompanyPayResponse r = api.accountListLoad(cdid, u.getUid()).execute().body();
        // 126.0 − 100 paid leaves 26.0.
        assertEquals(26.0, r.getRemainingbalance(), 1e-6);
        // The payment is the second entry, after the settlement's debit.
        PayData paid = r.getAccount().get(1);
        assertEquals("100", paid.getCreditamt());
        assertEquals("PayTm", paid.getAccounttype());
    }

    @Test
    public void emptyOrZeroAmountIsRefused() throws Exception {
        User u = signedUp("Refuse Stall");
        String cdid = api.getCompanies(u.getUid()).execute().body().getCompanies().get(0).getCdid();
        AcceptPaymentActivity a = open();
        EditText amount = a.findViewById(R.id.inputAmount);
        for (String s : new String[]{"", "0"}) {
            amount.setText(s);
            // Clears the previous round's error so the assertion sees the one this click sets.
            amount.setError(null);
            a.findViewById(R.id.btnAcceptPayment).performClick();
            assertEquals("Enter Amount", String.valueOf(amount.getError()));
        }
        // Gives any request time to arrive before checking that none was recorded.
        BillingTest.quiet();
        assertFalse(a.isFinishing());
        assertTrue(api.accountListLoad(cdid, u.getUid()).execute().body().getAccount().isEmpty());
    }
}
