/*
 * Drives sign-up end to end in Robolectric. With no stored user the launcher opens
 * PosSignupActivity, whose form is checked one field at a time and which needs the reference
 * spinner loaded. VerifyPhoneActivity then signs in with the code that PhoneAuthProvider logged.
 * Success leaves the user in SharedPrefManager and restarts the launcher. The static helpers here
 * are also imported by UpdateProfileTest, so changing them affects both classes.
 */
package com.brarerel.teastall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.brarerel.teastall.Activities.MainActivity;
import com.brarerel.teastall.Activities.PosSignupActivity;
import com.brarerel.teastall.Activities.VerifyPhoneActivity;
import com.brarerel.teastall.Models.User;
import com.brarerel.teastall.Storage.SharedPrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

public class SignUpTest extends AppTestBase {
    /**
     * The order of these ids is the order of the values in each fill call below: hotel name,
     * username, mobile, password, GST number, CGST, SGST.
     */
    static final int[] FORM = {R.id.inputHotelName, R.id.inputUsername, R.id.inputMobileNumber, R.id.inputPassword,
            R.id.inputGstnumber, R.id.inputCgst, R.id.inputSgst};

    /**
     * Each value goes to the view at the same index. Extra values are ignored, and too few throw
     * ArrayIndexOutOfBoundsException. UpdateProfileTest passes its own three-id FORM.
     */
    static void fill(Activity a, int[] ids, String... values) {
        for (int i = 0; i < ids.length; i++) ((TextView) a.findViewById(ids[i])).setText(values[i]);
    }

