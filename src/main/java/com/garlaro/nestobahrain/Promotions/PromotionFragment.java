/*
 * Shows promotion images for a store found first from the device location and then, if the user
 * wants, picked from a list. A new location starts FetchPromo, which asks the server for the
 * nearby store's promotions and then starts FetchStore. FetchStore loads the store list and shows
 * the choose button. Picking a store starts FetchPromoByID, which replaces the images and reloads
 * the store list. Each task parses JSON on a background thread and, on the main thread, puts a new
 * PromoAdapter into the RecyclerView, using a placeholder image when no paths came back.
 */
package com.garlaro.nestobahrain.Promotions;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlaro.nestobahrain.BaseActivity;
import com.garlaro.nestobahrain.R;
import com.garlaro.nestobahrain.utils.Network;
import com.github.akashandroid90.googlesupport.location.AppLocationFragment;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionFragment extends AppLocationFragment {

    TextView store;
    TextView title;
    RecyclerView mRecyclerView;
    PromoAdapter promoAdapter;

    /**
     * Only the adapter created in onCreateView reads this list. Each fetch task fills its own list
     * and installs an adapter over that list instead.
     */
    ArrayList<String> promoList = new ArrayList<>();
    /**
     * storeID and storeList are parallel. FetchStore appends a name and its id at the same index,
     * and the dialog's chosen index reads both.
     */
    ArrayList<String> storeID;
    /**
     * The last store name parsed by either promotion fetch. Only FetchPromo puts it on screen.
     */
    String store_name;

    ArrayAdapter<String> Data;

    /**
     * Id of the store picked in the dialog. FetchPromoByID reads it to build its request.
     */
    String Choosen_id;
    ArrayList<String> storeList;

    // Placeholder picture
    String placeholder = BaseActivity.server() + "/mobileapp/test/admin/promo_placeholder/placeholder_promotions.png";

    Button choose;

    /**
     * Only latitude and longitude are ever set on this object, by the location callbacks, and
     * FetchPromo reads them for its URL.
     */
    Location userLocation = new Location("");


    public PromotionFragment() {
        // Required empty public constructor

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_promotions, container, false);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        store = view.findViewById(R.id.store);
        title = view.findViewById(R.id.title);
        choose = view.findViewById(R.id.choose);

        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilt on each click from the current storeList, so the dialog lists whatever
                // the last FetchStore loaded.
                Data = new ArrayAdapter<>(getActivity(), R.layout.spinner_layout, storeList);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                View header = getActivity().getLayoutInflater().inflate(R.layout.choose_header,null);
                builder.setCustomTitle(header);
                builder.setAdapter(Data, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's index in the adapter built over storeList, so
                        // the same index finds the matching id. For example, the third name maps
                        // to storeID.get(2).
                        Choosen_id = storeID.get(which);
                        String name = storeList.get(which);

                        // The label and store name are set from the choice at once, before the
                        // fetch starts.
                        title.setText("Your selected store is");
                        store.setText(name);
                        new FetchPromoByID().execute();
                    }
                }).show();
            }
        });

        promoAdapter = new PromoAdapter(getActivity(),promoList);
        // Starts with the fragment's empty list, so the RecyclerView has an adapter before any
        // fetch ends.
        mRecyclerView.setAdapter(promoAdapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Check connectivity
        if (!Network.isNetworkAvailable(getActivity())) {
            // This only warns. Location callbacks can still start fetches; a failed request leaves
            // an empty list, so the placeholder is shown.
            Snackbar.make(getView(), "Please Enable your Internet Connection", Snackbar.LENGTH_LONG).show(); // NO INTERNET AVAILABLE
        }
    }

    @Override
    public void newLocation(Location location) {
        userLocation.setLatitude(location.getLatitude());
        userLocation.setLongitude(location.getLongitude());
        // Every new location fix starts another fetch, each with its own progress dialog.
        new FetchPromo().execute();
    }

    @Override
    public void myCurrentLocation(Location location) {
        // Stores the coordinates without fetching. The next FetchPromo uses them.
        userLocation.setLatitude(location.getLatitude());
        userLocation.setLongitude(location.getLongitude());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // new Handler() binds to the current thread's looper, here the main thread.
        // setPriority(100) therefore runs there about 100 ms later, after super has handled the
        // result.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setPriority(100);
            }
        }, 100);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public class FetchPromo extends AsyncTask<Void,Void,Void>{
        // Each fetch has its own dialog and list, so fetches that overlap close both dialogs and
        // fill no list that the adapter shows.
        ProgressDialog progress;
        ArrayList<String> promoList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each run gets a fresh list that hides the fragment's promoList. It becomes the data
            // of the adapter installed in onPostExecute.
            promoList = new ArrayList<>();
            progress = new ProgressDialog(getActivity());
            progress.setMessage("Fetching Promotions from your Neighbouring store");
            progress.show();
            // Tapping outside the dialog doesn't close it. onPostExecute dismisses it.
            progress.setCanceledOnTouchOutside(false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            OkHttpClient client = new OkHttpClient();

            // Coordinates are added as Java's double text. For example, 26.2 and 50.5 give
            // latitude=26.2&longitude=50.5.
            String getPromoURL = BaseActivity.server() + "/mobileapp/bahrain/api/gps/api.php?rquest=get_promotions&latitude="+ userLocation.getLatitude()+"&longitude="+ userLocation.getLongitude();
            Log.d("Path",getPromoURL);
            okhttp3.Request request = new okhttp3.Request.Builder()
                    .url(getPromoURL)
                    .build();
            try {
                Response response = client.newCall(request).execute();
                // This runs on the background thread, so the blocking execute call is allowed. The
                // body is read once as a string.
                String responseString = response.body().string();

                try {
                    JSONObject getPromObj = new JSONObject(responseString);
                    // store_name is read before the array. A reply without it throws JSONException
                    // before any path is added, so the list stays empty.
                    store_name = getPromObj.getString("store_name");
                    JSONArray getPromJSONArray = getPromObj.getJSONArray("image_path");
                    Log.d("Path",store_name);
                    // Each array entry is taken as an image location string, kept in server order.
                    for (int i = 0; i <getPromJSONArray.length();i++){
                        String promPath = getPromJSONArray.getString(i);
                        promoList.add(promPath);
                    }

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
            // The fragment has left its activity (closed or rotated): nothing is left to show it in.
            if (getActivity() == null) {
                return;
            }

            // If the first fetch failed, store_name is still null, which TextView shows as empty
            // text.
            store.setText(store_name);
            promoAdapter = new PromoAdapter(getActivity(),promoList);
            // The check runs on the new adapter, which counts this task's list. The placeholder
            // goes into that same list, so the adapter then shows exactly one row.
            if(promoAdapter.getItemCount() == 0){
                promoList.add(placeholder);
            }
            mRecyclerView.setAdapter(promoAdapter);
            promoAdapter.notifyDataSetChanged();
            // The store list is reloaded after every promotion fetch, and each reload shows the
            // choose button again.
            new FetchStore().execute();
            progress.dismiss();
        }
    }

    public class FetchStore extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // New lists on each run, so repeated loads don't pile up duplicate stores.
            storeList = new ArrayList<>();
            storeID = new ArrayList<>();
        }
        @Override
        protected Void doInBackground(Void... voids) {
            String FetchURL = BaseActivity.server() + "/mobileapp/bahrain/api/gps/api.php?rquest=get_store";
            OkHttpClient client = new OkHttpClient();

            Request req = new Request.Builder()
                    .url(FetchURL)
                    .build();

            try {
                Response response = client.newCall(req).execute();
                String storesJson = response.body().string();

                try {
                    JSONObject storesObj = new JSONObject(storesJson);
                    // Expects an object whose stores array holds objects with name and id strings.
                    // Both are read before either is added, so the two lists stay the same length.
                    // An entry missing either one ends the loop, and the stores read before it are
                    // kept.
                    JSONArray storesArray = storesObj.getJSONArray("stores");

                    for (int i = 0; i < storesArray.length(); i++) {
                        JSONObject storeObject = storesArray.getJSONObject(i);
                        String str_name = storeObject.getString("name");
                        String storeid = storeObject.getString("id");

                        storeList.add(str_name);
                        storeID.add(storeid);
                    }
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
            // The button is shown even when the load failed; the dialog then lists no stores.
            choose.setVisibility(View.VISIBLE);
        }
    }

    public class FetchPromoByID extends AsyncTask<Void, Void, Void>{
        ProgressDialog progress;
        /**
         * A fresh list for each task, as in FetchPromo.
         */
        ArrayList<String> promoList = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(getActivity());
            progress.setMessage("Fetching Promotions from your Choosen store");
            progress.show();
            progress.setCanceledOnTouchOutside(false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            OkHttpClient client = new OkHttpClient();

            // Choosen_id is read when the task runs in the background. The dialog handler sets it
            // just before execute.
            String getPromoURL = BaseActivity.server() + "/mobileapp/bahrain/api/gps/api.php?rquest=get_promotions_by_store_id&store_id="+ Choosen_id;
            Log.d("FetchPromoByID",getPromoURL);
            okhttp3.Request request = new okhttp3.Request.Builder()
                    .url(getPromoURL)
                    .build();
            try {
                Response response = client.newCall(request).execute();
                String responseString = response.body().string();

                try {
                    JSONObject getPromObj = new JSONObject(responseString);
                    // The array is read before store_name, but both are read before the loop, so a
                    // reply missing either one still leaves the list empty.
                    JSONArray getPromJSONArray = getPromObj.getJSONArray("image_path");
                    // store_name is updated but not put on the store view, which already shows the
                    // chosen name.
                    store_name = getPromObj.getString("store_name");
                    Log.d("Path",store_name);
                    for (int i = 0; i <getPromJSONArray.length();i++){
                        String promPath = getPromJSONArray.getString(i);
                        promoList.add(promPath);
                    }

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
            if (getActivity() == null) {
                return;
            }

            promoAdapter = new PromoAdapter(getActivity(),promoList);
            // The adapter is installed before the placeholder check, so notifyDataSetChanged below
            // also covers a placeholder added after it.
            mRecyclerView.setAdapter(promoAdapter);
            if(promoAdapter.getItemCount() == 0){
                promoList.add(placeholder);
            }

            promoAdapter.notifyDataSetChanged();
            // Reloads the store list, as FetchPromo does.
            new FetchStore().execute();
            progress.dismiss();
        }
    }
}
