/*
 * A payment dialog for tipping in a room. The user picks a reward amount, either one of three
 * preset tiles or a custom amount typed into a field, and picks a teacher from a gallery.
 * Submitting signs the order fields with MD5 and posts them through a Retrofit and Rx call. The
 * Base64 body of the response is decoded and passed to the Alipay SDK on a background task. The
 * dialog then shows a toast for the result and dismisses itself. `selectedReward` and
 * `selectedTeacher` are shared state: view listeners set them and the submit handler checks both
 * before ordering. `FragmentFactory` builds instances carrying the `roomId` argument.
 */
package com.raltarel.room.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alrevel.common.api.CommonApi;
import com.alrevel.common.config.ApiUrls;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.alrevel.common.utils.Base64Coder;
import com.alrevel.common.utils.Logger;
import com.raltarel.common.account.AccountManager;
import com.raltarel.core.base.BaseDialogFragment;
import com.raltarel.mine.view.LoadingDialog;
import com.raltarel.room.adapter.RoomTeacherAdapter;
import com.raltarel.room.model.PayResult;
import com.raltarel.room.model.Reward;
import com.raltarel.home.model.RoomTeacher;
import com.raltarel.room.view.PromptView;
import com.dormelia.jindashi.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.List;

import com.talranix.utils.Md5Hasher;

import okhttp3.ResponseBody;

import rx.Subscriber;

public class RoomPayFragment extends BaseDialogFragment {
    /**
     * Stays null unless the arguments bundle holds "roomId"; it is passed unchanged into the
     * signed order string and order parameters.
     */
    private String roomId = null;

