/*
 * Lets a signed-in user change the password through three input fields: current, new and
 * confirmation. The confirm button is enabled once any field has text. Both the button and the
 * keyboard's Done action run validateInput, then send the request through requestModifyPassword
 * when a connection exists. The request goes to the passport server with the user's id, token and
 * both trimmed passwords; on success the hosting activity gets RESULT_OK and finishes, and
 * failures show a toast. Analytics events fire on focus, clicks and page visibility, while
 * statsHelper records the outcome of button-driven attempts and of every server reply.
 */
package com.raltarel.mine.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrevel.common.api.UserApi;
import com.alrevel.common.config.AccountUrls;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.alrevel.common.utils.Logger;
import com.raltarel.common.account.AccountManager;
import com.raltarel.core.base.BaseFragment;
import com.raltarel.mine.view.ClearableEditText;
import com.raltarel.mine.view.LoadingDialog;
import com.raltarel.model.WebGsonResult;
import com.dormelia.jindashi.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.regex.Pattern;

import mobi.brisatia.mobile.utils.DeviceInfo;

import rx.Subscriber;
import rx.Subscription;

public class ModifyPasswordFragment extends BaseFragment {
    private ImageView backView;
    private ClearableEditText oldPasswordInput;
    private ClearableEditText newPasswordInput;
    private ClearableEditText confirmPasswordInput;
    private Button confirmButton;
    /**
     * Fetched in onCreate, so it is set before any listener can start a request.
     */
    private AccountManager userAccount;

    private final String pageName = "修改密码";

