/*
 * Shows gold bean recharge options as rows with a bean amount, a price and a selected marker.
 * addItems appends a batch and calls toggleSelection on position 0. getView reads isSelected for
 * each row to set the background drawable's level and the marker's visibility. getFirstId returns
 * the id of the first entry from getSelectedItems.
 */
package com.raltarel.room.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrevel.common.utils.Logger;
import com.raltarel.customer.adapter.SelectableArrayAdapter;
import com.raltarel.room.model.GoldBeanChargeAmount;
import com.dormelia.jindashi.R;

import java.util.List;

public class GoldBeanChargeAmountAdapter extends SelectableArrayAdapter<GoldBeanChargeAmount> {
    private final String TAG = "GoldBeanChargeAmountAdapter";

    public GoldBeanChargeAmountAdapter(Context context) {
        super(context);
    }

    /**
     * Null or empty lists are ignored, and no selection call is made for them. toggleSelection(0)
     * always targets position 0 of the whole list, so after a second batch it still refers to the
     * first item of the first batch.
     */
    public void addItems( List<GoldBeanChargeAmount> amounts ){
        if( null != amounts && amounts.size() > 0 ){
            mItems.addAll( amounts );
            toggleSelection( 0 );
        }
    }

    @Override
    public View getView(int postion, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if( null == convertView ){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_goldbean_recharge, parent, false );
            holder.countText = (TextView)convertView.findViewById(R.id.tv_gold_bean_recharge_count);
            holder.payText = (TextView)convertView.findViewById(R.id.tv_gold_bean_recharge_pay);
            holder.selectedIcon = (ImageView)convertView.findViewById(R.id.img_gold_bean_charge_selected);

            convertView.setTag( holder );
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        GoldBeanChargeAmount info = mItems.get( postion );
        // The row background is used as a level drawable: level 1 for a selected row and 0
        // otherwise. Both branches set the level and the marker because rows are recycled.
        Drawable drawable = convertView.getBackground();
        if( isSelected( postion ) ){
            Logger.debug(TAG, "item Selected:" + postion);
            drawable.setLevel(1);
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            drawable.setLevel(0);
            holder.selectedIcon.setVisibility(View.GONE);
        }

        if( null != info ){
            holder.countText.setText( info.getBean_amount() );
            holder.payText.setText(  "￥" + info.getPrice() );
        }

        return convertView;
    }

    /**
     * Returns null when getSelectedItems is empty.
     */
    public String getFirstId(){
        List<GoldBeanChargeAmount> amounts = getSelectedItems();
        if ( amounts.size() > 0 ){
            return amounts.get( 0 ).getId();
        }
        return null;
    }

    private class ViewHolder{
        TextView countText;
        TextView payText;
        ImageView selectedIcon;
    }
}
