/*
 * Tests of Login reached from the launcher. A correct card and password store the session in
 * MyPref and open the loyalty home. A wrong password brings the failure dialog. A six-digit card
 * is refused in the field before any request.
 */
package com.garlaro.nestobahrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.garlaro.nestobahrain.Inaam.InaamActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTest {

    @Test
    public void knownCardLogsInOpensTheLoyaltyHomeAndTheLauncherGoesStraightThere() throws Exception {
        Login login = login("1234567", "1234");
        next(login, InaamActivity.class);
        SharedPreferences pref = login.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // LoggedIn is the flag MainActivity.Card reads to choose between Login and the loyalty
        // home.
        assertTrue(pref.getBoolean("LoggedIn", false));
        assertEquals("1234567", pref.getString("CardNo", null));
        assertEquals("Ahmed Ali", pref.getString("cardholder_name", null));
        assertEquals(2350, pref.getInt("Points", 0));

        // With LoggedIn now true, a fresh launcher skips Login and goes straight to InaamActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.loyalty).performClick();
        next(main, InaamActivity.class);
    }

    @Test
    public void wrongPasswordShowsTheFailureDialog() throws Exception {
        login("1234567", "9999");
        assertEquals("Your Inaam Card number or password is incorrect.", alertMessage());
    }

    @Test
    public void sixDigitCardShowsTheFieldErrorAndSendsNothing() throws Exception {
        Login login = login("123456", "1234");
        assertEquals("Enter a valid Inaam Card Number", ((EditText) login.findViewById(R.id.card)).getError().toString());
        // No dialog at all means validation stopped the login before any progress or result
        // dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
