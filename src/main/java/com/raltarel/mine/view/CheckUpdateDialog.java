/*
 * Shows a two-button dialog built from an inflated layout. Either button dismisses the dialog and
 * then, if a listener has been set, reports onCancel or onConfirm to it. The views and click
 * handlers are wired once in the constructor, so setListener may be called at any time before the
 * user taps.
 */
package com.raltarel.mine.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.dormelia.jindashi.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class CheckUpdateDialog extends Dialog {
    private OnDialogActionListener listener;

    public CheckUpdateDialog(Context context){
        this(context, R.style.CheckUpdate);
    }

    public CheckUpdateDialog(Context context, int theme) {
        super(context, theme);
        initViews();
    }

    /**
     * The layout is inflated with no parent, so its root layout params are not applied. It becomes
     * the dialog's content only at the end of this method.
     */
    private void initViews(){
        View dialog = LayoutInflater.from(getContext()).inflate(R.layout.fragment_dialog_check_update,null);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancle);
        Button btnConfirm = (Button) dialog.findViewById(R.id.btnCommit);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit instrumentation calls bracket the handler body, so the exit
                // call runs after the listener returns.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                if(listener != null){
                    listener.onCancel();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                if(listener != null){
                    listener.onConfirm();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        setContentView(dialog);
    }
    public void setListener(OnDialogActionListener listener){
        this.listener = listener;
    }
    public interface OnDialogActionListener{
        public void onConfirm();
        public void onCancel();
    }
}
