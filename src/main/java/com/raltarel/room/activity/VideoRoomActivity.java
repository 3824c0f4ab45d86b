/*
 * Runs a live video room screen. It reads room parameters from the launching intent, joins the
 * stream through a Player that reports back to this activity, and shows four tab fragments under
 * the video plus a fading quote panel. Player callbacks post numbered messages to an inner handler
 * so that view work runs on the main thread. HTTP replies come back through the base class's
 * handleMessage, keyed by the codes given to each task. After a join or an error, connectChat
 * attaches the chat manager; if no token is stored it requests user info, whose reply stores a
 * token and calls connectChat again.
 */
package com.raltarel.room.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.entity.InitParam;
import com.gensee.entity.UserInfo;
import com.gensee.player.OnPlayListener;
import com.gensee.player.Player;
import com.raltarel.AppConstants;
import com.raltarel.common.account.AccountManager;
import com.raltarel.quote.fragment.QuoteCallback;
import com.raltarel.quote.fragment.QuoteFragment;
import com.raltarel.room.fragment.InteractFragment;
import com.raltarel.room.fragment.NoteFragment;
import com.raltarel.room.fragment.OrderFragment;
import com.raltarel.room.fragment.TeamFragment;
import com.raltarel.room.fragment.VideoPlayerFragment;
import com.raltarel.room.vo.RoomDataVo;
import com.dormelia.jindashi.R;
import com.talranix.app.ActivityStack;
import com.talranix.app.BaseActivity;
import com.talranix.app.ChatManager;
import com.talranix.net.HttpTask;
import com.talranix.net.RequestTask;
import com.alrevel.common.storage.PreferenceStore;
import com.talranix.util.ApiUrls;
import com.talranix.util.LoginHelper;
import com.umeng.analytics.MobclickAgent;

import io.rong.imlib.RongIMClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.alrevel.common.utils.DensityUtils;
import mobi.brisatia.mobile.utils.DeviceInfo;
import com.talranix.utils.ToastUtils;

/**
 * Implementing the player listener routes join, leave, caching and error events here, and
 * implementing the quote callback lets the quote fragment push price text into the header views.
 */
public class VideoRoomActivity extends BaseActivity implements OnPlayListener,QuoteCallback{
	private ImageView backButton;
	private RelativeLayout headerLayout;
	private TextView titleView;
	private LinearLayout middleMenuLayout;
	private FrameLayout interactLayout;
	private FrameLayout orderLayout;
	private FrameLayout noteLayout;
	private FrameLayout teamLayout;
	private TextView interactMenuText;
	private TextView orderMenuText;
	private TextView noteMenuText;
	private TextView teamMenuText;
	private TextView roomCountView;
	
	private View interactIndicator;
	private View orderIndicator;
	private View noteIndicator;
	private View teamIndicator;
	private ImageView interactMark;
	private ImageView orderMark;
	private ImageView noteMark;
	private ImageView teamMark;

	private FragmentManager fragmentManager;
	/**
	 * Holds the tab fragment now shown in the fragment container. switchTab compares against it to
	 * ignore reselection and hides it before showing the next tab.
	 */
	Fragment currentFragment;
	InteractFragment interactFragment;
	private OrderFragment orderFragment;
	NoteFragment noteFragment;
	public FrameLayout fragmentContainer;
	private TeamFragment teamFragment;
	private FrameLayout playerLayout;
	private FrameLayout fixedVideoContainer;
	private FrameLayout floatVideoContainer;
	LinearLayout loadingTipLayout;
	private LinearLayout mllUpanddonwlay;
	TextView tipText;
	private Player player;
	/**
	 * Both player fragments wrap the same Player; switchVideoContainer shows one and hides the
	 * other.
	 */
	VideoPlayerFragment playerFragment;
	private VideoPlayerFragment floatPlayerFragment;
	private InitParam initParam = new InitParam();
	public RoomDataVo roomParams;
	
	private FrameLayout.LayoutParams savedLayoutParams;
	public String roomId = "";
	boolean joined = false;
	/**
	 * Set by the global layout listener from the visible window height, and read when the quote
	 * panel opens to decide whether to hide the keyboard.
	 */
	public boolean inputActive = false;
	public String videoName = "";
	FrameLayout rootView;
	private RoomBroadcastReceiver roomReceiver;
	
