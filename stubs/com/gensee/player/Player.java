// Stand-in for the Gensee live SDK player (not served): joins at once (JOIN_OK) and leaves (LEAVE_NORMAL) on the main
// thread, plays no stream; after release no callback comes.
package com.gensee.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.gensee.entity.InitParam;
import com.gensee.view.GSVideoView;

public class Player {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnPlayListener listener;

    public void setGSVideoView(GSVideoView view) {}

    public void join(Context context, InitParam param, OnPlayListener listener) {
        Log.d("Player", "join " + param);
        this.listener = listener;
        main.post(() -> {
            if (this.listener != null) this.listener.onJoin(OnPlayListener.JOIN_OK);
        });
    }

    public void leave() {
        main.post(() -> {
            if (listener != null) listener.onLeave(OnPlayListener.LEAVE_NORMAL);
        });
    }

    public void release(Context context) {
        listener = null;
    }

    public void videoSet(boolean audioOnly) {}
}
