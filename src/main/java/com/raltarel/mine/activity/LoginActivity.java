/*
 * Reads the source extra once, then on each login tap sends the credentials with fixed client
 * fields to the passport server through a Retrofit proxy. The subscriber shows a progress
 * indicator while it waits and turns errors into toasts. On a zero code it hands the user and the
 * source to AccountManager before closing. Registration and password reset only open other screens
 * and leave this one open.
 */
package com.raltarel.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alrevel.common.api.UserApi;
import com.alrevel.common.config.AccountUrls;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.raltarel.common.account.AccountManager;
import com.raltarel.core.base.BaseActivity;
import com.raltarel.home.model.SkipSourceVo;
import com.raltarel.model.User;
import com.raltarel.model.WebGsonResult;
import com.dormelia.jindashi.R;

import java.util.HashMap;

import rx.Subscriber;

/**
 * 登录: account and password against the passport server. On success the user is logged in with
 * the caller's "_source" (where to go next) and the caller gets RESULT_OK.
 */
public class LoginActivity extends BaseActivity {

    private EditText accountEt;
    private EditText passwordEt;
    private Button loginBtn;
    private SkipSourceVo skipSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_login);
        findViews();
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void findViews() {
        accountEt = (EditText) findViewById(R.id.login_account_et);
        passwordEt = (EditText) findViewById(R.id.login_password_et);
        loginBtn = (Button) findViewById(R.id.user_login_btn);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.login_register_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
        findViewById(R.id.login_forget_pwd_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 opens the forgotten-password reset, because ModifyPasswordActivity treats
                // any value other than 1 that way.
                startActivity(new Intent(LoginActivity.this, ModifyPasswordActivity.class).putExtra("operate_type", 2));
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // This is null when the caller passed no source, and it is forwarded to AccountManager as
        // is.
        skipSource = (SkipSourceVo) getIntent().getSerializableExtra("_source");
    }

    @Override
    protected void initBrocastReceiver(Bundle savedInstanceState) {
    }

    private void login() {
        // A new map is built on each tap, so each attempt sends the fields as typed at that
        // moment, without trimming.
        HashMap<String, String> params = new HashMap<>();
        params.put("username", accountEt.getText().toString());
        params.put("password", passwordEt.getText().toString());
        // The next three values are the same on every login request.
        params.put("application", "crm");
        params.put("appType", "1");
        params.put("channel", "0");
        // Uses the passport base URL rather than a default one.
        addSubscription(new RetrofitProxy().createWithBaseUrl(UserApi.class, AccountUrls.getPassportUrl())
                .login(params)
                .subscribe(new Subscriber<WebGsonResult<User>>() {
                    @Override
                    public void onStart() {
                        showProgress("正在登录...");
                    }

                    @Override
                    public void onCompleted() {
                        closeProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Progress is closed here too, because an Rx subscriber gets either
                        // onError or onCompleted, not both.
                        closeProgress();
                        // When checkNetwork() is true the timeout text is shown; otherwise the
                        // failure text is shown.
                        showToast(checkNetwork() ? R.string.network_timeout : R.string.network_fail);
                    }

                    @Override
                    public void onNext(WebGsonResult<User> data) {
                        // Code 0 is success; otherwise the server's message, when it has one.
                        if (data.getCode() != 0) {
                            // A failure with an empty message leaves the screen open with no
                            // toast.
                            if (!TextUtils.isEmpty(data.getMessage())) {
                                showToast(data.getMessage());
                            }
                            return;
                        }
                        AccountManager.getInstance(LoginActivity.this).login(data.getResult(), skipSource);
                        // RESULT_OK carries no Intent data.
                        setResult(RESULT_OK);
                        finish();
                    }
                }));
    }
}
