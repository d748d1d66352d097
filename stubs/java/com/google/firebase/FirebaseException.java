// Stand-in for Firebase (com.google.firebase): base exception type.
package com.google.firebase;

public class FirebaseException extends Exception {

    public FirebaseException(String message) {
        super(message);
    }
}
