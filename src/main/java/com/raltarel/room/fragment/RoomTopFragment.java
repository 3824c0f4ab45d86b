/*
 * Shows a trading call and a pinned message at the top of a room screen, using a call, a pinned
 * record and a room passed in as fragment arguments. onCreate reads the arguments into fields, and
 * onActivityCreated then finds the views, wires the exit button and fills the content, in that
 * order, because the later steps read the view fields. A call with an id shows an open row and a
 * close row styled by its state. A pinned record with an id shows emoji-converted scrolling text
 * after a two-second delay. Either trade button logs a follow event when a room is known,
 * broadcasts the trade and finishes the host activity.
 */
package com.raltarel.room.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltarel.core.base.BaseFragment;
import com.raltarel.customer.media.FaceUtils;
import com.raltarel.news.web.WebActivity;
import com.raltarel.room.model.Call;
import com.raltarel.room.model.CallTop;
import com.raltarel.home.model.Room;
import com.raltarel.room.util.TimeUtils2;
import com.dormelia.jindashi.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.umeng.analytics.MobclickAgent;

public class RoomTopFragment extends BaseFragment
{
    /**
     * These three are set only in onCreate and stay null without an arguments bundle, in which
     * case initData hides both sections.
     */
    private CallTop callTop;
    private Call call;
    private Room room;

    /**
     * 置顶文字布局
     */
    private TextView topText;

    /**
     * Parent of the whole call card; it is hidden when there is no call with an id.
     */
    private View callContainer;

    /**
     * Open-row views; for a closed call this row is greyed and its trade button hidden.
     */
    public View openContainer;
    public TextView openType;
    public TextView openPrice;
    public TextView openPosition;
    public TextView openTime;
    public TextView openButton;

    /**
     * Close-row views, made visible only when the call is marked closed.
     */
    public View closeContainer;
    public TextView closeType;
    public TextView closePrice;
    public TextView closePosition;
    public TextView closeTime;
    public TextView closeButton;

    public TextView profit;
    public TextView loss;
    public TextView callId;
    public TextView exitButton;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Bundle keys are "call", "top" and "room"; a missing key leaves its field null.
        if (getArguments() != null)
        {
            call = getArguments().getParcelable("call");
            callTop = getArguments().getParcelable("top");
            room = getArguments().getParcelable("room");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_room_top, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        initViews(getView());
        initListeners(savedInstanceState);
        initData(savedInstanceState);

    }

    @Override
    protected void initViews(View view)
    {
        topText = (TextView) view.findViewById(R.id.room_top_top);

        callContainer = view.findViewById(R.id.room_top_call);
        exitButton = (TextView) view.findViewById(R.id.listview_item_call_exit);
        openContainer = view.findViewById(R.id.listview_item_call_open);
        openType = (TextView) view.findViewById(R.id.listview_item_call_open_type);
        openPrice = (TextView) view.findViewById(R.id.listview_item_call_open_price);
        openPosition = (TextView) view.findViewById(R.id.listview_item_call_open_position);
        openTime = (TextView) view.findViewById(R.id.listview_item_call_open_time);
        openButton = (TextView) view.findViewById(R.id.listview_item_call_open_button);
        closeContainer = view.findViewById(R.id.listview_item_call_close);
        closeType = (TextView) view.findViewById(R.id.listview_item_call_close_type);
        closePrice = (TextView) view.findViewById(R.id.listview_item_call_close_price);
        closePosition = (TextView) view.findViewById(R.id.listview_item_call_close_position);
        closeTime = (TextView) view.findViewById(R.id.listview_item_call_close_time);
        closeButton = (TextView) view.findViewById(R.id.listview_item_call_close_button);
        profit = (TextView) view.findViewById(R.id.listview_item_call_profit);
        loss = (TextView) view.findViewById(R.id.listview_item_call_loss);
        callId = (TextView) view.findViewById(R.id.listview_item_call_id);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState)
    {


        exitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The cast requires this fragment to be nested inside a RoomMainFragment, which
                // owns the dismissal of the call view.
                RoomMainFragment parent = (RoomMainFragment) getParentFragment();
                parent.dismissCallView();
                MobclickAgent.onEvent(getActivity(),"010435");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        // A Call without an id is treated like no call, so a parcelled but empty record hides the
        // card.
        if (call != null && call.getId() != null)
        {
            showCall(call);
        } else
        {
            callContainer.setVisibility(View.GONE);
        }

        if (callTop != null && callTop.getId() != null)
        {
            showTopMessage(callTop);
        } else
        {
            topText.setVisibility(View.GONE);
        }

    }

