// Stand-in for Firebase Authentication (com.google.firebase.auth): local phone sign-in without a server.
package com.google.firebase.auth;

public interface AuthResult {

    FirebaseUser getUser();
}
