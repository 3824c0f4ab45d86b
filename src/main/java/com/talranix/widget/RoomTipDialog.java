/*
 * Shows a dialog that cannot be cancelled, with a list of text tips and one confirm button. The
 * constructor inflates the layout, wires the button and, once the view is posted, sets the window
 * width to 314dp. setData binds the strings to the list and, after the first layout, limits the
 * list's height to 180dp. setInterface registers the callback that runs when the confirm button is
 * pressed.
 */
package com.talranix.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alrevel.common.utils.DensityUtils;
import com.raltarel.room.adapter.RoomTipAdapter;
import com.dormelia.jindashi.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class RoomTipDialog extends Dialog {

    private ListView lvRoomTip;
    private OnClick listener;

    public RoomTipDialog(Context context) {
        this(context, R.style.room_tip);
    }

    public RoomTipDialog(Context context, int themeResId) {
        super(context, themeResId);
        // init runs inside the constructor, so lvRoomTip is already set by the time setData can be
        // called.
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_room_tip, null);

        lvRoomTip = (ListView) view.findViewById(R.id.lvRoomTip);

        Button btnSure = (Button) view.findViewById(R.id.btnSure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The listener is optional; with none set, the button only dismisses. The callback
                // runs before dismiss().
                if (listener != null) {
                    listener.sure();
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        setContentView(view);
        // The back key and outside touches do nothing, so the confirm button is the only way the
        // dialog closes.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Posting defers the width change until the view's queued work runs, after setContentView
        // has attached the content.
        view.post(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams lps = getWindow().getAttributes();
                lps.width = DensityUtils.dp2px(getContext(), 314f);
                getWindow().setAttributes(lps);
            }
        });


    }


    /**
     * Each call creates a new adapter and adds another one-shot layout listener.
     */
    public void setData(List<String> list) {
        RoomTipAdapter adapter = new RoomTipAdapter(getContext(), list);
        lvRoomTip.setAdapter(adapter);

        lvRoomTip.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = lvRoomTip.getMeasuredHeight();
                // The listener removes itself on the first layout pass, so the height check runs
                // once for each setData call.
                lvRoomTip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int maxHeiht = DensityUtils.dp2px(getContext(), 180F);
                // This code only shrinks the list; shorter lists keep the height the layout gives
                // them.
                if (height > maxHeiht) {
                    // listView超过最大高度时,重新设置listview高度
                    LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams
                            (LinearLayout.LayoutParams.MATCH_PARENT, maxHeiht);
                    // The new LayoutParams replace the old ones entirely, so the margins must be
                    // set again here.
                    layoutparams.setMargins(dp2px(14), dp2px(4), dp2px(14), dp2px(16));
                    lvRoomTip.setLayoutParams(layoutparams);
                }
            }

        });
    }

    public void setInterface(OnClick click) {
        listener = click;
    }

    public interface OnClick {
        void sure();
    }


    private int dp2px(int dp) {
        return DensityUtils.dp2px(getContext(), dp);
    }
}
