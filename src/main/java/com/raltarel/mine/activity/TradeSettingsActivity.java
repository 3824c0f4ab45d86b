/*
 * Shows the trade account read from preferences and links to the auto profit/loss limit,
 * trade-password, funds-password and notice screens, each given that account through the
 * "trade_account" extra. One password screen serves both password rows, told apart by the
 * "modify_password_type" extra. The exit button opens a full-screen confirm popup whose buttons
 * use listener objects holding this activity; onPause dismisses that popup and drops the
 * reference.
 */
package com.raltarel.mine.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.raltarel.trade.activity.AutoLimitProfitLossActivity;
import com.raltarel.trade.activity.MemberNoticeListActivity;
import com.raltarel.trade.activity.TradeModifyPwdActivity;
import com.dormelia.jindashi.R;
import com.alrevel.common.storage.PreferenceStore;
import com.umeng.analytics.MobclickAgent;

/**
 * 交易设置
 */

public class TradeSettingsActivity extends FragmentActivity implements View.OnClickListener {

    private LinearLayout rootLayout;
    private ImageView backIcon;
    private TextView accountText;
    TextView autoLimitText;
    private ToggleButton autoLimitToggle;
    private TextView modifyTradePwdText;
    private TextView modifyFundsPwdText;
    private TextView tradeNoticeText;
    private Button exitBtn;
    View divider;

    /** 交易账号 */
    private String tradeAccount;

    /**
     * Assigned each time the exit dialog opens and cleared in onPause.
     */
    PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 默认隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_trade_settings);
        tradeAccount = PreferenceStore.getInstance().getString("trade_account", null);
        initViews();
        bindData(savedInstanceState);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.ll_root_view);
        backIcon = (ImageView) findViewById(R.id.tv_actionbar_back);
        accountText = (TextView) findViewById(R.id.tv_trade_account);
        autoLimitToggle = (ToggleButton) findViewById(R.id.toggle_auto_limit_profit_loss);
        autoLimitText = (TextView) findViewById(R.id.tv_auto_limit_profit_loss);
        divider = findViewById(R.id.view_h_line);
        modifyTradePwdText = (TextView) findViewById(R.id.tv_modify_trade_pwd);
        modifyFundsPwdText = (TextView) findViewById(R.id.tv_modify_funds_pwd);
        tradeNoticeText = (TextView) findViewById(R.id.tv_trade_notice);
        exitBtn = (Button) findViewById(R.id.btn_trade_exit);

        backIcon.setOnClickListener(this);
        autoLimitText.setOnClickListener(this);
        modifyTradePwdText.setOnClickListener(this);
        modifyFundsPwdText.setOnClickListener(this);
        tradeNoticeText.setOnClickListener(this);
        exitBtn.setOnClickListener(this);
    }

    /**
     * 绑定数据
     */
    private void bindData(Bundle savedInstanceState) {
        accountText.setText(tradeAccount);
        // Checked changes on the toggle go to an AutoLimitCheckListener holding this activity.
        autoLimitToggle.setOnCheckedChangeListener(new AutoLimitCheckListener(this));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each navigation row starts its screen with a right-in/left-out transition; the analytics
        // event, where present, is logged after the action.
        switch (v.getId()) {
            case R.id.tv_actionbar_back:
                finish();
                MobclickAgent.onEvent(this, "050208");
                break;
            case R.id.tv_auto_limit_profit_loss:
                intent = new Intent(this, AutoLimitProfitLossActivity.class);
                intent.putExtra("trade_account", tradeAccount);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.tv_modify_trade_pwd:
                intent = new Intent(this, TradeModifyPwdActivity.class);
                // Type "1" is sent from the trade-password row and "2" from the funds-password
                // row; otherwise the two intents carry the same extras.
                intent.putExtra("modify_password_type", "1");
                intent.putExtra("trade_account", tradeAccount);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                MobclickAgent.onEvent(this, "050201");
                break;
            case R.id.tv_modify_funds_pwd:
                intent = new Intent(this, TradeModifyPwdActivity.class);
                intent.putExtra("modify_password_type", "2");
                intent.putExtra("trade_account", tradeAccount);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                MobclickAgent.onEvent(this, "050202");
                break;
            case R.id.tv_trade_notice:
                intent = new Intent(this, MemberNoticeListActivity.class);
                intent.putExtra("trade_account", tradeAccount);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                MobclickAgent.onEvent(this, "050203");
                break;
            case R.id.btn_trade_exit:
                showExitDialog();
                MobclickAgent.onEvent(this, "050205");
                break;
        }
    }

    /**
     * 显示退出提示框
     */
    private void showExitDialog() {
        // Inflated with a null parent, so the layout root's own size params are not applied; the
        // PopupWindow is given MATCH_PARENT size explicitly instead.
        LinearLayout reserveTipLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.pop_common_dialog_view2, null);
        TextView title = (TextView) reserveTipLayout.findViewById(R.id.tv_dialog_title);
        TextView tip = (TextView) reserveTipLayout.findViewById(R.id.tv_dialog_content);
        Button cancel = (Button) reserveTipLayout.findViewById(R.id.btn_dialog_left);
        Button confirm = (Button) reserveTipLayout.findViewById(R.id.btn_dialog_right);
        // The title is hidden and the message and cancel button forced visible, turning the shared
        // dialog layout into a single-question confirm.
        title.setVisibility(View.GONE);
        tip.setVisibility(View.VISIBLE);
        cancel.setVisibility(View.VISIBLE);
        tip.setText("您确定要退出当前交易登录？");
        cancel.setText("取消");
        confirm.setText("确定");
        // Full-screen and focusable, so the popup covers the screen and takes key events such as
        // back.
        popupWindow = new PopupWindow(reserveTipLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        cancel.setOnClickListener(new DialogCancelListener(this));
        confirm.setOnClickListener(new DialogConfirmListener(this));
        ColorDrawable dw = new ColorDrawable();
        // A background drawable, here a transparent ColorDrawable, is what lets a PopupWindow
        // dismiss on back press on older platform versions.
        popupWindow.setBackgroundDrawable(dw);
        // Centered over the root layout, which is already attached because this runs from a click.
        popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here keeps the popup from outliving the activity's window; the field is
        // nulled either way so the next show builds a new popup.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }
}
