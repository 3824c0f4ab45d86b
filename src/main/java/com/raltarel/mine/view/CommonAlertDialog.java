/*
 * Wraps an AlertDialog in a chainable helper that swaps in a custom layout with a title, a
 * message, up to three buttons, an optional list and a slot for extra content. create() builds the
 * dialog, shows it at once when the owning Activity is alive, and then binds the layout's views.
 * The setters that follow change text, visibility and click handlers on those views and return the
 * same instance for chaining. Each button and list click runs the caller's listener first and then
 * dismiss(), except a left button set with isDismiss false. show() and dismiss() check the
 * Activity's state and catch exceptions, logging them instead of throwing.
 */
package com.raltarel.mine.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alrevel.common.utils.Logger;
import com.dormelia.jindashi.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class CommonAlertDialog {
    private static final String TAG = "CommonAlertDialog";
    /**
     * Created once in the constructor and used by every method; the builder field exists only to
     * create it.
     */
    private AlertDialog dialog;
    private TextView titleView;
    private TextView messageView;
    private Button leftButton;
    private Button rightButton;
    private Button centerButton;
    private ListView listView;
    private AlertDialog.Builder builder;
    private Context context;
    private LinearLayout contentLayout;

    /**
     * Callback for setList; it gets the same arguments as the list's own item click, and the
     * dialog is dismissed right after it returns.
     */
    public interface ItemClickListener {
        void onItemClick2(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * Callback for the button setters; btn is the button that was clicked.
     */
    public interface ButtonClickListener {
        void onClick(View btn);
    }

    /**
     * Forwarded straight to the wrapped dialog, so a later call replaces the earlier listener.
     */
    public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
        dialog.setOnCancelListener(cancelListener);
    }
    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        dialog.setOnDismissListener(dismissListener);
    }

    /**
     * TargetApi 17 covers the isDestroyed() call in the log line. The order matters: AlertDialog
     * installs its stock content when it is first shown, so a layout set before that would be
     * replaced; here the custom layout is set afterwards by bindViews() and stays. If the context
     * is null, or the Activity is finishing or has no window, showing is skipped and only the
     * state is logged, but bindViews() still runs either way.
     */
    @TargetApi(17)
    private CommonAlertDialog(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context, R.style.cusotm_alert_dialog);
        dialog = builder.create();
        try{
            if(context != null && !((Activity)context).isFinishing()
                    && ((Activity)context).getWindow() != null ){
                dialog.show();
            }else{
                if(context != null){
                    Logger.log(TAG,"isFinishing="+((Activity)context).isFinishing()+",isDestroyed="+((Activity)context).isDestroyed());
                }else{
                    Logger.log(TAG,"context="+context);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            Logger.log(TAG,"show Exception "+ e.getMessage());
        }

        bindViews();
    }

    public static CommonAlertDialog create(Context context) {
        return new CommonAlertDialog(context);
    }

    
    /**
     * Replaces the whole dialog content with the common layout and caches its views. Every setter
     * below depends on these fields.
     */
    private void bindViews(){
        dialog.setContentView(R.layout.common_dialog);
        titleView = (TextView) dialog.findViewById(R.id.dialog_common_title);
        messageView = (TextView) dialog.findViewById(R.id.dialog_common_message);
        leftButton = (Button) dialog.findViewById(R.id.dialog_common_left);
        rightButton = (Button) dialog.findViewById(R.id.dialog_common_right);
        centerButton = (Button) dialog.findViewById(R.id.dialog_common_center);
        listView = (ListView) dialog.findViewById(R.id.dialog_common_list);
        contentLayout = (LinearLayout) dialog.findViewById(R.id.dialog_common_content);
    }

    public boolean isShowing(){
        return dialog.isShowing();
    }

    /**
     * The constructor has normally shown the dialog already; calling dialog.show() on a dialog
     * that is showing keeps it visible, and the flag changes that follow still apply. Clearing
     * FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM lets fields inside the custom content take
     * focus and bring up the soft keyboard, and SOFT_INPUT_STATE_VISIBLE asks for the keyboard to
     * be shown. Returns this even when nothing was shown.
     */
    public CommonAlertDialog show() {
    	try{
            if( context != null && !((Activity)context).isFinishing() && ((Activity)context).getWindow() != null){
            	dialog.show();
            	dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }else{
                if(context != null){
                    Logger.log(TAG,"getWindow is null");
                }else{
                    Logger.log(TAG,"context is null");
                }
            }
    	}catch (Exception e){
            e.printStackTrace();
            Logger.log(TAG,"show Exception "+ e.getMessage());
        }
        return this;
    }

    /**
     * Uses the same guard as show(): when the Activity is finishing or has no window, the dialog
     * is left as it is and only a log line is written. Every click handler below calls this.
     */
    public CommonAlertDialog dismiss() {
    	try{
            if(context != null && !((Activity)context).isFinishing() && ((Activity)context).getWindow() != null ){
                dialog.dismiss();
            }else{
                if(context != null){
                    Logger.log(TAG,"getWindow is null");
                }else{
                    Logger.log(TAG,"context is null");
                }
            }
    	}catch (Exception e){
            e.printStackTrace();
            Logger.log(TAG,"dismiss Exception "+ e.getMessage());
        }
        return this;
    }

    /**
     * Resolves the string resource with the stored context and delegates to the String version.
     */
    public  CommonAlertDialog setTitle(int titleRes){
        return setTitle(context.getString(titleRes));
    }

    /**
     * A null or empty title hides the title row with GONE, so it takes no space. A non-empty title
     * sets the text and makes the row visible again.
     */
    public CommonAlertDialog setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        return this;
    }

    public  CommonAlertDialog setMessage(int stringRes){
        return setMessage(context.getString(stringRes));
    }
    /**
     * Follows the same rule as setTitle: an empty or null message hides the view. It takes a
     * CharSequence, so styled text keeps its spans.
     */
    public CommonAlertDialog setMessage(CharSequence message) {
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }

        return this;
    }


    /**
     * Shortcut that dismisses the dialog after the listener runs.
     */
    public CommonAlertDialog setLeftButton(String title, final ButtonClickListener listener) {
        return setLeftButton(title,listener,true);
    }

    /**
     * Shows the left button, the divider and the button area, and hides the center button, because
     * split buttons replace a single center one. An empty title keeps the layout's default text.
     * With isDismiss false the dialog stays open after the click, so the listener has to close it.
     * With a null listener the dialog is still dismissed when isDismiss is true.
     */
    public CommonAlertDialog setLeftButton(String title, final ButtonClickListener listener,final boolean isDismiss) {
        centerButton.setVisibility(View.GONE);
        leftButton.setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.dialog_common_line).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.dialog_common_btn_area).setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(title)) {
            leftButton.setText(title);
        }
        leftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Instrumentation enter and exit calls bracket the handler. The listener runs
                // before dismiss, so it can still read the views in the dialog.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onClick(v);
                }
                if(isDismiss){
                    dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        return this;
    }

    /**
     * Unlike the left button, this one always dismisses after the click. It also shows the left
     * divider between the two buttons. The left button's own visibility is not changed here, so it
     * stays as the layout or an earlier call set it.
     */
    public CommonAlertDialog setRightButton(String title, final ButtonClickListener listener) {
        centerButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(title)) {
            rightButton.setText(title);
        }
        dialog.findViewById(R.id.dialog_common_left_line).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.dialog_common_line).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.dialog_common_btn_area).setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        return this;
    }

    /**
     * Switches to single-button mode: the left and right buttons and both side dividers go GONE.
     * Calling setLeftButton or setRightButton afterwards brings back the split layout and hides
     * the center button again.
     */
    public CommonAlertDialog setCenterButton(String title, final ButtonClickListener listener) {
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        centerButton.setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.dialog_common_left_line).setVisibility(View.GONE);
        dialog.findViewById(R.id.dialog_common_right_line).setVisibility(View.GONE);
        dialog.findViewById(R.id.dialog_common_line).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.dialog_common_btn_area).setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(title)) {
            centerButton.setText(title);
        }
        centerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return this;
    }

    /**
     * Shows the list and hides the divider and the whole button area. A button setter called later
     * shows the button area again, so the last call wins. Tapping an item passes the adapter's
     * position and id to the listener, then dismisses.
     */
    public CommonAlertDialog setList(BaseAdapter adapter, final ItemClickListener listener) {
        listView.setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.dialog_common_line).setVisibility(View.GONE);
        dialog.findViewById(R.id.dialog_common_btn_area).setVisibility(View.GONE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                if (listener != null) {
                    listener.onItemClick2(parent, view, position, id);
                }
                dismiss();
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        return this;
    }

    /**
     * Inflates with contentLayout as the parent so the root's layout params are honoured, but with
     * attachToRoot false, and then adds the view itself. Each call appends one more view; use
     * findViewById afterwards to reach views inside it.
     */
    public CommonAlertDialog addContent(int resId) {
        View contentView = LayoutInflater.from(context).inflate(resId, contentLayout, false);
        contentLayout.addView(contentView);
        return this;
    }

    /**
     * Forwarded to the wrapped dialog; it only affects touches outside the dialog window.
     */
    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    /**
     * Looks up views in the dialog's current content, including views added with addContent.
     */
    public View findViewById(int resId) {
        return dialog.findViewById(resId);
    }

    public CommonAlertDialog self() {
        return this;
    }



}
