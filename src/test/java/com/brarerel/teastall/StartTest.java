/*
 * Checks the launcher for a signed-up user: the company spinner lists that user's companies, and
 * self-billing opens PreBillActivity with the static GlobalVariables set to the user's own
 * company.
 */
package com.brarerel.teastall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;

import com.brarerel.teastall.Activities.MainActivity;
import com.brarerel.teastall.Activities.PreBillActivity;
import com.brarerel.teastall.Models.User;
import com.brarerel.teastall.Utils.GlobalVariables;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void listsCompaniesAndSelfBillingOpensOwnCompany() throws Exception {
        User user = signedUp("Chai Point");
        MainActivity main = launcher();
        Spinner spinner = main.findViewById(R.id.spinnerCompany);
        // Three companies in reply order, the first being "Sunrise Textiles".
        assertEquals(3, spinner.getAdapter().getCount());
        assertEquals("Sunrise Textiles", spinner.getAdapter().getItem(0));

        main.findViewById(R.id.btnSelfBilling).performClick();
        // The billing screen starts asynchronously after the click, so the test waits for it.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(PreBillActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // GlobalVariables is static state that the billing screens read, so these values are what
        // PreBillActivity will see.
        assertEquals("self", GlobalVariables.BillingOrganization);
        assertEquals("Chai Point", GlobalVariables.company.getCmpanyname());
        assertEquals(user.getUid(), GlobalVariables.company.getPosuid());
    }
}
