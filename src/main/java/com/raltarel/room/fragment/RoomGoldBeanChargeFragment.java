/*
 * Shows a gold-bean recharge screen: it fetches the user's balance and the list of buyable amounts
 * from RoomApi, lets the user pick one amount in a grid and a payment method, and starts an Alipay
 * payment for that pick. Views are looked up in onViewCreated, and onActivityCreated then wires
 * the listeners before loading data, so chargeAdapter exists before the amount request can answer.
 * The optional room, read from the host activity's intent, decides what happens after payment and
 * on Back. The bill button stacks a history fragment over this one.
 */
package com.raltarel.room.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alrevel.common.api.RoomApi;
import com.alrevel.common.config.ApiUrls;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.alrevel.common.utils.Base64Coder;
import com.alrevel.common.utils.Logger;
import com.raltarel.common.account.AccountManager;
import com.raltarel.core.base.BaseFragment;
import com.raltarel.model.WebGsonResult;
import com.raltarel.room.adapter.GoldBeanChargeAmountAdapter;
import com.raltarel.room.model.GoldBeanBalance;
import com.raltarel.room.model.GoldBeanChargeAmount;
import com.raltarel.room.model.GoldBeanRecharge;
import com.raltarel.room.model.PayResult;
import com.raltarel.home.model.Room;
import com.dormelia.jindashi.R;
import com.talranix.utils.ToastUtils;

import java.util.List;

import com.talranix.utils.Md5Hasher;

import rx.Subscriber;

/**
 * ChargeFragment
 */
public class RoomGoldBeanChargeFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView backButton;
    private TextView billButton;
    private GridView amountGrid;

    private TextView balanceText;//用户金豆余额页面显示tv
    private LinearLayout aliPayLayout;
    private LinearLayout wechatPayLayout;
    private ImageView aliPayIcon;//支付宝支付按钮icon
    private ImageView wechatPayIcon;//微信支付按钮icon

    private TextView payButton;

    private GoldBeanChargeAmountAdapter chargeAdapter;
    /**
     * The payment icon currently shown as selected. It starts as aliPayIcon in initListeners and
     * is swapped in onClick, so picking a method deselects the one chosen before.
     */
    private View selectedPayIcon;
    /**
     * Last balance model received from loadBalance.
     */
    private GoldBeanBalance goldBeanBalance;
    /**
     * Amount list from loadChargeAmounts; its first price also sets the initial pay-button label.
     */
    private List<GoldBeanChargeAmount> goldBeanChargeAmount;
    private AccountManager userManager;
    /**
     * Created on the first bill click and reused afterwards, so later jumps add the same instance
     * again.
     */
    private RoomGoldBeanChargeHistoryFragment goldBeanChargeHistoryFragment;
    /**
     * Time in milliseconds of the last accepted bill jump; jumpMyBill uses it to drop clicks that
     * come less than a second apart.
     */
    private long lastJumpTime;
    /**
     * Only the literal %s is swapped, by String.replace rather than String.format, so the price
     * text is inserted as it is.
     */
    private final String payButtonTextFormat = "确认支付 \uffe5%s";
    /**
     * Set only when the balance request returns a non-empty balance. onBackPressed returns the
     * shown text only when this is true, so the text set by the layout is never handed back as a
     * balance.
     */
    private boolean balanceLoaded;
    /**
     * Taken from the host intent's "room" extra. When it is null, stats go through
     * trackRechargeClick, and a successful charge updates the balance here instead of finishing
     * the activity.
     */
    private Room room;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_gold_bean_recharge_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners come first: initListeners creates chargeAdapter and the default pay selection,
        // and both the data callbacks and onClick depend on them.
        initListeners(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void initViews(View view) {
        Logger.d(TAG, "findViews");
        backButton = (ImageView) findViewById(R.id.img_back);
        billButton = (TextView) findViewById(R.id.tv_bill);
        amountGrid = (GridView) findViewById(R.id.gridView_recharge);
        balanceText = (TextView) findViewById(R.id.tv_my_gold_bean);
        aliPayLayout = (LinearLayout) findViewById(R.id.linear_ali_pay);
        wechatPayLayout = (LinearLayout) findViewById(R.id.linear_wechat_pay);
        // Each icon is searched inside its own layout. The layouts are the click targets, and the
        // icons only carry the selected state.
        aliPayIcon = (ImageView) aliPayLayout.findViewById(R.id.img_ali_pay);
        wechatPayIcon = (ImageView) wechatPayLayout.findViewById(R.id.img_wechat_pay);
        payButton = (TextView) findViewById(R.id.tv_recharge_pay);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        Logger.d(TAG, "initViews");
        // Alipay is the default method. selectedPayIcon must be set here because onClick calls
        // setSelected on it with no null check.
        aliPayIcon.setSelected(true);
        selectedPayIcon = aliPayIcon;

        backButton.setOnClickListener(this);
        billButton.setOnClickListener(this);
        aliPayLayout.setOnClickListener(this);
        wechatPayLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
        chargeAdapter = new GoldBeanChargeAmountAdapter(getContext());
        amountGrid.setAdapter(chargeAdapter);
        amountGrid.setOnItemClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Logger.d(TAG, "initData");
        // The room extra may be absent, and then room stays null.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            room = intent.getParcelableExtra("room");
        }
        userManager = AccountManager.getInstance(getContext());
        // The two requests are independent, and their callbacks update different views.
        loadBalance();
        loadChargeAmounts();
    }

    @Override
    public void onClick(View v) {
        Logger.d(TAG, "onClick v:" + v);
        // Clicks are dispatched by comparing view identity with the stored fields.
        if (v == backButton) {
            getActivity().onBackPressed();
        } else if (v == billButton) {
            jumpMyBill();
            if (room != null) {
                statsHelper.trackLiveClick(room.getCategory(), room.getRoom_name(), "我的账单");
            } else {
                statsHelper.trackRechargeClick("我的", "我的账单");
            }
        } else if (v == aliPayLayout) {
            // The swap runs only when the tapped method isn't already selected. Otherwise the same
            // icon would be set to selected and then at once set back to unselected through
            // selectedPayIcon.
            if (!aliPayIcon.isSelected()) {
                aliPayIcon.setSelected(true);
                selectedPayIcon.setSelected(false);
                selectedPayIcon = aliPayIcon;
            }

            if (room == null) {
                statsHelper.trackRechargeClick("我的", "支付宝支付");
            }
        } else if (v == wechatPayLayout) {
            if (!wechatPayIcon.isSelected()) {
                wechatPayIcon.setSelected(true);
                selectedPayIcon.setSelected(false);
                selectedPayIcon = wechatPayIcon;
            }

            if (room == null) {
                statsHelper.trackRechargeClick("我的", "微信支付");
            }
        } else if (v == payButton) {
            // If the adapter reports no selection, for example before any grid tap, a toast is
            // shown instead of starting payment.
            if (!chargeAdapter.getSelectedItems().isEmpty()) {
                jumpPay();

                if (room == null) {
                    statsHelper.trackRechargeClick("我的", "确认支付");
                }
            } else {
                showToast("请稍后");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.d(TAG, "onItemClick position:" + position);
        // After selectOnly, the first selected item is read as the chosen amount, both for the
        // label and for the stats call.
        chargeAdapter.selectOnly(position);
        payButton.setText(payButtonTextFormat.replace("%s", chargeAdapter.getSelectedItems().get(0).getPrice()));

        if (room == null) {
            statsHelper.trackRechargeClick("我的", chargeAdapter.getSelectedItems().get(0).getBean_amount());
        }
    }

    /**
     * Requests the balance with the user's token. Only a non-null result whose balance string is
     * non-empty is shown, as it is, and marks balanceLoaded. Errors are only logged, so the
     * balance text keeps whatever it had.
     */
    private void loadBalance() {
        addSubscription(new RetrofitProxy()
                .createWithBaseUrl(RoomApi.class, ApiUrls.getApiBaseUrl())
                .getGoldBeanBalance(userManager.getToken())
                .subscribe(new Subscriber() {

                    @Override
                    public void onCompleted() {
                        Logger.d(TAG, "onCompleted,GoldBeanBalance");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(TAG, "onError,GoldBeanBalance e:" + e);
                    }

                    @Override
                    public void onNext(Object o) {
                        // The Subscriber is raw, so each response has to be cast to the expected
                        // WebGsonResult type.
                        WebGsonResult<GoldBeanBalance> result = (WebGsonResult<GoldBeanBalance>) o;
                        Logger.d(TAG, "onNext,GoldBeanBalance result:" + result);
                        if (result != null) {
                            goldBeanBalance = result.getResult();
                            if (goldBeanBalance != null) {
                                String balance = goldBeanBalance.getBalance();
                                Logger.d(TAG, "balance:" + balance);
                                if (!TextUtils.isEmpty(balance)) {
                                    balanceLoaded = true;
                                    balanceText.setText(balance);
                                }
                            }
                        }
                    }
                })
        );
    }

    /**
     * Fetches the buyable amounts; no token is sent. A null result or one with a code other than 1
     * is ignored. For a non-empty list, the label shows the first item's price (a first price of 6
     * gives the label ending in 6), and the list is added to the adapter.
     */
    private void loadChargeAmounts() {
        addSubscription(new RetrofitProxy()
                .createWithBaseUrl(RoomApi.class, ApiUrls.getApiBaseUrl())
                .getGoldBeanChargeAmounts()
                .subscribe(new Subscriber() {

                    @Override
                    public void onCompleted() {
                        Logger.d(TAG, "onCompleted,GoldBeanChargeAmount");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(TAG, "onError,GoldBeanChargeAmount e:" + e);
                    }

                    @Override
                    public void onNext(Object o) {
                        WebGsonResult<List<GoldBeanChargeAmount>> result = (WebGsonResult<List<GoldBeanChargeAmount>>) o;
                        Logger.d(TAG, "onNext,GoldBeanChargeAmount result:" + result);
                        if (result == null) {
                            return;
                        }
                        if (result.getCode() != 1) {
                            Logger.d(TAG, "onNext GoldBeanChargeAmount code!=1 !!!");
                            return;
                        }
                        goldBeanChargeAmount = result.getResult();
                        Logger.d(TAG, "onNext,goldBeanChargeAmount:" + goldBeanChargeAmount);
                        if (goldBeanChargeAmount != null && goldBeanChargeAmount.size() > 0) {
                            payButton.setText(payButtonTextFormat.replace("%s", goldBeanChargeAmount.get(0).getPrice()));
                            Logger.d(TAG, "goldBeanChargeAmount.size():" + goldBeanChargeAmount.size());
                            chargeAdapter.addItems(goldBeanChargeAmount);
                        }
                    }
                })
        );
    }

    private void jumpMyBill() {
        Logger.d(TAG, "jumpMyBill");
        long currentTime = System.currentTimeMillis();
        // Example: with the last jump at 10000 ms, a click at 10600 ms is dropped because 600 <
        // 1000, and one at 11000 ms passes. A clock that went backwards, so that current is less
        // than last, is also dropped.
        if ((currentTime < lastJumpTime) || (currentTime - lastJumpTime < 1000)) {
            Logger.d(TAG, "don't click myBill button so fast please");
            return;
        }
        lastJumpTime = currentTime;
        if (goldBeanChargeHistoryFragment == null) {
            goldBeanChargeHistoryFragment = new RoomGoldBeanChargeHistoryFragment();
        }
        // The history fragment is added into relative_layout_gold_bean_recharge on top of this
        // fragment and recorded on the back stack under this class's simple name, so Back pops it
        // first.
        getFragmentManager()
                .beginTransaction()
                .add(R.id.relative_layout_gold_bean_recharge, goldBeanChargeHistoryFragment)
                .addToBackStack(getClass().getSimpleName())
                .commit();
    }

    /**
     * Builds a signed recharge request for the first selected amount; onClick only calls this when
     * the selection is non-empty.
     */
    private void jumpPay() {
        Logger.d(TAG, "jumpPay");

        List<GoldBeanChargeAmount> selectAmounts = chargeAdapter.getSelectedItems();
        GoldBeanChargeAmount goldBeanChargeAmount = selectAmounts.get(0);
        String beanId = goldBeanChargeAmount.getId();
        final String price = goldBeanChargeAmount.getPrice();
        // pay_type is part of the signed parameter set, and the Alipay request below also sends
        // "alipay".
        String pay_type = "alipay";
        String platform = "android";
        String time = "" + System.currentTimeMillis();
        String ukey = userManager.getToken();
        // roomId stays in the signed set even when it is null. String concatenation then turns the
        // entry into the text room_id=null.
        String roomId = room == null ? null : room.getId();
        Logger.d(TAG, "roomId:" + roomId);
        // The parameter strings go through sortParams, and the array it returns fixes the order in
        // which they are joined and signed.
        String[] args = ToastUtils.getInstance().sortParams(new String[]{
                "bean_id=" + beanId, "pay_type=" + pay_type,
                "platform=" + platform, "time=" + time,
                "ukey=" + ukey, "room_id=" + roomId,
        });
        StringBuilder sb = new StringBuilder();
        String argStr;
        // Entries are joined with '&', and the last one gets a fixed suffix instead of '&'. For
        // example a, b, c become a&b&c followed by the suffix.
        for (int i = 0; i < args.length; i++) {
            argStr = args[i];

            // the user key must not end up in the log
            Logger.d(TAG, argStr != null && argStr.startsWith("ukey=") ? "ukey=***" : argStr);
            if (i != args.length - 1) {
                sb.append(argStr).append('&');
            } else {
                sb.append(argStr).append("SIGN_SALT_PLACEHOLDER");
            }
        }

        // The signed string uses the same time and ukey values that are sent with the request.
        // getBytes uses the platform default charset.
        String sign = Md5Hasher.hash(sb.toString().getBytes());
        if (aliPayIcon.isSelected()) {
            Logger.d(TAG, "alipay");
            addSubscription(new RetrofitProxy()
                    .createWithBaseUrl(RoomApi.class, ApiUrls.getApiBaseUrl())
                    .getGoldBeanRecharge(beanId, "alipay", platform, sign, time, ukey, roomId)
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {
                            Logger.d(TAG, "onCompleted");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.d(TAG, "onError e:" + e);
                            // A network or parse error only shows a failure toast; no payment is
                            // started.
                            showToast("支付失败！");
                        }

                        @Override
                        public void onNext(Object o) {
                            WebGsonResult<GoldBeanRecharge> result = (WebGsonResult<GoldBeanRecharge>) o;
                            Logger.d(TAG, "onNext result:" + result);
                            if (result != null) {
                                // The recharge result's data is the encoded order string. It is
                                // handed to payWithAlipay along with the price, which is used only
                                // for stats.
                                String data = result.getResult().getData();
                                payWithAlipay(data, price);
                            }
                        }
                    })
            );
        } else if (wechatPayIcon.isSelected()) {
            Logger.d(TAG, "wxpay");
        }
    }

    /**
     * Decodes the order info with Base64Coder and turns it into a String with the platform default
     * charset. It then runs Alipay's PayTask in an AsyncTask, because pay blocks until the user
     * finishes, and onPostExecute handles the status on the main thread.
     */
    private void payWithAlipay(String orderInfoBase64, final String price) {
        Logger.d(TAG, "data");
        byte[] bytes = Base64Coder.decode(orderInfoBase64);
        String orderInfoText = new String(bytes);

        AsyncTask<String, Void, String> payAlipayTask = new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... params) {
                PayTask alipayTask = new PayTask(getActivity());
                String result = alipayTask.pay(params[0], true);
                return result;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                Logger.d(TAG, "result:" + s);

                // PayResult parses the raw result string, and its status is compared as text.
                PayResult payResult = new PayResult(s);
                String resultStatus = payResult.getResultStatus();
                // 9000 is the branch handled as a successful charge.
                if (TextUtils.equals(resultStatus, "9000")) {
                    // The bean amount comes from the adapter's first selected item at callback
                    // time.
                    GoldBeanChargeAmount goldBeanChargeAmount = chargeAdapter.getSelectedItems().get(0);
                    String amount = goldBeanChargeAmount.getBean_amount();
                    if (!TextUtils.isEmpty(amount)) {
                        try {
                            //解析charge amount
                            long chargeAmount = Long.parseLong(amount);
                            // A non-numeric amount throws before this toast, goes to the catch,
                            // and then falls through to the error toast below.
                            showToast("您已成功充值" + chargeAmount + "金币");

                            // The fragment may have been detached while paying; in that case the
                            // toast is the only effect.
                            if (getActivity() == null) {
                                return;
                            }

                            if (room != null) {
                                statsHelper.trackRecharge(room.getCategory(),
                                        room.getRoom_name(),
                                        price,
                                        "支付宝",
                                        true);
                                // With a room, result code 1 and the amount extra return the
                                // charge to the caller, and the activity is then finished.
                                getActivity().setResult(1,
                                        new Intent().putExtra("amount", chargeAmount));
                                getActivity().finish();
                                return;
                            }
                            //获取当前的余额
                            CharSequence currentBalance = balanceText.getText();
                            if (currentBalance != null) {
                                // Adds the charged beans to the shown balance, so 120 shown plus
                                // 60 charged displays 180. Text that isn't a number goes to the
                                // catch and then to the error toast.
                                long balanceLong = Long.parseLong(currentBalance.toString());
                                balanceLong += chargeAmount;
                                //更新界面
                                balanceText.setText("" + balanceLong);
                            }
                            // Returning here skips the error toast that follows the try.
                            return;
                        } catch (NumberFormatException e) {
                            Logger.e(TAG, "NumberFormatException e:" + e);
                        }
                    }
                    // Reached when the amount is empty or can't be parsed, even after a 9000
                    // status.
                    showToast("充值异常！请联系客服人员！");
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    //支付结果确认中
                    showToast("支付结果确认中.");
                } else if (TextUtils.equals(resultStatus, "6001")) {
//                  用户中途取消
                    showToast("支付取消");
                    // A cancel is recorded in the stats as a failed recharge, but only inside a
                    // room.
                    if (room != null) {
                        statsHelper.trackRecharge(room.getCategory(),
                                room.getRoom_name(),
                                price,
                                "支付宝",
                                false);
                    }
                } else {
                    //其他支付错误
                    showToast("支付失败");
                    if (room != null) {
                        statsHelper.trackRecharge(room.getCategory(),
                                room.getRoom_name(),
                                price,
                                "支付宝",
                                false);
                    }
                }
            }
        };

        // THREAD_POOL_EXECUTOR runs the blocking pay beside other AsyncTasks, not on the serial
        // default executor.
        payAlipayTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, orderInfoText);
    }

    /**
     * Outside a room, Back finishes the activity with RESULT_OK and puts the balance text under
     * goldBeanBalance, or null until balanceLoaded is true, then returns true to mark Back as
     * handled. Inside a room, BaseFragment's handling is used.
     */
    @Override
    public boolean onBackPressed() {
        if (room == null) {
            Intent intent = new Intent();
            intent.putExtra("goldBeanBalance", balanceLoaded ? balanceText.getText() : null);
            getActivity().setResult(Activity.RESULT_OK,
                    intent);
            getActivity().finish();
            return true;
        }
        return super.onBackPressed();
    }
}
