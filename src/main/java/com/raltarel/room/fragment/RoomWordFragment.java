/*
 * Shows a room's chat messages in a pull-to-refresh list, either all of them or only one selected
 * teacher's. Pages come from the room API through loadChatHistory (all messages) or loadChatSpec
 * (one teacher), and live messages arrive by a local broadcast and are put at the top. allMessages
 * keeps every message loaded or received, teacherMessages keeps the teacher-specific pages, and
 * teacherUid with filterByTeacher decides which loader the refresh, load-more and empty-prompt
 * actions call. The parent is cast to RoomMainFragment for network errors and the quote panel, so
 * this fragment must be hosted inside one.
 */
package com.raltarel.room.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alrevel.common.api.RoomApi;
import com.alrevel.common.config.ApiUrls;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.alrevel.common.utils.Logger;
import com.alrevel.constant.statistic.event.EventTracker;
import com.alrevel.refreshview.pulltorefresh.XjPullToRefreshView;
import com.raltarel.RaltaRelApplication;
import com.raltarel.common.account.AccountManager;
import com.raltarel.core.base.BaseFragment;
import com.raltarel.customer.GalleryImageActivity;
import com.raltarel.customer.adapter.ViewPagerAdapter;
import com.raltarel.customer.media.FaceUtils;
import com.raltarel.model.WebGsonResult;
import com.raltarel.news.web.WebActivity;
import com.raltarel.room.adapter.RoomMessageAdapter;
import com.raltarel.room.adapter.RoomTeacherAdapter;
import com.raltarel.room.model.Call;
import com.raltarel.home.model.Room;
import com.raltarel.room.model.RoomMessage;
import com.raltarel.room.model.RoomMessageInfo;
import com.raltarel.home.model.RoomTeacher;
import com.raltarel.room.view.PromptView;
import com.dormelia.jindashi.R;
import com.talranix.widget.face.CirclePageIndicator;
import com.talranix.widget.face.JazzyViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.parser.JSONParserException;
import mobi.brisatia.mobile.parser.JsonUtils;
import mobi.brisatia.mobile.utils.DeviceInfo;

import rx.Subscriber;

/**
 * The parent calls refresh() through the Refreshable interface to reload the list when its prompt
 * is in state 3.
 */
public class RoomWordFragment extends BaseFragment implements RoomMainFragment.Refreshable {
    /**
     * Touching this layout hides the parent's quote panel.
     */
    private View tempLayout;

    private PromptView promptView;
    private XjPullToRefreshView pullRefreshView;
    private ListView listView;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private RoomMessageAdapter adapter;
    /**
     * Found in the activity's layout, not this fragment's; it shows the chosen teacher's name and
     * the selector arrow and opens the teacher selector.
     */
    private TextView rightText;

    /**
     * Read from the "room" argument; its id goes into every request and its teacher list feeds
     * both popups, so the fragment needs this argument.
     */
    private Room room = null;
    private AccountManager userInfo;
    private Call call;

    private String version = null;
    private BroadcastReceiver liveReceiver;
    /**
     * Every loaded or received message, unfiltered: pages are appended, live messages go to index
     * 0, and a refresh of the full history clears it first.
     */
    private final List<RoomMessage> allMessages = new ArrayList<>();
    /**
     * Teacher-only messages, filled either by loadChatSpec or by filtering allMessages when a
     * teacher is picked.
     */
    private final List<RoomMessage> teacherMessages = new ArrayList<>();

    /**
     * Null means no teacher filter; the selector's first entry sets it back to null.
     */
    private String teacherUid;
    /**
     * The teacher whose messages teacherMessages currently holds, so the cache is reused only for
     * that same teacher.
     */
    private String lastTeacherUid;
    /**
     * True sends header refresh, load-more and refresh() to loadChatSpec instead of
     * loadChatHistory.
     */
    private boolean filterByTeacher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = AccountManager.getInstance(getActivity());

