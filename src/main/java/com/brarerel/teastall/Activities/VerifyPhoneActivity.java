/*
 * Takes the sign-up values PosSignupActivity passed as intent extras and starts Firebase phone
 * verification as soon as the screen is created. The callbacks store the verification id once a
 * code is sent, fill in an SMS code that arrives automatically, or sign in directly when no code
 * is needed. Pressing the button combines the typed code with that id into a credential. Only a
 * successful Firebase sign-in calls signUp, which posts the stored values to createPos. On success
 * it saves the returned user and opens MainActivity.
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
import com.brarerel.teastall.Models.LoginResponse;
import com.brarerel.teastall.R;
import com.brarerel.teastall.Retrofit.RetrofitClient;
import com.brarerel.teastall.Storage.SharedPrefManager;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Confirms the new point of sale's mobile number by Firebase phone verification and only then
 * sends the sign-up with the values PosSignupActivity passed in the bundle.
 */
public class VerifyPhoneActivity extends AppCompatActivity {

    private static final String TAG = "VerifyPhoneActivity";

    private FirebaseAuth mAuth;

    private EditText editTextCode;
    /**
     * Stays null until onCodeSent, and the button rejects every code until then.
     */
    private String mVerificationId;

    /**
     * All eight values are passed unchanged, in this order, to createPos.
     */
    String hotelName, userName, mobile, password, reference, sgst, cgst, gstnumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone);

        mAuth = FirebaseAuth.getInstance();

        editTextCode = findViewById(R.id.editTextCode);

        Intent intent = getIntent();

        // mobile already carries its country code, e.g. "+919876543210".
        hotelName = intent.getStringExtra("hotelName");
        userName = intent.getStringExtra("userName");
        mobile = intent.getStringExtra("mobile");
        password = intent.getStringExtra("password");
        reference = intent.getStringExtra("reference");
        sgst = intent.getStringExtra("sgst");
        cgst = intent.getStringExtra("cgst");
        gstnumber = intent.getStringExtra("gstnumber");

        // Verification starts on every onCreate, including each time the activity is created
        // again.
        sendVerificationCode(mobile);

        findViewById(R.id.btnSignUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = editTextCode.getText().toString().trim();

                // A code of six or more characters is accepted, and only once a verification id
                // exists.
                if (code.isEmpty() || code.length() < 6 || mVerificationId == null) {
                    editTextCode.setError("Enter valid code");
                    editTextCode.requestFocus();
                    return;
                }
                verifyVerificationCode(code);
            }
        });
    }

    private void sendVerificationCode(String mobile) {

        Log.e(TAG, "sendVerificationCode: sending");
        // The timeout is how long Firebase waits for automatic SMS retrieval. Callbacks run on the
        // main thread, so they can update views directly.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                mobile,             // Phone number to verify, with its country code
                60,                 // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                TaskExecutors.MAIN_THREAD,
                mCallbacks);        // OnVerificationStateChangedCallbacks
    }

    /**
     * A field initializer, so the callbacks exist before onCreate calls sendVerificationCode.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks =
            new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

                @Override
                public void onVerificationCompleted(PhoneAuthCredential credential) {
                    String code = credential.getSmsCode();

                    // An auto-retrieved code only fills the field, and the user still presses the
                    // button. Without a code, as in instant verification, sign-in starts at once.
                    if (code != null) {
                        editTextCode.setText(code);
                    } else {
                        signInWithPhoneAuthCredential(credential);
                    }

                }

                @Override
                public void onVerificationFailed(FirebaseException e) {
                    // On failure only a toast is shown. Verification is not started again.
                    Toast.makeText(VerifyPhoneActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                    super.onCodeSent(s, forceResendingToken);

                    // This id is paired with the typed code in verifyVerificationCode.
                    mVerificationId = s;
                }
            };

    private void verifyVerificationCode(String code) {
        //creating the credential
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, code);

        //signing the user
        signInWithPhoneAuthCredential(credential);

        // Sign-in is asynchronous, so this toast shows before its result arrives.
        Toast.makeText(this, "Verifying...", Toast.LENGTH_SHORT).show();
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {

                            Log.e(TAG, "onComplete: Success");

                            //verification successful, send the sign-up
                            signUp();

                        } else {

                            String message = "Somthing is wrong, we will fix it soon...";
                            // Only invalid credentials get their own message. Every other failure
                            // shows the general one.
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                message = "Invalid code entered...";
                            }
                            Toast.makeText(VerifyPhoneActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Runs only after phone sign-in succeeds, so only a verified number is signed up.
     */
    public void signUp() {
        Log.e(TAG, "signUp: siginnig up :mobile - " + mobile + " posname " + hotelName);

        // The arguments follow the order createPos declares. Swapping two strings would still
        // compile.
        RetrofitClient.getInstance().getApi()
                .createPos(hotelName, userName, mobile, password, reference, sgst, cgst, gstnumber
                ).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                try {
                    // A missing body throws here and is only logged.
                    if (!response.body().isError()) {
                        // The new user is kept and the launcher opens as a fresh task, so back
                        // does not return to the sign-up screens.
                        SharedPrefManager.getInstance(VerifyPhoneActivity.this).saveUser(response.body().getUsers());

                        Intent intent = new Intent(VerifyPhoneActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else {
                        Toast.makeText(VerifyPhoneActivity.this, response.body().getMessage() + "", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "onResponse: " + e);
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t);
                // Only timeouts and refused connections get a toast. Other failures are only
                // logged.
                if (t instanceof SocketTimeoutException) {
                    Toast.makeText(VerifyPhoneActivity.this, "Failed to connect, check internet connection", Toast.LENGTH_SHORT).show();
                }
                if (t instanceof ConnectException) {
                    Toast.makeText(VerifyPhoneActivity.this, "Internet not available", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }
}
