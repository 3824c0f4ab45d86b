/*
 * Gates a trade screen behind a gesture pattern, checking each drawn pattern against the stored
 * lock and reporting the outcome through a GestureCallback. The failure count is kept in
 * PreferenceStore, so attempts made before the fragment was recreated still count toward the limit
 * of five. On the fifth failure the stored lock is cleared, the count is reset and a full-screen
 * popup asks the user to log in again. Closing that popup by any route calls onDismissed.
 */
package com.raltarel.trade.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alrevel.common.storage.PreferenceStore;
import com.raltarel.core.base.BaseFragment;
import com.dormelia.jindashi.R;
import com.talranix.widget.lock.LockPatternUtils;
import com.talranix.widget.lock.LockPatternView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@SuppressWarnings("unchecked")
@NBSInstrumented
public class TradeGesturePwdFragment extends BaseFragment implements View.OnClickListener
{
	private LockPatternView lockView;
	private TextView tipText;
	@SuppressWarnings("FieldCanBeLocal")
	private TextView bottomButton;
	private Animation shakeAnimation;
	/**
	 * Failed attempts toward the limit of five. It is loaded in initData and written back through
	 * saveErrorCount after every change.
	 */
	private int errorCount = 0;
	private CountDownTimer countDownTimer = null;
	/**
	 * Holds the invalid-password popup while it exists. dismissPopup sets it back to null.
	 */
	private PopupWindow popupWindow;

	@SuppressWarnings("FieldCanBeLocal")
	private GestureCallback listener;
	/**
	 * Returns this, so it can be chained right after construction.
	 */
	public TradeGesturePwdFragment setListener(GestureCallback listener)
	{
		this.listener = listener;
		return this;
	}
	public GestureCallback getListener()
	{
		return listener;
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		// Passes false because the fragment's container attaches the view itself.
		rootView = inflater.inflate(R.layout.fragment_gesturepassword_unlock, container, false);
		initViews(rootView);
		initListeners(savedInstanceState);
		initExtra(savedInstanceState);
		initData(savedInstanceState);
		return rootView;
	}

