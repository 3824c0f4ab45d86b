/*
 * Builds a share dialog for one Activity and sends the chosen content to a social platform through
 * the share SDK. Callers first call one of the setShare... methods to build the media object for a
 * content type, then optionally turn on the extra dialog options, then call share with the TYPE_
 * constant that matches the media they set. The dialog's click handler reads the stored media
 * field chosen by that constant. Entries picked by keyword instead copy the web link, open the
 * poster screen or post a bus event. getSharePlatformList supplies the dialog's platforms, keeping
 * four configured ones in a fixed order.
 */
package mobi.brisatia.mobile.sdk.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.core.rxbus.events.ValueEvent;
import com.talranix.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.commonsdk.statistics.common.MLog;
import com.umeng.social.tool.UMImageMark;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;
import com.umeng.socialize.shareboard.SnsPlatform;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mobi.brisatia.mobile.sdk.shared.R;

@NBSInstrumented
public class SocialShareProvider {
    /**
     * Public and not final, so it is shared by every instance and can be changed at runtime;
     * setShareUMWeb uses it whenever the given title is null or empty.
     */
    public static String DEFAULT_TITLE = "让你玩赚黄金";
    /**
     * The TYPE_ constants are passed to share and choose which stored media field gets sent; each
     * needs its matching setter to have run first.
     */
    public static final int TYPE_LOCAL_IMAGE = 1;
    public static final int TYPE_URL_IMAGE = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_MUSIC = 4;
    public static final int TYPE_WEB = 5;
    /**
     * The keywords are compared with SnsPlatform.mKeyword in the click handler of share, before
     * any platform check, so these entries need no platform.
     */
    public static final String COPY_LINK = "copy_link";
    public static final String SAVE_IMG_LINK = "save_img_link";

    public static final String COPY_IMG_LINK = "copy_img_link";

    /**
     * Held for the provider's lifetime and used as the context for every UMImage, ShareAction,
     * clipboard lookup and started Activity.
     */
    private Activity mContext;
    /**
     * mUrlPosterImage is never shared through a TYPE_ case; only the copy-image-link entry reads
     * it.
     */
    private UMImage mLocalImage, mUrlImage, mUrlPosterImage;
    private UMVideo mUMVideo;
    private UMusic mUMusic;
    private UMWeb mUMWeb;
    /**
     * These three flags are handed to CustomShareDialog.create by share. Every setShare... method
     * resets all three to false, so set them after the content, not before.
     */
    private boolean mCopyLink;
    private boolean mPosterLink;
    private boolean mSavePosterLink;
    private View mPosterSaveView;
    /**
     * Replaced on every share call; the click handler dismisses through this field rather than
     * through a local variable.
     */
    CustomShareDialog mShareDialog;

    public SocialShareProvider(Activity context) {
        this.mContext = context;
    }

