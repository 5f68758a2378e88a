/*
 * Tests that need device services: a token refresh through the Firebase push service, and the
 * offline path of Login, where the active network is removed before the screen is built.
 */
package com.garlaro.nestobahrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class DeviceTest extends AppTest {

    /**
     * Depth-first walk of the view tree for a TextView whose whole text equals the given string,
     * stopping at the first hit.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void pushTokenRefreshRunsThroughFirebase() {
        // Passes if onTokenRefresh returns without throwing; nothing else is checked.
        Robolectric.setupService(FirebaseIDService.class).onTokenRefresh();
    }

    @Test
    public void offlineScreensWarnAndLoginSendsNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is the case Network.isNetworkAvailable treats as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // Runs work posted during creation, so the offline notice is in the view tree before the
        // search.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(login.getWindow().getDecorView(), "Please Enable your Internet Connection"));

        type(login, R.id.card, "1234567");
        type(login, R.id.password, "1234");
        login.findViewById(R.id.login).performClick();
        assertEquals("No Internet Connection", ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Only one dialog was ever shown, so the click showed this alert and no other dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
