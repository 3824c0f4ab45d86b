/*
 * Binds a list of ContractVo items into rows from the layout given to the constructor, putting
 * each item's title in the name view and its code in the code view.
 */
package com.raltarel.trade.adapter;

import android.content.Context;

import com.alrevel.common.core.adapter.ViewHolder;
import com.alrevel.common.core.adapter.base.BaseListAdapter;
import com.raltarel.trade.vo.ContractVo;
import com.dormelia.jindashi.R;

import java.util.List;

public class ContractAdapter extends BaseListAdapter {


    public ContractAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }


    @Override
    public void convert(ViewHolder holder, int position, Object item) {
        // The base adapter passes untyped items, so each one is cast here; an item of another type
        // throws ClassCastException.
        bindContract(holder, position, (ContractVo) item);
    }

    public void bindContract(ViewHolder holder, int positon, ContractVo vo) {
        holder.setText(R.id.tv_item_contract_name, vo.getTitle());
        holder.setText(R.id.tv_item_contract_code, vo.getCode());
    }


}
