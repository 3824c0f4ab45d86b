/*
 * Shows a room's note thread in a fragment that must sit inside a RoomMainFragment. Notes are
 * filtered as replied, unreplied or all, and older history is paged in by pulling down. It also
 * composes and sends new notes with emoticons and an optional teacher mention. Loaded pages go
 * through loadNoteHistory and showNotes, which keep the adapter and one cached list per filter in
 * step. The fields page, totalPages, replyFlag and fromLocalCache are shared by the pull handler,
 * the filter handler and the request callbacks. onActivityCreated must run initViews, then
 * initListeners, then initData, because each step uses what the one before it created.
 */
package com.raltarel.room.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.alrevel.common.config.ApiUrls;
import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.core.rxbus.SimpleSubscriber;
import com.alrevel.common.core.rxbus.events.UserEvent;
import com.alrevel.common.api.RoomApi;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.alrevel.common.utils.Logger;
import com.alrevel.refreshview.pulltorefresh.XjPullToRefreshView;
import com.raltarel.common.account.AccountManager;
import com.raltarel.core.base.BaseFragment;
import com.raltarel.customer.media.FaceUtils;
import com.raltarel.customer.view.FaceStoreView;
import com.raltarel.mine.vo.PageInfo;
import com.raltarel.model.WebGsonResult;
import com.raltarel.room.adapter.NoteAdapter;
import com.raltarel.room.adapter.RoomTeacherAdapter;
import com.raltarel.room.adapter.CallAdapter;
import com.raltarel.room.model.Note;
import com.raltarel.room.model.NoteHistoryInfo;
import com.raltarel.room.model.NoteResult;
import com.raltarel.home.model.Room;
import com.raltarel.home.model.RoomTeacher;
import com.raltarel.room.util.TimeUtils2;
import com.raltarel.room.view.PromptView;
import com.dormelia.jindashi.R;
import com.talranix.horizontallistview.HorizontalListView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.brisatia.mobile.parser.JSONParserException;
import mobi.brisatia.mobile.parser.JsonUtils;
import mobi.brisatia.mobile.utils.DeviceInfo;
import mobi.brisatia.mobile.utils.TimeUtils;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Every getParentFragment() call here is cast to RoomMainFragment, so using this fragment under
 * any other parent throws ClassCastException. The parent reaches it through refresh() and
 * onBackPressed().
 */
public class RoomNoteFragment extends BaseFragment implements RoomMainFragment.Refreshable {
    private AccountManager userManager;
    private XjPullToRefreshView noteRefreshView;
    private ListView noteListView;
    private PromptView promptView;
    private RadioGroup filterRadioGroup;
    private View tempLayout;
    private ViewGroup inputLayout;
    private ViewGroup inputTextLayout;
    private ViewGroup inputSendLayout;
    private ViewGroup expandLayout;
    private ViewGroup expandFaceLayout;
    private ImageView teacherButton;
    private Button sendButton;
    private ImageView faceButton;
    private EditText inputText;
    private FaceStoreView faceStoreView;

    private NoteAdapter noteAdapter;

    /**
     * The filter value chosen by the radio group; it is sent to the server and also picks which
     * cached list showNotes fills.
     */
    private String replyFlag = "1";//（1:已回复 -1 未回复 2 全部）
    private Room room = null;
    /**
     * One cache per filter, filled by showNotes. The filter handler shows these lists when the
     * device is offline.
     */
    private List<Note> repliedNotes = new ArrayList<>();
    private List<Note> unrepliedNotes = new ArrayList<>();
    private List<Note> allNotes = new ArrayList<>();

    /**
     * Total page count, taken from the server's page_sum. Pull-to-refresh stops asking for pages
     * once page would go past it.
     */
    private int totalPages;
    /**
     * Highest history page loaded so far for the current filter. It starts at 1 and is reset to 1
     * when the filter changes or refresh() reloads.
     */
    private int page = 1;
    private String replyToUid = null;
    private String replyPrefix;
    private String replyNoteId = null;
    /**
     * True while the list shows an offline cache copy. The next pull then reloads from page 1
     * instead of continuing the paging.
     */
    private boolean fromLocalCache;
    /**
     * Time in milliseconds of the last accepted send. sendNote uses it to enforce at least 3000 ms
     * between sends, resends included.
     */
    private long lastSendTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userManager = AccountManager.getInstance(getActivity());

