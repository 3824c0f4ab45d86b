/*
 * Shows one page of up to five teacher gifts from a room as tappable tiles and keeps their look in
 * step through an RxBus. newInstance stores the room and page index as arguments, onCreateView
 * reads them, and onActivityCreated builds one GiftItemView per gift in the page slice before
 * subscribing to RoomGift events. A tap sets the tapped gift's status and posts it on the bus.
 * Each subscribed page then restyles its tiles, either highlighting the match or running a
 * three-second loading animation before returning to the selected look. Each tile keeps its own
 * style code: 0 normal, 1 selected, 2 countdown.
 */
package com.raltarel.room.fragment;

import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.utils.DensityUtils;
import com.raltarel.core.base.BaseFragment;
import com.raltarel.home.model.Room;
import com.raltarel.room.model.RoomGift;
import com.raltarel.home.model.RoomTeacher;
import com.dormelia.jindashi.R;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class RoomGiftFragment2 extends BaseFragment {

    private Room room;
    /**
     * Zero-based page number; page n covers gifts n*5 through n*5+4 of the teacher gift list.
     */
    private int pageIndex;
    private RoomTeacher teacher;
    /**
     * Tiles built by initData for this page, in list order; the bus handler walks this list for
     * every event.
     */
    private List<GiftItemView> giftItems = new ArrayList<>();

    private LinearLayout giftGroup;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        room = bundle.getParcelable("room");
        pageIndex = bundle.getInt("pos");
        // Only the first teacher is kept; with a null or empty teacher list the field stays null.
        if(room.getRoom_teacher()!=null && room.getRoom_teacher().size()>0)teacher = (RoomTeacher) room.getRoom_teacher().get(0);
        rootView = inflater.inflate(R.layout.fragment_room_gift2, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run first because initData adds tiles into giftGroup. The bus
        // subscription comes last, so events only reach tiles that already exist.
        initViews(getView());
        initData(savedInstanceState);
        initListeners(savedInstanceState);

        // 订阅各 item 发来的礼物
        subscribeGiftUpdates();
    }

    /**
     * The keys "room" and "pos" must match those read back in onCreateView.
     */
    public static RoomGiftFragment2 newInstance(Room room,int pageIndex) {
        RoomGiftFragment2 fragment = new RoomGiftFragment2();
        Bundle bundle = new Bundle();
        bundle.putParcelable("room", room);
        bundle.putInt("pos",pageIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews(View view) {
        // Reads from rootView, which onCreateView set to the same view that getView returns here.
        giftGroup = (LinearLayout) rootView.findViewById(R.id.llGiftGroup);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 老师礼物数据
        List<RoomGift> roomGifts = room.getRoomTeacherGiftGift().getRoomGifts();
        int length = roomGifts.size();
        Log.d("zzm","size is"+length);

        // Inflate item view
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Walks the fixed five-slot window for this page and skips slots past the list end; for
        // example, pageIndex 2 with 12 gifts builds tiles for indices 10 and 11 only.
        for(int i=pageIndex*5;i<(pageIndex+1)*5;i++){
            if(i<length){
                RoomGift roomGift = roomGifts.get(i);
                // Only overall index 0 starts with status 1, so on pages after the first every
                // tile starts normal. The status is written into the RoomGift before bind reads
                // it.
                GiftItemView itemView = new GiftItemView(inflater, giftGroup);
                // 默认选中第一个礼物
                if(i==0)roomGift.setStatus(1);
                else roomGift.setStatus(0);
                itemView.bind(roomGifts.get(i));
                // 加入大容器中
                giftItems.add(itemView);
                // Each tile gets a fixed width from createItemLayoutParams so five fit across the
                // screen.
                giftGroup.addView(itemView.itemView, createItemLayoutParams());
            }
        }
    }

    /**
     * Owns one inflated tile, the gift it shows and a Handler for the countdown; the Handler binds
     * to the thread that builds the tile, here the main thread during initData.
     */
    class GiftItemView {

        private Handler handler = new Handler();
        private View itemView;
        private RelativeLayout parentLayout;
        private SimpleDraweeView giftImage;
        private TextView nameText;
        private TextView beanText;
        // 绑定的数据源
        private RoomGift gift;
        // item 的状态
        private int state;

        public GiftItemView(LayoutInflater inflater, ViewGroup parent) {
            itemView = inflater.inflate(R.layout.view_item_room_gift, parent, false);
            parentLayout = (RelativeLayout) itemView.findViewById(R.id.rlGiftParent);
            giftImage = (SimpleDraweeView) itemView.findViewById(R.id.sdvGift);
            nameText = (TextView) itemView.findViewById(R.id.tvGiftName);
            beanText = (TextView) itemView.findViewById(R.id.tvGoldBean);

            // A tap on a gift already in status 2 restarts the countdown on this tile at once; any
            // other status becomes 1. Either way the gift is posted so all subscribed tiles
            // restyle, and a countdown tile then also gets refreshGift from the bus.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(gift==null)return;
                    if(gift.getStatus()==2){
                        applyState(2);
                        gift.setStatus(2);
                    }else {
                        gift.setStatus(1);
                    }

                    // 通知通信中心，切换选中礼物
                    RxBus.getInstance().post(gift);
                }
            });
        }

        /**
         * Returns the last style code applied by showNormal, showSelected or showCountdown, not
         * the gift's own status.
         */
        public int getState() {
            return state;
        }

        /**
         * Codes outside 0 to 2 leave the tile untouched.
         */
        private void applyState(int state) {
            switch (state) {
                case 0:
                    showNormal();
                    break;
                case 1:
                    showSelected();
                    break;
                case 2:
                    showCountdown();
                    break;
            }
        }

        public void bind(RoomGift roomGift) {
            this.gift = roomGift;
            // 应用状态机至当前数据源所指定样式
            applyState(roomGift.getStatus());
        }

        // 更新自己选中态
        public void updateSelection(RoomGift selected) {
            // Matching is by id with equals, so a different RoomGift instance with the same id
            // still selects this tile; all others switch to normal.
            if (gift.getId().equals(selected.getId())) {
                showSelected();
            } else {
                showNormal();
            }
        }

        // 刷新指定礼物项
        public void refreshGift(RoomGift roomGift) {
            // On a match the tile adopts the posted object and starts the countdown; every
            // non-matching tile drops to normal.
            if (gift.getId()==roomGift.getId()) {
                this.gift = roomGift;
                showCountdown();
            } else {
                showNormal();
            }
        }

        private void showNormal() {
            state = 0;
            bindNormalStyle();
        }

        private void showSelected() {
            state = 1;
            // 移除计时，停止刷新界面
            if (handler != null) {
                // Clears any pending countdown runnable so a selection made during the three
                // seconds is not overwritten when the timer fires.
                handler.removeCallbacksAndMessages(null);
                bindSelectedStyle();
            }
        }

        private void showCountdown() {
            // The bound gift's status stays 2 after the timer ends, so the next tap on this tile
            // starts another countdown.
            state = 2;

            if (handler != null) {
                // 移除计时，停止刷新界面
                handler.removeCallbacksAndMessages(null);
                // 显示动画
                showDefaultImage();
                // 启动一个新的倒计时，结束后恢复选中态
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the restyle once the fragment is detached, since the style methods
                        // call getActivity for pixel sizes.
                        if (getActivity() == null) return;
                        showSelected();
                    }
                }, 3000);
            }
        }

        // Selected 状态下属性
        private void bindSelectedStyle() {
            // In the selected style the name and bean text share one colour, with the selected
            // background drawable behind the tile.
            int nameColor = Color.parseColor("#D6A502");
            nameText.setTextColor(nameColor);
            nameText.setText(gift.getGift_name());

            int beanColor = Color.parseColor("#D6A502");
            beanText.setTextColor(beanColor);

            String handledImageUrl = buildImageUrl(gift.getGift_pic());
            giftImage.setController(buildImageController(handledImageUrl));

            parentLayout.setBackgroundResource(R.drawable.bg_room_reward_selected);
        }

        // Normal 状态下属性
        private void bindNormalStyle() {
            int nameColor = Color.parseColor("#ffffff");
            nameText.setTextColor(nameColor);
            nameText.setText(gift.getGift_name());

            int beanColor = Color.parseColor("#999999");
            beanText.setTextColor(beanColor);

            String handledImageUrl = buildImageUrl(gift.getGift_pic());

            // Resource 0 removes the tile background.
            parentLayout.setBackgroundResource(0);
            giftImage.setController(buildImageController(handledImageUrl));
        }

        // 将礼物图片地址拼接处理
        private String buildImageUrl(String url) {
            // Null or empty URLs come back unchanged, and buildImageController turns null into
            // Uri.EMPTY.
            if (TextUtils.isEmpty(url)) {
                return url;
            }

            int size = DensityUtils.dp2px(getActivity(), 45);
            // Appends the pixel size as a height and width suffix; at a density of 3, 45 dp is 135
            // px and gives url@135h_135w.
            return url + '@' + size + "h_" + size + "w";
        }

        // 强制显示正在加载
        private void showDefaultImage() {
            Uri uri = Uri.parse("res://" + getActivity().getPackageName() + "/" +
                    R.mipmap.room_gift_rotate_loading);

            BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(final String id,
                                            @Nullable final ImageInfo imageInfo,
                                            final Animatable anim) {
                    super.onFinalImageSet(id, imageInfo, anim);
                    // Starts playback only when the decoded image is animated; a still image
                    // yields a null Animatable.
                    if (anim != null) {
                        anim.start();
                    }
                }
            };
            DraweeController imageController = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setControllerListener(listener)
                    .build();

            parentLayout.setBackgroundResource(0);
            giftImage.setController(imageController);
        }

        // 设置大小
        private DraweeController buildImageController(String url) {
            // Decodes at 45 dp square, matching the size requested in buildImageUrl, and keeps the
            // last good image if a later load fails.
            ResizeOptions resizeOptions = new ResizeOptions(
                    DensityUtils.dp2px(getActivity(), 45),
                    DensityUtils.dp2px(getActivity(), 45));
            ImageRequest imageRequest= ImageRequestBuilder
                    .newBuilderWithSource(url == null ? Uri.EMPTY : Uri.parse(url))
                    .setProgressiveRenderingEnabled(true)
                    .setResizeOptions(resizeOptions)
                    .build();

            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setRetainImageOnFailure(true)
                    .build();

            return controller;
        }

    }

    private void subscribeGiftUpdates() {
        // Each fragment instance subscribes separately and receives every RoomGift posted on the
        // bus, including posts from other pages, delivered on the main thread.
        addSubscription(RxBus.getInstance()
                .toObservable(RoomGift.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RoomGift>() {
                    @Override
                    public void call(RoomGift data) {
                        handleGift(data);
                    }

                    private void handleGift(RoomGift data) {
                        for (int j=0;j<giftItems.size();j++) {
                            GiftItemView giftItem = giftItems.get(j);
                            // Status 1 drives selection and status 2 drives the countdown; any
                            // other status is ignored.
                            if(data.getStatus()==1)giftItem.updateSelection(data);
                            else if(data.getStatus()==2)giftItem.refreshGift(data);
                        }
                    }
                }));
    }

    private RelativeLayout.LayoutParams createItemLayoutParams() {
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // Reserves 10 dp and splits the rest five ways; a 1080 px screen at density 3 gives (1080
        // - 30) / 5 = 210 px per tile.
        int width=(screenWidth - DensityUtils.dp2px(getActivity(),10))/5;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        return params;
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {

    }

}
