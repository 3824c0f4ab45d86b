/*
 * Hosts four transfer tabs as fragments that a radio group switches between. All four fragments
 * are created up front. The first one is added in loadInitialData, and switchFragment then hides
 * the current fragment and adds or shows the target, so each tab keeps its state while hidden.
 * showDetailPage lets other code jump to the records tab and flag it to refresh.
 */
package com.raltarel.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.raltarel.home.model.SkipSourceVo;
import com.raltarel.trade.fragment.TransferRecordFragment;
import com.raltarel.trade.fragment.TransferInFragment;
import com.raltarel.trade.fragment.TransferOutFragment;
import com.raltarel.trade.fragment.TransferWaterFragment;
import com.dormelia.jindashi.R;
import com.talranix.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/** 
 * 资金管理
 */

public class TransferActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {

	private RadioGroup noteRadioGroup;
	private TextView backView;
	private TransferInFragment inFragment;
	private TransferOutFragment outFragment;
	private TransferRecordFragment detailFragment;
	private TransferWaterFragment waterFragment; // 银证流水
	/**
	 * Tracks the visible fragment. While it is null, switchFragment commits nothing.
	 */
	private Fragment currentFragment;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_back:
				finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
				MobclickAgent.onEvent(this, "030207");
				break;

			default:
				break;
		}

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_transfer);
		inFragment = new TransferInFragment();
		outFragment = new TransferOutFragment();
		detailFragment = new TransferRecordFragment();
		waterFragment = new TransferWaterFragment();
	}

	@Override
	protected void initViews() {
		backView = (TextView) findViewById(R.id.tv_back);
		noteRadioGroup = (RadioGroup) findViewById(R.id.note_radiogroup);
		// The listener is set before the default check below, so that check already reaches
		// onCheckedChanged. If currentFragment is still null at that point, no transaction is
		// committed.
		noteRadioGroup.setOnCheckedChangeListener(this);
		((RadioButton) noteRadioGroup.getChildAt(0)).setChecked(true); // 缺省选中第一个
	}

	@Override
	protected void loadInitialData() {
		// Setting currentFragment here is what lets later switches hide this fragment.
		currentFragment = inFragment;
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fl_content_view, inFragment).commit();
	}

	@Override
	protected void bindListeners() {
		backView.setOnClickListener(this);
	}

	@Override
	protected void afterInit() {

	}

	@Override
	protected void onMessage(Message msg) {

	}

	/**
	 * Code 7000 shows the token message, broadcasts a trade logout and closes only this screen.
	 * Other codes toast the server's message.
	 */
	public void handleError(long code, String message) {
		if (code == 7000L) {// TOKEN超时
			toastUtils.showToast(TransferActivity.this,
					getString(R.string.trade_token_invalid));
			sendBroadcast(new Intent("com.raltarel.action.TradeExitLogin"));
			finish();
		} else {
			toastUtils.showToast(TransferActivity.this, message);
		}
	}

	/**
	 * 打开明细页面
	 */
	public void showDetailPage() {
		// The static flag is set before the switch, so the records fragment can already see it
		// when it is shown.
		TransferRecordFragment.needsRefresh = true;
		// check() fires onCheckedChanged, which already switches to detailFragment. The
		// switchFragment call below then finds detailFragment current and commits nothing.
		noteRadioGroup.check(R.id.rb_trunover_detail); // 切换按钮状态
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		switchFragment(transaction, detailFragment);
	}

	/**
	 * The entrance reported with transfer events: the web source of the "_source" extra, else its
	 * local source.
	 */
	public String getStatisticTag() {
		SkipSourceVo source = (SkipSourceVo) getIntent().getSerializableExtra("_source");
		if (source == null) {
			// Without the "_source" extra the tag is empty.
			return "";
		}
		return TextUtils.isEmpty(source.getWebSource()) ? source.getLocalSource() : source.getWebSource();
	}

	private void switchFragment(FragmentTransaction transaction,
			Fragment showFragment) {

		// Choosing the tab already shown, or any switch before currentFragment is set, leaves the
		// transaction uncommitted.
		if (currentFragment != null && currentFragment != showFragment) {
			// The first visit adds the fragment. Later visits only show it, since it stays
			// attached while hidden.
			if (!showFragment.isAdded()) {
				transaction.hide(currentFragment)
						.add(R.id.fl_content_view, showFragment).commit();
			} else {
				transaction.hide(currentFragment).show(showFragment).commit();
			}
			currentFragment = showFragment;
		}
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// Each tab logs its own analytics event after switching.
		switch (checkedId) {
			case R.id.rb_trunover_in: // 切换到转入页面
				switchFragment(transaction, inFragment);
				MobclickAgent.onEvent(this, "030201");
				break;
			case R.id.rb_trunover_out: // 切换到转出页面
				switchFragment(transaction, outFragment);
				MobclickAgent.onEvent(this, "030202");
				break;
			case R.id.rb_trunover_detail: // 切换到明细页面
				switchFragment(transaction, detailFragment);
				MobclickAgent.onEvent(this, "030203");
				break;
			case R.id.rb_trunover_water: // 切换到银证流水页面
				switchFragment(transaction, waterFragment);
				MobclickAgent.onEvent(this, "030208");
				break;

			default:
				break;
		}
	}

}