    // 调起分享dialog
    public void share(final int contentType, final
    CustomShareListener shareListener) {
        // A new dialog is built on each call, from the current flags and a freshly built platform
        // list.
        mShareDialog = CustomShareDialog.create(mContext, getSharePlatformList(), mCopyLink, mPosterLink, mSavePosterLink);
        //分享回调
        mShareDialog.show();
        mShareDialog.setOnDialogClickListener(new CustomShareDialog.OnDialogClickListener() {

            @Override
            public void onShareSelect(SnsPlatform item) {

                // 分享类型回调
                SHARE_MEDIA mPlatform = item.mPlatform;
                // With no web content or an empty URL, this entry returns without dismissing the
                // dialog or notifying the listener.
                if (COPY_LINK.equals(item.mKeyword)) {//复制链接
                    if (mUMWeb != null && !TextUtils.isEmpty(mUMWeb.toUrl())) {
                        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService
                                (Context.CLIPBOARD_SERVICE);
                        // 将文本内容放到系统剪贴板里。
                        ClipData clip = ClipData.newPlainText(null, mUMWeb.toUrl());
                        clipboard.setPrimaryClip(clip);
                        if (clipboard.hasPrimaryClip()) {
                            clipboard.getPrimaryClip().getItemAt(0).getText();
                        }
                        ToastUtils.showToast(mContext, "已复制到剪切板");
                        mShareDialog.dismiss();
                    }
                    return;
                }else if (COPY_IMG_LINK.equals(item.mKeyword)) {//复制图片链接
                   // Runs only when a poster URL was set: the dialog closes, PosterShareActivity
                   // opens with the URL in the "image_path" extra, and an event goes out on the
                   // bus. Without a poster URL, the dialog stays open.
                   if (mUrlPosterImage != null && !TextUtils.isEmpty(mUrlPosterImage.toUrl())) {
                        mShareDialog.dismiss();
                        Intent intent=new Intent(mContext, PosterShareActivity.class);
                        intent.putExtra("image_path",mUrlPosterImage.toUrl());
                        mContext.startActivity(intent);
                       RxBus.getInstance().post(new ValueEvent(28689));
                    }
                    return;
                } else if (SAVE_IMG_LINK.equals(item.mKeyword)) {//保存图片链接

                    // Unlike the other two entries, this one checks for no content; it always
                    // closes the dialog and posts its event.
                    mShareDialog.dismiss();
                    RxBus.getInstance().post(new ValueEvent(28688));
                    return;
                }

                // An item with neither a known keyword nor a platform leaves the dialog open and
                // the listener untouched.
                if (mPlatform == null)
                    return;
                // contentType is the value captured when share was called. An unknown value
                // reaches the empty default, so nothing is shared, yet the dialog still closes and
                // onSelect still fires.
                switch (contentType) {
                    case TYPE_LOCAL_IMAGE: {
                        new ShareAction(mContext).withMedia(mLocalImage)
                                .setPlatform(mPlatform)
                                .setCallback(shareListener).share();
                    }
                    break;
                    case TYPE_URL_IMAGE: {
                        new ShareAction(mContext).withMedia(mUrlImage)
                                .setPlatform(mPlatform)
                                .setCallback(shareListener).share();
                    }
                    break;
                    case TYPE_VIDEO: {
                        new ShareAction(mContext).withMedia(mUMVideo)
                                .setPlatform(mPlatform)
                                .setCallback(shareListener).share();
                    }
                    break;
                    case TYPE_MUSIC: {
                        new ShareAction(mContext).withMedia(mUMusic)
                                .setPlatform(mPlatform)
                                .setCallback(shareListener).share();
                    }
                    break;
                    case TYPE_WEB: {

                        new ShareAction(mContext).withMedia(mUMWeb)
                                .setPlatform(mPlatform)
                                .setCallback(shareListener).share();
                    }
                    break;
                    default: {

                    }
                    break;
                }
                // onSelect fires only on this platform path, after the share has been started; the
                // keyword entries above never reach it.
                mShareDialog.dismiss();

                if (shareListener != null) {
                    shareListener.onSelect(mPlatform);
                }
            }

            @Override
            public void onShareCancel() {
                // The null platform matters: CustomShareListener.onCancel shows its toast only for
                // a non-null platform, so closing the dialog stays silent.
                if (shareListener != null) {
                    shareListener.onCancel(null);
                }
            }
        });
    }

    //分享本地图片
    public CustomShareDialog shareLocalImage(final CustomShareListener shareListener, CustomShareDialog.LocalImageUsageDialogCallback localImageDialogCallback) {
        // This path always sends mLocalImage whatever was set last, so a setShareLocalImage
        // overload must run first. The click handler never dismisses the dialog and handles no
        // keyword entries; the dialog is returned so the caller can close it.
        CustomShareDialog shareDialog = CustomShareDialog.createDialogForSharingImage(mContext, getSharePlatformList(), localImageDialogCallback);
        shareDialog.show();
        shareDialog.setOnDialogClickListener(new CustomShareDialog.OnDialogClickListener() {

            @Override
            public void onShareSelect(SnsPlatform item) {
                // 分享类型回调
                SHARE_MEDIA mPlatform = item.mPlatform;
                if (mPlatform != null) {
                    new ShareAction(mContext).withMedia(mLocalImage)
                            .setPlatform(mPlatform)
                            .setCallback(shareListener).share();
                    if (shareListener != null) {
                        shareListener.onSelect(mPlatform);
                    }
                }
            }

            @Override
            public void onShareCancel() {
                if (shareListener != null) {
                    // Null here has the same effect as in share: the default listener stays silent
                    // on a dialog cancel.
                    shareListener.onCancel((SHARE_MEDIA) null);
                }
            }
        });

        return shareDialog;
    }

