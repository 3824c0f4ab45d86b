/*
 * Lists and edits the stop-profit/loss brackets for one position and sends only the rows that
 * changed. loadBrackets fetches all brackets and threshold rules from the config server and keeps
 * those for this contract and close direction. It stores a clone as originalItems before handing
 * the live list to the adapter. addRow appends blank rows while lots remain unassigned. save
 * checks the adapter's rows, diffs them against originalItems and sends the differences, closing
 * with RESULT_OK on success. Both requests share one CompositeSubscription that onDestroy clears.
 */
package com.raltarel.trade.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alrevel.common.DialogUtils;
import com.alrevel.common.config.ServerAddress;
import com.alrevel.common.net.api.TradeService;
import com.alrevel.common.utils.Logger;
import com.talranix.utils.ToastUtils;
import com.dormelia.jindashi.R;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto.BaseMsg;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.BracketSetEnum;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.BracketValidEnum;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.TradeBracketsThresholdRule;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.TradeRspBracketsOrderGet;
import com.raltarel.core.SocketClientShortProxy;
import com.raltarel.model.StopProfitLossVO;
import com.raltarel.trade.adapter.StopProfitLossAdapter;
import com.raltarel.trade.message.MessageBuilder;
import com.raltarel.trade.message.StopProfitLossTimestamps;
import com.raltarel.trade.vo.PositionVo;
import com.talranix.utils.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * 止盈止损设置: edits the stop-profit/stop-loss rows of one position (extras position_obj and
 * new_price) and saves the changes to the config server.
 */
