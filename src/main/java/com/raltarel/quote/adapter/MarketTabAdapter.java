/*
 * Builds tab views for MarketVO items; the selected tab gets its own title colour and a visible
 * underline.
 */
package com.raltarel.quote.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrevel.quote2.model.MarketVO;
import com.raltarel.RaltaRelApplication;
import com.dormelia.jindashi.R;

import java.util.List;

public class MarketTabAdapter extends BaseListAdapter<MarketVO> {

    public MarketTabAdapter(Context context, List<MarketVO> items) {
        super(context, items);
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        // A new view is inflated on every call without recycling, and the holder is a local
        // variable, not a tag. Passing the parent with false only lets the inflater build layout
        // params that fit the parent.
        View v = null;
        MarketTabViewHolder holder = new MarketTabViewHolder();

        v = getInflater()
                .inflate(R.layout.item_addself_tab, parent, false);

        holder.textTitle = (TextView) v.findViewById(com.teldetra.R.id.tv_title);
        holder.bottomLine = v.findViewById(R.id.tv_title_bottom);
        MarketVO tab = items.get(position);
        holder.textTitle.setText(getHelper().toStr(tab.getTitle()));
        // A selected tab uses tabTextColors[3] with the line VISIBLE. Other tabs use index 2 with
        // the line GONE, so it takes no space.
        if(tab.isSelect()){
            holder.textTitle.setTextColor(RaltaRelApplication.dataManager.tabTextColors[3]);
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.textTitle.setTextColor(RaltaRelApplication.dataManager.tabTextColors[2]);
            holder.bottomLine.setVisibility(View.GONE);
        }
        return v;
    }

    static class MarketTabViewHolder {
        public TextView textTitle;
        public View bottomLine;
    }

}
