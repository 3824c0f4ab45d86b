/*
 * Shows a room's chat. It loads pages of history from the room API, appends live messages that
 * arrive as broadcasts, and sends the user's own text messages. onActivityCreated runs initViews,
 * initData and loadData in that order, so listeners are attached to views before history loads and
 * before the broadcast receiver is registered; onDestroyView unregisters that receiver. The reply
 * state (replyTarget, replyPrefix) is shared by the reply action, the text watcher, the send
 * button and sendMessage. System broadcasts set chatForbidden and the locked look of the input,
 * and reward broadcasts feed a queue that is shown as timed popups in rooms of category "2".
 */
package com.raltarel.room.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alrevel.common.api.RoomApi;
import com.alrevel.common.config.ApiUrls;
import com.alrevel.common.config.CmsUrls;
import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.core.rxbus.SimpleSubscriber;
import com.alrevel.common.core.rxbus.events.UserEvent;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.alrevel.common.utils.JsonUtils2;
import com.alrevel.common.utils.Logger;
import com.alrevel.refreshview.pulltorefresh.XjPullToRefreshView;
import com.raltarel.common.account.AccountManager;
import com.raltarel.core.base.BaseFragment;
import com.raltarel.customer.GalleryImageActivity;
import com.raltarel.customer.media.FaceUtils;
import com.raltarel.customer.view.FaceStoreView;
import com.raltarel.model.WebGsonResult;
import com.raltarel.news.web.WebActivity;
import com.raltarel.room.adapter.RoomMessageAdapter2;
import com.raltarel.room.model.MessageResult;
import com.raltarel.room.model.RewardMessage;
import com.raltarel.home.model.Room;
import com.raltarel.room.model.RoomGift;
import com.raltarel.room.model.RoomGiftMessage;
import com.raltarel.room.model.RoomMessage;
import com.raltarel.room.model.RoomMessageInfo;
import com.raltarel.room.model.RoomUser;
import com.raltarel.room.util.TimeUtils2;
import com.dormelia.jindashi.R;
import com.talranix.utils.helper.GestureDetectorHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.LinkedBlockingDeque;

