// Stand-in for Firebase Auth, a sign-in service that is not rebuilt here: nobody is signed in until
// the start or a test signs a user in by name.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Stand-in only: signs in the user with this display name, the key under user/ and withdraw/. */
    public void signIn(String displayName) {
        currentUser = new FirebaseUser(displayName);
    }
}
