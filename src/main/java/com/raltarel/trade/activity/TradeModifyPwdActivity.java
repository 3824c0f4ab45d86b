/*
 * Changes either the trade password or the fund password, chosen by the "modify_password_type"
 * extra ("1" for trade, "2" for fund). Tapping confirm runs the three input checks in order, then
 * sends the matching request over a short socket connection. The reply comes back to onMessage as
 * 10001/10002 for the trade path or 20001/20002 for the fund path. Each reply is checked first at
 * its head error code and then at the decrypted body's response code, whose message is toasted
 * either way. A shared TextWatcher shows each field's clear button only while that field has text.
 */
package com.raltarel.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrevel.common.config.ServerAddress;
import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.core.rxbus.events.TradeEvent;
import com.alrevel.common.net.api.TradeService;
import com.raltarel.core.SocketClientShortProxy;
import com.raltarel.trade.manager.TradeManager;
import com.raltarel.home.HomeActivity;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto;
import com.raltarel.trade.message.MessageBuilder;
import com.raltarel.trade.protobuf.RaltarelTradeProto;
import com.dormelia.jindashi.R;
import com.talranix.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import rx.functions.Action1;

/**
 * 修改交易密码 / 资金密码
 */

public class TradeModifyPwdActivity extends BaseActivity {
	private ImageView backView;
	private TextView titleView;
	EditText oldPasswordEdit, newPasswordEdit, confirmPasswordEdit;
	Button confirmButton;
	/**
	 * Read once in initData. Any value other than "1" or "2" leaves the title unset, logs no
	 * events and makes confirm send nothing.
	 */
	private String pwdType;
	
