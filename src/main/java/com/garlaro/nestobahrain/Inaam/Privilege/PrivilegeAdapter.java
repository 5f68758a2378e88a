/*
 * Shows privilege entries in a RecyclerView, one row per PrivilegeItem, and opens a detail screen
 * when a row is tapped. onCreateViewHolder inflates a row and finds its views once.
 * onBindViewHolder fills them from the item at that position. The inner holder reads the adapter's
 * own list to find the tapped item.
 */
package com.garlaro.nestobahrain.Inaam.Privilege;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlaro.nestobahrain.Inaam.PrivilegeDetail;
import com.garlaro.nestobahrain.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PrivilegeAdapter extends RecyclerView.Adapter<PrivilegeAdapter.PrivilegeVH> {

    /**
     * Holds the caller's list object as given, so rows show whatever that list holds the next time
     * RecyclerView binds them.
     */
    private List<PrivilegeItem> privilegeItemList;
    private Context mContext;

    public PrivilegeAdapter(Context context, List<PrivilegeItem> privilegeItemList){
        this.privilegeItemList= privilegeItemList;
        this.mContext=context;
    }

    @Override
    public PrivilegeVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.priv_item,null);
        return new PrivilegeVH(v);
    }

    @Override
    public void onBindViewHolder(PrivilegeVH holder, int position) {
        PrivilegeItem privilegeItem = privilegeItemList.get(position);
        // Picasso loads whatever getLogo returns in the background and puts it into the row's
        // image view once it is ready.
        Picasso.with(mContext).load(privilegeItem.getLogo()).into(holder.logo);
        holder.title.setText(privilegeItem.getName());
        holder.desc.setText(privilegeItem.getDescription());

    }

    @Override
    public int getItemCount() {
        return privilegeItemList.size();
    }


    /**
     * A non-static inner class, so onClick can reach the adapter's privilegeItemList. Each holder
     * registers itself as the click listener for its whole row.
     */
    public class PrivilegeVH extends RecyclerView.ViewHolder implements View.OnClickListener{
        protected ImageView logo;
        protected TextView title;
        protected TextView desc;

        private Context context;
        public PrivilegeVH(View view){
            super(view);
            context = itemView.getContext();
            view.setOnClickListener(this);
            logo=view.findViewById(R.id.thumbnail);
            title=view.findViewById(R.id.title);
            desc=view.findViewById(R.id.desc);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's position in the adapter at click time, not the
            // position it was first bound at.
            PrivilegeItem clickedDataItem= privilegeItemList.get(getAdapterPosition());

            Intent intent = new Intent(context, PrivilegeDetail.class);
            // Only the item's ID goes to the detail screen, under the PrivilegeDetail.DEAL_ID key.
            intent.putExtra(PrivilegeDetail.DEAL_ID, clickedDataItem.getID());
            context.startActivity(intent);
        }

    }
}
