/*
 * Shows one store's promotion images in a swipeable pager, loading each with Picasso, and lets the
 * user pick another store. onCreate reads the store id and name from the intent and starts
 * FetchPromoByID, which fills promoList off the UI thread, then sets SamplePagerAdapter on the
 * pager and chains FetchStore. FetchStore fills the parallel storeList and storeID lists and
 * reveals the choose button. A pick in the Choose dialog finishes this activity and opens
 * PromotionsActivityID for the new store, not another instance of this class.
 */
package com.garlaro.nestobahrain.Promotions;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garlaro.nestobahrain.BaseActivity;
import com.garlaro.nestobahrain.R;
import com.garlaro.nestobahrain.utils.CircleIndicator;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;

public class PromotionsActivityID2 extends BaseActivity {

    /**
     * These keys have the same values as PromotionsActivityID's, so the intent built in Choose is
     * read there under the names it expects.
     */
    public static final String STORE_ID = "0";
    public static final String STORE_NAME = "Nesto";

    ArrayList<String> promoList = new ArrayList<String>();
    String store_name;
    ProgressDialog progress;
    private ViewPager mViewPager;
    SamplePagerAdapter mViewPagerAdapter;
    /**
     * Becomes the sole page when no URL is fetched, including after a failed request.
     */
    String placeholder = server() + "/mobileapp/test/admin/promo_placeholder/placeholder_promotions.png";

    CircleIndicator circleIndicator;

    ArrayAdapter<String> Data;
    TextView store, title;
    Button choose;

    String Choosen_id;
    String StoreID;
    String StoreName;

    /**
     * FetchStore appends to both lists only after reading both the name and the id, so a bad entry
     * adds to neither and index i always pairs a name with its id.
     */
    ArrayList<String> storeList;
    ArrayList<String> storeID;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotions);

        mViewPager = findViewById(R.id.pager);
        Intent intent = getIntent();
        StoreID = intent.getStringExtra(STORE_ID);
        StoreName = intent.getStringExtra(STORE_NAME);

        store = findViewById(R.id.store);
        title = findViewById(R.id.title);
        choose = findViewById(R.id.choose);


        title.setText("Your selected store is");
        store.setText(StoreName);
        // The pager gets its adapter once the fetch has filled promoList: one set here would see
        // the list grow on the fetch's thread and fail the pager's next layout.
        new FetchPromoByID().execute();
    }

    /**
     * Maps the tapped row to both lists by index, so row 0 gives storeID.get(0) and
     * storeList.get(0). These are then passed to PromotionsActivityID under the shared keys.
     */
    public void Choose(View view){
        Data = new ArrayAdapter(PromotionsActivityID2.this, R.layout.spinner_layout, storeList);
        AlertDialog.Builder builder = new AlertDialog.Builder(PromotionsActivityID2.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.choose_header, null);

        builder.setCustomTitle(dialogLayout)
                .setAdapter(Data, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Choosen_id = storeID.get(which);
                        String name = storeList.get(which);
                        title.setText("Your selected store is");
                        store.setText(name);
                        Intent intent = new Intent(PromotionsActivityID2.this, PromotionsActivityID.class);
                        intent.putExtra(STORE_ID, Choosen_id);
                        intent.putExtra(STORE_NAME, name);
                        // Finished before the start call so the picked store replaces this screen
                        // in the back stack.
                        PromotionsActivityID2.this.finish();
                        startActivity(intent);
                    }
                })
                .show();
    }

    public class FetchStore extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Fresh lists are assigned on each run, on the UI thread, before the worker writes to
            // them.
            storeList = new ArrayList<>();
            storeID = new ArrayList<>();
        }

        @Override
        protected Void doInBackground(Void... params) {
            String path=server() + "/mobileapp/bahrain/api/gps/api.php?rquest=get_store";
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(path).build();
            try {
                Response response = client.newCall(request).execute();
                String responseString = response.body().string();
                try {

                    JSONObject json = new JSONObject(responseString);

                    JSONArray jsonArray = json.getJSONArray("stores");
                    for(int i = 0; i< jsonArray.length(); i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String name = jsonObject.getString("name");
                        String ID = jsonObject.getString("id");
                        storeList.add(name);
                        storeID.add(ID);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                // On a network failure the lists stay empty, yet onPostExecute still shows the
                // button.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            choose.setVisibility(View.VISIBLE);
        }
    }

    public class FetchPromoByID extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Emptied before the worker runs; it is then filled only on the worker thread until
            // onPostExecute.
            promoList.clear();
            progress = new ProgressDialog(PromotionsActivityID2.this);
            progress.setMessage("Fetching Promotions from your Choosen store");
            progress.show();
            progress.setCanceledOnTouchOutside(false);
        }


        @Override
        protected Void doInBackground(Void... params) {
            // Built by plain concatenation; a missing extra makes the id the text null.
            String promo = server() + "/mobileapp/bahrain/api/gps/api.php?rquest=get_promotions_by_store_id&store_id=" + StoreID;
            Log.d("FetchPromoByID", promo);
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(promo).build();
            try {
                Response response = client.newCall(request).execute();
                String responseString = response.body().string();
                try {

                    JSONObject json = new JSONObject(responseString);

                    JSONArray jsonArray = json.getJSONArray("image_path");

                    // A missing store_name throws here, before the loop, so no URL is added even
                    // when image_path has entries.
                    store_name = json.getString("store_name");
                    Log.d("Path", store_name);
                    for(int i = 0; i< jsonArray.length(); i++){

                        String promoUrl = jsonArray.getString(i);
                        promoList.add(promoUrl);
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

            // Falls back to a one-page pager: zero URLs fetched gives getCount() of 1, showing the
            // placeholder.
            if(promoList.isEmpty()){

                promoList.add(placeholder);
            }

            mViewPagerAdapter = new SamplePagerAdapter();
            mViewPager.setAdapter(mViewPagerAdapter);
            // The store list is requested only once the promotions request has completed.
            new FetchStore().execute();
            progress.dismiss();

        }
    }

    /**
     * Pages promoList as zoomable PhotoViews; each view doubles as its page's key, hence the
     * identity check in isViewFromObject.
     */
    class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return promoList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            final String current_item = promoList.get(position);
            PhotoView photoView = new PhotoView(container.getContext());
            container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            // fit() scales the image to the PhotoView's measured size. The callback dismisses the
            // dialog it was handed when the image arrives, and does nothing on error.
            Picasso.with(PromotionsActivityID2.this).load(current_item).fit().into(photoView,
                    new ImageLoadedCallback(progress) {
                        @Override
                        public void onSuccess() {
                            if (progressBar != null) {
                                progressBar.dismiss();
                            }
                        }
                    });
            // Also dismissed right away, so the dialog closes once a page exists even if the image
            // later fails.
            progress.dismiss();
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Holds the dialog it is given; both callbacks are empty here, so the anonymous subclass
         * above supplies the success behaviour.
         */
        private class ImageLoadedCallback implements com.squareup.picasso.Callback {
            ProgressDialog progressBar;

            public ImageLoadedCallback(ProgressDialog progBar){
                progressBar = progBar;
            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {

            }
        }
    }
}
