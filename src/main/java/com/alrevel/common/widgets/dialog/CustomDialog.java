/*
 * Builds and shows a dialog in one of four modes chosen at construction: a normal or content
 * dialog on the shared custom_dialog layout, a fully custom layout or view, or a support
 * AlertDialog. Callers chain setters that store the title, message, button texts, listeners and
 * layout. The non-alert setters also push values into views when those views were found. show()
 * routes by type: it either builds the AlertDialog from the stored fields or calls showDialog,
 * which reapplies stored values to the views and wires the button clicks. cancel() and dismiss()
 * route by type the same way.
 */
package com.alrevel.common.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrevel.common.R;
import com.alrevel.common.utils.DensityUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class CustomDialog {
	
	public static final String TAG = "CustomDialog";
	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_CUSTOM = 1;
	public static final int TYPE_CONTENT = 2;  // this type of dialog content view will show in the FrameLayout. and the messageView will gone.
	public static final int TYPE_ALERT = 3;  // show alert Dialog
	/**
	 * Created only by show() for TYPE_ALERT and null until then, so cancel and dismiss do nothing
	 * before the first show.
	 */
	AlertDialog alertDialog;
	/**
	 * Backing dialog for every type except TYPE_ALERT; it stays null for alert dialogs because the
	 * constructor returns early.
	 */
	private Dialog dialog;
	private Context context;
	private int type;
	private String title;
	private String message;
	private String positiveText;
	private String negativeText;
	/**
	 * These listeners are used only when building the AlertDialog; other types route their buttons
	 * through okListener and cancelListener.
	 */
	DialogInterface.OnClickListener positiveListener;
	DialogInterface.OnClickListener negativeListener;
	private boolean cancelVisible;
	private boolean dividerVisible;
	private boolean messageVisible;
	/**
	 * A non-zero value is a layout resource used instead of customView, for TYPE_CUSTOM and
	 * TYPE_CONTENT.
	 */
	private int layoutRes = 0;
	private int extraFlags = 0;
	/**
	 * These views are found in custom_dialog and stay null for TYPE_CUSTOM and TYPE_ALERT, which
	 * is why most setters check them before use.
	 */
	TextView titleView;
	Button cancelButton;
	Button okButton;
	TextView messageView;
	View divider;
	private View rootView;
	private View customView;  //设置CustomView 或  contentView
	FrameLayout contentContainer;
	private View contentLayout;
	private ButtonListener okListener;
	private ButtonListener cancelListener;
	private DialogInterface.OnDismissListener dismissListener;
	
	public CustomDialog(Context context, int type) {
		this.context = context;
		this.type = type;
		
		// Alert dialogs need no Dialog here because show() builds one. Every other type gets a
		// dialog that the back key can cancel but a touch outside cannot.
		if (this.type == TYPE_ALERT) {
			return;
		}
		this.dialog = new Dialog(this.context, R.style.custom_dialog);
		
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		
		// Only the shared layout has these ids, so lookups are skipped for TYPE_CUSTOM, whose
		// content is set later in showDialog.
		if (this.type != TYPE_CUSTOM) {  //非自定义对话框，即TYPE_NORMAL 或  TYPE_CONTENT
			dialog.setContentView(R.layout.custom_dialog);
			cancelButton = (Button) dialog.findViewById(R.id.btn_cancel);
			okButton = (Button) dialog.findViewById(R.id.btn_ok);
			titleView = (TextView) dialog.findViewById(R.id.tv_title);
			divider = dialog.findViewById(R.id.divider);
			messageView = (TextView) dialog.findViewById(R.id.tv_content);
			contentContainer = (FrameLayout) dialog.findViewById(R.id.fl_content);
		}
	}
	
	/**
	 * The callback fires from showDialog's click handlers for normal and content dialogs; clicking
	 * does not dismiss the dialog, so the listener must close it if needed.
	 */
	public CustomDialog setCancelListener(ButtonListener cancelListener) {
		this.cancelListener = cancelListener;
		return this;
	}
	
	public CustomDialog setOkListener(ButtonListener okListener) {
		this.okListener = okListener;
		return this;
	}
	
	
	/**
	 * Stores both the button text and the alert-style listener; for non-alert types only the text
	 * is used, and it is applied when shown.
	 */
	public CustomDialog setNegativeButton2(String negativeText, DialogInterface.OnClickListener negativeListener) {
		this.negativeText = negativeText;
		this.negativeListener = negativeListener;
		return this;
	}
	
	public CustomDialog setPositiveButton2(String positiveText, DialogInterface.OnClickListener positiveListener) {
		this.positiveText = positiveText;
		this.positiveListener = positiveListener;
		return this;
	}
	
	
	/**
	 * Same as setNegativeButton2, but the text is resolved from the string resource at once, so
	 * resId must be valid for this context now.
	 */
	public CustomDialog setNegativeButtonRes(@StringRes int resId, DialogInterface.OnClickListener cancelListener) {
		this.negativeText = this.context.getResources().getString(resId);
		this.negativeListener = cancelListener;
		return this;
	}
	
	public CustomDialog setPositiveButtonRes(@StringRes int resId, DialogInterface.OnClickListener okListener) {
		this.positiveText = this.context.getResources().getString(resId);
		this.positiveListener = okListener;
		return this;
	}
	
	
	/**
	 * Applies stored state to the views just before showing. Because it runs on every show(),
	 * values changed after the first show are picked up on the next one.
	 */
	private void showDialog() {
		
		if (this.type == TYPE_CUSTOM) {
			// A zero layoutRes means customView supplies the content; otherwise the dialog
			// inflates the resource itself.
			if (layoutRes == 0) {
				dialog.setContentView(customView);
			} else {
				dialog.setContentView(this.getLayoutRes());
			}
			
		} else { //非自定义对话框，即TYPE_NORMAL 或  TYPE_CONTENT
			if (this.type == TYPE_CONTENT) {
				messageView.setVisibility(View.GONE);
				// A layout resource takes precedence over a view from setCustomView or
				// setContentView, and it replaces customView with a fresh inflation on each show.
				if (layoutRes != 0) {
					customView = LayoutInflater.from(context).inflate(layoutRes, null);
				}
				// Clearing first lets a repeated show() add the same customView again, since
				// adding a view that already has a parent throws.
				contentContainer.removeAllViews();
				contentContainer.addView(customView);
			} else if (this.type == TYPE_NORMAL){
				// With no message, the content area is hidden and the title fills the body with
				// 14dp side and 30dp vertical margins, standing in for the message.
				if (message == null) {
					contentContainer.setVisibility(View.GONE);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					lp.setMargins(DensityUtils.dp2px(context,14),DensityUtils.dp2px(context,30),DensityUtils.dp2px(context,14),DensityUtils.dp2px(context,30)); //you can set margins
					titleView.setLayoutParams(lp);
				} else {
					setMessage(message);
				}
			}
			// A null negative text hides the cancel button, a null positive text keeps the
			// layout's own ok label, and a null title hides the title view.
			this.setNegativeText(negativeText);
			this.setPositiveText(positiveText);
			this.setTitle2(title);
			// Handlers are set anew on each show and read the listener fields at click time, so a
			// listener replaced later still takes effect; instrumentation enter and exit calls
			// bracket each callback.
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					if(cancelListener != null){
						cancelListener.onClick(CustomDialog.this);
					}
					NBSActionInstrumentation.onClickEventExit();
				}
			});
			okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					if(okListener != null){
						okListener.onClick(CustomDialog.this);
					}
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}
		
		dialog.show();
	}
	
	public int getType() {
		return type;
	}
	
	public String getTitle() {
		return title;
	}
	
	/**
	 * A null title hides the view. A non-null title only sets the text and does not make a hidden
	 * view visible again.
	 */
	public CustomDialog setTitle2(String title) {
		this.title = title;
		if (titleView != null && this.title != null) {
			titleView.setText(this.title);
		} else if (titleView != null) {
			titleView.setVisibility(View.GONE);
		}
		return this;
	}
	
	/**
	 * Resolves the string resource at once, then follows the same view rules as setTitle2.
	 */
	public CustomDialog setTitleRes(@StringRes int resId) {
		this.title = this.context.getResources().getString(resId);
		if (titleView != null && this.title != null) {
			titleView.setText(this.title);
		} else if (titleView != null) {
			titleView.setVisibility(View.GONE);
		}
		return this;
	}
	
	/**
	 * Writes the same field as setLayoutRes, which is read only in showDialog.
	 */
	public CustomDialog setCustomLayoutRes(@Nullable int customLayoutRes) {
		this.layoutRes = customLayoutRes;
		return this;
	}
	
	/**
	 * Writes the same field as setContentView; it is used when layoutRes is zero.
	 */
	public CustomDialog setCustomView(@Nullable View customView) {
		this.customView = customView;
		return this;
	}
	
	public int getLayoutRes() {
		return layoutRes;
	}
	
	public CustomDialog setLayoutRes(@Nullable int layoutRes) {
		this.layoutRes = layoutRes;
		return this;
	}
	
	public CustomDialog setContentView(@Nullable View contentView) {
		this.customView = contentView;
		return this;
	}
	
	public int getLayoutResId() {
		return layoutRes;
	}
	
	public String getMessage() {
		return message;
	}
	
	/**
	 * Before the views exist, or for a null message, only the field changes. Otherwise the message
	 * view is made visible with the text; this never hides the view, which is left to
	 * setMessageVisible.
	 */
	public CustomDialog setMessage(String message) {
		this.message = message;
		if (this.messageView != null && this.message != null) {
			this.setMessageVisible(true);
			this.messageView.setText(this.message);
		}
		return this;
	}
	
	public boolean isCancelVisible() {
		return cancelVisible;
	}
	
	public CustomDialog setCancelVisible(boolean cancelVisible) {
		this.cancelVisible = cancelVisible;
		if (cancelButton != null) {
			cancelButton.setVisibility(this.cancelVisible ? View.VISIBLE : View.GONE);
		}
		return this;
	}
	
	public CustomDialog setDividerVisible(boolean dividerVisible) {
		this.dividerVisible = dividerVisible;
		if (divider != null) {
			divider.setVisibility(this.dividerVisible ? View.VISIBLE : View.GONE);
		}
		return this;
	}
	
	public boolean isMessageVisible() {
		return this.messageVisible;
	}
	
	public CustomDialog setMessageVisible(boolean messageVisible) {
		this.messageVisible = messageVisible;
		if (messageView != null) {
			messageView.setVisibility(this.messageVisible ? View.VISIBLE : View.GONE);
		}
		return this;
	}
	
	public String getNegativeText() {
		return negativeText;
	}
	
	/**
	 * The cancel button is shown only when both the button and the text exist; a null text hides
	 * it.
	 */
	public CustomDialog setNegativeText(String negativeText) {
		this.negativeText = negativeText;
		if (cancelButton != null && this.negativeText != null) {
			this.setCancelVisible(true);
			cancelButton.setText(this.negativeText);
		} else {
			this.setCancelVisible(false);
		}
		return this;
	}
	
	public String getPositiveText() {
		return positiveText;
	}
	
	/**
	 * A null text leaves the button's current label untouched.
	 */
	public CustomDialog setPositiveText(String positiveText) {
		this.positiveText = positiveText;
		if (okButton != null && this.positiveText != null) {
			okButton.setText(this.positiveText);
		}
		return this;
	}
	
	/**
	 * Precondition: use only for TYPE_NORMAL or TYPE_CONTENT, where cancelButton is found in the
	 * constructor.
	 */
	public CustomDialog setCancelButtonBackground(@ColorRes int colorRes) {
		cancelButton.setBackgroundResource(colorRes);
		return this;
	}
	
	public CustomDialog setOkButtonBackground(@ColorRes int colorRes) {
		okButton.setBackgroundResource(colorRes);
		return this;
	}
	
	
	/**
	 * The listener is kept in a field so show() can attach it to the AlertDialog, which does not
	 * exist yet for TYPE_ALERT; other types get it on their dialog at once.
	 */
	public CustomDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
		this.dismissListener = listener;
		if (this.dialog != null) {
			this.dialog.setOnDismissListener(listener);
		}
		return this;
	}
	
	
	/**
	 * An alert dialog needs a title, both button texts and both listeners; if any is null, show()
	 * returns without showing anything. Each call builds a new AlertDialog, so cancel and dismiss
	 * reach only the latest one.
	 */
	public void show() {
		if (this.type == TYPE_ALERT) {
			if (this.title == null || this.positiveText == null || this.negativeText == null || this.positiveListener == null || this.negativeListener == null) return;
			this.alertDialog = new AlertDialog.Builder(context)
					.setTitle(title)
					.setPositiveButton(positiveText, positiveListener)
					.setNegativeButton(negativeText, negativeListener)
					.create();
			this.alertDialog.setOnDismissListener(dismissListener);
			if (message != null) {
				this.alertDialog.setMessage(message);
			}
			this.alertDialog.show();
		} else {
			if (dialog != null) {
				this.showDialog();
			}
		}
	}
	
	/**
	 * Unlike dismiss(), cancel() notifies the dialog's cancel listener before closing it.
	 */
	public void cancel() {
		if (this.type == TYPE_ALERT) {
			if (this.alertDialog != null) {
				this.alertDialog.cancel();
			}
		} else {
			if (this.dialog != null) {
				this.dialog.cancel();
			}
		}
	}
	
	public void dismiss() {
		if (this.type == TYPE_ALERT) {
			if (this.alertDialog != null) {
				this.alertDialog.dismiss();
			}
		} else {
			if (this.dialog != null) {
				this.dialog.dismiss();
			}
		}
	}
	
	/**
	 * Callback for the ok and cancel buttons of non-alert dialogs; it receives this wrapper so the
	 * handler can dismiss it or read its state.
	 */
	public interface ButtonListener {
		void onClick(CustomDialog dialog);
	}
	
}