public class StopProfitLossActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "StopProfitLossActivity";
    private PositionVo position;
    /**
     * Parsed from the new_price extra, whose raw text is also shown in tv_new_price.
     */
    private double latestPrice;
    private ListView listView;
    private StopProfitLossAdapter adapter;
    /**
     * Baseline of the rows as loaded. It is cloned before the adapter gets them so edits do not
     * change it, and save diffs against a further clone.
     */
    private List<StopProfitLossVO> originalItems = new ArrayList<>();
    /**
     * Rule for this contract from the last load; stays null when none matches.
     */
    private TradeBracketsThresholdRule thresholdConfig;
    private Dialog loading;
    /**
     * Holds the load and save requests; clear() in onDestroy unsubscribes them and leaves the
     * composite able to take new ones.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_profit_loss);
        position = (PositionVo) getIntent().getSerializableExtra("position_obj");
        String newPrice = getIntent().getStringExtra("new_price");
        latestPrice = NumberFormatter.getInstance().toDouble(newPrice);
        ((TextView) findViewById(R.id.tv_trade_name)).setText(position.getTitle());
        ((TextView) findViewById(R.id.tv_trade_code)).setText(position.getCode());
        ((TextView) findViewById(R.id.tv_new_price)).setText(newPrice);
        ((TextView) findViewById(R.id.tv_buysale)).setText(position.getPositionType());
        ((TextView) findViewById(R.id.tv_no_hold)).setText(position.getUsablePosition());
        listView = (ListView) findViewById(R.id.lv_profit_loss);
        adapter = new StopProfitLossAdapter(this);
        listView.setAdapter(adapter);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.ll_add_lay_btn).setOnClickListener(this);
        findViewById(R.id.btn_save_btn).setOnClickListener(this);
        // Loading starts once the adapter is set, so results always have a list to fill.
        loadBrackets();
    }

    @Override
    protected void onDestroy() {
        subscriptions.clear();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.ll_add_lay_btn:
                addRow();
                break;
            case R.id.btn_save_btn:
                save();
                break;
        }
    }

    public String getProductName() {
        return position.getCode();
    }

    /** "S" closes a long position, "B" a short one. */
    public String getTradeDirection() {
        return "多".equals(position.getPositionType()) ? "S" : "B";
    }

    public double getLatestPrice() {
        return latestPrice;
    }

    public PositionVo getPositionInfo() {
        return position;
    }

    public List<StopProfitLossVO> getOriginalItems() {
        return originalItems;
    }

    public TradeBracketsThresholdRule getThresholdConfig() {
        return thresholdConfig;
    }

    public ListView getProfitLossListView() {
        return listView;
    }

    /**
     * The positive button has no listener, so tapping it only dismisses the dialog.
     */
    public void showTipDialog(String title, String content, String button, boolean cancelable) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(content)
                .setPositiveButton(button, null).setCancelable(cancelable).show();
    }

    private BracketSetEnum getBuyFlag() {
        // Mirrors getTradeDirection as the proto enum, so loaded rows are filtered and new rows
        // created with the close side.
        return "S".equals(getTradeDirection()) ? BracketSetEnum.S : BracketSetEnum.B;
    }

    private TradeService configService() {
        return new SocketClientShortProxy().setEndpoint(ServerAddress.getConfigHost(),
                ServerAddress.getConfigPort()).createProxy(TradeService.class);
    }

    private void loadBrackets() {
        BaseMsg request;
        // If the request cannot be built, nothing loads and no loading dialog appears.
        try {
            request = MessageBuilder.buildBracketsOrderGetMsg();
        } catch (Exception e) {
            return;
        }
        showLoading();
        // Added to the composite so that leaving the screen cancels the callbacks.
        subscriptions.add(configService().request(request).subscribe(new Subscriber<BaseMsg>() {
            @Override
            public void onCompleted() {
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(TAG, "onError", e);
                hideLoading();
                ToastUtils.showToast(StopProfitLossActivity.this, getString(R.string.network_error));
            }

            @Override
            public void onNext(BaseMsg response) {
                try {
                    // A non-zero error code returns quietly; the list stays empty and no blank row
                    // is added.
                    if (response.getHead().getError().getCode() != 0) {
                        return;
                    }
                    TradeRspBracketsOrderGet rsp = TradeRspBracketsOrderGet.parseFrom(response.getBody().getMsgData());
                    // When several rules name this contract, the last one wins.
                    for (TradeBracketsThresholdRule rule : rsp.getThresholdRuleList()) {
                        if (getProductName().equals(rule.getContractCode())) {
                            thresholdConfig = rule;
                        }
                    }
                    List<StopProfitLossVO> items = new ArrayList<>();
                    for (StopProfitLossVO vo : StopProfitLossVO.pbToVo(rsp.getBracketsGetList())) {
                        // Keeps only rows for this contract on the same close side; a 多 position,
                        // for example, keeps only S rows.
                        if (getProductName().equals(vo.getContractCode()) && getBuyFlag().equals(vo.getBuyFlag())) {
                            items.add(vo);
                        }
                    }
                    originalItems = StopProfitLossVO.clone(items);
                    adapter.setKeyword(items.isEmpty() ? "" : items.toString());
                    adapter.setItems(items);
                    // With no saved brackets a blank row is offered at once; because the list is
                    // still empty, addRow skips the lot check.
                    if (items.isEmpty()) {
                        addRow();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    private void addRow() {
        List<StopProfitLossVO> items = adapter.getItems();
        // The first row is always allowed; later rows need unassigned lots. Available 5 with rows
        // of 3 and 2 leaves 0, so the row is refused.
        if (!items.isEmpty() && adapter.getAvailableCount(null) - sumCounts(items) <= 0) {
            ToastUtils.showToast(this, "已无可设置手数");
            return;
        }
        // New rows default to day validity, not forced, and have no order id until save fills in
        // "-1".
        items.add(new StopProfitLossVO().setContractCode(getProductName()).setBuyFlag(getBuyFlag())
                .setValid(BracketValidEnum.VALID_DAY).setForced(false));
        adapter.setItems(items);
    }

    /**
     * Total lots across the rows, summed in a long.
     */
    private long sumCounts(List<StopProfitLossVO> items) {
        long sum = 0;
        for (StopProfitLossVO vo : items) {
            sum += vo.getCountNumber();
        }
        return sum;
    }

    private void save() {
        // Clears focus from any row being edited before the rows are read.
        listView.clearFocus();
        if (!adapter.canSave()) {
            ToastUtils.showToast(this, "请先设置止盈止损");
            return;
        }
        // Works on a clone, so the "-1" ids and any early return leave the adapter's rows
        // untouched.
        List<StopProfitLossVO> items = StopProfitLossVO.clone(adapter.getItems());
        for (StopProfitLossVO vo : items) {
            // A row with lots needs at least one positive trigger price; rows with 0 lots pass
            // without prices.
            if (vo.getCountNumber() > 0 && vo.getStopProfitPrice() <= 0 && vo.getStopLossPrice() <= 0) {
                ToastUtils.showToast(this, "请输入止盈或止损触发价");
                return;
            }
            if (TextUtils.isEmpty(vo.getOrderId())) {
                // Rows without an id go to the server with order id "-1".
                vo.setOrderId("-1");
            }
        }
        // The baseline is cloned again so compareList cannot change originalItems; with no
        // differences nothing is sent and the screen just closes.
        List<StopProfitLossVO> changes = StopProfitLossVO.compareList(StopProfitLossVO.clone(originalItems), items);
        if (changes.isEmpty()) {
            finish();
            return;
        }
        showLoading();
        subscriptions.add(configService().request(MessageBuilder.buildBracketsOrderSetMsg(StopProfitLossVO.voToPb(changes)))
                .subscribe(new Subscriber<BaseMsg>() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(TAG, "onError", e);
                        hideLoading();
                        ToastUtils.showToast(StopProfitLossActivity.this, getString(R.string.network_error));
                    }

                    @Override
                    public void onNext(BaseMsg response) {
                        // Code 0 marks the change and closes with RESULT_OK; any other code shows
                        // the server's message and leaves the rows for another try.
                        if (response.getHead().getError().getCode() == 0) {
                            ToastUtils.showToast(StopProfitLossActivity.this, "设置成功");
                            StopProfitLossTimestamps.markModified();
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.showToast(StopProfitLossActivity.this, response.getHead().getError().getMessage());
                        }
                    }
                }));
    }

    /**
     * The dialog is built once and reused for every request.
     */
    private void showLoading() {
        if (loading == null) {
            loading = DialogUtils.showLoadingDialog(this, "正在处理");
        }
        loading.show();
    }

    private void hideLoading() {
        // onError and onCompleted both reach here; the isShowing check makes the later call do
        // nothing.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }
}
