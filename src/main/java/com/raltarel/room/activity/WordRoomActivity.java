/*
 * Runs a text live room screen: the launch intent picks the room id and name, and four tabs (live,
 * interact, order, note) share one fragment container. The live tab is added on start and the
 * others are added on first click. Network work runs through HttpTask and RequestTask, which post
 * result codes back to handleMessage. Those results update the room count, open a teacher popup,
 * or store chat credentials and connect the chat client. initData must run before initViews
 * because initViews uses upArrow and roomType, which initData sets. A broadcast receiver is
 * registered in initData and unregistered in onDestroy, and a quote panel fades in and out over
 * the tabs and is filled through updateQuote.
 */
package com.raltarel.room.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.common.account.AccountManager;
import com.raltarel.quote.fragment.QuoteCallback;
import com.raltarel.quote.fragment.QuoteFragment;
import com.raltarel.room.fragment.InteractFragment;
import com.raltarel.room.fragment.LiveRoomFragment;
import com.raltarel.room.fragment.NoteFragment;
import com.raltarel.room.fragment.OrderFragment;
import com.raltarel.room.vo.RoomDataVo;
import com.dormelia.jindashi.R;
import com.talranix.app.ActivityStack;
import com.talranix.app.BaseActivity;
import com.talranix.app.ChatManager;
import com.alrevel.common.config.ApiUrls;
import com.alrevel.common.storage.PreferenceStore;
import com.talranix.net.HttpTask;
import com.talranix.net.RequestTask;
import com.talranix.util.LoginHelper;
import com.talranix.util.UrlBuilder;
import com.umeng.analytics.MobclickAgent;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import mobi.brisatia.mobile.utils.DeviceInfo;
import com.talranix.utils.ToastUtils;

/**
 * Implements QuoteCallback so the embedded QuoteFragment can push formatted quote text into the
 * title, price and change views through updateQuote.
 */
public class WordRoomActivity extends BaseActivity implements QuoteCallback {
    /**
     * Each tab has a clickable layout, a label, an indicator and a badge mark; updateMenuState
     * relies on the order live, interact, order, note matching indices 0 to 3.
     */
    private FrameLayout liveLay;
    private FrameLayout interactLay;
    private FrameLayout orderLay;
    private FrameLayout noteLay;
    private TextView liveMenu;
    private TextView interactMenu;
    private TextView orderMenu;
    private TextView noteMenu;
    private View liveIndicator;
    private View interactIndicator;
    private View orderIndicator;
    private View noteIndicator;
    private ImageView liveMark;
    private ImageView interactMark;
    private ImageView orderMark;
    private ImageView noteMark;
    /** 标题栏 */
    private RelativeLayout headerLay;
    /** "返回"父布局 */
    private RelativeLayout backLay;
    /** 标题 */
    private TextView homeTitle;
    /** "视频"按钮 */
    private TextView homeRight;

    /**
     * The tab fragments are built once in initData and reused; switchFragment hides and shows them
     * instead of replacing them, so each keeps its own state while hidden.
     */
    private LiveRoomFragment liveFragment;
    private InteractFragment interactFragment;
    private OrderFragment orderFragment;
    NoteFragment noteFragment;
    /**
     * The fragment now visible in the container. It is null until initFragments adds the live
     * fragment, and switchFragment compares against it by identity.
     */
    Fragment currentFragment;

    private PopupWindow menuPopup;
    /**
     * Holds the popup last built by showTeacherPopup, so the close button and onDestroy can
     * dismiss it; each call builds a new popup and overwrites this field.
     */
    PopupWindow teacherPopup;


    /**
     * A value of "1" selects the public room id and name from roomData and "2" selects the
     * exclusive ones; any other value leaves roomId and the title unset.
     */
    private String roomType;
    private FrameLayout fragmentContainer;
    /**
     * Sent with the teacher list, room info, chat connect and leave requests, and stored in
     * preferences under "roomid".
     */
    public String roomId;
    private RelativeLayout noNetworkLay;
    private ActionReceiver actionReceiver;

    /**
     * Shows the room_total value taken from the room info response.
     */
    private TextView roomCount;
    LinearLayout parentLay;
    private LinearLayout navigateLay;

    AccountManager userManager;
    public RoomDataVo roomData;

    //行情
    ImageView upArrow;
    TextView title;
    TextView subTitle;
    TextView newPrice;
    TextView zde;
    TextView zdf;
    /**
     * Created in initData, but only attached to quoteLay when showQuote runs.
     */
    QuoteFragment quoteFragment;
    FrameLayout quoteLay;


