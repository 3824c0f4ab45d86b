/*
 * Runs a customer-service chat screen. It loads paged history over HTTP and shows it in a
 * RecyclerView through ChatAdapter, and it sends text, image and voice messages from an input bar
 * that has face, voice and function panels. Setup runs in onActivityCreated as initViews,
 * initListeners, then initData, and the order matters because initData loads messages into the
 * adapter and uses the player that initListeners creates. Text goes straight to CustomerImClient
 * through sendViaIm, while images and voice are first uploaded as multipart, their content
 * replaced by the server result, and then sent the same way, with sendByApi as an HTTP fallback
 * when the IM send fails. Each message's status is set to 0 while sending, 1 once sent and -1 on
 * failure, and the adapter is refreshed after each change. Incoming messages arrive through a
 * broadcast receiver registered in initData and unregistered in onDestroyView.
 */
package com.raltarel.customer;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrevel.common.api.CustomerChatApi;
import com.alrevel.common.config.ApiUrls;
import com.alrevel.common.config.CrmUrls;
import com.alrevel.common.image.bitmap.BitmapUtils2;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.alrevel.common.utils.FileUtils;
import com.alrevel.common.utils.Logger;
import com.alrevel.constant.statistic.error.StatisticEventCodes;
import com.raltarel.common.account.AccountManager;
import com.raltarel.core.CustomerImClient;
import com.raltarel.core.base.BaseActivity;
import com.raltarel.core.base.BaseFragment;
import com.raltarel.customer.adapter.ChatAdapter;
import com.raltarel.customer.media.FaceUtils;
import com.raltarel.customer.file.TempFileHelper;
import com.raltarel.customer.media.PhotoUtils;
import com.raltarel.customer.media.VoiceRecorder;
import com.raltarel.customer.model.ChatMessage;
import com.raltarel.customer.model.SendResult;
import com.raltarel.customer.view.FaceStoreView;
import com.raltarel.customer.view.RecordDialog;
import com.raltarel.customer.view.VoiceButton;
import com.raltarel.mine.view.LoadingDialog;
import com.raltarel.model.WebGsonResult;
import com.raltarel.news.web.WebActivity;
import com.dormelia.jindashi.R;
import com.talranix.permissions.PermissionResultListener;
import com.talranix.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.brisatia.mobile.utils.DeviceInfo;
import com.talranix.utils.Md5Hasher;
import mobi.brisatia.mobile.utils.TimeUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import rx.Subscriber;

/**
 * The fragment serves as its own refresh listener, where a pull-down loads older history, and as
 * its own IM connection listener, where a successful connect reloads the first page. It is also
 * its own permission listener, opening the gallery or camera or enabling recording once a
 * permission is granted. Several handlers cast the host activity to CustomerChatActivity or
 * BaseActivity, so the fragment must live inside an activity of that kind.
 */
@NBSInstrumented
public class CustomerChatFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, CustomerImClient.ConnectListener, PermissionResultListener {


    public static final String MIME_IMAGE = "image/*";
    public static final String TEMP_CAMERA_FILE = "temp_camera.jpg";
    /**
     * Category codes are stored on each ChatMessage and sent to the server. Handlers compare
     * against them to choose the rendering, the send path, the upload URL and the click behaviour.
     * Text is 1, image 2 and voice 3.
     */
    public static final String CATEGORY_TEXT = "1";
    public static final String CATEGORY_IMAGE = "2";
    public static final String CATEGORY_VOICE = "3";
    public static final String CATEGORY_LINK = "4";
    public static final String CATEGORY_FILE = "5";
    /**
     * Page name reported to analytics in onResume and onPause, so each visible period is counted
     * as one page view.
     */
    private static final String PAGE_NAME = "客服聊天";

    private static final String TAG = "CustomerChatFragment";
    /**
     * onActivityResult checks this request code for the camera result. The gallery uses
     * REQUEST_GALLERY, which openGallery passes to startActivityForResult.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    private static final int REQUEST_PERMISSION = 1;

    private ViewGroup inputLayout;
    private ViewGroup expandLayout;
    private ViewGroup sendLayout;

    /**
     * expandLayout holds two alternative panels: expandFunLayout with the photo and camera
     * entries, and faceLayout with the faces. The expand and face buttons each show their own
     * panel and hide the other, so at most one is visible while expandLayout shows.
     */
    private ViewGroup expandFunLayout;
    private ViewGroup textLayout;
    private ViewGroup faceLayout;
    private ImageView recordButton;
    private ImageView faceButton;
    private ImageView expandButton;
    private Button sendButton;

    private VoiceButton voiceButton;

    private EditText inputText;
    /**
     * Area over the chat; a touch on it collapses the panels, the keyboard and the quote view.
     */
    private View tempLayout;

    private ViewGroup photoLayout;
    private ViewGroup cameraLayout;

    private RecyclerView chatList;
    private SwipeRefreshLayout refreshLayout;
    private ChatAdapter chatAdapter;
    /**
     * Shared IM client obtained in onCreate. This fragment registers itself as a connect listener
     * in initData and removes itself in onDestroyView.
     */
    private CustomerImClient imConnection;
    private RecordDialog recordDialog;

    private BroadcastReceiver messageReceiver;
    private Dialog loadingDialog;
    private AccountManager userSession;
    /**
     * Voice message whose ImageView most recently received playback handling; used to stop its
     * animation when another voice item is tapped.
     */
    private ChatMessage playingMessage;

    /**
     * Shared recorder and player, used both to record new clips and to play or download received
     * ones; released in onDestroyView.
     */
    private VoiceRecorder voicePlayer;
    private FaceStoreView faceStoreView;
    /**
     * Path of the last camera image handed to sendMessage, either the compressed temp file or the
     * raw capture.
     */
    private String imagePath;
    /**
     * Chooses whether camera photos are scaled, rotated and re-saved on a background thread before
     * sending.
     */
    private boolean useCompression = true;
    /**
     * When true, a failed IM send falls back to sendByApi; when false, the message is marked
     * failed and reported.
     */
    private boolean canRetry = true;

    /**
     * 是否没有更多聊天记录
     */
    private boolean noMoreHistory = false;


