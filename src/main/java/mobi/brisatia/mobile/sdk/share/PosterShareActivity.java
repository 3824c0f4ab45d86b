/*
 * Shows the poster and offers one grid cell per share platform, plus a save button and a cancel
 * button. The image loads asynchronously from the URL. Sharing uses the URL, while saving needs
 * the bitmap that arrives when loading completes, so save refuses until then. Each outcome is
 * posted on RxBus: cancel posts and then finishes, save posts only when the gallery insert
 * succeeds, and share posts as soon as it has started the share.
 */
package mobi.brisatia.mobile.sdk.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrevel.common.core.adapter.ViewHolder;
import com.alrevel.common.core.adapter.base.BaseListAdapter;
import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.core.rxbus.events.ValueEvent;
import com.talranix.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.common.ResContainer;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;

import mobi.brisatia.mobile.sdk.shared.R;

/**
 * Shows the poster made for a web page (extra "image_path", its URL) and shares it to a platform
 * or saves it to the gallery. Tells the page through RxBus: 28690 shared (PosterVo), 28692 saved,
 * 28691 cancelled.
 */
public class PosterShareActivity extends Activity {
    private String imagePath;
    /**
     * Stays null until the image loader reports completion; save checks it.
     */
    private Bitmap poster;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster_share);
        imagePath = getIntent().getStringExtra("image_path");
        ImageLoader.getInstance().displayImage(imagePath, (ImageView) findViewById(R.id.poster_image), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Keeps the decoded bitmap for save.
                poster = loadedImage;
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // On failure poster stays null, so save keeps refusing with its not-loaded toast.
                ToastUtils.showToast(PosterShareActivity.this, "海报加载失败");
            }
        });
        GridView grid = (GridView) findViewById(R.id.poster_share_grid);
        // The platform list comes from SocialShareProvider; each item's icon and label are looked
        // up by resource name through ResContainer.
        grid.setAdapter(new BaseListAdapter<SnsPlatform>(this, R.layout.custom_share_panel_item, SocialShareProvider.getSharePlatformList()) {
            @Override
            public void convert(ViewHolder holder, int position, SnsPlatform item) {
                ((ImageView) holder.getView(R.id.share_item_image)).setImageResource(ResContainer.getResourceId(mContext, "drawable", item.mIcon));
                ((TextView) holder.getView(R.id.share_item_name)).setText(ResContainer.getResourceId(mContext, "string", item.mShowWord));
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item at the clicked position is the SnsPlatform to share to.
                share((SnsPlatform) parent.getItemAtPosition(position));
            }
        });
        findViewById(R.id.poster_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        findViewById(R.id.poster_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts 28691 before finishing, so the page learns that the poster was dismissed.
                RxBus.getInstance().post(new ValueEvent(28691));
                finish();
            }
        });
    }

    private void share(SnsPlatform platform) {
        // Shares the image by its URL, so this does not depend on the loaded bitmap; results are
        // reported to CustomShareListener.
        new ShareAction(this).withMedia(new UMImage(this, imagePath)).setPlatform(platform.mPlatform)
                .setCallback(new SocialShareProvider.CustomShareListener(this)).share();
        PosterVo posterVo = new PosterVo();
        posterVo.share_media = platform.mPlatform;
        // Posted right after the share is started, without waiting for the callback's result; the
        // activity stays open afterwards.
        RxBus.getInstance().post(new ValueEvent<PosterVo>(28690, posterVo));
    }

    private void save() {
        if (poster == null) {
            ToastUtils.showToast(this, "海报还未加载完成");
            return;
        }
        // A millisecond timestamp gives each saved poster its own title; insertImage returns null
        // when the insert fails.
        String uri = MediaStore.Images.Media.insertImage(getContentResolver(), poster, "poster_" + System.currentTimeMillis(), null);
        ToastUtils.showToast(this, uri != null ? "海报已保存到相册" : "保存失败");
        if (uri != null) {
            // Only a successful save posts 28692.
            RxBus.getInstance().post(new ValueEvent(28692));
        }
    }
}
