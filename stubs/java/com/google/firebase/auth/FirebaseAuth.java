// Stand-in for Firebase Authentication (com.google.firebase.auth): local phone sign-in without a server.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /**
     * Unlike Firebase, which checks the code with its servers and completes the task later, this
     * stub matches it against PENDING and returns an already finished task, with a uid derived
     * from the phone number.
     */
    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        TaskCompletionSource<AuthResult> tcs = new TaskCompletionSource<>();
        String[] entry = null;
        if (credential != null && credential.verificationId != null) {
            synchronized (PhoneAuthProvider.PENDING) {
                entry = PhoneAuthProvider.PENDING.get(credential.verificationId);
            }
        }
        if (entry != null && entry[1].equals(credential.code)) {
            byte[] key = ("phone:" + entry[0]).getBytes(StandardCharsets.UTF_8);
            final FirebaseUser user = new FirebaseUser(UUID.nameUUIDFromBytes(key).toString());
            tcs.setResult(new AuthResult() {
                @Override
                public FirebaseUser getUser() {
                    return user;
                }
            });
        } else {
            tcs.setException(new FirebaseAuthInvalidCredentialsException(
                    "ERROR_INVALID_VERIFICATION_CODE", "The verification code is invalid."));
        }
        return tcs.getTask();
    }
}