    @Override
    protected void handleMessage(Message msg) {
        // Codes match those given to the tasks: 296565 is the success code of requestRoomInfo,
        // 1001 and 1002 are success and failure of requestTeacherList, and 1003 is success of
        // requestUserInfo. Any other code posted by the tasks falls through with no action.
        switch (msg.what) {
            case 296565:
                String result = (String) msg.obj;
                try {
                    // Expects a body of the form {"result":{"room_total":...}}. A parse error is
                    // only printed, and the previous count stays on screen.
                    JSONObject room = new JSONObject(result);
                    JSONObject countJson = room.getJSONObject("result");
                    String roomCounts = countJson.getString("room_total");
                    roomCount.setText(roomCounts);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1001:
                // Ends the loading state that loadTeacherInfo opened with showLoading.
                hideLoading();
                Map<String, Object> resp = jsonParser().toMap(msg.obj);
                Map<String, Object> res = jsonParser().toMap(resp.get("result"));
                ArrayList<Map<String, Object>> teachers = jsonParser().toList(res.get("teachers"));
                // Only the first teacher in the list is shown. An empty or missing list just ends
                // loading without a popup.
                if (teachers != null && !teachers.isEmpty()) {
                    showTeacherPopup(teachers.get(0));
                }
                break;
            case 1002:
                hideLoading();
                ToastUtils.showToast(this, "获取老师详情失败");
                break;
            case 1003:
                Map<String, Object> userResp = jsonParser().toMap(msg.obj);
                Map<String, Object> userinfo = jsonParser().toMap(userResp.get("result"));
                String username = (String) userinfo.get("user_nicename");
                String userImage = (String) userinfo.get("head_portrait");
                String uid = (String) userinfo.get("uid");
                String youKe = (String) userinfo.get("is_youke");
                String rongToken = (String) userinfo.get("rong_token");
                // For guest accounts flagged is_youke "1", a non-empty ukey from the response is
                // saved through userManager.
                if (youKe.equals("1")) {
                    String ukey = (String) userinfo.get("ukey");
                    if (!TextUtils.isEmpty(ukey)) {
                        userManager.saveUkey(ukey);
                    }
                }

                // Saved under "rongtoken", the key connectRongIM reads next, so the connect below
                // finds the new token.
                if (!TextUtils.isEmpty(rongToken)) {
                    PreferenceStore.getInstance().putString("rongtoken", rongToken);
                }

                connectRongIM();
                break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        userManager = AccountManager.getInstance(this);
        roomType = getIntent().getStringExtra("word_room_type");
        roomData = (RoomDataVo) getIntent().getSerializableExtra("word_room_params_vo");
        // Maps roomType to roomData: for example "2" takes getExcWordRoomId.
        if ("1".equals(roomType)) {
            roomId = roomData.getPubWordRoomId();
        } else if ("2".equals(roomType)) {
            roomId = roomData.getExcWordRoomId();
        }
        final String roomid = roomId;
        PreferenceStore.getInstance().putString("roomid", roomid);
        // Must come before the findViewById calls below, which search this layout.
        setContentView(R.layout.activity_word_room_layout);
        actionReceiver = new ActionReceiver();
        // One receiver handles three actions; ActionReceiver decides what each one triggers.
        IntentFilter filter = new IntentFilter("com.raltarel.action.note");
        filter.addAction("com.raltarel.action.AppLoginSuccess");
        filter.addAction("com.raltarel.action.AppExitLogin");
        registerReceiver(actionReceiver, filter);
        liveFragment = new LiveRoomFragment();
        interactFragment = new InteractFragment();
        // The interact fragment receives isvideofloat false.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isvideofloat", false);
        interactFragment.setArguments(bundle);
        orderFragment = new OrderFragment();
        noteFragment = new NoteFragment();

        parentLay = (LinearLayout) findViewById(R.id.parent_lay);
        fragmentContainer = (FrameLayout) findViewById(R.id.word_zbs_fragment_container);
        noNetworkLay = (RelativeLayout) findViewById(R.id.nonetworklay);
        navigateLay = (LinearLayout) findViewById(R.id.navigatelay);
        upArrow = (ImageView) findViewById(R.id.iv_up_arrow);
        //行情
        quoteFragment = new QuoteFragment();
        quoteLay = (FrameLayout) findViewById(R.id.lay_quote);
        title = (TextView) findViewById(R.id.tv_title);
        subTitle = (TextView) findViewById(R.id.tv_sub_title);
        newPrice = (TextView) findViewById(R.id.tv_new_price);
        zde = (TextView) findViewById(R.id.tv_zde);
        zdf = (TextView) findViewById(R.id.tv_zdf);
        //设置小浮窗口的宽高
        int height = getWindowManager().getDefaultDisplay().getHeight();//设置窗口高度
        ViewGroup.LayoutParams lp = quoteLay.getLayoutParams();
        lp.height = (int) (height * 0.33);
        quoteLay.setLayoutParams(lp);
    }

    @Override
    protected void initViews() {
        // upArrow was looked up in initData, so calling this before initData would throw.
        upArrow.setOnClickListener(this);
        liveLay = (FrameLayout) findViewById(R.id.word_zbs_live_lay);
        interactLay = (FrameLayout) findViewById(R.id.word_zbs_interact_lay);
        orderLay = (FrameLayout) findViewById(R.id.word_zbs_order_lay);
        noteLay = (FrameLayout) findViewById(R.id.word_zbs_note_lay);
        liveMenu = (TextView) findViewById(R.id.word_zbs_live_menu);
        interactMenu = (TextView) findViewById(R.id.word_zbs_interact_menu);
        orderMenu = (TextView) findViewById(R.id.word_zbs_order_menu);
        noteMenu = (TextView) findViewById(R.id.word_zbs_note_menu);
        roomCount = (TextView) findViewById(R.id.roomcount);
        liveIndicator = findViewById(R.id.view1);
        interactIndicator = findViewById(R.id.view2);
        orderIndicator = findViewById(R.id.view3);
        noteIndicator = findViewById(R.id.view4);
        liveMark = (ImageView) findViewById(R.id.word_zbs_live_mark);
        interactMark = (ImageView) findViewById(R.id.word_zbs_interact_mark);
        orderMark = (ImageView) findViewById(R.id.word_zbs_order_mark);
        noteMark = (ImageView) findViewById(R.id.word_zbs_note_mark);
        liveLay.setOnClickListener(this);
        interactLay.setOnClickListener(this);
        orderLay.setOnClickListener(this);
        noteLay.setOnClickListener(this);
        // 标题、返回、视频
        headerLay = (RelativeLayout) findViewById(R.id.word_zbs_header_lay);
        backLay = (RelativeLayout) findViewById(R.id.left_rela);
        // 标题
        homeTitle = (TextView) findViewById(R.id.home_title);
        // 视频按钮
        homeRight = (TextView) findViewById(R.id.home_right);
        backLay.setOnClickListener(this);
        homeRight.setOnClickListener(this);
        // Uses the same roomType rule as initData, so the title matches the chosen room id.
        if ("1".equals(roomType)) {
            homeTitle.setText(roomData.getPubWordRoomName());
        }
        if ("2".equals(roomType)) {
            homeTitle.setText(roomData.getExcWordRoomName());
        }

    }

    @Override
    protected void initFragments() {
        // When offline, only the no-network layout shows: no fragment is added and room info is
        // not requested. Later tab clicks check connectivity again and go through switchFragment.
        if (DeviceInfo.isConnection(this)) {
            noNetworkLay.setVisibility(View.GONE);
            fragmentContainer.setVisibility(View.VISIBLE);
            Log.i("WordRoomActivity", "文字直播室ID：" + roomId);
            Bundle bundle = new Bundle();
            // The room_id argument is set before the live fragment is added, so the fragment can
            // read it when created.
            bundle.putString("room_id", roomId);
            liveFragment.setArguments(bundle);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.word_zbs_fragment_container, liveFragment).commit();
            liveMenu.setTextColor(getResources().getColor(R.color.zbs_menu_selected));
            liveIndicator.setVisibility(View.VISIBLE);
            // Recording the live fragment here lets the next switchFragment hide it instead of
            // stacking two visible fragments.
            currentFragment = liveFragment;
            requestRoomInfo();
        } else {
            noNetworkLay.setVisibility(View.VISIBLE);
            fragmentContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setLayoutListener() {
        parentLay.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

            }
        });
    }

