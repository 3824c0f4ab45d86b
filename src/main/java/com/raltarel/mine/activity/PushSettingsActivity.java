/*
 * Lets the user switch push notifications on or off as a whole and for two kinds, with the server
 * holding the settings. On start the current flags are fetched and written to the three toggles.
 * Each toggle change then POSTs its own type code and status, and the overall toggle also resumes
 * or stops JPush on the device. Both requests send the account token as ukey, and both clear the
 * local login when the server answers code 10010.
 */
package com.raltarel.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.raltarel.common.account.AccountManager;
import com.alrevel.common.utils.Logger;
import com.alrevel.common.config.ApiUrls;
import com.raltarel.core.base.BaseActivity;
import com.raltarel.core.api.ApiRequest;
import com.raltarel.core.api.ApiResult;
import com.raltarel.core.api.HttpCallback;
import com.dormelia.jindashi.R;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 描述：推送设置
 */
public class PushSettingsActivity extends BaseActivity {

    /**
     * The overall push switch is saved as type 1; warningToggle saves as type 2 and alertToggle as
     * type 3.
     */
    private ToggleButton pushToggle;
    private ToggleButton warningToggle;
    private ToggleButton alertToggle;
    private AccountManager accountManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_settings);
        accountManager = AccountManager.getInstance(this);
        findViews();
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void findViews() {
        pushToggle = (ToggleButton) findViewById(R.id.pushsettings_togglebutton);
        warningToggle = (ToggleButton) findViewById(R.id.pushsettings_warning_togglebutton);
        alertToggle = (ToggleButton) findViewById(R.id.pushsettings_alert_togglebutton);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.actionbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Listeners are attached before initData loads the server state, so the setChecked calls
        // made by the load reach them.
        setToggleListeners();
    }


    final void setToggleListeners() {
        pushToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setPushEnabled(isChecked);
            }
        });

        warningToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setWarningEnabled(isChecked);
            }
        });

        alertToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setAlertEnabled(isChecked);
            }
        });
    }



    @Override
    protected void initBrocastReceiver(Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadRemindSettings();
    }

    /**
     * Shows the overall, warning and alert flags on their toggles.
     */
    final void setPushSwitch(boolean allEnabled, boolean warnEnabled, boolean alertEnabled) {
        // Any setChecked that changes a toggle's state fires its listener. Loading the settings
        // therefore sends each changed flag straight back to the server, and for the overall
        // toggle also resumes or stops JPush.
        pushToggle.setChecked(allEnabled);
        warningToggle.setChecked(warnEnabled);
        alertToggle.setChecked(alertEnabled);
    }

    /**
     * GETs the remind flags with the token as ukey. On code 0 the response body is parsed as JSON;
     * a missing or non-boolean key throws, is only logged, and leaves the toggles as they were. A
     * transport failure is ignored without a message.
     */
    private void loadRemindSettings() {
        String ukey = accountManager.getToken();
        String url = ApiUrls.buildApiUrl("/zbs/user/getMessageRemind");
        ApiRequest request = ApiRequest.build(this, "PushSettingsActivity");
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("ukey", ukey);
        request.setParams(parameters);
        request.setResultClass(ApiResult.class);
        request.setUrl(url);
        request.setMethod("GET");
        request.execute(new HttpCallback<ApiResult>() {
            @Override
            public void onSuccess(ApiResult response) {
                if (response.getCode() == 0) {
                    try {
                        JSONObject object = new JSONObject(response.getResponse().toString());
                        boolean isAllOpen = object.getBoolean("isAllOpen");
                        boolean isNewsOpen = object.getBoolean("isNewsOpen");
                        boolean isWarnOpen = object.getBoolean("isWarnOpen");

                        // Argument order: isAllOpen goes to pushToggle, isNewsOpen to
                        // warningToggle and isWarnOpen to alertToggle.
                        setPushSwitch(isAllOpen, isNewsOpen, isWarnOpen);
                    } catch (Exception e) {
                        Logger.log(TAG, e.getMessage());
                    }

                } else if (response.getCode() == 10010) {//清除登录
                    accountManager.logout(true);
                }
            }

            @Override
            public void onFailure(Exception error) {
            }
        });
    }

    /**
     * JPush is switched locally before the server save, so it changes even when saveRemindSetting
     * stops early for a logged-out user.
     */
    private void setPushEnabled(boolean allEnabled) {
        togglePush(allEnabled);
        saveRemindSetting("1", allEnabled);
    }

    private void setWarningEnabled(boolean warnEnabled) {
        saveRemindSetting("2", warnEnabled);
    }

    final void setAlertEnabled(boolean alertEnabled) {
        saveRemindSetting("3", alertEnabled);
    }

    /**
     * A logged-out user is sent to LoginActivity, nothing is saved, and the toggle keeps its new
     * state. Otherwise the method POSTs the type with status 1 for on and -1 for off. Server codes
     * other than 0 and 10010 are not reported, while a transport failure shows the server_error
     * string.
     */
    private void saveRemindSetting(String type, boolean isOpen) {
        if (!accountManager.isLoggedIn()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        String ukey = accountManager.getToken();
        String url = ApiUrls.buildApiUrl("/zbs/user/setMessageRemind");
        ApiRequest request = ApiRequest.build(this, "PushSettingsActivity");
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("ukey", ukey);
        parameters.put("type", type);
        parameters.put("status", isOpen ? "1" : "-1");

        request.setParams(parameters);

        request.setResultClass(ApiResult.class);
        request.setUrl(url);
        request.setMethod("POST");
        request.execute(new HttpCallback<ApiResult>() {
            @Override
            public void onSuccess(ApiResult response) {
                if (response.getCode() == 0) {

                    Logger.log(TAG, "onSuccess");

                } else if (response.getCode() == 10010) {//清除登录
                    accountManager.logout(true);
                }
            }

            @Override
            public void onFailure(Exception error) {
                showToast(getString(R.string.server_error));
            }
        });
    }

    /**
     * Only the local JPush SDK is switched here; the caller saves the server copy.
     */
    final void togglePush(boolean isOpen) {
        if (isOpen) {
            JPushInterface.resumePush(this);
        } else {
            JPushInterface.stopPush(this);
        }
    }
}