	private int screenWidth;
	private int screenHeight;
	
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 4:
					// Sent after a successful join; a zero timeout shows loading and posts its
					// removal right away.
					startPlayerDelayed(0);
					break;
				case 5:
					// Sent when the player reports a kick. The player is released before the
					// dialog appears, and the dialog's confirm button finishes the activity.
					leaveRoom();
					showKickedDialog();
					break;
				case 6:	
				{
					// Messages 6 and 7 come from onCaching and toggle the fixed player's loading
					// state.
					playerFragment.setLoading(true);
				}
				break;
				case 7:
				{
					playerFragment.setLoading(false);
				}
				break;
				case 8:
				{
					showMessage("重新连接中");
				}
				break;
				case 9:
				{
					showMessage("直播未开始");
				}
				default :
					break;
			}
		}

		

	};
	
	/**
	 * Cleared only when the user picks audio in the non-Wi-Fi dialog; onVideoBegin then calls
	 * player.videoSet(true).
	 */
	private boolean autoPlay = true;
	/**
	 * Height saved by expandTopVideo and put back by restoreTopVideo; it is 0 if restore runs
	 * before any expand.
	 */
	private int savedTopVideoHeight;
	AccountManager userSession;

	QuoteFragment quoteFragment;
	FrameLayout quoteContainer;
	TextView tv_title;
	TextView tv_sub_title;
	TextView tv_new_price;
	TextView tv_zde;
	TextView tv_zdf;
	ImageView iv_up_arrow;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_up_arrow:
			// Opening the panel first hides the keyboard and the current tab's input panel so they
			// do not cover the quotes; a second tap fades the panel out.
			if (quoteContainer.getVisibility()==View.GONE) {
				MobclickAgent.onEvent(this, "010411");

				if (inputActive) {
					// getCurrentFocus can return null, which makes the token lookup throw; the
					// exception is caught and logged, and the panel still opens.
					try {
						// 隐藏弹出的软件盘
						InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
				}
				if(currentFragment==interactFragment){
					interactFragment.hideInputPanel();
				}else if(currentFragment==noteFragment){
					noteFragment.hideInputPanel();
				}
				
				animateQuotePanel(View.VISIBLE);
			}else{
				animateQuotePanel(View.GONE);
			}
			break;
		case R.id.left_back:
			// 离开房间
			leaveRoom();
			finish();
			break;
			
		case R.id.video_zbs_interact_lay:
			MobclickAgent.onEvent(this, "010401");
			switchTab(interactFragment, 0);
			break;
			
		case R.id.video_zbs_order_lay:
			MobclickAgent.onEvent(this, "010403");
			switchTab(orderFragment, 1);
			break;
			
		case R.id.video_zbs_note_lay:
			MobclickAgent.onEvent(this, "010406");
			// The note tab needs a login; otherwise the login screen starts and the current tab
			// stays selected.
			boolean logined = userSession.isLoggedIn();
			if (logined) {
				switchTab(noteFragment, 2);
			} else {// 登陆
				LoginHelper.startLogin(this);
			}
			break;
			
		case R.id.video_zbs_team_lay:
			MobclickAgent.onEvent(this, "010410");
			switchTab(teamFragment, 3);
			break;
			
		default:
			break;
		}
	}

	
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 1003:
		{
			Object object = msg.obj;
			// The reply is parsed into a map, and its "result" entry into a second map holding the
			// user fields.
			Map<String, Object> map = getParser().parseMap(object);
			Object result = map.get("result");
			Map<String, Object> resultMap = getParser().parseMap(result);
			String user_nicename = (String) resultMap.get("user_nicename");
			String head_portrait = (String) resultMap.get("head_portrait");
			String uid = (String) resultMap.get("uid");
			String is_youke = (String) resultMap.get("is_youke");
			String rongToken = (String) resultMap.get("rong_token");
			
			// For a guest reply (is_youke "1"), a non-empty ukey is saved into the session.
			if (is_youke.equals("1")) {
				String ukey = (String) resultMap.get("ukey");
				if (!TextUtils.isEmpty(ukey)) {
					userSession.setUkey(ukey);
				}
			}
			// The token is stored before connectChat runs so that it reads it back and connects,
			// instead of requesting user info again.
			if (!TextUtils.isEmpty(rongToken)) {
				PreferenceStore.getInstance().putString("rongtoken", rongToken);
				connectChat();
			}
			
		}
		break;
		case 296565:
		{
			// Expects JSON with result.room_total and shows that string in the room count view; on
			// a parse error the stack trace is printed and the view keeps its old text.
			String json = (String) msg.obj;
			try {
				JSONObject jsonObject = new JSONObject(json);
				JSONObject result = jsonObject.getJSONObject("result");
				String room_total = result.getString("room_total");
				roomCountView.setText(room_total);
			}  catch (JSONException e) {
				e.printStackTrace();
			}
		}
		default :
			break;
		} 
	}
	
	@TargetApi(21)
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while the room is open.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		roomParams = (RoomDataVo) getIntent().getSerializableExtra("video_room_params_vo");
		if (roomParams != null) {
			roomId = roomParams.getExcVideoRoomId();
			videoName = roomParams.getExcVideoName();
		}
		// A missing room id or name becomes an empty string, so the receiver's roomId.equals call
		// and the title setText get a non-null value.
		if (TextUtils.isEmpty(roomId)) {
			roomId = "";
		}
		if (TextUtils.isEmpty(videoName)) {
			videoName = "";
		}
		setContentView(R.layout.activity_video_room_layout);
		
		roomReceiver = new RoomBroadcastReceiver();
		// The note action shows the note tab badge. The login and logout actions refetch user info
		// when the stored room id equals this room.
		IntentFilter intentFilter = new IntentFilter(
				"com.raltarel.action.note");
		intentFilter.addAction("com.raltarel.action.AppExitLogin");
		intentFilter.addAction("com.raltarel.action.AppLoginSuccess");
		registerReceiver(roomReceiver, intentFilter);
		fragmentManager = getSupportFragmentManager();
		interactFragment = new InteractFragment();
		orderFragment = new OrderFragment();
		noteFragment = new NoteFragment();
		teamFragment = new TeamFragment();
		userSession = AccountManager.getInstance(this);

		// roomParams is read here only when present, as above.
		if (this.roomParams != null) {
			// Number and join password come only from the room parameters; domain and service type
			// are set in every case.
			initParam.setNumber(this.roomParams.getExcVideoNumber());
			String excVideoJoinPwd = this.roomParams.getExcVideoJoinPwd();
			if (TextUtils.isEmpty(excVideoJoinPwd)) {
				excVideoJoinPwd = "";
			}
			initParam.setJoinPwd(excVideoJoinPwd);
		}
		initParam.setDomain("video.example");
		initParam.setServiceType(AppConstants.VIDEO_SERVICE_TYPE);
		player = new Player();
		// Both fragments get the same Player, and the floating flag tells the floating one apart
		// from the fixed one.
		playerFragment = new VideoPlayerFragment(player);
		floatPlayerFragment = new VideoPlayerFragment(player);
		playerFragment.setFloating(false);
		floatPlayerFragment.setFloating(true);
		screenWidth = DensityUtils.getScreenWidth(this);
		screenHeight = DensityUtils.getScreenHeight(this);
		
		iv_up_arrow = (ImageView) findViewById(R.id.iv_up_arrow);
		quoteFragment = new QuoteFragment();
		quoteContainer = (FrameLayout) findViewById(R.id.lay_quote);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_sub_title = (TextView) findViewById(R.id.tv_sub_title);
		tv_new_price = (TextView) findViewById(R.id.tv_new_price);
		tv_zde = (TextView) findViewById(R.id.tv_zde);
		tv_zdf = (TextView) findViewById(R.id.tv_zdf);
		
		roomCountView = (TextView) findViewById(R.id.roomcount);
		
		// The quote panel height is fixed at a third of the display height; for example, a 1920 px
		// display gives (int)(1920*0.33) = 633 px.
		int height = getWindowManager().getDefaultDisplay().getHeight();
		LayoutParams layoutParams = quoteContainer.getLayoutParams();
		layoutParams.height = (int) (height*0.33);
		quoteContainer.setLayoutParams(layoutParams);
		
	}

	@Override
	protected void initViews() {
		iv_up_arrow.setOnClickListener(this);
	
		rootView = (FrameLayout) findViewById(R.id.video_root_view);
		middleMenuLayout = (LinearLayout) findViewById(R.id.middle_menu_lay);
		interactLayout = (FrameLayout) findViewById(R.id.video_zbs_interact_lay);
		orderLayout = (FrameLayout) findViewById(R.id.video_zbs_order_lay);
		noteLayout = (FrameLayout) findViewById(R.id.video_zbs_note_lay);
		teamLayout = (FrameLayout) findViewById(R.id.video_zbs_team_lay);
		interactMenuText = (TextView) findViewById(R.id.video_zbs_interact_menu);
		orderMenuText = (TextView) findViewById(R.id.video_zbs_order_menu);
		noteMenuText = (TextView) findViewById(R.id.video_zbs_note_menu);
		teamMenuText = (TextView) findViewById(R.id.video_zbs_team_menu);
		interactIndicator = findViewById(R.id.view1);
		orderIndicator = findViewById(R.id.view2);
		noteIndicator = findViewById(R.id.view3);
		teamIndicator = findViewById(R.id.view4);
		interactMark = (ImageView) findViewById(R.id.video_zbs_interact_mark);
		orderMark = (ImageView) findViewById(R.id.video_zbs_order_mark);
		noteMark = (ImageView) findViewById(R.id.video_zbs_note_mark);
		teamMark = (ImageView) findViewById(R.id.video_zbs_team_mark);
		
		interactLayout.setOnClickListener(this);
		orderLayout.setOnClickListener(this);
		noteLayout.setOnClickListener(this);
		teamLayout.setOnClickListener(this);
		fragmentContainer = (FrameLayout) findViewById(R.id.video_zbs_fragment_container);
		headerLayout = (RelativeLayout) findViewById(R.id.video_zbs_header_lay);
		backButton = (ImageView) headerLayout.findViewById(R.id.left_back);
		titleView = (TextView) headerLayout.findViewById(R.id.middle_title);
		titleView.setText(videoName);
		backButton.setOnClickListener(this);
		fixedVideoContainer = (FrameLayout) findViewById(R.id.fixed_video_container);
		floatVideoContainer = (FrameLayout) findViewById(R.id.float_video_container);
		playerLayout = (FrameLayout) findViewById(R.id.top_video_lay);
		loadingTipLayout = (LinearLayout) findViewById(R.id.loading_tip_lay);
		mllUpanddonwlay = (LinearLayout) findViewById(R.id.upanddonwlay);
		tipText = (TextView) loadingTipLayout.findViewById(R.id.tv_tip);
		if (!DeviceInfo.isConnection(this)) {
			Toast.makeText(this, "网络已断开", Toast.LENGTH_SHORT).show();
		} else {
			if (!DeviceInfo.isWifiConnection(this)) {
				Toast.makeText(this, "当前非Wifi网络", Toast.LENGTH_LONG).show();
				// 显示非Wifi提示框
				showNoWifiDialog();
			} else {
				joinRoom(true);
			}
		}
	}

	/**
	 * Shows the player's loading state and clears it after timeout milliseconds on uiHandler. If
	 * uiHandler is null, nothing happens, not even the loading state.
	 */
	private void startPlayerDelayed(long timeout) {
		if(uiHandler!=null){
			playerFragment.setLoading(true);
			uiHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					playerFragment.setLoading(false);
				}
			}, timeout);
		}
	}
	
	/**
	 * Passing false clears autoPlay for good; passing true leaves it as it was. The fixed player
	 * fragment is placed before join, and the result comes back through onJoin because this
	 * activity is the listener.
	 */
	private void joinRoom(boolean isAutoPlay) {
		if (!isAutoPlay) {
			autoPlay = false;
		}
		// 显示进度条
		showLoading(true, "正在加载...");
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.fixed_video_container, playerFragment);
		// commitAllowingStateLoss keeps the transaction from throwing if it runs after the
		// activity's state was saved, for example from a dialog click.
		transaction.commitAllowingStateLoss();
		player.join(getApplicationContext(), initParam, this);
		fixedVideoContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the video toggles the up/down overlay only while the quote panel is
				// hidden.
				if (quoteContainer.getVisibility()!=View.VISIBLE) {
					if(mllUpanddonwlay.getVisibility()==View.GONE){
						mllUpanddonwlay.setVisibility(View.VISIBLE);
						Handler handler = new Handler();
						// Showing the overlay posts a hide after 5 seconds, which runs only if it
						// is still visible then.
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								if(mllUpanddonwlay.getVisibility()==View.VISIBLE){
									mllUpanddonwlay.setVisibility(View.GONE);
								}
							}
						}, 5 * 1000);
					}else{
						mllUpanddonwlay.setVisibility(View.GONE);
					}
				}
			}
		});
	}



	/**
	 * Public so other screens or fragments can jump to the order tab; the fragment is recreated
	 * only if it is null.
	 */
	public void showOrderTab() {
		if(this.orderFragment==null){
			this.orderFragment = new OrderFragment();
		}
		switchTab(orderFragment, 1);
	}
	
	private void showLoading(final boolean show, final String tip) {
		// Posted to the UI thread because player callbacks call it.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (show) {
					if (loadingTipLayout.getVisibility() == View.GONE) {
						loadingTipLayout.setVisibility(View.VISIBLE);
					}
					tipText.setText(tip);
				} else {
					if (loadingTipLayout.getVisibility() == View.VISIBLE) {
						loadingTipLayout.setVisibility(View.GONE);
					}
					tipText.setText("");
				}
			}
		});

	}

	@Override
	protected void initFragments() {
		fragmentManager.beginTransaction().replace(R.id.video_zbs_fragment_container, interactFragment).commit();
		interactMenuText.setTextColor(getResources().getColor(R.color.zbs_menu_selected));
		interactIndicator.setVisibility(View.VISIBLE);
		currentFragment = interactFragment;
		
		// 添加悬浮层
		showQuoteFragment();
	}

	@Override
	protected void setLayoutListener() {
		// Treats the keyboard as open when the root view is at least three times the visible
		// height. For example, with a root of 1920 px, a visible 600 px gives 1920 >= 1800, so it
		// is open; a visible 700 px gives 1920 < 2100, so it is closed.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				// 获取屏幕的可见区域
				rootView.getWindowVisibleDisplayFrame(r);
				int rootInvisibleHeight = rootView.getRootView().getHeight();
				int rootVisbleHeight = r.bottom - r.top;
				// 若可见区域高度不超过根视图高度的1/3，则认为软键盘打开
				if (rootInvisibleHeight >= 3 * rootVisbleHeight) {
					inputActive = true;
				} else {
					// 软键盘未被打开
					inputActive = false;
				}
			}
		});
	}

	@Override
	protected void initExtras() {

	}

	/**
	 *  用于显示实时行情
	 */
	private void showQuoteFragment() {
		// Shows the fragment if it is already added, otherwise adds it; onJoin calls this again
		// after initFragments, and this check keeps the fragment from being added twice.
		if (quoteFragment.isAdded()) {
			getSupportFragmentManager().beginTransaction().show(quoteFragment).commit();
		} else {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.lay_quote, quoteFragment).commit();
		}
	}

	/**
	 * Does nothing when the target is already current. On first use a fragment is added next to
	 * the hidden one; later it is just shown, so each tab keeps its state. index must follow menu
	 * order: 0 interact, 1 order, 2 note, 3 team.
	 */
	private void switchTab(Fragment to, int index) {
		if (currentFragment != to) {
			updateMenuSelection(index);
			if (!to.isAdded()) {
				fragmentManager.beginTransaction().hide(currentFragment).add(R.id.video_zbs_fragment_container, to).commit();
			} else {
				fragmentManager.beginTransaction().hide(currentFragment).show(to).commit();
			}
			currentFragment = to;
		}
	}


	private void updateMenuSelection(int index) {
		// Both arrays follow the same order as the index given to switchTab, so position i styles
		// one tab's text and indicator together.
		TextView menuTexts[] = { interactMenuText, orderMenuText, noteMenuText, teamMenuText };
		View indicators[] = { interactIndicator, orderIndicator, noteIndicator, teamIndicator };
		for (int i = 0; i < menuTexts.length; i++) {
			TextView textView = menuTexts[i];
			View view = indicators[i];
			if (i == index) {
				textView.setTextColor(getResources().getColor(R.color.zbs_menu_selected));
				view.setVisibility(View.VISIBLE);
			} else {
				textView.setTextColor(getResources().getColor(R.color.zbs_menu_default));
				view.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Switches to the note tab, creating the fragment if it is null; unlike the tab click, it does
	 * not check login.
	 */
	public void showNoteTab(String zbsid, String nickname) {
		if (noteFragment == null) {
			noteFragment = new NoteFragment();
		}		
		switchTab(noteFragment, 2);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	
	
	@Override
	public void onBackPressed() {
		// Back works in stages: outside portrait it leaves fullscreen, else it closes an open
		// quote panel, and only then does it leave the room and close the activity.
		int requestedOrientation = getRequestedOrientation();
		if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
				&& requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			playerFragment.exitFullScreen();
		} else if(quoteContainer.getVisibility()==View.VISIBLE){
			animateQuotePanel(View.GONE);
		}else{
			leaveRoom();
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Saves the current height so restoreTopVideo can undo the change; a second expand before a
	 * restore would save MATCH_PARENT as the height.
	 */
	public void expandTopVideo() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) playerLayout.getLayoutParams();
		savedTopVideoHeight = lp.height;
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.MATCH_PARENT;
		playerLayout.setLayoutParams(lp);
		playerLayout.invalidate();
	}
	
	public void restoreTopVideo() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) playerLayout.getLayoutParams();
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = savedTopVideoHeight;
		playerLayout.setLayoutParams(lp);
		playerLayout.invalidate();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 横屏时隐藏菜单和内容区，竖屏时恢复菜单
		int ot = newConfig.orientation;
		if (ot == Configuration.ORIENTATION_LANDSCAPE) {
			enterLandscapeLayout();
		} else {
			enterPortraitLayout();
		}
	}
	
	
	private void enterLandscapeLayout() {
		middleMenuLayout.setVisibility(View.GONE);
		fragmentContainer.setVisibility(View.GONE);
		if (quoteContainer.getVisibility()==View.VISIBLE) {
			animateQuotePanel(View.GONE);
		}
		
	}
	
	private void enterPortraitLayout() {
		middleMenuLayout.setVisibility(View.VISIBLE);		
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(roomReceiver);
		leaveRoom();
		if(!isWordRoomShowing()){
			// 断开聊天连接
			if (ChatManager.rongClient!=null) {
				ChatManager.getInstance().quitRoom(roomId);
			}
			fetchRoomInfo(this.roomId);
		}
		
		super.onDestroy();
	}

	/**
	 * Hides the keyboard only when the input manager is active and a focused view with a window
	 * token exists.
	 */
	public void hideKeyboard() {
		InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		if(inputMethodManager.isActive() && this.getCurrentFocus()!=null){
			if (this.getCurrentFocus().getWindowToken()!=null) {
				inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	// 离开房间
	private void leaveRoom() {
		// The player field is not cleared, so each later call leaves and releases it again; back
		// press and onDestroy both call this.
		if (player != null) {
			player.leave();
			player.release(this);
			joined = false;
		}
	}

	/**
	 * true moves playback to the floating container, shows the header and hides the top video
	 * layout; false does the reverse. Each fragment is added on first use and only shown or hidden
	 * after that.
	 */
	public void switchVideoContainer(boolean useFloatContainer) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (useFloatContainer) {
			if (!floatPlayerFragment.isAdded()) {
				transaction.hide(playerFragment).add(R.id.float_video_container, floatPlayerFragment).commit();
			} else {
				transaction.hide(playerFragment).show(floatPlayerFragment).commit();
			}
			headerLayout.setVisibility(View.VISIBLE);
			playerLayout.setVisibility(View.GONE);
			floatVideoContainer.setVisibility(View.VISIBLE);
			savedLayoutParams = null;
		} else {
			if (!playerFragment.isAdded()) {
				transaction.hide(floatPlayerFragment).add(R.id.fixed_video_container, playerFragment).commit();
			} else {
				transaction.hide(floatPlayerFragment).show(playerFragment).commit();
			}
			// 取消手势识别
			fixedVideoContainer.setOnTouchListener(null);
			floatVideoContainer.setVisibility(View.GONE);
			headerLayout.setVisibility(View.GONE);
			playerLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onAudioLevel(int paramInt) {
	}

	@Override
	public void onCaching(boolean isCaching) {
		handler.sendEmptyMessage(isCaching ? 6 : 7);
		String msg = isCaching ? "正在缓冲" : "缓冲完成";
		showMessage(msg);
	}
	
	@Override
	public void onDocSwitch(int paramInt, String paramString) {
	}

	@Override
	public void onErr(int error) {
		String msg = null;
		switch (error) {
		case -100:
			msg = "视频域名domain不正确";
			break;
		case -101:
			msg = "请求超时，稍后重试";
			break;
		case -103:
			msg = "视频站点不可用，请联系客服或相关人员";
			break;
		case -104:
			msg = "网络不可用，请检查网络连接正常后再试";
			break;
		case -106:
			msg = "视频service错误，请确认是webcast还是training";
			break;
		case -107:
			msg = "视频initparam参数不全";
			break;
		case -108:
			msg = "视频第三方认证失败";
			break;
		case 0:
			msg = "视频编号不存在";
			break;
		case 4:
			msg = "视频口令错误";
			break;
		case 5:
			msg = "视频站点登录帐号或登录密码错误";
			break;
		default:
			msg = "视频不存在";
		}
		Log.e("error", "msg" + msg);
		showLoading(false, "");
		if (msg != null) {
			showMessage(msg);
		}
		connectChat();
		fetchRoomCount();
	}

	private void showMessage(final String msg) {
		if (msg != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(VideoRoomActivity.this, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	@Override
	public void onJoin(int code) {
		String msg = null;
		switch (code) {
			case 6:
				msg = "加入成功";
				handler.sendEmptyMessage(4);
				break;
			case 7:
				msg = "正在加入";
				break;
			case 8:
				msg = "连接失败";
				break;
			case 10:
				msg = "连接服务器失败";
				break;
			case 11:
				msg = "直播还未开始";
				handler.sendEmptyMessage(9);
				break;
			case 12:
				msg = "人数已满";
				break;
		}
		showLoading(false, "");
		showMessage(msg);
		connectChat();
		showQuoteFragment();
		fetchRoomCount();
	}

	@Override
	public void onLeave(int code) {
		joined = false;
		String msg = null;
		switch (code) {
		case 1:
			msg ="您已经退出直播间";
			break;
		case 2:
			msg = "您已被踢出直播间";
			//被踢出
			handler.sendEmptyMessage(5);
			break;
		case 3:
			msg = "连接超时，您已经退出直播间";
			break;
		case 4:
			msg = "直播已经停止";
			break;
		case 5:
			msg = "您已退出直播间，请检查网络、直播间等状态";
			break;
		}
		
		if (msg!=null) {
			showLeaveMessage(msg);
		}
		if (player != null) {
			player.release(getApplicationContext());
		}
		showMessage(msg);
	}

	private void showLeaveMessage(final String msg) {
			runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(VideoRoomActivity.this, msg, Toast.LENGTH_LONG).show();
			}
		});
	
	}

	@Override
	public void onPageSize(int paramInt1, int paramInt2, int paramInt3) {
	}

	@Override
	public void onPublicMsg(long paramLong, String paramString) {
	}

	@Override
	public void onPublish(boolean paramBoolean) {
		showMessage(paramBoolean ? "正在直播中" : "直播已下课");
	}

	@Override
	public void onReconnecting() {
		handler.sendEmptyMessage(8);
	}

	@Override
	public void onRosterTotal(int paramInt) {
	}

	@Override
	public void onSubject(String paramString) {
	}

	@Override
	public void onUserJoin(UserInfo userInfo) {
		// User join, leave and update events are posted with what 1, 2 and 3.
		handler.sendMessage(handler.obtainMessage(1, userInfo));
	}

	@Override
	public void onUserLeave(UserInfo userInfo) {
		handler.sendMessage(handler.obtainMessage(2, userInfo));
	}

	@Override
	public void onUserUpdate(UserInfo userInfo) {
		handler.sendMessage(handler.obtainMessage(3, userInfo));
	}

	@Override
	public void onVideoBegin() {
		if (!autoPlay) {
			player.videoSet(true);
		}
		
	}

	@Override
	public void onVideoEnd() {
	}

	// 显示被踢下课的提示
	protected void showKickedDialog() {
		Builder builder = new Builder(this);
		builder.setMessage("您已被请出该直播室！");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	/**
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	// 是否显示
	public void setOrderMarkVisible(boolean isVisible) {
		if (isVisible) {
			orderMark.setVisibility(View.VISIBLE);
		}else {
			orderMark.setVisibility(View.GONE);
		}
		
	}
	// 是否显示
	public void setNoteMarkVisible(boolean isVisible) {
		if (isVisible) {
			noteMark.setVisibility(View.VISIBLE);
		}else {
			noteMark.setVisibility(View.GONE);
		}
	}

	// 收缩
	public void collapseInteractArea() {
		MarginLayoutParams mlp = (MarginLayoutParams) mllUpanddonwlay.getLayoutParams();
		int topMargin = mlp.topMargin;
		if (topMargin>20) {
			interactFragment.setExpanded(false);
			mlp.topMargin = 0;
			middleMenuLayout.setVisibility(View.GONE);
			// 刷新listView
			interactFragment.refreshList();
		}
		
	}
	// 展开
	public void expandInteractArea() {
		MarginLayoutParams mlp = (MarginLayoutParams) mllUpanddonwlay.getLayoutParams();
		int topMargin = mlp.topMargin;
		if (topMargin<20) {
			interactFragment.setExpanded(true);
			// The expanded margin is 240 dp in pixels, which stays above the 20 px threshold the
			// collapse methods test.
			mlp.topMargin = ToastUtils.getInstance().dp2px(this, 240);
			// The tab menu comes back unless the requested orientation is sensor landscape.
			if (getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
				middleMenuLayout.setVisibility(View.VISIBLE);
			}
			// 刷新listView
			interactFragment.refreshList();
		}
	}
	// 收缩
	public void collapseNoteArea() {
		// Same margin test as collapseInteractArea, but applied to the note fragment.
		MarginLayoutParams mlp = (MarginLayoutParams) mllUpanddonwlay.getLayoutParams();
		int topMargin = mlp.topMargin;
		if (topMargin>20) {
			noteFragment.setExpanded(false);
			mlp.topMargin = 0;
			middleMenuLayout.setVisibility(View.GONE);
			// 刷新listView
			noteFragment.refreshList();
		}
		
	}
	// 展开
	public void restoreInteractArea() {
		// Does the same as expandInteractArea.
		MarginLayoutParams mlp = (MarginLayoutParams) mllUpanddonwlay.getLayoutParams();
		int topMargin = mlp.topMargin;
		if (topMargin<20) {
			interactFragment.setExpanded(true);
			mlp.topMargin = ToastUtils.getInstance().dp2px(this, 240);
			if (getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
				middleMenuLayout.setVisibility(View.VISIBLE);
			}
			// 刷新listView
			interactFragment.refreshList();
		}
	}
	
	//	连接聊天室
	public void connectChat() {
		// If chat is already connected and the stored room id is a different room, the exit
		// request for that stored room is sent first. The manager is then attached and connected
		// for this room.
		String prefToken = PreferenceStore.getInstance().getString("rongtoken", null);
		// 判断连接 和 roomId
		if (ChatManager.rongClient != null && ChatManager.rongClient.getCurrentConnectionStatus()
				== RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {// 已经连上
			// 判断当前的roomid和token对应
			String prefRoomId = PreferenceStore.getInstance().getString("roomid", null);
			if (!TextUtils.isEmpty(prefRoomId)) {
				if (!prefRoomId.equals(this.roomId)) {
					fetchRoomInfo(prefRoomId);
				}
			}
		}
		ChatManager.getInstance().attach(this);
		// With a stored token the chat connects at once. Without one, the user info request runs,
		// and its reply (message 1003) stores a returned token and then calls this method again.
		if (!TextUtils.isEmpty(prefToken)) {
			ChatManager.getInstance().connect(prefToken, this.roomId);
		} else {
			//连接融云
			fetchUserInfo();
		}
	}
	
	// 获取token
	public void fetchUserInfo() {
		// Sends the session token as ukey, or an empty string if there is none; a success reply
		// arrives as message 1003 in handleMessage.
		AccountManager session = this.userSession;
		String ukey = session.getToken();
		if (TextUtils.isEmpty(ukey)) {
			ukey = "";
		}
		String url = com.alrevel.common.config.ApiUrls.buildApiUrl("/zbs/user/userInfo");
		Map<String,String> params = new HashMap<String, String>();
		params.put("ukey", ukey);
		executor.execute(new HttpTask(url, params, uiHandler, 1003,1004));
	}
	
	// 收缩/伸缩交易报价
	private void animateQuotePanel(int visibility) {
		// Showing makes the panel visible before the fade-in. Hiding keeps it visible until the
		// fade-out ends, then sets GONE. The arrow icon changes when each animation starts. Any
		// other value is ignored. animation is a field the base class provides.
		if (visibility == View.VISIBLE) {
			animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.my_alpha_0_1_200);
			quoteContainer.setVisibility(View.VISIBLE);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					iv_up_arrow.setBackgroundResource(R.drawable.arrow_up);
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
				}
			});
			quoteContainer.startAnimation(animation);
		} else if(visibility==View.GONE) {
			animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.my_alpha_1_0_200);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					iv_up_arrow.setBackgroundResource(R.drawable.arrow_down);
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					 quoteContainer.setVisibility(View.GONE);
				}
			});
			quoteContainer.startAnimation(animation);
		}
	}
	
	// 更新报价
	@Override
	public void updateQuote(Map<String, Object> map) {
		// Called by the quote fragment with prebuilt spans; each value must be a SpannableString
		// or the cast throws. The subtitle view is not updated here.
		tv_title.setText((SpannableString) map.get("tv_title"));
		tv_new_price.setText((SpannableString) map.get("tv_new_price"));
		tv_zde.setText((SpannableString) map.get("tv_zde"));
		tv_zdf.setText((SpannableString) map.get("tv_zdf"));
	}


	// 判断文字直播室界面是否已打开
	public boolean isWordRoomShowing() {
		// Scans the shared activity stack and returns true as soon as a word room activity is
		// found.
		boolean isOut = false;
		List<Activity> acList = ActivityStack.activities;
		for (Activity ac : acList) {
			if (ac instanceof WordRoomActivity) {
				isOut = true;
				break;
			}
		}
		return isOut;
	}
	
	// 发送统计人数请求
	public void fetchRoomCount() {
		// The reply arrives as message 296565 and sets the room count view.
		AccountManager session = this.userSession;
		String ukey = session.getToken();
		String url = ApiUrls.getRoomCountUrl(this.roomId, ukey);
		executor.execute(new RequestTask(this, url, uiHandler, 296565,2002,2003));
	}
	
	public void fetchRoomInfo(String roomId) {
		// Requests the room exit URL for the given room id; its reply code 296564 has no case in
		// handleMessage.
		String zbsClose = ApiUrls.getRoomExitUrl(roomId, userSession.getToken());
		executor.execute(new RequestTask(this, zbsClose, uiHandler, 296564,3002,3003));
	}
	
	// 隐藏报价组件
	public void hideQuotePanel() {
		// Fades the panel out only when it is visible, so calls while it is hidden do nothing.
		if (quoteContainer.getVisibility()==View.VISIBLE) {
			animateQuotePanel(View.GONE);
		}
	}
	
	//	显示非wifi下是否观看视频的Dialog
    public void showNoWifiDialog() {
		// The dialog is shown before its content is set. Both options cancel it and join: video
		// keeps autoplay, and audio clears autoPlay.
		final Dialog dialog = new Dialog(this, R.style.FunctionDialog);
		dialog.show();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.video_no_wifi_dialog);
		RelativeLayout videoRl = (RelativeLayout) dialog.findViewById(R.id.no_wifi_video);
		RelativeLayout audioRl = (RelativeLayout) dialog.findViewById(R.id.no_wifi_audio);
		
		// 选择视频则自动播放，选择音频则关闭视频画面
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			dialog.cancel();
			joinRoom(v.getId() == R.id.no_wifi_video);
			}
		};
		
		videoRl.setOnClickListener(clickListener);
		audioRl.setOnClickListener(clickListener);
	}
    
	
	// 定义广播接收器
	public class RoomBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.raltarel.action.note")) {
				setNoteMarkVisible(true);
			}else{
				String roomid = PreferenceStore.getInstance().getString("roomid", null);
				// roomId is never null here because initData replaces a missing id with an empty
				// string.
				if (VideoRoomActivity.this.roomId.equals(roomid)) {
					fetchUserInfo();
				}
			}
		}
	}

}
