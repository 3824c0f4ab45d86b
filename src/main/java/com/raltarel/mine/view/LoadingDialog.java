/*
 * A centered, back-cancelable progress dialog with a message, built only through the static
 * factory because the constructor is private. showLoading checks that the Activity is alive before
 * it creates and shows one. It returns null when the Activity is not alive or when creation
 * throws, so callers must null-check the result. The overridden show() and dismiss() apply the
 * same Activity check and catch exceptions, logging them instead.
 */
package com.raltarel.mine.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alrevel.common.utils.Logger;
import com.dormelia.jindashi.R;

public class LoadingDialog extends Dialog {
    private static final String TAG = "LoadingDialog";
    private TextView messageView;
    private LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Kept so that show() and dismiss() can check the owning Activity's state.
        mContext = context;
    }
    private Context mContext;

   private ProgressBar progressBar;

    /**
     * Runs after setContentView in createLoadingDialog, because the views can only be found once
     * the layout is set.
     */
    private void bindViews(String message) {
        messageView = (TextView) findViewById(R.id.textview_loading_dialog_message);
        messageView.setText(message);
        progressBar = (ProgressBar) findViewById(R.id.progressbar_loading_dialog_progress);
    }

    /**
     * Skips showing when the context is null or the Activity is finishing or has no window. Any
     * exception from the cast or from super.show() is caught and logged.
     */
    @Override
    public void show() {
        try{
            if( mContext != null && !((Activity)mContext).isFinishing() && ((Activity)mContext).getWindow() != null ){
                super.show();
            }else{
                if(mContext != null){
                    Logger.log(TAG,"getWindow is null");
                }else{
                    Logger.log(TAG,"context is null");
                }
            }

        }catch (Exception e){
            e.printStackTrace();
            Logger.log(TAG,"show Exception "+ e.getMessage());
        }
    }

    /**
     * Updates the text before showing, so a reused dialog appears with the new message.
     */
    public LoadingDialog showMessage(String message) {
        setMessage(message);
        show();
        return this;
    }

    public LoadingDialog showMessage(int messageRes) {
        setMessage(messageRes);
        show();
        return this;
    }

    public LoadingDialog setMessage(int messageRes) {
        if (messageView != null) {
            messageView.setText(messageRes);
        }
        return this;
    }

    public LoadingDialog setMessage(String message) {
        if (messageView != null) {
            messageView.setText(message);
        }
        return this;
    }

    /**
     * Mirrors show(): the dismiss is skipped and logged when the Activity is finishing or has no
     * window, and exceptions are caught.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void dismiss() {
        try{
            if(mContext != null && !((Activity)mContext).isFinishing() && ((Activity)mContext).getWindow() != null ){
                super.dismiss();
            }else{
                if(mContext != null){
                    Logger.log(TAG,"getWindow is null");
                }else{
                    Logger.log(TAG,"context is null");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            Logger.log(TAG,"dismiss Exception "+ e.getMessage());
        }
    }

    /**
     * Example: for a finishing Activity nothing is created and null is returned; for a live one
     * the dialog is built, shown and returned.
     */
    public static LoadingDialog showLoading(Context context, String message) {
        LoadingDialog loadingDialog = null;
        try{
            if(context != null && !((Activity)context).isFinishing() && ((Activity)context).getWindow() != null ){
                 loadingDialog = createLoadingDialog(context, message);
                loadingDialog.show();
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
        return loadingDialog;
    }

    public static LoadingDialog showLoading(Context context, int messageRes) {
        return showLoading(context, context.getString(messageRes));
    }

    /**
     * Falls back to the app's default waiting text.
     */
    public static LoadingDialog showLoading(Context context) {
        return showLoading(context, context.getString(R.string.loading_waiting));
    }

    /**
     * Builds the dialog without showing it; callers then call show() or use showLoading. The back
     * key can cancel it, but a touch outside cannot. Gravity is set through the window attributes
     * to center it.
     */
    public static LoadingDialog createLoadingDialog(Context context, String message) {
        LoadingDialog dialog = new LoadingDialog(context, R.style.custom_loading_dialog);
        dialog.setContentView(R.layout.common_loading_dialog);
        dialog.bindViews(message);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
