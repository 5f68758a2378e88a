/*
 * Shows one promotion image per row in a RecyclerView, loading each row's string from the given
 * list into its image view with Picasso.
 */
package com.garlaro.nestobahrain.Promotions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlaro.nestobahrain.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PromoAdapter extends RecyclerView.Adapter<PromoAdapter.PromoVH> {

    /**
     * This is the same list object the caller passed, so items the caller adds later are shown
     * once RecyclerView rebinds. PromotionFragment appends its placeholder to this list after
     * creating the adapter.
     */
    ArrayList<String> PromoList;
    private Context mContext;


    public PromoAdapter(Context mContext, ArrayList<String> data) {
        PromoList = data;
        this.mContext = mContext;
    }

    @Override
    public PromoVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the row gets the RecyclerView's
        // layout params while RecyclerView itself adds the row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.promo_item,parent,false);
        return new PromoVH(view);
    }

    @Override
    public void onBindViewHolder(PromoVH holder, int position) {
        String data = PromoList.get(position);
        Picasso.with(mContext).load(data).into(holder.promo_img);
    }

    @Override
    public int getItemCount() {
        return PromoList.size();
    }

    public class PromoVH extends RecyclerView.ViewHolder {
        ImageView promo_img;

        public PromoVH(View itemView) {
            super(itemView);
            promo_img = itemView.findViewById(R.id.promo);
        }
    }
}