    /**
     * Only fetches the account and IM singletons here; the views do not exist yet, so all view
     * work waits for onActivityCreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userSession = AccountManager.getInstance(getActivity());
        imConnection = CustomerImClient.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_customer_chat, container, false);
    }

    /**
     * Views must be bound before listeners are attached, and initListeners creates the adapter and
     * recorder that initData then uses to load and show messages.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews(getView());
        initListeners(savedInstanceState);
        initData(savedInstanceState);
    }


    @Override
    protected void initViews(View view) {
        inputLayout = (ViewGroup) view.findViewById(R.id.customer_input_layout);
        sendLayout = (ViewGroup) view.findViewById(R.id.customer_input_send_layout);
        textLayout = (ViewGroup) view.findViewById(R.id.customer_input_text_layout);
        expandLayout = (ViewGroup) view.findViewById(R.id.customer_input_expand_layout);
        expandFunLayout = (ViewGroup) view.findViewById(R.id.customer_input_expand_fun_layout);
        faceLayout = (ViewGroup) view.findViewById(R.id.customer_input_expand_face_layout);
        recordButton = (ImageView) view.findViewById(R.id.customer_input_record_btn);
        expandButton = (ImageView) view.findViewById(R.id.customer_input_expand_btn);
        sendButton = (Button) view.findViewById(R.id.customer_input_send_btn);
        faceButton = (ImageView) view.findViewById(R.id.customer_input_face_btn);
        inputText = (EditText) view.findViewById(R.id.customer_input_text);
        voiceButton = (VoiceButton) view.findViewById(R.id.customer_input_voice);
        photoLayout = (ViewGroup) view.findViewById(R.id.customer_input_expand_photo);
        cameraLayout = (ViewGroup) view.findViewById(R.id.customer_input_expand_camera);
        tempLayout = view.findViewById(R.id.customer_chat_temp_layout);

        // The refresh spinner triggers onRefresh, which loads the page older than the first
        // message shown.
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.customer_chat_refreshlistview);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);

        chatList = (RecyclerView) view.findViewById(R.id.customer_chat_listview);
        faceStoreView = (FaceStoreView) view.findViewById(R.id.customer_input_faceStoreView);

    }


    @Override
    protected void initListeners(Bundle savedInstanceState) {
        // Switches between typing and hold-to-talk. Going to voice hides the text row, shows the
        // voice button, sets a keyboard icon and closes the panels and the keyboard; going back
        // reverses the views. Either way the list scrolls to the last item, with the index clamped
        // at 0 when the list is empty.
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textLayout.getVisibility() == View.VISIBLE) {
                    textLayout.setVisibility(View.GONE);
                    voiceButton.setVisibility(View.VISIBLE);
                    recordButton.setImageResource(R.drawable.ic_keyboard);
                    hideInputPanels();
                } else {
                    textLayout.setVisibility(View.VISIBLE);
                    voiceButton.setVisibility(View.GONE);
                    recordButton.setImageResource(R.drawable.ic_record);
                }
                chatList.smoothScrollToPosition(Math.max(0, chatAdapter.getItemCount() - 1));
            }
        });
        voiceButton.setOnPressListener(new VoiceButton.OnPressListener() {
            @Override
            public void onPressDown() {
                // checkPermission already enables long-press when the permission is held, and the
                // next line also disables it when the permission is missing, so recording cannot
                // start without it. After a later grant, onPermissionResult turns long-press back
                // on.
                boolean hasPermission = checkPermission(Manifest.permission.RECORD_AUDIO);
                Logger.debug("RECORD_AUDIO=" + hasPermission);
                voiceButton.setEnableLongPressed(hasPermission);
            }

            @Override
            public void onLongPress() {
                // A new dialog is created for each long press and kept in recordDialog, so the
                // progress, move-up, release and finish callbacks can update or dismiss that same
                // dialog.
                recordDialog = RecordDialog.creatDialog(getActivity());
                voicePlayer.startRawRecording();
            }

            @Override
            public void onMoveUp() {
                if (recordDialog != null)
                    recordDialog.cancelText();
                // Moving the finger up switches the dialog and button text to the
                // release-to-cancel hint; the cancel flag itself arrives later in onPressUp.
                voiceButton.setText(R.string.recoder_actionup_cancel);
            }

            @Override
            public void onPressUp(boolean cancel) {
                Logger.debug("onPressUp");
                if (recordDialog != null)
                    recordDialog.dismiss();
                // Passes the button's cancel flag to the recorder, and only while recording, so a
                // short press that never reached long-press leaves the recorder alone.
                if (voicePlayer.isRecording()) {
                    voicePlayer.cancelRecording(cancel);
                }
            }
        });
        // The recorder is a shared instance, so its output directory and listener are set again
        // each time the views are created; clips go into the app-private "audio" file path.
        voicePlayer = VoiceRecorder.getInstance(getActivity());
        voicePlayer.setOutputDir(getActivity().getFileStreamPath("audio").getAbsolutePath());
        voicePlayer.setListener(new VoiceRecorder.RecordListener() {
            @Override
            public void onStart() {
                // Recorder callbacks can arrive after the fragment has detached; each one returns
                // early when getActivity() is null, before it touches any view.
                if (getActivity() == null)
                    return;
            }

            @Override
            public void onProgress(int time) {
                if (getActivity() == null)
                    return;
                if (recordDialog != null)
                    recordDialog.startCountDown(time);
            }

            @Override
            public void onError(String error) {
                Logger.error(TAG, error);
                if (getActivity() == null)
                    return;
                if (recordDialog != null)
                    recordDialog.stopCountDown();
                // The error toast is shown only when the recorder reports that it is no longer
                // recording.
                if (!voicePlayer.isRecording())
                    showToast(error);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onRecordFinished(boolean isEffectiveTime, String localPath, int time) {
                if (getActivity() == null)
                    return;
                if (recordDialog != null) {
                    recordDialog.dismiss();
                    recordDialog.stopCountDown();
                }
                Logger.debug("onStopRecorder " + isEffectiveTime + " length=" + time);
                // Recordings flagged as not long enough are deleted from disk. Valid ones become
                // voice messages that carry their duration, and they are appended and uploaded
                // with needDelete false.
                if (isEffectiveTime) {
                    sendMessage(buildMessage(CATEGORY_VOICE, localPath, time), false, false);
                } else {
                    FileUtils.deleteFile(localPath);
                }

            }


        });
        // Toggles the function panel. Opening it hides the face panel, the keyboard and the quote
        // view; closing it gives focus back to the text field.
        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.error("mExpandBtn Click");
                if (expandFunLayout.getVisibility() == View.VISIBLE) {
                    expandLayout.setVisibility(View.GONE);
                    expandFunLayout.setVisibility(View.GONE);
                    inputText.requestFocus();
                } else {
                    expandLayout.setVisibility(View.VISIBLE);
                    expandFunLayout.setVisibility(View.VISIBLE);
                    faceLayout.setVisibility(View.GONE);
                    // The keyboard is hidden by window token, so the panel takes its place instead
                    // of stacking above it.
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
                    inputText.clearFocus();
                    Logger.error("mExpandBtn GONE");
                    ((CustomerChatActivity) getActivity()).setQuoteVisibility(View.GONE);
                }
                // Opening or closing the panel also leaves voice mode, so the text row is visible
                // again.
                if (voiceButton.getVisibility() == View.VISIBLE) {
                    textLayout.setVisibility(View.VISIBLE);
                    voiceButton.setVisibility(View.GONE);
                    recordButton.setImageResource(R.drawable.ic_record);
                }
                chatList.smoothScrollToPosition(Math.max(0, chatAdapter.getItemCount() - 1));

            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is rejected here. Whitespace-only input passes this check and is
                // stopped by the trim test in sendMessage. The field is cleared before the send
                // call, and the analytics event fires after it.
                String text = inputText.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    inputText.setText(null);
                    sendMessage(buildMessage(CATEGORY_TEXT, text, -1), false, false);
                    MobclickAgent.onEvent(getActivity(), "040102");
                } else {
                    showToast("不能发送空消息!");
                }
            }
        });
        // Works like the expand button but for the face panel: it hides the keyboard and the
        // function panel and clears focus, so the focus listener does not close the panel straight
        // away.
        faceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (faceLayout.getVisibility() == View.VISIBLE) {
                    expandLayout.setVisibility(View.GONE);
                    faceLayout.setVisibility(View.GONE);
                    inputText.requestFocus();
                } else {
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
                    expandLayout.setVisibility(View.VISIBLE);
                    faceLayout.setVisibility(View.VISIBLE);
                    expandFunLayout.setVisibility(View.GONE);
                    inputText.clearFocus();
                    ((CustomerChatActivity) getActivity()).setQuoteVisibility(View.GONE);
                }
                chatList.smoothScrollToPosition(Math.max(0, chatAdapter.getItemCount() - 1));
            }
        });
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The send and expand buttons share one slot: any text shows send, and an empty field
            // shows expand again.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    sendButton.setVisibility(View.VISIBLE);
                    expandButton.setVisibility(View.GONE);
                } else {
                    sendButton.setVisibility(View.GONE);
                    expandButton.setVisibility(View.VISIBLE);
                }
            }
        });
        inputText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.error("onFocusChange " + hasFocus);
                // Gaining focus closes every panel so the keyboard and a panel never show
                // together, then scrolls to the newest message and hides the quote view.
                if (hasFocus && expandLayout.getVisibility() == View.VISIBLE) {
                    expandLayout.setVisibility(View.GONE);
                    faceLayout.setVisibility(View.GONE);
                    expandFunLayout.setVisibility(View.GONE);
                }
                if (hasFocus) {
                    chatList.smoothScrollToPosition(Math.max(0, chatAdapter.getItemCount() - 1));
                    ((CustomerChatActivity) getActivity()).setQuoteVisibility(View.GONE);
                }
            }
        });
        // Photo and camera only ask for a permission. checkPermission opens the gallery or camera
        // at once when the permission is held; otherwise onPermissionResult opens it after a
        // grant.
        photoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        });

        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission(Manifest.permission.CAMERA);
            }
        });
        chatList.setSelected(true);
        // Any touch on the chat area collapses the panels and the keyboard and hides the quote
        // view.
        tempLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.debug("mChatLayout setOnTouchListener ");
                if (expandLayout.getVisibility() == View.VISIBLE) {
                    expandLayout.setVisibility(View.GONE);
                    faceLayout.setVisibility(View.GONE);
                    expandFunLayout.setVisibility(View.GONE);
                }
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
                ((CustomerChatActivity) getActivity()).setQuoteVisibility(View.GONE);
                // Returning false leaves the touch unconsumed, so the views under it still receive
                // the event, including list scrolling.
                return false;
            }
        });
        // Picking a face appends its spannable tag at the end of the text, whatever the cursor
        // position; delete works backwards from the cursor.
        faceStoreView.setOnFaceStoreListener(new FaceStoreView.OnFaceStoreListener() {
            @Override
            public void onSelect(SpannableString facename) {
                inputText.append(facename);
            }

            @Override
            public void onDelete() {
                int curPosition = inputText.getSelectionStart();
                String inputString = inputText.getText().toString();
                // At position 0 there is nothing before the cursor, so nothing is deleted.
                if (curPosition > 0) {
                    // A trailing "]" closes a face tag; remove the whole "[...]" at once
                    if ("]".equals(inputString.substring(curPosition - 1)) && inputString.lastIndexOf("[") >= 0) {
                        // Example: for text hi[smile] with the cursor at 9, the substring from 8
                        // is "]" and the last "[" is at 2, so characters 2 to 9 are removed and hi
                        // remains. The substring only equals "]" when the cursor sits after the
                        // final character; anywhere else one character before the cursor is
                        // deleted.
                        int targetPosition = inputString.lastIndexOf("[");
                        inputText.getText().delete(targetPosition, curPosition);
                    } else {
                        inputText.getText().delete(curPosition - 1, curPosition);
                    }
                }
            }
        });

        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CustomerChatActivity) getActivity()).setQuoteVisibility(View.GONE);
            }
        });
        // The adapter is created here and not in initViews; initData loads history into it right
        // after, so it must already exist. The layout manager is vertical and not reversed, so the
        // newest message is the last index.
        chatAdapter = new ChatAdapter(getActivity());
        chatList.setAdapter(chatAdapter);
        chatList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        chatAdapter.setListener(new ChatAdapter.OnItemClickListener() {

            @Override
            public void onItemLongClick(int positon, View v) {
                // Only text messages react to a long press, with a copy dialog; the image and
                // voice branches do nothing.
                ChatMessage message = chatAdapter.getMessages().get(positon);
                if (CATEGORY_IMAGE.equals(message.getCategory())) {

                } else if (CATEGORY_VOICE.equals(message.getCategory())) {

                } else if (CATEGORY_TEXT.equals(message.getCategory())) {
                    showCopyDialog(message.getContent());
                }
            }

            @Override
            public void onVideoClick(String content) {

                // Hands the content string to any app that can show it as a URI; the same is done
                // for file items below.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(content);
                intent.setData(uri);
                startActivity(intent);
            }

            @Override
            public void onLinkClick(View v, String url) {
                // Opens the link in WebActivity with an empty title, a title bar, no controller
                // and sharing turned on.
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("title_name", "");
                intent.putExtra("page_url", url);
                intent.putExtra("has_title", true);
                intent.putExtra("show_controller", false);
                intent.putExtra("is_share", true);
                startActivity(intent);
            }

            @Override
            public void onFailClick(int position, View v) {
                // A retry reuses the same message object with skipAppend true, since it is already
                // in the list. needDelete is false, so a local image is kept after a successful
                // retry.
                final ChatMessage message = chatAdapter.getMessages().get(position);
                sendMessage(message, false, true);
            }

            @Override
            public void onFileClick(String content) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(content);
                intent.setData(uri);
                startActivity(intent);

            }

            @Override
            public void onClick(int position, View v) {
                // Negative positions, for example from an item already removed from the layout,
                // are logged and ignored.
                if (position < 0) {
                    Log.e(TAG, "position can't <0!!!");
                    return;
                }
                final ChatMessage clickMessage = chatAdapter.getMessages().get(position);
                if (CATEGORY_IMAGE.equals(clickMessage.getCategory())) {
                    // Collects every image in the conversation so the viewer can page through
                    // them. Example: with messages [text, image A, voice, image B], tapping B
                    // gives images [A, B] and clickPosition 1.
                    ArrayList<String> images = new ArrayList<String>();
                    int clickPosition = 0;
                    for (int index = 0; index < chatAdapter.getMessages().size(); index++) {
                        ChatMessage message = chatAdapter.getMessages().get(index);
                        if (CATEGORY_IMAGE.equals(message.getCategory())) {
                            if (message.getContent().contains("http")) {
                                images.add(message.getContent());
                            } else {
                                images.add("file://" + message.getContent());
                            }
                            if (message.equals(clickMessage)) {
                                clickPosition = images.size() - 1;
                                Logger.debug(TAG, "toDisplayImage index=" + clickPosition);
                            }
                        }
                    }
                    openImageViewer(images, clickPosition);
                } else if (CATEGORY_VOICE.equals(clickMessage.getCategory())) {
                    // When another voice item was marked as playing, its animation is stopped
                    // before the tapped message becomes the playing one. The first tap only
                    // records the message and its view.
                    if (playingMessage != null && playingMessage.getImageView() != null) {
                        ImageView voiceView = playingMessage.getImageView();
                        if (voiceView.getDrawable() instanceof AnimationDrawable) {
                            AnimationDrawable drawable = (AnimationDrawable) voiceView.getDrawable();
                            drawable.stop();
                        }
                        ((ImageView) v).setImageResource("1".equals(clickMessage.getFrom()) ? R.drawable.sound_img : R.drawable.sound_img_left);
                        playingMessage = clickMessage;
                    } else {
                        playingMessage = clickMessage;
                        playingMessage.setImageView((ImageView) v);
                    }
                    chatAdapter.notifyDataSetChanged();
                    // The tapped view shows the play animation once playback is prepared and
                    // returns to the static sound icon when playback completes.
                    voicePlayer.play(clickMessage.getContent(), new VoiceRecorder.PlayerCallback() {
                        @Override
                        public void onPrepared() {
                            Logger.error(Md5Hasher.hash(clickMessage.getContent().getBytes()) + " onStart");
                            // Messages whose from is 1 use the right-side drawables and others the
                            // left-side ones; buildMessage sets from to 1 for every message the
                            // user sends.
                            AnimationDrawable drawable = (AnimationDrawable) getResources().getDrawable("1".equals(clickMessage.getFrom()) ? R.drawable.play_anim_right : R.drawable.play_anim_left);
                            ((ImageView) v).setImageDrawable(drawable);
                            drawable.start();
                        }

                        @Override
                        public void onCompleted() {
                            Logger.error(Md5Hasher.hash(clickMessage.getContent().getBytes()) + " onStop");
                            if (((ImageView) v).getDrawable() instanceof AnimationDrawable) {
                                AnimationDrawable drawable = (AnimationDrawable) ((ImageView) v).getDrawable();
                                drawable.stop();
                            }
                            ((ImageView) v).setImageResource("1".equals(clickMessage.getFrom()) ? R.drawable.sound_img : R.drawable.sound_img_left);
                        }
                    });
                }
            }
        });
    }


    /**
     * A single-item list dialog: index 0 is the only item and copies the text to the clipboard.
     * Tapping outside or pressing back closes it without copying.
     */
    private void showCopyDialog(final String text) {
        Logger.debug("showCopyDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(new String[]{"复制"}, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(text);
                }
                dialog.dismiss();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Shows a centred short toast with a custom layout; it does nothing once the fragment has
     * detached, so background callbacks can call it freely.
     */
    public void showToast(String text) {
        if (getActivity() != null) {
            View toastRoot = LayoutInflater.from(getActivity()).inflate(R.layout.customer_recoder_toast, null);
            ((TextView) toastRoot.findViewById(R.id.textview_toast_msg)).setText(text);
            Toast toast = new Toast(getActivity());
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(toastRoot);
            toast.show();
        }

    }

    /**
     * Registers the receiver before the first load and adds the connect listener last; both are
     * undone in onDestroyView.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        faceStoreView.setFaceStore(FaceUtils.getFaceStore());
        registerMessageReceiver();
        Logger.debug("getToken=" + userSession.getToken() + ",getRongUser=" + userSession.getRongUser());
        // History loads at once only when the account already has a RongUser. Otherwise a toast
        // asks the user to retry, and the first page loads from onConnectSuccess after the IM
        // client connects.
        if (userSession.getRongUser() != null) {
            loadMessages("0", "10");
        } else {
            showToast("客服初始化失败请重试!");
        }
        imConnection.addConnectListener(this);
    }

    /**
     * Loads the first page again (lastId "0", 10 items), which clears the adapter and replaces
     * whatever messages were shown.
     */
    @Override
    public void onConnectSuccess(String rongUserId) {
        Logger.debug(TAG, "connectIMClient onSuccess user=" + rongUserId);
        if (getActivity() != null) {
            dismissLoading();
            loadMessages("0", "10");
        }
    }

    /**
     * The toast and dialog work is posted with runOnUiThread because this callback may not arrive
     * on the main thread.
     */
    @Override
    public void onConnectFailure(String errorCode) {
        Logger.error(TAG, "connectIMClient onError code=" + errorCode);
        if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                    showToast("客服连接失败,请重试");
                }
            });
    }

    public void clearInputFocus() {
        inputText.clearFocus();
    }

    /**
     * Closes the whole panel area together with both inner panels, then hides the keyboard; it
     * needs an attached activity for the input service.
     */
    public void hideInputPanels() {
        if (expandLayout.getVisibility() == View.VISIBLE) {
            expandLayout.setVisibility(View.GONE);
            faceLayout.setVisibility(View.GONE);
            expandFunLayout.setVisibility(View.GONE);
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
    }

    /**
     * Returns true and acts at once when the permission is not lacking: gallery for storage,
     * camera for CAMERA, long-press for audio. Otherwise it returns false and leaves the action to
     * onPermissionResult.
     */
    private boolean checkPermission(String permission) {
        if (!((BaseActivity) getActivity()).lacksPermissions(this, permission)) {
            if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                openGallery();
            } else if (permission.equals(Manifest.permission.CAMERA)) {
                openCamera();
            } else if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
                voiceButton.setEnableLongPressed(true);
            }
            return true;
        }
        return false;
    }

    /**
     * The capture target is temp_camera.jpg from TempFileHelper, and onActivityResult reads that
     * same file back. Exceptions are only printed, so a failed start shows nothing to the user.
     */
    private void openCamera() {
        try {
            ToastUtils.startCamera(null, this
                    , TempFileHelper.getTempFile(getActivity(), TEMP_CAMERA_FILE));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openGallery() {

        // Requests a multiple pick with null as the preselected list; the chosen paths come back
        // in onActivityResult under DATA_GALLERY_MULTIPLE_PICK.
        Intent intent = new Intent(getActivity(), GalleryActivity.class);
        intent.setAction("APP.ACTION_MULTIPLE_PICK");
        ArrayList<String> select = null;
        intent.putStringArrayListExtra("select", select);

        startActivityForResult(intent, REQUEST_GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("onActivityResult " + data);
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            String localPath = TempFileHelper.getTempFile(getActivity(), TEMP_CAMERA_FILE).getAbsolutePath();
            if (useCompression) {
                // Compression runs in doInBackground off the main thread, and onPostExecute runs
                // back on the main thread, where sendMessage updates the adapter.
                new AsyncTask() {
                    @Override
                    protected Object doInBackground(Object[] params) {
                        return compressCameraImage((String[])params);
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        sendCameraImage((String) o);
                    }

                    // Decodes a scaled bitmap, rotates it by the photo's recorded degree when that
                    // is non-zero, deletes the original and writes the result to a new temp file.
                    // On an exception the method returns whatever path holds at that moment, so a
                    // failure before saving sends the original capture.
                    protected String compressCameraImage(String... params) {
                        String path = params[0];
                        try {
                            Bitmap bitmap = BitmapUtils2.decodeScaledBitmap(path);
                            int orientation = PhotoUtils.readPictureDegree(path);
                            if (orientation != 0) {
                                bitmap = PhotoUtils.rotateBitmap(bitmap, orientation);
                            }
                            FileUtils.deleteFile(path);
                            path = BitmapUtils2.saveBitmapToTempFile(getActivity(), bitmap);
                            bitmap.recycle();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return path;
                    }

                    // Sent with needDelete true, so after a successful upload the locally created
                    // image file is deleted.
                    protected void sendCameraImage(String path) {
                        super.onPostExecute(path);
                        Logger.debug("IMAGE_FROM_CAMERA " + path);
                        imagePath = path;
                        sendMessage(buildMessage(CATEGORY_IMAGE, imagePath, -1), true, false);
                    }
                }.execute(new String[]{localPath});
            } else {
                // Without compression the raw capture is sent as is, also with needDelete true.
                imagePath = localPath;
                sendMessage(buildMessage(CATEGORY_IMAGE, imagePath, -1), true, false);
            }

        } else if (requestCode == REQUEST_GALLERY && resultCode == Activity.RESULT_OK) {
            ArrayList<String> paths = data.getStringArrayListExtra("DATA_GALLERY_MULTIPLE_PICK");
            for (String path : paths) {
                sendMessage(buildMessage(CATEGORY_IMAGE, path.replace("file://", ""), -1), false, false);
            }
        }
    }

    /**
     * The viewer opens on clickPosition within the image-only list, with selection off and its
     * action labelled close.
     */
    private void openImageViewer(ArrayList<String> images, int clickPosition) {
        Intent intent = new Intent(getActivity(), GalleryImageActivity.class);
        intent.putExtra("position", clickPosition);
        intent.putStringArrayListExtra("images", images);
        intent.putExtra("isSelected", false);
        intent.putExtra("actionName", "关闭");
        startActivity(intent);
    }

    /**
     * Listens for pushed customer-service messages broadcast under this action; the action is
     * checked again inside onReceive before the message is handled.
     */
    private void registerMessageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dormelia.jindashi.action.customer.service");
        messageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Logger.debug(TAG, "onReceive action=" + intent.getAction() + ",message=" + intent.getStringExtra("message"));
                if ("com.dormelia.jindashi.action.customer.service".equals(intent.getAction())) {
                    // Receiving a message while the screen is open counts it as read.
                    imConnection.clearUnreadStatus();
                    final ChatMessage message = imConnection.parseChatMessage(intent.getStringExtra("message"));
                    // Incoming messages are already delivered, so they are marked status 1 and
                    // never show a sending or failed state.
                    message.setStatus(1);
                    if (CATEGORY_TEXT.equals(message.getCategory())) {
                        message.setSpannable(FaceUtils.toSpannable(context, message.content));
                    }
                    if (CATEGORY_VOICE.equals(message.getCategory())) {
                        // Voice clips are downloaded first; once the download reports the clip
                        // length, voice_time is filled in and the list is redrawn.
                        voicePlayer.download(message.getContent(), new VoiceRecorder.DownloadCallback() {
                            @Override
                            public void onFailed() {

                            }

                            @Override
                            public void onDownloaded(int time) {
                                message.setVoice_time(String.valueOf(time));
                                chatAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                    // Relies on ChatMessage equality to skip a message already in the list, for
                    // example one delivered twice. A new message is appended and the list scrolls
                    // to it.
                    if (!chatAdapter.getMessages().contains(message)) {
                        chatAdapter.appendMessage(message);
                        chatList.smoothScrollToPosition(Math.max(0, chatAdapter.getItemCount() - 1));
                    } else {
                        Logger.debug(TAG, "onReceive repetition=" + message.getId());
                    }
                }

            }
        };
        // Registered on the activity, so it outlives view recreation unless onDestroyView
        // unregisters it; register and unregister must stay paired.
        getActivity().registerReceiver(messageReceiver, filter);
    }

    /**
     * Builds an outgoing message with status 0 and local true; category-specific fields are filled
     * in after the common ones.
     */
    private ChatMessage buildMessage(String category, String content, int voiceLength) {
        Logger.debug("content=" + content + ",length=" + content.length() + "," + content.trim().length());
        ChatMessage message = new ChatMessage();
        // The id adds a random 0 to 9999 to the current millisecond count as numbers and only then
        // turns the sum into a string. For a clock of 1000 and a draw of 42 the id is "1042".
        message.setId(System.currentTimeMillis() + new Random().nextInt(10000) + "");
        message.setUid(userSession.getUserId() + "");
        message.setService_uid("");
        message.setFrom("1");
        message.setCategory(category);
        message.setContent(content);
        message.setCreate_time(TimeUtils.getCurrentTime());
        message.setHead_portrait(userSession.isLoggedIn() ? userSession.getUser().getHeadImgUrl() : "http://cdn.example/user_info/baracktocat.jpg");
        message.setNickname(userSession.getNickName());
        message.setStatus(0);
        message.setLocal(true);
        message.setDevice("1");
        if (CATEGORY_TEXT.equals(category)) {
            // Digits are masked before the spannable is built, so the bubble and the sent content
            // both show the masked text.
            message.setContent(maskLongDigits(message.getContent()));
            message.setSpannable(FaceUtils.toSpannable(getContext(), message.content));
        } else if (CATEGORY_IMAGE.equals(category) && !content.startsWith("http")) {

            // inJustDecodeBounds reads only the image size without loading its pixels. If the file
            // cannot be decoded, BitmapFactory leaves outWidth and outHeight at -1.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(content, options);
            int w = options.outWidth;
            int h = options.outHeight;

            message.setWidth(w);
            message.setHeight(h);
        } else if (CATEGORY_VOICE.equals(category)) {
            // voiceLength is stored as text; callers pass -1 for other categories, but it is only
            // stored for voice.
            message.setVoice_time(voiceLength + "");
        }
        return message;
    }


    /**
     * Fetches one page of history for the current custom service. lastId "0" means the first page,
     * and any other value is the id of the oldest message already shown.
     */
    private void loadMessages(final String lastId, final String pageSize) {
        String token = userSession.getToken();
        if (userSession.getCustomService() != null) {
            String uid = userSession.getCustomService().getUid();
            // Only the first page shows the blocking loading dialog; older pages rely on the
            // refresh spinner.
            if ("0".equals(lastId)) {
                showLoadingDialog();
            }
            // Jumps to the end of the current list before the request starts.
            chatList.scrollToPosition(chatAdapter.getItemCount());
            CustomerChatApi apiService = new RetrofitProxy().createWithBaseUrl(CustomerChatApi.class, CrmUrls.getCrmBaseUrl());
            addSubscription(apiService.getChatHistory(token, uid, lastId, pageSize)
                    .subscribe(new Subscriber<WebGsonResult<List<ChatMessage>>>() {
                        @Override
                        public void onCompleted() {
                            Log.d(TAG, "getHisroryMessage onCompleted ");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.error(TAG, "getHisroryMessage onError e:" + e);
                            if (getActivity() != null) {
                                refreshLayout.setRefreshing(false);
                                if ("0".equals(lastId)) {
                                    dismissLoading();
                                }
                                showToast(R.string.network_error);
                            }

                        }

                        @Override
                        public void onNext(WebGsonResult<List<ChatMessage>> listWebGsonResult) {
                            int code = listWebGsonResult.getCode();
                            Log.d(TAG, "getHisroryMessage onSuccess listWebGsonResult:" + listWebGsonResult + "code:" + code);
                            if (getActivity() != null) {
                                String msg = listWebGsonResult.getMessage();
                                // The message carries the id of the oldest message still to be shown
                                int msgId = Integer.MIN_VALUE;
                                // msgId stays Integer.MIN_VALUE when the message is empty or not
                                // all digits, so no id can be at or below it and the loop keeps
                                // every message.
                                if(!TextUtils.isEmpty(msg) && TextUtils.isDigitsOnly(msg)){
                                    msgId = Integer.parseInt(msg);
                                }
                                // Code 1 is success; any other code ends the spinner and dialog
                                // and shows the server message, or a network error when there is
                                // none.
                                if (code == 1) {
                                    List<ChatMessage> list = listWebGsonResult.getResult();
                                    refreshLayout.setRefreshing(false);
                                    if ("0".equals(lastId)) {
                                        dismissLoading();
                                    }
                                    imConnection.clearUnreadStatus();
                                    List<ChatMessage> historyList = new ArrayList<>();
                                    // Walks the response until the first id at or below msgId,
                                    // marks the history as exhausted and drops that message and
                                    // the rest. Example: ids 30, 29, 28 with message "28" keep 30
                                    // and 29 and set noMoreHistory. Every message id must parse as
                                    // an int here.
                                    for (int i = 0; i < list.size(); i++) {
                                        final ChatMessage message = list.get(i);
                                        if(Integer.parseInt(message.getId()) <= msgId){
                                            noMoreHistory = true;
                                            break;
                                        }else{
                                            message.setStatus(1);
                                            if (CATEGORY_TEXT.equals(message.getCategory())) {
                                                message.setSpannable(FaceUtils.toSpannable(getContext(), message.content));
                                            }
                                            // Own messages (from 1) take the current user's
                                            // avatar, or null when logged out; others take the
                                            // custom service's avatar when a token and service
                                            // exist.
                                            if ("1".equals(message.getFrom())) {
                                                String headPortrait = userSession.isLoggedIn() ? userSession.getUser().getHeadImgUrl() : null;
                                                message.setHead_portrait(headPortrait);
                                            } else if (userSession.getToken() != null && userSession.getCustomService() != null) {
                                                message.setHead_portrait(userSession.getCustomService().getHead_portrait());
                                            }
                                            // Voice clips in history are downloaded in advance;
                                            // both callbacks are empty, so the result does not
                                            // change the list.
                                            if (CATEGORY_VOICE.equals(message.getCategory())) {
                                                voicePlayer.download(message.getContent(), new VoiceRecorder.DownloadCallback() {
                                                    @Override
                                                    public void onFailed() {

                                                    }

                                                    @Override
                                                    public void onDownloaded(int time) {
                                                    }
                                                });
                                            }
                                            historyList.add(message);
                                        }
                                    }
                                    // The kept messages are reversed before being put in front, so
                                    // the order on screen is the reverse of the response order.
                                    Collections.reverse(historyList);
                                    // The first page replaces the list instead of stacking on
                                    // earlier messages, for example after a reconnect.
                                    if ("0".equals(lastId)) {
                                        chatAdapter.clearMessages();
                                    }
                                    // The message that was on top before this page is flagged as a
                                    // page top, marking where the newly loaded page ends.
                                    if (chatAdapter.getItemCount() > 0) {
                                        chatAdapter.getMessages().get(0).setPageTop(true);
                                    }
                                    chatAdapter.prependMessages(historyList);
                                    if ("0".equals(lastId)) {
                                        Logger.debug("setSelection " + (chatAdapter.getItemCount() - 1));
                                        chatList.smoothScrollToPosition(Math.max(0, chatAdapter.getItemCount() - 1));
                                    } else {
                                        Logger.debug("setSelection " + historyList.size());
                                        // After n older messages are put in front, position n is
                                        // the message that was on top before, so the view stays
                                        // near where the user was reading.
                                        chatList.smoothScrollToPosition(Math.max(0, historyList.size()));
                                    }
                                } else {
                                    refreshLayout.setRefreshing(false);
                                    if ("0".equals(lastId)) {
                                        dismissLoading();
                                    }
                                    showToast(TextUtils.isEmpty(msg) ? getString(R.string.network_error) : msg);
                                }
                            }
                        }
                    }));
        } else {
            // Without a custom service no request is made; the user only sees a retry toast.
            showToast("获取客服失败请重试!");
        }
    }

    /**
     * needDelete removes a local image after a successful upload; skipAppend is true for retries
     * of a message already in the list.
     */
    private void sendMessage(final ChatMessage message, final boolean needDelete, boolean skipAppend) {
        // Text that is empty or only whitespace after trimming is refused before anything is
        // appended.
        if (CATEGORY_TEXT.equals(message.getCategory()) && (message.getContent() == null || TextUtils.isEmpty(message.getContent().trim()))) {
            showToast("发送内容不能为空!");
            return;
        }
        Logger.debug("getToken=" + userSession.getToken() + ",getRongUser=" + userSession.getRongUser() + ",isConnected=" + imConnection.isConnected());
        // Sending needs a token, a RongUser and its custom service. Without them the message is
        // neither appended nor sent, and a failure toast is shown.
        if (userSession.getToken() != null && userSession.getRongUser() != null && userSession.getRongUser().getCustom_service() != null) {
            String token = userSession.getToken();
            String uid = userSession.getRongUser().getCustom_service().getUid();
            message.setService_uid(uid);
            // The message shows in the list at once with status 0 and is updated in place as the
            // send goes on.
            if (!skipAppend) {
                chatAdapter.appendMessage(message);
                chatList.smoothScrollToPosition(Math.max(0, chatAdapter.getItemCount() - 1));
            }
            // Text goes straight over IM; images and voice are uploaded first, and only the
            // returned server content is sent over IM.
            if (CATEGORY_TEXT.equals(message.getCategory())) {
                sendViaIm(message);
            } else {
                message.setStatus(0);
                chatAdapter.notifyDataSetChanged();
                try {
                    //图片压缩
                    String path = message.getContent();
                    File file = new File(path);
                    // Files above 500 KB (integer KB) are re-encoded as a scaled bitmap. Example:
                    // 600000 bytes gives 585, above 500, so content is switched to the smaller
                    // temp file; any exception leaves content unchanged.
                    if (file.exists() && file.length() / 1024 > 500) {
                        Logger.error(TAG, "原图片大小--->" + file.length() / 1024 + "kb");
                        Bitmap bitmap = BitmapUtils2.decodeScaledBitmap(path);
                        String compressPath = BitmapUtils2.saveBitmapToTempFile(getActivity(), bitmap);
                        if (!TextUtils.isEmpty(compressPath)) {
                            Logger.error(TAG, "图片压缩成功--->" + new File(compressPath).length() / 1024 + "kb");
                            message.setContent(compressPath);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The file goes in the multipart field "fname", with token, service uid, the
                // literal "1" and the category as text parts.
                File file = new File(message.getContent());
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                MultipartBody.Part body = MultipartBody.Part.createFormData("fname", file.getName(), requestFile);
                String baseUrl = CrmUrls.getCrmBaseUrl();
                // Voice and images go to different upload paths, and the full URL is passed as the
                // last argument of the call.
                String urlString = CATEGORY_VOICE.equals(message.getCategory()) ? "/kf/chat/upload" : "/kf/chat/chatWithPic";
                baseUrl += urlString;
                CustomerChatApi apiService = new RetrofitProxy().createWithBaseUrl(CustomerChatApi.class, ApiUrls.getApiBaseUrl());
                addSubscription(apiService.uploadChatFileRaw(RequestBody.create(MediaType.parse("multipart/form-data"),
                        token),
                        RequestBody.create(MediaType.parse("multipart/form-data"),
                                uid), RequestBody.create(MediaType.parse("multipart/form-data"), "1"),
                        RequestBody.create(MediaType.parse("multipart/form-data"), message.getCategory()), body, baseUrl)
                        .subscribe(new Subscriber<ResponseBody>() {
                            @Override
                            public void onCompleted() {
                                Logger.info(TAG, "uploadMessage onCompleted");
                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.error(TAG, "uploadMessage onError e:" + e);
                                // A transport error marks the message failed, which lets the user
                                // tap it to retry, and reports it with code -10001.
                                message.setStatus(-1);
                                chatAdapter.notifyDataSetChanged();

                                reportErrorLog(StatisticEventCodes.formatReport("ERROR_SERVICE_API_UPLOAD", "-10001", DeviceInfo.getNetworkType(getActivity()), DeviceInfo.isConnection(getActivity()) + "", userSession.getUserId(), message.toString()));
                            }

                            @Override
                            public void onNext(ResponseBody responseBody) {
                                try {
                                    JSONObject json = new JSONObject(responseBody.string());
                                    Logger.debug(TAG, "返回结果：" + json.toString());
                                    if (getActivity() != null) {
                                        int code = json.getInt("code");
                                        // On code 1 the result field holds the server content for
                                        // the file, which replaces the local path in the message.
                                        if (code == 1) {
                                            String content = json.get("result").toString();
                                            // Only callers that created the image file pass
                                            // needDelete true, so gallery picks stay on disk.
                                            if (CATEGORY_IMAGE.equals(message.getCategory()) && needDelete) {
                                                FileUtils.deleteFile(message.getContent());
                                            } else if (CATEGORY_VOICE.equals(message.getCategory())) {
                                                // The remote content and the local recording path go
                                                // to renameToCache before content is overwritten,
                                                // while the local path is still available.
                                                voicePlayer.renameToCache(content, message.getContent());

                                            }
                                            message.setContent(content);
                                            Logger.info(TAG, "item content" + message.getContent());
                                            // Upload success is only the first step; the message
                                            // stays status 0 until the IM send confirms it.
                                            sendViaIm(message);
                                        } else {
                                            message.setStatus(-1);
                                            chatAdapter.notifyDataSetChanged();
                                            // Only code -1 shows the server message to the user;
                                            // other failure codes just mark the message failed and
                                            // are reported.
                                            if ("-1".equals(code + "")) {
                                                String msg = json.get("message").toString();
                                                showToast(TextUtils.isEmpty(msg) ? getString(R.string.request_fail) : msg);
                                            }
                                            reportErrorLog(StatisticEventCodes.formatReport("ERROR_SERVICE_API_UPLOAD", code + "", DeviceInfo.getNetworkType(getActivity()), DeviceInfo.isConnection(getActivity()) + "", userSession.getUserId(), message.toString()));
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }));
            }

            // Collapses the panel area after each send and hides the keyboard if the fragment is
            // still attached.
            if (expandLayout.getVisibility() == View.VISIBLE) {
                expandLayout.setVisibility(View.GONE);
            }
            if (getActivity() != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(inputText.getWindowToken(), 0);

            }
        } else {
            showToast("发送失败请重试!");
        }
    }

    /**
     * Sends over the IM channel. Success marks the message sent and notifies the host activity; a
     * failure falls back to the API or marks the message failed, depending on canRetry.
     */
    private void sendViaIm(final ChatMessage message) {
        imConnection.sendMessage(message, new CustomerImClient.SendMessageListener() {
            @Override
            public void onSuccess2(String o) {
                Logger.info(TAG, "sendMessage onSuccess " + o);
                if (getActivity() != null) {
                    message.setStatus(1);
                    ((CustomerChatActivity) getActivity()).onMessageSent();
                    chatAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError2(String errorCode) {
                Logger.error(TAG, "sendMessage onError " + errorCode);
                if (getActivity() != null) {
                    // Fall back to the HTTP API when the IM channel fails
                    if (canRetry) {
                        sendByApi(message);
                    } else {
                        // Without the fallback the message is marked failed and the IM error code
                        // is reported.
                        message.setStatus(-1);
                        chatAdapter.notifyDataSetChanged();
                        reportErrorLog(StatisticEventCodes.formatReport("ERROR_SERVICE_IM_SEND", errorCode, DeviceInfo.getNetworkType(getActivity()), DeviceInfo.isConnection(getActivity()) + "", userSession.getUserId(), message.toString()));
                    }
                }
            }
        });
    }

    /**
     * Sends the message fields as plain form values through the chat API, with the same literal
     * "1" that the upload call uses; status returns to 0 while it runs.
     */
    private void sendByApi(final ChatMessage message) {
        String token = userSession.getToken();
        String uid = userSession.getCustomService().getUid();
        if (getActivity() != null) {
            message.setStatus(0);
            chatAdapter.notifyDataSetChanged();
        }
        CustomerChatApi apiService = new RetrofitProxy().createWithBaseUrl(CustomerChatApi.class, CrmUrls.getCrmBaseUrl());
        addSubscription(apiService.sendChatMessage(token, uid, "1",
                message.getCategory(), message.getContent(), message.getVoice_time())
                .subscribe(new Subscriber<WebGsonResult<SendResult>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(TAG, e + "");
                        // A transport error marks the message failed and reports it with code
                        // -10001, matching the upload path.
                        message.setStatus(-1);
                        chatAdapter.notifyDataSetChanged();
                        reportErrorLog(StatisticEventCodes.formatReport("ERROR_SERVICE_API_SEND", "-10001", DeviceInfo.getNetworkType(getActivity()), DeviceInfo.isConnection(getActivity()) + "", userSession.getUserId(), message.toString()));
                    }

                    @Override
                    public void onNext(WebGsonResult<SendResult> listWebGsonResult) {
                        handleSendResult(listWebGsonResult);
                    }


                    // On code 1 the server's message id and content replace the local ones and the
                    // status becomes 1.
                    public void handleSendResult(WebGsonResult<SendResult> listWebGsonResult) {
                        int code = listWebGsonResult.getCode();
                        Log.d(TAG, "sendResultWebGsonResult:" + listWebGsonResult + "code:" + code);
                        if (getActivity() != null) {

                            if (code == 1) {
                                SendResult result = listWebGsonResult.getResult();
                                message.setId(result.getMsg_id() + "");
                                message.setStatus(1);
                                message.setContent(result.getContent());
                                if (CATEGORY_IMAGE.equals(message.getCategory())) {
                                    FileUtils.deleteFile(message.getContent());
                                } else if (CATEGORY_VOICE.equals(message.getCategory())) {
                                    voicePlayer.renameToCache(result.getContent(), message.getContent());
                                } else {
                                    chatAdapter.notifyDataSetChanged();
                                }
                                chatAdapter.notifyDataSetChanged();
                            } else {
                                // Only code -1 shows a toast; every failure marks the message -1
                                // and is reported with its code.
                                String msg = listWebGsonResult.getMessage();
                                message.setStatus(-1);
                                chatAdapter.notifyDataSetChanged();
                                if ("-1".equals(code + "")) {
                                    showToast(TextUtils.isEmpty(msg) ? getString(R.string.request_fail) : msg);
                                }
                                reportErrorLog(StatisticEventCodes.formatReport("ERROR_SERVICE_API_SEND", code + "", DeviceInfo.getNetworkType(getActivity()), DeviceInfo.isConnection(getActivity()) + "", userSession.getUserId(), message.toString()));
                            }
                        }
                    }
                }));
    }

    /**
     * Asks the server to wipe this conversation, and only when the list holds at least one
     * message. The local list is cleared only after the server answers with code 1.
     */
    protected void clearHistory() {
        if (chatAdapter != null && chatAdapter.getMessages().size() > 0) {
            String token = userSession.getToken();
            String uid = userSession.getRongUser().getCustom_service().getUid();
            CustomerChatApi apiService = new RetrofitProxy().createWithBaseUrl(CustomerChatApi.class, CrmUrls.getCrmBaseUrl());
            addSubscription(apiService.swipeChat(token, uid)
                    .subscribe(new Subscriber<WebGsonResult<Object>>() {
                        @Override
                        public void onCompleted() {
                            Logger.info(TAG, "clearHistory onCompleted");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.error(TAG, "clearHistory onError e" + e);
                            if (getActivity() != null)
                                showToast(R.string.network_error);

                        }

                        @Override
                        public void onNext(WebGsonResult<Object> objectWebGsonResult) {
                            int code = objectWebGsonResult.getCode();
                            Logger.info(TAG, "clearHistory onSuccess objectWebGsonResult" + objectWebGsonResult + "code:" + code);
                            if (getActivity() != null) {
                                if (code == 1) {
                                    chatAdapter.clearMessages();
                                    chatAdapter.notifyDataSetChanged();
                                } else {
                                    String msg = objectWebGsonResult.getMessage();
                                    showToast(TextUtils.isEmpty(msg) ? getString(R.string.request_fail) : msg);

                                }
                            }
                        }
                    }));
        }
    }

    /**
     * Sends an error report with the app version and OS; the response is only logged and never
     * shown, so a report that fails has no visible effect.
     */
    private void reportErrorLog(String message) {
        Log.d(TAG, "sendFailChatLog error:" + message);
        CustomerChatApi apiService = new RetrofitProxy().createWithBaseUrl(CustomerChatApi.class, CrmUrls.getCrmBaseUrl());
        addSubscription(apiService.uploadChatLog(message, DeviceInfo.getAppVersion(getActivity()), DeviceInfo.getOS())
                .subscribe(new Subscriber<WebGsonResult<Object>>() {
                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "chatLog onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(TAG, "chatLog onError");
                    }

                    @Override
                    public void onNext(WebGsonResult<Object> listWebGsonResult) {
                        Log.d(TAG, "chatLog onNext");

                    }
                }));
    }

    /**
     * Masks every run of seven or more digits, keeping only its first and last three digits.
     */
    private String maskLongDigits(String content) {
        // The outer check skips the buffer work when no such run exists. Example: 13812345678 has
        // 11 digits, so 11 - 6 = 5 stars go in the middle, giving 138*****678; a run of exactly 7
        // digits gets a single star.
        if (Pattern.compile(".*\\d{7,}.*").matcher(content).matches()) {
            StringBuffer sb = new StringBuffer();
            Pattern p = Pattern.compile("\\d{7,}");
            Matcher m = p.matcher(content);
            while (m.find()) {
                String symbols = "";
                for (int i = 6; i < m.group().length(); i++) {
                    symbols = symbols + "*";
                }
                // The replacement holds only digits and asterisks, so appendReplacement finds no
                // group references in it.
                m.appendReplacement(sb, m.group().substring(0, 3) + symbols + m.group().substring(m.group().length() - 3, m.group().length()));
            }
            m.appendTail(sb);
            return sb.toString();
        }
        return content;
    }


    /**
     * Back first closes the panel area and reports the press as handled; with no panel open it
     * returns false so the host can handle it.
     */
    @Override
    public boolean onBackPressed() {
        if (expandLayout.getVisibility() == View.VISIBLE) {
            expandLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Releases the recorder, drops the connect listener and unregisters the receiver before the
     * view goes away, so later callbacks do not reach a fragment without views.
     */
    @Override
    public void onDestroyView() {
        voicePlayer.release();
        imConnection.removeConnectListener(this);
        getActivity().unregisterReceiver(messageReceiver);
        super.onDestroyView();
    }

    /**
     * Shows the stored dialog again when it exists but is hidden. When it is missing or already
     * showing, a new dialog is created with the message and kept in the field.
     */
    @Override
    public void showLoading(String msg) {
        if (getActivity() != null) {
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            } else {
                loadingDialog = LoadingDialog.showLoading(getActivity(), msg);
            }
        }
    }

    /**
     * Same reuse rule as showLoading, but the dialog has no message.
     */
    public void showLoadingDialog() {
        if (getActivity() != null) {
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            } else {
                loadingDialog = LoadingDialog.showLoading(getActivity());
            }
        }
    }

    /**
     * Only dismisses a dialog that is currently showing and while the fragment is attached.
     */
    @Override
    public void dismissLoading() {
        if (getActivity() != null && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    /**
     * The page start and end calls pair with onPause, so each visible period is counted as one
     * page view.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    /**
     * Uses the id of the first message on screen as the cursor for the next older page. With an
     * empty list or no more history it only stops the spinner.
     */
    @Override
    public void onRefresh() {
        if(chatAdapter.getItemCount() > 0 && !noMoreHistory){
            loadMessages(chatAdapter.getMessages().get(0).getId()+"", "10");
        }else{
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Only the first permission is checked, matching checkPermission, which asks for one at a
     * time; a denial shows the same toast for every feature.
     */
    @Override
    public void onPermissionResult(boolean result, String... permissions) {
        if (result) {
            if (permissions[0].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                openGallery();
            } else if (permissions[0].equals(Manifest.permission.CAMERA)) {
                openCamera();
            } else if (permissions[0].equals(Manifest.permission.RECORD_AUDIO)) {
                voiceButton.setEnableLongPressed(true);
            }

        } else {
            showToast("您没有授权,无法使用此功能!");
        }
    }
}
