/*
 * Shows one privilege deal. onCreate takes the deal id from the launching intent, finds the views
 * and starts FetchDetails. That task shows a progress dialog, requests the deal with OkHttp on a
 * background thread and copies the JSON reply into the activity's String fields. Back on the main
 * thread, it dismisses the dialog and, if the fields were read, UpdateUI puts them into the
 * toolbar title, backdrop image and text views. Those String fields are the only link between the
 * background step and the UI step.
 */
package com.garlaro.nestobahrain.Inaam;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.garlaro.nestobahrain.BaseActivity;
import com.garlaro.nestobahrain.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class PrivilegeDetail extends BaseActivity {
    CollapsingToolbarLayout collapsingToolbar;
    ProgressDialog progress;
    /**
     * The value is the intent extra's key, not a deal id; callers must put the id as a String
     * under this key.
     */
    public static final String DEAL_ID = "0";
    TextView Offertv, Citytv, Locationtv, Emailtv, Mobtv, Categorytv;
    HtmlTextView Condtv;
    String DealID;
    String Name, Offer, Cond, City, Location, Email, Mob, Category, Image;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privilege_detail);
        DealID = getIntent().getStringExtra(DEAL_ID);

        //toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        collapsingToolbar = findViewById(R.id.collapsing_toolbar);

        //find views
        Offertv = findViewById(R.id.offer);
        Condtv = findViewById(R.id.cond);
        Citytv = findViewById(R.id.city);
        Locationtv = findViewById(R.id.location);
        Emailtv = findViewById(R.id.email);
        Mobtv = findViewById(R.id.mobile);
        Categorytv = findViewById(R.id.category);

        // Started only after every view is found, because onPostExecute writes to them.
        new FetchDetails().execute();




    }

    public class FetchDetails extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(PrivilegeDetail.this);
            progress.setMessage("Fetching Details");
            progress.show();
            progress.setCanceledOnTouchOutside(false);
        }

        @Override
        protected Void doInBackground(Void... params) {

            // server() supplies the base address, and the deal id is appended to the query exactly
            // as received.
            String url = server() + "/mobileapp/bahrain/api/gps/api.php?rquest=deal_info&deal_id=" + DealID;

            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(url).build();

            try {
                Response response = client.newCall(request).execute();
                String jsonData = response.body().string();
                try {
                    JSONObject Jobject = new JSONObject(jsonData);

                    // getString throws on a missing key, so every field after the first missing
                    // one stays null.
                    Name = Jobject.getString("company_name");
                    Offer = Jobject.getString("offers");
                    Cond = Jobject.getString("condition");
                    City = Jobject.getString("city");
                    Location = Jobject.getString("location");
                    Email = Jobject.getString("email_id");
                    Mob = Jobject.getString("mobile_no");
                    Category = Jobject.getString("category");
                    Image = Jobject.getString("image_path");

                } catch (JSONException e) {
                    // A reply that is not a JSON object, or that lacks a field, ends up here, and
                    // the task still returns normally.
                    Log.d("NULL", "NO DEALS TO DISPLAY");
                    e.printStackTrace();
                }


            }  catch (IOException e) {
                // A network failure leaves all fields null, so onPostExecute shows nothing.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismissed before the check, so the dialog closes on failure as well.
            progress.dismiss();
            // Category is read after every other field shown as text, so it is null when the
            // request failed or the reply lacked one of them: then there is nothing to show.
            if (Category != null) {
                UpdateUI();
            }
        }
    }
    public void UpdateUI(){

        collapsingToolbar.setTitle(Name);
        loadBackdrop();
        // Html.fromHtml turns markup in the server text into styled text.
        Offertv.setText(Html.fromHtml(Offer));
        Condtv.setHtmlFromString(Cond, new HtmlTextView.LocalImageGetter());
        Citytv.setText(Html.fromHtml(City));
        Locationtv.setText(Html.fromHtml(Location));
        Emailtv.setText(Html.fromHtml(Email));
        Mobtv.setText(Html.fromHtml(Mob));
        Categorytv.setText(Html.fromHtml(Category));
    }

    private void loadBackdrop() {
        final ImageView imageView = findViewById(R.id.backdrop);
        // Picasso fetches the image path from the reply asynchronously into the collapsing
        // header's backdrop.
        Picasso.with(this).load(Image).into(imageView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow acts as the back key, and the call still falls through to the
            // superclass afterwards.
            super.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

}
