package com.raltarel.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.storage.PreferenceStore;
import com.raltarel.home.fragment.GuideFragment;
import com.raltarel.home.fragment.LogoFragment;
import com.raltarel.home.fragment.VideoFragment;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 启动页 (launcher): shows LogoFragment, or the 4.15 intro video to a returning user who has not
 * seen it; swaps in GuideFragment when LogoFragment asks for it on a first install. The fragments
 * read fromPush and the Huawei push link from this activity's intent and go on to HomeActivity.
 */
public class LogoActivity extends AppCompatActivity {

    private Subscription guideSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribed before the first fragment is shown, so a request from that fragment cannot
        // arrive unheard. Strings other than GuideFragment's class name are ignored.
        guideSubscription = RxBus.getInstance().toObservable(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String page) {
                        if (GuideFragment.class.getName().equals(page)) {
                            show(new GuideFragment());
                        }
                    }
                });
        // After recreation the fragment manager restores the fragment it had; adding another here
        // would stack a second one.
        if (savedInstanceState == null) {
            PreferenceStore prefs = PreferenceStore.getInstance();
            // The video shows only when is_first_install_v2 is "N" and the video415 flag is still
            // empty. A fresh install, with no v2 value, gets LogoFragment.
            boolean showVideo = "N".equals(prefs.getString("is_first_install_v2", ""))
                    && TextUtils.isEmpty(prefs.getString("is_first_install_video415", ""));
            show(showVideo ? new VideoFragment() : new LogoFragment());
        }
    }

    private void show(Fragment fragment) {
        // Allows state loss because a bus event can arrive after the state was saved, when
        // commit() would throw.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        // Ends the bus subscription so it cannot deliver to a destroyed activity.
        guideSubscription.unsubscribe();
        super.onDestroy();
    }
}
