/*
 * Forgot-password screen: Submit checks the card field, then either runs a background GET that
 * asks the server to send the password for that card, or shows a no-connection dialog. validate
 * stores the card number in CardNo, and the background task reads it, so validate must run first.
 * The task stores the reply's integer status in a field, and onPostExecute uses that field to
 * choose between Success and LoginFailed.
 */
package com.garlaro.nestobahrain;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FPass extends BaseActivity {

    EditText card;
    String CardNo;
    ProgressDialog progress;
    /**
     * Starts at 0 and is overwritten only by a successful parse, so a failed request keeps the
     * previous value.
     */
    int status;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fpass);

        card = findViewById(R.id.card);

    }

    /**
     * Takes a View so it can serve as a click handler; validation runs first, so an invalid card
     * never triggers a network check or a request.
     */
    public void Submit(View v) {
        if (validate()) {

            if (isOnline())
                new ForgotPass().execute();
            else{
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MyMaterialTheme));
                builder.setTitle("No Internet Connection");
                builder.setMessage("Please Connect to a Internet Connection to Login");
                builder.setNeutralButton("Dismiss",null);
                builder.show();
            }
        }
    }

    public boolean validate() {

        boolean valid = true;

        CardNo = card.getText().toString();

        // Together the length tests accept exactly seven characters, e.g. "1234567"; six or eight
        // characters set the field error.
        if (CardNo.isEmpty() || CardNo.length() > 7 || CardNo.length() < 7) {
            card.setError("Enter a valid Inaam Card Number");
            valid = false;
        } else {
            card.setError(null);
        }

        return valid;
    }

    class ForgotPass extends AsyncTask<Void,Void,Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(FPass.this);
            progress.setMessage("Submitting");
            progress.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Built from the card saved by validate; this runs off the main thread, so the
            // blocking execute call below is allowed.
            String url = server() + "/mobileapp/forgot_pwd.php?card_number=" + CardNo ;

            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            try {
                // execute blocks until the response arrives; an IOException (no connection,
                // timeout) skips the parse and leaves status unchanged.
                Response response = client.newCall(request).execute();
                try {
                    String responseBody = response.body().string();
                    JSONObject json = new JSONObject(responseBody);
                    // getInt throws JSONException if "status" is missing or not numeric; that is
                    // caught below and likewise leaves status as it was.
                    status = json.getInt("status");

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
            // Runs on the main thread after doInBackground; only status 1 counts as success, and
            // any other value, including the untouched default 0, shows the failure dialog.
            progress.dismiss();
            if (status==1)
                Success();
            else
                LoginFailed();

        }
    }

    public void Success() {

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MyMaterialTheme));
        builder.setTitle(R.string.app_name);
        builder.setMessage("Your password has been sent to your mobile number");

        // OK opens the Login screen and closes the dialog; this screen is not finished, so it
        // stays on the back stack.
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(getApplicationContext(),Login.class));
                dialog.cancel();
            }
        });
        builder.show();

    }

    public void LoginFailed() {

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MyMaterialTheme));
        builder.setTitle(R.string.app_name);
        builder.setMessage("Please enter Your Correct Inaam Card Number");
        builder.setNegativeButton("Dismiss", null);
        builder.show();
    }
}
