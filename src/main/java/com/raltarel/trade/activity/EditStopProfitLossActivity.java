/*
 * Edits the two trigger prices of one bracket order and sends the whole edited order to the config
 * server as an UPDATE. onCreate reads the order and an optional threshold rule from the intent and
 * fills the fields with the current prices. save checks the input and recomputes the threshold
 * from the latest quote when the stop-loss changed. It then writes the new prices into the same vo
 * and sends it. If the response error code is 0, the change time is marked and the screen closes
 * with RESULT_OK; onDestroy releases the one subscription.
 */
package com.raltarel.trade.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alrevel.common.config.ServerAddress;
import com.alrevel.common.net.api.TradeService;
import com.alrevel.common.utils.Logger;
import com.talranix.utils.ToastUtils;
import com.alrevel.quote2.QuoteDataManager;
import com.dormelia.jindashi.R;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto.BaseMsg;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.BracketActionSetEnum;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.ThresholdRuleEnum;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.TradeBracketsThresholdRule;
import com.raltarel.core.SocketClientShortProxy;
import com.raltarel.trade.message.MessageBuilder;
import com.raltarel.trade.message.StopProfitLossTimestamps;
import com.raltarel.trade.message.TradeFormat;
import com.raltarel.trade.vo.NotTriggerVo;
import com.talranix.utils.NumberFormatter;

import quote.DynaOuterClass;
import rx.Subscriber;
import rx.Subscription;

/**
 * 修改止盈止损: edits the trigger prices of one pending order pair (extra not_trigger_vo, and the
 * contract's threshold rule as protobuf bytes in "rule") and sends it as an UPDATE.
 */
public class EditStopProfitLossActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "EditStopProfitLoss";
    private NotTriggerVo vo;
    /**
     * Null when the intent has no rule bytes or they fail to parse; threshold then falls back to
     * the default doubling rule.
     */
    private TradeBracketsThresholdRule rule;
    private EditText stopProfitEdit;
    private EditText stopLossEdit;
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_stop_profit_loss);
        vo = (NotTriggerVo) getIntent().getSerializableExtra("not_trigger_vo");
        byte[] ruleBytes = getIntent().getByteArrayExtra("rule");
        if (ruleBytes != null) {
            try {
                rule = TradeBracketsThresholdRule.parseFrom(ruleBytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Position type "B" is labelled 空 and every other value 多; threshold splits on the same
        // test.
        String code = vo.getContractCode();
        ((TextView) findViewById(R.id.tv_contract_code)).setText(code);
        ((TextView) findViewById(R.id.tv_position_type)).setText("B".equals(vo.getPositionType()) ? "空" : "多");
        ((TextView) findViewById(R.id.tv_position_num)).setText(vo.getPositionNum() + "手");
        stopProfitEdit = (EditText) findViewById(R.id.et_stop_profit);
        stopLossEdit = (EditText) findViewById(R.id.et_loss_price);
        // A price of zero or less counts as unset and leaves its field empty.
        if (vo.getStopProfit() > 0) {
            stopProfitEdit.setText(TradeFormat.formatPrice(vo.getStopProfit(), code));
        }
        if (vo.getStopLoss() > 0) {
            stopLossEdit.setText(TradeFormat.formatPrice(vo.getStopLoss(), code));
        }
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.btn_save_btn).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        } else if (v.getId() == R.id.btn_save_btn) {
            save();
        }
    }

    /** The same threshold rules as the stop-profit/loss editor: default x2, FIXED or MULTIPLE. */
    private double threshold(double loss, double latest) {
        // Every position type except "B" (the ones labelled 多) takes the sell branch.
        boolean sell = !"B".equals(vo.getPositionType());
        double value;
        if (rule == null) {
            // Default rule: move twice the stop-to-price distance past the stop. Sell: loss 400,
            // latest 410 gives 400 - 10*2 = 380. Other side: loss 420, latest 410 gives 420 + 10*2
            // = 440.
            value = sell ? loss - (latest - loss) * 2 : loss + Math.abs(loss - latest) * 2;
        } else if (rule.getRule() == ThresholdRuleEnum.FIXED) {
            // FIXED shifts the stop by the rule value: loss 400 with value 5 gives 395 when
            // selling and 405 otherwise.
            value = sell ? loss - rule.getValue() : loss + rule.getValue();
        } else {
            // Any rule that is not FIXED multiplies the distance from the latest price. With
            // latest 410, loss 400 and value 3, selling gives 410 - 30 = 380. With loss 420 on the
            // other side it gives 410 + 30 = 440.
            value = sell ? latest - (latest - loss) * rule.getValue() : latest + Math.abs(loss - latest) * rule.getValue();
        }
        // Rounds to two decimals and floors at zero, so 380.456 becomes 380.46 and a negative
        // result becomes 0.
        return Math.max(0, Math.round(value * 100) / 100.0);
    }

    private void save() {
        double profit = NumberFormatter.getInstance().toDouble(stopProfitEdit.getText().toString());
        double loss = NumberFormatter.getInstance().toDouble(stopLossEdit.getText().toString());
        // At least one of the two prices must be positive; zero or less counts as not entered.
        if (profit <= 0 && loss <= 0) {
            ToastUtils.showToast(this, "请输入止盈或止损触发价");
            return;
        }
        // The threshold is recomputed only when the stop-loss differs from the order's current
        // one. Even clearing it to 0, which sets threshold 0, still needs a quote to be present.
        if (loss != vo.getStopLoss()) {
            // Quotes are keyed by contract code plus ".SGE".
            DynaOuterClass.Dyna dyna = QuoteDataManager.getInstance().getDynaMap().get(vo.getContractCode() + ".SGE");
            if (dyna == null) {
                ToastUtils.showToast(this, "获取不到最新价，请稍后重试");
                return;
            }
            vo.setThreshold(loss > 0 ? threshold(loss, dyna.getLastPrice()) : 0);
        }
        // The vo from the intent is changed in place and sent whole; after a failed request it
        // keeps the new values while the screen stays open.
        vo.setStopProfit(profit);
        vo.setStopLoss(loss);
        BaseMsg request = MessageBuilder.buildBracketsOrderSetMsg(
                MessageBuilder.buildBracketsOrderList(vo, BracketActionSetEnum.BRACKETACTION_UPDATE));
        // Each save builds a new proxy to the config host.
        TradeService service = new SocketClientShortProxy().setEndpoint(ServerAddress.getConfigHost(),
                ServerAddress.getConfigPort()).createProxy(TradeService.class);
        // Each save overwrites this reference, so onDestroy unsubscribes only the most recent
        // request.
        subscription = service.request(request).subscribe(new Subscriber<BaseMsg>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(TAG, "onError", e);
                ToastUtils.showToast(EditStopProfitLossActivity.this, getString(R.string.network_error));
            }

            @Override
            public void onNext(BaseMsg response) {
                // Error code 0 means success; any other code shows the server's message and leaves
                // the screen open for another try.
                if (response.getHead().getError().getCode() == 0) {
                    ToastUtils.showToast(EditStopProfitLossActivity.this, "修改成功");
                    // Records the change through StopProfitLossTimestamps, as
                    // StopProfitLossActivity also does after its save.
                    StopProfitLossTimestamps.markModified();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.showToast(EditStopProfitLossActivity.this, response.getHead().getError().getMessage());
                }
            }
        });
    }
}