        if (getArguments() != null) {
            // If there are no arguments, room stays null. loadNoteHistory, buildNote and
            // showTeacherPopup all call methods on room, so the fragment needs a "room"
            // parcelable.
            room = getArguments().getParcelable("room");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_room_note1, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: initListeners creates noteAdapter and attaches the radio listener,
        // and initData then checks a radio button and loads data through both.
        initViews(getView());
        initListeners(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void initViews(View view) {
        filterRadioGroup = (RadioGroup) view.findViewById(R.id.note_radiogroup);
        noteRefreshView = (XjPullToRefreshView) view.findViewById(R.id.note_list_pullrefreshview);
        noteListView = (ListView) view.findViewById(R.id.note_list_listview);
        promptView = (PromptView) view.findViewById(R.id.note_list_promptview);
        tempLayout = view.findViewById(R.id.note_list_temp_layout);
        inputLayout = (ViewGroup) view.findViewById(R.id.note_list_input_layout);
        inputSendLayout = (ViewGroup) view.findViewById(R.id.note_list_input_send_layout);
        inputTextLayout = (ViewGroup) view.findViewById(R.id.note_list_input_text_layout);
        expandLayout = (ViewGroup) view.findViewById(R.id.note_list_input_expand_layout);
        expandFaceLayout = (ViewGroup) view.findViewById(R.id.note_list_input_expand_face_layout);
        teacherButton = (ImageView) view.findViewById(R.id.note_list_input_teacher_btn);
        sendButton = (Button) view.findViewById(R.id.note_list_input_send_btn);
        faceButton = (ImageView) view.findViewById(R.id.note_list_input_face_btn);
        inputText = (EditText) view.findViewById(R.id.note_list_input_text);
        faceStoreView = (FaceStoreView) view.findViewById(R.id.note_list_input_faceStoreView);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        noteAdapter = new NoteAdapter(getActivity());
        noteListView.setAdapter(noteAdapter);
        noteListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

        // Only the pull-down header is used. It loads older pages, which are placed above the
        // current notes, and load-more at the bottom is turned off.
        noteRefreshView.setPullRefreshEnable(true);
        noteRefreshView.setLoadMoreEnable(false);
        noteRefreshView.setOnHeaderRefreshListener(new XjPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(XjPullToRefreshView view) {
                // Moves to the next older page before checking. For example, with page 2 and
                // totalPages 3 it requests page 3; with page 3 and totalPages 3 it becomes 4 and
                // only ends the refresh animation.
                page++;
                if (page <= totalPages) {
                    if (DeviceInfo.isConnection(getContext())) {
                        // If the list came from an offline cache, page is reset to 1 so fresh
                        // server data replaces the cache instead of being stacked on top of it.
                        if (fromLocalCache) {
                            fromLocalCache = false;
                            page = 1;
                        }
                        loadNoteHistory(replyFlag, page);
                    } else {
                        // The increment is undone when offline, so the next pull asks for the same
                        // page again.
                        page--;
                        noteRefreshView.onHeaderRefreshComplete();
                        ((RoomMainFragment) getParentFragment()).showNetworkError();
                    }
                } else {
                    // page keeps the value past totalPages here, so later pulls also end at this
                    // branch until something resets page to 1.
                    noteRefreshView.onHeaderRefreshComplete();
                }
            }
        });

        noteAdapter.setOnResendClickListener(new CallAdapter.OnTradeClickListener() {
            @Override
            public void onClick(int position) {
                // A resend passes back the same Note object that is already in the adapter. Status
                // changes then show in its existing row and no duplicate row is added.
                Note item = (Note) noteAdapter.getItem(position);
                sendNote(item, true);
            }
        });

        filterRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (userManager.isLoggedIn()) {
                    List<Note> list = null;
                    // Any filter change clears the cache flag. The offline branch below sets it
                    // again only when it shows a cached list.
                    fromLocalCache = false;
                    switch (checkedId) {
                        case R.id.note_rb_all:
                            replyFlag = "2";
                            MobclickAgent.onEvent(getActivity(), "010407");
                            list = allNotes;
                            break;
                        case R.id.note_rb_noreply:
                            replyFlag = "-1";
                            statsHelper.trackAskClick("未回复");
                            MobclickAgent.onEvent(getActivity(), "010409");
                            list = unrepliedNotes;
                            break;
                        case R.id.note_rb_reply:
                            replyFlag = "1";
                            statsHelper.trackAskClick("已回复");
                            MobclickAgent.onEvent(getActivity(), "010408");
                            list = repliedNotes;
                            break;
                        default:
                            break;
                    }
                    // Each filter starts its history from page 1, whether the data comes from the
                    // server or from the cache.
                    page = 1;
                    if (DeviceInfo.isConnection(getContext())) {
                        loadNoteHistory(replyFlag, page);
                    } else {
                        ((RoomMainFragment) getParentFragment()).showNetworkError();
                        // When offline, the filter's cache is shown if it has notes; an empty
                        // cache shows the connection error image instead.
                        if (list.size() <= 0) {
                            promptView.showError(R.drawable.img_connect_failed);
                        } else {
                            fromLocalCache = true;
                            // A copy is passed because showNotes clears the same cache list on
                            // page 1 before adding. Passing the cache itself would empty it first
                            // and show nothing.
                            showNotes(new ArrayList<>(list));
                        }
                    }
                } else {
                    RoomMainFragment mainFragment = ((RoomMainFragment) getParentFragment());
                    Logger.info(TAG, "CurrentTag:" + mainFragment.getCurrentTabTag());
                    // The login dialog appears only when the parent's current tab is this
                    // fragment. A radio change made while another tab is shown, such as the one
                    // from initData, stays silent.
                    if (TextUtils.equals(mainFragment.getCurrentTabTag(), "RoomNoteFragment")) {
                        mainFragment.showNoteLoginDialog();
                    }
                }

            }
        });
        teacherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showTeacherPopup(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (userManager.isLoggedIn()) {
                    String text = inputText.getText().toString().trim();
                    if (!TextUtils.isEmpty(text)) {
                        // The send counts as a reply only when the trimmed text still begins with
                        // the popup's "@nickname " prefix. Removing the prefix must leave
                        // non-blank text, so a bare mention is rejected with the empty-message
                        // toast.
                        if (replyPrefix != null && text.startsWith(replyPrefix)) {
                            if (!TextUtils.isEmpty(text.replace(replyPrefix, "").trim())) {
                                Note newNote = buildNote(text, replyToUid, replyNoteId);
                                sendNote(newNote, false);
                            } else {
                                showToast("不能发送空消息!");
                            }
                        } else {
                            // Text without the prefix is sent as a plain note with no target uid.
                            Note newNote = buildNote(text, null, null);
                            sendNote(newNote, false);
                        }
                    } else {
                        // Clears input that was only whitespace, so the box is empty after the
                        // toast.
                        inputText.setText("");
                        showToast("不能发送空消息!");
                    }
                } else {
                    ((RoomMainFragment) getParentFragment()).showNoteLoginDialog();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });


        faceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The face button toggles the emoticon panel. Closing it gives focus back to the
                // text field. Opening it hides the soft keyboard first, so the keyboard and panel
                // are not both open.
                if (expandFaceLayout.getVisibility() == View.VISIBLE) {
                    expandLayout.setVisibility(View.GONE);
                    expandFaceLayout.setVisibility(View.GONE);
                    inputText.requestFocus();
                } else {
                    InputMethodManager imm = (InputMethodManager) getActivity( ).getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);

                    expandLayout.setVisibility(View.VISIBLE);
                    expandFaceLayout.setVisibility(View.VISIBLE);
                    inputText.clearFocus();
                }
                // Either way the list scrolls to its last item, the newest note, so it stays
                // visible above the changed input area.
                noteListView.smoothScrollToPosition(noteAdapter.getCount() - 1);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        noteRefreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ((RoomMainFragment) getParentFragment()).setQuotePanelVisible(View.GONE, true);
                NBSActionInstrumentation.onClickEventExit();
            }

        });
        // 触摸列表区域时收起表情面板和键盘
        tempLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.info("mChatLayout setOnTouchListener ");
                // Touching the list area closes the emoticon panel and keyboard and tells the
                // parent to hide its quote panel and bottom area.
                if (expandLayout.getVisibility() == View.VISIBLE) {
                    expandLayout.setVisibility(View.GONE);
                    expandFaceLayout.setVisibility(View.GONE);
                }
                InputMethodManager imm = (InputMethodManager) getActivity( ).getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
                ((RoomMainFragment) getParentFragment()).setQuotePanelVisible(View.GONE, true);
                ((RoomMainFragment) getParentFragment()).setBottomVisibility(false);
                // Returning false leaves the touch unconsumed, so views below still receive it.
                return false;
            }
        });

        inputText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ((RoomMainFragment) getParentFragment()).setBottomVisibility(true);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        inputText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.error("onFocusChange " + hasFocus);
                // Getting focus closes the emoticon panel, so it never stays open together with
                // the keyboard, and scrolls to the newest note.
                if (hasFocus) {
                    if (expandLayout.getVisibility() == View.VISIBLE) {
                        expandLayout.setVisibility(View.GONE);
                        expandFaceLayout.setVisibility(View.GONE);
                    }
                }
                if (hasFocus) {
                    noteListView.smoothScrollToPosition(noteAdapter.getCount() - 1);
                }
            }
        });

        faceStoreView.setOnFaceStoreListener(new FaceStoreView.OnFaceStoreListener() {
            @Override
            public void onDelete() {
                int postion = inputText.getSelectionStart();//获取光标的位置
                String text = inputText.getText().toString();
                // Nothing is deleted when the cursor is at position 0. The text from one before
                // the cursor to the end is compared with "]", so the emoticon branch runs only
                // when the cursor is right after a final "]".
                if (postion > 0) {
                    String stext = text.substring(postion - 1);
                    if ("]".equals(stext)) {
                        // An emoticon is taken to run from the last "[" to the cursor and is
                        // removed as one unit. With no "[", only the single character before the
                        // cursor is removed.
                        int tag = text.lastIndexOf("[");//获取最后一个表情的位置
                        if (tag < 0) {
                            tag = postion - 1;
                        }
                        inputText.getText().delete(tag, postion);
                    } else {
                        inputText.getText().delete(postion - 1, postion);//删掉最后一个字符
                    }
                }
            }

            @Override
            public void onSelect(SpannableString spannableString) {
                // Chosen emoticons are always appended at the end of the text, not at the cursor.
                inputText.append(spannableString);
            }
        });
    }

    /***
     * 老师列表
     */
    private void showTeacherPopup(View v) {
        LayoutInflater layoutInflater = getActivity( ).getLayoutInflater( );
        View popupWindowView = layoutInflater.inflate(R.layout.pop_select_teacher_view, null);
        int width = getActivity( ).getResources( ).getDisplayMetrics( ).widthPixels;
        // Sizes are dp converted to pixels. On a 1080 px wide screen with density 3, paddingBorder
        // is 24 and the popup is 1032 px wide. It shows 24 px from the left and 150 px above the
        // bottom.
        int paddingBorder = (int) (8 * getActivity( ).getResources( ).getDisplayMetrics( ).density);
        int offset = (int) (50 * getActivity( ).getResources( ).getDisplayMetrics( ).density);
        // The last argument makes the popup focusable, so it takes input while it is open.
        final PopupWindow popupWindow = new PopupWindow(popupWindowView, width - 2 * paddingBorder, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        RoomTeacherAdapter roomTeacherAdapter = new RoomTeacherAdapter(getContext());
        // The teacher list comes straight from the room argument, so the room must be set.
        roomTeacherAdapter.addAll(room.getRoom_teacher());
        HorizontalListView horizontalListView = (HorizontalListView) popupWindowView.findViewById(R.id.select_teacher_listview);
        horizontalListView.setAdapter(roomTeacherAdapter);

        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                RoomTeacher teacher = (RoomTeacher) parent.getItemAtPosition(position);
                // Picking a teacher sets the mention target and replaces all current input with
                // "@nickname ". The cursor goes after the space, so the user types the body after
                // the prefix.
                replyToUid = teacher.getUid();
                replyPrefix = "@" + teacher.getNickname() + " ";
                inputText.setText(replyPrefix);
                inputText.setSelection(replyPrefix.length());
                popupWindow.dismiss();
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.LEFT, paddingBorder, offset);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //默认显示表情
        faceStoreView.setFaceStore(FaceUtils.getFaceStore());
        // The radio listener is already attached, so this check runs its handler, which sets
        // replyFlag to "1" and may start a load by itself.
        filterRadioGroup.check(R.id.note_rb_reply);

        // Guests get no history load here. The login event subscribed below triggers the load
        // after sign-in.
        if (userManager.isLoggedIn()) {
            if (DeviceInfo.isConnection(getContext())) {
                loadNoteHistory(replyFlag, page);
            } else {
                promptView.showError(R.drawable.img_connect_failed);
            }
        }

        // User events are observed on the main thread because the handler updates views through
        // loadNoteHistory. addSubscription holds the subscription with the others.
        addSubscription(RxBus.getInstance( ).toObservable(UserEvent.class)
                .observeOn(AndroidSchedulers.mainThread( ))
                .subscribe(new SimpleSubscriber( ) {
                    @Override
                    public void call(Object data) {
                        UserEvent newDataEvent = (UserEvent) data;
                        handleUserEvent(newDataEvent);
                    }

                    public void handleUserEvent(UserEvent event) {
                        // Both the branch logged as login and the one logged as logout reload the
                        // current filter and page with the token then in effect. They return early
                        // if the fragment is already detached.
                        if (event.matchesEvent(24577)) {
                            Logger.info(TAG, "login");
                            if (getActivity( ) == null) {
                                return;
                            }
                            loadNoteHistory(replyFlag, page);
                        } else if (event.matchesEvent(24578)) {
                            Logger.info(TAG, "logout");
                            if (getActivity( ) == null) {
                                return;
                            }
                            loadNoteHistory(replyFlag, page);
                        }
                    }

                }));
    }


    @Override
    public void refresh() {
        if (!DeviceInfo.isConnection(getContext())) {
            ((RoomMainFragment) getParentFragment()).showNetworkError();
            return;
        }
        // A reload happens only when the prompt view reports state 3. It restarts paging at page
        // 1; otherwise the list is left as it is.
        if (promptView.getPromptCurrentState() == 3) {
            page = 1;
            loadNoteHistory(replyFlag, page);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes an open emoticon panel and consumes the press. Only otherwise does it
        // pass to the base class.
        if (expandFaceLayout.getVisibility() == View.VISIBLE) {
            expandLayout.setVisibility(View.GONE);
            expandFaceLayout.setVisibility(View.GONE);
            return true;
        }
        return super.onBackPressed();
    }

    private void showNotes(List<Note> notes) {
        // A null list, or an empty first page, shows the empty-history image. An empty later page
        // falls through, adds nothing and hides the prompt.
        if (notes == null || (notes.size() == 0 && page == 1)) {
            promptView.showEmpty(R.drawable.ic_history_nothing);
        } else {
            List<Note> list = null;
            switch (replyFlag) {
                case "1":
                    list = repliedNotes;
                    break;
                case "-1":
                    list = unrepliedNotes;
                    break;
                case "2":
                    list = allNotes;
                    break;
                default:
                    break;
            }
            // Page 1 replaces the adapter and the filter's cache. Later pages keep them and add on
            // top.
            if (page == 1) {
                noteAdapter.clear();
                if (list != null)
                    list.clear();
            }

            // New notes go in at index 0, above everything already shown. Later pages are older
            // history, so the thread grows upward as the user pulls.
            noteAdapter.addAll(0, notes);
            if (list != null) {
                list.addAll(0, notes);
            }
            promptView.hidePrompt();
        }
    }

    /**
     * The page parameter hides the field of the same name, so the callbacks below see the
     * requested page. They reach the current field only through RoomNoteFragment.this.page.
     */
    private void loadNoteHistory(String filter, int page) {
        Logger.info(TAG, "getNoteHistory replyFlag:" + filter + "page:" + page);
        RoomApi loader = new RetrofitProxy( ).createWithBaseUrl(RoomApi.class, ApiUrls.getApiBaseUrl( ));
        // Requests pages of 10 notes for this room with the current token and filter. The
        // subscription is held through addSubscription with the fragment's others.
        addSubscription(loader.getNoteHistory(page, "10", userManager.getToken( ), room.getId( ), filter).subscribe(new Subscriber( ) {

            @Override
            public void onCompleted() {
                Logger.info(TAG, "onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                Logger.info(TAG, "getNoteHistory onError e=" + e);
                String message = e.getMessage( );
                if (!TextUtils.isEmpty(message)) {
                }
                // A failed first page shows the connection error. A failed later page rolls the
                // field back by one, but only if the field still names this request. For example,
                // a failed page 3 sets page from 3 to 2, so the next pull retries page 3.
                if (page == 1) {
                    promptView.showError(R.drawable.img_connect_failed);
                } else if (RoomNoteFragment.this.page == page) {
                    RoomNoteFragment.this.page = page - 1;
                }
                noteRefreshView.onHeaderRefreshComplete();
            }

            @Override
            public void onNext(Object responseBody) {
                handleResponse((ResponseBody) responseBody);
            }

            public void handleResponse(ResponseBody responseBody) {
                Logger.info(TAG, "onNext responseBody:" + responseBody);
                try {
                    String string = responseBody.string( );

                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(string);
                    int code = jsonObject.getInt("code");
                    // A code of 1 is the only success path. Any other code gets the same handling
                    // as a transport error.
                    if (1 == code) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        String resultString =  result instanceof JSONObject?NBSJSONObjectInstrumentation.toString(result):result.toString();
                        Logger.info(TAG, "result:" + resultString);
                        if (!TextUtils.isEmpty(resultString)) {
                            NoteHistoryInfo noteHistory = JsonUtils.parserToObject(NoteHistoryInfo.class, resultString, true);
                            Logger.info(TAG, "noteHistory:" + noteHistory);


                            if (noteHistory.getPageinfo( ) != null) {
                                PageInfo pageInfo = noteHistory.getPageinfo( );
                                // totalPages is updated only when the response carries page info;
                                // otherwise the previous value stays.
                                totalPages = pageInfo.getPage_sum( );
                            }

                            List<Note> notes = noteHistory.getList( );
                            Logger.info(TAG, "notes:" + notes);
                            if (notes != null) {
                                for (int i = 0; i < notes.size( ); i++) {
                                    Note bean = notes.get(i);
                                    // History notes get status 1, the same value a successful send
                                    // sets, and their message and any reply get emoticon spans
                                    // built for display.
                                    bean.setSendStatus(1);
                                    bean.setMessageSpannable(FaceUtils.toSpannable(getContext( ), bean.getMessage( )));
                                    if (bean.getReply_note( ) != null) {
                                        bean.getReply_note( ).setMessageSpannable(FaceUtils.toSpannable(getContext( ), bean.getReply_note( ).getMessage( )));
                                    }
                                }
                                // Each page's order is reversed before showNotes puts it at index
                                // 0. Pages loaded later therefore land above earlier ones, and
                                // each page's items are flipped.
                                Collections.reverse(notes);
                                showNotes(notes);
                                if (page == 1) {
                                    // A first page scrolls to the bottom. A later page scrolls to
                                    // the index just after the inserted block: with 10 new notes
                                    // that is index 10, the note that was on top before the load.
                                    noteListView.smoothScrollToPosition(noteAdapter.getCount( ) - 1);
                                } else {
                                    noteListView.smoothScrollToPositionFromTop(notes.size( ), 0);
                                }

                            } else {
                                showNotes(null);
                            }
                        } else {
                            showNotes(null);
                        }
                        noteRefreshView.onHeaderRefreshComplete();
                    } else {
                        // Same rollback as onError. Only the field holding the requested page is
                        // reduced, so a newer request that changed the field is not undone.
                        if (page == 1) {
                            promptView.showError(R.drawable.img_connect_failed);
                        } else if (RoomNoteFragment.this.page == page) {
                            RoomNoteFragment.this.page = page - 1;
                        }
                        noteRefreshView.onHeaderRefreshComplete();
                    }

                } catch (JSONException | JSONParserException | IOException e) {
                    // A malformed body or parse failure is only printed. The prompt, page and
                    // refresh header are left as they were.
                    e.printStackTrace( );
                }
            }

        }));
    }

    /**
     * Builds a local note for immediate display. It starts with send status 0, reply_flag "-1"
     * (the unreplied filter's value) and the current user as sender.
     */
    private Note buildNote(String text, String toUid, String replyNoteId) {
        Note note = new Note( );
        note.setRoom_id(room.getId( ));
        note.setCreate_time(TimeUtils.getCurrentTime( ));
        note.setStatus("5");
        // The server gets the text after TimeUtils2.maskNumbers. The spannable shown in the local
        // row is built from the text as typed.
        String safeText = TimeUtils2.maskNumbers(text);
        note.setMessage(safeText);
        note.setMessageSpannable(FaceUtils.toSpannable(getContext( ), text));
        note.setTo_uid(toUid);
        note.setReply_note_id(replyNoteId);
        note.setReply_flag("-1");
        note.setChat_type(0);
        note.setSendStatus(0);

        Note.User fromUser = new Note.User( );
        fromUser.setHead_portrait(userManager.getHeadImgUrl());
        fromUser.setNickname(userManager.getNickName());
        fromUser.setUser_nicename(userManager.getNickName());
        fromUser.setUid(userManager.getUserId());
        // The sender is marked as a guest only when not logged in; sendNote itself refuses to send
        // for guests.
        fromUser.setIs_youke(!userManager.isLoggedIn());
        note.setFrom_user(fromUser);
        return note;
    }

    private void sendNote(Note newNote, boolean isFail) {
        Logger.info(TAG, "sendNote");
        // Guests never reach the network: they get the login dialog and the method returns before
        // any state changes.
        if (userManager.isLoggedIn()) {
            long currentTimeMillis = System.currentTimeMillis( );
            if (currentTimeMillis - lastSendTime < 3000) {
                int minus = (int) (currentTimeMillis - lastSendTime);
                // 剩余等待秒数，向上取整
                int second = (3000 - minus - 1) / 1000;
                // Worked example: if 1200 ms passed since the last send, (3000 − 1200 − 1) / 1000
                // is 1 and the toast says 2 seconds. At 2000 ms it gives 0 and says 1; at 0 ms it
                // says 3. A blocked send leaves the input and mention state as they were.
                showToast("您的发言过于频繁,请" + (second + 1) + "秒后重试哦");
                return;
            }
            // An accepted send records its time and clears the input and mention target right
            // away, before the request finishes. This happens for resends too.
            lastSendTime = System.currentTimeMillis( );
            replyToUid = null;
            replyPrefix = null;
            inputText.setText(null);
        } else {
            ((RoomMainFragment) getParentFragment()).showNoteLoginDialog();
            return;
        }

        RoomApi loader = new RetrofitProxy( ).createWithBaseUrl(RoomApi.class, ApiUrls.getApiBaseUrl( ));
        // The request uses the note's stored message, target uid and reply id, so a resend sends
        // exactly what was built the first time.
        addSubscription(loader.sendNote(userManager.getToken( ), room.getId( ), userManager.getUserId(), newNote.getTo_uid( ), newNote.getMessage( ), newNote.getReply_note_id( ))
                .subscribe(new Subscriber( ) {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        String errorMessage = e.getMessage( );
                        if (!TextUtils.isEmpty(errorMessage)) {
                            Logger.info(TAG, "sendNote message=" + errorMessage);
                        }
                        // A failed request marks the note with -1 and redraws the list, which lets
                        // the row offer a resend through the adapter's resend listener.
                        newNote.setSendStatus(-1);
                        noteAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onNext(Object responseBody) {
                        handleSendResult((WebGsonResult<NoteResult>) responseBody);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (getActivity() == null) {
                            return;
                        }
                        // onStart runs when the request is subscribed. A new note is added to the
                        // end of the adapter and scrolled into view; a resent note is already
                        // there, so only its status goes back to 0 and the list is redrawn.
                        if (!isFail) {
                            noteAdapter.add(newNote);
                            noteListView.smoothScrollToPosition(noteAdapter.getCount() - 1);
                        } else {
                            newNote.setSendStatus(0);
                            noteAdapter.notifyDataSetChanged();
                        }
                    }

                    public void handleSendResult(WebGsonResult<NoteResult> result) {
                        try {
                            Logger.info(TAG, "sendNote onSuccess");
                            // Only code 1 copies the server's note id and send time onto the local
                            // note and marks it 1. Any other code marks it -1, the same as a
                            // network error.
                            if (1 == result.getCode()) {
                                NoteResult noteResult = result.getResult();
                                newNote.setId(noteResult.getNote_id());
                                newNote.setCreate_time(noteResult.getSend_time());
                                newNote.setSendStatus(1);
                                noteAdapter.notifyDataSetChanged();
                            } else {
                                newNote.setSendStatus(-1);
                                noteAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));

        // The keyboard is hidden after any accepted send. This runs straight after the subscribe
        // call, without waiting for the server to answer.
        if (getActivity() != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(inputText.getWindowToken(), 0);
        }
    }
}