    /**
     * Returns the error text set on the field, or null when none is set, so assertNull can show
     * that a field was not flagged.
     */
    static String error(Activity a, int id) {
        CharSequence e = ((TextView) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    /**
     * Reads the user saved in the app's shared preferences; the tests treat null as no user being
     * signed up.
     */
    static User stored() {
        return SharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).getUser();
    }

    /** The code the sign-in stand-in logged as sent to the number. */
    static String sentCode(String number) {
        // Runs queued main-thread work first, so the verify screen has asked for a code before the
        // log is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PhoneAuthProvider");
        // Only the newest line under the tag counts, so codes sent earlier in the test are
        // ignored. With no line logged, get(-1) throws.
        String msg = logs.get(logs.size() - 1).msg;
        // The logged line is the failure message. Checking the number stops a code sent to another
        // number from being used.
        assertTrue(msg, msg.startsWith("SMS to " + number + ": verification code "));
        // The code is zero-padded to six digits, so a line ending "code 004217" gives "004217",
        // leading zeros kept.
        return msg.substring(msg.length() - 6);
    }

    static void enterCode(Activity a, String code) {
        ((TextView) a.findViewById(R.id.editTextCode)).setText(code);
        // The verify screens use btnSignUp as the id of their submit button.
        a.findViewById(R.id.btnSignUp).performClick();
        // Lets the sign-in result and its callbacks run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waiting for the adapter means the reference list has loaded; clicking before then fails the
     * reference check.
     */
    static PosSignupActivity loadedForm() {
        PosSignupActivity s = Robolectric.buildActivity(PosSignupActivity.class).setup().get();
        Spinner spinner = s.findViewById(R.id.spinner);
        await(() -> spinner.getAdapter() != null);
        return s;
    }

    @Test
    public void signsUpThroughVerificationAndOpensLauncher() {
        // With no stored user, MainActivity's setup starts the sign-up screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PosSignupActivity.class.getName(), next.getComponent().getClassName());
        // The launcher's intent is passed on so the form starts as it would in the app.
        PosSignupActivity s = Robolectric.buildActivity(PosSignupActivity.class, next).setup().get();
        Spinner spinner = s.findViewById(R.id.spinner);
        await(() -> spinner.getAdapter() != null);
        // The GST number is left empty on purpose.
        fill(s, FORM, "Chai Corner", "owner", "9876543210", "pass", "", "2.5", "2.5");
        s.findViewById(R.id.btnSignUp).performClick();

        Intent verify = shadowOf(s).getNextStartedActivity();
        assertEquals(VerifyPhoneActivity.class.getName(), verify.getComponent().getClassName());
        // The form adds the +91 prefix, and sends an empty GST number as "0".
        assertEquals("+919876543210", verify.getStringExtra("mobile"));
        assertEquals("0", verify.getStringExtra("gstnumber"));
        // The reference is the spinner's first entry, since nothing was selected.
        assertEquals("1 Ravi Kumar", verify.getStringExtra("reference"));
        VerifyPhoneActivity v = Robolectric.buildActivity(VerifyPhoneActivity.class, verify).setup().get();
        enterCode(v, sentCode("+919876543210"));
        // Sign-up finishes asynchronously, so the test waits until a user is stored.
        await(() -> stored() != null);

        User u = stored();
        assertEquals("Chai Corner", u.getPosname());
        assertEquals("owner", u.getUsername());
        assertEquals("+919876543210", u.getMobileno());
        assertEquals("0", u.getGstnumber());
        assertEquals("2.5", u.getCgstamt());
        // The uid comes from the sign-up reply, not from the form.
        assertNotNull(u.getUid());
        Intent launcher = shadowOf(v).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // The flags must equal NEW_TASK | CLEAR_TASK exactly, so the back stack is cleared; adding
        // any other flag fails this check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, launcher.getFlags());
    }

    @Test
    public void formStopsAtTheFirstFailingCheck() {
        // Only create() runs, so no reference list is loaded. Even with every text field valid,
        // the click gives a toast and starts nothing.
        PosSignupActivity early = Robolectric.buildActivity(PosSignupActivity.class).create().get();
        fill(early, FORM, "Chai Corner", "owner", "9876543210", "pass", "", "2.5", "2.5");
        early.findViewById(R.id.btnSignUp).performClick();
        assertEquals("Please Select Reference", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(early).peekNextStartedActivity());

        PosSignupActivity s = loadedForm();
        // Hotel name and CGST are both empty, but only hotel name is flagged. The checks stop at
        // the first failure, and hotel name comes before CGST.
        fill(s, FORM, "", "owner", "9876543210", "pass", "", "", "2.5");
        s.findViewById(R.id.btnSignUp).performClick();
        assertEquals("Enter Hotel Name", error(s, R.id.inputHotelName));
        assertNull(error(s, R.id.inputCgst));
        assertNull(shadowOf(s).peekNextStartedActivity());

        // Only the hotel name is refilled; the other fields keep their earlier text, so CGST
        // becomes the first failing field.
        fill(s, new int[]{R.id.inputHotelName}, "Chai Corner");
        s.findViewById(R.id.btnSignUp).performClick();
        assertEquals("Enter Cgst", error(s, R.id.inputCgst));
        assertNull(shadowOf(s).peekNextStartedActivity());
    }

    @Test
    public void verifyScreenRejectsShortAndWrongCodes() {
        // Gives the verify screen the extras the sign-up form would send, without going through
        // the form.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyPhoneActivity.class)
                .putExtra("hotelName", "Chai Corner").putExtra("userName", "owner").putExtra("mobile", "+919876543210")
                .putExtra("password", "pass").putExtra("reference", "1 Ravi Kumar").putExtra("sgst", "2.5")
                .putExtra("cgst", "2.5").putExtra("gstnumber", "0");
        VerifyPhoneActivity v = Robolectric.buildActivity(VerifyPhoneActivity.class, intent).setup().get();
        String code = sentCode("+919876543210");

        // A five-digit code is rejected on the field itself, before any sign-in, so no toast
        // appears.
        enterCode(v, code.substring(0, 5));
        assertEquals("Enter valid code", error(v, R.id.editTextCode));
        assertNull(ShadowToast.getTextOfLatestToast());

        // A six-digit code that always differs from the sent one: "111111" if the sent code is
        // "000000", else "000000". It passes the length check, so the sign-in itself fails.
        enterCode(v, code.equals("000000") ? "111111" : "000000");
        assertEquals("Invalid code entered...", ShadowToast.getTextOfLatestToast());
        assertNull(stored());
        assertNull(shadowOf(v).peekNextStartedActivity());
    }

    @Test
    public void chosenReferenceSurvivesTheReloadOnReturn() {
        // The controller is kept so the activity's lifecycle can be driven later.
        ActivityController<PosSignupActivity> c = Robolectric.buildActivity(PosSignupActivity.class).setup();
        PosSignupActivity s = c.get();
        Spinner spinner = s.findViewById(R.id.spinner);
        await(() -> spinner.getAdapter() != null);
        spinner.setSelection(1);
        // Advances the main looper so the selection is delivered before the screen reloads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Object first = spinner.getAdapter();
        // Stopping and restarting the activity reloads the reference list; the wait below checks
        // this by looking for a new adapter object.
        c.pause().stop().restart().start().resume();
        await(() -> spinner.getAdapter() != first);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        fill(s, FORM, "Chai Corner", "owner", "9876543210", "pass", "", "2.5", "2.5");
        s.findViewById(R.id.btnSignUp).performClick();
        // Position 1 and its reference "2 Anita Sharma" survive the reload, so the earlier
        // selection is restored on the new adapter.
        assertEquals("2 Anita Sharma", shadowOf(s).getNextStartedActivity().getStringExtra("reference"));
        assertEquals(1, spinner.getSelectedItemPosition());
    }
}
