/*
 * Runs the text chat panel of a live room screen. initData joins the room's chat channel, using
 * the serialized room info passed in the arguments, and onDestroyView leaves it. Incoming room
 * messages show in a capped list that scrolls itself to the bottom. The user's own messages are
 * posted to the server and also echoed into the list at once. RxBus events drive the rest: a flag
 * event swaps the real input for a placeholder, mute events lock the input, and card-use events
 * lower the shown revival card count.
 */
package com.teldetra.ui.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.alrevel.common.core.base.BaseRxFragment;
import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.core.rxbus.SimpleSubscriber;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.alrevel.common.utils.Logger;
import com.alrevel.common.utils.StringUtils2;
import com.talranix.utils.ToastUtils;
import com.teldetra.R;
import com.teldetra.api.ApiConfig;
import com.teldetra.api.ApiService;
import com.teldetra.chat.ChatSession;
import com.teldetra.chat.IMClient;
import com.teldetra.chat.MessageEvent;
import com.teldetra.holder.BooleanFlag;
import com.teldetra.event.QuestionEvents;
import com.teldetra.model.MRDRoomHomeInfo;
import com.raltarel.room.model.RoomMessage;
import com.teldetra.sensor.module.ModuleRoom;
import com.teldetra.ui.adapter.RoomChatAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

@NBSInstrumented
public class MRDRoomChatFragment extends BaseRxFragment implements View.OnClickListener, IMClient.JoinRoomCallback {
    private final String logTag = MRDRoomChatFragment.class.getSimpleName();
    @BindView(R.id.bottom_input_layout)
    View mBottomInputLayout;
    @BindView(R.id.ll_fake_input)
    View mLlFakeInput;
    @BindView(R.id.et_message)
    EditText mMessageInput;
    @BindView(R.id.room_video_inputBut)
    TextView roomVideoInputBut;
    @BindView(R.id.room_video_reviveCard)
    TextView roomVideoReviveCard;
    @BindView(R.id.chat_view)
    RecyclerView chatView;
    /**
     * The same list instance is handed to RoomChatAdapter in initData, so the adapter and this
     * fragment work on one backing list.
     */
    private List<RoomMessage> messages = new ArrayList<>();
    /**
     * Counts rejoin attempts made by onJoinError; nothing in this class resets it, so each
     * fragment instance retries at most three times.
     */
    private int retryCount = 0;
    /**
     * Cap enforced by appendMessage: at 30 items the oldest is removed before the new one is
     * added, so the list stays at 30.
     */
    private final int maxMessages = 30;
    private IMClient roomManager;
    private MRDRoomHomeInfo roomInfo = null;

    /**
     * Kept so a showing dialog can be dismissed before a new one is built and when the view is
     * destroyed.
     */
    private BottomSheetDialog shareDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.mrd_layout_room_chat;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (null != getArguments()) {
            // The room info comes in under the "Room" key; without it, no room is joined and the
            // card label falls back to 0.
            roomInfo = (MRDRoomHomeInfo) getArguments().getSerializable("Room");
        }
        roomManager = IMClient.getInstance(getActivity());
        if (null != roomInfo && !StringUtils2.isEmpty(roomInfo.getWenzi_room_id())) {
            // Passing this as the callback routes join failures to onJoinError, which may call
            // joinRoom again.
            roomManager.joinRoom(roomInfo.getWenzi_room_id(), this);
        }
        if (roomInfo != null && roomInfo.getUser_info() != null) {
            roomVideoReviveCard.setText("复活卡 " + (StringUtils2.isEmpty(roomInfo.getUser_info().getRevival_cards()) ? "0" : roomInfo.getUser_info().getRevival_cards()));
        } else {
            roomVideoReviveCard.setText("复活卡 0");
        }
        // The adapter must exist before any message arrives, since appendMessage returns early
        // while it is null.
        messageAdapter = new RoomChatAdapter(getActivity(), messages);
        chatView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        chatView.setAdapter(messageAdapter);
        addSubscription(RxBus.getInstance().toObservable(BooleanFlag.class)
                .subscribe(new SimpleSubscriber<BooleanFlag>() {
                    @Override
                    public void call(BooleanFlag flag) {
                        // Only a disabled flag acts here: it shows the placeholder input and hides
                        // the real one; an enabled flag changes nothing.
                        if (!flag.enabled) {
                            mLlFakeInput.setVisibility(View.VISIBLE);
                            mBottomInputLayout.setVisibility(View.GONE);
                        }
                    }
                }));