	@Override
	protected void initViews(View rootView)
	{
		lockView = (LockPatternView) rootView.findViewById(R.id.gesturepwd_unlock_lockview);
		lockView.setOnPatternListener(patternListener);
		lockView.setTactileFeedbackEnabled(true);
		tipText = (TextView) rootView.findViewById(R.id.gesturepwd_unlock_text);
		shakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.shake_x);
		bottomButton = (TextView) rootView.findViewById(R.id.bottom_btn);
	}

	@Override
	protected void initListeners(Bundle savedInstanceState)
	{
		bottomButton.setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState)
	{
		bottomButton.setText(getResources().getString(R.string.lockscreen_forget_pattern));
		// Restores the count saved by earlier attempts; it defaults to 0 when nothing is stored.
		errorCount = PreferenceStore.getInstance().getInt("share_unlock_gesture_error_count", 0);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		if (countDownTimer != null)
			countDownTimer.cancel();
		// A popup still showing when the fragment is destroyed is closed here. Its dismiss
		// listener still fires, so onDismissed is called in this case too.
		dismissPopup();
	}

	@Override
	public void onClick(View v)
	{
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId())
		{
			case R.id.bottom_btn:
				// Forgetting the pattern drops the stored lock and the failure history together,
				// so a new pattern starts with all five attempts.
				LockPatternUtils.getInstance().clearLock();
				errorCount = 0;
				saveErrorCount();
				if (listener != null)
					listener.onForgetPattern();
				break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	protected LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener()
	{
		private void onPatternBegin()
		{}

		@Override
		public void onPatternStart()
		{
			// Cancels a pending clear from the previous wrong attempt, so it cannot wipe the
			// pattern the user has just started drawing.
			lockView.removeCallbacks(clearRunnable);
			onPatternBegin();
		}

		@Override
		public void onPatternCleared()
		{
			lockView.removeCallbacks(clearRunnable);
		}

		@Override
		public void onPatternCellAdded(List<LockPatternView.Cell> pattern)
		{}

		@Override
		public void onPatternDetected(List<LockPatternView.Cell> pattern)
		{
			if (pattern == null)
				return;

			// On success the count goes back to 0 and is persisted, so earlier failures stop
			// counting.
			if (LockPatternUtils.getInstance().checkPattern(pattern))
			{
				lockView.setDisplayMode(LockPatternView.DisplayMode.Correct);
				if (listener != null)
					listener.onUnlocked();
				errorCount = 0;
				saveErrorCount();
			}
			else
			{
				// 解锁失败,显示错误图标，然后1秒后清空选项.
				lockView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				errorCount++;
				// With a stored count of 2, one more failure makes errorCount 3 and shows 2
				// attempts left. A count above 5 would give a negative number, and the message is
				// skipped.
				int remainningCount = 5 - errorCount;
				if (remainningCount >= 0)
				{
					tipText.setText("密码错误，还可以再输入" + remainningCount + "次");
					tipText.setTextColor(Color.RED);
					tipText.startAnimation(shakeAnimation);
				}

				// On the fifth failure the lock is cleared and the dialog is shown. The count
				// resets to 0 before saving, so the next lock starts fresh.
				if (errorCount >= 5)
				{
					LockPatternUtils.getInstance().clearLock();
					showInvalidDialog();
					errorCount = 0;
				}
				else
					lockView.postDelayed(clearRunnable, 1000);
				// Runs on both failure paths, so the stored value always matches errorCount after
				// a failed attempt.
				saveErrorCount();
			}

		}
	};

	/**
	 * Posted one second after a wrong pattern to erase the red pattern. Starting or clearing a
	 * pattern removes it first.
	 */
	private Runnable clearRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			lockView.clearPattern();
		}
	};

	Runnable retryRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			lockView.clearPattern();
			lockView.setEnabled(false);

			countDownTimer = new CountDownTimer(30000 + 1, 1000)
			{
				public void onTick(long millisUntilFinished)
				{
					int remain = (int) (millisUntilFinished / 1000) - 1;
					if (remain > 0)
						tipText.setText(remain + " 秒后重试");
					else
					{
						tipText.setText(R.string.lockscreen_verify_pattern);
						tipText.setTextColor(Color.WHITE);
					}
				}

				public void onFinish()
				{
					lockView.setEnabled(true);
					errorCount = 0;
				}
			}.start();
		}
	};

	@SuppressWarnings("unused")
	public void initExtra(Bundle savedInstanceState)
	{
	}

	/**
	 * 弹出一个对话框,提示用户手势密码已失效，需要重新登录
	 */
	private void showInvalidDialog()
	{
		dismissPopup();

		// Inflates with no parent because the view becomes the popup's content rather than part of
		// this fragment's layout.
		LinearLayout dialogView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.pop_common_dialog_view2, null);
		TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_dialog_title);
		TextView tvContent = (TextView) dialogView.findViewById(R.id.tv_dialog_content);
		View llLeft = dialogView.findViewById(R.id.ll_dialog_left);
		View dialogMidLine = dialogView.findViewById(R.id.view_vline);
		Button btn2 = (Button) dialogView.findViewById(R.id.btn_dialog_right);
		llLeft.setVisibility(View.GONE);
		dialogMidLine.setVisibility(View.GONE);

		tvTitle.setText("密码已失效");
		tvTitle.setVisibility(View.VISIBLE);
		tvContent.setText("您的手势登录密码已失效，请重新登录");
		btn2.setText("重新登录");

		dialogView.setFocusable(true);
		dialogView.setFocusableInTouchMode(true);
		// Fills the whole screen and takes focus, so touches go only to the dialog until it is
		// closed.
		popupWindow = new PopupWindow(dialogView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
		popupWindow.setFocusable(true);
		// Any dismissal reaches this listener, including the button and dismissPopup.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				if (listener != null)
					listener.onDismissed();
			}
		});

		btn2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				NBSActionInstrumentation.onClickEventEnter(view, this);
				popupWindow.dismiss();
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		// Anchors to the fragment's root view and centers on screen, so rootView must already be
		// inflated.
		popupWindow.showAtLocation((View) rootView.findViewById(R.id.gesturepwd_root), Gravity.CENTER, 0, 0);
	}

	private void dismissPopup()
	{
		if (popupWindow != null && popupWindow.isShowing())
			popupWindow.dismiss();
		// Cleared even when the popup is not showing, so a later call never reuses a stale window.
		popupWindow = null;
	}

	private void saveErrorCount()
	{
		PreferenceStore.getInstance().putInt("share_unlock_gesture_error_count", errorCount);
	}

	/**
	 * onUnlocked follows a correct pattern, onForgetPattern follows the bottom button, and
	 * onDismissed follows the invalid-password popup closing.
	 */
	public interface GestureCallback
	{
		void onUnlocked();
		void onForgetPattern();
		void onDismissed();
	}
}
