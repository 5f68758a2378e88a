/*
 * Shows each shopping-list TaskItem as one row with a colored toggle, a name and a quantity. The
 * list given to the constructor is held by reference, so counts and rows always read the caller's
 * current entries. getView reuses row views through a ViewHolder stored in the row's tag. It then
 * sets the toggle drawable from the item's color and the toggle's checked state, splits the text
 * into name and quantity, and strikes through checked names.
 */
package com.garlaro.nestobahrain.ShoppingList;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garlaro.nestobahrain.R;

import java.util.ArrayList;

public class CustomListAdapter extends BaseAdapter{

    /**
     * With "Juice 500 millilitre", the weight becomes "500 millilitre", because the whole word is
     * cut out before "litre" or "milli" is tested.
     */
    String[] weights =  {"kilogram", "gram", "kg", "packet", "pack", "millilitre", "litre", "piece", "milli", "ml"};

    private ArrayList<TaskItem> listData;

    private LayoutInflater layoutInflater;

    public Context context;

    public CustomListAdapter(Context context, ArrayList listData) {
        this.context = context;
        this.listData = listData;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so an item's id shifts when items ahead of it are inserted or
        // removed.
        return position;
    }

    /**
     * Caches the row's three child views so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        ToggleButton buttonView;
        TextView textname;
        TextView textweight;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.shoppinglistitem, null);
            holder = new ViewHolder();
            holder.buttonView = convertView.findViewById(R.id.listbutton);
            holder.textname = convertView.findViewById(R.id.listtext);
            holder.textweight = convertView.findViewById(R.id.listweight);
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Tags are rewritten on every bind because a recycled row may last have shown a different
        // item.
        holder.buttonView.setTag(listData.get(position));
        holder.textname.setTag(listData.get(position));
        holder.textweight.setTag(listData.get(position));
        // The drawable goes on the toggle's left side, chosen by the item's color.
        if (listData.get(position).getColor() == TaskItem.Color.RED) {
            holder.buttonView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbox_selector_red , 0,0, 0);
        } else if (listData.get(position).getColor() == TaskItem.Color.BLUE) {
            holder.buttonView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbox_selector_blue, 0,0 , 0);
        } else if (listData.get(position).getColor() == TaskItem.Color.GREEN) {
            holder.buttonView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbox_selector_green, 0,0 , 0);
        }

        holder.buttonView.setChecked(listData.get(position).getChecked());

        // 16dp converted to pixels
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.0, 16 * 2.0 +
        // 0.5 = 32.5 becomes 32; at 1.5, 24.5 becomes 24.
        holder.buttonView.setCompoundDrawablePadding((int) ((16 * scale + 0.5)));

        // Split text containing digits into name and quantity with unit
        if (listData.get(position).getText().matches(".*\\d+.*")){
            // The first number, decimals included, is the quantity: "Milk 1.5 litre" yields "1.5".
            String weight = listData.get(position).getText().replaceFirst("\\D*(\\d+(\\.\\d+)?).*", "$1");
            // Only the first number is removed and the spaces around it stay, so "Eggs 12 pack"
            // becomes "Eggs  pack" before units are cut.
            String text = listData.get(position).getText().replaceFirst("\\d+(\\.\\d+)?", "");
            // Units are tested in array order and each match is cut from the text before the next
            // test, so a unit comes before the shorter ones that it contains. "Milk 2 litre"
            // gives weight "2 litre" and name "Milk  ".
            for (int i = 0; i < weights.length; i++) {
                // This is a case-sensitive substring test, so "Litre" is not found, and a unit
                // inside a longer word is cut out of that word too.
                if (text.contains(weights[i])) {
                    weight = weight + " " + weights[i];
                    text = text.replace(weights[i], "");
                }
            }
            holder.textname.setText(text);
            holder.textweight.setText(weight);
        } else {
            holder.textname.setText(listData.get(position).getText());
            // The weight is cleared here because a recycled row may still show the previous item's
            // quantity.
            holder.textweight.setText("");
        }

        // Both branches set the flags and the color so a recycled row doesn't keep strike-through
        // or gray from an earlier checked item.
        if (listData.get(position).getChecked()) {
            holder.textname.setPaintFlags(holder.buttonView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.textname.setTextColor(Color.GRAY);
        } else {
            holder.textname.setPaintFlags(holder.buttonView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            holder.textname.setTextColor(Color.BLACK);
        }

        return convertView;
    }

}
