/*
 * Runs the fund transfer-out screen: the user types an amount and a fund password, sees the amount
 * written in Chinese uppercase, and submits a transfer request over a short-lived socket proxy.
 * One TextWatcher serves both inputs, keeping the uppercase preview, the clear icons and the
 * submit button's look in step with what is typed. initData fills the available balance and reads
 * a per-account single-transfer limit from preferences, and checkInput later enforces that limit.
 * After a reply comes back, submitTransfer shows a result popup, records a tracking event and
 * re-queries the balance one second later.
 */
package com.raltarel.trade.fragment;

import com.raltarel.RaltaRelApplication;
import com.alrevel.constant.statistic.event.EventTracker;
import android.content.Context;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alrevel.common.config.ServerAddress;
import com.alrevel.common.net.api.TradeService;
import com.alrevel.common.storage.PreferenceStore;
import com.alrevel.common.utils.Logger;
import com.raltarel.core.SocketClientShortProxy;
import com.raltarel.trade.activity.TransferActivity;
import com.raltarel.trade.manager.TradeManager;
import com.raltarel.trade.message.MessageBuilder;
import com.raltarel.trade.message.MoneyFormatter;
import com.raltarel.trade.protobuf.RaltarelTradeProto;
import com.dormelia.jindashi.R;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto;
import com.talranix.base.BaseFragment;
import com.talranix.utils.Md5Hasher;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;

import rx.Subscriber;

@NBSInstrumented
public class TransferOutFragment extends BaseFragment {
    /**
     * Holds only the most recent result popup from showConfirmDialog, so onStop can dismiss it if
     * it is still showing.
     */
    private PopupWindow popupWindow;
    private static final String TAG = TransferOutFragment.class.getSimpleName();
    private TextView bigPriceText, availableFundsText;
    private LinearLayout rootLayout;
    private EditText priceInput, passwordInput;
    private Button submitButton;
    /**
     * Shared by both priceInput and passwordInput, so every callback reads both fields directly
     * rather than relying on the CharSequence it is given.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Always converts the amount field, even when only the password changed, so the
            // preview is recomputed on every keystroke in either field.
            String price = getNumberFormatter().toStr(priceInput.getText());
            if (!TextUtils.isEmpty(price)) {
                try {
                    BigDecimal b = new BigDecimal(price);
                    // If the text cannot be parsed, for example a lone ".", BigDecimal throws and
                    // the error is reported to analytics and printed instead of crashing the
                    // watcher.
                    String bigText = MoneyFormatter.toChinese(b);
                    bigPriceText.setText(bigText);
                } catch (Exception e) {
                    MobclickAgent.reportError(getContext(), e);
                    e.printStackTrace();
                }
            } else {
                bigPriceText.setText("");
            }
        }

        // Runs after onTextChanged, so bigPriceText already reflects the current amount when it is
        // read here.
        @Override
        public void afterTextChanged(Editable s) {
            String moneyText = priceInput.getText().toString();
            String pwdText = passwordInput.getText().toString();
            String bigMoneyText = bigPriceText.getText().toString();
            if (TextUtils.isEmpty(moneyText)) {
                clearPriceButton.setVisibility(View.INVISIBLE);
            } else {
                clearPriceButton.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(pwdText)) {
                clearPasswordButton.setVisibility(View.INVISIBLE);
            } else {
                clearPasswordButton.setVisibility(View.VISIBLE);
            }
            // Only the background changes; the button stays clickable, and checkInput is what
            // actually blocks an incomplete submit.
            if (TextUtils.isEmpty(moneyText) || TextUtils.isEmpty(pwdText) || TextUtils.isEmpty(bigMoneyText)) {
                submitButton.setBackgroundResource(R.drawable.trade_login_bg_default);
            } else {
                submitButton.setBackgroundResource(R.drawable.enter_expre_bg_selector);
            }
        }
    };
    private TextView limitText;
    private ImageView clearPriceButton, clearPasswordButton;
    /**
     * Stays 0 until initData parses a limit, and checkInput skips the limit check while it is 0 or
     * below.
     */
    private double maxTransferAmount;

    @Override
    protected void initLayout() {
        // Sets the lazyLoad flag inherited from BaseFragment before the content layout is
        // assigned.
        lazyLoad = true;
        setContentLayout(R.layout.fragment_transfer_out);
    }

