/*
 * Firebase instance-ID service whose token-refresh callback only fetches the current token; the
 * value is not stored or forwarded.
 */
package com.garlaro.nestobahrain;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseIDService extends FirebaseInstanceIdService{

    private static final String TAG = "FirebaseIDService";

    @Override
    public void onTokenRefresh() {
        FirebaseInstanceId.getInstance().getToken();
    }

    private void sendRegistrationToServer(String token) {

    }
}
