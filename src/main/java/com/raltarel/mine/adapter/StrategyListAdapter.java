/*
 * Builds the rows of a strategy list according to each Strategy's type. Type 0 is a section header
 * whose detail link opens the item's more URL in WebActivity. Type 1 is a solution-plate entry
 * with avatar, name, time, message and a vertical line sized to the message. Type 2 is an
 * interactive entry with a user's avatar, nickname and message. Each type inflates its own layout
 * and keeps a holder in the row's tag, and ListView hands back a recycled row only for the same
 * type. An item's isEnd flag switches between the line and the spacer views in entry rows.
 */
package com.raltarel.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.raltarel.mine.vo.Interactive;
import com.raltarel.mine.vo.SolutionPlate;
import com.raltarel.mine.vo.Strategy;
import com.raltarel.news.web.WebActivity;
import com.raltarel.room.model.Note;
import com.dormelia.jindashi.R;
import com.talranix.utils.ToastUtils;
import com.talranix.utils.image.ImageLoader2;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class StrategyListAdapter extends BaseAdapter {

    /**
     * The list is held by reference, not copied; null is allowed and produces an empty list.
     */
    private List<Strategy> strategies;
    private Context context;
    private LayoutInflater inflater;

    public StrategyListAdapter(Context context, List<Strategy> strategies) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.strategies = strategies;
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every getItemViewType result to be below this count; getView handles
        // types 0, 1 and 2.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type drives both recycling and the layout chosen in getView. getCount is
        // 0 when the list is null, so the null branch never reaches get.
        return strategies == null ? 0 : strategies.get(position).getType();
    }

    @Override
    public int getCount() {
        return strategies == null ? 0 : strategies.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed through the adapter, so callers that need a Strategy must use
        // their own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        // Each holder cast from a tag below relies on convertView having been built for the same
        // type.
        final Strategy strategy = strategies.get(position);
        switch (type) {
            case 0: // header
                HeaderHolder headerHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_strate_list_header, parent, false);
                    headerHolder = new HeaderHolder();
                    headerHolder.categoryView = (TextView) convertView.findViewById(R.id.tvCategory);
                    headerHolder.detailView = (TextView) convertView.findViewById(R.id.tvDetail);
                    convertView.setTag(headerHolder);
                } else {
                    headerHolder = (HeaderHolder) convertView.getTag();
                }
                headerHolder.categoryView.setText(strategy.getName());
                // A new listener is set on every bind, so a recycled header opens the URL of the
                // strategy it now shows, not the one it was first built for.
                headerHolder.detailView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        openWebPage(strategy.getMoreUrl());
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                break;
            case 1: // solution plate
                PlateHolder plateHolder;
                if (convertView == null) {
                    plateHolder = new PlateHolder();
                    convertView = inflater.inflate(R.layout.item_strategy_list, parent, false);
                    plateHolder.parentLayout = (RelativeLayout) convertView.findViewById(R.id.rlParent);
                    plateHolder.lineView = convertView.findViewById(R.id.view_line);
                    plateHolder.emptyView = convertView.findViewById(R.id.view_empty);
                    plateHolder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.sdvUserPortrait);
                    plateHolder.nameView = (TextView) convertView.findViewById(R.id.tvUserName);
                    plateHolder.timeView = (TextView) convertView.findViewById(R.id.tvTime);
                    plateHolder.messageView = (TextView) convertView.findViewById(R.id.tvMessage);
                    convertView.setTag(plateHolder);
                } else {
                    plateHolder = (PlateHolder) convertView.getTag();
                }
                // Type 1 items are expected to carry a solution plate, and its getters are called
                // without a null check.
                SolutionPlate solutionPlate = strategy.getSolutionPlate();
                if (!TextUtils.isEmpty(solutionPlate.getImg())) {
                    ImageLoader2.displayUrl(plateHolder.avatar, solutionPlate.getImg());
                } else {
                    ImageLoader2.displayResource(plateHolder.avatar, 0);
                }
                // Empty fields are set to an empty string so that text left over from a recycled
                // row is cleared.
                if (!TextUtils.isEmpty(solutionPlate.getCreate_time())) {
                    plateHolder.timeView.setText(solutionPlate.getCreate_time());
                } else {
                    plateHolder.timeView.setText("");
                }
                if (!TextUtils.isEmpty(solutionPlate.getName())) {
                    plateHolder.nameView.setText(solutionPlate.getName());
                } else {
                    plateHolder.nameView.setText("");
                }
                if (!TextUtils.isEmpty(solutionPlate.getMessage())) {
                    plateHolder.messageView.setText(solutionPlate.getMessage());
                } else {
                    plateHolder.messageView.setText("");
                }
                // Copied into final locals so the posted Runnable can reach these views.
                final TextView messageView = plateHolder.messageView;
                final View lineView = plateHolder.lineView;
                // Before the first layout pass, or while new text awaits layout, the message height
                // is not current, so the line is sized after layout via post. The line height is the
                // message height minus 42 dp. For example, 300 px minus 126 px at density 3 gives
                // 174 px.
                if (messageView.getHeight() > 0 && !messageView.isLayoutRequested()) {
                    adjustHeight(lineView, messageView.getMeasuredHeight() - ToastUtils.getInstance().dp2px(context, 42.0F));
                } else {
                    messageView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the measured height when the posted task runs, which is after
                            // this bind has returned.
                            final int messageHeight = messageView.getMeasuredHeight();
                            int adjustment = ToastUtils.getInstance().dp2px(context, 42.0F);
                            adjustHeight(lineView, messageHeight - adjustment);
                        }
                    });
                }
                // When isEnd is true the line is hidden and the spacer shown, otherwise the
                // reverse, so a recycled row never keeps the previous item's state.
                if (strategy.isEnd()) {
                    plateHolder.lineView.setVisibility(View.GONE);
                    plateHolder.emptyView.setVisibility(View.VISIBLE);
                } else {
                    plateHolder.lineView.setVisibility(View.VISIBLE);
                    plateHolder.emptyView.setVisibility(View.GONE);
                }
                break;
            case 2: // interactive
                InteractiveHolder interactiveHolder;
                // Type 2 items are expected to carry an Interactive, and getUser is called on it
                // without a null check.
                Interactive interactive = strategy.getInteractive();
                if (convertView == null) {
                    interactiveHolder = new InteractiveHolder();
                    convertView = inflater.inflate(R.layout.item_strategy_list_interactive, parent, false);
                    interactiveHolder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.sdvUserPortrait);
                    interactiveHolder.nameView = (TextView) convertView.findViewById(R.id.tvUserName);
                    interactiveHolder.emptyLine = convertView.findViewById(R.id.view_empty);
                    interactiveHolder.messageView = (TextView) convertView.findViewById(R.id.tvMessage);
                    convertView.setTag(interactiveHolder);
                } else {
                    interactiveHolder = (InteractiveHolder) convertView.getTag();
                }
                // Without a user, the avatar, name and message are all cleared, even if the
                // interactive has a message of its own.
                Note.User user = interactive.getUser();
                if (user != null) {
                    ImageLoader2.displayUrl(interactiveHolder.avatar, user.getHead_portrait());
                    if (!TextUtils.isEmpty(user.getNickname())) {
                        interactiveHolder.nameView.setText(user.getNickname());
                    } else {
                        interactiveHolder.nameView.setText("");
                    }
                    if (!TextUtils.isEmpty(interactive.getMessage())) {
                        interactiveHolder.messageView.setText(interactive.getMessage());
                    } else {
                        interactiveHolder.messageView.setText("");
                    }
                } else {
                    ImageLoader2.displayResource(interactiveHolder.avatar, 0);
                    interactiveHolder.nameView.setText("");
                    interactiveHolder.messageView.setText("");
                }
                // Only the spacer depends on isEnd here, because these rows have no line view.
                if (strategy.isEnd()) {
                    interactiveHolder.emptyLine.setVisibility(View.VISIBLE);
                } else {
                    interactiveHolder.emptyLine.setVisibility(View.GONE);
                }
                break;
        }
        return convertView;
    }

    /**
     * Sets the vertical line to the given height and a fixed width of 1 dp. The cast requires the
     * line's parent to be a RelativeLayout, as it is in the plate layout. For example, a 240 px
     * message at density 2 gives 240 - 84 = 156 px high and 2 px wide.
     */
    private void adjustHeight(View lineView, int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
        params.height = height;
        params.width = ToastUtils.getInstance().dp2px(context, 1.0F);
        lineView.setLayoutParams(params);
    }

    /**
     * Uses the adapter's context directly with no new-task flag, so that context must be an
     * Activity. The page opens with the title, controller and share flags all set to true.
     */
    private void openWebPage(String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("page_url", url);
        intent.putExtra("has_title", true);
        intent.putExtra("show_controller", true);
        intent.putExtra("is_share", true);
        context.startActivity(intent);
    }

    /**
     * Swaps in the new list by reference and redraws; passing null empties the list.
     */
    public void setStrategies(List<Strategy> strategies) {
        this.strategies = strategies;
        notifyDataSetChanged();
    }

    /**
     * The holders cache each layout's child views so getView can reach them without repeated
     * lookups.
     */
    class HeaderHolder {
        TextView categoryView;
        TextView detailView;
    }

    class PlateHolder {
        RelativeLayout parentLayout;
        View lineView;
        View emptyView;
        SimpleDraweeView avatar;
        TextView nameView;
        TextView timeView;
        TextView messageView;
    }

    class InteractiveHolder {
        SimpleDraweeView avatar;
        TextView nameView;
        TextView messageView;
        View emptyLine;
    }
}