        // Without arguments room stays null, and the request and click code that reads room would
        // then fail.
        if (getArguments() != null) {
            room = (Room) getArguments().getParcelable("room");
        }

        version = "2.0.5.415";
        imageLoader = ImageLoader.getInstance();
        // The default avatar is used while loading, for an empty URI and on failure; images are
        // cached in memory and on disk and drawn with corner radius 20. These options are used
        // only by the teacher popup.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_header_default)
                .showImageForEmptyUri(R.drawable.user_header_default)
                .showImageOnFail(R.drawable.user_header_default).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(20)).build();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_room_word, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is not null here because onCreateView has already inflated the layout.
        View view = getView();
        initViews(view);
        initListeners(savedInstanceState);
        // loadData must run after initListeners, since the first load fills the adapter created
        // there.
        loadData(savedInstanceState);
    }

    @Override
    protected void initViews(View view) {
        promptView = view.findViewById(R.id.room_word_promptview);
        pullRefreshView = view.findViewById(R.id.room_word_pullrefreshview);
        listView = view.findViewById(R.id.room_word_listview);
        // Looked up on the activity, so the hosting activity's layout must contain right_text.
        rightText = getActivity().findViewById(R.id.right_text);
        tempLayout = view.findViewById(R.id.room_word_temp_layout);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        // The adapter is created here rather than in initViews, so no load may start before this
        // method has run.
        adapter = new RoomMessageAdapter(getActivity());
        adapter.setCurrentUid(userInfo.getUserId());
        listView.setAdapter(adapter);
        // Image loading is paused both while the list scrolls and while it flings.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        pullRefreshView.setPullRefreshEnable(true);
        pullRefreshView.setLoadMoreEnable(true);
        pullRefreshView.setOnHeaderRefreshListener(new XjPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(XjPullToRefreshView view) {
                // A header pull always reloads the first page (null cursor, refresh true) from
                // whichever source is active.
                if (DeviceInfo.isConnection(RoomWordFragment.this.getContext())) {
                    if (filterByTeacher) {
                        loadChatSpec(teacherUid, null, true);
                    } else {
                        loadChatHistory((String) null, true);
                    }
                } else {
                    // Offline, the header animation is ended at once so it does not keep spinning.
                    pullRefreshView.onHeaderRefreshComplete();
                    ((RoomMainFragment) getParentFragment()).showNetworkError();
                }
            }
        });
        pullRefreshView.setOnFooterLoadListener(new XjPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(XjPullToRefreshView view) {
                // With no items there is no cursor to page from, so load-more simply stops.
                if (adapter.getCount() == 0) {
                    pullRefreshView.stopLoadMore();
                } else if (DeviceInfo.isConnection(RoomWordFragment.this.getContext())) {
                    if (filterByTeacher) {
                        // The cursor is the id of the last item in the adapter, e.g. last shown
                        // message id 1042 is sent as "1042" to fetch the page after it.
                        loadChatSpec(teacherUid, String.valueOf(adapter.getItem(adapter.getCount() - 1).getId()), false);
                    } else {
                        loadChatHistory(String.valueOf(adapter.getItem(adapter.getCount() - 1).getId()), false);
                    }
                } else {
                    pullRefreshView.stopLoadMore();
                    ((RoomMainFragment) getParentFragment()).showNetworkError();
                }
            }
        });
        tempLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((RoomMainFragment) getParentFragment()).setQuotePanelVisible(View.GONE, true);
                // Returning false leaves the touch unconsumed, so views under this layout still
                // get it.
                return false;
            }
        });
        adapter.setListener(new RoomMessageAdapter.OnMessageClickListener() {
            @Override
            public void onAvatarClick(int position, View avatar) {
                RoomMessage message = adapter.getItem(position);
                RoomTeacher roomTeacher = null;
                // Linear search of the room's teachers by the sender's uid; tapping the avatar of
                // anyone who is not a room teacher does nothing.
                for (int i = 0; i < room.getRoom_teacher().size(); i++) {
                    if (message.getUser().getUid().equals(room.getRoom_teacher().get(i).getUid())) {
                        roomTeacher = room.getRoom_teacher().get(i);
                        break;
                    }
                }
                if (roomTeacher != null) {
                    showTeacherPopup(roomTeacher);
                }
            }

            @Override
            public void onImageClick(int position, View avatar) {
                RoomMessage data = adapter.getItem(position);
                // Only messages whose category is "2" are handled as images here; taps on other
                // messages are ignored.
                if ("2".equals(data.getCategory())) {
                    ArrayList<String> imagesList = new ArrayList<>();
                    int index = 0;
                    // The gallery gets every category "2" item in the adapter, so the user can
                    // swipe through all images, and index is the tapped one's place in that
                    // filtered list. E.g. items [text, A, text, B]: tapping B gives list [A, B]
                    // and index 1.
                    for (int i = 0; i < adapter.getAllItems().size(); i++) {
                        RoomMessage message = adapter.getAllItems().get(i);
                        if ("2".equals(message.getCategory())) {
                            final String path;
                            if (message.getMessage().contains("http")) {
                                path = message.getMessage();
                            } else {
                                path = "file://" + message.getMessage();
                            }
                            imagesList.add(path);
                            if (message.equals(data)) {
                                index = imagesList.size() - 1;
                                Logger.debug(TAG, "toDisplayImage index=" + index);
                            }
                        }
                    }
                    openGallery(imagesList, index);
                }
            }

            @Override
            public void onLinkClick(View view, String url) {
                // Links open in WebActivity with an empty title, a title bar, no controller and
                // sharing on.
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("title_name", "");
                intent.putExtra("page_url", url);
                intent.putExtra("has_title", true);
                intent.putExtra("show_controller", false);
                intent.putExtra("is_share", true);
                startActivity(intent);
            }
        });

        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RoomMainFragment) getParentFragment()).setQuotePanelVisible(View.GONE, true);
                // The cast needs the room's teacher list to be an ArrayList; the clone is passed
                // because showTeacherSelector inserts an extra entry at index 0, which would
                // otherwise change the room's own list.
                if (room.getRoom_teacher() != null) {
                    ArrayList teacherList = (ArrayList) room.getRoom_teacher();
                    showTeacherSelector((ArrayList<RoomTeacher>) teacherList.clone(), v);
                }
            }
        });

        promptView.setOnPromptClickListener(new PromptView.OnPromptClickListener() {
            @Override
            public void onErrorActionClick() {
            }

            @Override
            public void onEmptyActionClick() {
                // The empty prompt's action switches to teacher mode and loads the first page for
                // the current teacherUid.
                filterByTeacher = true;
                if (DeviceInfo.isConnection(getContext())) {
                    loadChatSpec(teacherUid, null, true);
                } else {
                    ((RoomMainFragment) getParentFragment()).showNetworkError();
                }
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // The first load replaces the list (refresh true) with the newest page of all messages.
        if (DeviceInfo.isConnection(getContext())) {
            loadChatHistory((String) null, true);
        } else {
            ((RoomMainFragment) getParentFragment()).showNetworkError();
            promptView.showError(R.drawable.img_connect_failed);
        }
        // The receiver is registered whether or not the first load ran, and onDestroyView
        // unregisters it.
        registerLiveReceiver();
    }

    /**
     * With no teacher selected the same list instance is returned, not a copy; otherwise a new
     * list holds only messages whose uid equals teacherUid, e.g. uids [a, b, a] with teacherUid a
     * give two messages.
     */
    private List<RoomMessage> filterMessagesByTeacher(List<RoomMessage> messages) {
        if (teacherUid != null) {
            List<RoomMessage> list = new ArrayList<>();
            for (int i = 0; i < messages.size(); i++) {
                if (teacherUid.equals(messages.get(i).getUid())) {
                    list.add(messages.get(i));
                }
            }

            return list;
        }
        return messages;
    }

    private void registerLiveReceiver() {
        // This same action string is checked again in onReceive before parsing.
        IntentFilter intentFilter = new IntentFilter("com.raltarel.action.roomlive");
        liveReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Logger.debug(TAG, "onReceive action=" + intent.getAction() +
                        ",message=" + intent.getStringExtra("message"));
                try {
                    if ("com.raltarel.action.roomlive".equals(intent.getAction())) {
                        // A parse failure is caught below and the broadcast is dropped.
                        RoomMessage message = JsonUtils.parserToObject(RoomMessage.class,
                                intent.getStringExtra("message"), true);
                        if (message != null) {
                            // Replies are only shown when the replied user's origin is "1"
                            if (message.getReply_msg() == null || message.getReply_msg().getUser() == null
                                    || "1".equals(message.getReply_msg().getUser().getOrigin())) {
                                // Set to the same send status that loaded history messages get.
                                message.setSendStatus(1);
                                // A message already in the adapter is logged and skipped, so a
                                // repeated broadcast is not shown twice.
                                if (!adapter.getAllItems().contains(message)) {
                                    message.setMessageSpannable(FaceUtils.toSpannable(getContext(), message.getMessage()));
                                    RoomMessage.Reply reply = message.getReply_msg();
                                    if (reply != null) {
                                        reply.setMessageSpannable(FaceUtils.toSpannable(getContext(), reply.getMessage()));
                                    }

                                    // Stored even when it is not shown, so picking a different
                                    // teacher later can still find it in allMessages.
                                    allMessages.add(0, message);
                                    // Shown only when no teacher filter is set or the sender is
                                    // the selected teacher.
                                    if (teacherUid == null || teacherUid.equals(message.getUid())) {
                                        adapter.add(0, message);
                                    }
                                } else {
                                    Logger.debug(TAG, "onReceive repetition=" + message.getId());
                                }
                            }
                        }
                    }
                } catch (JSONParserException e) {
                    e.printStackTrace();
                }
            }
        };
        // From API 33 the export flag can be passed; RECEIVER_NOT_EXPORTED keeps other apps from
        // delivering this action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(liveReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(liveReceiver, intentFilter);
        }
    }

    private void openGallery(ArrayList<String> list, int position) {
        // The gallery opens at position inside the images list, with selection turned off.
        Intent intent = new Intent(getActivity(), GalleryImageActivity.class);
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("images", list);
        intent.putExtra("isSelected", false);
        intent.putExtra("actionName", "关闭");
        startActivity(intent);
    }

    /**
     * Five cases: a non-null list replaces (refresh) or extends the adapter, then the empty prompt
     * shows if the adapter is still empty, else the prompt hides; a null list shows the empty
     * prompt on load-more and hides the prompt on refresh.
     */
    private void showMessages(List<RoomMessage> list, boolean refresh) {
        if (list != null) {
            if (refresh) adapter.clear();
            adapter.addAll(list);

            if (adapter.getCount() == 0) {
                promptView.showEmptyWithImageAndAction(R.drawable.room_word_no_history, "查看以往观点");
            } else {
                promptView.hidePrompt();
            }
        } else if (!refresh) {
            promptView.showEmptyWithImageAndAction(R.drawable.room_word_no_history, "查看以往观点");
        } else {
            promptView.hidePrompt();
        }
    }

    private void showTeacherPopup(RoomTeacher teacher) {
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.pop_teacher_desc_view1, null);
        // Full-screen and focusable, so the popup takes input until it is closed.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        ImageView ivHeader = (ImageView) contentView.findViewById(R.id.teacher_item_header);
        TextView tvName = (TextView) contentView.findViewById(R.id.teacher_item_name);
        TextView tvSign = (TextView) contentView.findViewById(R.id.teacher_item_sign);
        TextView tvDesc = (TextView) contentView.findViewById(R.id.teacher_item_desc);
        ImageButton btClose = (ImageButton) contentView.findViewById(R.id.teacher_item_close);
        // A fixed suffix is appended to the portrait URL before loading.
        imageLoader.displayImage(teacher.getHead_portrait() + "@85h_85w_0e", ivHeader, displayOptions);
        tvName.setText(teacher.getNickname());
        tvSign.setText(teacher.getTeacher_brief_info());
        tvDesc.setText(teacher.getUser_intro());
        // Lets a long introduction scroll inside its TextView.
        tvDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // A background drawable is set so the popup can close on outside touch or the back key.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Centered on the fragment's root view, so room_word_root must be in this fragment's
        // layout.
        popupWindow.showAtLocation((View) getView().findViewById(R.id.room_word_root), Gravity.CENTER, 0, 0);
    }

    private void showTeacherSelector(List<RoomTeacher> teacherList, View anchor) {
        // This extra entry carries a null uid; picking it clears the teacher filter.
        RoomTeacher teacher = new RoomTeacher();
        teacher.setUser_nicename("全部");
        teacher.setUid(null);
        teacher.setHead_portrait(null);
        teacherList.add(0, teacher);
        // density is cast to int before multiplying, so e.g. a density of 2.75 gives 2 * 220 = 440
        // px wide and 2 * 260 = 520 px high.
        int width = (int) getActivity().getResources().getDisplayMetrics().density * 220;
        int height = (int) getActivity().getResources().getDisplayMetrics().density * 260;
        final View contentView = getActivity().getLayoutInflater().inflate(R.layout.pop_change_teacher_view, null);
        final JazzyViewPager pager = (JazzyViewPager) contentView.findViewById(R.id.pop_change_teacher_pager);
        final CirclePageIndicator indicator = (CirclePageIndicator) contentView.findViewById(R.id.pop_change_teacher_indicator);
        final PopupWindow popupWindow = new PopupWindow(contentView, width, height, true);

        List<View> pagerList = new ArrayList<>();
        // Ceiling of size / 9, one 3x3 grid per page: 10 entries (9 teachers plus the extra one)
        // give 2 pages, the second holding one entry.
        int pageCount = teacherList.size() % 9 == 0 ? teacherList.size() / 9 : teacherList.size() / 9 + 1;
        for (int i = 0; i < pageCount; i++) {
            int start = i * 9;
            int end = start + 9;
            if (end > teacherList.size()) end = teacherList.size();
            // 把导员数据分页
            List<RoomTeacher> teacherLists = teacherList.subList(start, end);
            GridView gridView = new GridView(getContext());
            gridView.setNumColumns(3);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setBackgroundColor(Color.TRANSPARENT);
            gridView.setCacheColorHint(0);
            gridView.setHorizontalSpacing(1);
            gridView.setVerticalSpacing(1);
            gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            gridView.setGravity(Gravity.CENTER);
            // This local adapter shadows the message adapter field and only backs this one grid
            // page.
            RoomTeacherAdapter adapter = new RoomTeacherAdapter(getContext());
            adapter.addAll(teacherLists);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Picking a teacher first filters allMessages locally instead of making a
                    // request.
                    RoomTeacher teacher = (RoomTeacher) parent.getItemAtPosition(position);
                    teacherUid = teacher.getUid();
                    List<RoomMessage> messages = filterMessagesByTeacher(allMessages);
                    // A non-empty local result for a specific teacher replaces the teacher cache;
                    // an empty result falls back to the cache only when it was filled for this
                    // same teacher.
                    if (messages.size() > 0) {
                        if (teacherUid != null) {
                            teacherMessages.clear();
                            teacherMessages.addAll(messages);
                            lastTeacherUid = teacherUid;
                        }
                    } else if (TextUtils.equals(teacherUid, lastTeacherUid) && teacherMessages.size() > 0) {
                        messages = teacherMessages;
                    }

                    // Replaces the list; a specific teacher with no local or cached messages ends
                    // in the empty prompt, whose action then loads from the server.
                    showMessages(messages, true);
                    rightText.setText(teacher.getUser_nicename() + "老师");
                    // Keeps later refreshes and load-more on the source matching this choice.
                    filterByTeacher = teacherUid != null;
                    popupWindow.dismiss();

                    // Analytics events use fixed ids; the tracker also gets the teacher's name and
                    // the room name.
                    MobclickAgent.onEvent(getActivity(), "010434");
                    EventTracker.getInstance(RaltaRelApplication.getInstance()).trackLiveView(teacher.getUser_nicename(),
                            room.getRoom_name());
                }
            });

            pagerList.add(gridView);
        }

        // The page indicator shows only when there is more than one page.
        indicator.setVisibility(pagerList.size() > 1 ? View.VISIBLE : View.GONE);
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(pagerList, pager);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);
        indicator.setViewPager(pager);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Closing the popup by any route turns the arrow back down.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                updateTitleArrow(false);
            }
        });
        // Dropped below the anchor, shifted 12 px left and 25 px down.
        popupWindow.showAsDropDown(anchor, -12, 25);
        updateTitleArrow(true);

        MobclickAgent.onEvent(getActivity(), "010433");
    }

    private void updateTitleArrow(boolean isUp) {
        Drawable drawable = getResources().getDrawable(isUp ? R.drawable.room_selectteacher_up : R.drawable.room_selectteacher_down);
        // Bounds must be set because setCompoundDrawables uses the drawable's existing bounds.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Only the right drawable is swapped; the other three are kept as they are.
        rightText.setCompoundDrawables(rightText.getCompoundDrawables()[0], rightText.getCompoundDrawables()[1],
                drawable, rightText.getCompoundDrawables()[3]);
    }

    /**
     * A null messageId asks for the newest page; otherwise it is the paging cursor. The "15", "2"
     * and "1" arguments are passed unchanged on every call.
     */
    private void loadChatHistory(String messageId, final boolean refresh) {
        RoomApi api = new RetrofitProxy().createWithBaseUrl(RoomApi.class, ApiUrls.getApiBaseUrl());
        addSubscription(api.getRoomChatHistory(userInfo.getToken(), room.getId(), messageId, "15", "2", "1")
                .subscribe(new Subscriber<WebGsonResult<RoomMessageInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(TAG, "getChatHistory onError message=", e);
                        // The error prompt is shown only for a first-page load; a failed load-more
                        // keeps the current list.
                        if (messageId == null) {
                            RoomWordFragment.this.promptView.showError(R.drawable.img_connect_failed);
                        }
                        // Ends the header or footer animation that started this load, so the view
                        // can be pulled again.
                        if (refresh) {
                            pullRefreshView.onHeaderRefreshComplete();
                        } else {
                            pullRefreshView.stopLoadMore();
                        }
                    }

                    @Override
                    public void onNext(WebGsonResult<RoomMessageInfo> result) {
                        try {
                            // Only code 1 counts as success; any other code is handled like a
                            // request error.
                            if (result.getCode() == 1) {
                                Logger.debug(TAG, "getChatHistory onSuccess");
                                List<RoomMessage> list = result.getResult().getList();
                                if (list != null) {
                                    // Emoji spannables are built once here so the adapter can show
                                    // them directly.
                                    for (int i = 0; i < list.size(); i++) {
                                        RoomMessage message = list.get(i);
                                        message.setSendStatus(1);
                                        message.setMessageSpannable(FaceUtils.toSpannable(getContext(), message.getMessage()));
                                        if (message.getReply_msg() != null) {
                                            message.getReply_msg().setMessageSpannable(FaceUtils.toSpannable(getContext(), message.getReply_msg().getMessage()));
                                        }
                                    }
                                }

                                // allMessages gets the whole page; only the adapter is narrowed by
                                // the current teacher filter.
                                if (refresh) allMessages.clear();
                                if (list != null) allMessages.addAll(list);
                                showMessages(filterMessagesByTeacher(list), refresh);
                                if (refresh) {
                                    pullRefreshView.onHeaderRefreshComplete();
                                } else {
                                    pullRefreshView.stopLoadMore();
                                }
                            } else {
                                if (messageId == null) {
                                    RoomWordFragment.this.promptView.showError(R.drawable.img_connect_failed);
                                }
                                if (refresh) {
                                    pullRefreshView.onHeaderRefreshComplete();
                                } else {
                                    pullRefreshView.stopLoadMore();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * uuid selects the teacher and fromInfoId is the paging cursor, null for the newest page; a
     * page is asked to hold "15".
     */
    private void loadChatSpec(String uuid, String fromInfoId, final boolean refresh) {
        RoomApi api = new RetrofitProxy().createWithBaseUrl(RoomApi.class, ApiUrls.getApiBaseUrl());
        addSubscription(api.getSpecChatMessages(userInfo.getToken(), room.getId(), uuid, fromInfoId, "15")
                .subscribe(new Subscriber<WebGsonResult<RoomMessageInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(TAG, "getChatSpec onError message=", e);
                        if (fromInfoId == null) {
                            RoomWordFragment.this.promptView.showError(R.drawable.img_connect_failed);
                        }
                        if (refresh) {
                            pullRefreshView.onHeaderRefreshComplete();
                        } else {
                            pullRefreshView.stopLoadMore();
                        }
                    }

                    @Override
                    public void onNext(WebGsonResult<RoomMessageInfo> result) {
                        try {
                            if (result.getCode() == 1) {
                                Logger.debug(TAG, "getChatSpec onSuccess");
                                List<RoomMessage> messages = result.getResult().getList();
                                // Only a non-empty page changes the teacher cache, and a refresh
                                // clears it first.
                                if (messages != null && messages.size() > 0) {
                                    for (int i = 0; i < messages.size(); i++) {
                                        RoomMessage message = messages.get(i);
                                        message.setSendStatus(1);
                                        message.setMessageSpannable(FaceUtils.toSpannable(getContext(), message.getMessage()));
                                        if (message.getReply_msg() != null) {
                                            message.getReply_msg().setMessageSpannable(FaceUtils.toSpannable(getContext(), message.getReply_msg().getMessage()));
                                        }
                                    }

                                    lastTeacherUid = teacherUid;
                                    if (refresh) teacherMessages.clear();
                                    teacherMessages.addAll(messages);
                                    lastTeacherUid = teacherUid;
                                }

                                showMessages(messages, refresh);
                                // On a first-page load with no results, this teacher-specific
                                // empty prompt replaces the one showMessages set.
                                if ((messages == null || messages.size() <= 0) && fromInfoId == null) {
                                    promptView.showEmpty(R.drawable.no_select_teacher);
                                }

                                if (refresh) {
                                    pullRefreshView.onHeaderRefreshComplete();
                                } else {
                                    pullRefreshView.stopLoadMore();
                                }
                            } else {
                                if (fromInfoId == null) {
                                    RoomWordFragment.this.promptView.showError(R.drawable.img_connect_failed);
                                }
                                if (refresh) {
                                    pullRefreshView.onHeaderRefreshComplete();
                                } else {
                                    pullRefreshView.stopLoadMore();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration made in loadData.
        getActivity().unregisterReceiver(liveReceiver);
        super.onDestroyView();
    }

    @Override
    public void refresh() {
        Logger.debug(TAG, "fragmentRefresh");
        if (!DeviceInfo.isConnection(getContext())) {
            ((RoomMainFragment) getParentFragment()).showNetworkError();
        } else {
            // Reloads only when the prompt reports state 3; in any other state the call does
            // nothing past the connectivity check.
            if (promptView.getPromptCurrentState() == 3) {
                if (filterByTeacher) {
                    loadChatSpec(teacherUid, null, true);
                } else {
                    loadChatHistory((String) null, true);
                }
            }
        }
    }
}
