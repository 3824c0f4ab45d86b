/*
 * Binds each OpenOrgVo to a list row that shows a logo chosen by its server type and its name, and
 * colours the name that equals the selectedName given at construction.
 */
package com.raltarel.trade.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.alrevel.common.core.adapter.ViewHolder;
import com.alrevel.common.core.adapter.base.BaseListAdapter;
import com.raltarel.trade.vo.OpenOrgVo;
import com.dormelia.jindashi.R;

import java.util.List;

public class OpenOrgAdapter extends BaseListAdapter<OpenOrgVo> {

    private String selectedName;

    public OpenOrgAdapter(Context context, int layoutId, List<OpenOrgVo> data, String selectedName) {
        super(context, layoutId, data);
        this.selectedName = selectedName;
    }

    @Override
    public void convert(ViewHolder holder, final int position, final OpenOrgVo item) {
        bindView(holder, position, item);
    }

    /**
     * Server type 1, 4 or 5 sets a logo; any other value sets none, so the image view keeps
     * whatever it already shows. The name check calls equals on the item's name, so names must be
     * non-null, and a null selectedName highlights nothing.
     */
    public void bindView(ViewHolder holder, int position, OpenOrgVo item) {

        int serverType = item.getServerType();
        if (serverType == 1) {
            holder.setImageResource(R.id.org_item_logo, R.drawable.logo_sjr);
        } else if (serverType == 4) {
            holder.setImageResource(R.id.org_item_logo, R.drawable.logo_gjs);
        } else if (serverType == 5) {
            holder.setImageResource(R.id.org_item_logo, R.drawable.logo_nbcb);
        }


        holder.setText(R.id.org_item_name, item.getName());
        if (item.getName().equals(selectedName))
            holder.setTextColor(R.id.org_item_name, ContextCompat.getColor(mContext, R.color.color_button_yellow));
        else
            holder.setTextColor(R.id.org_item_name, ContextCompat.getColor(mContext, R.color.color_org_name_txt));
    }
}
