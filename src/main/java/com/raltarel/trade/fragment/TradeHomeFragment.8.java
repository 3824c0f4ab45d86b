package com.raltarel.trade.fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.alrevel.common.storage.PreferenceStore;
import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.core.rxbus.SimpleSubscriber;
import com.alrevel.common.utils.Logger;
import com.alrevel.quote2.ConnectionManager;
import com.alrevel.quote2.LifecycleListener;
import com.alrevel.quote2.MessageSender;
import com.alrevel.quote2.data.DynaEntry;
import com.alrevel.quote2.data.IntWrapper;
import com.alrevel.quote2.data.MmpEntry;
import com.alrevel.quote2.data.QueueHistory;
import com.alrevel.quote2.data.StaticCodeHolder;
import com.alrevel.quote2.kline.CommQuoteHelper;
import com.raltarel.home.model.SkipSourceVo;
import com.raltarel.quote.fragment.CommQuoteFragment;
import com.raltarel.trade.activity.StopProfitLossActivity;
import com.raltarel.trade.activity.StopProfitLossProtoActivity;
import com.raltarel.trade.helper.StopPLPermissionHelper;
import com.raltarel.trade.message.TradeFormat;
import com.raltarel.trade.vo.ContractVo;
import com.raltarel.trade.vo.PositionVo;
import com.raltarel.trade.vo.StopPLPermissionVo;
import com.dormelia.jindashi.R;
import com.talranix.base.BaseFragment;
import com.talranix.widget.MScrollView;
import com.umeng.analytics.MobclickAgent;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import quote.DynaOuterClass;
import quote.Service;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class TradeHomeFragment extends BaseFragment implements  LifecycleListener {
    private static final String TAG = TradeHomeFragment.class.getSimpleName();
    private CommQuoteFragment quoteFragment;
    private ImageView closeIcon;
    private LinearLayout rootLayout;
    private CommQuoteHelper quoteSender;
    private PopupWindow popupWindow;
    private View overlayView;
    private List<ContractVo> contractList = new ArrayList<>();
    private AtomicBoolean quoteTipPending = new AtomicBoolean(true);

    /**
     * 1 is the rival price. The key listener also uses 2 for queue, 3 for latest and 0 for a
     * manually typed price.
     */
    private int priceType = 1;//价格类型
    private EditText priceEdit;//交易委托价格
    private EditText quantityInput;//交易下单数量

    private TextView titleText;
    private TextView subtitleText;
    private FrameLayout flContainer;

    private TradePositionFragment positionFragment; //持仓fragment
    private TextView hintText;
    private ContractVo currentContract;//当前被选中的交易合约

    private SkipSourceVo skipSource;//跳转来源
    private TextView priceLabel;

    public MScrollView scrollView;

    public boolean atBottom;



    /**
     * Does nothing unless logged in. The permission is loaded asynchronously and the next screen
     * depends on its status.
     */
    public void setStopProfitLoss(PositionVo vo, boolean isForce) {
        if (!isLogin()) {
            return; //未登录
        }
        if (isForce) {
            // The usable-position check applies only when isForce is true. Otherwise a position
            // with 0 usable still reaches the permission check.
            int positionNum = getFormatter().toInt(vo.getUsablePosition());
            if (positionNum == 0) {
                //无正常持仓数量
                String code = vo.getCode();
                String positionType = vo.getPositionType();
                showDialog(vo.getTitle() + code + "，" + positionType + "仓，可用持仓为0，无法设置止盈止损。");
                return;
            }
        }
        StopPLPermissionHelper.getInstance().loadPermission(getContext(), new Action1() {
            @Override
            public void call(Object o) {

                // Status -1 shows a network toast, 0 asks to read the agreement, 1 opens the
                // agreement screen for result, and 2 opens the stop profit/loss screen. Any other
                // value does nothing.
                int permission = StopPLPermissionHelper.getInstance().getPermissionStatus((StopPLPermissionVo) o);
                Logger.e(TAG, "call: " + permission);
                    switch (permission) {
                        case -1: //网络错误
                            Toast.makeText(getContext(),"网络错误，请重新再试！",Toast.LENGTH_SHORT).show();
                            break;
                        case 0://未翻阅协议
                            showAgreementDialog(permission,vo);
                            break;
                        case 1:
                            Intent intent = new Intent(getActivity(), StopProfitLossProtoActivity.class);
                            SkipSourceVo skipSource = new SkipSourceVo();
                            skipSource.setSkipTarget(permission + "");
                            Map<String, Object> stringObjectHashMap = new HashMap<>();
                            stringObjectHashMap.put("vo",vo);
                            skipSource.setOtherParam(stringObjectHashMap);
                            intent.putExtra("_source", skipSource);
                            // Both paths use request code 101 for the result.
                            startActivityForResult(intent, 101);
                            getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                            tradeStatTracker.trackClick("开通权限");
                            MobclickAgent.onEvent(getActivity(), "030315");
                            break;
                        case 2://有权限
                            String price = "";
                            String code = vo.getCode();
                            // Quote data is keyed as the contract code plus ".SGE". The bus
                            // handlers below match on the same key.
                            DynaOuterClass.Dyna dyna = (DynaOuterClass.Dyna) quoteSender.getDynaMap().get(code+".SGE");
                            if (dyna!=null){
                                price =  TradeFormat.formatPrice(dyna.getLastPrice(),code);
                            }
                            // The price is empty when no dyna entry exists yet or formatting gives
                            // an empty string. The screen then does not open and the user is asked
                            // to retry.
                            if (TextUtils.isEmpty(price)){
                                toaster.show(getActivity(),"获取不到最新价，请稍后重试");
                                return;
                            }
                            Intent intent1 = new Intent(getActivity(), StopProfitLossActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("position_obj",vo);
                            bundle.putSerializable("new_price",price);
                            intent1.putExtras(bundle);
                            startActivityForResult(intent1, 101);
                            MobclickAgent.onEvent(getActivity(), "030120");
                            break;
                    }

            }
        });
        // These tracking calls run as soon as the permission load is started, before its callback,
        // whatever status comes back. skipSource must already be set, as subOff does.
        tradeStatTracker.trackClick("止盈止损");
        tradeStatTracker.trackSource(skipSource.getLocalSource(),"止盈止损（持仓）");
        MobclickAgent.onEvent(getActivity(), "030314");
    }

    /**
     * Full-screen focusable popup. The right button opens the agreement screen with the same
     * source as status 1, but with startActivity, so no result comes back.
     */
    public void showAgreementDialog(final int permission, final PositionVo vo) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.pop_common_dialog_view2, null);
        TextView title = (TextView) view.findViewById(R.id.tv_dialog_title);
        TextView content = (TextView) view.findViewById(R.id.tv_dialog_content);
        Button leftBtn = (Button) view.findViewById(R.id.btn_dialog_left);//取消
        Button rightBtn = (Button) view.findViewById(R.id.btn_dialog_right);
        leftBtn.setText("取消");
        rightBtn.setText("阅读协议");
        title.setText("温馨提示");
        content.setText("需要签订使用协议才能使用该功能哦");
        final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                tradeStatTracker.trackClick("取消");
                MobclickAgent.onEvent(getActivity(), "030316");
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                Intent intent = new Intent(getActivity(), StopProfitLossProtoActivity.class);
                SkipSourceVo skipSource = new SkipSourceVo();
                skipSource.setSkipTarget(permission + "");
                Map<String, Object> stringObjectHashMap = new HashMap<>();
                stringObjectHashMap.put("vo",vo);
                skipSource.setOtherParam(stringObjectHashMap);
                intent.putExtra("_source", skipSource);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                tradeStatTracker.trackClick("开通权限");
                MobclickAgent.onEvent(getActivity(), "030315");
            }
        });
        // A failure to show the popup is only printed, and no dialog appears.
        try {

            popup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void subOn() {
        Logger.debug(TAG, "subon()");
        // Clearing first keeps repeated calls, such as the reconnect path through code 16 or each
        // onHiddenChanged(false), from stacking duplicate listeners.
        subscriptions.clear();
        subscriptions.add(RxBus.getInstance()
                .toObservable(StaticCodeHolder.class)
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber() {
                    @Override
                    public void call(Object o) {
                        handleStaticCode(((StaticCodeHolder) o));

                    }

                    public void handleStaticCode(StaticCodeHolder staticCodeHolder) {

                        try {

                            // Static codes from other exchanges are ignored. Any error in
                            // refreshing is caught so the bus subscription stays alive.
                            if (!"SGE".equals(staticCodeHolder.getStaticCode().getExchangeID())) {
                                return;
                            }

                            updateContractInfo();
                            refreshAll();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }));

        subscriptions.add(RxBus.getInstance()
                .toObservable(MmpEntry.class)
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber() {
                    @Override
                    public void call(Object o) {
                        handleMmp((MmpEntry) o);
                    }


                    public void handleMmp(MmpEntry mmpEntry) {
                        String name = mmpEntry.getName();
                        // These handlers need currentContract set, and refresh only for the
                        // selected contract's ".SGE" name.
                        if ((currentContract.getCode()+".SGE").equals(name)) {
                            refreshOrderBook();
                        }
                    }
                }));

        subscriptions.add(RxBus.getInstance()
                .toObservable(QueueHistory.class)
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber() {
                    @Override
                    public void call(Object o) {
                        handleQueue((QueueHistory) o);
                    }

                    public void handleQueue(QueueHistory queueHistory) {

                        if ((currentContract.getCode()+".SGE").equals(queueHistory.getName())) {
                            refreshVolume();
                        }
                    }
                }));
        subscriptions.add(RxBus.getInstance()
                .toObservable(DynaEntry.class)
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber() {
                    @Override
                    public void call(Object o) {
                        handleDyna(((DynaEntry) o));
                    }

                    public void handleDyna(DynaEntry dynaEntry) {
                        if ((currentContract.getCode()+".SGE").equals(dynaEntry.getName())) {
                            refreshLastPrice();
                        }
                    }

                }));

        subscriptions.add(RxBus.getInstance()
                .toObservable(IntWrapper.class)
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber() {
                    @Override
                    public void call(Object o) {
                        handleIntWrapper(((IntWrapper) o));
                    }

                    public void handleIntWrapper(IntWrapper wrapper) {
                        int code = wrapper.getValue();
                        switch (code) {
                            // Only 16 acts. It reruns subOn, which clears and re-adds every bus
                            // listener (this one included) and resends the quote subscriptions on
                            // the new connection. The other codes are only logged.
                            case 64:
                                Logger.debug(TAG, "正在连接...");
                                break;

                            case 16:
                                Logger.debug(TAG, "连接成功");
                                subOn();
                                break;

                            case 256:
                                Logger.debug(TAG, "连接关闭");
                                break;

                            case 512:
                                Logger.debug(TAG, "连接失败");
                                break;

                            case 1024:
                                Logger.debug(TAG, "无网络，请检查");
                                break;

                            case 4096:
                                Logger.debug(TAG, "数据解析异常");
                                break;
                        }
                    }

                }));

        ConnectionManager.getInstance().write(new MessageSender.RequestWriter() {
            @Override
            public void write(OutputStream out) throws IOException {

                quoteSender.subscribeStaticStatistic(TAG, out, Service.SubType.SubOn, contractList);
                quoteSender.subscribeDynaList(TAG, out, Service.SubType.SubOn, contractList);
                quoteSender.subscribeMmpList(TAG, out, Service.SubType.SubOn, contractList);
                quoteSender.subscribeTickList(TAG, out, Service.SubType.SubOn, contractList);
            }
        });

        // Written requests go out only after flush.
        ConnectionManager.getInstance().flush();

        // Errors from the quote fragment, including a null one, are caught here, while subOff
        // checks for null instead.
        try {
            quoteFragment.subOn();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Refreshes last price, order book, price texts, max quantity and position profit, in that
     * order. The position fragment may not exist yet.
     */
    private void refreshAll() {
        refreshLastPrice();
        refreshOrderBook();
        refreshPriceTexts();
        updateMaxQuantity();
        if (positionFragment!=null){
            positionFragment.refreshProfit();
        }

    }

    /**
     * Unsubscribes dyna, mmp and tick for contractList. The static statistic subscription made in
     * subOn is not sent as SubOff here.
     */
    @Override
    public void subOff() {

        Logger.debug(TAG, "suboff()");
        ConnectionManager.getInstance().write(new MessageSender.RequestWriter() {
            @Override
            public void write(OutputStream out) throws IOException {

                quoteSender.subscribeDynaList(TAG, out, Service.SubType.SubOff, contractList);
                quoteSender.subscribeMmpList(TAG, out, Service.SubType.SubOff, contractList);
                quoteSender.subscribeTickList(TAG, out, Service.SubType.SubOff, contractList);

            }
        });
        ConnectionManager.getInstance().flush();
        // Bus listeners are cleared only after the unsubscribe requests are flushed.
        subscriptions.clear();

        if (quoteFragment!=null){
            try {
                quoteFragment.subOff();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // After hiding, the entry source is reset to the bottom trade tab, so later tracking
        // reports that source unless it is replaced.
        skipSource = new SkipSourceVo();
        skipSource.setLocalSource("底部交易tab入口");

    }

    /**
     * Only animates when the overlay's visibility actually changes and isTrade is true. With
     * isTrade false the contract picker opens whatever the state.
     */
    protected void animateOverlay(int state, boolean isTrade) {
        if ( state == View.VISIBLE && overlayView.getVisibility()!=View.VISIBLE&&isTrade){

            animation = AnimationUtils.loadAnimation(getContext(), R.anim.my_alpha_0_1_200);
            // Made visible before the fade-in so the animation is seen. The fade-out sets GONE
            // only at its end.
            overlayView.setVisibility(View.VISIBLE);
            // Each fade-in marks the quote tip as pending again, returning to its initial true.
            quoteTipPending.getAndSet(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    overlayView.clearAnimation();
                    // The trade event is reported only after the fade-in finishes.
                    quoteFragment.reportEvent("交易");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            overlayView.startAnimation(animation);

        }else if (state ==View.GONE &&overlayView.getVisibility()!=View.GONE&&isTrade){

            animation = AnimationUtils.loadAnimation(getContext(), R.anim.my_alpha_1_0_200);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    overlayView.clearAnimation();
                    overlayView.setVisibility(View.GONE);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            overlayView.startAnimation(animation);



        }else if (!isTrade){
            //显示popwindow
            quoteFragment.showContractPicker();

        }


    }

    /**
     * 点击数字键盘监听
     */
    class NumberKeyListener implements View.OnClickListener {

        /**
         * Edits the quantity field from the custom keypad. Delete on an empty field does nothing.
         */
        @Override
        public void onClick(View v) {
            String number = quantityInput.getText().toString();
            String content;
            switch (v.getId()) {
                case R.id.ll_close_keybord://关闭键盘
                    popupWindow.dismiss();
                    break;

                case R.id.tv_number_key_delete://删除
                    if (TextUtils.isEmpty(number)) {
                        return;
                    }
                    content = number.substring(0, number.length() - 1);
                    quantityInput.setText(content);
                    break;


                case R.id.tv_number_key_add://加
                    int positionNum = getFormatter().toInt(number);
                    positionNum++;
                    quantityInput.setText(  positionNum+"");
                    break;
                case R.id.tv_number_key_subtract://减
                     // positionNum is the variable declared in the add case, since all cases share
                     // one switch scope. It is assigned here before use.
                     positionNum = getFormatter().toInt(number);
                    // The count never goes below 1: "3" becomes "2", while "1" or less is left
                    // unchanged. The add key has no upper bound.
                    if (positionNum > 1){
                       positionNum--;
                    }else {
                        return;
                    }
                    quantityInput.setText(positionNum+"");
                    break;
                // Digits are appended as typed, so "0" then "5" gives "05".
                default://数字
                    String content2 = TextUtils.isEmpty(number) ? "" : number;
                    content = content2 + ((TextView) v).getText().toString();
                    quantityInput.setText(content);
                    break;
            }
        }
    }

    /**
     * 价格键盘监听
     */
    class PriceKeyListener implements View.OnClickListener {

        /**
         * Edits the price field from the custom keypad and switches the price type.
         */
        @Override
        public void onClick(View v) {
            String title = priceEdit.getText().toString();
            String content;
            switch (v.getId()) {
                // Each preset stores its type under "user_last_selected_price_type": 3 latest, 1
                // rival, 2 queue. Latest only refreshes the last price, while rival and queue also
                // refresh the order book and position buttons.
                case R.id.tv_price_key_new_price://选择最新价

                    popupWindow.dismiss();
                    setPriceType(3);
                    refreshLastPrice();
                    int selectedPrice = 3;
                    PreferenceStore.getInstance().put("user_last_selected_price_type", selectedPrice);

                    tradeStatTracker.trackSource(skipSource.getLocalSource(),"最新价");
                    break;
                case R.id.tv_price_key_rival_price://选择对手价
                    popupWindow.dismiss();
                    setPriceType(1);
                    refreshOrderBook();
                    refreshPositionButtons();
                    int selectedPrice1 = 1;
                    PreferenceStore.getInstance().put("user_last_selected_price_type", selectedPrice1);

                    tradeStatTracker.trackSource(skipSource.getLocalSource(),"对手价");
                    break;
                case R.id.tv_price_key_queue_price://选择排队价
                    popupWindow.dismiss();
                    setPriceType(2);
                    refreshOrderBook();
                    refreshPositionButtons();
                    int selectedPrice2 = 2;
                    PreferenceStore.getInstance().put("user_last_selected_price_type", selectedPrice2);

                    tradeStatTracker.trackSource(skipSource.getLocalSource(),"排队价");
                    break;


                case R.id.tv_price_key_add://加
                    adjustPrice(true);
                    break;

                case R.id.tv_price_key_subtract://减
                    adjustPrice(false);
                    break;

                case R.id.ll_close_keybord://关闭键盘
                    popupWindow.dismiss();
                    break;

                case R.id.tv_price_key_delete://删除
                    if (TextUtils.isEmpty(title)) {
                        return;
                    }
                    content = title.substring(0, title.length() - 1);
                    priceEdit.setText(content);

                    break;

                // A dot is added only to a non-empty value that has none yet, so the price cannot
                // start with "." or hold two dots.
                case R.id.tv_price_key_dot://点击小点，没有小数点可以输入，已有小数点就不可输入
                    if (!TextUtils.isEmpty(title)) {
                        if (!title.contains(".")) {
                            priceEdit.setText(title + ".");
                        }
                    }
                    break;

                // Typing a digit switches to manual price, type 0. Contracts whose code contains
                // "Au" allow at most 2 decimals: "1234.5" then "6" gives "1234.56", and a further
                // digit is rejected with a toast. Other codes and an empty field have no limit.
                default://数字
                    priceEdit.setHint("价格");
                    priceType = 0;
                    if (!TextUtils.isEmpty(title)) {
                        if (currentContract.getCode().contains("Au")) {
                            if (title.contains(".")) {
                                //如果已经有点
                                int dotIndex = title.indexOf('.');
                                String decimals = title.substring(dotIndex + 1, title.length());
                                if (!TextUtils.isEmpty(decimals)) {
                                    if (decimals.length() >= 2) {
                                        //最多输入2位小数
                                        toaster.show(getActivity(), "最多输入2位小数");
                                        return;
                                    } else {
                                        content = title + ((TextView) v).getText().toString();
                                    }
                                } else {
                                    content = title + ((TextView) v).getText().toString();
                                }
                            } else {
                                content = title + ((TextView) v).getText().toString();
                            }
                        } else {
                            content = title + ((TextView) v).getText().toString();

                        }

                    } else {
                        content = title + ((TextView) v).getText().toString();

                    }

                    priceEdit.setText(content);
                    break;
            }
        }
    }

    /**
     * Quote subscriptions follow visibility: on when shown, off when hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            subOn();
        }else {
            subOff();
        }
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    /***
     * 主动或被动滚动到顶部或底部
     * @param bottom 是否滚动到底部
     * @param smooth 是否平滑滚动
     */
    public void scrollToEdge(final boolean bottom, final boolean smooth) {
        // Posted so the scroll runs on the UI thread after pending layout. Bottom uses the view's
        // own height as the target offset.
        if (bottom) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    if (smooth) {
                        scrollView.smoothScrollTo(0, scrollView.getHeight());
                    } else {
                        scrollView.scrollTo(0, scrollView.getHeight());
                    }
                }
            });


        } else {

            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    if (smooth) {
                        scrollView.smoothScrollTo(0, 0);
                    } else {
                        scrollView.scrollTo(0, 0);
                    }
                }
            });
        }

    }

}