import mobi.brisatia.mobile.parser.JSONParserException;
import mobi.brisatia.mobile.parser.JsonUtils;
import mobi.brisatia.mobile.utils.DeviceInfo;
import mobi.brisatia.mobile.utils.TimeUtils;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class RoomChatFragment extends BaseFragment implements RoomMainFragment.Refreshable {

	private XjPullToRefreshView pullRefreshView;
	private ListView chatListView;
	private View chatLayout;
	private View newMessageTip;
	private ViewGroup inputExpandLayout;
	private ViewGroup faceExpandLayout;
	private ViewGroup fastExpandLayout;
	private View connectFailedView;
	private ImageView teacherButton;
	private Button sendButton;
	private ImageView faceButton;
	private EditText inputEditText;
	private FaceStoreView faceStoreView;

	private BroadcastReceiver chatReceiver;
	private RoomMessageAdapter2 chatAdapter;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	private AccountManager userInfo;
	private Room room = null;
	/**
	 * Rewards waiting to be shown as popups. The reward broadcast adds to it only in category "2"
	 * rooms, and each showNextRewardPopup call removes one.
	 */
	private LinkedBlockingDeque<RewardMessage> rewardQueue;
	/**
	 * The message being replied to. onReplyClick sets it, and it lives only while the input still
	 * starts with replyPrefix; otherwise the text watcher clears both fields.
	 */
	private RoomMessage.Reply replyTarget = null;
	private String replyPrefix = null;

	/**
	 * Epoch milliseconds of the last send that passed every guard. sendMessage refuses another
	 * send within 3000 ms of it. The starting value of zero lets the first send through.
	 */
	private long lastSendTime = 0l;

	/**
	 * Set from the system broadcast. sendMessage checks it before making any request, separately
	 * from the disabled state of the controls.
	 */
	private boolean chatForbidden = false;
	/**
	 * Holds the input text colors and send button background saved when chat is locked, so
	 * unlocking can restore them. Null means nothing is saved, which is also the unlocked state.
	 */
	private ColorStateList unlockedInputTextColors = null;
	private Drawable unlockedSendButtonBackground = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userInfo = AccountManager.getInstance(getActivity());
		if (getArguments() != null) {
			// room stays null when there are no arguments, but buildTextMessage, loadChatHistory,
			// the send button and the receiver all read from it, so the fragment needs the "room"
			// argument.
			room = getArguments().getParcelable("room");
		}

		imageLoader = ImageLoader.getInstance();
		// Avatar options: the default header drawable is used while loading, for empty URIs and on
		// failure; images are cached in memory and on disk and drawn with corner radius 20.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user_header_default)
				.showImageForEmptyUri(R.drawable.user_header_default).showImageOnFail(R.drawable.user_header_default)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(20)).build();
		rewardQueue = new LinkedBlockingDeque<>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_room_chat, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The order matters: initData attaches listeners to the fields initViews looks up, and
		// loadData uses the adapter that initData creates.
		initViews(getView());
		initData(savedInstanceState);
		loadData(savedInstanceState);
	}

	@Override
	protected void initViews(View root) {
		pullRefreshView = (XjPullToRefreshView) root.findViewById(R.id.chat_list_pullrefreshview);
		chatListView = (ListView) root.findViewById(R.id.chat_list_listview);
		chatLayout = root.findViewById(R.id.chat_list_temp_layout);
		newMessageTip = root.findViewById(R.id.chat_list_new_message);
		inputExpandLayout = (ViewGroup) root.findViewById(R.id.chat_list_input_expand_layout);
		faceExpandLayout = (ViewGroup) root.findViewById(R.id.chat_list_input_expand_face_layout);
		fastExpandLayout = (ViewGroup) root.findViewById(R.id.chat_list_input_expand_fast_layout);
		connectFailedView = root.findViewById(R.id.linear_room_chat_connect_failed);
		teacherButton = (ImageView) root.findViewById(R.id.chat_list_input_teacher_btn);
		sendButton = (Button) root.findViewById(R.id.chat_list_input_send_btn);
		faceButton = (ImageView) root.findViewById(R.id.chat_list_input_face_btn);
		inputEditText = (EditText) root.findViewById(R.id.chat_list_input_text);
		faceStoreView = (FaceStoreView) root.findViewById(R.id.chat_list_input_faceStoreView);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Creates the adapter and attaches every listener of the chat screen. It must run after
		// initViews because each listener is set on a view field found there.
		chatAdapter = new RoomMessageAdapter2(getActivity());
		chatAdapter.setShowReply(true);
		chatAdapter.setCurrentUid(userInfo.getUserId());
		chatListView.setAdapter(chatAdapter);
		// PauseOnScrollListener pauses image loading while scrolling and while flinging (both
		// flags are true) and still passes scroll events to the inner listener.
		chatListView
				.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, new
						AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						// When scrolling stops with the last row visible, the newest message is on
						// screen, so the new-message tip is hidden.
						if (scrollState == SCROLL_STATE_IDLE) {
							if (view.getLastVisiblePosition() == view.getCount() - 1) {
								if (newMessageTip.getVisibility() == View.VISIBLE) {
									newMessageTip.setVisibility(View.GONE);
								}
							}
						}
						// Reports the creation time of the first visible message for statistics.
						// The item lookup or cast can throw, for example on an empty list, so
						// errors are only logged.
						if (scrollState == SCROLL_STATE_IDLE) {
							try {
								RoomMessage roomMessage = (RoomMessage) chatAdapter.getItem(view
										.getFirstVisiblePosition());
								if (room != null) {
									statsHelper.trackLiveSeeContent(room.getCategory(),
											room.getRoom_name(), roomMessage.getCreate_time());
								}
							} catch (Exception e) {
								Logger.d(TAG, "e:" + e);
							}
						}
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
										 int totalItemCount) {
					}
				}));

		pullRefreshView.setPullRefreshEnable(true);
		pullRefreshView.setLoadMoreEnable(false);
		pullRefreshView.setOnHeaderRefreshListener(new XjPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(XjPullToRefreshView view) {
				// History is paged from the oldest loaded message: the id of item 0 is passed as
				// maxMsgId. An empty list has nothing to page from, so the refresh simply ends.
				if (chatAdapter.getCount() > 0) {
					if (DeviceInfo.isConnection(getContext())) {
						loadChatHistory(((RoomMessage) chatAdapter.getItem(0)).getId() + "");
					} else {
						((RoomMainFragment) getParentFragment()).showNetworkError();
						// Every path that starts no request ends the header refresh here. On the
						// request path, loadChatHistory ends it in onNext or onError.
						pullRefreshView.onHeaderRefreshComplete();
					}
				} else {
					pullRefreshView.onHeaderRefreshComplete();
				}
			}
		});

		chatAdapter.setActionListener(new RoomMessageAdapter2.ActionListener() {
			@Override
			public void onLinkClick(View view, String url) {
				Intent intent = new Intent(getActivity(), WebActivity.class);
				intent.putExtra("title_name", "");
				intent.putExtra("page_url", url);
				intent.putExtra("has_title", true);
				intent.putExtra("show_controller", false);
				intent.putExtra("is_share", true);
				startActivity(intent);
			}

			@Override
			public void onReplyClick(int position, View view) {
				// Starts a reply. It stores the Reply returned by cloneReplay and fills the input
				// with "@", the nickname and a space, with the cursor placed after them. The send
				// button later strips this prefix.
				RoomMessage roomMessage = (RoomMessage) chatAdapter.getItem(position);
				replyTarget = roomMessage.cloneReplay();
				replyPrefix = "@" + roomMessage.getUser().getNickname() + " ";
				inputEditText.setText(replyPrefix);
				inputEditText.setSelection(replyPrefix.length());
				focusAndShowKeyboard(inputEditText);
			}

			@Override
			public void onImageClick(int position, View view) {
				RoomMessage roomMessage = (RoomMessage) chatAdapter.getItem(position);
				Logger.info("item=" + roomMessage);
				// Acts only when the tapped message, or the message it quotes, has category "2".
				// The text of such a message is used as an image location.
				if ("2".equals(roomMessage.getCategory()) || roomMessage.getReply_msg() != null && "2"
						.equals(roomMessage.getReply_msg().getCategory())) {
					ArrayList<String> images = new ArrayList<>();
					int index = 0;
					// Collects, in list order, every category "2" image from the messages and from
					// their quoted replies. It records the position of the tapped message's image
					// so the gallery opens on it. For example, in the list [image A, text, text
					// quoting image B], tapping the third row gives images [A, B] and index 1.
					for (int i = 0; i < chatAdapter.getAllItems().size(); i++) {
						RoomMessage message = (RoomMessage) chatAdapter.getAllItems().get(i);
						if("2".equals(message.getCategory())){
							if (message.getMessage().contains("http")) {
								images.add(message.getMessage());
							} else {
								images.add("file://" + message.getMessage());
							}
							if (message.equals(roomMessage)) {
								index = images.size() - 1;
								Logger.info(TAG, "toDisplayImage index=" + index);
							}
						}
						if(message.getReply_msg() != null && "2".equals(message.getReply_msg().getCategory())){
							if (message.getReply_msg().getMessage().contains("http")) {
								images.add(message.getReply_msg().getMessage());
							} else {
								images.add("file://" + message.getReply_msg().getMessage());
							}
							if (message.equals(roomMessage)) {
								index = images.size() - 1;
								Logger.info(TAG, "toDisplayImage index=" + index);
							}
						}
					}
					openImageGallery(images, index);
				}
			}

			@Override
			public void onRetryClick(int position, View view) {
				RoomMessage roomMessage = (RoomMessage) chatAdapter.getItem(position);
				// Sends the same message object again with isResend true, so sendMessage updates
				// that row's status instead of adding a new row.
				sendMessage(roomMessage, true);
			}

			@Override
			public void onGuideClick(int position, View view) {
				final Intent intent = new Intent(getContext(), WebActivity.class);
				intent.putExtra("page_url", CmsUrls.buildHttpCmsUrl("/jindashi/Page/tradroomrule"));
				intent.putExtra("has_title", true);
				intent.putExtra("show_controller", false);
				intent.putExtra("title_name", "");
				startActivity(intent);
			}
		});
		teacherButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.info(TAG, "onClick v:" + v);
				// Toggles the quick-phrase panel. Opening it hides the keyboard and the face
				// panel, because both panels sit inside inputExpandLayout, and tells the parent to
				// hide its gift control while the panel is open.
				if (fastExpandLayout.getVisibility() == View.VISIBLE) {
					inputExpandLayout.setVisibility(View.GONE);
					fastExpandLayout.setVisibility(View.GONE);
					setGifticonVisible(true);
					inputEditText.requestFocus();
				} else {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context
							.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
					inputExpandLayout.setVisibility(View.VISIBLE);
					fastExpandLayout.setVisibility(View.VISIBLE);
					faceExpandLayout.setVisibility(View.GONE);
					setGifticonVisible(false);
					inputEditText.clearFocus();
				}

				chatListView.smoothScrollToPosition(chatAdapter.getCount() - 1);
			}
		});

		// Only TextViews one level inside the quick-phrase panel's child groups are wired; each
		// one sends its own text as a message. Views placed directly in the panel get no listener.
		for (int i = 0; i < fastExpandLayout.getChildCount(); i++) {
			if (fastExpandLayout.getChildAt(i) instanceof ViewGroup) {
				ViewGroup viewGroup = (ViewGroup) fastExpandLayout.getChildAt(i);
				for (int j = 0; j < viewGroup.getChildCount(); j++) {
					if (viewGroup.getChildAt(j) instanceof TextView) {
						viewGroup.getChildAt(j).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								sendMessage(buildTextMessage(((TextView) v).getText().toString(), null), false);
							}
						});
					}
				}
			}
		}

		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checking login here skips the empty-text toast and the statistics for logged-out
				// users. sendMessage checks login again.
				if (!userInfo.isLoggedIn()) {
					((RoomMainFragment) getParentFragment()).showLoginRequiredDialog();
					return;
				}
				String content = inputEditText.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					inputEditText.setText("");
					showToast("不能发送空消息!");
					return;
				}

				// While the text still starts with the reply prefix, every occurrence of that
				// prefix is removed and the rest is sent as a reply to replyTarget. A prefix with
				// nothing after it counts as an empty message. For example, with prefix "@Ann "
				// the input "@Ann hi" sends "hi" as a reply.
				if (replyPrefix != null && content.startsWith(replyPrefix)) {
					if (!TextUtils.isEmpty(content.replace(replyPrefix, "").trim())) {
						content = content.replace(replyPrefix, "");
						sendMessage(buildTextMessage(content, replyTarget), false);
						// The statistics label depends on whether the text contains faces and, if
						// it does, whether it both starts with [ and ends with ].
						if (FaceUtils.containsFace(content)) {
							if (content.startsWith("[") && content.endsWith("]")) {
								statsHelper.trackLiveComment(room.getCategory(), room.getRoom_name
										(), "表情发言", "回复", "");
							} else {
								statsHelper.trackLiveComment(room.getCategory(), room.getRoom_name
										(), "文字表情", "回复", "");
							}
						} else {
							statsHelper.trackLiveComment(room.getCategory(), room.getRoom_name
									(), "文字发言", "回复", "");
						}
					} else {
						showToast("不能发送空消息!");
					}
				} else {
					// With no live reply prefix, the whole trimmed text is sent as a standalone
					// message.
					sendMessage(buildTextMessage(content, null), false);
					if (FaceUtils.containsFace(content)) {
						if (content.startsWith("[") && content.endsWith("]")) {
							statsHelper.trackLiveComment(room.getCategory(), room.getRoom_name
									(), "表情发言", "主动发言", "");
						} else {
							statsHelper.trackLiveComment(room.getCategory(), room.getRoom_name
									(), "文字表情", "主动发言", "");
						}
					} else {
						statsHelper.trackLiveComment(room.getCategory(), room.getRoom_name
								(), "文字发言", "主动发言", "");
					}
				}
			}
		});

		faceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Works like the quick-phrase toggle, but for the face panel: opening it hides the
				// keyboard and the quick-phrase panel.
				if (faceExpandLayout.getVisibility() == View.VISIBLE) {
					inputExpandLayout.setVisibility(View.GONE);
					faceExpandLayout.setVisibility(View.GONE);
					setGifticonVisible(true);
					inputEditText.requestFocus();
				} else {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context
							.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
					inputExpandLayout.setVisibility(View.VISIBLE);
					faceExpandLayout.setVisibility(View.VISIBLE);
					fastExpandLayout.setVisibility(View.GONE);
					setGifticonVisible(false);
					inputEditText.clearFocus();
				}
				chatListView.smoothScrollToPosition(chatAdapter.getCount() - 1);
			}
		});

		pullRefreshView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((RoomMainFragment) getParentFragment()).setQuotePanelVisible(View.GONE, true);
			}
		});

		chatLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Logger.info("mChatLayout onTouch ");
				// Touching the chat area closes the input panels, the keyboard, and the parent's
				// quote panel and bottom area. Returning false does not consume the touch, so the
				// event goes on to the views underneath.
				if (inputExpandLayout.getVisibility() == View.VISIBLE) {
					inputExpandLayout.setVisibility(View.GONE);
					faceExpandLayout.setVisibility(View.GONE);
					setGifticonVisible(true);
				}
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context
						.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
				((RoomMainFragment) getParentFragment()).setQuotePanelVisible(View.GONE, true);
				((RoomMainFragment) getParentFragment()).setBottomVisibility(false);
				return false;
			}
		});

		newMessageTip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chatListView.smoothScrollToPosition(chatAdapter.getCount() - 1);
				newMessageTip.setVisibility(View.GONE);
			}
		});

		inputEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((RoomMainFragment) getParentFragment()).setBottomVisibility(true);
			}
		});

		inputEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String content = s.toString();
				// Drops the reply once the input no longer starts with its prefix, for example
				// after the @name is deleted, so a later send is not attached to the old message.
				if (replyPrefix != null && !content.startsWith(replyPrefix)) {
					replyTarget = null;
					replyPrefix = null;
				}
			}
		});
		inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Logger.e("onFocusChange " + hasFocus);
				// When the input gains focus, any open panel is closed and the list scrolls to the
				// newest message.
				if (hasFocus) {
					if (inputExpandLayout.getVisibility() == View.VISIBLE) {
						inputExpandLayout.setVisibility(View.GONE);
						faceExpandLayout.setVisibility(View.GONE);
						setGifticonVisible(true);
					}
				}
				if (hasFocus) {
					chatListView.smoothScrollToPosition(chatAdapter.getCount() - 1);
				}
			}
		});
		faceStoreView.setOnFaceStoreListener(new FaceStoreView.OnFaceStoreListener() {
			@Override
			public void onDelete() {
				// Works like backspace at the cursor. If the character before the cursor is ], it
				// deletes back to the nearest earlier [, so that bracketed span goes as one face.
				// For example, "hi[smile]" with the cursor at 9 deletes indices 2 to 9 and leaves
				// "hi". A ] with no [ before it is deleted alone, and at cursor 0 nothing happens.
				int start = inputEditText.getSelectionStart();
				String text = inputEditText.getText().toString();
				if (start > 0) {
					if("]".equals(text.substring(start - 1, start))){
						// 删除光标前的整个表情
						int lastIndexOf = text.lastIndexOf("[", start - 1);
						if (lastIndexOf >= 0) {
							inputEditText.getText().delete(lastIndexOf, start);
						} else {
							inputEditText.getText().delete(start - 1, start);
						}
					}else {
						inputEditText.getText().delete(start - 1, start);
					}
				}
			}

			@Override
			public void onSelect(SpannableString ss) {
				// The chosen face is appended at the end of the text, not inserted at the cursor.
				inputEditText.append(ss);
			}
		});
	}

	private void focusAndShowKeyboard(final EditText editText) {

		// After the field is made focusable and focused, toggleSoftInput flips the keyboard state,
		// so it shows the keyboard only if the keyboard is hidden at that moment.
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	protected void loadData(Bundle savedInstanceState) {
		faceStoreView.setFaceStore(FaceUtils.getFaceStore());
		// The first page loads only when online; otherwise the failure view is shown. The receiver
		// and the user-event subscription are registered in both cases, so live messages can still
		// arrive.
		if (DeviceInfo.isConnection(getContext())) {
			loadChatHistory((String) null);
		} else {
			((RoomMainFragment) getParentFragment()).showNetworkError();
			connectFailedView.setVisibility(View.VISIBLE);
		}
		registerChatReceiver();
		addSubscription(RxBus.getInstance().toObservable(UserEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe
				(new SimpleSubscriber() {
					@Override
					public void call(Object o) {
						UserEvent event = (UserEvent) o;
						// On either of the two matched user events, the adapter's current uid is
						// read again from the account.
						if (event.matchesEvent(24577)) {
							chatAdapter.setCurrentUid(userInfo.getUserId());
						} else if (event.matchesEvent(24578)) {
							chatAdapter.setCurrentUid(userInfo.getUserId());
						}
					}
				}));
	}

	private void registerChatReceiver() {
		IntentFilter filter = new IntentFilter("com.raltarel.action.roominteract");
		filter.addAction("com.raltarel.action.system");
		filter.addAction("com.raltarel.action.roomreward");
		filter.addAction("com.raltarel.action.roomgift");
		// Handles each broadcast by action. Chat messages pass shouldShowMessage and a duplicate
		// check before they are added. System codes lock or unlock chat. Rewards become rows and
		// queued popups. Gifts are added only when their pictures report download state 1.
		chatReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Logger.info(TAG, "onReceive action=" + intent.getAction() + ",message=" +
						intent.getStringExtra("message"));
				// A broadcast that arrives after the fragment is detached, or that has no message
				// extra, is ignored.
				if(getActivity() == null){
					return;
				}
				if(intent.getStringExtra("message") == null){
					return;
				}
				try {
					if ("com.raltarel.action.roominteract".equals(intent.getAction())
							|| "com.raltarel.action.roomlive".equals(intent.getAction())) {
						RoomMessage roomMessage = JsonUtils.parserToObject(RoomMessage.class, intent.getStringExtra
								("message"), true);
						if (roomMessage != null && shouldShowMessage(roomMessage)) {
							roomMessage.setSendStatus(1);
							Logger.info(chatListView.getLastVisiblePosition() + "<>" + chatAdapter
									.getCount());
							// The tip is decided before the add, using the old count: if the last
							// row is not visible, the user is reading older messages and is told
							// that new ones arrived.
							if (chatListView.getLastVisiblePosition() < chatAdapter.getCount() -
									1) {
								newMessageTip.setVisibility(View.VISIBLE);
							}

							// Duplicates are skipped with List.contains, which compares using
							// RoomMessage.equals.
							if (!chatAdapter.getAllItems().contains(roomMessage)) {
								chatAdapter.add(roomMessage);
								roomMessage.setMessageSpannable(FaceUtils.toSpannable(getContext(), roomMessage
										.getMessage()));
								if (roomMessage.getReply_msg() != null) {

									roomMessage.getReply_msg()
											.setMessageSpannable(FaceUtils.toSpannable(getContext(), roomMessage.getReply_msg()
													.getMessage()));
								}
							} else {
								Logger.info(TAG, "onReceive repetition=" + roomMessage.getId());
							}
						}
					} else if ("com.raltarel.action.system".equals(intent.getAction())) {
						String message = intent.getStringExtra("message");
						// Codes -2 and -1 both lock input and clear the list and differ only in
						// the toast. Code 1 unlocks and reloads the first page. Any other code is
						// ignored.
						if ("-2".equals(message)) {
							chatForbidden = true;
							setChatForbidden(true);
							if (chatAdapter != null) {
								chatAdapter.clear();
							}
							showToast("当前解盘室禁止聊天");
						} else if ("-1".equals(message)) {
							chatForbidden = true;
							setChatForbidden(true);
							if (chatAdapter != null) {
								chatAdapter.clear();
							}
							showToast(" 当前解盘室被老师关闭");
						} else if ("1".equals(message)) {
							chatForbidden = false;
							setChatForbidden(false);
							loadChatHistory((String) null);
						}
					} else if ("com.raltarel.action.roomreward".equals(intent.getAction())) {
						RewardMessage rewardMessage = JsonUtils.parserToObject(RewardMessage.class, intent
								.getStringExtra("message"), true);
						// convertRewardMessage builds a row with a generated id. The row goes
						// through the same duplicate check as chat messages before it is added.
						RoomMessage roomMessage = convertRewardMessage(rewardMessage);
						if (roomMessage != null) {
							roomMessage.setSendStatus(1);
							if (!chatAdapter.getAllItems().contains(roomMessage)) {
								chatAdapter.add(roomMessage);
								roomMessage.setMessageSpannable(FaceUtils.toSpannable(getContext(), roomMessage.getMessage()));
								if (roomMessage.getReply_msg() != null) {
									roomMessage.getReply_msg().setMessageSpannable(FaceUtils.toSpannable(getContext(),
											roomMessage.getReply_msg().getMessage()));
								}
							} else {
								Logger.info(TAG, "onReceive repetition=" + roomMessage.getId());
							}
						}
						// Only rooms of category "2" show reward popups. Each reward is queued,
						// and a popup is attempted 2 seconds later if the fragment is still
						// attached.
						if ("2".equals(room.getCategory())) {
							rewardQueue.add(rewardMessage);
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									//防止崩溃
									if(getActivity() != null){
										showNextRewardPopup();
									}
								}
							}, 2000);
						}
					} else if ("com.raltarel.action.roomgift".equals(intent.getAction())) {
						Logger.info(TAG, "ACTION_ROOM_GIFT");
						RoomGiftMessage giftMessage = JsonUtils.parserToObject(RoomGiftMessage.class, intent
								.getStringExtra("message"), true);
						RoomMessage roomMessage = convertGiftMessage(giftMessage);
						roomMessage.setGiftFromRemote(true);
						roomMessage.setSendStatus(1);
						if (!chatAdapter.getAllItems().contains(roomMessage)) {
							Logger.info(TAG, "don't contains gift message");
							RoomGift gift = new RoomGift();
							gift.setGift_pic(roomMessage.getGift_url());
							gift.setGift_gif_pic(roomMessage.getGift_gif_pic());
							// The gift row is added, and also posted on the RxBus for other
							// subscribers, only when the helper reports state 1 for the gift
							// picture and animation; otherwise it is dropped with a log.
							int downloadState = GestureDetectorHelper.getDownloadState(gift);
							if (downloadState == 1) {
								chatAdapter.add(roomMessage);
								RxBus.getInstance().post(roomMessage);
							} else {
								Logger.info(TAG, "gift downloadState don't success");
							}
						}
					}
				} catch (JSONParserException e) {
					e.printStackTrace();
				}
			}
		};
		// The overload that takes receiver flags exists from API 33. RECEIVER_NOT_EXPORTED stops
		// other apps from delivering to this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(chatReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(chatReceiver, filter);
		}
	}

	/**
	 * Messages with no user are hidden. A teacher's message is shown when it quotes nothing,
	 * quotes a message with no user, or quotes a user whose origin is "1". Any other sender's
	 * message is shown only when its own origin is "1".
	 */
	private boolean shouldShowMessage(RoomMessage pushRoomMessage) {
		if (pushRoomMessage.getUser() == null) {
			return false;
		}
		if (pushRoomMessage.getUser().is_teacher()) {
			if (pushRoomMessage.getReply_msg() == null ||
					pushRoomMessage.getReply_msg().getUser() == null) {
				return true;
			} else if ("1".equals(pushRoomMessage.getReply_msg().getUser().getOrigin())) {
				return true;
			} else {
				return false;
			}
		} else {
			if ("1".equals(pushRoomMessage.getOrigin())) {
				return true;
			}
		}
		return false;
	}

	private void setChatForbidden(boolean isForbidden) {
		// Locking writes a placeholder into the field before disabling it. Unlocking clears the
		// placeholder, restores the previous look and re-enables the controls.
		if (isForbidden) {
			// Colors are saved only on the first lock, so a second lock does not save the grey
			// placeholder color as the unlocked look.
			if (unlockedInputTextColors == null) {
				unlockedInputTextColors = inputEditText.getTextColors();
				unlockedSendButtonBackground = sendButton.getBackground();
			}
			sendButton.setBackgroundResource(R.drawable.round_bg_forbid_chat);
			inputEditText.setText("目前禁止发言");
			inputEditText.setTextColor(Color.parseColor("#aaadb7"));
		} else if (unlockedInputTextColors != null) {
			inputEditText.setText("");
			inputEditText.setTextColor(unlockedInputTextColors);
			sendButton.setBackgroundDrawable(unlockedSendButtonBackground);
			unlockedInputTextColors = null;
			unlockedSendButtonBackground = null;
		}
		inputEditText.setEnabled(!isForbidden);
		faceButton.setEnabled(!isForbidden);
		sendButton.setEnabled(!isForbidden);
	}

	private void openImageGallery(ArrayList<String> imageList, int index) {
		// Opens the gallery at the given index of the list and passes fixed selection and
		// action-label extras with it.
		Intent intent1 = new Intent(getActivity(), GalleryImageActivity.class);
		intent1.putExtra("position", index);
		intent1.putStringArrayListExtra("images", imageList);
		intent1.putExtra("isSelected", false);
		intent1.putExtra("actionName", "关闭");
		startActivity(intent1);
	}

	//显示打赏队列中的下一个弹窗
	public void showNextRewardPopup(){
		if (rewardQueue.size() > 0) {
			RewardMessage rewardMessage = rewardQueue.poll();

			LinearLayout popupLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout
					.pop_room_reward, null);
			ImageView mHeadImage = (ImageView) popupLayout.findViewById(R.id.pop_room_reward_avatar);
			ImageView mCountImage = (ImageView) popupLayout.findViewById(R.id.pop_room_reward_count);
			TextView mTFrom = (TextView) popupLayout.findViewById(R.id.pop_room_reward_from);
			TextView mTTo = (TextView) popupLayout.findViewById(R.id.pop_room_reward_to);

			mTFrom.setText(rewardMessage.getUser_name());
			mTTo.setText(rewardMessage.getTeacher_name());
			mCountImage.setImageResource(R.drawable.rewardcount_1);
			imageLoader.displayImage(rewardMessage.getHead_portrait(), mHeadImage, displayOptions);

			final PopupWindow popupWindow = new PopupWindow(popupLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
					.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
			popupWindow.setAnimationStyle(R.style.pay_result_popwin_anim_style);
			popupWindow.showAtLocation((View) findViewById(R.id.chat_list_layout), Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);
			mCountImage.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.reward_count_scale));
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
					if (rewardQueue.size() > 0 && getActivity() != null) {
						showNextRewardPopup();
					}
				}
			}, 2000);
		}
	}

	@Override
	public boolean onBackPressed() {
		// Back first closes an open face or quick-phrase panel and reports the event as handled.
		// Only when both panels are closed does the base class decide.
		if (faceExpandLayout.getVisibility() == View.VISIBLE) {
			inputExpandLayout.setVisibility(View.GONE);
			faceExpandLayout.setVisibility(View.GONE);
			setGifticonVisible(true);
			return true;
		}
		if (fastExpandLayout.getVisibility() == View.VISIBLE) {
			inputExpandLayout.setVisibility(View.GONE);
			fastExpandLayout.setVisibility(View.GONE);
			setGifticonVisible(true);
			return true;
		}
		return super.onBackPressed();
	}

	/**
	 * Builds a type 1 row with the current time and the fixed id "9999", already marked sent
	 * (status 1). loadChatHistory appends it after the first page.
	 */
	private RoomMessage createTimeMessage() {
		RoomMessage roomMessage = new RoomMessage();
		roomMessage.setId("9999");
		roomMessage.setCreate_time(TimeUtils.getCurrentTime());
		roomMessage.setType(1);
		roomMessage.setSendStatus(1);
		return roomMessage;
	}

	private RoomMessage convertRewardMessage(RewardMessage rewardMessage) {
		RoomMessage newRoomMessage = new RoomMessage();
		// The id is the current milliseconds plus a random value below 10000, added as numbers and
		// then turned into text; for example, 1000 plus 42 gives "1042".
		newRoomMessage.setId(System.currentTimeMillis() + new Random().nextInt(10000) + "");
		newRoomMessage.setRewardFrom(rewardMessage.getUser_name());
		// The receiver name gets a suffix for user level "2" and a prefix for level "10". For any
		// other level, rewardTo stays unset.
		if ("2".equals(rewardMessage.getUser_level())) {
			newRoomMessage.setRewardTo(rewardMessage.getTeacher_name() + "老师");
		} else if ("10".equals(rewardMessage.getUser_level())) {
			newRoomMessage.setRewardTo("主持人" + rewardMessage.getTeacher_name());
		}
		newRoomMessage.setType(2);
		newRoomMessage.setSendStatus(1);
		return newRoomMessage;
	}

	private RoomMessage convertGiftMessage(RoomGiftMessage rewardMessage) {
		// Copies each gift field into a type 3 row flagged as a remote gift. No send status is set
		// here; the receiver sets it.
		RoomMessage newRoomMessage = new RoomMessage();
		newRoomMessage.setCreate_time(rewardMessage.getCreate_time());
		newRoomMessage.setGift_url(rewardMessage.getGift_url());
		newRoomMessage.setUser_id(rewardMessage.getUser_id());
		newRoomMessage.setUser_name(rewardMessage.getUser_name());
		newRoomMessage.setHead_portrait(rewardMessage.getHead_portrait());
		newRoomMessage.setTeacher_id(rewardMessage.getTeacher_id());
		newRoomMessage.setTeacher_name(rewardMessage.getTeacher_name());
		newRoomMessage.setGift_id(rewardMessage.getGift_id());
		newRoomMessage.setNum(rewardMessage.getNum());
		newRoomMessage.setUser_level(rewardMessage.getUser_level());
		newRoomMessage.setGiftFromRemote(true);
		newRoomMessage.setGift_name(rewardMessage.getGift_name());
		newRoomMessage.setGift_gif_pic(rewardMessage.getGif());
		newRoomMessage.setType(3);
		return newRoomMessage;
	}

	private RoomMessage buildTextMessage(String content, RoomMessage.Reply reply) {
		// Builds an unsent (status 0) category "1" row from the current account. The stored text
		// goes through TimeUtils2.maskNumbers, but the displayed spannable is built from the
		// unmasked content, so the local row can show text that differs from what sendMessage
		// sends.
		RoomMessage msg = new RoomMessage();
		msg.setRoom_id(room.getId());
		msg.setCreate_time(TimeUtils.getCurrentTime());
		msg.setSendStatus(0);
		msg.setMessage(TimeUtils2.maskNumbers(content));
		msg.setMessageSpannable(FaceUtils.toSpannable(getContext(), content));
		msg.setUid(userInfo.getUserId());
		msg.setCategory("1");
		msg.setColor("#000000");
		RoomUser roomUser = new RoomUser();
		roomUser.setHead_portrait(userInfo.getHeadImgUrl());
		roomUser.setNickname(userInfo.getNickName());
		roomUser.setUser_nicename(userInfo.getNickName());
		roomUser.setUid(userInfo.getUserId());
		roomUser.setIs_youke(!userInfo.isLoggedIn());
		msg.setUser(roomUser);
		// The reply id and the quoted message are set only for replies; sendMessage forwards the
		// reply id to the API.
		if (reply != null) {
			msg.setReply_msg_id(reply.getId());
			msg.setReply_msg(reply);
		}
		return msg;
	}

	//加载历史消息
	private void addHistoryMessages(List<RoomMessage> messageList) {
		// Inserts the page at the front of the list that getAllItems returns, then sets the
		// adapter again so the rows are rebuilt. A null page is ignored.
		if (messageList != null) {
			chatAdapter.getAllItems().addAll(0, messageList);
			chatListView.setAdapter(chatAdapter);
		}
	}

	//加载历史聊天记录
	private void loadChatHistory(final String maxMsgId) {
		// Requests a page of 15 messages bounded by maxMsgId, or the first page when maxMsgId is
		// null. The fifth query value is "4" for room category "1" and "5" for any other category.
		String c = "4";
		if (!room.getCategory().equals("1")) {
			c = "5";
		}
		RetrofitProxy retrofitProxy = new RetrofitProxy();
		RoomApi roomApi = (RoomApi) retrofitProxy.createWithBaseUrl(RoomApi.class, ApiUrls.getApiBaseUrl());
		Observable<WebGsonResult<RoomMessageInfo>> messageObservable = roomApi.getRoomChatHistory(userInfo.getToken()
				, room.getId(), maxMsgId, "15", c, "1");
		addSubscription(messageObservable.subscribe(new Subscriber() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				Logger.info(TAG, "getChatHistory onError");
				connectFailedView.setVisibility(View.VISIBLE);
				pullRefreshView.onHeaderRefreshComplete();
			}

			@Override
			public void onNext(Object o) {
				try {
					Logger.info(TAG, "getChatHistory onNext");

					WebGsonResult response = (WebGsonResult) o;
					int code = response.getCode();
					// Code 1 is treated as success. Any other code, or an error, shows the failure
					// view. Each of these outcomes ends the header refresh.
					if (code == 1) {
						connectFailedView.setVisibility(View.GONE);
						WebGsonResult<RoomMessageInfo> pageResponse = response;
						List<RoomMessage> messages = pageResponse.getResult().getList();
						if (messages != null) {
							for (int i = 0; i < messages.size(); i++) {
								RoomMessage message = messages.get(i);
								message.setSendStatus(1);
								message.setMessageSpannable(FaceUtils.toSpannable(getContext(), message.getMessage
										()));
								if (message.getReply_msg() != null) {
									message.getReply_msg().setMessageSpannable(FaceUtils.toSpannable(getContext(), message
											.getReply_msg().getMessage()));
								}
							}
							// The page is reversed before it is prepended; for example, a page
							// [m3, m2, m1] goes on top of the list as m1, m2, m3.
							Collections.reverse(messages);
							addHistoryMessages(messages);
							// On the first load, a time row is appended and the list jumps to the
							// bottom. When paging, the old first row now sits at index
							// messages.size(), and the list is placed there with an offset of that
							// row's header height plus 100 px.
							if (TextUtils.isEmpty(maxMsgId)) {
								chatAdapter.add(createTimeMessage());
								chatListView.requestFocusFromTouch();
								chatListView.setSelection(chatAdapter.getCount() - 1);
							} else {
								int topPositionItemTimeViewHeight = chatAdapter.getHeaderHeight(messages.size());
								Logger.info(TAG, "topPositionItemTimeViewHeight:" + topPositionItemTimeViewHeight);
								chatListView.setSelectionFromTop(messages.size(), topPositionItemTimeViewHeight +
										100);
							}
						}
						pullRefreshView.onHeaderRefreshComplete();
					} else {
						connectFailedView.setVisibility(View.VISIBLE);
						pullRefreshView.onHeaderRefreshComplete();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}));
	}

	private void sendMessage(final RoomMessage message, final boolean isResend) {
		// The guards run in this order: login, forbidden, then the 3-second rate limit. Once all
		// pass, the reply state and the input are cleared before the request, so the input is
		// empty whether or not the send succeeds.
		if (!userInfo.isLoggedIn()) {
			((RoomMainFragment) getParentFragment()).showLoginRequiredDialog();
			return;
		}
		MobclickAgent.onEvent(getActivity(), "010402");
		if (chatForbidden) {
			showToast("目前禁止发言");
			return;
		}
		// For example, 1200 ms after the last send, (3000 - 1200 + 999) / 1000 gives 2 seconds.
		if(System.currentTimeMillis() - lastSendTime < 3*1000){
			// 提示距离下次可发言还需的秒数（向上取整）
			showToast("您的发言过于频繁,请"+((int)((3*1000 - (System.currentTimeMillis() - lastSendTime) + 999)/1000))+"秒后重试哦");
			return;
		}
		// The timestamp is taken only after every guard passes, so rejected attempts do not
		// restart the wait.
		lastSendTime = System.currentTimeMillis();
		replyTarget = null;
		replyPrefix = null;
		inputEditText.setText(null);
		RetrofitProxy retrofitProxy = new RetrofitProxy();
		RoomApi roomApi = (RoomApi) retrofitProxy.createWithBaseUrl(RoomApi.class, ApiUrls.getApiBaseUrl());
		String category = "14";
		Observable<ResponseBody> observable = roomApi.sendRoomChat(userInfo.getToken(),
				room.getId(), userInfo.getUserId(), "", category
				, message.getMessage(), message.getReply_msg_id());

		addSubscription(observable.subscribe(new Subscriber() {
			@Override
			public void onStart() {
				super.onStart();
				Logger.info(TAG, "sendNote onStart");
				if (getActivity() != null) {
					if (!isResend) {
						chatAdapter.add(message);
						chatListView.smoothScrollToPosition(chatAdapter.getCount() - 1);
					} else {
						message.setSendStatus(0);
						chatAdapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				Logger.info(TAG, "sendRoomMsg onError");
				if (getActivity() != null) {
					// A failed request marks the row with status -1; a reply whose code is not 1
					// does the same below.
					message.setSendStatus(-1);
					chatAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onNext(Object o) {
				Logger.info(TAG, "sendNote onSuccess");
				ResponseBody response = (ResponseBody) o;
				try {
					JSONObject jsonObj = new JSONObject(response.string());
					int code = jsonObj.getInt("code");
					// On success, the server's message id and send time replace the local values
					// and the status becomes 1.
					if (code == 1) {
						MessageResult putResult = JsonUtils2.fromJson(jsonObj.get("result")
								.toString(), MessageResult.class);
						message.setId(putResult.getMsg_id());
						message.setCreate_time(putResult.getSend_time());

						message.setSendStatus(1);
						chatAdapter.notifyDataSetChanged();
						statsHelper.trackLiveComment(room.getCategory(), room.getRoom_name
								(), "快捷发言", "主动发言", message.getMessage());
					} else {
						String errorMsg = jsonObj.getString("message");
						if (!TextUtils.isEmpty(errorMsg)) {
							showToast(errorMsg);
						}
						message.setSendStatus(-1);
						chatAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					Logger.d(TAG, e.getMessage());
				}
			}
		}));

		if (getActivity() != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context
					.INPUT_METHOD_SERVICE);
			// The keyboard is hidden right after the request is subscribed, without waiting for
			// the response.
			imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
		}
	}

	@Override
	public void onDestroyView() {
		try {
			// Unregisters the receiver that loadData added. The exception is caught because
			// unregistering a receiver that was never registered throws, which happens if loadData
			// did not run.
			getActivity().unregisterReceiver(chatReceiver);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		super.onDestroyView();
	}

	/**
	 * Forwards to the parent's setRewardGiftVisible. The panels call it with false when they open
	 * and with true when they close.
	 */
	private void setGifticonVisible(boolean isVisible) {
		Logger.info(TAG, "updateGifticonShow " + "show:" + isVisible);
		((RoomMainFragment) getParentFragment()).setRewardGiftVisible(isVisible);
	}

	@Override
	public void refresh() {
		// A refresh from the parent shows the network error when offline. When online, it reloads
		// the first page only while the failure view is showing, so chat that is already loaded is
		// not reloaded.
		if (!DeviceInfo.isConnection(getContext())) {
			((RoomMainFragment) getParentFragment()).showNetworkError();
			return;
		}
		if (connectFailedView.getVisibility() == View.VISIBLE) {
			loadChatHistory((String) null);
		}
	}
}
