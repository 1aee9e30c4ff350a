/*
 * Verifies a mobile number by Firebase phone SMS before saving profile changes passed in the
 * launching intent: mobile, hotel name, CGST, SGST and GST number. onCreate reads these extras and
 * starts verification at once. onCodeSent stores the verification id; the button then builds a
 * credential from that id and the typed code, and instant verification signs in without a code.
 * Both paths lead to signInWithPhoneAuthCredential. Only a successful sign-in sends updateProfile
 * to the server, and a reply message containing "Profile Updated" saves the changed user locally
 * and closes the screen.
 */
package com.brarerel.teastall.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.brarerel.teastall.Models.DefaultResponse;
import com.brarerel.teastall.Models.User;
import com.brarerel.teastall.R;
import com.brarerel.teastall.Retrofit.RetrofitClient;
import com.brarerel.teastall.Storage.SharedPrefManager;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateVerifyPhoneActivity extends AppCompatActivity {

    private static final String TAG = "UpdateVerifyPhoneAct";

    private FirebaseAuth mAuth;

    private EditText editTextCode;
    private String mVerificationId;
    private User userinfo;

    /**
     * Profile values taken from the intent extras; each is null if its extra is missing.
     */
    String mobile, hotelName, cgst, sgst, gstnumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone_update_profile);

        // Stored user that supplies the id and the fields the update leaves unchanged.
        userinfo = SharedPrefManager.getInstance(this).getUser();

        mAuth = FirebaseAuth.getInstance();

        editTextCode = findViewById(R.id.editTextCode);

        Intent intent = getIntent();

        mobile = intent.getStringExtra("mobile");
        hotelName = intent.getStringExtra("hotelName");
        cgst = intent.getStringExtra("cgst");
        sgst = intent.getStringExtra("sgst");
        gstnumber = intent.getStringExtra("gstnumber");

        sendVerificationCode(mobile);

        findViewById(R.id.btnSignUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = editTextCode.getText().toString().trim();

                // Codes shorter than six characters, and any code typed before one was sent, are
                // rejected before any verification request is made.
                if (code.isEmpty() || code.length() < 6 || mVerificationId == null) {
                    editTextCode.setError("Enter valid code");
                    editTextCode.requestFocus();
                    return;
                }
                verifyVerificationCode(code);
            }
        });
    }

    /**
     * The number is prefixed with +91 before sending. The timeout is 60 seconds, and callbacks run
     * on the main thread so they can touch views directly.
     */
    private void sendVerificationCode(String mobile) {

        Log.e(TAG, "sendVerificationCode: sending");
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                "+91" + mobile,        // Phone number to verify
                60,                 // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                TaskExecutors.MAIN_THREAD,
                mCallbacks);        // OnVerificationStateChangedCallbacks
    }

    /**
     * Initialised with the instance, before onCreate runs, so it is ready when
     * sendVerificationCode passes it on.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks =
            new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

                @Override
                public void onVerificationCompleted(PhoneAuthCredential credential) {
                    // On automatic retrieval only the SMS code is put into the field; the user
                    // still has to press the button to sign in. Instant verification brings no
                    // code, so its credential signs in at once.
                    String code = credential.getSmsCode();

                    if (code != null) {
                        editTextCode.setText(code);
                    } else {
                        signInWithPhoneAuthCredential(credential);
                    }

                }

                @Override
                public void onVerificationFailed(FirebaseException e) {
                    // Only a toast is shown, with no automatic retry; if no code was ever sent,
                    // the id stays null and the button keeps refusing input.
                    Toast.makeText(UpdateVerifyPhoneActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                    super.onCodeSent(s, forceResendingToken);

                    // The verification id is needed to build the credential; until the code is
                    // sent it is null and the button refuses the typed code.
                    mVerificationId = s;
                }
            };

    /**
     * Builds the credential from the stored id and the typed code. The toast appears at once,
     * because sign-in completes asynchronously.
     */
    private void verifyVerificationCode(String code) {
        //creating the credential
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, code);

        //signing the user
        signInWithPhoneAuthCredential(credential);

        Toast.makeText(this, "Verifying...", Toast.LENGTH_SHORT).show();
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {

                            Log.e(TAG, "onComplete: Success");

                            //verification successful, send the profile update
                            updateProfile();

                        } else {

                            String message = "Somthing is wrong, we will fix it soon...";
                            // A wrong code gets its own message; every other failure shows the
                            // generic one.
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                message = "Invalid code entered...";
                            }
                            Toast.makeText(UpdateVerifyPhoneActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Sends the user id with the new values and updates local storage only on a recognised success
     * message.
     */
    public void updateProfile() {
        Log.e(TAG, "updateProfile: mobile - " + mobile + " posname " + hotelName);

        RetrofitClient.getInstance().getApi()
                .updateProfile(userinfo.getUid(), hotelName, mobile, cgst, sgst, gstnumber
                ).enqueue(new Callback<DefaultResponse>() {
            @Override
            public void onResponse(Call<DefaultResponse> call, Response<DefaultResponse> response) {
                try {
                    // Any other message, or a null one, closes nothing and shows no toast, so the
                    // user stays on this screen.
                    if (response.body().getMessage() != null) {
                        if (response.body().getMessage().contains("Profile Updated")) {
                            Toast.makeText(UpdateVerifyPhoneActivity.this, response.body().getMessage() + "", Toast.LENGTH_SHORT).show();

                            // The saved user keeps the id, expiry date, password and username
                            // from before and takes the new POS name, GST values, GST number and
                            // mobile.
                            SharedPrefManager.getInstance(UpdateVerifyPhoneActivity.this)
                                    .saveUser(new User(
                                            userinfo.getUid(),
                                            userinfo.getExpirydate(),
                                            hotelName,
                                            userinfo.getPass(),
                                            cgst,
                                            sgst,
                                            gstnumber,
                                            mobile,
                                            userinfo.getUsername()
                                    ));

                            finish();
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "onResponse: " + e);
                }
            }

            @Override
            public void onFailure(Call<DefaultResponse> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t);
                // Timeouts and refused connections get their own toasts; any other failure is only
                // logged.
                if (t instanceof SocketTimeoutException) {
                    Toast.makeText(UpdateVerifyPhoneActivity.this, "Failed to connect, check internet connection", Toast.LENGTH_SHORT).show();
                }
                if (t instanceof ConnectException) {
                    Toast.makeText(UpdateVerifyPhoneActivity.this, "Internet not available", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }
}
