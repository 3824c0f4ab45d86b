/*
 * Builds the join prompt from the dialog_join_room layout, with one TextView for the room name and
 * two buttons. Both buttons route through onClick, which closes the dialog and then calls sure or
 * cancle on the listener set by setInterface.
 */
package com.talranix.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dormelia.jindashi.R;

/** Asks whether to join (and pay for) a room; the answer goes to the DialogClickListener. */
public class JoinRoomDialog extends Dialog implements View.OnClickListener {
    /**
     * Looked up once in the constructor and reused by setRoomName.
     */
    private final TextView nameView;
    private DialogClickListener listener;

    public interface DialogClickListener {
        void sure();

        void cancle();
    }

    public JoinRoomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_join_room);
        nameView = (TextView) findViewById(R.id.tv_room_name);
        findViewById(R.id.btn_sure).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    public void setRoomName(String name) {
        // The name is wrapped in a fixed confirmation question.
        nameView.setText("确定进入" + name + "？");
    }

    public void setInterface(DialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, so it closes even when no listener has been set.
        dismiss();
        if (listener == null) {
            return;
        }
        // Only the two buttons have this click handler, so any click that is not the sure button
        // means cancle.
        if (v.getId() == R.id.btn_sure) {
            listener.sure();
        } else {
            listener.cancle();
        }
    }
}
