/*
 * Feeds a RecyclerView leaderboard with one row per person, each showing avatar, nickname and the
 * same bonus amount passed to the constructor. The RecyclerView overrides delegate to
 * createItemHolder and bindItem, which inflate the row layout and fill the holder's
 * ButterKnife-bound views.
 */
package com.teldetra.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alrevel.common.utils.StringUtils2;
import com.teldetra.R;
import com.teldetra.model.MRDWdEndBean;

import java.util.List;
import java.util.Locale;

public class MRDRankAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference as passed in; a null list yields zero rows and binds nothing.
     */
    private List<MRDWdEndBean.Person> items;
    private LayoutInflater inflater;
    /**
     * A single amount shown in every row, not a per-person value.
     */
    private double bonus;

    public MRDRankAdapter(Context context, List<MRDWdEndBean.Person> items, double bonus) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.bonus = bonus;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sd_user_head)
        SimpleDraweeView mSdUserHead;
        @BindView(R.id.tv_user_name)
        TextView mTvUserName;
        @BindView(R.id.tv_bonus)
        TextView mTvBonus;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the three annotated fields through the generated binding class.
            ButterKnife.bind(this, itemView);
        }
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new ViewHolder(inflater.inflate(R.layout.mrd_item_rank, parent, false));
    }

    /**
     * Any exception while binding, such as an out-of-range position, is printed and swallowed,
     * leaving the row with whatever it showed before.
     */
    public void bindItem(ViewHolder holder, int position) {
        try {
            if (items == null) {
                return;
            }
            MRDWdEndBean.Person person = items.get(position);
            if (person == null) {
                return;
            }
            // An empty URL clears the image, so the view does not keep the image its recycled
            // holder last showed.
            if (!StringUtils2.isEmpty(person.getHeadimg())) {
                holder.mSdUserHead.setImageURI(Uri.parse(person.getHeadimg()));
            } else {
                holder.mSdUserHead.setImageURI((Uri) null);
            }
            holder.mTvUserName.setText(person.getNickname());
            // Always two decimals, with Locale.CHINA's period as separator, so a bonus of 12.5
            // shows as 12.50.
            holder.mTvBonus.setText(String.format(Locale.CHINA, "%.2f", bonus));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
