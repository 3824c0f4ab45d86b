/*
 * Shows one of two steps, an agreement and then a risk question, recording each in
 * StopPLPermissionHelper and reporting it to EventTracker. Agreeing switches to the question
 * within the same screen. Answering yes marks the user evaluated and sets RESULT_OK. It then opens
 * StopProfitLossActivity when a position and its quote exist, and closes this screen.
 */
package com.raltarel.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talranix.utils.ToastUtils;
import com.alrevel.constant.statistic.event.EventTracker;
import com.alrevel.quote2.QuoteDataManager;
import com.dormelia.jindashi.R;
import com.raltarel.home.model.SkipSourceVo;
import com.raltarel.trade.helper.StopPLPermissionHelper;
import com.raltarel.trade.message.TradeFormat;
import com.raltarel.trade.vo.PositionVo;

import quote.DynaOuterClass;

/**
 * 开通止盈止损: the user agreement (permission status 0) and then the risk test (status 1). The
 * extra "_source" carries the status in skipTarget and the position under "vo"; once both steps
 * are done the editor opens for that position.
 */
public class StopProfitLossProtoActivity extends AppCompatActivity implements View.OnClickListener {
    private View agreementLayout;
    private View testLayout;
    private RadioGroup answerGroup;
    private PositionVo position;
    private EventTracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_profit_loss_proto);
        tracker = EventTracker.getInstance(this);
        agreementLayout = findViewById(R.id.ll_agreement);
        testLayout = findViewById(R.id.ll_risk_test);
        answerGroup = (RadioGroup) findViewById(R.id.rg_test_answer);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.btn_agree).setOnClickListener(this);
        findViewById(R.id.btn_submit_test).setOnClickListener(this);
        SkipSourceVo source = (SkipSourceVo) getIntent().getSerializableExtra("_source");
        // Starts at the agreement unless skipTarget is exactly "1"; a missing extra also means the
        // agreement.
        int status = 0;
        if (source != null) {
            status = "1".equals(source.getSkipTarget()) ? 1 : 0;
            if (source.getOtherParam() != null) {
                // The position is optional; without it the flow ends without opening the editor.
                position = (PositionVo) source.getOtherParam().get("vo");
            }
        }
        showStep(status);
    }

    private void showStep(int status) {
        // Status 0 shows only the agreement and 1 only the test.
        agreementLayout.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
        testLayout.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_agree:
                StopPLPermissionHelper.getInstance().setSigned(true);
                tracker.trackStopProtocol("同意协议");
                showStep(1);
                break;
            case R.id.btn_submit_test:
                // Only the yes button passes; no selection counts as a failed answer.
                boolean passed = answerGroup.getCheckedRadioButtonId() == R.id.rb_answer_yes;
                // Reports the question text, the answer label and the pass flag for both outcomes.
                tracker.trackStopTest(((TextView) findViewById(R.id.tv_test_question)).getText().toString(),
                        passed ? "是" : "否", String.valueOf(passed));
                if (!passed) {
                    ToastUtils.showToast(this, "请了解止盈止损的风险后再开通");
                    return;
                }
                StopPLPermissionHelper.getInstance().setEvaluated(true);
                // The result is set before finishing, so the caller gets RESULT_OK even when no
                // editor opens.
                setResult(RESULT_OK);
                openEditor();
                // The editor is started before finish, so this screen drops out of the back stack
                // behind it.
                finish();
                break;
        }
    }

    private void openEditor() {
        if (position == null) {
            return;
        }
        // Without a quote for code plus ".SGE", the editor is skipped silently even though both
        // steps are already recorded.
        DynaOuterClass.Dyna dyna = QuoteDataManager.getInstance().getDynaMap().get(position.getCode() + ".SGE");
        if (dyna == null) {
            return;
        }
        Intent intent = new Intent(this, StopProfitLossActivity.class);
        intent.putExtra("position_obj", position);
        intent.putExtra("new_price", TradeFormat.formatPrice(dyna.getLastPrice(), position.getCode()));
        startActivity(intent);
    }
}