	/**
	 * Each clear button empties one field. The resulting text change makes the watcher hide that
	 * button again.
	 */
	ImageView clearOldButton, clearNewButton, clearConfirmButton;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.modify_password_back:
				finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
				if ("1".equals(pwdType)) {
					MobclickAgent.onEvent(this, "070205");
				} else if ("2".equals(pwdType)) {
					MobclickAgent.onEvent(this, "070305");
				}
				break;
			// Taps on the three fields only log an analytics event for the current password type.
			case R.id.old_password_et:
				if ("1".equals(pwdType)) {
					MobclickAgent.onEvent(this, "070201");
				} else if ("2".equals(pwdType)) {
					MobclickAgent.onEvent(this, "070301");
				}
				break;
			case R.id.new_password_et:
				if ("1".equals(pwdType)) {
					MobclickAgent.onEvent(this, "070202");
				} else if ("2".equals(pwdType)) {
					MobclickAgent.onEvent(this, "070302");
				}
				break;
			case R.id.confirm_password_et:
				if ("1".equals(pwdType)) {
					MobclickAgent.onEvent(this, "070203");
				} else if ("2".equals(pwdType)) {
					MobclickAgent.onEvent(this, "070303");
				}
				break;
			case R.id.modify_password_conf_btn:
				if (checkNetworkAvailable()) {
					// The && chain stops at the first failing check, so the user sees one toast at
					// a time: old password, then new, then confirmation.
					if (checkOldPassword() && checkNewPassword()
							&& checkConfirmPassword()) {
						// The new password is sent trimmed, as the checks saw it; the old one is
						// sent as typed.
						String oldPassword = oldPasswordEdit.getText()
								.toString();
						String newPassword = newPasswordEdit.getText()
								.toString().trim();
						if ("1".equals(pwdType)) {
							sendModifyTradePassword(oldPassword, newPassword);
							MobclickAgent.onEvent(this, "070204");
						} else if ("2".equals(pwdType)) {
							sendModifyFundPassword(oldPassword, newPassword);
							MobclickAgent.onEvent(this, "070304");
						}
					}
				}
				break;
			case R.id.iv_clear1:
				oldPasswordEdit.setText("");
				break;
			case R.id.iv_clear2:
				newPasswordEdit.setText("");
				break;
			case R.id.iv_clear3:
				confirmPasswordEdit.setText("");
				break;
		}
	}

	@Override
	protected void onMessage(Message msg) {
		// Dismissed for every message, so the dialog from either send method closes on a reply, a
		// timeout or an error.
		dismissDialog();// 关闭等待进度条

		switch (msg.what) {
		// 正常数据返回
			case 10001:
				try {
					RaltarelBaseProto.BaseMsg tradeMsg = (RaltarelBaseProto.BaseMsg) msg.obj;
					long hErrcode = tradeMsg.getHead().getError().getCode();
					String hErrMsg = tradeMsg.getHead().getError().getMessage();
					// A non-zero head code is handed to handleError. The body is decrypted and
					// parsed only when the code is 0.
					if (0 == hErrcode) {
						RaltarelTradeProto.TradeRspUpExchPwd upExchPwd = RaltarelTradeProto.TradeRspUpExchPwd
								.parseFrom(MessageBuilder.decryptMsg(tradeMsg).getBody().getMsgData());
						long rspCode = upExchPwd.getHead().getHRspCode();
						String rspMsg = upExchPwd.getHead().getHRspMsg();
						// The server's message is shown whether or not the change succeeded.
						toastUtils.showToast(TradeModifyPwdActivity.this, rspMsg);
						// 成功返回代码0
						if (rspCode == 0) {
							// Only the trade-password path resets TradeManager and posts the
							// TradeEvent before closing. A fund-password success just closes.
							TradeManager.getInstance().reset();// 退出交易登录
							RxBus.getInstance().post(new TradeEvent(12290));
							finish();
						}
					} else {
						handleError(hErrcode, hErrMsg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// 请求超时
			case 10002:
				// A timeout keeps the screen open with the inputs intact, so the user can confirm
				// again.
				toastUtils.showToast(TradeModifyPwdActivity.this,
						"\u8bf7\u6c42\u8d85\u65f6");
				break;
			// 正常数据返回
			case 20001:
				try {
					RaltarelBaseProto.BaseMsg tradeMsg = (RaltarelBaseProto.BaseMsg) msg.obj;
					long hErrcode = tradeMsg.getHead().getError().getCode();
					String hErrMsg = tradeMsg.getHead().getError().getMessage();
					if (0 == hErrcode) {
						RaltarelTradeProto.TradeRspUpFundPwd upExchPwd = RaltarelTradeProto.TradeRspUpFundPwd
								.parseFrom(MessageBuilder.decryptMsg(tradeMsg).getBody().getMsgData());
						long rspCode = upExchPwd.getHead().getHRspCode();
						String rspMsg = upExchPwd.getHead().getHRspMsg();
						toastUtils.showToast(TradeModifyPwdActivity.this, rspMsg);
						// 成功返回代码0
						if (0 == rspCode) {
							finish();
						}
					} else {
						// Same head-error handling as the trade-password reply.
						handleError(hErrcode, hErrMsg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// 请求超时
			case 20002:
				toastUtils.showToast(TradeModifyPwdActivity.this,
						"\u8bf7\u6c42\u8d85\u65f6");
				break;

			default:
				break;
		}
	}

	/**
	 * Code 7000 shows the token message, broadcasts a trade logout and returns to HomeActivity
	 * with CLEAR_TOP. Other codes toast the server's message.
	 */
	public void handleError(long code, String message) {
		if (code == 7000L) {// TOKEN超时
			toastUtils.showToast(TradeModifyPwdActivity.this,
					getString(R.string.trade_token_invalid));
			sendBroadcast(new Intent("com.raltarel.action.TradeExitLogin"));
			Intent intent = new Intent(this, HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			toastUtils.showToast(TradeModifyPwdActivity.this, message);
		}
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// pwdType is read here, before the views exist, because loadInitialData uses it to pick
		// the title.
		pwdType = getIntent().getStringExtra("modify_password_type");
		setContentView(R.layout.fragment_modify_trade_password);
	}

	@Override
	protected void initViews() {
		backView = (ImageView) findViewById(R.id.modify_password_back);
		titleView = (TextView) findViewById(R.id.modify_password_title);
		oldPasswordEdit = (EditText) findViewById(R.id.old_password_et);
		newPasswordEdit = (EditText) findViewById(R.id.new_password_et);
		confirmPasswordEdit = (EditText) findViewById(R.id.confirm_password_et);
		confirmButton = (Button) findViewById(R.id.modify_password_conf_btn);
		clearOldButton = (ImageView) findViewById(R.id.iv_clear1);
		clearNewButton = (ImageView) findViewById(R.id.iv_clear2);
		clearConfirmButton = (ImageView) findViewById(R.id.iv_clear3);
	}

	@Override
	protected void loadInitialData() {
		if ("1".equals(pwdType)) {
			titleView.setText("修改交易密码");
		} else if ("2".equals(pwdType)) {
			titleView.setText("修改资金密码");
		}
		// One watcher serves all three fields.
		oldPasswordEdit.addTextChangedListener(textWatcher);
		newPasswordEdit.addTextChangedListener(textWatcher); 
		confirmPasswordEdit.addTextChangedListener(textWatcher);
	}

	@Override
	protected void bindListeners() {
		backView.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		clearOldButton.setOnClickListener(this);
		clearNewButton.setOnClickListener(this); 
		clearConfirmButton.setOnClickListener(this);
		oldPasswordEdit.setOnClickListener(this);
		newPasswordEdit.setOnClickListener(this); 
		confirmPasswordEdit.setOnClickListener(this);
	}

	@Override
	protected void afterInit() {
	}

	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}
		@Override
		public void afterTextChanged(Editable s) {
			// All three fields are re-read on any change, so every clear button matches its field
			// whichever field changed.
			String oldInput = oldPasswordEdit.getText().toString();
			String newInput = newPasswordEdit.getText().toString();
			String conInput = confirmPasswordEdit.getText().toString();
			if (oldInput.equals("")){
				clearOldButton.setVisibility(View.GONE);
			} else {
				clearOldButton.setVisibility(View.VISIBLE);
			}
			if (newInput.equals("")){
				clearNewButton.setVisibility(View.GONE);
			} else {
				clearNewButton.setVisibility(View.VISIBLE);
			}
			if (conInput.equals("")){
				clearConfirmButton.setVisibility(View.GONE);
			} else {
				clearConfirmButton.setVisibility(View.VISIBLE);
			}
		}
	};

	// 输入框验证
	private boolean checkOldPassword() {
		boolean flag = true;
		// Trimmed, so an old password of only spaces counts as empty.
		String oldPassword = oldPasswordEdit.getText().toString().trim();
		if (TextUtils.isEmpty(oldPassword)) {
			flag = false;
			toastUtils.showToast(TradeModifyPwdActivity.this, "\u8bf7\u8f93\u5165\u539f\u5bc6\u7801");
		}

		return flag;
	}

	// 输入框验证
	private boolean checkNewPassword() {
		boolean flag = true;
		// Both values are trimmed, so a new "abc123 " and an old "abc123" count as the same
		// password further down.
		String oldPassword = oldPasswordEdit.getText().toString().trim();
		String newPassword = newPasswordEdit.getText().toString().trim();
		if (TextUtils.isEmpty(newPassword)) {
			flag = false;
			toastUtils.showToast(TradeModifyPwdActivity.this, "\u8bf7\u8f93\u5165\u65b0\u5bc6\u7801");
		} else if (TextUtils.isEmpty(newPassword)) {
			flag = false;
			toastUtils.showToast(TradeModifyPwdActivity.this, "\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
		} else if (newPassword.length() < 6 || newPassword.length() > 12) {
			flag = false;
			toastUtils.showToast(TradeModifyPwdActivity.this, "\u5bc6\u7801\u957f\u5ea66-12");
		} else {
			// The pattern admits only ASCII letters and digits, so "abc 12x" passes the length
			// test but fails here.
			boolean result = newPassword.matches("^[0-9a-zA-Z]{6,12}$");
			if (!result) {
				flag = false;
				toastUtils.showToast(TradeModifyPwdActivity.this, "\u5bc6\u7801\u53ea\u80fd\u5305\u542b\u5b57\u6bcd\u548c\u6570\u5b57");
			} else if (oldPassword.equals(newPassword)) {
				flag = false;
				toastUtils.showToast(TradeModifyPwdActivity.this, "\u65b0\u5bc6\u7801\u4e0d\u80fd\u548c\u539f\u5bc6\u7801\u76f8\u540c");
			}
		}

		return flag;
	}

	// 输入框验证
	private boolean checkConfirmPassword() {
		boolean flag = true;
		String newPassword = newPasswordEdit.getText().toString().trim();
		String confirmPassword = confirmPasswordEdit.getText().toString()
				.trim();
		// Both values are compared after trimming, so a trailing space in either field does not
		// cause a mismatch.
		if (!newPassword.equals(confirmPassword)) {
			flag = false;
			toastUtils.showToast(TradeModifyPwdActivity.this, "\u786e\u8ba4\u5bc6\u7801\u548c\u65b0\u5bc6\u7801\u4e0d\u4e00\u81f4");
		}

		return flag;
	}

	private void sendModifyTradePassword(String oldPassword, String newPassword) {
		// This dialog is closed at the top of onMessage.
		showDialog("\u6b63\u5728\u5904\u7406");
		RaltarelBaseProto.BaseMsg baseMsg = MessageBuilder.buildUpExchPwdMsg(oldPassword,
				newPassword);
		// The reply is forwarded as 10001 and any Throwable as 10002, which onMessage reads as the
		// trade-password reply and timeout.
		addSubscription(new SocketClientShortProxy().setEndpoint(ServerAddress.getTradeHost(), ServerAddress.getTradePort()).createProxy(TradeService.class)
				.request(baseMsg).subscribe(new Action1<RaltarelBaseProto.BaseMsg>() {
					@Override
					public void call(RaltarelBaseProto.BaseMsg response) {
						sendHandlerMessage(10001, response);
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						sendHandlerMessage(10002, throwable);
					}
				}));
	}

	private void sendModifyFundPassword(String oldPassword, String newPassword) {
		showDialog("\u6b63\u5728\u5904\u7406");
		RaltarelBaseProto.BaseMsg baseMsg = MessageBuilder.buildUpFundPwdMsg(oldPassword,
				newPassword);
		// Uses 20001 and 20002 so that onMessage parses the reply as the fund-password reply type.
		addSubscription(new SocketClientShortProxy().setEndpoint(ServerAddress.getTradeHost(), ServerAddress.getTradePort()).createProxy(TradeService.class)
				.request(baseMsg).subscribe(new Action1<RaltarelBaseProto.BaseMsg>() {
					@Override
					public void call(RaltarelBaseProto.BaseMsg response) {
						sendHandlerMessage(20001, response);
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						sendHandlerMessage(20002, throwable);
					}
				}));
	}
}
