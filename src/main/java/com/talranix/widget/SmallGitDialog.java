/*
 * Shows a dialog with one remote image and a close icon. The constructor gets the EventTracker
 * instance, inflates the layout, wires both clicks, and sizes the root to the display.
 * loadImageView loads the image through ImageLoader2. Clicks are forwarded to an
 * OnSmallGiftClickListener and logged to MobclickAgent. The back key records a tracker event
 * before the default handling runs.
 */
package com.talranix.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alrevel.constant.statistic.event.EventTracker;
import com.dormelia.jindashi.R;
import com.talranix.utils.image.ImageLoader2;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.umeng.analytics.MobclickAgent;

public class SmallGitDialog extends Dialog {

    private SimpleDraweeView imgSmallGift;
    private EventTracker sensorsUtils;

    public SmallGitDialog(final Context context) {
        this(context, R.style.FunctionDialog);
    }

    public SmallGitDialog(Context context, int themeResId) {
        super(context, themeResId);
        sensorsUtils = EventTracker.getInstance(context);
        initView(context);

    }

    private void initView(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_small_gift, null);
        imgSmallGift = (SimpleDraweeView) view.findViewById(R.id.imgSmallGift);
        imgSmallGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Tapping the image does not dismiss the dialog, and event "010135" is logged only
                // when a listener is set.
                if (listener != null) {
                    listener.onClick();
                    MobclickAgent.onEvent(context,"010135");

                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        ImageView img_small_close = (ImageView) view.findViewById(R.id.imgSmallGiftClose);
        img_small_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The dialog is dismissed before the callback runs. "010135" is logged only when a
                // listener is set, while "010133" is logged on every close tap.
                dismiss();
                if (listener != null){
                    listener.onClose();
                    MobclickAgent.onEvent(context,"010135");

                }MobclickAgent.onEvent(context,"010133");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        WindowManager wmManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wmManager.getDefaultDisplay().getWidth();
        int height = wmManager.getDefaultDisplay().getHeight();

        // The sizes are pixel values of the default display, read once here, so a later rotation
        // does not change them.
        ViewGroup.LayoutParams lytParams = new ViewGroup.LayoutParams(width, height);


        view.setLayoutParams(lytParams);

        // The back key can close the dialog through onBackPressed, but outside touches cannot.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(view);
    }


    public void loadImageView(String url) {
        ImageLoader2.displayUrl(imgSmallGift, url);
    }

    /**
     * Both click handlers read this field when a click happens, so it can be set after
     * construction. It stays null until setOnSmallGiftClickListener is called.
     */
    private OnSmallGiftClickListener listener;

    @Override
    public void onBackPressed() {
        // The tracker event is sent only while the dialog is showing. super then cancels the
        // dialog as usual.
        if (isShowing()) {
            if (sensorsUtils != null)sensorsUtils.trackGiftBox("关闭礼物盒");

        }
        super.onBackPressed();
    }

    public void setOnSmallGiftClickListener(OnSmallGiftClickListener listener) {
        this.listener = listener;
    }



    public interface OnSmallGiftClickListener {
        void onClick();

        void onClose();
    }



}
