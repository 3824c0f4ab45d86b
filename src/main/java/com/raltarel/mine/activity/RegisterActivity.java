/*
 * Runs a three-step sign-up by mobile number. In step 1 the server texts a verification code and
 * then checks it; a match moves to step 2. In step 2 a password is entered twice and submitted
 * with the mobile number and code, and success moves to step 3, whose button closes the screen.
 * The step field decides which inputs isStepInputValid reads, what the step button does and which
 * layouts setStep shows. Every text change recomputes whether the step button is enabled.
 */
package com.raltarel.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrevel.common.config.ApiUrls;
import com.raltarel.core.base.BaseActivity;
import com.raltarel.core.api.ApiRequest;
import com.raltarel.core.api.ApiResultForAccount;
import com.raltarel.core.api.HttpCallback;
import com.raltarel.mine.view.ClearableEditText;
import com.raltarel.mine.view.CountDownTextView;
import com.dormelia.jindashi.R;
import com.umeng.analytics.AnalyticsConfig;

import java.util.HashMap;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity {

    private RelativeLayout titleLayout;
    private ImageView backButton;
    private TextView titleText;
    private ImageView stepImage;
    private TextView stepOneText;
    private TextView stepTwoText;
    private TextView stepThreeText;

    private ClearableEditText mobileEditText;
    private ClearableEditText verCodeEditText;
    private ClearableEditText passwordEditText;
    private ClearableEditText repeatPasswordEditText;
    private TextView successTipText;
    private ImageView clearPasswordButton;
    private ImageView clearRepeatButton;

    private LinearLayout getVerCodeLayout;
    /**
     * The request-code button. It is disabled while its countdown runs, and is re-enabled with its
     * label restored when the countdown ends.
     */
    CountDownTextView countDownButton;

    private LinearLayout setUserInfoLayout;
    /**
     * One button serves every step; its click handler dispatches on step.
     */
    Button stepButton;

    /**
     * Current step, from 1 to 3; apart from this initial value, only setStep assigns it.
     */
    int step = 1;

    /** Reply code of the sign-up when the mobile number already has an account. */
    private static final int CODE_EXIST = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_register);

        findViews();
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void findViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.register_title_lay);
        backButton = (ImageView) titleLayout.findViewById(R.id.left_back);
        titleText = (TextView) titleLayout.findViewById(R.id.middle_title);
        titleText.setText("注册");

        stepImage = (ImageView) findViewById(R.id.register_step_image);
        stepOneText = (TextView) findViewById(R.id.step_one_text);
        stepTwoText = (TextView) findViewById(R.id.step_two_text);
        stepThreeText = (TextView) findViewById(R.id.step_three_text);
        // step is still 1 here, so the indicator starts on step one.
        if (step == 1) {
            updateStepIndicator(step);
        }

        getVerCodeLayout = (LinearLayout) findViewById(R.id.register_get_vercode_lay);
        countDownButton = (CountDownTextView) getVerCodeLayout.findViewById(R.id.get_ver_code_btn);
        mobileEditText = (ClearableEditText) getVerCodeLayout.findViewById(R.id.edit_text_mobile);
        verCodeEditText = (ClearableEditText) getVerCodeLayout.findViewById(R.id.edit_text_vercode);

        setUserInfoLayout = (LinearLayout) findViewById(R.id.register_set_userinfo_lay);
        passwordEditText = (ClearableEditText) setUserInfoLayout.findViewById(R.id.edit_text_password);
        repeatPasswordEditText = (ClearableEditText) setUserInfoLayout.findViewById(R.id.edit_text_repeat_pwd);
        clearPasswordButton = (ImageView) setUserInfoLayout.findViewById(R.id.iv_clear1);
        clearRepeatButton = (ImageView) setUserInfoLayout.findViewById(R.id.iv_clear2);

        successTipText = (TextView) findViewById(R.id.success_tip_tv);
        stepButton = (Button) findViewById(R.id.register_step_btn);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // %1$s is a positional format placeholder used for the countdown text.
        countDownButton.setTextTips("%1$s重新获取");// 设置显示文字

        countDownButton.setOnCountDownListener(new CountDownTextView.OnCountDownListener() {
            @Override
            public void onFinish() {
                countDownButton.setText(R.string.get_verify_code_zh);
                countDownButton.setEnabled(true);
            }
        });

        countDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkMobile()) {
                    requestVerCode();
                }
            }
        });

        // Starts disabled; the text listeners below enable it once isStepInputValid holds for the
        // current step.
        stepButton.setEnabled(false);
        stepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Repeats the empty-field check before the stricter check for each step; step
                    // 3 always passes it.
                    if (!isStepInputValid()) return;
                    switch (step) {
                        case 1:
                            // 验证验证码
                            if (checkMobileAndVerCode()) {
                                verifyVerCode();
                            }
                            break;
                        case 2:
                            // 提交注册
                            if (checkPasswordValid()) {
                                submitRegister();
                            }
                            break;
                        case 3:
                            finish();
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    // Any runtime exception from validation or request setup ends in a generic
                    // internal-error toast instead of a crash.
                    e.printStackTrace();
                    showToast("内部错误.");
                }

            }
        });

        mobileEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Moving into the mobile field takes focus away from the code field.
                if (hasFocus) {
                    verCodeEditText.clearFocus();
                }
            }
        });
        verCodeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        passwordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        repeatPasswordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        verCodeEditText.setOnTextChangedListener(new ClearableEditText.OnTextChangedListener() {

            @Override
            public void onTextChanged2(CharSequence text, int start, int before, int count) {
                stepButton.setEnabled(isStepInputValid());
            }
        });

        mobileEditText.setOnTextChangedListener(new ClearableEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged2(CharSequence text, int start, int before, int count) {
                // The request-code button is enabled only while the mobile field has text.
                if (TextUtils.isEmpty(text)) {
                    countDownButton.setEnabled(false);
                } else {
                    countDownButton.setEnabled(true);
                }
                stepButton.setEnabled(isStepInputValid());
            }
        });

        passwordEditText.setOnTextChangedListener(new ClearableEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged2(CharSequence text, int start, int before, int count) {
                stepButton.setEnabled(isStepInputValid());
            }
        });

        repeatPasswordEditText.setOnTextChangedListener(new ClearableEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged2(CharSequence text, int start, int before, int count) {
                stepButton.setEnabled(isStepInputValid());
            }
        });

        verCodeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done action on the code field runs the same check and verify as
                // the step-one button, but without the isStepInputValid guard. Returning false
                // lets the default Done handling continue.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (checkMobileAndVerCode()) {
                        verifyVerCode();
                    }
                }
                return false;
            }
        });

        repeatPasswordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Done on the repeat field submits after the same password checks as the
                    // step-two button.
                    if (checkPasswordValid()) {
                        submitRegister();
                    }
                }
                return false;
            }
        });
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initBrocastReceiver(Bundle savedInstanceState) {
    }

    /**
     * 校验第一步 或者第二步的输入值是否有效
     */
    final boolean isStepInputValid() {
        // Returns false only when the step is 1 or 2 and one of that step's two fields is empty.
        // For example, step 1 with mobile 12345678901 and an empty code gives false, and step 3
        // always gives true. Untrimmed text is read here, so spaces count as input, unlike in the
        // later checks.
        boolean isEnabled = false;
        if (step == 1) {
            String mobile = mobileEditText.getText().toString();
            String verCode = verCodeEditText.getText().toString();
            if (TextUtils.isEmpty(mobile)
                    || TextUtils.isEmpty(verCode)) {
                return isEnabled;
            }
        } else if (step == 2) {
            String password = passwordEditText.getText().toString();
            String repeatPwd = repeatPasswordEditText.getText().toString();
            if (TextUtils.isEmpty(password)
                    || TextUtils.isEmpty(repeatPwd)) {
                return isEnabled;
            }
        }
        return true;
    }

    /**
     * Only the trimmed length is checked, so any 11 characters pass. For example, "123 4567 8901"
     * keeps its inner spaces, is 13 long and gives the format-error toast.
     */
    final boolean checkMobile() {
        boolean isOk = false;
        String mobileText = mobileEditText.getText().toString().trim();
        if (TextUtils.isEmpty(mobileText)) {
            showToast("请输入手机号");
        } else if (!TextUtils.isEmpty(mobileText) &&
                mobileText.length() != 11) {
            showToast("手机号格式错误");
        } else {
            isOk = true;
        }
        return isOk;
    }

    /**
     * Applies the same mobile rule as checkMobile, then requires a non-empty trimmed code; the
     * first rule that fails shows its toast.
     */
    final boolean checkMobileAndVerCode() {

        boolean isOk = false;
        String mobileText = mobileEditText.getText().toString().trim();

        if (TextUtils.isEmpty(mobileText)) {
            showToast("请输入手机号");
        } else if (!TextUtils.isEmpty(mobileText) &&
                mobileText.length() != 11) {
            showToast("手机号格式错误");
        } else if (TextUtils.isEmpty(verCodeEditText.getText().toString().trim())) {
            showToast("请输入验证码");
        } else {
            isOk = true;
        }

        return isOk;
    }

    /**
     * Checks in order that the password is non-empty, is 6 to 12 long, holds only letters and
     * digits, and equals the trimmed repeat field. For example, "abc12!" is 6 long but fails the
     * pattern and shows the special-character toast. "abc123" with the repeat "abc124" shows the
     * mismatch toast.
     */
    final boolean checkPasswordValid() {
        boolean isValid = false;
        String password = passwordEditText.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            showToast("密码不能为空");
        } else if (TextUtils.isEmpty(password)) {
            showToast("密码不能为空");
        } else if (password.length() < 6 || password.length() > 12) {
            showToast("密码长度6-12");
        } else {
            // 判断是否包含特殊字符
            Pattern pattern = Pattern
                    .compile("^[0-9a-zA-Z]{6,12}$");
            if (!pattern.matcher(password).matches()) {
                showToast("密码不能包含特殊字符");
            } else {
                // 校验两次密码是否一致
                String repeatPwd = repeatPasswordEditText.getText().toString().trim();
                if (!password.equals(repeatPwd)) {
                    showToast("重复密码和密码不一致");
                } else {
                    isValid = true;
                }
            }
        }
        return isValid;
    }

    /**
     * For steps 2 and 3 this switches the visible layout, and for step 3 it also restyles the
     * button; any other number only updates the field.
     */
    private void setStep(int num) {
        step = num;
        if (step == 2) {
            step = 2;
            getVerCodeLayout.setVisibility(View.GONE);

            setUserInfoLayout.setVisibility(View.VISIBLE);
            // Focus moves to the password field once the code layout is hidden.
            passwordEditText.requestFocus();
            updateStepIndicator(step);
        } else if (step == 3) {
            step = 3;
            // 注册成功
            getVerCodeLayout.setVisibility(View.GONE);
            setUserInfoLayout.setVisibility(View.GONE);
            successTipText.setVisibility(View.VISIBLE);

            stepButton.setBackgroundResource(R.drawable.round_bg_for_send);
            stepButton.setTextColor(getResources().getColor(R.color.white));
            // From here the step-button click only finishes the activity.
            stepButton.setText("完成");
            updateStepIndicator(step);
        }
    }

    /**
     * Highlights the label whose position matches currentStep and shows that step's image; the
     * other labels get the normal color. For example, 2 colors stepTwoText and shows
     * register_step_two. A value outside 1 to 3 leaves the image unchanged and gives all labels
     * the normal color.
     */
    private void updateStepIndicator(int currentStep) {
        TextView[] numTvs = {stepOneText, stepTwoText, stepThreeText};
        int[] resids = {R.drawable.register_step_one, R.drawable.register_step_two,
                R.drawable.register_step_three};
        for (int i = 0; i < numTvs.length; i++) {
            if (i + 1 == currentStep) {
                numTvs[i].setTextColor(getResources().getColor(R.color.zbs_menu_selected));
                stepImage.setImageResource(resids[i]);
            } else {
                numTvs[i].setTextColor(getResources().getColor(R.color.room_text_color));
            }
        }
    }

    // 请求验证码
    final void requestVerCode() {

        // Sends the trimmed mobile with the fixed parameters type 2 and source 0. When the send
        // fails the button is not disabled, so the user can press it again.
        String mobileText = mobileEditText.getText().toString().trim();

        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobileText);
        params.put("type", "2");
        params.put("source", "0");

        String url = ApiUrls.buildApiUrl("/CasManager/index/getVerCode");
        ApiRequest request = ApiRequest.build(this, TAG);
        request.setParams(params);
        request.setResultClass(ApiResultForAccount.class);
        request.setUrl(url);
        request.setMethod("POST");
        request.execute(new HttpCallback<ApiResultForAccount>() {
            @Override
            public void onSuccess(ApiResultForAccount response) {
                if (response.getCode() == ApiResultForAccount.SUCCESS_CODE) {
                    // 开始倒计时
                    showToast("您的验证码已经发送");
                    // The countdown starts only after the server confirms the code was sent, so a
                    // failed send can be retried at once.
                    // Disabled for the whole countdown so a new code cannot be requested until it
                    // ends.
                    countDownButton.startCountDown(60 * 1000);
                    countDownButton.setEnabled(false);
                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Exception error) {
                showToast("获取验证码失败");
            }
        });
    }


    /*
     * 请求验证码验证
     */
    final void verifyVerCode() {

        // Sends the trimmed mobile and code. Only a success code advances to step 2; any other
        // code leaves the user on step 1 with the server message.
        String mobileText = mobileEditText.getText().toString().trim();
        String verCodeText = verCodeEditText.getText().toString().trim();

        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobileText);
        params.put("verCode", verCodeText);

        String url = ApiUrls.buildApiUrl("/CasManager/index/authVerCode");
        ApiRequest request = ApiRequest.build(this, TAG);
        request.setParams(params);
        request.setResultClass(ApiResultForAccount.class);
        request.setUrl(url);
        request.setMethod("POST");
        request.execute(new HttpCallback<ApiResultForAccount>() {
            @Override
            public void onSuccess(ApiResultForAccount response) {
                if (response.getCode() == ApiResultForAccount.SUCCESS_CODE) {
                    setStep(2);
                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Exception error) {
                showToast("获取验证码失败");
            }
        });
    }


    // 注册
    final void submitRegister() {
        // Submits the trimmed mobile, password and code with application crm and a refererSourceId
        // built from the Umeng channel; for example, channel xyz gives app-android-xyz. Success
        // moves to step 3, CODE_EXIST shows the message and closes the screen, and other codes
        // only show the message.
        String mobileText = mobileEditText.getText().toString().trim();
        String passwordText = passwordEditText.getText().toString().trim();
        String verCodeText = verCodeEditText.getText().toString().trim();

        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobileText);
        params.put("password", passwordText);
        params.put("application", "crm");
        params.put("verCode", verCodeText);
        params.put("refererSourceId", "app-android-" + AnalyticsConfig.getChannel(this));

        String url = ApiUrls.buildApiUrl("/CasManager/index/reg");
        ApiRequest request = ApiRequest.build(this, TAG);
        request.setParams(params);
        request.setResultClass(ApiResultForAccount.class);
        request.setUrl(url);
        request.setMethod("POST");
        request.execute(new HttpCallback<ApiResultForAccount>() {
            @Override
            public void onSuccess(ApiResultForAccount response) {
                if (response.getCode() == ApiResultForAccount.SUCCESS_CODE) {
                    // 注册成功
                    setStep(3);
                } else if (response.getCode() == CODE_EXIST) {
                    showToast(response.getMsg());
                    finish();
                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Exception error) {
                showToast("注册失败");
            }
        });
    }
}
