/*
 * Renders the home entrance tiles from a list, each with an icon, a title and at most one kind of
 * badge. getView picks the badge from the item's red_show_type. Type "1" decides a red dot by
 * comparing the item's end and edit times with a locally cached copy of the entrance list. Type
 * "2" shows a count, and any other type shows no badge. A non-empty bubble word with time_status 1
 * then replaces whichever badge was chosen, and updateEntrances swaps in a new list and redraws.
 */
package com.raltarel.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alrevel.common.cache.CacheManager;
import com.raltarel.home.model.EntranceList;
import com.dormelia.jindashi.R;
import com.talranix.utils.image.ImageLoader2;

import java.util.List;

public class EntranceAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Held by reference as passed in; getCount and getView read it directly, so a null list fails
     * at the first getCount.
     */
    private List<EntranceList> entrances;

    private Context context;


    public EntranceAdapter(Context context, List<EntranceList> entranceList) {
        this.inflater = LayoutInflater.from(context);
        this.entrances = entranceList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return entrances.size();
    }

    @Override
    public Object getItem(int i) {
        return entrances.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = inflater.inflate(R.layout.view_entrance_list_item, viewGroup, false);
        final EntranceList entranceList = entrances.get(i);
        SimpleDraweeView sdvEntranceIcon = (SimpleDraweeView) view.findViewById(R.id.sdvEntranceIcon);
        TextView tvEntranceName = (TextView) view.findViewById(R.id.tvEntranceName);
        TextView tvNum = (TextView) view.findViewById(R.id.tv_num);
        TextView tvRed = (TextView) view.findViewById(R.id.tv_red);
        TextView tvPay = (TextView) view.findViewById(R.id.tv_play);

        // 红点展示：1 显示红点 ;2显示数字
        String redShowType = entranceList.getRed_show_type();
        // Red-dot mode; the number view is hidden at the end of this branch whatever the dot
        // outcome.
        if ("1".equals(redShowType)) {
            boolean is_contains = false;
            List<EntranceList> cacheEntranceList = null;// 本地缓存的数据

            // A failed or absent cache read leaves the list null, which is handled the same as
            // having no cache at all.
            try {
                cacheEntranceList = (List<EntranceList>) CacheManager.getInstance(context)
                        .getAsObject("home_entrance_red_point");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (cacheEntranceList != null) {
                for (int j = 0; j < cacheEntranceList.size(); j++) {
                    // Only the first cached entry with a matching id is used; the break below
                    // stops the scan.
                    if (cacheEntranceList.get(j).getId() == entranceList.getId()) {
                        long currentTime = 0;// 出口现在的时间（结束时间）
                        try {
                            // end_time is compared in seconds against the wall clock; an
                            // unparsable value stays 0, so now is always later and the dot is
                            // hidden.
                            currentTime = Long.parseLong(entranceList.getEnd_time());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        if (System.currentTimeMillis() / 1000 > currentTime) {
                            tvRed.setVisibility(View.GONE);
                        } else {
                            // Reached only while the entrance has not ended. A newer edit_time
                            // than the cached one shows the dot again even if it was clicked:
                            // cached 100 and current 200 gives 100 < 200, so the dot is visible.
                            // Equal or older times fall back to the cached click flag.
                            long cacheTime = 0;// 本地缓存时间
                            try {
                                cacheTime = Long.parseLong(cacheEntranceList.get(j).getEdit_time());
                                currentTime = Long.parseLong(entranceList.getEdit_time());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                // Resetting to 0 makes cacheTime < currentTime false for any
                                // non-negative cache time, so the decision falls to the click
                                // flag.
                                currentTime = 0;
                            }
                            if (cacheTime < currentTime) {
                                tvRed.setVisibility(View.VISIBLE);
                            } else {
                                if (cacheEntranceList.get(j).isClick()) {
                                    tvRed.setVisibility(View.GONE);
                                } else {
                                    tvRed.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        is_contains = true;
                        break;
                    }
                }
                // An entrance with no cached record is decided by its end time alone, the same
                // rule as the no-cache branch below.
                if (!is_contains) {// 如果数据不包含当前项
                    long currentTime = 0;// 出口现在的时间（结束时间）
                    try {
                        currentTime = Long.parseLong(entranceList.getEnd_time());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    if (System.currentTimeMillis() / 1000 > currentTime) {
                        tvRed.setVisibility(View.GONE);
                    } else {
                        tvRed.setVisibility(View.VISIBLE);
                    }
                }

            } else {// 无本地缓存
                // The dot is visible until end_time passes, and hidden once it has or when it
                // cannot be parsed.
                long currentTime = 0;// 出口现在的时间（结束时间）
                try {
                    currentTime = Long.parseLong(entranceList.getEnd_time());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                if (System.currentTimeMillis() / 1000 > currentTime) {
                    tvRed.setVisibility(View.GONE);
                } else {
                    tvRed.setVisibility(View.VISIBLE);
                }
            }
            tvNum.setVisibility(View.GONE);
        } else if ("2".equals(redShowType)) {// num赋值
            tvRed.setVisibility(View.GONE);
            if (entranceList.getNum() > 0) {
                if (entranceList.getNum() > 99) {
                    tvNum.setText("99+");
                } else {
                    tvNum.setText(entranceList.getNum() + "");
                }
                tvNum.setVisibility(View.VISIBLE);
            } else {
                tvNum.setVisibility(View.GONE);
            }
        } else {
            tvRed.setVisibility(View.GONE);
            tvNum.setVisibility(View.GONE);
        }

        // 出口气泡：0不显示，1显示
        if(entranceList.getTime_status() == 1){
            // This block runs after the badge step because a shown bubble hides the red dot and
            // number set above; moved earlier, they could appear together.
            String word = entranceList.getWord();
            if (!TextUtils.isEmpty(word)) {
                tvPay.setVisibility(View.VISIBLE);
                tvPay.setText(word);
                tvRed.setVisibility(View.GONE);
                tvNum.setVisibility(View.GONE);
            } else {
                tvPay.setVisibility(View.GONE);
            }
        }else{
            tvPay.setVisibility(View.GONE);
        }

        ImageLoader2.displayUrl(sdvEntranceIcon, entranceList.getIcon_url());

        tvEntranceName.setText(entranceList.getTitle());
        return view;
    }

    /**
     * Replaces the list reference without copying and redraws every row.
     */
    public void updateEntrances(List<EntranceList> entranceList) {
        this.entrances = entranceList;
        notifyDataSetChanged();
    }

}