    public ModifyPasswordFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userAccount = AccountManager.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // No view is stored here; initViews reads it back through getView(), which returns this
        // inflated view once onCreateView has returned.
        return inflater.inflate(R.layout.fragment_modify_password, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews(getView());
        initListeners(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void initViews(View rootView) {
        backView = (ImageView) rootView.findViewById(R.id.modify_password_back);
        oldPasswordInput = (ClearableEditText) rootView.findViewById(R.id.old_password_et);
        newPasswordInput = (ClearableEditText) rootView.findViewById(R.id.new_password_et);
        confirmPasswordInput = (ClearableEditText) rootView.findViewById(R.id.confirm_password_et);
        confirmButton = (Button) rootView.findViewById(R.id.modify_password_conf_btn);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                MobclickAgent.onEvent(getActivity(),"060405");
            }
        });
        // The button starts disabled, and each field's text listener below recomputes its state
        // through hasAnyInput.
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The change is tracked as failed for failed validation or no connection, and as
                // done only after the server accepts it.
                if (validateInput()) {
                    if (DeviceInfo.isConnection(getActivity())) {
                        requestModifyPassword();
                    } else {
                        statsHelper.trackModifyPs(false);
                        showToast(R.string.network_error);
                    }
                } else {
                    statsHelper.trackModifyPs(false);
                }
                // The keyboard is hidden whether or not a request was sent.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(confirmPasswordInput.getWindowToken(), 0);
                MobclickAgent.onEvent(getActivity(), "060404");
            }
        });

        oldPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    MobclickAgent.onEvent(getActivity(), "060401");
                }
            }
        });
        newPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    MobclickAgent.onEvent(getActivity(), "060402");
                }
            }
        });
        confirmPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    MobclickAgent.onEvent(getActivity(), "060403");
                }
            }
        });

        oldPasswordInput.setOnTextChangedListener(new ClearableEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged2(CharSequence s, int start, int before, int count) {
                // The button is enabled as soon as any one of the three fields has text, not only
                // when all do; the full checks run in validateInput on click.
                confirmButton.setEnabled(hasAnyInput());
            }
        });
        newPasswordInput.setOnTextChangedListener(new ClearableEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged2(CharSequence s, int start, int before, int count) {
                confirmButton.setEnabled(hasAnyInput());
            }
        });
        confirmPasswordInput.setOnTextChangedListener(new ClearableEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged2(CharSequence s, int start, int before, int count) {
                confirmButton.setEnabled(hasAnyInput());
            }
        });

        confirmPasswordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is handled and consumed by returning true; any other action
                // returns false, so default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (validateInput()) {
                        if (DeviceInfo.isConnection(getActivity())) {
                            requestModifyPassword();
                        } else {
                            showToast(R.string.network_error);
                        }
                    }
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(confirmPasswordInput.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Checks the trimmed fields in a fixed order and, for the first rule that fails, shows one
     * toast and returns false. Example: old "abc123", new " xyz789 ", confirm "xyz789" passes,
     * because the new value trims to "xyz789" and matches the confirmation.
     */
    private boolean validateInput() {
        String currentPassword = oldPasswordInput.getText().toString().trim();
        if (TextUtils.isEmpty(currentPassword)) {
            showToast("请输入原密码");
            return false;
        }
        String newPassword = newPasswordInput.getText().toString().trim();
        String newPasswordAgain = confirmPasswordInput.getText().toString().trim();
        if (TextUtils.isEmpty(newPassword)) {
            showToast("请输入新密码");
            return false;
        } else if (TextUtils.isEmpty(newPassword)) {
            showToast("密码不能为空");
            return false;
        } else if (newPassword.length() < 6 || newPassword.length() > 12) {
            showToast("密码长度6-12");
            return false;
        } else if (!Pattern.compile("^[0-9a-zA-Z]{6,12}$").matcher(newPassword).matches()) {
            showToast("密码只能包含字母和数字");
            return false;
        } else if (currentPassword.equals(newPassword)) {
            showToast("新密码不能和原密码相同");
            return false;
        } else if (!newPassword.equals(newPasswordAgain)) {
            showToast("确认密码和新密码不一致");
            return false;
        }


        return true;
    }

    private boolean hasAnyInput() {
        // Text is not trimmed here, so whitespace-only input enables the button, although
        // validateInput then rejects it.
        String currentPassword = oldPasswordInput.getText().toString();
        String newPassword = newPasswordInput.getText().toString();
        String newPasswordAgain = confirmPasswordInput.getText().toString();
        if (!TextUtils.isEmpty(currentPassword) || !TextUtils.isEmpty(newPassword) || !TextUtils.isEmpty(newPasswordAgain)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the fields again at call time and sends the trimmed current and new passwords with the
     * account's user id and token.
     */
    private void requestModifyPassword() {
        Logger.debug(TAG, "exeModifyPassword");
        final String currentPassword = oldPasswordInput.getText().toString().trim();
        final String newPassword = newPasswordInput.getText().toString().trim();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", userAccount.getUserId());
        map.put("token", userAccount.getToken());
        map.put("oldPsd", currentPassword);
        map.put("newPsd", newPassword);
        RetrofitProxy httpProxy = new RetrofitProxy();
        UserApi userApi = httpProxy.createWithBaseUrl(UserApi.class, AccountUrls.getPassportUrl());

        Subscription subscription = userApi.updatePsd(map)
                .subscribe(new Subscriber() {
                    // One dialog per request; onStart runs when the subscriber is subscribed,
                    // before any emission, so the dialog exists by the time onError or
                    // handleResult dismisses it.
                    private LoadingDialog loadingDialog;

                    @Override
                    public void onNext(Object response) {
                        handleResult((WebGsonResult<String>) response);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        Logger.debug(TAG, "exeModifyPassword onStart");
                        loadingDialog = LoadingDialog.showLoading(getActivity());
                    }

                    @Override
                    public void onCompleted() {
                        // Nothing to do here: the dialog is dismissed in handleResult or onError.
                        Logger.debug(TAG, "exeModifyPassword onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.debug(TAG, "exeModifyPassword onError e:" + e);
                        // The dialog is dismissed first, so it does not stay on screen behind the
                        // error toast.
                        loadingDialog.dismiss();
                        statsHelper.trackModifyPs(false);
                        showToast(R.string.network_error);
                    }

                    public void handleResult(WebGsonResult<String> stringWebGsonResult) {
                        Logger.debug(TAG, "exeModifyPassword onError stringWebGsonResult:" + stringWebGsonResult);
                        loadingDialog.dismiss();
                        // A code of 0 means the server accepted the change; any other code is
                        // reported as a failure.
                        if (stringWebGsonResult.getCode() == 0) {
                            showToast("密码修改成功");
                            // getActivity() returns null if the fragment was detached before the
                            // reply arrived; tracking, the result and finishing are then skipped.
                            if (getActivity() != null) {
                                statsHelper.trackModifyPs(true);
                                // RESULT_OK tells the activity that started this screen that the
                                // change succeeded, before it closes.
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();
                            }
                        } else {
                            String message = stringWebGsonResult.getMessage();
                            statsHelper.trackModifyPs(false);
                            // Falls back to the generic request-failed string when the server
                            // sends no message.
                            showToast(TextUtils.isEmpty(message) ? getString(R.string.request_fail) : message);
                        }
                    }
                });
        addSubscription(subscription);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }
}
