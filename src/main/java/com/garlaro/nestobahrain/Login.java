/*
 * Sign-in screen: Login validates the seven-character card number and four-digit password, then
 * runs a background GET against the login endpoint or shows a no-connection dialog. The background
 * task writes status, points and the holder's name into fields. On status 1, onPostExecute saves
 * those values with the card number in the "MyPref" shared preferences and opens InaamActivity;
 * otherwise it shows a failure dialog. onCreate sets up the preferences and their editor, so it
 * must precede any login.
 */
package com.garlaro.nestobahrain;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.garlaro.nestobahrain.Inaam.InaamActivity;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends BaseActivity {

    EditText card, pwd;
    String CardNo, pass;
    String card_holder_name;
    /**
     * Filled by the background task; status keeps its previous value (0 at first) when the request
     * or the parse fails.
     */
    int status, points;
    Context mycontext;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    ProgressDialog progress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        card = findViewById(R.id.card);
        pwd = findViewById(R.id.password);

        // The same preferences file from which Registration reads "Points" and "CardNo".
        pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public void Login(View v) {
        if (validate()) {

            if (isOnline()){

                new LoginTask().execute();
            }
            else
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.Theme_AppCompat_Light_Dialog);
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
        pass = pwd.getText().toString();

        // Exactly seven characters for the card, e.g. "1234567", and four for the password, e.g.
        // "5678"; both checks always run, so both fields can show their error at once.
        if (CardNo.length() != 7) {
            card.setError("Enter a valid Inaam Card Number");
            valid = false;
        } else {
            card.setError(null);
        }

        if (pass.length() != 4) {
            pwd.setError("Enter Last 4 digits of your mobile number");
            valid = false;
        } else {
            pwd.setError(null);
        }

        return valid;
    }

    class LoginTask extends AsyncTask<Void,Void,Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(Login.this);
            progress.setMessage("Signing In");
            progress.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Both values come from validate, which Login calls before starting this task.
            String url = server() + "/mobileapp/bahrain/api/login.php?card_number=" + CardNo + "&password=" + pass;

            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            try {
                Response response = client.newCall(request).execute();
                try {
                    String responseBody = response.body().string();
                    JSONObject json = new JSONObject(responseBody);
                    // The three reads run in order, so a JSONException on a later key leaves the
                    // earlier fields already assigned, e.g. status set while points keeps its old
                    // value.
                    status = json.getInt("status");
                    points = json.getInt("points");
                    card_holder_name = json.getString("name");

                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progress.dismiss();
            if (status==1){
                // finish only schedules this activity's end, so the preference writes and
                // startActivity below still run, and Back from the next screen does not return
                // here.
                finish();
                editor.putBoolean("LoggedIn", true);
                editor.putString("CardNo",CardNo);
                editor.putString("cardholder_name",card_holder_name);
                editor.putInt("Points",points);
                // commit writes synchronously, so the values are stored before the next screen
                // starts.
                editor.commit();
                startActivity(new Intent(getApplicationContext(),InaamActivity.class));
            }
            else
                LoginFailed();

        }
    }

    public void LoginFailed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.Theme_AppCompat_Light_Dialog);
        builder.setTitle(R.string.app_name);
        builder.setMessage("Your Inaam Card number or password is incorrect.");
        builder.setNegativeButton("Dismiss", null);
        builder.show();
    }

    /**
     * Opens the forgot-password screen without finishing this one.
     */
    public void FPass(View v) {
        startActivity(new Intent(this, FPass.class));
    }
}
