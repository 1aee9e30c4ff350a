// Stand-in for Firebase phone sign-in: signing in succeeds only with the code that
// PhoneAuthProvider sent for the credential's verification id.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String code;
        synchronized (PhoneAuthProvider.CODES) {
            code = PhoneAuthProvider.CODES.get(credential.verificationId);
        }
        if (code != null && code.equals(credential.getSmsCode())) {
            return Tasks.<AuthResult>forResult(new AuthResult() {
            });
        }
        return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                "The verification code is invalid for this verification id."));
    }
}
