/*
 * Lets the user enter a mobile number, bind it to the logged-in account, and return it to the
 * caller. The field is prefilled from the "bind_mobile" extra. The save button and the keyboard
 * Done action both validate the input and then call bindMobile, which posts the account token and
 * number. On success the activity finishes with RESULT_OK and the number under "bind_mobile".
 * Cancel finishes with RESULT_CANCELED, and a failed request shows a toast and leaves the screen
 * open.
 */
package com.raltarel.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.alrevel.common.config.ApiUrls;
import com.raltarel.common.account.AccountManager;
import com.raltarel.core.api.ApiCallback;
import com.raltarel.core.api.ApiRequest;
import com.raltarel.core.api.ApiResultForAccount;
import com.raltarel.core.base.BaseActivity;
import com.raltarel.mine.view.ClearableEditText;
import com.dormelia.jindashi.R;

import java.util.HashMap;

import mobi.brisatia.mobile.utils.ValidatorUtils;

public class BindMobileActivity extends BaseActivity {
    private TextView saveButton;
    private TextView cancelButton;
    ClearableEditText mobileInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);

        // initViews attaches listeners to the fields findViews assigns, and initData writes into
        // mobileInput, so this order is required.
        findViews();
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void findViews() {
        saveButton = (TextView) findViewById(R.id.actionbar_save);
        cancelButton = (TextView) findViewById(R.id.actionbar_cancel);
        mobileInput = (ClearableEditText) findViewById(R.id.edittext_bind_mobile);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                BindMobileActivity.this.finish();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInput()) {
                    bindMobile(mobileInput.getText().toString());
                }
            }
        });
        mobileInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done hides the soft keyboard, then validates; returning true consumes the action
                // whether or not validation passes, while other actions return false for default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager inputMethodManager = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    if (validateInput()) {
                        // v is the view this listener is attached to, so this reads the same text
                        // as mobileInput.
                        bindMobile(v.getText().toString());
                    }
                    return true;
                }

                return false;
            }
        });
    }

    @Override
    protected void initBrocastReceiver(Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String mobile = getIntent().getStringExtra("bind_mobile");

        // A null or empty extra leaves the field untouched.
        if (!TextUtils.isEmpty(mobile)) {
            setMobileText(mobile);
        }
    }

    private void setMobileText(String mobile) {
        mobileInput.setText(mobile);
    }

    final boolean validateInput() {
        // 手机号
        if (TextUtils.isEmpty(mobileInput.getText())) {
            showToast(R.string.app_name);
            return false;
        }
        if (!ValidatorUtils.validateMobile(mobileInput.getText().toString())) {
            showToast(R.string.app_name);
            return false;
        }

        return true;
    }

    final void bindMobile(final String mobile) {
        // The token from the shared AccountManager is sent as ukey; the response body is never
        // inspected, so any success callback counts as bound.
        String token = AccountManager.getInstance(this).getToken();
        ApiRequest request = ApiRequest.build(this, "CustomerChatActivity");
        HashMap<String, Object> params = new HashMap<>();
        params.put("ukey", token);
        params.put("mobile", mobile);
        request.setParams(params);
        request.setResultClass(ApiResultForAccount.class);
        request.setUrl(ApiUrls.buildApiUrl("/zbs/user/getMessageRemind"));
        request.setMethod("POST");
        request.execute(new ApiCallback<Object>() {
            @Override
            public void onResult(Object result) {
                showToast("绑定成功");
                Intent intent = new Intent();
                // Returns the exact number that was sent, under the same key initData reads, so
                // reopening with this result prefills it.
                intent.putExtra("bind_mobile", mobile);
                BindMobileActivity.this.setResult(RESULT_OK, intent);
                BindMobileActivity.this.finish();
            }

            @Override
            public void onError(String code, String msg) {
                showToast("绑定失败");
            }
        });
    }
}
