/*
 * Drives a member-level row: it shows a level badge and title, opens the level web page or the
 * login screen on tap, and pops up a level dialog. loadUserLevel shows level 0 at once for a
 * logged-out user; otherwise it fetches the level from the CrmUrls base with the user's token.
 * Every outcome except a success with no data ends in showLevel. showLevel updates the row and,
 * 300 ms later, passes the level to showLevelDialog. That method shows a dialog fragment unless
 * the stored preference flag for the current login state is set.
 */
package com.raltarel.mine.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alrevel.common.storage.PreferenceStore;
import com.alrevel.common.config.ApiUrls;
import com.alrevel.common.config.CrmUrls;
import com.alrevel.common.api.CustomerChatApi;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.alrevel.common.utils.Logger;
import com.alrevel.constant.statistic.event.EventTracker;
import com.raltarel.common.account.AccountManager;
import com.raltarel.mine.activity.LoginActivity;
import com.raltarel.mine.model.UserLevel;
import com.raltarel.model.WebGsonResult;
import com.raltarel.news.web.WebActivity;
import com.dormelia.jindashi.R;
import com.talranix.utils.image.ImageLoader2;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class UserLevelViewHolder {

    public static final String TAG = "UserLevelViewHolder";
    private SimpleDraweeView levelIcon;
    private TextView levelText;
    private RelativeLayout levelLayout;
    private View itemView;
    /**
     * Fetched once from the itemView's context. Its login state also decides which preference flag
     * is checked.
     */
    private AccountManager userManager;

    public UserLevelViewHolder(View itemView) {
        this.itemView = itemView;
        userManager = AccountManager.getInstance(itemView.getContext());
        bindViews();
    }

    private boolean loaded;



    /**
     * When logged in, a tap opens the level page and records an entrance-click event; otherwise it
     * starts LoginActivity. Login state is read at tap time, not at bind time.
     */
    private void bindViews() {
        levelIcon = (SimpleDraweeView) itemView.findViewById(R.id.sdvUserLevel);
        levelText = (TextView) itemView.findViewById(R.id.tvUserLevel);
        levelLayout = (RelativeLayout) itemView.findViewById(R.id.rlUserLevel);
        levelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (userManager.isLoggedIn()) {
                    openLevelPage(itemView.getContext());
                    EventTracker.getInstance(itemView.getContext()).trackEntranceClick();
                } else {
                    Intent intent = new Intent(itemView.getContext(), LoginActivity.class);
                    itemView.getContext().startActivity(intent);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * The request is added to the caller's CompositeSubscription, so unsubscribing it drops a
     * pending response. Errors and any result code other than 1 fall back to level 0 with the
     * default title. Code 1 with a null result shows nothing. onNext casts the raw item to
     * WebGsonResult<UserLevel>.
     */
    public void loadUserLevel(CompositeSubscription compositeSubscription, FragmentManager fragmentManager) {
        if(userManager==null || !userManager.isLoggedIn()){
            showLevel(0, "", fragmentManager);
            return;
        }
        compositeSubscription.add(
                new RetrofitProxy().createWithBaseUrl(CustomerChatApi.class, CrmUrls.getCrmBaseUrl()).getUserLevel(userManager.getToken())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                showLevel(0, "", fragmentManager);

                            }

                            @Override
                            public void onNext(Object o) {
                                onResult((WebGsonResult<UserLevel>) o);
                            }

                            public void onResult(WebGsonResult<UserLevel> result) {
                                if (result.getCode() == 1) {
                                    UserLevel info = result.getResult();
                                    if (info != null) {
                                        showLevel(info.getUser_group_id(), info.getUser_group(), fragmentManager);
                                    }
                                } else {
                                    showLevel(0, "", fragmentManager);
                                }
                            }
                        })
        );
    }

    /**
     * An empty title becomes a fixed default label. The icon is hidden first and made visible only
     * for levels 1 to 7, so level 0 or an unknown value shows the text alone. The dialog is posted
     * through a new Handler, which binds to the calling thread's Looper, so this must run on a
     * thread that has one. An exception while showing is logged, not thrown. Example: level 3 with
     * title "Gold" shows the gold icon and the text "Gold ", and 300 ms later the dialog with type
     * 3.
     */
    private void showLevel(int level, String title, FragmentManager fragmentManager){
        if (TextUtils.isEmpty(title)) {
            title = "用户中心 ";
        }
        levelIcon.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    showLevelDialog(level, fragmentManager);
                } catch (Exception e) {
                    Logger.error(TAG, "user level dialog show exception", e);
                }
            }
        }, 300);
        int levelRes = 0;
        switch (level) {
            case 1:
                levelRes = R.drawable.ic_mine_normal;
                break;
            case 2:
                levelRes = R.drawable.ic_mine_silver;
                break;
            case 3:
                levelRes = R.drawable.ic_mine_gold;
                break;
            case 4:
                levelRes = R.drawable.ic_mine_platinum;
                break;
            case 5:
                levelRes = R.drawable.ic_mine_black_gold;
                break;
            case 6:
                levelRes = R.drawable.ic_mine_diamonds;
                break;
            case 7:
                levelRes = R.drawable.ic_mine_honorable;
                break;
        }
        if (levelRes != 0) {
            levelIcon.setVisibility(View.VISIBLE);
        }
        levelText.setText(title + " ");
        ImageLoader2.displayResource(levelIcon, levelRes);
    }

    /**
     * Passes the level as the "type" argument and uses the class name as the fragment tag. The
     * flags "user_level_show_login" and "user_level_show_no_login" are only read here and default
     * to false, so the dialog shows whenever the flag for the current login state is unset.
     */
    private void showLevelDialog(int type, FragmentManager fragmentManager) {
        if (userManager.isLoggedIn()) {
            if (!PreferenceStore.getInstance().getBoolean("user_level_show_login", false)) {
                UserLevelDialogFragment fragment = new UserLevelDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                fragment.setArguments(bundle);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                fragment.show(transaction, UserLevelDialogFragment.class.getName());
            }
        } else {
            if (!PreferenceStore.getInstance().getBoolean("user_level_show_no_login", false)) {
                UserLevelDialogFragment fragment = new UserLevelDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                fragment.setArguments(bundle);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                fragment.show(transaction, UserLevelDialogFragment.class.getName());
            }
        }

    }

    /**
     * Builds the page URL through ApiUrls and opens it in WebActivity with a title bar and sharing
     * turned off. A null context does nothing.
     */
    public void openLevelPage(Context context) {
        if (context == null) {
            return;
        }
        String url = ApiUrls.buildApiUrl("/userlevel/index/index.html");
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("page_url", url);
        intent.putExtra("has_title", true);
        intent.putExtra("is_share", false);
        context.startActivity(intent);
    }
}
