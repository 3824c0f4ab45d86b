/*
 * Binds ContractVO rows in the list for adding contracts. Each row shows the title and code as
 * text, plus an add icon that reflects isAdd; taps on the icon go, with the list and the position,
 * to the ViewBinder set through setListener. The static RaltaRelApplication.ready flag is read on
 * every bind and switches the whole add area off.
 */
package com.raltarel.quote.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrevel.quote2.model.ContractVO;
import com.raltarel.RaltaRelApplication;
import com.dormelia.jindashi.R;
import com.talranix.base.BaseGenericAdapter;
import com.talranix.adapter.ViewBinder;

import java.util.List;

/**
 * 添加自选列表适配器
 *
 */
public class SelfAddAdapter extends BaseGenericAdapter<ContractVO> {

    private ViewBinder listener;

    public SelfAddAdapter(List<ContractVO> objList, Context context) {
        super(objList, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Child views are looked up once for each newly inflated row and kept in a holder tag that
        // recycled rows reuse.
        SelfAddViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new SelfAddViewHolder();
            convertView = inflater.inflate(R.layout.item_add_slef, null);
            // The title id comes from com.teldetra.R rather than this app's R, so it must exist in
            // item_add_slef.
            viewHolder.textTitle = (TextView) convertView
                    .findViewById(com.teldetra.R.id.tv_title);
            viewHolder.textCode = (TextView) convertView
                    .findViewById(R.id.tv_code);
            viewHolder.textHasAdd = (TextView) convertView
                    .findViewById(R.id.tv_has_add);
            viewHolder.imageAdd = (ImageView) convertView
                    .findViewById(R.id.iv_add_self);
            viewHolder.layoutFrame = (FrameLayout) convertView
                    .findViewById(R.id.frameLayout1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SelfAddViewHolder) convertView.getTag();
        }
        ContractVO contract = items.get(position);
        viewHolder.textTitle.setText(getValueFormatter().toStr(
                contract.getTitle()));
        viewHolder.textCode
                .setText(getValueFormatter().toStr(contract.getCode()));
        // While RaltaRelApplication.ready is set, the add area is hidden and no click listener is
        // attached. Otherwise the icon shows isAdd.
        if (RaltaRelApplication.ready) {
            // INVISIBLE, unlike GONE, still keeps the frame's space in the layout.
            viewHolder.layoutFrame.setVisibility(View.INVISIBLE);
        } else {
            // In both cases the icon is made VISIBLE and only the picture differs, so a recycled
            // row shows the current contract's state.
            if (contract.isAdd()) {
                // 已添加
                viewHolder.imageAdd.setVisibility(View.VISIBLE);
                viewHolder.imageAdd.setImageResource(R.drawable.self_added);
            } else {
                viewHolder.imageAdd.setVisibility(View.VISIBLE);
                viewHolder.imageAdd.setImageResource(R.drawable.self_add);
            }
            // Replaces any listener left from the row's previous position, so a tap reports the
            // position that is bound now.
            viewHolder.imageAdd.setOnClickListener(new SelfAddClickListener(
                    items, position));

        }
        return convertView;
    }

    static class SelfAddViewHolder {

        TextView textTitle;
        TextView textCode;
        TextView textHasAdd;
        ImageView imageAdd;
        FrameLayout layoutFrame;
    }

    /**
     * listener is read at click time, so setListener can be called after binding, and taps before
     * then do nothing. The whole item list is passed on, not just the tapped contract.
     */
    class SelfAddClickListener implements View.OnClickListener {

        private List<ContractVO> contracts;
        private int position;

        public SelfAddClickListener(List<ContractVO> contracts, int position) {
            this.contracts = contracts;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.bind(v, contracts, position);
            }
        }

    }

    public void setListener(ViewBinder listener) {
        this.listener = listener;
    }
}