    /**
     * 显示置顶喊单
     */
    private void showTopMessage(CallTop callTop)
    {
        topText.setVisibility(View.VISIBLE);

        // The message is passed through FaceUtils.toSpannable before display rather than set as
        // plain text.
        topText.setText(FaceUtils.toSpannable(getContext(),callTop.getMessage()));

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Fixing the width to the full screen width in pixels gives the marquee a stable box to
        // scroll across.
        topText.setWidth(metrics.widthPixels);
        MobclickAgent.onEvent(getActivity(), "010416");
        // The 2000 ms delay lets the text show statically first; the getActivity check skips the
        // marquee if the fragment has detached meanwhile.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (getActivity() != null)
                    startMarquee();
            }
        }, 2000);
    }

    private void startMarquee()
    {
        // A TextView marquee only runs when the text is single-line and the view is selected,
        // hence these settings together.
        topText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        topText.setSingleLine(true);
        topText.setFocusable(true);
        topText.setFocusableInTouchMode(true);
        topText.setSelected(true);
    }

    private void showCall(final Call call)
    {
        callContainer.setVisibility(View.VISIBLE);
        // An if_close value of exactly "1" means closed; any other value, including null, takes
        // the open-call styling.
        if ("1".equals(call.getIf_close()))
        {
            openType.setBackgroundResource(R.drawable.call_ref_bg);
            openType.setTextColor(getResources().getColor(R.color.color_stop_loss));
            openContainer.setBackgroundColor(getResources().getColor(R.color.color_dbdbdb));
            openButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
            closeContainer.setVisibility(View.VISIBLE);
        } else
        {
            // A category of "1" selects buy styling and any other value selects sell styling; the
            // same test picks the label below.
            openType.setBackgroundResource("1".equals(call.getCategory()) ? R.drawable.call_buy_bg : R.drawable.call_sell_bg);
            openType.setTextColor("1".equals(call.getCategory()) ? getResources().getColor(R.color.color_call_buy) : getResources().getColor(R.color.color_call_sell));
            openContainer.setBackgroundResource("1".equals(call.getCategory()) ? R.color.color_call_buy : R.color.color_call_sell);
            openButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
            closeContainer.setVisibility(View.GONE);
        }
        // The labels and texts for both rows are set whatever the branch, so the close row is
        // already filled even while hidden.
        openType.setText("1".equals(call.getCategory()) ? "买多" : "卖空");
        // The string concatenation prints "null" for any getter that returns null.
        openPrice.setText(call.getDeal_variety_name() + "\n" + call.getPrice());
        // For example, a position of "30" displays as "仓位", a line break, then "30%".
        openPosition.setText("仓位" + "\n" + call.getPosition() + "%");
        openTime.setText(TimeUtils2.formatMonthDayTime(call.getCreate_time()));
        openButton.setText("交易");
        closeType.setText("平仓");
        closeType.setTextColor(getResources().getColor(R.color.color_call_closeout));
        closeType.setBackgroundResource(R.drawable.call_close_out_bg);
        closePrice.setText(call.getDeal_variety_name() + "\n" + call.getClose_price());
        closePosition.setText("仓位" + "\n" + call.getPosition() + "%");
        closeTime.setText(TimeUtils2.formatMonthDayTime(call.getClose_time()));
        closeContainer.setBackgroundResource(R.color.color_call_closeout);
        closeButton.setText("交易");
        profit.setText("止盈: " + call.getStop_profit_price());
        loss.setText("止损: " + call.getStop_loss_price());
        callId.setText("编号: " + call.getId());
        // The open and close buttons share the same handler, so both track the event and send the
        // same broadcast.
        openButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                try
                {
                    if (room != null)
                    {
                        // For example, category "1" with close price "1850" gives "买多（平仓）", while
                        // close price "0" gives "买多"; a null close price counts as closed.
                        String type = ("1".equals(call.getCategory()) ? "买多" : "卖空")
                                + ("0".equals(call.getClose_price()) ? "" : "（平仓）");
                        // Uses the close time when it is non-empty, otherwise the creation time.
                        String time = TextUtils.isEmpty(call.getClose_time())? call.getCreate_time():call.getClose_time();
                        statsHelper.trackFollowStrategy(time, room.getCategory(), room.getRoom_name(),
                                call.getDeal_variety_name(), call.getId(), type,"置顶喊单提示");
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Runs whether or not the room is known, so tracking never blocks the trade.
                sendTradeBroadcast(call);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                try
                {
                    if (room != null)
                    {
                        String type = ("1".equals(call.getCategory()) ? "买多" : "卖空")
                                + ("0".equals(call.getClose_price()) ? "" : "（平仓）");
                        String time = TextUtils.isEmpty(call.getClose_time())? call.getCreate_time():call.getClose_time();
                        statsHelper.trackFollowStrategy(time, room.getCategory(), room.getRoom_name(),
                                call.getDeal_variety_name(), call.getId(), type,"置顶喊单提示");
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                sendTradeBroadcast(call);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        MobclickAgent.onEvent(getActivity(), "010413");

    }

    /**
     * Builds a broadcast with the room-trade action and the call's close flag, variety code and
     * position, so a receiver can open the matching trade.
     */
    private void sendTradeBroadcast(Call call)
    {
        Intent intent = new Intent("com.raltarel.action.roomtrade");
        intent.putExtra("type", call.getIf_close());
        intent.putExtra("treatycode", call.getDeal_variety_code());
        intent.putExtra("position", call.getPosition());
        getActivity().sendBroadcast(intent);
        //关闭当前房间
        getActivity().finish();
    }

    /**
     * Opens WebActivity at the given URL with an empty title, the title bar shown, the controller
     * hidden and sharing enabled.
     */
    private void openWebPage(String url)
    {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("title_name", "");
        intent.putExtra("page_url", url);
        intent.putExtra("has_title", true);
        intent.putExtra("show_controller", false);
        intent.putExtra("is_share", true);
        startActivity(intent);
    }
}
