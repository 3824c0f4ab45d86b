package com.raltarel.room;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.alrevel.common.config.ApiUrls;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raltarel.common.account.AccountManager;
import com.raltarel.core.CustomerImClient;
import com.raltarel.model.User;
import com.raltarel.room.fragment.RoomMainFragment;
import com.raltarel.room.util.RoomLauncher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import io.rong.imlib.RongIMClient;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.server.StandInServers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the room and customer-chat tests: waiting on the main looper, a logged-in user, the IM link. */
public final class RoomTests {
    /** The room screen openTab opened last. */
    private static ActivityController<RoomActivity> room;

    /**
     * Polls up to 400 times. Each round moves the main looper 100 ms of fake time on and sleeps 50
     * ms of real time for work on other threads: at most 40 s of looper time and 20 s of real
     * time.
     */
    public static void waitFor(Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 400 && !cond.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // One more check after the last round, so a condition that turned true on the final idle
        // still passes.
        assertTrue("timed out", cond.call());
    }

    /** Registers a mobile on the passport stand-in, logs in, and hands the user to the app as its login screen does. */
    public static AccountManager login(StandInServers servers, String mobile) throws Exception {
        AccountManager account = AccountManager.getInstance(RuntimeEnvironment.getApplication());
        // The login result JSON maps straight onto User.
        account.login(new Gson().fromJson(register(servers, mobile), User.class), null);
        return account;
    }

    /** A user registered and logged in on the passport stand-in only (another person's phone). */
    public static JsonObject register(StandInServers servers, String mobile) throws Exception {
        post("/CasManager/index/getVerCode", "mobile", mobile, "type", "2");
        post("/CasManager/index/reg", "mobile", mobile, "verCode", servers.verificationCode(mobile), "password", "123456");
        return post("/CasManager/index/login", "username", mobile, "password", "123456").getAsJsonObject("result");
    }

    /** The visitor account the app fetches at start for a device without a login. */
    public static AccountManager guest() throws Exception {
        AccountManager account = AccountManager.getInstance(RuntimeEnvironment.getApplication());
        // Fetches the account info; the wait ends once an IM user is set, which for no login is
        // the visitor.
        account.syncUserInfo(false);
        waitFor(() -> account.getRongUser() != null);
        return account;
    }

    /** Logs in and connects the IM client with the user's IM token, as the home screen does. */
    public static AccountManager loginWithIm(StandInServers servers, String mobile) throws Exception {
        AccountManager account = login(servers, mobile);
        account.syncUserInfo(false);
        // The IM user must be the logged-in one (is_youke 0) before its token is used, or the
        // guest's token would connect.
        waitFor(() -> account.getRongUser() != null && account.getRongUser().getIs_youke() == 0);
        CustomerImClient.getInstance(RuntimeEnvironment.getApplication()).connect(account.getRongUser().getRong_token());
        waitFor(() -> CustomerImClient.getInstance(RuntimeEnvironment.getApplication()).isConnected());
        return account;
    }

    /** Opens a room as RoomLauncher does and shows one of its tabs; answers the tab's fragment. */
    public static <T extends Fragment> T openTab(String roomId, String tab, Class<T> type) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RoomLauncher.start(from, roomId);
        // The controller is kept, not just the activity, so leaveRoom can take the screen down.
        room = Robolectric.buildActivity(RoomActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        RoomActivity activity = room.get();
        // A current tab tag means the TabHost has its tabs; setting a tag before then finds none.
        waitFor(() -> activity.findViewById(android.R.id.tabhost) != null && ((TabHost) activity.findViewById(android.R.id.tabhost)).getCurrentTabTag() != null);
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tab);
        RoomMainFragment main = (RoomMainFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The tab's fragment must have a view and be shown, since the pager keeps other tabs'
        // fragments attached.
        waitFor(() -> child(main, type) != null && child(main, type).getView().isShown());
        return child(main, type);
    }

    /** Leaves the room openTab opened last with the back key; the screen finishes and is taken down, as the system does. */
    public static void leaveRoom() {
        room.get().onBackPressed();
        assertTrue(room.get().isFinishing());
        // onBackPressed only finishes the screen; pause, stop and destroy are run here so its
        // teardown runs as the system would.
        room.pause().stop().destroy();
    }

    /** Whether the relay has the app's IM connection in the chat room; it asks the relay to take it out, which it refuses for a connection in no such room. */
    public static boolean inChatRoom(String roomId) throws Exception {
        AtomicReference<Boolean> in = new AtomicReference<>();
        RongIMClient.getInstance().quitChatRoom(roomId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                in.set(true);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Any refusal from the relay means out; a network error proves nothing, so it
                // counts as still in.
                in.set(errorCode == RongIMClient.ErrorCode.RC_NET_UNAVAILABLE); // not refused by the relay: not known to be out
            }
        });
        waitFor(() -> in.get() != null);
        return in.get();
    }

    private static <T extends Fragment> T child(RoomMainFragment main, Class<T> type) {
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            // Fragments with no view are passed over.
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        return null;
    }

    static JsonObject post(String path, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // kv holds name, value pairs; an odd count throws on the last name.
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        Request request = new Request.Builder().url(ApiUrls.buildApiUrl(path)).post(form.build()).build();
        return new JsonParser().parse(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject();
    }

    /** Whether a shown TextView under the view holds the text. */
    public static boolean shows(View view, String text) {
        // A hidden view and everything below it never match; the text matches as a substring.
        if (view == null || !view.isShown()) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