    @Override
    protected void showQuote() {
        // Connects the chat client first. The quote fragment is then added into lay_quote on the
        // first call and only shown on later calls.
        connectRongIM();
        if (quoteFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().show(quoteFragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.lay_quote, quoteFragment).commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_rela:
                finish();
                break;
            case R.id.home_right:
                // A status of "-1" shows a toast instead of opening the video room; otherwise the
                // whole roomData is passed on under video_room_params_vo.
                if ("-1".equals(roomData.getExcVideoLiveStatus())) {
                    ToastUtils.showToast(context, "暂无直播视频");
                } else {
                    Intent intent = new Intent(WordRoomActivity.this, VideoRoomActivity.class);
                    intent.putExtra("video_room_params_vo",roomData);
                    startActivity(intent);
                }
                break;
            case R.id.word_zbs_live_lay:
                // Each tab click checks connectivity again. When offline it swaps in the
                // no-network view and returns, leaving currentFragment and the menu state
                // unchanged.
                if (!DeviceInfo.isConnection(this)) {
                    fragmentContainer.setVisibility(View.GONE);
                    noNetworkLay.setVisibility(View.VISIBLE);
                    return;
                }
                fragmentContainer.setVisibility(View.VISIBLE);
                noNetworkLay.setVisibility(View.GONE);
                switchFragment(liveFragment, 0);
                break;
            case R.id.word_zbs_interact_lay:
                MobclickAgent.onEvent(this, "010401");
                if (!DeviceInfo.isConnection(this)) {
                    fragmentContainer.setVisibility(View.GONE);
                    noNetworkLay.setVisibility(View.VISIBLE);
                    return;
                }
                fragmentContainer.setVisibility(View.VISIBLE);
                noNetworkLay.setVisibility(View.GONE);
                switchFragment(interactFragment, 1);
                break;
            case R.id.word_zbs_order_lay:
                MobclickAgent.onEvent(this, "010403");
                if (!DeviceInfo.isConnection(this)) {
                    fragmentContainer.setVisibility(View.GONE);
                    noNetworkLay.setVisibility(View.VISIBLE);
                    return;
                }
                fragmentContainer.setVisibility(View.VISIBLE);
                noNetworkLay.setVisibility(View.GONE);
                switchFragment(orderFragment, 2);
                break;
            case R.id.word_zbs_note_lay:
                // The note tab needs a logged-in user. Otherwise the login flow starts and the tab
                // does not change; a later login broadcast reaches ActionReceiver.
                if (userManager.isLoggedIn()) {
                    MobclickAgent.onEvent(this, "010406");
                    if (!DeviceInfo.isConnection(this)) {
                        fragmentContainer.setVisibility(View.GONE);
                        noNetworkLay.setVisibility(View.VISIBLE);
                        return;
                    }
                    fragmentContainer.setVisibility(View.VISIBLE);
                    noNetworkLay.setVisibility(View.GONE);
                    switchFragment(noteFragment, 3);
                } else {
                    LoginHelper.startLogin(this);
                }
                break;
            case R.id.iv_up_arrow:
                //点击行情上下按钮
                if (quoteLay.getVisibility() == View.GONE) {
                    MobclickAgent.onEvent(this, "010411");
                    if (currentFragment == interactFragment) {
                        interactFragment.hideInputPanel();
                    } else if (currentFragment == noteFragment) {
                        noteFragment.hideInputPanel();
                    }
                    //防空指针异常
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(WordRoomActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    animateQuote(View.VISIBLE);
                } else {
                    animateQuote(View.GONE);
                }
                break;
        }
    }

    private void switchFragment(Fragment toFragment, int index) {
        // Clicking the tab already shown does nothing, not even a menu update.
        if (currentFragment != toFragment) {
            updateMenuState(index);
            // On the first visit the fragment is added; on later visits the existing instance is
            // shown. In both cases the previous fragment is hidden in the same transaction, so
            // only one is visible.
            if (!toFragment.isAdded()) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                if (currentFragment != null) {
                    ft.hide(currentFragment);
                }
                ft.add(R.id.word_zbs_fragment_container, toFragment).commit();
            } else {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                if (currentFragment != null) {
                    ft.hide(currentFragment);
                }
                ft.show(toFragment).commit();
            }
            currentFragment = toFragment;
        }
    }

