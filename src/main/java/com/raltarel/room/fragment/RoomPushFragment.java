/*
 * Displays a pushed trading-room call and lets the user act on it. The "message" argument is
 * parsed as JSON into a Call, whose close flag picks the title and whose content fills the body.
 * Three buttons each finish the host activity. One opens the room through RoomLauncher. One
 * broadcasts a trade intent built from the call's fields. One only closes. Each button logs an
 * analytics event, and the trade and close buttons also report the push open.
 */
package com.raltarel.room.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrevel.constant.statistic.event.EventTracker;
import com.raltarel.RaltaRelApplication;
import com.raltarel.core.base.BaseFragment;
import com.raltarel.room.model.Call;
import com.raltarel.room.util.RoomLauncher;
import com.dormelia.jindashi.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.umeng.analytics.MobclickAgent;

import mobi.brisatia.mobile.parser.JsonUtils;

/**
 * 解盘室推送消息详情fragment
 */
public class RoomPushFragment extends BaseFragment {

    private ImageView closeButton;
    private View tradeButton;
    private View roomButton;
    /**
     * Set only by initData; the trade button and trackTradeClick read it after parsing has
     * succeeded.
     */
    private Call callInfo;
    private TextView titleText;
    private TextView contentText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_room_push,container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be looked up first, because the listeners attach to them and initData writes
        // into the two text views.
        initViews(getView());
        initListeners(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void initViews(View rootView) {
        titleText = (TextView) rootView.findViewById(R.id.room_push_title);
        contentText = (TextView) rootView.findViewById(R.id.room_push_content);
        roomButton = rootView.findViewById(R.id.room_push_to_room);
        tradeButton = rootView.findViewById(R.id.room_push_to_trade);
        closeButton = (ImageView) rootView.findViewById(R.id.room_push_close);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        roomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                trackRoomClick();
                // The room is launched before this activity finishes, so the user lands in the
                // room screen rather than back where the push appeared.
                RoomLauncher.start(getActivity());
                getActivity().finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        tradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                reportPushOpened();
                trackTradeClick();
                // A receiver registered for this action handles the trade. It gets the close flag
                // as "type", the variety code as "treatycode" and the position.
                Intent tradeIntent = new Intent("com.raltarel.action.roomtrade");
                tradeIntent.putExtra("type", callInfo.getIf_close());
                tradeIntent.putExtra("treatycode", callInfo.getDeal_variety_code());
                tradeIntent.putExtra("position", callInfo.getPosition());
                getActivity().sendBroadcast(tradeIntent);
                getActivity().finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                reportPushOpened();
                MobclickAgent.onEvent(getActivity(), "010419");

                getActivity().finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
    /**
     * Reports the open only when arguments exist and carry a non-empty push message id. A fragment
     * shown without that id sends nothing.
     */
    private void reportPushOpened() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            String pushId = arguments.getString("cn.jpush.android.MSG_ID");
            if (!TextUtils.isEmpty(pushId)) {
                EventTracker.getInstance(RaltaRelApplication.getInstance()).trackNotificationClick(pushId, "极光");
            }

        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Unlike reportPushOpened, this assumes arguments are present; a missing "message" makes
        // the parse fail and lands in the catch below.
        String message = getArguments().getString("message");
        try {
            callInfo = JsonUtils.parserToObject(Call.class, message, true);

            // Only the exact string "1" selects the close-position title. Any other value,
            // including null, gets the strategy title; for example "0" shows the strategy title.
            if ("1".equals(callInfo.getIf_close())) {
                titleText.setText("解盘室平仓");
            } else {
                titleText.setText("解盘室策略");
            }
            String content = callInfo.getContent();
            if (!TextUtils.isEmpty(content)) {
                // Turns full-width commas into ASCII commas, so "A，B" becomes "A,B"; null or empty
                // content is passed to setText unchanged.
                content = content.replaceAll("，", ",");
            }
            contentText.setText(content);

        } catch (Exception e) {
            // Any failure while parsing or filling the views closes the screen instead of leaving
            // it half-filled.
            getActivity().finish();
        }
    }

    private void trackRoomClick() {
        MobclickAgent.onEvent(getActivity(), "010417");
    }

    private void trackTradeClick() {
        // Uses the same "1" test as the title, so the logged event matches the title the user saw.
        if ("1".equals(callInfo.getIf_close())) {
            MobclickAgent.onEvent(getActivity(), "010418");
        } else {
            MobclickAgent.onEvent(getActivity(), "010435");
        }
    }


}