    @Override
    protected void initViews(View v) {
        rootLayout = (LinearLayout) v.findViewById(R.id.ll_transfer_root_view2);
        priceInput = (EditText) v.findViewById(R.id.et_price);
        bigPriceText = (TextView) v.findViewById(R.id.tv_price_big);
        submitButton = (Button) v.findViewById(R.id.btn_submit);
        passwordInput = (EditText) v.findViewById(R.id.et_pwd);
        availableFundsText = (TextView) v.findViewById(R.id.tv_avil_funds);
        clearPriceButton = (ImageView) v.findViewById(R.id.iv_clear1);
        clearPasswordButton = (ImageView) v.findViewById(R.id.iv_clear2);
        limitText = (TextView) v.findViewById(R.id.tv_limit_out);
        // Both fields share one watcher so that a change to either one re-evaluates the clear
        // icons and the submit style.
        priceInput.addTextChangedListener(textWatcher);
        passwordInput.addTextChangedListener(textWatcher);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initData() {
        // Takes the balance from the static TradeHomeFragment.currCanGet and shows it with two
        // decimals, e.g. 1234.5 becomes "1234.50".
        double canGet = TradeHomeFragment.currCanGet;
        if (!TextUtils.isEmpty(String.valueOf(canGet))) {
            availableFundsText.setText(String.format("%.2f", canGet));
            Logger.e(TAG, "可转资金：" + String.format("%.2f", canGet));
        } else {
            availableFundsText.setText("--");
            queryAvailableFunds();
        }
        try {
            // The preference key is the current trade account, and an empty default means no limit
            // is shown and maxTransferAmount stays 0.
            String unsubProduct = PreferenceStore.getInstance().getString(
                    TradeManager.getInstance().getAccount(), "");
            if (!TextUtils.isEmpty(unsubProduct)) {
                // The stored value carries the single transfer limit after the slash
                String[] productIds = unsubProduct.split("/");
                // Only a value with exactly one slash is used; for example "X/50000" gives
                // productIds[1] = "50000", so maxTransferAmount becomes 50000.0.
                if (productIds != null && productIds.length == 2) {
                    maxTransferAmount = getNumberFormatter().toDouble(productIds[1]);
                    BigDecimal b = new BigDecimal(productIds[1]);
                    String bigText = MoneyFormatter.toChinese(b);
                    // Strips a trailing "整" character so the uppercase form reads naturally inside
                    // the parentheses of the limit message.
                    if (bigText.endsWith("整")) {
                        bigText = bigText.substring(0, bigText.length() - 1);
                    }
                    String maxLimitText = "单笔最大可转出金额" +
                            MoneyFormatter.groupThousands((int) maxTransferAmount + "") + "(" + bigText + ")，单日不限额";
                    limitText.setText(maxLimitText);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListeners() {
        clearPriceButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        priceInput.setOnClickListener(this);
        passwordInput.setOnClickListener(this);
        // Forwards touches on the root layout to the activity's onTouchEvent, and returning false
        // leaves the event unconsumed by this listener.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getActivity().onTouchEvent(event);
                return false;
            }
        });
    }

    @Override
    protected void handleMessage(Message msg) {
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            // Tapping the amount or password field only logs an analytics event; the numeric ids
            // are passed as they are.
            case R.id.et_price:
                MobclickAgent.onEvent(getActivity(), "030204");
                break;
            case R.id.iv_clear1:
                bigPriceText.setText("");
                priceInput.setText("");
                break;
            case R.id.et_pwd:
                MobclickAgent.onEvent(getActivity(), "030205");
                break;
            case R.id.iv_clear2:
                passwordInput.setText("");
                break;
            case R.id.btn_submit:
                // submitTransfer reads the amount and password synchronously before the fields are
                // cleared here, so the order of these calls matters.
                if (isNetworkAvailable() && checkInput()) {
                    submitTransfer();
                    priceInput.setText("");
                    bigPriceText.setText("");
                    passwordInput.setText("");
                }
                // Logged on every submit tap, whether or not the network check and validation
                // passed.
                MobclickAgent.onEvent(getActivity(), "030206");
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the confirm popup is tracked in the field; the limit popup from showMaxLimitDialog
        // is a local and is not reached here.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void submitTransfer() {
        double price = getNumberFormatter().toDouble(priceInput.getText());
        String passwordText = getNumberFormatter().toStr(passwordInput.getText());
        // The password is MD5-hashed from its platform-default byte encoding before being put in
        // the message, and "2" is passed to the builder as is.
        String md5Password = Md5Hasher.hash(passwordText.getBytes());
        RaltarelBaseProto.BaseMsg baseMsg = MessageBuilder.buildFundTransferMsg(price, md5Password, "2");

        // Builds a new proxy for each request, pointing at the trade host and port from
        // ServerAddress.
        TradeService tradeService = (new SocketClientShortProxy()).setEndpoint(ServerAddress.getTradeHost(), ServerAddress.getTradePort()).createProxy(TradeService.class);
        // The subscription is handed to addSubscription so BaseFragment can manage it alongside
        // other requests.
        addSubscription(tradeService.request(baseMsg).subscribe(new Subscriber() {
            @Override
            public void onNext(Object o) {
                handleResponse((RaltarelBaseProto.BaseMsg) o);
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading("正在提交处理");
            }

            @Override
            public void onCompleted() {
                dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(TAG, "onError", e);
                dismissLoading();
                handleError(e);
            }

            public void handleResponse(RaltarelBaseProto.BaseMsg msg) {
                // Starts at -1 so the tracking call in finally reports failure when the server
                // error code is nonzero or decoding throws.
                long result = -1;
                try {
                    long code = msg.getHead().getError().getCode();
                    String message = msg.getHead().getError().getMessage();
                    // A nonzero header error code shows the server message and returns early, but
                    // finally still records the tracking event.
                    if (code != 0) {
                        toastHelper.showToast(getActivity(), message);
                        return;
                    }
                    RaltarelBaseProto.BaseMsg decryptMsg = MessageBuilder.decryptMsg(msg);
                    RaltarelTradeProto.TradeRspFundTransfer rspFundTransfer = RaltarelTradeProto.TradeRspFundTransfer.parseFrom(decryptMsg.getBody()
                            .getMsgData());
                    result = rspFundTransfer.getHead().getHRspCode();
                    final String resMsg = rspFundTransfer.getHead().getHRspMsg();
                    // The decoded response message is shown in a single-button popup whatever its
                    // HRspCode is.
                    showConfirmDialog(0, resMsg);
                    // Re-queries the balance one second after a decoded reply, so the
                    // available-funds label reflects the transfer.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            queryAvailableFunds();
                        }
                    }, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // price is the amount read at the start of submitTransfer, and success is
                    // counted only when HRspCode equals 0.
                    EventTracker.getInstance(RaltaRelApplication.getInstance()).trackTradeFund(
                            ((TransferActivity) getActivity()).getStatisticTag(),
                            "转出", price, result == 0);
                }
            }
        }));
    }