    // 更新菜单选项显示状态
    private void updateMenuState(int index) {
        // Index 0 is live, 1 interact, 2 order and 3 note. For example, index 2 colors orderMenu
        // as selected and shows orderIndicator while resetting the other three; an out-of-range
        // index resets all four.
        TextView[] tvs = { liveMenu, interactMenu, orderMenu, noteMenu };
        View[] vs = { liveIndicator, interactIndicator, orderIndicator, noteIndicator };
        for (int i = 0; i < tvs.length; i++) {
            TextView tv = tvs[i];
            View v = vs[i];
            if (i == index) {
                tv.setTextColor(getResources().getColor(R.color.zbs_menu_selected));
                v.setVisibility(View.VISIBLE);
            } else {
                tv.setTextColor(getResources().getColor(R.color.zbs_menu_default));
                v.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Lets other code jump straight to the order tab through the same path as a tab click.
     */
    public void showOrderFragment() {
        if (orderFragment == null) {
            orderFragment = new OrderFragment();
        }
        switchFragment(orderFragment, 2);
    }

    /**
     * The loading indicator shown here stays up until handleMessage receives 1001 or 1002.
     */
    public void loadTeacherInfo(String uid) {
        showLoading("");
        requestTeacherList(uid);
    }

    private void requestTeacherList(String uid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("room_id", roomId);
        params.put("uid", uid);
        // HttpTask posts the response to handler with what set to 1001 on success or 1002 on
        // failure.
        HttpTask task = new HttpTask(ApiUrls.buildApiUrl("/zbs/room/teacherlist"), params, handler, 1001, 1002);
        taskExecutor.execute(task);
    }

    private void showTeacherPopup(Map<String, Object> teacher) {
        // The popup fills the parent with a transparent background, is focusable, and is centered
        // on parent_lay.
        View parent = findViewById(R.id.parent_lay);
        LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.pop_teacher_desc_view, null);
        ImageView header = (ImageView) view.findViewById(R.id.teacher_item_header);
        TextView name = (TextView) view.findViewById(R.id.teacher_item_name);
        TextView sign = (TextView) view.findViewById(R.id.teacher_item_sign);
        TextView desc = (TextView) view.findViewById(R.id.teacher_item_desc);
        ImageButton close = (ImageButton) view.findViewById(R.id.teacher_item_close);
        String image = (String) teacher.get("head_portrait");
        // An empty portrait URL falls back to a bundled icon; otherwise imageLoader fetches the
        // image into the header view.
        if (TextUtils.isEmpty(image)) {
            header.setImageResource(R.drawable.log_accounts_icon);
        } else {
            imageLoader.displayImage(image, header);
        }
        name.setText((String) teacher.get("nickname"));
        desc.setText((String) teacher.get("user_intro"));
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (teacherPopup != null && teacherPopup.isShowing()) {
                    teacherPopup.dismiss();
                }
            }
        });
        teacherPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        teacherPopup.setBackgroundDrawable(dw);
        teacherPopup.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver registered in initData before the rest of teardown.
        unregisterReceiver(actionReceiver);
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
        if (teacherPopup != null && teacherPopup.isShowing()) {
            teacherPopup.dismiss();
        }
        // The chat room is quit and the leave request sent only when no VideoRoomActivity is in
        // ActivityStack; otherwise both are left untouched.
        if (!isVideoRoomOpen()) {
            if (ChatManager.rongClient != null) {
                ChatManager.getInstance().quitChatRoom(roomId);
            }
            requestLeaveRoom(roomId);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Public badge setters that show or hide a tab's mark; ActionReceiver uses setNoteMarkVisible
     * for the note action.
     */
    public void setLiveMarkVisible(boolean visible) {
        if (visible) {
            liveMark.setVisibility(View.VISIBLE);
        } else {
            liveMark.setVisibility(View.GONE);
        }
    }

    public void setOrderMarkVisible(boolean visible) {
        if (visible) {
            orderMark.setVisibility(View.VISIBLE);
        } else {
            orderMark.setVisibility(View.GONE);
        }
    }

    public void setNoteMarkVisible(boolean visible) {
        if (visible) {
            noteMark.setVisibility(View.VISIBLE);
        } else {
            noteMark.setVisibility(View.GONE);
        }
    }

    // 连接融云
    public void connectRongIM() {
        // 若 有token 直接连接融云Server
        String token = PreferenceStore.getInstance().getString("rongtoken", null);
        // Attaches this activity to ChatManager on every call, whether or not a token is present.
        ChatManager.getInstance().attach(this);

        if (!TextUtils.isEmpty(token)) {
            ChatManager.getInstance().connect(token, roomId);
        } else {
            // 没有token 先连接业务server
            requestUserInfo();
        }
    }

    /**
     * 请求用户信息，然后执行连接融云
     */
    public void requestUserInfo() {
        // A missing token is sent as an empty ukey rather than left out of the parameters.
        String ukey = userManager.getToken();
        if (TextUtils.isEmpty(ukey)) {
            ukey = "";
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("ukey", ukey);
        HttpTask task = new HttpTask(ApiUrls.buildApiUrl("/zbs/user/userInfo"), params, handler, 1003, 1004);
        taskExecutor.execute(task);
    }

    public void requestRoomInfo() {
        String ukey = userManager.getToken();
        String url = UrlBuilder.roomInfoUrl(roomId, ukey);
        // Only the success code 296565 has a case in handleMessage; 2002 and 2003 are ignored
        // there.
        RequestTask task = new RequestTask(this, url, handler, 296565, 2002, 2003);
        taskExecutor.execute(task);
    }

    public void requestLeaveRoom(String roomId) {
        String ukey = userManager.getToken();
        String url = UrlBuilder.leaveRoomUrl(roomId, ukey);
        // None of 296564, 3002 or 3003 has a case in handleMessage, so the leave response is not
        // acted on.
        RequestTask task = new RequestTask(this, url, handler, 296564, 3002, 3003);
        taskExecutor.execute(task);
    }

    private void animateQuote(int state) {
        //最简洁的动画
        if (state == View.VISIBLE) {
            // The panel is made visible before the fade-in starts, so it animates from transparent
            // to opaque.
            animation = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.my_alpha_0_1_200);
            quoteLay.setVisibility(View.VISIBLE);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            quoteLay.startAnimation(animation);
        } else if (state == View.GONE) {
            // On fade-out the panel stays VISIBLE until onAnimationEnd sets it to GONE, so it
            // remains on screen while fading.
            animation = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.my_alpha_1_0_200);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    quoteLay.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            quoteLay.startAnimation(animation);
        }
    }