    /**
     * Default callback that holds the Activity only through a WeakReference. onSelect is not part
     * of UMShareListener; only this provider calls it, after it starts a share. Subclasses
     * override the empty hooks.
     */
    public static class CustomShareListener
            implements UMShareListener {
        private WeakReference<Activity> mActivity;

        public CustomShareListener(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        public void onSelect(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {


        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mActivity.get(), "分享失败", Toast.LENGTH_SHORT).show();
            if (t != null) {
                MLog.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Cancels reported with a platform show a toast, while the dialog's own cancel passes
            // null and shows none.
            if (platform != null) {
                Toast.makeText(mActivity.get(), "分享取消", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }


    /**
     * These setters take effect only when called after the setShare... methods, which clear all
     * three flags.
     */
    public void setCopyLink(boolean copyLink) {
        this.mCopyLink = copyLink;
    }

    public void setPosterLink(boolean mPosterLink) {
        this.mPosterLink = mPosterLink;
    }

    public void setSavePosterLink(boolean mSavePosterLink) {
        this.mSavePosterLink = mSavePosterLink;
    }

    // 设置分享本地图片
    public void setShareLocalImage(int res, boolean needLogo, Object thumb) {

        // needLogo wraps the resource with the watermark from createMarkImage; otherwise the image
        // is sent as is.
        if (needLogo) {
            mLocalImage = new UMImage(mContext, res, createMarkImage());
        } else {
            mLocalImage = new UMImage(mContext, res);
        }
        // The thumbnail type decides how it is loaded: Integer as a resource id, String through
        // the String constructor, Bitmap directly. Any other type is silently ignored.
        if (thumb != null) {
            if (thumb instanceof Integer) {
                mLocalImage.setThumb(new UMImage(mContext, (int) thumb));
            }
            if (thumb instanceof String) {
                mLocalImage.setThumb(new UMImage(mContext, (String) thumb));
            }

            if (thumb instanceof Bitmap) {
                mLocalImage.setThumb(new UMImage(mContext, (Bitmap) thumb));
            }
        }
        // Every content setter ends by clearing the option flags, so options from an earlier share
        // do not carry over.
        mCopyLink = false;
        mPosterLink = false;
        mSavePosterLink = false;
    }

    // 设置分享本地图片
    public void setShareLocalImage(Bitmap bitmap, boolean needLogo, Object thumb) {

        // Same as the resource overload, but the image source is an in-memory Bitmap.
        if (needLogo) {
            mLocalImage = new UMImage(mContext, bitmap, createMarkImage());
        } else {
            mLocalImage = new UMImage(mContext, bitmap);
        }
        if (thumb != null) {
            if (thumb instanceof Integer) {
                mLocalImage.setThumb(new UMImage(mContext, (int) thumb));
            }
            if (thumb instanceof String) {
                mLocalImage.setThumb(new UMImage(mContext, (String) thumb));
            }

            if (thumb instanceof Bitmap) {
                mLocalImage.setThumb(new UMImage(mContext, (Bitmap) thumb));
            }
        }
        mCopyLink = false;
        mPosterLink = false;
        mSavePosterLink = false;
    }

    /**
     * Decodes the watermark drawable anew on each call and anchors it at the end-bottom corner,
     * which is bottom right in a left-to-right layout.
     */
    private UMImageMark createMarkImage() {
        UMImageMark mark = new UMImageMark();
        mark.setGravity(Gravity.END | Gravity.BOTTOM);
        mark.setMarkBitmap(NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.umsocial_defaultwatermark));
        return mark;
    }

    // 设置分享在线图片
    public void setShareUrlPosterImage(String url, Object thumb) {
        // The poster image feeds only the copy-image-link entry of share, which passes its URL to
        // PosterShareActivity.
        mUrlPosterImage = new UMImage(mContext, url);

        if (thumb != null) {
            if (thumb instanceof Integer) {
                mUrlPosterImage.setThumb(new UMImage(mContext, (int) thumb));
            }
            if (thumb instanceof String) {
                mUrlPosterImage.setThumb(new UMImage(mContext, (String) thumb));
            }

            if (thumb instanceof Bitmap) {
                mUrlPosterImage.setThumb(new UMImage(mContext, (Bitmap) thumb));
            }
        }
        mCopyLink = false;
        mPosterLink = false;
        mSavePosterLink = false;
    }
    // 设置分享在线图片
    public void setShareUrlImage(String url, Object thumb) {
        // Sent by share when contentType is TYPE_URL_IMAGE.
        mUrlImage = new UMImage(mContext, url);

        if (thumb != null) {
            if (thumb instanceof Integer) {
                mUrlImage.setThumb(new UMImage(mContext, (int) thumb));
            }
            if (thumb instanceof String) {
                mUrlImage.setThumb(new UMImage(mContext, (String) thumb));
            }

            if (thumb instanceof Bitmap) {
                mUrlImage.setThumb(new UMImage(mContext, (Bitmap) thumb));
            }
        }
        mCopyLink = false;
        mPosterLink = false;
        mSavePosterLink = false;
    }


    // 设置分享视频
    public void setShareUMVideo(String url, String title,
                                String description, Object thumb) {
        // Title and description are stored as given, with no fallback, unlike the web variant.
        mUMVideo = new UMVideo(url);
        mUMVideo.setTitle(title);
        mUMVideo.setDescription(description);
        if (thumb != null) {
            if (thumb instanceof Integer) {
                mUMVideo.setThumb(new UMImage(mContext, (int) thumb));
            }
            if (thumb instanceof String) {
                mUMVideo.setThumb(new UMImage(mContext, (String) thumb));
            }

            if (thumb instanceof Bitmap) {
                mUMVideo.setThumb(new UMImage(mContext, (Bitmap) thumb));
            }
        }
        mCopyLink = false;
        mPosterLink = false;
        mSavePosterLink = false;
    }

    // 设置分享音乐
    public void setShareUMusic(String musicUrl, String url, String title,
                               String description, Object thumb) {

        mUMusic = new UMusic(musicUrl);//底部播放的音乐的url
        mUMusic.setTitle(title);
        mUMusic.setDescription(description);
        mUMusic.setmTargetUrl(url);//点击分享内容跳转到的网页的url
        if (thumb != null) {
            if (thumb instanceof Integer) {
                mUMusic.setThumb(new UMImage(mContext, (int) thumb));
            }
            if (thumb instanceof String) {
                mUMusic.setThumb(new UMImage(mContext, (String) thumb));
            }

            if (thumb instanceof Bitmap) {
                mUMusic.setThumb(new UMImage(mContext, (Bitmap) thumb));
            }
        }
        mCopyLink = false;
        mPosterLink = false;
        mSavePosterLink = false;
    }

    // 设置分享url地址
    public void setShareUMWeb(String url, String title, String description, Object thumb) {
        // The web media is also the only source the copy-link entry reads, so setCopyLink(true)
        // has to follow this call.
        mUMWeb = new UMWeb(url);
        // For example, setShareUMWeb(url, "", desc, null) stores DEFAULT_TITLE as the title, and a
        // non-empty "Hi" is kept unchanged.
        mUMWeb.setTitle(TextUtils.isEmpty(title) ?
                DEFAULT_TITLE : title);
        mUMWeb.setDescription(description);

        if (thumb != null) {
            if (thumb instanceof Integer) {
                mUMWeb.setThumb(new UMImage(mContext, (int) thumb));
            }
            if (thumb instanceof String) {
                mUMWeb.setThumb(new UMImage(mContext, (String) thumb));
            }

            if (thumb instanceof Bitmap) {
                mUMWeb.setThumb(new UMImage(mContext, (Bitmap) thumb));
            }
        }
        mCopyLink = false;
        mPosterLink = false;
        mSavePosterLink = false;

    }

    //获取配置好的分享平台信息列表
    public static List<SnsPlatform> getSharePlatformList() {
        // Static and built fresh from the SDK's global platform config on every call, so it
        // reflects what is configured at that moment.
        List<SnsPlatform> list = new ArrayList<SnsPlatform>();
        for (PlatformConfig.Platform value : PlatformConfig.configs.values()) {
            // Platforms that are not configured are skipped even if they are in the map.
            if (value.isConfigured()) {
                SHARE_MEDIA share_media = value.getName();
                SnsPlatform snsPlatform = share_media.toSnsPlatform();
                // Only WEIXIN, WEIXIN_CIRCLE, QQ and SINA are kept; every other configured
                // platform is left out. Each gets an ordering index plus icon and label name
                // strings.
                if (share_media == SHARE_MEDIA.WEIXIN) {

                    snsPlatform.mIndex = 1;
                    snsPlatform.mIcon = "share_weixin_logo";
                    snsPlatform.mShowWord = "weixin_text";
                    list.add(snsPlatform);
                }
                if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    snsPlatform.mIndex = 2;
                    snsPlatform.mIcon = "share_circle_logo";
                    snsPlatform.mShowWord = "circle_text";
                    list.add(snsPlatform);
                }
                if (share_media == SHARE_MEDIA.QQ) {
                    snsPlatform.mIndex = 3;
                    snsPlatform.mIcon = "share_qq_logo";
                    snsPlatform.mShowWord = "qq_text";
                    list.add(snsPlatform);
                }

                if (share_media == SHARE_MEDIA.SINA) {
                    snsPlatform.mIndex = 5;
                    snsPlatform.mIcon = "share_weibo_logo";
                    snsPlatform.mShowWord = "weibo_text";
                    list.add(snsPlatform);
                }

            }
        }

        // Sorts ascending by mIndex, so the order is WEIXIN (1), WEIXIN_CIRCLE (2), QQ (3), SINA
        // (5), whatever order the config map iterates in. With such small indices, the subtraction
        // cannot overflow.
        Collections.sort(list, new Comparator<SnsPlatform>() {
            @Override
            public int compare(SnsPlatform o1, SnsPlatform o2) {
                return o1.mIndex - o2.mIndex;
            }
        });


        // The list is empty when none of the four platforms is configured.
        return list;
    }
}
