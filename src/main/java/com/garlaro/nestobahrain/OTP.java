/*
 * OTP verification screen: it reads a mobile number from the launching intent, displays it, and on
 * Verify checks that a four-character code was entered. A background GET sends the mobile number
 * and code to the verify endpoint and stores the reply's "status" string. onPostExecute treats
 * only "TRUE" as success and offers a way to Login; any other result reports an invalid OTP. With
 * no connection, Verify shows a dialog instead of starting the task.
 */
package com.garlaro.nestobahrain;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OTP extends BaseActivity {

    /**
     * Key under which a caller puts the mobile number in the intent; onCreate reads it back with
     * the same key.
     */
    public static final String MOB = "";
    EditText otp;
    /**
     * OTP holds the entered code; status starts null and is replaced only by a parsed reply.
     */
    String mobile, OTP, status;
    ProgressDialog progress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);

        // getStringExtra returns null if the extra is absent; the info text then shows "null", and
        // the request sends mobile=null.
        mobile = getIntent().getStringExtra(MOB);
        TextView info = findViewById(R.id.info);
        otp = findViewById(R.id.otp);

        info.setText("Your OTP has been sent to this Mobile Number\n" + mobile);
    }

    public void Verify(View v) {

        if (validate()) {

            if (isOnline()) {
                new VerifyOTP().execute();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("No Internet Connection");
                builder.setMessage("Please Connect to a Internet Connection to Register your Inaam Card");
                builder.setNeutralButton("Dismiss", null);
                builder.show();
            }
        }
    }

    public Boolean validate() {

        Boolean valid = true;

        OTP = otp.getText().toString();

        // Only exactly four characters pass, e.g. "4821"; "482" or "48210" set the field error.
        if (OTP.isEmpty() || OTP.length() > 4 || OTP.length() < 4) {
            otp.setError("Please check your OTP");
            valid = false;
        } else {
            otp.setError(null);
        }

        return valid;
    }

    class VerifyOTP extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(OTP.this);
            progress.setMessage("Verifying your OTP");
            progress.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // mobile comes from the intent and OTP from validate, which Verify calls before
            // starting this task.
            String url = server() + "/mobileapp/otp_verify.php?mobile=" + mobile + "&otp=" + OTP;

            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            try {
                Response response = client.newCall(request).execute();
                try {
                    String responseBody = response.body().string();
                    JSONObject json = new JSONObject(responseBody);
                    // Read as a string rather than an int because onPostExecute compares it with
                    // "TRUE".
                    status = json.getString("status");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progress.dismiss();
            // Logs the raw status, which prints "null" when no reply has been parsed yet.
            Log.d("status",String.valueOf(status));
            // Putting the constant first keeps a null status from throwing and sends it to
            // regFailed; the match is case-sensitive, so "true" also fails.
            if ("TRUE".equals(status)) {
                regSucess();
            } else {
                regFailed();
            }

        }
    }

    public void regSucess() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setMessage("Your Inaam Card has been sucessfully registered.\n\nPlease Click Here to Login");

        builder.setPositiveButton("Login", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Finishes this screen before opening Login, so Back from Login does not return to
                // the OTP form.
                finish();
                startActivity(new Intent(getApplicationContext(),Login.class));
            }
        });

        builder.setNegativeButton("Dismiss", null);
        builder.show();

    }

    public void regFailed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Alert!");
        builder.setMessage("Your OTP is Invalid");
        builder.setNeutralButton("Dismiss", null);
        builder.show();
    }
}