    private TextView teacherText;
    private TextView firstPriceText;
    private TextView secondPriceText;
    private TextView thirdPriceText;
    private EditText otherPriceInput;
    private ImageView closeButton;
    private Gallery teacherGallery;
    private RoomTeacherAdapter teacherAdapter;
    /**
     * Null until a preset tile is clicked or text is entered in the custom field; submit refuses
     * to order while it is null.
     */
    private Reward selectedReward;
    private RoomTeacher selectedTeacher;
    private View submitButton;
    private AccountManager userManager;
    /**
     * Index i here lines up with index i of the rewards list in showRewards and with the index
     * argument of selectPrice.
     */
    private TextView[] priceTexts;
    /**
     * Set by FragmentFactory.create to the factory that built this instance.
     */
    FragmentFactory factory;
    private PromptView promptView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userManager = AccountManager.getInstance(getActivity());
        if (getArguments() != null) {
            roomId = getArguments().getString("roomId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_room_pay, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews(getView());
        // Order matters: initListeners dereferences the views that initViews looks up, so swapping
        // these calls would throw a NullPointerException.
        initListeners(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The width is 300 density-independent pixels converted to pixels, e.g. density 2.0
            // gives 600 px; the height wraps the content.
            dialog.getWindow().setLayout((int) (300 * dm.density), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void initViews(View rootView) {
        promptView = (PromptView) rootView.findViewById(R.id.room_pay_promptview);
        teacherGallery = (Gallery) rootView.findViewById(R.id.room_pay_listview);
        closeButton = (ImageView) rootView.findViewById(R.id.room_pay_close);
        teacherText = (TextView) rootView.findViewById(R.id.room_pay_teacher);
        firstPriceText = (TextView) rootView.findViewById(R.id.room_pay_first_price);
        secondPriceText = (TextView) rootView.findViewById(R.id.room_pay_second_price);
        thirdPriceText = (TextView) rootView.findViewById(R.id.room_pay_third_price);
        otherPriceInput = (EditText) rootView.findViewById(R.id.room_pay_other_price);
        submitButton = rootView.findViewById(R.id.room_pay_submit);
        priceTexts = new TextView[]{firstPriceText, secondPriceText, thirdPriceText};
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        // Only highlights the first tile; selectedReward stays null until a tile is clicked or the
        // custom text changes.
        selectPrice(0);

        otherPriceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit of the custom field first clears every tile highlight, since
                // selectPrice(-1) matches no index.
                selectPrice(-1);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    // A custom amount reuses the Reward stored in the field's tag (rewards.get(3)
                    // from showRewards) and overwrites its price with the raw typed text. If no
                    // tag was set, selectedReward becomes null and submit refuses.
                    selectedReward = (Reward) otherPriceInput.getTag();
                    if (selectedReward != null) {
                        selectedReward.setPrice(editable.toString());
                    }
                    MobclickAgent.onEvent(getActivity(), "010422");
                } else {
                    // Emptying the field falls back to the first tile's Reward and re-highlights
                    // that tile.
                    selectedReward = (Reward) firstPriceText.getTag();
                    selectPrice(0);
                }
            }
        });

        otherPriceInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Gaining focus only clears highlights; selectedReward keeps whatever it held.
                if (b) {
                    firstPriceText.setSelected(false);
                    secondPriceText.setSelected(false);
                    thirdPriceText.setSelected(false);
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                MobclickAgent.onEvent(getActivity(), "010424");
                // Dismissing with state loss allowed avoids an exception when the host state is
                // already saved.
                dismissAllowingStateLoss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The amount is validated before the teacher, so with neither chosen only the
                // amount prompt is shown.
                if (selectedReward == null) {
                    showToast("请选择或输入一个金额");
                } else if (selectedTeacher == null) {
                    showToast("请选择一个老师");
                } else {
                    submitReward(roomId, userManager.getUserId(), selectedReward, selectedTeacher);
                    MobclickAgent.onEvent(getActivity(), "010423");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        teacherAdapter = new RoomTeacherAdapter(getContext());
        teacherGallery.setAdapter(teacherAdapter);
        teacherGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NBSActionInstrumentation.onItemClickEnter(view, i, this);
                // The gallery item becomes the selected teacher, and the adapter is told its uid
                // so it can mark that item.
                selectedTeacher = (RoomTeacher) adapterView.getItemAtPosition(i);
                teacherAdapter.setSelectedUid(selectedTeacher.getUid());
                teacherGallery.setSelection(i);
                showTeacher(selectedTeacher);
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadRoomData(roomId);
    }

    private void showTeacher(RoomTeacher teacher) {
        teacherText.setText("打赏" + teacher.getUser_nicename() + "老师");
        MobclickAgent.onEvent(getActivity(), "010421");
    }

    private void showTeachers(List<RoomTeacher> teacherList) {
        // Clearing before adding replaces the list rather than appending.
        teacherAdapter.clear();
        teacherAdapter.addAll(teacherList);
        if (teacherList != null && teacherList.size() > 0) {
            // The first teacher is preselected so submit works without a tap. With an empty or
            // null list, selectedTeacher keeps its previous value.
            selectedTeacher = teacherList.get(0);
            teacherAdapter.setSelectedUid(selectedTeacher.getUid());
            teacherGallery.setSelection(0);
        }
        promptView.hidePrompt();
    }

    private void showRewards(List<Reward> rewards) {
        // The rewards list must hold at least four items: 0 to 2 fill the tiles and 3 backs the
        // custom field. A shorter list makes get throw IndexOutOfBoundsException.
        for (int i = 0; i < priceTexts.length; i++) {
            // The final copy lets each click listener capture its own tile index.
            final int index = i;
            Reward reward = rewards.get(i);
            priceTexts[i].setText(reward.getName());
            priceTexts[i].setTag(reward);
            priceTexts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    v.setSelected(true);
                    selectedReward = (Reward) v.getTag();
                    selectPrice(index);
                    MobclickAgent.onEvent(getActivity(), "010422");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        }
        otherPriceInput.setTag(rewards.get(3));

    }

    /**
     * Any index outside 0 to 2, such as -1, deselects all tiles. Each call also logs an analytics
     * event.
     */
    private void selectPrice(int index) {
        for (int i = 0; i < priceTexts.length; i++) {
            if (index == i) {
                priceTexts[i].setSelected(true);
            } else {
                priceTexts[i].setSelected(false);
            }
        }
        MobclickAgent.onEvent(getActivity(), "010421");
    }

    private void pay2(String response) {
        //decodeBase64
        byte[] bytes = Base64Coder.decode(response);
        // The response body is Base64 text; the decoded bytes, read with the platform default
        // charset, form the order string handed to the SDK.
        String bytesString = new String(bytes);

        AsyncTask<String, String, String> payTasks = new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                // PayTask.pay blocks until the payment flow ends, so it runs in doInBackground off
                // the main thread.
                return doPay(params);
            }

            @Override
            protected void onPostExecute(String s) {
                handlePayResult(s);
            }

            protected String doPay(String... params) {
                PayTask alipay = new PayTask(getActivity());
                String result = alipay.pay(params[0], true);
                return result;
            }

            protected void handlePayResult(String rawResult) {
                // This runs on the main thread because onPostExecute calls it, so the toasts and
                // the dismiss are safe to issue here.
                super.onPostExecute(rawResult);

                Logger.log("toPay:" + rawResult);
                PayResult payResult = new PayResult(rawResult);

                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    showToast("支付成功!");
                    MobclickAgent.onEvent(getActivity(), "010427");
                } else {
                    // Status 8000 is shown as awaiting confirmation and 6001 as cancelled; every
                    // other status, including a null one, is shown as failure.
                    if (TextUtils.equals(resultStatus, "8000")) {
                        showToast("支付结果确认中.");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        showToast("支付取消");
                        MobclickAgent.onEvent(getActivity(), "010428");
                    } else {
                        showToast("支付失败");
                    }
                }
                // The dialog closes whatever the outcome.
                dismissAllowingStateLoss();
            }
        };
        payTasks.execute(bytesString);

    }

    /**
     * create puts roomId into an arguments bundle and builds the fragment with
     * Fragment.instantiate, so onCreate can read the id back from getArguments.
     */
    public static class FragmentFactory {
        public Context context;

        public RoomPayFragment create(String roomId) {
            Bundle args = new Bundle();
            args.putString("roomId", roomId);
            // Any Context works here; it is kept in the public field for later create calls.
            RoomPayFragment roomPayFragment = (RoomPayFragment) Fragment.instantiate(context,
                    RoomPayFragment.class.getName(), args);
            roomPayFragment.factory = asFactory();
            return roomPayFragment;
        }

        public FragmentFactory(Context context) {
            this.context = context;
        }

        public FragmentFactory asFactory() {
            return this;
        }


    }

    private void submitReward(String roomId, String userId, Reward reward, RoomTeacher teacher) {
        String good_id = reward.getId();
        String teacher_id = teacher.getUid();
        // The timestamp is Unix seconds minus 30, e.g. 1000500 ms gives 1000 - 30 = 970.
        String time = String.valueOf((System.currentTimeMillis() / 1000 - 30));
        String pay_type = "alipay";
        String platform = "android";
        String price = reward.getPrice();
        // The keys appear in alphabetical order, joined with "&". pay_channel is fixed to "vhall",
        // and the trailing salt is appended straight after the user_id value with no separator.
        // The sign covers exactly these values, so any change to the fields passed to
        // buildOrderParams must be mirrored here.
        String code = "good_id=" + good_id +
                "&pay_channel=vhall&pay_type=" + pay_type + "&platform=" + platform + "&price=" + price + "&room_id=" + roomId +
                "&teacher_id=" + teacher_id + "&time=" + time + "&user_id=" + userId + "YOUR_SIGN_SALT";
        // The MD5 input is the platform-default byte encoding of the whole string, salt included.
        String sign = Md5Hasher.hash(code.getBytes());
        CommonApi commonApi = new RetrofitProxy().createWithBaseUrl(CommonApi.class, ApiUrls.getApiBaseUrl());
        // The subscription is handed to addSubscription rather than kept in a local.
        addSubscription(commonApi
                .createOrder(ApiUrls.buildOrderParams(good_id, userId, teacher_id, pay_type, roomId, time, price, sign))
                .subscribe(new Subscriber<ResponseBody>() {
                    // The subscriber creates this only in onStart, and only when the fragment is
                    // attached. Both dismiss sites therefore check it for null.
                    LoadingDialog progressDialog;

                    @Override
                    public void onCompleted() {
                        Logger.log(TAG, "onCompleted");
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        Logger.log(TAG, "getRewardData onStart");
                        if (getActivity() != null) {
                            progressDialog = LoadingDialog.showLoading(getContext());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // When the fragment is detached, the error is dropped silently, since
                        // getString and showToast need an attached fragment.
                        if (getActivity() != null) {
                            showToast(getString(R.string.request_fail));
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            MobclickAgent.onEvent(getActivity(), "010426");
                        }
                    }

                    @Override
                    public void onNext(ResponseBody o) {
                        Logger.log(TAG, "onNext responseBody:" + o);
                        Logger.log(TAG, "getRewardData onSuccess");
                        if (getActivity() != null) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            MobclickAgent.onEvent(getActivity(), "010425");
                            try {
                                // ResponseBody.string reads the body once. An IOException while
                                // reading gives the same failure toast as a network error, and no
                                // payment starts.
                                pay2(o.string());
                            } catch (IOException e) {
                                showToast(getString(R.string.request_fail));
                            }
                        }
                    }
                }));

    }

    private void loadRoomData(String room_Id) {
    }




}
