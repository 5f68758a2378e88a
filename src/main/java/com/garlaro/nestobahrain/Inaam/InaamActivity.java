/*
 * Loyalty home screen: on creation it binds the privilege list to a RecyclerView and starts two
 * background fetches against server(). The first fetch loads the card holder's profile, keyed by
 * the CardNo preference. The second loads the deals list. The profile fetch only writes fields,
 * never views, and Profile later hands age to Registration as an extra. The deals fetch builds its
 * own list off the main thread and only in onPostExecute appends it to privilegeList and notifies
 * the adapter, so the adapter's list is changed on the main thread.
 */
package com.garlaro.nestobahrain.Inaam;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlaro.nestobahrain.BaseActivity;
import com.garlaro.nestobahrain.Inaam.Privilege.PrivilegeAdapter;
import com.garlaro.nestobahrain.Inaam.Privilege.PrivilegeItem;
import com.garlaro.nestobahrain.R;
import com.garlaro.nestobahrain.Registration;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loyalty card home: points chart, points calculator and the privileges list. Loads the card
 * holder's profile, which Registration shows.
 */
public class InaamActivity extends BaseActivity {

    /**
     * Static, so these are shared by every instance and remain after this activity ends. They stay
     * null until a FetchProfile parse reaches them, and a parse that fails part way leaves the
     * keys before the failing one updated.
     */
    public static String name, email, phone, nationality, emirate;
    /**
     * Null until the profile response is parsed; a Profile tap before then passes a null extra.
     */
    String age;
    /**
     * Handed to PrivilegeAdapter in onCreate; FetchDeals appends to this list and then notifies
     * the adapter.
     */
    ArrayList<PrivilegeItem> privilegeList = new ArrayList<>();
    PrivilegeAdapter privilegeAdapter;
    private SharedPreferences pref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inaam);

        // The same MyPref file MainActivity reads LoggedIn from; its CardNo selects the profile to
        // fetch.
        pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        RecyclerView recyclerView = findViewById(R.id.privileges);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        privilegeAdapter = new PrivilegeAdapter(this, privilegeList);
        recyclerView.setAdapter(privilegeAdapter);

        // Both tasks go to AsyncTask's default serial executor and run one after the other.
        new FetchProfile().execute();
        new FetchDeals().execute();
    }

    public void Profile(View v) {
        Intent intent = new Intent(this, Registration.class);
        intent.putExtra("age", age);
        startActivity(intent);
    }

    class FetchProfile extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // A missing CardNo gives an empty card_number parameter, and the request is still
            // sent.
            String url = server() + "/mobileapp/bahrain/api/profile.php?card_number=" + pref.getString("CardNo", "");
            try {
                Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                // Every key below must be present; getString throws JSONException on the first
                // missing one, and the catch only prints it.
                JSONObject json = new JSONObject(response.body().string());
                name = json.getString("name");
                email = json.getString("email");
                phone = json.getString("mobile");
                nationality = json.getString("nationality");
                emirate = json.getString("emirate");
                age = json.getString("age");
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    class FetchDeals extends AsyncTask<Void, Void, Void> {

        /**
         * Filled on the worker thread and merged into privilegeList only in onPostExecute.
         */
        ArrayList<PrivilegeItem> deals = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... params) {
            String url = server() + "/mobileapp/bahrain/api/gps/api.php?rquest=get_deals";
            try {
                Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                // Expects an object with a deals array whose entries each have id, logo, name and
                // description. A missing key ends the loop at that deal, and the deals already
                // added are kept.
                JSONArray array = new JSONObject(response.body().string()).getJSONArray("deals");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject deal = array.getJSONObject(i);
                    PrivilegeItem item = new PrivilegeItem();
                    item.setID(deal.getString("id"));
                    item.setLogo(deal.getString("logo"));
                    item.setName(deal.getString("name"));
                    item.setDescription(deal.getString("description"));
                    deals.add(item);
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs after a failure too, then adding only what was parsed, possibly nothing.
            privilegeList.addAll(deals);
            privilegeAdapter.notifyDataSetChanged();
        }
    }
}
