/*
 * Prefills the field from the caller's extra, checks the trimmed text and posts it with the user's
 * id and token to the nickname endpoint. A success reply carries the updated user, which replaces
 * the one in AccountManager before the screen returns. Any other reply, or a network failure,
 * keeps the screen open with a toast.
 */
package com.raltarel.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alrevel.common.config.ApiUrls;
import com.dormelia.jindashi.R;
import com.raltarel.common.account.AccountManager;
import com.raltarel.core.api.ApiRequest;
import com.raltarel.core.api.ApiResultForAccount;
import com.raltarel.core.api.HttpCallback;
import com.raltarel.core.base.BaseActivity;
import com.raltarel.mine.view.ClearableEditText;
import com.raltarel.model.User;

import java.util.HashMap;

import mobi.brisatia.mobile.parser.JsonUtils;

/**
 * Edits the nickname ("nickname" extra) on the passport server; the saved nickname goes back to
 * the caller in "nickname" with RESULT_OK.
 */
public class ModifyNickNameActivity extends BaseActivity {
    private TextView saveButton;
    private TextView cancelButton;
    private ClearableEditText nicknameInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nickname);
        findViews();
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void findViews() {
        saveButton = (TextView) findViewById(R.id.actionbar_save);
        cancelButton = (TextView) findViewById(R.id.actionbar_cancel);
        nicknameInput = (ClearableEditText) findViewById(R.id.edittext_nickname);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input of only spaces count as empty, and the trimmed text is what
                // gets saved and returned.
                String nickname = nicknameInput.getText().toString().trim();
                if (TextUtils.isEmpty(nickname)) {
                    showToast("昵称不能为空");
                } else {
                    saveNickname(nickname);
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing extra gives null, which leaves the field empty.
        nicknameInput.setText(getIntent().getStringExtra("nickname"));
    }

    @Override
    protected void initBrocastReceiver(Bundle savedInstanceState) {
    }

    private void saveNickname(final String nickname) {
        // It is final so the callback can use the same instance to update the user.
        final AccountManager account = AccountManager.getInstance(this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", account.getUserId());
        params.put("token", account.getToken());
        params.put("nickName", nickname);
        ApiRequest request = ApiRequest.build(this, TAG);
        request.setParams(params);
        // The reply is parsed into ApiResultForAccount, whose code decides success below.
        request.setResultClass(ApiResultForAccount.class);
        request.setUrl(ApiUrls.buildApiUrl("/CasManager/index/updateNickName"));
        request.setMethod("POST");
        request.execute(new HttpCallback<ApiResultForAccount>() {
            @Override
            public void onSuccess(ApiResultForAccount response) {
                // Any code other than SUCCESS_CODE shows the server message and stops, so nothing
                // local changes and the screen stays open.
                if (response.getCode() != ApiResultForAccount.SUCCESS_CODE) {
                    showToast(response.getMsg());
                    return;
                }
                // Formats the raw reply as JSON, takes its data object and maps it onto User by
                // field annotations, so the stored user matches what the server saved.
                account.updateUser(JsonUtils.parserToObjectByAnnotation(User.class, JsonUtils.getJSONObject(
                        JsonUtils.formatJSONObject(response.getSource()), ApiResultForAccount.DATA)));
                // The trimmed nickname is returned rather than the server's copy, so callers show
                // what was typed, minus leading and trailing spaces.
                setResult(RESULT_OK, new Intent().putExtra("nickname", nickname));
                finish();
            }

            @Override
            public void onFailure(Exception error) {
                // Any transport exception gives one generic message, and the typed text stays in
                // the field.
                showToast(R.string.network_error);
            }
        });
    }
}