        addSubscription(RxBus.getInstance().toObservable(QuestionEvents.UseResurrectionCard.class)
                .subscribe(new SimpleSubscriber<QuestionEvents.UseResurrectionCard>() {
                    @Override
                    public void call(QuestionEvents.UseResurrectionCard event) {
                        if (roomInfo == null || roomInfo.getUser_info() == null) {
                            return;
                        }
                        // An empty stored count counts as 0. The stored value is only lowered when
                        // positive, so it never goes below 0. Example: "2" becomes 1, the model
                        // stores "1" and the label reads 1; "0" stays 0.
                        int cardCount = Integer.parseInt(StringUtils2.isEmpty(roomInfo.getUser_info().getRevival_cards()) ? "0" : roomInfo.getUser_info().getRevival_cards());
                        if (cardCount > 0) {
                            cardCount--;
                            roomInfo.getUser_info().setRevival_cards(String.valueOf(cardCount));
                        }
                        roomVideoReviveCard.setText("复活卡 " + cardCount);
                    }
                }));

        subscribeRoomEvents();
    }

    @Override
    public void onDestroyView() {
        // Quits with the same room id that initData joined with, under the same non-empty check.
        if (null != roomInfo && !StringUtils2.isEmpty(roomInfo.getWenzi_room_id())) {
            roomManager.quitRoom(roomInfo.getWenzi_room_id());
        }
        // A showing dialog is dismissed here so it does not outlive the fragment's view.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        super.onDestroyView();
    }


    @OnClick({R.id.room_video_inputBut, R.id.room_video_reviveCard})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.room_video_inputBut:
                mLlFakeInput.setVisibility(View.GONE);
                mBottomInputLayout.setVisibility(View.VISIBLE);
                // Posting defers focus and the keyboard request until after the layout pass that
                // makes the real input visible. The cursor is placed after any text already typed.
                mMessageInput.post(new Runnable() {
                    @Override
                    public void run() {
                        mMessageInput.requestFocus();
                        mMessageInput.setSelection(mMessageInput.getText().length());
                        InputMethodManager inputMethodManager = (InputMethodManager) mMessageInput
                                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputMethodManager != null) {
                            inputMethodManager.showSoftInput(mMessageInput, InputMethodManager.SHOW_IMPLICIT);
                        }
                    }
                });
                ModuleRoom.newBuilder().setClick_module("直播").setClick_text("评论").track();
                break;
            case R.id.room_video_reviveCard:
                // Only one share sheet is kept: an open one is closed before a new one is built
                // and stored in shareDialog.
                if (shareDialog != null && shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
                View view2 = LayoutInflater.from(getActivity()).inflate(R.layout.mrd_dialog_share_invitation_code, null);
                TextView invitationCode = (TextView) view2.findViewById(R.id.tv_invitation_code);
                if (roomInfo != null && roomInfo.getUser_info() != null) {
                    invitationCode.setText(roomInfo.getUser_info().getInvite_code());
                }
                // The four share targets call this fragment's onClick, which only runs the
                // instrumentation enter and exit calls.
                view2.findViewById(R.id.v_wechat_circle).setOnClickListener(this);
                view2.findViewById(R.id.v_wechat).setOnClickListener(this);
                view2.findViewById(R.id.v_qq).setOnClickListener(this);
                view2.findViewById(R.id.v_weibo).setOnClickListener(this);
                shareDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialog);
                shareDialog.setContentView(view2);
                shareDialog.setCancelable(true);
                // Clears the bottom sheet container's background so only the inflated layout's own
                // background shows.
                shareDialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
                shareDialog.show();
                ModuleRoom.newBuilder().setClick_module("直播").setClick_text("复活卡").track();
                break;
        }
    }

    private void subscribeRoomEvents() {
        addSubscription(RxBus.getInstance().toObservable(MessageEvent.class)
                .filter(reply -> {
                    if (null == reply) return false;
                    int eventType = reply.getType();
                    if (5 != eventType && 7 != eventType)
                        return false;
                    return true;
                })
                .observeOn(AndroidSchedulers.mainThread())//转到主线程处理
                .subscribe(new SimpleSubscriber<MessageEvent>() {
                    @Override
                    public void call(MessageEvent event) {
                        switch (event.getType()) {
                            case 5: // 聊天室消息
                                RoomMessage message = (RoomMessage) event.getPayload();
                                // The user's own messages are skipped because sendNote already
                                // appended them locally when the request started. A message with
                                // no user is always shown.
                                if (null != message.getUser() && message.getUser().getUid().equals(ChatSession.getInstance().getUserKey()))
                                    return;
                                appendMessage(message);
                                break;
                            case 7: // 禁言状态变化
                                String payload = event.getPayload().toString();
                                // Both "-2" and "-1" mute. Only "1" unmutes. Any other payload
                                // leaves the state as it is.
                                if ("-2".equals(payload)) {
                                    muted = true;
                                    updateMuteState(true);
                                } else if ("-1".equals(payload)) {
                                    muted = true;
                                    updateMuteState(true);
                                } else if ("1".equals(payload)) { //解除禁言
                                    muted = false;
                                    updateMuteState(false);
                                }
                                break;
                        }
                    }
                }));
    }

    private void updateMuteState(boolean isMute) {
        // Muting puts the notice into the field and greys it. Unmuting only re-enables the field
        // and leaves that text and colour in place.
        if (isMute) {
            mMessageInput.setText("目前禁止发言");
            mMessageInput.setTextColor(Color.parseColor("#aaadb7"));
        }
        mMessageInput.setEnabled(!isMute);
    }

    /**
     * Returns early for empty content, missing room or user info, a muted state, or a send less
     * than 3 seconds after the previous one.
     */
    private void sendNote(final String content) {
        if (StringUtils2.isEmpty(content)) {
            return;
        }
        if (roomInfo == null) {
            return;
        }
        MRDRoomHomeInfo.UserInfo user = roomInfo.getUser_info();
        if (user == null) {
            return;
        }
        if (muted) {
            showToast("目前禁止发言");
            return;
        }
        if (System.currentTimeMillis() - lastSendTime < 3000) {
            // The wait shown is the remaining time, divided by 1000 with integer division, plus 1.
            // Example: 1000 ms since the last send leaves 2000 ms, which shows 3 seconds; 2500 ms
            // since leaves 500 ms, which shows 1.
            showToast("您的发言过于频繁,请" + (int) (((3000 - (System.currentTimeMillis() - lastSendTime)) / 1000) + 1) + "秒后重试哦");
            return;
        }
        // The timestamp is set before the request is made, so a failed request still starts the
        // 3-second cooldown.
        lastSendTime = System.currentTimeMillis();
        ApiService sendRoomService = new RetrofitProxy().createWithBaseUrl(ApiService.class, ApiConfig.getBaseUrl());
        Observable<ResponseBody> observable = sendRoomService.sendChatMessage(ChatSession.getInstance().getToken(), roomInfo.getWenzi_room_id(), user.getUid(), "",
                "14", content, "");
        addSubscription(observable.subscribe(new Subscriber<ResponseBody>() {
            @Override
            public void onStart() {
                // onStart runs as soon as the request is subscribed, so the message appears before
                // the server answers and stays even if the send later fails.
                super.onStart();
                Logger.info(logTag, "sendNote onStart");
                if (getActivity() != null) {
                    RoomMessage msg = new RoomMessage();
                    // The app's session provider answers getRoomId with the user's nickname.
                    msg.setUser_name(ChatSession.getInstance().getRoomId());
                    msg.setMessage(content);
                    appendMessage(msg);
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger.info(logTag, "sendRoomMsg onError");
            }

            @Override
            public void onNext(ResponseBody data) {
                try {
                    // A code of 1 counts as success. Any other code only logs the server's
                    // message, and parse errors are only logged, so the user sees nothing in
                    // either case.
                    JSONObject json = NBSJSONObjectInstrumentation.init(data.string());
                    int code = json.getInt("code");
                    if (code == 1) {
                        Logger.info(logTag, "sendNote onSuccess");
                    } else {
                        String error = json.getString("message");
                        if (!TextUtils.isEmpty(error)) {

                            Logger.info(logTag, "sendNote onFail:" + error);
                        }
                    }
                } catch (Exception e) {
                    Logger.error(logTag, e.getMessage());
                }
            }
        }));
    }


    private void appendMessage(final RoomMessage message) {
        if (messageAdapter == null) return;
        // The fade decoration is installed when a message is appended while the adapter holds
        // exactly one item. Through this method alone the count never drops back to one, so this
        // happens once.
        if (messageAdapter.getItemCount() == 1) {
            setupChatDecoration();
        }
        //删除最早的消息，一般就删除第一条消息
        if (messageAdapter.getItemCount() >= maxMessages) {
            // At the cap, removing index 0 first keeps the size fixed. Example: 30 items, remove
            // one to get 29, insert at 29, back to 30.
            messageAdapter.removeMessage(0);
            messageAdapter.insertMessage(messageAdapter.getItemCount(), message);
        } else {
            messageAdapter.insertMessage(messageAdapter.getItemCount(), message);
        }
        //聊天自动滚动到最底部
        chatView.scrollToPosition(messageAdapter.getItemCount() - 1);
    }

    @Override
    public void onJoinSuccess() {
    }

    @Override
    public void onJoinError(RongIMClient.ErrorCode errorCode) {
        // Rejoins while retryCount is 0, 1 or 2, so the fourth failure in a row shows the network
        // toast instead.
        if (null != roomInfo && !StringUtils2.isEmpty(roomInfo.getWenzi_room_id()) && roomManager != null && retryCount < 3) {
            //尝试再次加入
            roomManager.joinRoom(roomInfo.getWenzi_room_id(), this);
            retryCount++;
        } else {
            String msg = "检测到您的网络不稳定，请您尝试重新进入直播室";
            ToastUtils.showToast(getActivity(), msg);
        }
    }

    /**
     * Created in initData. appendMessage checks it for null before use.
     */
    private RoomChatAdapter messageAdapter;

    //聊天相关装饰
    public void setupChatDecoration() {
        if (null == chatView) return;
        // The paint and gradient are kept in fields so both draw callbacks below use the same
        // objects.
        paint = new Paint();
        final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        paint.setXfermode(xfermode);
        // The gradient runs from transparent at y 0 to black at y 100. CLAMP keeps it black below
        // that, so the band from 100 to 200 px stays fully opaque.
        gradient = new LinearGradient(0, 0, 0, 100, new int[]{Color.TRANSPARENT, Color.BLACK}, null, Shader.TileMode.CLAMP);
        chatView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(canvas, parent, state);
                paint.setXfermode(xfermode);
                //梯度渐变
                paint.setShader(gradient);
                //在顶部 fadingEdgeLength 高度内绘制渐隐
                int fadingEdgeLength = 200;//px
                // With DST_IN, the items already drawn into the layer keep only as much opacity as
                // the gradient has, so the top rows fade out. Content below 200 px is left
                // untouched.
                canvas.drawRect(0, 0, parent.getRight(), fadingEdgeLength, paint);
                paint.setXfermode(null);
                // Closes the layer opened in onDraw. RecyclerView calls onDraw before its children
                // and onDrawOver after them, and savedLayerId carries the layer between the two.
                canvas.restoreToCount(savedLayerId);

            }

            @Override
            public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(canvas, parent, state);
                // Opens an offscreen layer over the whole list before the items draw into it, so
                // the fade in onDrawOver works on the items alone.
                savedLayerId = canvas.saveLayer(0, 0, parent.getWidth(), parent.getHeight(), paint, Canvas.ALL_SAVE_FLAG);

            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds no spacing; items keep their default offsets.
                super.getItemOffsets(outRect, view, parent, state);

            }
        });
    }

    /**
     * Set in onDraw and read in onDrawOver. It is only valid between those two calls within one
     * frame.
     */
    private int savedLayerId;
    private Paint paint;
    private LinearGradient gradient;
    /**
     * Starts at 0, so the first send always passes the 3-second check.
     */
    private long lastSendTime = 0;
    /**
     * Set only by mute events in subscribeRoomEvents and read by sendNote.
     */
    private boolean muted = false;

    //发送消息到聊天室
    @OnEditorAction(R.id.et_message)
    boolean onEditorAction(int actionId) {
        // Consumes only the keyboard's send action. Returning false for other actions leaves them
        // to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendMessage();
            return true;
        }
        return false;
    }

    @OnClick(R.id.bt_send)
    void sendMessage() {
        sendNote(mMessageInput.getText().toString().trim());
        // The field is cleared whatever sendNote decided, including when it refused the text
        // because of throttling or muting.
        mMessageInput.setText("");
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }
}
