/*
 * Screen for moving money in: the user enters an amount and a fund password, and the screen sends
 * a fund-transfer request to the trade server. As the amount is typed, a TextWatcher shows it in
 * Chinese capital numerals and updates the clear icons and the submit button background. initData
 * reads a per-account single-transfer cap into maxSingleAmount, which checkInput and
 * showLimitDialog then use. A submit tap runs checkInput, then submitTransfer; that reply's onNext
 * shows a toast or a confirm popup. The confirm popup is held in the popupWindow field, which
 * onStop dismisses and clears.
 */
package com.raltarel.trade.fragment;

import com.raltarel.RaltaRelApplication;
import com.alrevel.constant.statistic.event.EventTracker;
import android.annotation.SuppressLint;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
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

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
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
public class TransferInFragment extends BaseFragment
{
	private static final String TAG = "TransferInFragment";
	private EditText priceInput;
	private EditText pwdInput;
	private TextView bigAmountView;
	private TextView limitHint;
	private Button submitButton;
	private LinearLayout rootLayout;
	private ImageView clearPriceButton;
	private ImageView clearPwdButton;
	private PopupWindow popupWindow;
	/**
	 * Stays 0 when no limit is stored or parsing fails, and checkInput only applies the cap when
	 * this is above 0, so 0 means no upper bound.
	 */
	private double maxSingleAmount = 0.0;

	@Override
	protected void initLayout()
	{
		lazyLoad = true;
		setContentLayout(R.layout.fragment_transfer_in);
	}

	@Override
	protected void handleMessage(Message msg)
	{}

	@SuppressLint({"NewApi", "ClickableViewAccessibility"})
    @Override
	protected void initViews(View rootView)
	{
		rootLayout = (LinearLayout) rootView.findViewById(R.id.ll_transfer_root_view1);
		priceInput = (EditText) rootView.findViewById(R.id.et_price);
		bigAmountView = (TextView) rootView.findViewById(R.id.tv_price_big);
		submitButton = (Button) rootView.findViewById(R.id.btn_submit);
		pwdInput = (EditText) rootView.findViewById(R.id.et_pwd);
		clearPriceButton = (ImageView) rootView.findViewById(R.id.iv_clear1);
		clearPwdButton = (ImageView) rootView.findViewById(R.id.iv_clear2);
		limitHint = (TextView) rootView.findViewById(R.id.tv_limit_in);

		// Both fields share one watcher, so an edit in either one refreshes the clear icons and
		// the submit button background from both fields.
		priceInput.addTextChangedListener(inputWatcher);
		pwdInput.addTextChangedListener(inputWatcher);

		//金额最多输入10个字符
		priceInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
	}

	@Override
	protected void initData()
	{
		try
		{
			// The stored value is looked up by the current account and must split on "/" into
			// exactly two parts; only the first is used. For example "50000/x" gives a limit of
			// 50000, while any other shape leaves the limit at 0.
			String info = PreferenceStore.getInstance().getString(TradeManager.getInstance().getAccount(), "");
			if (!TextUtils.isEmpty(info))
			{
				String[] items = info.split("/");
				if (items != null && items.length == 2)
				{
					// The limit is set before the capital text is built, so if BigDecimal rejects
					// items[0] the limit is kept but the hint text is not updated.
					maxSingleAmount = getNumberFormatter().toDouble(items[0]);

					//获取大写金额
					String bigText = MoneyFormatter.toChinese(new java.math.BigDecimal(items[0]));
					if(bigText.endsWith("整" ))//如果以整结束的将整字去掉
					{
						bigText = bigText.substring(0,bigText.length()-1);
					}
					// The limit is cut to its integer part before grouping, so a stored 50000.9 is
					// shown from the value 50000.
					limitHint.setText("单笔最大可转入金额" + MoneyFormatter.groupThousands("" + (int) maxSingleAmount) + "(" + bigText + ")，单日不限额");
				}
			}
		}
		catch (Exception e)
		{
			ThrowableExtension.printStackTrace(e);
		}
	}

