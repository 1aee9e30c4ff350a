/*
 * Covers profile changes for a signed-up user. PosUpdateActivity opens filled with the stored
 * values, and its changes are saved only after UpdateVerifyPhoneActivity accepts the code sent to
 * the new mobile. It also covers the update form's checks and logout, which clears the stored user
 * so the launcher goes back to sign-up. The fill, error, stored, sentCode and enterCode helpers
 * come from SignUpTest.
 */
package com.brarerel.teastall;

import static com.brarerel.teastall.SignUpTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brarerel.teastall.Activities.MainActivity;
import com.brarerel.teastall.Activities.PosSignupActivity;
import com.brarerel.teastall.Activities.PosUpdateActivity;
import com.brarerel.teastall.Activities.UpdateVerifyPhoneActivity;
import com.brarerel.teastall.Models.User;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UpdateProfileTest extends AppTestBase {
    /**
     * This field hides SignUpTest.FORM, which is statically imported, so fill in this class writes
     * hotel name, mobile and GST number in that order.
     */
    static final int[] FORM = {R.id.inputHotelName, R.id.inputMobileNumber, R.id.inputGstnumber};

    @Test
    public void updatesProfileAfterVerifyingTheNewMobile() throws Exception {
        User before = signedUp("Tea Hut");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnUpdateProfile).performClick();
        PosUpdateActivity p = Robolectric.buildActivity(PosUpdateActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Tea Hut", text(p, R.id.inputHotelName));
        // The form shows the stored mobile with its +91 prefix.
        assertEquals("+919876543210", text(p, R.id.inputMobileNumber));
        fill(p, FORM, "Tea Hut Deluxe", "9123456789", "GST123");
        p.findViewById(R.id.btnSignUp).performClick();

        Intent verify = shadowOf(p).getNextStartedActivity();
        assertEquals(UpdateVerifyPhoneActivity.class.getName(), verify.getComponent().getClassName());
        UpdateVerifyPhoneActivity v = Robolectric.buildActivity(UpdateVerifyPhoneActivity.class, verify).setup().get();
        // The code is sent to the new number, with +91 added by the form.
        enterCode(v, sentCode("+919123456789"));
        // The verify screen finishing marks the end of the update.
        await(v::isFinishing);

        User u = stored();
        assertEquals(before.getUid(), u.getUid());
        assertEquals("Tea Hut Deluxe", u.getPosname());
        // After an update the stored mobile has no +91 prefix, unlike after sign-up.
        assertEquals("9123456789", u.getMobileno());
        assertEquals("GST123", u.getGstnumber());
        // Fields not on this form, CGST and username, keep their signed-up values.
        assertEquals("2.5", u.getCgstamt());
        assertEquals("owner", u.getUsername());
    }

    @Test
    public void updateFormChecks() throws Exception {
        signedUp("Tea Hut");
        PosUpdateActivity p = Robolectric.buildActivity(PosUpdateActivity.class).setup().get();
        // Unlike sign-up, which sends an empty GST number as "0", the update form rejects it.
        fill(p, FORM, "Tea Hut", "9123456789", "");
        p.findViewById(R.id.btnSignUp).performClick();
        assertEquals("Enter GST Number", error(p, R.id.inputGstnumber));
        assertNull(shadowOf(p).peekNextStartedActivity());

        // A nine-digit mobile is rejected with the ten-digit message.
        fill(p, FORM, "Tea Hut", "912345678", "GST123");
        p.findViewById(R.id.btnSignUp).performClick();
        assertEquals("Enter 10 Digit Mobile Number", error(p, R.id.inputMobileNumber));
        assertNull(shadowOf(p).peekNextStartedActivity());
    }

    @Test
    public void logoutClearsUserAndLauncherOpensSignUp() throws Exception {
        signedUp("Tea Hut");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_logout);
        // Logout clears the stored user at once, so no await is needed.
        assertNull(stored());
        Intent launcher = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, launcher.getFlags());

        // Started again with no stored user, the launcher goes back to the sign-up screen.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        assertEquals(PosSignupActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
