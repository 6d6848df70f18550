// Stand-in for Firebase's InstanceIdResult (the real service needs Google Play services and a Firebase project): the token of this app instance.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
