/*
 * Drives a three-step forgotten-password screen: the user enters a phone number and an SMS code,
 * then a new password twice, then sees a success tip. An integer step field selects which fields
 * the shared next button validates and which network call it triggers. Each successful response
 * advances the step by calling setStep, which swaps the visible layouts. Requests for the image
 * captcha and for the SMS code are signed with the app secret key. The other two calls send plain
 * parameters. Results arrive through RxJava subscribers, which also show and dismiss a loading
 * dialog.
 */
package com.raltarel.mine.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrevel.common.api.UserApi;
import com.alrevel.common.config.AccountUrls;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.alrevel.common.utils.Logger;
import com.alrevel.common.utils.SignUtils;
import com.alrevel.constant.AppConfig;
import com.raltarel.RaltaRelApplication;
import com.raltarel.core.base.BaseFragment;
import com.raltarel.mine.view.ClearableEditText;
import com.raltarel.mine.view.CountDownTextView;
import com.raltarel.mine.view.LoadingDialog;
import com.raltarel.model.WebGsonResult;
import com.dormelia.jindashi.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.DeviceConfig;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import mobi.brisatia.mobile.utils.DeviceInfo;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;

/**
 * Screen for resetting a password by phone verification, with the current step held in a field
 * initialised to 1 (code entry), moved to 2 (new password) and then 3 (done). Only authVerifyCode
 * and resetNewPassword change that step, both through setStep.
 */
public class ForgetPasswordFragment extends BaseFragment {
    private TextView backView;
    private TextView successTip;

    private Button nextStepBtn;

    private ImageView imgCodeView;
    private TextView imgVercodeInput;

    private LinearLayout vercodeLayout;
    private CountDownTextView getVerCodeBtn;
    private ClearableEditText mobileEdit;
    private ClearableEditText vercodeEdit;

    private LinearLayout resetLayout;
    private ClearableEditText passwordEdit, repeatPwdEdit;

    /*****标志修改步骤*******/
    private int step = 1;
    /**
     * Page name reported to analytics in onResume and onPause, so both calls always use the same
     * label.
     */
    private final String title = "忘记密码";

    public ForgetPasswordFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Returns the inflated layout and ignores the base-class result, so getView() later gives
        // this inflated tree.
        return inflater.inflate(R.layout.fragment_forget_password, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: listeners and data loading both dereference the view fields, so initViews
        // must run first, and getView() is non-null here because onCreateView already returned a
        // view.
        initViews(getView());
        initListeners(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void initViews(View view) {
        backView = (TextView) view.findViewById(R.id.forget_password_back);
        successTip = (TextView) view.findViewById(R.id.success_tip_tv);
        nextStepBtn = (Button) view.findViewById(R.id.next_step_btn);

        vercodeLayout = (LinearLayout) view.findViewById(R.id.forget_password_vercode_lay);
        // The phone, SMS-code and countdown views are looked up inside the code-entry layout, so
        // hiding that layout in setStep hides them all while their text is kept.
        getVerCodeBtn = (CountDownTextView) vercodeLayout.findViewById(R.id.get_ver_code_btn);
        mobileEdit = (ClearableEditText) vercodeLayout.findViewById(R.id.edit_text_mobile);
        vercodeEdit = (ClearableEditText) vercodeLayout.findViewById(R.id.edit_text_vercode);

        resetLayout = (LinearLayout) view.findViewById(R.id.forget_password_reset_lay);
        passwordEdit = (ClearableEditText) resetLayout.findViewById(R.id.edit_text_password);
        repeatPwdEdit = (ClearableEditText) resetLayout.findViewById(R.id.edit_text_repeat_pwd);
        // These two use the fragment's own findViewById rather than the passed view.
        imgCodeView = (ImageView) findViewById(R.id.imgCode);
        imgVercodeInput = (TextView) findViewById(R.id.edit_text_img_vercode);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        imgCodeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new captcha is fetched only while the get-code button is enabled, so taps on
                // the image are ignored during the countdown that follows a sent SMS.
                if (getVerCodeBtn.isEnabled()){
                    loadCaptcha();
                }
            }
        });
        // Format string with one %1$s slot, shown on the countdown button while it is counting
        // down.
        getVerCodeBtn.setTextTips("%1$s重新获取");
        getVerCodeBtn.setOnCountDownListener(new CountDownTextView.OnCountDownListener() {
            @Override
            public void onFinish() {
                // When the countdown ends, the label is restored and the button re-enabled, which
                // also lets captcha taps through again.
                getVerCodeBtn.setText(R.string.get_verify_code_zh);
                getVerCodeBtn.setEnabled(true);
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without setting a result, unlike the step-3 path, which sets RESULT_OK.
                getActivity().finish();
                MobclickAgent.onEvent(getActivity(),"060309");
            }
        });

        getVerCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SMS request is attempted only for a non-empty 11-character phone number;
                // requestVerifyCode then also demands the image captcha text.
                if (checkMobile()) {
                    requestVerifyCode();
                    MobclickAgent.onEvent(getActivity(),"060302");
                }
            }
        });
        // Starts disabled; the text listeners below re-enable it once isNextEnabled allows it.
        nextStepBtn.setEnabled(false);
        nextStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button does different work per step: step 1 checks the SMS code, step 2
                // submits the new password, and step 3 finishes the activity with RESULT_OK. The
                // analytics event fires even when validation fails.
                if (step == 1) {
                    if (checkMobileAndCode()) {
                        authVerifyCode();
                    }
                    MobclickAgent.onEvent(getActivity(),"060304");
                } else if (step == 2) {
                    if (checkPasswords()) {
                        resetNewPassword();
                    }
                    // The keyboard is hidden whether or not the passwords passed validation.
                    hideKeyboard();
                    MobclickAgent.onEvent(getActivity(),"060307");
                } else if (step == 3) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                    MobclickAgent.onEvent(getActivity(),"060308");
                }
            }
        });
        mobileEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    MobclickAgent.onEvent(getActivity(),"060301");
                }

            }
        });
        vercodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    MobclickAgent.onEvent(getActivity(),"060303");
                }
            }
        });
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                        MobclickAgent.onEvent(getActivity(),"060305");
                }
            }
        });
        repeatPwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    MobclickAgent.onEvent(getActivity(),"060306");
                }
            }
        });

        // All four text fields recompute the next button's state on every edit, because
        // isNextEnabled reads whichever pair belongs to the current step.
        vercodeEdit.setOnTextChangedListener(new ClearableEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged2(CharSequence s, int start, int before, int count) {
                nextStepBtn.setEnabled(isNextEnabled());
                Logger.debug(TAG, "onTextChanged");
            }
        });
        mobileEdit.setOnTextChangedListener(new ClearableEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged2(CharSequence s, int start, int before, int count) {
                nextStepBtn.setEnabled(isNextEnabled());
                Logger.debug(TAG, "onTextChanged");
            }
        });
        passwordEdit.setOnTextChangedListener(new ClearableEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged2(CharSequence s, int start, int before, int count) {
                nextStepBtn.setEnabled(isNextEnabled());
                Logger.debug(TAG, "onTextChanged");
            }
        });
        repeatPwdEdit.setOnTextChangedListener(new ClearableEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged2(CharSequence s, int start, int before, int count) {
                nextStepBtn.setEnabled(isNextEnabled());
            }
        });
        // Pressing Done on the code field acts like tapping next, but only in step 1. The action
        // is consumed (true) in any step, while other IME actions return false for default
        // handling.
        vercodeEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (step == 1) {
                        if (checkMobileAndCode()) {
                            authVerifyCode();
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        // Done on the repeat-password field submits only in step 2 and mirrors the button path,
        // including hiding the keyboard.
        repeatPwdEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (step == 2) {
                        if (checkPasswords()) {
                            resetNewPassword();
                        }
                        hideKeyboard();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The captcha is loaded once on start; later reloads come only from tapping the image.
        loadCaptcha();
    }

    private void loadCaptcha() {
        // Shows the refresh icon first, so if the request fails or the bytes do not decode to a
        // bitmap, the icon stays and invites another tap.
        imgCodeView.setImageResource(R.drawable.ic_refresh);
        String timeStamp = System.currentTimeMillis() + "";
        String version = DeviceInfo.getAppVersion(getActivity());
        // Fallback device id sent when the device-id lookup throws.
        String uuid = "UNKNOWN";
        try {
            uuid = DeviceConfig.getDeviceId(RaltaRelApplication.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, String> params;
        params = new HashMap<>();
        params.put("timestamp", timeStamp);
        params.put("version", version);
        params.put("device", uuid);
        params.put("appType", "1");
        // The signature is computed from the secret key and the four parameters before "sign" is
        // inserted, so the sign entry itself is not part of the signed set. Any parameter added
        // after this line would also be unsigned.
        String sign = SignUtils.sign(AppConfig.getSecretKey(), params);
        params.put("sign", sign);
        Observable<ResponseBody> observable = new RetrofitProxy()
                .createWithBaseUrl(UserApi.class, AccountUrls.getPassportUrl())
                .getCaptchaImage(params);
        addSubscription(observable
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.info(TAG, "onError");
                    }

                    @Override
                    public void onNext(Object o) {
                        // The raw response body is treated as image bytes and decoded directly;
                        // errors are only logged, leaving the refresh icon in place.
                        handleBody((ResponseBody) o);
                    }

                    public void handleBody(ResponseBody responseBody) {
                        Logger.info(TAG, "onNext");

                        InputStream input = responseBody.byteStream();
                        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeStream(input);
                        if (bitmap != null) {
                            imgCodeView.setImageBitmap(bitmap);
                        }

                    }
                }));
    }




    /**
     * Returns false only when both fields of the current step are empty; one non-empty field is
     * enough. For example, a phone of "138" with an empty code gives true. Step 3 always yields
     * true.
     */
    private boolean isNextEnabled() {
        if (step == 1) {
            String mobile = mobileEdit.getText().toString();
            String verCode = vercodeEdit.getText().toString();
            if (TextUtils.isEmpty(mobile) && TextUtils.isEmpty(verCode)) {
                return false;
            }
        } else if (step == 2) {
            String password = passwordEdit.getText().toString();
            String twicePassword = repeatPwdEdit.getText().toString();
            if (TextUtils.isEmpty(password) && TextUtils.isEmpty(twicePassword)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Trims, then rejects empty input and any length other than 11. A 10-character entry fails
     * with a format toast, and an 11-character one passes; the characters themselves are not
     * checked.
     */
    private boolean checkMobile() {
        String mobile = mobileEdit.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入手机号");
            return false;
        } else if (!TextUtils.isEmpty(mobile) && mobile.length() != 11) {
            showToast("手机号格式错误");
            return false;
        }
        return true;
    }

    /**
     * Repeats the phone checks of checkMobile and then requires a non-empty trimmed SMS code. The
     * code is checked only in authVerifyCode on the server.
     */
    private boolean checkMobileAndCode() {
        String mobile = mobileEdit.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入手机号");
            return false;
        } else if (!TextUtils.isEmpty(mobile) && mobile.length() != 11) {
            showToast("手机号格式错误");
            return false;
        }

        String vercode = vercodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(vercode)) {
            showToast("请输入验证码");
            return false;
        }

        return true;
    }

    /**
     * Checks the trimmed password in order: non-empty, length 6 to 12, then letters and digits
     * only. For example, "abc12" fails on length and "abc_12" fails the pattern. Only then is the
     * trimmed repeat compared.
     */
    private boolean checkPasswords() {
        String password = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            showToast("密码不能为空");
            return false;
        } else if (TextUtils.isEmpty(password)) {
            showToast("密码不能为空");
            return false;
        } else if (password.length() < 6 || password.length() > 12) {
            showToast("密码长度6-12");
            return false;
        } else {
            // The pattern repeats the 6 to 12 bound, so after the length check it can fail only on
            // a character outside 0-9, a-z and A-Z.
            Pattern p = Pattern.compile("^[0-9a-zA-Z]{6,12}$");//正则表达式
            java.util.regex.Matcher m = p.matcher(password);
            boolean isSpec = m.matches();//boolean值isSpec，用来判断输入的密码中是否存在特殊字符
            if (!isSpec) {
                showToast("密码不能包含特殊字符");
                return false;
            }
        }
        String repeatPwd = repeatPwdEdit.getText().toString().trim();
        // Comparison is on trimmed text, so trailing spaces in either field do not cause a
        // mismatch.
        if (!password.equals(repeatPwd)) {
            showToast("重复密码和密码不一致");
            return false;
        }
        return true;
    }

    /**
     * Has no branch for 1, so it only moves the screen forward.
     */
    private void setStep(int step) {
        this.step = step;
        if (this.step == 2) {
            vercodeLayout.setVisibility(View.GONE);
            resetLayout.setVisibility(View.VISIBLE);
            // Step 2 disables next until a password field gets text; the password field is focused
            // so typing starts there.
            nextStepBtn.setEnabled(false);
            passwordEdit.requestFocus();
        } else if (this.step == 3) {
            vercodeLayout.setVisibility(View.GONE);
            resetLayout.setVisibility(View.GONE);
            successTip.setVisibility(View.VISIBLE);
            // In step 3 both input layouts are gone, so next is enabled unconditionally and
            // relabelled as a finish button.
            nextStepBtn.setEnabled(true);
            nextStepBtn.setText("完成");
        }
    }

    //获取验证码
    private void requestVerifyCode() {
        // The image captcha text is required before any SMS request; without it only a toast is
        // shown and nothing is sent.
        if (TextUtils.isEmpty(imgVercodeInput.getText().toString().trim())) {
            showToast("请先输入图形验证码");
            return;
        }
        Logger.info(TAG, "getVerifyCode");
        String mobile = mobileEdit.getText().toString().trim();

        String timeStamp = System.currentTimeMillis() + "";
        String version = DeviceInfo.getAppVersion(getActivity());
        String uuid = "UNKNOWN";
        try {
            uuid = DeviceConfig.getDeviceId(RaltaRelApplication.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, String> params;
        params = new HashMap<>();
        params.put("timestamp", timeStamp);
        params.put("version", version);
        params.put("device", uuid);
        params.put("appType", "1");
        params.put("mobile", mobile);
        params.put("appCate", "1");
        // The user's image captcha answer travels with the phone number, and all of these fields
        // are covered by the signature below.
        params.put("vcode", imgVercodeInput.getText().toString().trim());
        params.put("source", "1");
        String sign = SignUtils.sign(AppConfig.getSecretKey(), params);
        params.put("sign", sign);
        Observable<WebGsonResult<String>> observable
                = new RetrofitProxy().createWithBaseUrl(UserApi.class, AccountUrls.getPassportUrl())
                .getVerifyCode(params);
        addSubscription(observable
                .subscribe(new Subscriber<WebGsonResult<String>>() {
                    private LoadingDialog loadingDialog;

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The dialog is created when the subscription starts and dismissed in
                        // onError or onNext; onCompleted does not touch it.
                        loadingDialog = LoadingDialog.showLoading(getActivity());
                    }

                    @Override
                    public void onCompleted() {
                        Logger.info(TAG, "getVerifyCode onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.info(TAG, "getVerifyCode onError e:" + e);
                        loadingDialog.dismiss();
                        showToast(R.string.network_error);
                        statsHelper.trackForgetPs(false, false);
                    }

                    @Override
                    public void onNext(WebGsonResult<String> stringWebGsonResult) {
                        Logger.info(TAG, "getVerifyCode onNext stringWebGsonResult:" + stringWebGsonResult);
                        loadingDialog.dismiss();
                        // A code of 0 counts as success: the button starts a 60 * 1000 = 60000 ms
                        // countdown and is disabled, which also blocks captcha reloads until
                        // onFinish.
                        if (stringWebGsonResult.getCode() == 0) {
                            getVerCodeBtn.startCountDown(60 * 1000);
                            getVerCodeBtn.setEnabled(false);

                        } else {
                            String msg = stringWebGsonResult.getMessage();
                            // Uses the server message when present, otherwise the generic
                            // request-failure string.
                            showToast(TextUtils.isEmpty(msg) ? getString(R.string.request_fail) : msg);
                            // The first tracking flag is false for this SMS request and true in
                            // authVerifyCode; the second flag is true only when a code is
                            // accepted.
                            statsHelper.trackForgetPs(false, false);
                        }
                    }
                }));
    }

    private void authVerifyCode() {
        String mobile = mobileEdit.getText().toString().trim();
        String verifyCode = vercodeEdit.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("verCode", verifyCode);

        // The check sends only the phone number and code, passed as separate arguments; no
        // signature is attached here.
        Observable<WebGsonResult<String>> observable
                = new RetrofitProxy().createWithBaseUrl(UserApi.class, AccountUrls.getPassportUrl())
                .checkVerifyCode(mobile, verifyCode);
        addSubscription(observable
                .subscribe(new Subscriber<WebGsonResult<String>>() {
                    private LoadingDialog loadingDialog;

                    @Override
                    public void onStart() {
                        super.onStart();
                        Log.d(TAG, "authVerifyCode onStart");
                        loadingDialog = LoadingDialog.showLoading(getActivity());
                    }

                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "authVerifyCode onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "authVerifyCode onError e:" + e);
                        loadingDialog.dismiss();
                        statsHelper.trackForgetPs(true, false);
                        showToast(R.string.network_error);
                    }

                    @Override
                    public void onNext(WebGsonResult<String> stringWebGsonResult) {
                        Log.d(TAG, "authVerifyCode onNext stringWebGsonResult:" + stringWebGsonResult);
                        loadingDialog.dismiss();
                        if (stringWebGsonResult.getCode() == 0) {
                            // The response can arrive after the fragment has left its activity, so
                            // the step is changed only while an activity is still attached.
                            if (getActivity() != null) {
                                setStep(2);
                                statsHelper.trackForgetPs(true, true);
                            }
                        } else {
                            String msg = stringWebGsonResult.getMessage();
                            statsHelper.trackForgetPs(true, false);
                            showToast(TextUtils.isEmpty(msg) ? getString(R.string.request_fail) : msg);
                        }
                    }
                }));
    }

    /**
     * Sends the step-1 phone number and SMS code again with the new password. Those fields are
     * only hidden in step 2, so their text is still readable here.
     */
    private void resetNewPassword() {
        Logger.info(TAG, "resetNewPassword");
        String mobile = mobileEdit.getText().toString().trim();
        String newPassword = passwordEdit.getText().toString().trim();
        String verifyCode = vercodeEdit.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", newPassword);
        params.put("verCode", verifyCode);
        params.put("type", "0");
        params.put("appCate", "1");
        Observable<WebGsonResult<String>> observable
                = new RetrofitProxy().createWithBaseUrl(UserApi.class, AccountUrls.getPassportUrl())
                .resetPassword(params);

        addSubscription(observable
                .subscribe(new Subscriber<WebGsonResult<String>>() {
                    private LoadingDialog loadingDialog;

                    @Override
                    public void onStart() {
                        super.onStart();
                        Logger.info(TAG, "onStart");
                        loadingDialog = LoadingDialog.showLoading(getActivity());
                    }

                    @Override
                    public void onCompleted() {
                        Logger.info(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.info(TAG, "onError e:" + e);
                        loadingDialog.dismiss();
                        showToast(R.string.network_error);
                    }

                    @Override
                    public void onNext(WebGsonResult<String> stringWebGsonResult) {
                        Logger.info(TAG, "resetNewPassword onNext stringWebGsonResult:" + stringWebGsonResult);
                        loadingDialog.dismiss();
                        if (stringWebGsonResult.getCode() == 0) {
                            // As in authVerifyCode, moving to the success step requires an
                            // attached activity. A failure leaves the user in step 2 to try again.
                            if (getActivity() != null) {
                                setStep(3);
                            }
                        } else {
                            String msg = stringWebGsonResult.getMessage();
                            loadingDialog.dismiss();
                            showToast(TextUtils.isEmpty(msg) ? getString(R.string.request_fail) : msg);
                        }
                    }
                }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same title, so each visible period of the
        // page is reported once.
        MobclickAgent.onPageStart(title);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(title);
    }

}
