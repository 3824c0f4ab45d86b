/*
 * Shows images full-screen in one of two modes chosen by the launching intent. The first is a
 * single image, loaded from the "imgurl" extra into a standalone view that closes on tap. The
 * second is a swipeable pager over the URLs held in PictureData.imageUrls. In pager mode the send
 * button returns RESULT_OK to the caller only when an account is logged in; otherwise it opens the
 * login screen. A broadcast receiver, registered in initViews and unregistered in onDestroy,
 * closes the screen when the send-result action arrives. initViews attaches listeners to the view
 * fields that initData assigns.
 */
package com.raltarel.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.common.account.AccountManager;
import com.raltarel.mine.activity.LoginActivity;
import com.raltarel.mine.picture.PictureData;
import com.dormelia.jindashi.R;
import com.talranix.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PreViewActivity extends BaseActivity {

    private ViewPager viewPager;
    /**
     * Holds the same list object as PictureData.imageUrls, not a copy, so it reflects that shared
     * list.
     */
    private List<String> imageUrls;
    /**
     * One pre-built view per URL, at the same index as its URL; the pager adapter reuses these
     * instead of creating views per page.
     */
    private ImageView[] imageViews;
    private TextView sendButton;
    private SendResultReceiver resultReceiver;
    private ImageView backButton;
    private ImageView bigImage;
    private RelativeLayout topBar;

    @Override
    protected void afterInit() {

    }

    @Override
    protected void initViews() {
        // Kept in a field so onDestroy can unregister this same instance.
        resultReceiver = new SendResultReceiver();
        IntentFilter intentFilter = new IntentFilter("com.raltarel.customer.send.result");
        registerReceiver(resultReceiver, intentFilter);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountManager userManager = AccountManager.getInstance(PreViewActivity.this);
                // When logged out, the preview stays open and no result is set, so send can be
                // tapped again after signing in.
                if (!userManager.isLoggedIn()) {
                    Intent intent = new Intent(PreViewActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        backButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Finishes on the first finger-down instead of waiting for a full click; returning
                // false leaves the touch unconsumed.
                switch (
                        event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        finish();
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void loadInitialData() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_preview);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        sendButton = (TextView) findViewById(R.id.send);
        backButton = (ImageView) findViewById(R.id.left_back);
        bigImage = (ImageView) findViewById(R.id.bigImg);
        topBar = (RelativeLayout) findViewById(R.id.top);
        Intent intent = getIntent();
        // Only a flags value of exactly 1 selects single-image mode; any other value, including 1
        // combined with other flag bits, falls through to the pager.
        if (intent.getFlags() == 1) { //点击图片
            String url = intent.getStringExtra("imgurl");
            viewPager.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            topBar.setVisibility(View.GONE);
            bigImage.setVisibility(View.VISIBLE);
            imageLoader.displayImage(url, bigImage, displayOptions);
            bigImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            // Every URL is loaded up front, so n URLs start n image loads as soon as the screen
            // opens.
            imageUrls = PictureData.imageUrls;
            imageViews = new ImageView[imageUrls.size()];
            for (int i = 0; i < imageViews.length; i++) {
                ImageView imageView = new ImageView(this);
                imageViews[i] = imageView;
                ImageLoader.getInstance().displayImage(imageUrls.get(i), imageViews[i]);
            }
            viewPager.setAdapter(new ImagePagerAdapter());
        }
    }

    @Override
    protected void onMessage(Message msg) {
        switch (msg.what) {
            // Only message 1001 is handled, and only by logging its payload; other codes are
            // ignored.
            case 1001: {
                Log.e("preview", msg.obj + "priviewsend");
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    public class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageViews.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Removes the pre-built view so it can be added again when the pager returns to that
         * position; since getCount equals the array length, position % length is just position.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(imageViews[position % imageViews.length]);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // The view itself is returned as the page key, which isViewFromObject then matches by
            // identity.
            ImageView view = imageViews[position % imageViews.length];
            ((ViewPager) container).addView(view);
            return view;
        }
    }

    @Override
    protected void onDestroy() {
        // Recycles the large image's bitmap before the receiver is unregistered; a null drawable
        // skips recycling.
        BitmapDrawable drawable = (BitmapDrawable) bigImage.getDrawable();
        if (drawable != null) {
            Bitmap bitmap = drawable.getBitmap();
            if (bitmap != null && !bitmap.isRecycled())
                bitmap.recycle();
        }
        super.onDestroy();
        unregisterReceiver(resultReceiver);
    }

    public class SendResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Compares against the same action string the filter was registered with.
            if (action.equals("com.raltarel.customer.send.result")) {
                PreViewActivity.this.finish();
            }
        }
    }
}
