/*
 * Tests of the password reminder, FPass, reached from Login, and of the OTP check. Each test walks
 * through three inputs: one that fails the field check and shows no dialog, one the stub server
 * rejects, and one it accepts, whose dialog button leads to Login.
 */
package com.garlaro.nestobahrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ReminderOtpTest extends AppTest {

    @Test
    public void passwordReminderFromLoginForAKnownAndAnUnknownCard() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.loyalty).performClick();
        Login login = next(main, Login.class);
        login.findViewById(R.id.fpass).performClick();
        FPass reminder = next(login, FPass.class);

        // Card numbers shorter than seven digits are refused in the field, and no dialog opens.
        type(reminder, R.id.card, "123");
        reminder.findViewById(R.id.submit).performClick();
        assertEquals("Enter a valid Inaam Card Number", ((EditText) reminder.findViewById(R.id.card)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());

        // Seven digits pass the field check, but the stub server does not know this card.
        type(reminder, R.id.card, "1111111");
        reminder.findViewById(R.id.submit).performClick();
        assertEquals("Please enter Your Correct Inaam Card Number", alertMessage());
        // Dismissed so that the next alertMessage waits for the new dialog instead of reading this
        // one.
        alert().dismiss();

        type(reminder, R.id.card, "1234567");
        reminder.findViewById(R.id.submit).performClick();
        assertEquals("Your password has been sent to your mobile number", alertMessage());
        // On this dialog the negative button is the one that returns to Login.
        alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        next(reminder, Login.class);
    }

    @Test
    public void otpCheckForTheHeldAWrongAndAShortCode() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OTP.class).putExtra(OTP.MOB, "36651234");
        OTP otp = Robolectric.buildActivity(OTP.class, intent).setup().get();
        // The mobile number from the extra follows the fixed message on a new line.
        assertEquals("Your OTP has been sent to this Mobile Number\n36651234", text(otp, R.id.info));

        // Three digits are too short for a code, so the field shows an error and no dialog opens.
        type(otp, R.id.otp, "123");
        otp.findViewById(R.id.verify).performClick();
        assertEquals("Please check your OTP", ((EditText) otp.findViewById(R.id.otp)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());

        // Four digits pass the field check but are not the code the stub server expects.
        type(otp, R.id.otp, "1111");
        otp.findViewById(R.id.verify).performClick();
        assertEquals("Your OTP is Invalid", alertMessage());
        alert().dismiss();

        type(otp, R.id.otp, "4821");
        otp.findViewById(R.id.verify).performClick();
        assertEquals("Your Inaam Card has been sucessfully registered.\n\nPlease Click Here to Login", alertMessage());
        // The positive button of the success dialog leads to Login.
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(otp, Login.class);
    }
}
