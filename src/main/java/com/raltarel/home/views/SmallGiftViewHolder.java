/*
 * Fetches a gift offer for the current account token and may show it in a full-screen dialog. A
 * result code of 1 shows the caller's image view, and on the first fetch it always opens the
 * dialog. Later fetches skip the dialog when the offer is inactive or its id matches the one
 * cached earlier that day. Any other code, or an exception, hides the image view. Showing the
 * dialog caches the offer until local midnight and reports shown and dismissed events through the
 * optional GiftStateListener.
 */
package com.raltarel.home.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alrevel.common.api.HomeApi;
import com.alrevel.common.cache.CacheManager;
import com.alrevel.common.config.CmsUrls;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.alrevel.common.utils.Logger;
import com.alrevel.constant.statistic.event.EventTracker;
import com.raltarel.common.account.AccountManager;
import com.raltarel.home.model.SmallGift;
import com.raltarel.model.WebGsonResult;
import com.raltarel.news.web.WebActivity;
import com.talranix.widget.SmallGitDialog;

import java.util.Calendar;
import java.util.GregorianCalendar;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class SmallGiftViewHolder {

    private static final String TAG = "SmallGiftViewHolder";
    private ImageView imageView;
    private Context context;
    private EventTracker statistics;
    private SmallGitDialog giftDialog;
    private GiftStateListener listener;

    public SmallGiftViewHolder(Context context) {

        this.context = context;
        statistics = EventTracker.getInstance(context);
    }

    /**
     * The request is added to the caller's CompositeSubscription, so unsubscribing that container
     * drops the pending result. isFirst skips both the active check and the cached-id comparison.
     */
    public void fetchGift(CompositeSubscription subscription, final boolean isFirst) {

        HomeApi homeApi = new RetrofitProxy().createWithBaseUrl(HomeApi.class, CmsUrls.getCmsBaseUrl());

        subscription.add(homeApi.getSmallGift(AccountManager.getInstance(context).getToken())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors are only logged, and the image view keeps its current
                        // visibility.
                        Logger.error(TAG, "", e);
                    }

                    @Override
                    public void onNext(Object response) {
                        // The raw Subscriber receives Object, so the response is cast to
                        // WebGsonResult before handling.
                        handleResult((WebGsonResult) response);
                    }

                    public void handleResult(WebGsonResult<SmallGift> result) {
                        try {
                            Logger.debug(TAG, "SmallGiftViewHolder onSuccess");
                            if (result.getCode() == 1) {
                                if (imageView != null) {
                                    imageView.setVisibility(View.VISIBLE);
                                }

                                SmallGift smallGift = result.getResult();

                                CacheManager cacheManager = CacheManager.getInstance(context);
                                if (!isFirst) {
                                    SmallGift local = (SmallGift) cacheManager.getAsObject("smallGift");

                                    // Active "2" ends the offer: the listener is told it was
                                    // dismissed and no dialog opens.
                                    if (smallGift.getActive().equals("2")) {
                                        if (listener != null) {
                                            listener.onGiftDismissed();
                                        }
                                        return;
                                    }

                                    if (local == null) {
                                        showGiftDialog(smallGift, cacheManager);
                                    } else {
                                        // A matching id means this offer was cached earlier today,
                                        // so nothing happens.
                                        if (!smallGift.getId().equals(local.getId())) {
                                            showGiftDialog(smallGift, cacheManager);
                                        }
                                    }
                                } else {
                                    showGiftDialog(smallGift, cacheManager);
                                }
                            } else {
                                if (imageView != null) {
                                    imageView.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (imageView != null) {
                                imageView.setVisibility(View.GONE);
                            }
                        }
                    }
                }));
    }


    /**
     * Calls onGiftShown before building the dialog. After show(), the dialog window is sized to
     * the display's full width and height.
     */
    private void showGiftDialog(final SmallGift smallGift, CacheManager cacheManager) {
        if (smallGift == null) return;
        if (listener != null) {
            listener.onGiftShown();
        }
        giftDialog = new SmallGitDialog(context);
        giftDialog.show();
        giftDialog.loadImageView(smallGift.getImage());
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        WindowManager.LayoutParams attributes = giftDialog.getWindow().getAttributes();
        attributes.width = width;
        attributes.height = height;
        giftDialog.getWindow().setAttributes(attributes);

        giftDialog.setOnSmallGiftClickListener(new SmallGitDialog.OnSmallGiftClickListener() {
            // A tap opens the offer's link and tracks it by title, or by id when the title is
            // empty. It then reports the dismissal and closes the dialog.
            @Override
            public void onClick() {
                openWebPage(null, smallGift.getDirect_url(), "");
                if (!TextUtils.isEmpty(smallGift.getTitle())) {
                    statistics.trackGiftBox(smallGift.getTitle());
                } else {
                    statistics.trackGiftBox(smallGift.getId() + "");
                }
                if (listener != null) {
                    listener.onGiftDismissed();
                }
                giftDialog.dismiss();
            }

            // Close only tracks and notifies; dismiss is not called here.
            @Override
            public void onClose() {
                if (statistics != null) {
                    statistics.trackGiftBox("");
                }
                if (listener != null) {
                    listener.onGiftDismissed();
                }
            }
        });

        // Replaces any earlier offer, so the next non-first fetch compares against this id. The
        // entry is stored with the seconds left until local midnight.
        cacheManager.remove("smallGift");
        cacheManager.put("smallGift", smallGift, secondsUntilTomorrow());
    }

    private void openWebPage(String title, String url, String comeFrom) {
        Intent i = new Intent(context, WebActivity.class);
        i.putExtra("title_name", title);
        i.putExtra("page_url", url);
        i.putExtra("has_title", true);
        i.putExtra("show_controller", true);
        i.putExtra("is_share", true);
        if (!TextUtils.isEmpty(comeFrom)) {
            i.putExtra("come_from", comeFrom);
        }
        context.startActivity(i);
    }

    /**
     * Returns the seconds from now until the next local midnight; day+1 past the end of the month
     * rolls into the next month. Example: at 23:00:00.000 it returns 3600.
     */
    private int secondsUntilTomorrow() {
        Calendar c = Calendar.getInstance();

        long t = new GregorianCalendar(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE) + 1, 0, 0, 0)
                .getTimeInMillis() - c.getTimeInMillis();
        return (int) (t / 1000);
    }

    /**
     * Optional; every visibility change checks it for null first.
     */
    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public interface GiftStateListener {
        void onGiftShown();

        void onGiftDismissed();
    }

    public void setListener(GiftStateListener listener) {
        this.listener = listener;
    }
}
