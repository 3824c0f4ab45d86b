/*
 * Lists contracts by title only and reuses inflated rows through a ViewHolder tag. Each title goes
 * through the value formatter's toStr before it is shown. The inner ItemClickListener passes a
 * click, with the list and position it holds, to the ViewBinder set through
 * setOnItemClickListener.
 */
package com.raltarel.quote.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrevel.quote2.model.ContractVO;
import com.dormelia.jindashi.R;
import com.talranix.base.BaseGenericAdapter;
import com.talranix.adapter.ViewBinder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 特色数据
 */
public class SpecialDataAdapter extends BaseGenericAdapter<ContractVO> {

    /**
     * Stays null until setOnItemClickListener is called; ItemClickListener checks for null before
     * using it.
     */
    private ViewBinder listener;

    public SpecialDataAdapter(List<ContractVO> items, Context context) {
        super(items, context);
    }

    public SpecialDataAdapter(List<ContractVO> items, Context context, ImageLoader imageLoader,
                           DisplayImageOptions options) {
        super(items, context, imageLoader, options);
    }

    private final String[] titles = new String[]{"title"};

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflate only when no recycled view is offered; otherwise reuse the holder kept in the
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_special_data, null);
            holder = new ViewHolder();
            holder.titleText = (TextView) convertView.findViewById(com.teldetra.R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The title is read from the list at bind time, so after setItems each visible row shows
        // its new title on its next getView.
        holder.titleText.setText(getValueFormatter().toStr(items.get(position).getTitle()));

        return convertView;
    }

    static class ViewHolder {
        TextView titleText;
    }

    @Override
    public void setItems(List<ContractVO> items) {
        super.setItems(items);
    }

    public void setOnItemClickListener(ViewBinder listener) {
        this.listener = listener;
    }

    @NBSInstrumented
    class ItemClickListener<T> implements View.OnClickListener {
        private List<T> items;
        private int position;

        public ItemClickListener(List<T> items, int position) {
            this.items = items;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // A null listener turns the click into a no-op between the instrumentation's enter and
            // exit hooks.
            if (listener != null)
                listener.bind(v, items, position);
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
