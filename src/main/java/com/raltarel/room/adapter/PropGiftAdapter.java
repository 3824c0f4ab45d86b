/*
 * Shows gifts in a RecyclerView with one highlighted at a time. selectedPosition starts at 0, and
 * each bind highlights only the row that matches it. A click moves it and rebinds every row, so
 * the old highlight clears. The adapter keeps the list reference it is given, so getItemCount
 * follows later changes to that list.
 */
package com.raltarel.room.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.raltarel.room.model.RoomGift;
import com.dormelia.jindashi.R;
import com.talranix.utils.image.ImageLoader2;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class PropGiftAdapter extends RecyclerView.Adapter<PropGiftAdapter.GiftViewHolder> {

    private List<RoomGift> gifts;
    private Context context;
    /**
     * Index of the highlighted gift; it points at the first item even before any click.
     */
    private int selectedPosition = 0;
    public static final String TAG = "PropGiftAdapter";

    public PropGiftAdapter(Context context, List<RoomGift> gifts) {
        this.context = context;
        this.gifts = gifts;
    }

    @Override
    public PropGiftAdapter.GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_prop_gift, parent, false);
        return new GiftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GiftViewHolder holder, final int position) {
        RoomGift gift = gifts.get(position);
        ImageLoader2.displayUrl(holder.image, gift.getGift_pic());
        holder.name.setText(gift.getGift_name());
        // Price text is the money value followed by the "金币" unit, so 10 becomes "10金币".
        holder.price.setText(gift.getGift_money() + "金币");
        if (position == selectedPosition) {
            holder.root.setBackgroundResource(R.drawable.bg_room_reward_selected);
            Log.d(TAG, "当前选中的位置： " + position);
        } else {
            // Resource 0 removes the background, which is needed because a recycled holder may
            // still carry the highlight.
            holder.root.setBackgroundResource(0);
        }
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // notifyDataSetChanged rebinds all rows rather than only the old and new
                // selection, so both change appearance in one pass.
                selectedPosition = position;
                Log.d(TAG, "onClick的位置： " + position);
                notifyDataSetChanged();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    class GiftViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        SimpleDraweeView image;
        TextView name;
        TextView price;

        public GiftViewHolder(View itemView) {
            super(itemView);
            root = (LinearLayout) itemView.findViewById(R.id.llParent);
            image = (SimpleDraweeView) itemView.findViewById(R.id.sdvGift);
            name = (TextView) itemView.findViewById(R.id.tvGiftName);
            price = (TextView) itemView.findViewById(R.id.tvGoldBean);
        }
    }
}