	@Override
	protected void initListeners()
	{
		clearPriceButton.setOnClickListener(this);
		clearPwdButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		priceInput.setOnClickListener(this);
		pwdInput.setOnClickListener(this);
		// Touches on the root layout are passed to the activity's onTouchEvent; returning false
		// lets the event go on through normal dispatch.
		rootLayout.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent)
			{
				getActivity().onTouchEvent(motionEvent);
				return false;
			}
		});
	}

	@Override
	protected void loadData()
	{}
	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		try
		{
			// Runs on every hidden change, both hiding and showing, and hides the keyboard for
			// both inputs; an exception such as a missing activity is caught.
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(priceInput.getApplicationWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			imm.hideSoftInputFromWindow(pwdInput.getApplicationWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}
		catch (Exception e)
		{
			ThrowableExtension.printStackTrace(e);
		}
	}

	@Override
	public void onClick(View v)
	{
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId())
		{
			case R.id.iv_clear1:
				bigAmountView.setText("");
				priceInput.setText("");
				break;
			case R.id.iv_clear2:
				pwdInput.setText("");
				break;
			case R.id.btn_submit:
				// The request is only sent when the network is up and checkInput passes. The
				// inputs are cleared as soon as the request starts, not when the reply arrives.
				// The analytics event below fires on every tap, even when validation fails.
				if (isNetworkAvailable() && checkInput())
				{
					submitTransfer();
					priceInput.setText("");
					bigAmountView.setText("");
					pwdInput.setText("");
				}
				MobclickAgent.onEvent(getActivity(),"030206");
				break;
			case R.id.et_price:
				MobclickAgent.onEvent(getActivity(),"030204");
				break;
			case R.id.et_pwd:
				MobclickAgent.onEvent(getActivity(),"030205");
				break;
			default:
				break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * btnNums 0 hides the button held in btn_ok and the divider, leaving one button that only
	 * dismisses. With btnNums 1, that remaining button also clears the inputs and asks
	 * TransferActivity to show its detail page. In this class it is only called with 0.
	 */
	private void showConfirmDialog(int btnNums,String title)
	{
		LinearLayout dialogView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.pop_common_dialog_view1, null);
		TextView textView = (TextView) dialogView.findViewById(R.id.tv_dialog_title);
		Button btn_cancel = (Button) dialogView.findViewById(R.id.btn_confirm);
		Button btn_ok = (Button) dialogView.findViewById(com.teldetra.R.id.btn_cancel);
		View vLine = dialogView.findViewById(R.id.view_v_line);
		textView.setText(title);
		if(btnNums ==0){
			btn_ok.setVisibility(View.GONE);
			vLine.setVisibility(View.GONE);
		}else{
			btn_ok.setVisibility(View.VISIBLE);
			vLine.setVisibility(View.VISIBLE);
		}

		btn_ok.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				NBSActionInstrumentation.onClickEventEnter(v, this);
				popupWindow.dismiss();
				priceInput.setText("");
				bigAmountView.setText("");
				pwdInput.setText("");
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				NBSActionInstrumentation.onClickEventEnter(v, this);
				popupWindow.dismiss();
				if(btnNums ==1){
					priceInput.setText("");
					bigAmountView.setText("");
					pwdInput.setText("");
					((TransferActivity)getActivity()).showDetailPage();
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		// Each call replaces the popupWindow field, so onStop can only dismiss the most recent
		// confirm popup; the true argument makes the popup focusable.
		popupWindow = new PopupWindow(dialogView, LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,true);
		popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);

	}

	TextWatcher inputWatcher = new TextWatcher()
	{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			try
			{
				// The capital text is always rebuilt from the price field, even when the password
				// field changed. A value that BigDecimal rejects throws, and the catch leaves the
				// previous capital text in place.
				String value = getNumberFormatter().toStr(priceInput.getText());
				if (!TextUtils.isEmpty(value))
				{
					String bigText = MoneyFormatter.toChinese(new java.math.BigDecimal(value));
					bigAmountView.setText(bigText);
				}
				else
					bigAmountView.setText("");
			}
			catch (Exception e)
			{
				ThrowableExtension.printStackTrace(e);
			}
		}

		@Override
		public void afterTextChanged(Editable s)
		{
			String priceStr = priceInput.getText().toString();
			String pwdStr = pwdInput.getText().toString();
			String priceTxt = bigAmountView.getText().toString();

			if (TextUtils.isEmpty(priceStr))
				clearPriceButton.setVisibility(View.INVISIBLE);
			else
				clearPriceButton.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(pwdStr))
				clearPwdButton.setVisibility(View.INVISIBLE);
			else
				clearPwdButton.setVisibility(View.VISIBLE);
			// The highlighted background needs a price, a password and a non-empty capital text. A
			// price that never parsed leaves the capital text empty and keeps the default
			// background. Only the look changes; the click handler still runs checkInput.
			if (!TextUtils.isEmpty(priceStr) && !TextUtils.isEmpty(pwdStr) && !TextUtils.isEmpty(priceTxt))
				submitButton.setBackgroundResource(R.drawable.enter_expre_bg_selector);
			else
				submitButton.setBackgroundResource(R.drawable.trade_login_bg_default);
		}
	};

	private void submitTransfer()
	{
		final double price = getNumberFormatter().toDouble(priceInput.getText().toString());
		// The password goes through toStr, then its bytes are MD5-hashed, so the plain password is
		// not put in the message.
		RaltarelBaseProto.BaseMsg baseMsg = MessageBuilder.buildFundTransferMsg(price, Md5Hasher.hash(getNumberFormatter().toStr(pwdInput.getText().toString()).getBytes()),"1");
		SocketClientShortProxy sc = new SocketClientShortProxy();
		// A new short-connection socket proxy is built for every submission, pointed at the
		// configured trade host and port.
		TradeService ts = (TradeService) sc.setEndpoint(ServerAddress.getTradeHost(),ServerAddress.getTradePort()).createProxy(TradeService.class);
		addSubscription(ts.request(baseMsg).subscribe(new Subscriber() {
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

            @Override
            public void onNext(Object o) {
                RaltarelBaseProto.BaseMsg baseMsg = (RaltarelBaseProto.BaseMsg) o;
                // Starts at -1 so the tracked success flag is true only when a decrypted body
                // reports code 0. A header error or an exception while parsing is tracked as a
                // failure.
                long error_code = -1;
                try {

                    long code = baseMsg.getHead().getError().getCode();
                    String message = baseMsg.getHead().getError().getMessage();
                    // A non-zero header code only shows a toast with the server message. Otherwise
                    // the body is decrypted and parsed, and its message is shown in a
                    // single-button popup whatever its own response code is.
                    if (code != 0) {
                        toastHelper.showToast(getActivity(), message);
                    } else {
                        baseMsg = MessageBuilder.decryptMsg(baseMsg);
                        RaltarelTradeProto.TradeRspFundTransfer body = RaltarelTradeProto.TradeRspFundTransfer.parseFrom(baseMsg.getBody().getMsgData());
                        error_code = body.getHead().getHRspCode();
                        String errorMsg = body.getHead().getHRspMsg();
                        showConfirmDialog(0,errorMsg);
                    }
                } catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
                } finally {
                    // finally makes the tracking call run once for every reply, including after a
                    // toast or a caught exception.
                    EventTracker.getInstance(RaltaRelApplication.getInstance()).trackTradeFund(((TransferActivity) getActivity()).getStatisticTag(), "存入",  price, error_code == 0);
                }
			}
		}));

	}

	/**
	 * The checks run in order: empty amount, empty password, amount not above zero, then amount
	 * over the cap. Each failure returns false at once. With a cap of 50000, entering 60000 opens
	 * the limit dialog; with a cap of 0 the last check is skipped.
	 */
	public boolean checkInput()
	{
		if (priceInput.getText() == null || priceInput.getText().toString().length() == 0)
		{
			toastHelper.showToast(getActivity().getApplicationContext(), "请输入转入金额");
			return false;
		}
		else if (pwdInput.getText() == null || pwdInput.getText().toString().length() == 0)
		{
			toastHelper.showToast(getActivity().getApplicationContext(), "请输入资金密码");
			return false;
		}
		else if (getNumberFormatter().toDouble(priceInput.getText()) <= 0)
		{
			toastHelper.showToast(getActivity().getApplicationContext(), "转入金额应大于零");
			return false;
		}
		else if (maxSingleAmount > 0 && getNumberFormatter().toDouble(priceInput.getText()) > maxSingleAmount)
		{
			showLimitDialog();
			return false;
		}
		return true;
	}

	public void showLimitDialog()
	{
		try
		{
			// new BigDecimal(double) uses the exact binary value; a whole amount such as 50000.0
			// converts exactly.
			String bigText = MoneyFormatter.toChinese(new java.math.BigDecimal(maxSingleAmount));
			if(bigText.endsWith("元整"))//如果以元整结束的将元整去掉
			{
				bigText = bigText.substring(0,bigText.length()-2);
			}
			LinearLayout dialogView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.pop_common_dialog_view2, null);
			TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_dialog_title);
			TextView tvContent = (TextView) dialogView.findViewById(R.id.tv_dialog_content);
			LinearLayout llLeft = (LinearLayout) dialogView.findViewById(R.id.ll_dialog_left);
			View dialogMidLine = dialogView.findViewById(R.id.view_vline);
			Button btn2 = (Button) dialogView.findViewById(R.id.btn_dialog_right);

			// The left panel is hidden and its weight set to 0 so the right button fills the full
			// width.
			llLeft.setVisibility(View.GONE);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)llLeft.getLayoutParams();
			layoutParams.weight = 0;
			llLeft.setLayoutParams(layoutParams);
			dialogMidLine.setVisibility(View.GONE);
			tvTitle.setVisibility(View.VISIBLE);

			tvTitle.setText("提示");
			tvContent.setText("单笔最大转入金额为：" + MoneyFormatter.groupThousands("" + (int) maxSingleAmount) + "元(" + bigText + ")，请重新输入金额");
			btn2.setText("知道了");

			// This local popup hides the popupWindow field, so onStop does not dismiss the limit
			// dialog; only its own button closes it.
			final PopupWindow popupWindow = new PopupWindow(dialogView,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,true);
			btn2.setOnClickListener(new View.OnClickListener()
			{
				@SuppressLint("SetTextI18n")
				@Override
				public void onClick(View v)
				{
					NBSActionInstrumentation.onClickEventEnter(v, this);
					popupWindow.dismiss();
					// Focus goes back to the amount field so the user can enter a smaller value.
					priceInput.requestFocus();
					NBSActionInstrumentation.onClickEventExit();
				}
			});
			popupWindow.showAtLocation(rootLayout, Gravity.CENTER,0,0);
		}
		catch (Exception e)
		{
			ThrowableExtension.printStackTrace(e);
		}
	}

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible period is reported as one page view.
        MobclickAgent.onPageStart("转入");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("转入");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses a confirm popup that is still showing and drops the reference; the next
        // showConfirmDialog call builds a new one.
        if (null != popupWindow && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
        popupWindow = null;
    }
}
