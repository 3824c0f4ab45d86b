/*
 * Binds score history rows showing a title, request time and signed score, recycling rows through
 * a ViewHolder kept in the row tag.
 */
package com.raltarel.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltarel.customer.adapter.SelectableArrayAdapter;
import com.raltarel.mine.vo.MyScoreDetailVo;
import com.dormelia.jindashi.R;

public class ScoreHistoryAdapter extends SelectableArrayAdapter<MyScoreDetailVo> {

    private Context context5;

    public ScoreHistoryAdapter(Context context) {
        super(context);
        this.context5 = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView = convertView;
        if (rowView == null) {
            holder = new ViewHolder();
            rowView = LayoutInflater.from(context5).inflate(R.layout.myscore_history_list_item, parent, false);
            // The title id comes from com.teldetra.R, not the app's R.
            holder.titleView = (TextView) rowView.findViewById(com.teldetra.R.id.title_tv);
            holder.timeView = (TextView) rowView.findViewById(R.id.time_tv);
            holder.scoreView = (TextView) rowView.findViewById(R.id.score_tv);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        MyScoreDetailVo data = getItem(position);
        holder.titleView.setText(data.getTitle());
        holder.timeView.setText(data.getReqTime());
        // A score that contains "-" is shown as it is, in grey; any other non-empty score gets a
        // leading "+", in gold. So "-5" stays "-5" and "10" becomes "+10".
        if(!TextUtils.isEmpty(data.getScore())){
            if(data.getScore().contains("-")){
                holder.scoreView.setText(data.getScore());
                holder.scoreView.setTextColor(context5.getResources().getColor(R.color.color_8f8f8f));
            }else{
                holder.scoreView.setText("+"+data.getScore());
                holder.scoreView.setTextColor(context5.getResources().getColor(R.color.color_d6a502));
            }

        }else{
            // An empty or null score shows "0" and leaves the text colour as the recycled row last
            // had it.
            holder.scoreView.setText("0");
        }

        return rowView;
    }

    class ViewHolder {
        TextView titleView;
        TextView timeView;
        TextView scoreView;
    }
}