    @Override
    public void updateQuote(Map<String, Object> info) {
        // Expects SpannableString values under these keys; a value of another type would fail the
        // cast. subTitle is not updated here.
        title.setText((SpannableString) info.get("tv_title"));
        newPrice.setText((SpannableString) info.get("tv_new_price"));
        zde.setText((SpannableString) info.get("tv_zde"));
        zdf.setText((SpannableString) info.get("tv_zdf"));
    }

    public boolean isVideoRoomOpen() {
        boolean isOpen = false;
        // Scans ActivityStack.activities and stops at the first VideoRoomActivity; an empty stack
        // yields false.
        for (Activity activity : ActivityStack.activities) {
            if (activity instanceof VideoRoomActivity) {
                isOpen = true;
                break;
            }
        }
        return isOpen;
    }

    /**
     * 隐藏导航栏和标题
     */
    public void hideHeader() {
        // Hides the title bar and the tab bar together; showHeader reverses both.
        if (headerLay.getVisibility() == View.VISIBLE) {
            headerLay.setVisibility(View.GONE);
        }
        if (navigateLay.getVisibility() == View.VISIBLE) {
            navigateLay.setVisibility(View.GONE);
        }
    }

    /**
     * 导航栏和标题
     */
    public void showHeader() {
        if (headerLay.getVisibility() == View.GONE) {
            headerLay.setVisibility(View.VISIBLE);
        }
        if (navigateLay.getVisibility() == View.GONE) {
            navigateLay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 行情浮动窗口
     */
    public void hideQuote() {
        // Visibility stays VISIBLE until a fade-out ends, so calling this during a fade starts a
        // new fade-out.
        if (quoteLay.getVisibility() == View.VISIBLE) {
            animateQuote(View.GONE);
        }
    }

    /**
     * Handles the note action by lighting the note badge. The login success and logout actions
     * instead refresh user info, which leads back to connectRongIM.
     */
    public class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.raltarel.action.note")) {
                WordRoomActivity.this.setNoteMarkVisible(true);
            } else if (ChatManager.rongClient != null&& ChatManager.rongClient.getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                ChatManager.getInstance().setNeedReconnect(true); // 表示需要断开重连
                ChatManager.rongClient.disconnect();
                Log.e("wroid", "1");
                Log.e("wroid", intent.getAction());
                WordRoomActivity.this.requestUserInfo();
            } else {
                Log.e("wroid", "2");
                WordRoomActivity.this.requestUserInfo();
            }
        }
    }
}