    /**
     * Requests the current fund figures and writes the transferable amount into
     * availableFundsText; it is used both after a transfer and when initData takes its fallback
     * branch.
     */
    private void queryAvailableFunds() {
        RaltarelBaseProto.BaseMsg baseMsg = MessageBuilder.buildFundQueryMsg();
        TradeService tradeService = (new SocketClientShortProxy()).setEndpoint(ServerAddress.getTradeHost(), ServerAddress.getTradePort()).createProxy(TradeService.class);
        addSubscription(tradeService.request(baseMsg).subscribe(new Subscriber() {
            @Override
            public void onNext(Object o) {
                handleFundQuery((RaltarelBaseProto.BaseMsg) o);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {
                dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(TAG, "onError", e);
                handleError(e);
            }

            // Only a zero header error code is decoded; otherwise the label is left untouched.
            public void handleFundQuery(RaltarelBaseProto.BaseMsg msg) {
                try {
                    long code = msg.getHead().getError().getCode();
                    msg.getHead().getError().getMessage();
                    if (code == 0) {
                        RaltarelBaseProto.BaseMsg decryptMsg = MessageBuilder.decryptMsg(msg);
                        RaltarelTradeProto.TradeRspFundQuery rspFundQuery = RaltarelTradeProto.TradeRspFundQuery.parseFrom(decryptMsg.getBody()
                                .getMsgData());
                        // Reads only the first fund entry, and an empty list throws inside the try
                        // and is printed.
                        RaltarelTradeProto.TradeRspFundQuery.RspFundQuery fundQuery = rspFundQuery.getFundQuery(0);
                        if (fundQuery != null) {
                            double tmpCurrCanGet = fundQuery.getCurrCanGet();
                            // Rounds half-up to two places, so 10.5 becomes "10.50" and 3.14159
                            // becomes "3.14".
                            BigDecimal currentCanGet = new BigDecimal(tmpCurrCanGet).setScale(2, BigDecimal.ROUND_HALF_UP);
                            if (currentCanGet != null) {
                                availableFundsText.setText(currentCanGet.toString());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * Hides the soft keyboard for both inputs whenever visibility flips; any exception raised
     * while doing so is printed rather than propagated.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(priceInput.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            imm.hideSoftInputFromWindow(passwordInput.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With isTry 0 the cancel button and its divider are hidden, and confirm only dismisses; with
     * 1 both buttons show, and confirm also clears the inputs and opens the activity's detail
     * page.
     */
    private void showConfirmDialog(final int isTry, String msg) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        LinearLayout confirmLayout = (LinearLayout) layoutInflater.inflate(R.layout.pop_common_dialog_view1, null);
        TextView titleText = (TextView) confirmLayout.findViewById(R.id.tv_dialog_title);
        Button confirmButton = (Button) confirmLayout.findViewById(R.id.btn_confirm);
        Button cancelButton = (Button) confirmLayout.findViewById(com.teldetra.R.id.btn_cancel);
        View vLine = confirmLayout.findViewById(R.id.view_v_line);
        titleText.setText(msg);
        if (isTry == 0) {
            cancelButton.setVisibility(View.GONE);
            vLine.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            vLine.setVisibility(View.VISIBLE);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                popupWindow.dismiss();
                priceInput.setText("");
                bigPriceText.setText("");
                passwordInput.setText("");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                popupWindow.dismiss();
                if (isTry == 1) {
                    priceInput.setText("");
                    bigPriceText.setText("");
                    passwordInput.setText("");
                    ((TransferActivity) getActivity()).showDetailPage();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Full-screen and focusable, so the dialog covers the page and takes input until it is
        // dismissed.
        popupWindow = new PopupWindow(confirmLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * Checks run in order (empty amount, empty password, amount not above zero, amount over the
     * limit) and stop at the first failure, so only one message is shown.
     */
    public boolean checkInput() {
        if (priceInput.getText() == null || priceInput.getText().toString().length() == 0) {
            toastHelper.showToast(getActivity().getApplicationContext(), "请输入转出金额");
            return false;
        }
        if (passwordInput.getText() == null || passwordInput.getText().toString().length() == 0) {
            toastHelper.showToast(getActivity().getApplicationContext(), "请输入资金密码");
            return false;
        }
        if (getNumberFormatter().toDouble(priceInput.getText()) <= 0) {
            toastHelper.showToast(getActivity().getApplicationContext(), "转出金额应大于零");
            return false;
        }
        // With a limit of 50000, an entry of 50000 passes and 50000.01 opens the limit dialog
        // instead of a toast.
        if (maxTransferAmount > 0) {
            if (getNumberFormatter().toDouble(priceInput.getText()) > maxTransferAmount) {
                showMaxLimitDialog();
                return false;
            }
        }
        return true;
    }

    public void showMaxLimitDialog() {
        try {
            String bigText = MoneyFormatter.toChinese(new BigDecimal(maxTransferAmount));
            // Drops the trailing two-character "元整" because the message already writes "元" after
            // the grouped number.
            if (bigText.endsWith("元整")) {
                bigText = bigText.substring(0, bigText.length() - 2);
            }
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            LinearLayout confirmLayout = (LinearLayout) layoutInflater.inflate(R.layout.pop_common_dialog_view2, null);
            TextView titleTv = (TextView) confirmLayout.findViewById(R.id.tv_dialog_title);
            TextView contentTv = (TextView) confirmLayout.findViewById(R.id.tv_dialog_content);
            LinearLayout leftButton = (LinearLayout) confirmLayout.findViewById(R.id.ll_dialog_left);
            View vLine = confirmLayout.findViewById(R.id.view_vline);
            Button rightButton = (Button) confirmLayout.findViewById(R.id.btn_dialog_right);
            // The left button is hidden and its weight zeroed, leaving the right button alone in
            // the row as a single acknowledgement.
            leftButton.setVisibility(View.GONE);
            LinearLayout.LayoutParams buttonLp = (LinearLayout.LayoutParams) leftButton.getLayoutParams();
            buttonLp.weight = 0;
            leftButton.setLayoutParams(buttonLp);
            vLine.setVisibility(View.GONE);
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText("提示");
            contentTv.setText("单笔最大转出金额为：" +
                    MoneyFormatter.groupThousands((int) maxTransferAmount + "") + "元" + "(" + bigText + ")，请重新输入金额");
            rightButton.setText("知道了");
            final PopupWindow popup = new PopupWindow(confirmLayout,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, true);
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    popup.dismiss();
                    // Returns focus to the amount field so the user can enter a smaller value.
                    priceInput.requestFocus();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            popup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing for analytics is paired across onResume and onPause under the same page
        // name.
        MobclickAgent.onPageStart("转出");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("转出");
    }
}
