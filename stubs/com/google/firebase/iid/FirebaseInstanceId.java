// Stand-in for Firebase's FirebaseInstanceId (its token server can't be reached here): issues one local token and keeps it for the process.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private static String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized Task<InstanceIdResult> getInstanceId() {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        final String issued = token;
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getToken() {
                return issued;
            }
        });
    }
}
