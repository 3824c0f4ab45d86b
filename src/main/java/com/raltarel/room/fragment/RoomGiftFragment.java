/*
 * Shows one page of a room's gift list as five fixed slots, where page position p covers list
 * indices 5p to 5p+4, and keeps the chosen teacher and gift in static fields shared by every page.
 * onCreateView reads the room and page from the arguments, and onActivityCreated then finds the
 * slot views, binds the page's gifts into them and subscribes to three RxBus event types. A tap on
 * a loaded slot posts its RoomGift on the bus; every subscribed page receives it and restyles its
 * slots, marking the one holding that same gift object as selected. GiftInfo events carry a
 * download state that switches a matching slot between loading, loaded and error views, and each
 * slot's image tag records that state so selection only restyles loaded slots.
 */
package com.raltarel.room.fragment;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.utils.Logger;
import com.alrevel.common.utils.DensityUtils;
import com.raltarel.RaltaRelApplication;
import com.raltarel.common.account.AccountManager;
import com.raltarel.core.base.BaseFragment;
import com.raltarel.room.model.GiftInfo;
import com.raltarel.home.model.Room;
import com.raltarel.room.model.RoomGift;
import com.raltarel.home.model.RoomTeacher;
import com.dormelia.jindashi.R;
import com.talranix.utils.helper.GestureDetectorHelper;
import com.talranix.utils.image.ImageLoader2;
import com.talranix.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.io.File;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class RoomGiftFragment extends BaseFragment {


    /**
     * Each slot is a layout, image, name and price view group. Once bound, the layout's tag holds
     * the gift's index in the room's list, and the image view's tag holds its load state: 0
     * loading, 1 loaded, 2 error. Slots this page has no gift for keep a null layout tag, which
     * refreshSelection and updateGiftState use to skip them.
     */
    private RelativeLayout giftLayout1;
    private SimpleDraweeView giftImageView1;
    private TextView giftNameView1;
    private TextView giftPriceView1;

    private RelativeLayout giftLayout2;
    private SimpleDraweeView giftImageView2;
    private TextView giftNameView2;
    private TextView giftPriceView2;

    private RelativeLayout giftLayout3;
    private SimpleDraweeView giftImageView3;
    private TextView giftNameView3;
    private TextView giftPriceView3;

    private RelativeLayout giftLayout4;
    private SimpleDraweeView giftImageView4;
    private TextView giftNameView4;
    private TextView giftPriceView4;
    private RelativeLayout giftLayout5;
    private SimpleDraweeView giftImageView5;
    private TextView giftNameView5;
    private TextView giftPriceView5;

    private Room room;
    /**
     * Page index from the "pos" argument; slot k of this page shows gift position*5+(k-1), so page
     * 2 shows indices 10 to 14.
     */
    private int position;

    private View rootView;
    /**
     * These statics are shared by all instances, so a selection made on one page is seen by the
     * others and outlives any single fragment.
     */
    private static RoomTeacher selectedTeacher;
    private static RoomGift selectedGift;
    private static int comboCount;


    /**
     * The keys "room" and "pos" must match the ones onCreateView reads back.
     */
    public static RoomGiftFragment newInstance(Room room, int position) {
        RoomGiftFragment fragment = new RoomGiftFragment();
        Bundle args = new Bundle();
        args.putParcelable("room", room);
        args.putInt("pos", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        room = args.getParcelable("room");
        position = args.getInt("pos");
        // The teacher list comes from the room's combined teacher/gift object, as do the gifts
        // read later.
        List<RoomTeacher> roomTeachers = room.getRoomTeacherGiftGift().getRoomTeachers();

        // A default teacher is picked only when none is set yet, so a choice made earlier, on
        // another page or through setSelectedTeacher, is kept when this page is created.
        if (roomTeachers != null && roomTeachers.size() > 0 && selectedTeacher == null) {
            selectedTeacher = roomTeachers.get(0);
        }


        rootView = inflater.inflate(R.layout.fragment_room_gift, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the slot views must be found before initListeners binds gifts into them,
        // and the bus subscriptions come last so events only arrive once the slots are filled.
        initViews(getView());
        initListeners(savedInstanceState);
        initData(savedInstanceState);
        subscribeGiftEvents();
        subscribeTeacherEvents();
        subscribeGiftInfoEvents();
    }

    /**
     * Nothing is set up here; the gifts are bound in initListeners.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {


    }

    @Override
    protected void initViews(View view) {
        // Reads from rootView, the view created in onCreateView, which is the same view getView
        // passes in.
        giftLayout1 = (RelativeLayout) rootView.findViewById(R.id.relative_gift_1);
        giftImageView1 = (SimpleDraweeView) rootView.findViewById(R.id.sdvGift1);
        giftNameView1 = (TextView) rootView.findViewById(R.id.tvGiftName1);
        giftPriceView1 = (TextView) rootView.findViewById(R.id.tvGoldBean1);

        giftLayout2 = (RelativeLayout) rootView.findViewById(R.id.relative_gift_2);
        giftImageView2 = (SimpleDraweeView) rootView.findViewById(R.id.sdvGift2);
        giftNameView2 = (TextView) rootView.findViewById(R.id.tvGiftName2);
        giftPriceView2 = (TextView) rootView.findViewById(R.id.tvGoldBean2);

        giftLayout3 = (RelativeLayout) rootView.findViewById(R.id.relative_gift_3);
        giftImageView3 = (SimpleDraweeView) rootView.findViewById(R.id.sdvGift3);
        giftNameView3 = (TextView) rootView.findViewById(R.id.tvGiftName3);
        giftPriceView3 = (TextView) rootView.findViewById(R.id.tvGoldBean3);

        giftLayout4 = (RelativeLayout) rootView.findViewById(R.id.relative_gift_4);
        giftImageView4 = (SimpleDraweeView) rootView.findViewById(R.id.sdvGift4);
        giftNameView4 = (TextView) rootView.findViewById(R.id.tvGiftName4);
        giftPriceView4 = (TextView) rootView.findViewById(R.id.tvGoldBean4);

        giftLayout5 = (RelativeLayout) rootView.findViewById(R.id.relative_gift_5);
        giftImageView5 = (SimpleDraweeView) rootView.findViewById(R.id.sdvGift5);
        giftNameView5 = (TextView) rootView.findViewById(R.id.tvGiftName5);
        giftPriceView5 = (TextView) rootView.findViewById(R.id.tvGoldBean5);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        // Gift count decides how many slots this page fills: slot k is shown only when
        // position*5+k <= count. With 7 gifts, page 1 fills slot 1 (index 5, 6<=7) and slot 2
        // (index 6, 7<=7), but not slot 3 (8<=7 fails).
        int count = room.getRoomTeacherGiftGift().getRoomGifts().size();
        final List<RoomGift> roomGifts = room.getRoomTeacherGiftGift().getRoomGifts();
        if (position * 5 + 1 <= count) {
            final int index = position * 5;
            // The first gift becomes the default selection only on page 0 and only when nothing is
            // selected yet. The selection checks use ==, so they match the identical RoomGift
            // object, not an equal one.
            if (selectedGift == null && position == 0) {
                selectedGift = roomGifts.get(0);
                setSelectedStyle(giftLayout1, giftNameView1, giftPriceView1);
            } else if (selectedGift == roomGifts.get(index)) {
                setSelectedStyle(giftLayout1, giftNameView1, giftPriceView1);
            }
            // bindGiftView sets the load state and, when the gift is shown as loaded, the click
            // listener; the tag set after it is the list index that refreshSelection and
            // updateGiftState match against.
            bindGiftView(roomGifts.get(index), giftLayout1, giftImageView1, giftNameView1, giftPriceView1);
            giftLayout1.setVisibility(View.VISIBLE);
            giftLayout1.setTag(index);
            giftNameView1.setText(roomGifts.get(index).getGift_name());
            giftPriceView1.setText(roomGifts.get(index).getGift_money() + "金币");
        }
        // Each of slots 2 to 5 repeats slot 1's pattern with the next index; only slot 1 also
        // picks the default selection.
        if (position * 5 + 2 <= count) {
            final int index = position * 5 + 1;
            if (selectedGift == roomGifts.get(index)) {
                setSelectedStyle(giftLayout2, giftNameView2, giftPriceView2);
            }

            bindGiftView(roomGifts.get(index), giftLayout2, giftImageView2, giftNameView2, giftPriceView2);
            giftLayout2.setVisibility(View.VISIBLE);
            giftLayout2.setTag(index);
            giftNameView2.setText(roomGifts.get(index).getGift_name());
            // This listener is replaced whenever showLoaded runs for the slot, and showLoading and
            // showError turn clicks off through setClickable(false).
            giftLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    onGiftClicked(roomGifts.get(index));
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            giftPriceView2.setText(roomGifts.get(index).getGift_money() + "金币");
        }
        if (position * 5 + 3 <= count) {
            final int index = position * 5 + 2;
            if (selectedGift == roomGifts.get(index)) {
                setSelectedStyle(giftLayout3, giftNameView3, giftPriceView3);
            }

            bindGiftView(roomGifts.get(index), giftLayout3, giftImageView3, giftNameView3, giftPriceView3);
            giftLayout3.setVisibility(View.VISIBLE);
            giftLayout3.setTag(index);
            giftNameView3.setText(roomGifts.get(index).getGift_name());
            giftPriceView3.setText(roomGifts.get(index).getGift_money() + "金币");
        }
        if (position * 5 + 4 <= count) {
            final int index = position * 5 + 3;
            if (selectedGift == roomGifts.get(index)) {
                setSelectedStyle(giftLayout4, giftNameView4, giftPriceView4);
            }

            bindGiftView(roomGifts.get(index), giftLayout4, giftImageView4, giftNameView4, giftPriceView4);
            giftLayout4.setVisibility(View.VISIBLE);
            giftLayout4.setTag(index);
            giftNameView4.setText(roomGifts.get(index).getGift_name());
            giftPriceView4.setText(roomGifts.get(index).getGift_money() + "金币");
        }
        if (position * 5 + 5 <= count) {
            final int index = position * 5 + 4;
            if (selectedGift == roomGifts.get(index)) {
                setSelectedStyle(giftLayout5, giftNameView5, giftPriceView5);
            }

            bindGiftView(roomGifts.get(index), giftLayout5, giftImageView5, giftNameView5, giftPriceView5);
            giftLayout5.setVisibility(View.VISIBLE);
            giftLayout5.setTag(index);
            giftNameView5.setText(roomGifts.get(index).getGift_name());
            giftPriceView5.setText(roomGifts.get(index).getGift_money() + "金币");
        }

    }

    /**
     * Builds a Fresco controller that loads imageUrl downscaled to a 45dp square, rendering it
     * progressively and keeping the last image if a load fails. Returns null once the fragment is
     * detached, because the dp conversion needs the activity.
     */
    private DraweeController buildController(SimpleDraweeView simpleDraweeView, String imageUrl) {
        FragmentActivity activity = getActivity();
        if (activity == null) return null;
        ResizeOptions resizeOptions = new ResizeOptions(DensityUtils.dp2px(activity, 45.0F), DensityUtils.dp2px(getActivity(), 45.0F));
        final ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(imageUrl))
                .setProgressiveRenderingEnabled(true)
                .setResizeOptions(resizeOptions)
                .build();

        // Passing the view's current controller lets Fresco reuse it instead of allocating a new
        // one.
        final DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(simpleDraweeView.getController())
                .setRetainImageOnFailure(true)
                .build();

        return controller;
    }

    /**
     * Every page receives each posted RoomGift, including the page that posted it, so all five
     * slots of every page are re-evaluated on the main thread.
     */
    private void subscribeGiftEvents() {
        this.addSubscription(RxBus.getInstance().toObservable(RoomGift.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    public void call(Object gift) {
                        this.onGiftEvent((RoomGift) gift);
                    }

                    public void onGiftEvent(RoomGift roomGift) {
                        // Each call restyles one slot: selected if it holds the posted gift,
                        // unselected otherwise, so only one slot per page stays highlighted.
                        refreshSelection(roomGift, giftLayout1, giftImageView1, giftNameView1, giftPriceView1);
                        refreshSelection(roomGift, giftLayout2, giftImageView2, giftNameView2, giftPriceView2);
                        refreshSelection(roomGift, giftLayout3, giftImageView3, giftNameView3, giftPriceView3);
                        refreshSelection(roomGift, giftLayout4, giftImageView4, giftNameView4, giftPriceView4);
                        refreshSelection(roomGift, giftLayout5, giftImageView5, giftNameView5, giftPriceView5);


                    }
                }));

    }

    /**
     * Teacher changes posted on the bus overwrite the shared selectedTeacher, which onGiftClicked
     * requires before a gift can be posted.
     */
    private void subscribeTeacherEvents() {
        this.addSubscription(RxBus.getInstance().toObservable(RoomTeacher.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    public void call(Object teacher) {
                        this.onTeacherSelected((RoomTeacher) teacher);
                    }

                    public void onTeacherSelected(RoomTeacher roomTeacher) {
                        Logger.log(RoomGiftFragment.this.TAG, "teacher select change comboCount:" + comboCount);
                        selectedTeacher = roomTeacher;
                    }
                }));
    }

    /**
     * GiftInfo events report download progress for a gift; they are handled on the main thread
     * because they change views.
     */
    private void subscribeGiftInfoEvents() {
        this.addSubscription(RxBus.getInstance().toObservable(GiftInfo.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    public void call(Object giftInfo) {
                        this.onGiftInfoReceived((GiftInfo) giftInfo);
                    }

                    public void onGiftInfoReceived(GiftInfo giftInfo) {//更新礼物状态
                        Logger.log("initRoomGiftInfo");
                        updateGiftState(giftInfo);
                    }
                }));
    }

    /**
     * The GiftInfo id is compared, as a string, with each slot's layout tag, which holds a list
     * index, so an event for index 7 reaches slot 3 of page 1. The if/else chain updates at most
     * one slot, the first match. Unbound slots give "null" for their tag, and states other than 0,
     * 1 and 2 change nothing.
     */
    private void updateGiftState(GiftInfo giftInfo) {
        RoomGift roomGift = giftInfo.getRoomGift();
        // Concatenating with "" turns the id into a string so it can be compared with the tag the
        // same way.
        String giftId = "" + giftInfo.getId();

        if (giftId.equals("" + giftLayout1.getTag())) {
            if (giftInfo.getState() == 0) {//0：加载中 
                showLoading(roomGift, giftLayout1, giftImageView1, giftNameView1, giftPriceView1);
            } else if (giftInfo.getState() == 1) {//1：成功
                showLoaded(roomGift, giftLayout1, giftImageView1, giftNameView1, giftPriceView1);
            } else if (giftInfo.getState() == 2) {//2：错误
                showError(roomGift, giftLayout1, giftImageView1, giftNameView1, giftPriceView1);
            }
        } else if (giftId.equals("" + giftLayout2.getTag())) {
            if (giftInfo.getState() == 0) {//0：加载中
                showLoading(roomGift, giftLayout2, giftImageView2, giftNameView2, giftPriceView2);
            } else if (giftInfo.getState() == 1) {//1：成功
                showLoaded(roomGift, giftLayout2, giftImageView2, giftNameView2, giftPriceView2);
            } else if (giftInfo.getState() == 2) {//2：错误
                showError(roomGift, giftLayout2, giftImageView2, giftNameView2, giftPriceView2);
            }
        } else if (giftId.equals("" + giftLayout3.getTag())) {
            if (giftInfo.getState() == 0) {//0：加载中
                showLoading(roomGift, giftLayout3, giftImageView3, giftNameView3, giftPriceView3);
            } else if (giftInfo.getState() == 1) {//1：成功
                showLoaded(roomGift, giftLayout3, giftImageView3, giftNameView3, giftPriceView3);
            } else if (giftInfo.getState() == 2) {//2：错误
                showError(roomGift, giftLayout3, giftImageView3, giftNameView3, giftPriceView3);
            }
        } else if (giftId.equals("" + giftLayout4.getTag())) {
            if (giftInfo.getState() == 0) {//0：加载中
                showLoading(roomGift, giftLayout4, giftImageView4, giftNameView4, giftPriceView4);
            } else if (giftInfo.getState() == 1) {//1：成功
                showLoaded(roomGift, giftLayout4, giftImageView4, giftNameView4, giftPriceView4);
            } else if (giftInfo.getState() == 2) {//2：错误
                showError(roomGift, giftLayout4, giftImageView4, giftNameView4, giftPriceView4);
            }
        } else if (giftId.equals("" + giftLayout5.getTag())) {
            if (giftInfo.getState() == 0) {//0：加载中
                showLoading(roomGift, giftLayout5, giftImageView5, giftNameView5, giftPriceView5);
            } else if (giftInfo.getState() == 1) {//1：成功
                showLoaded(roomGift, giftLayout5, giftImageView5, giftNameView5, giftPriceView5);
            } else if (giftInfo.getState() == 2) {//2：错误
                showError(roomGift, giftLayout5, giftImageView5, giftNameView5, giftPriceView5);
            }
        }
    }

    /**
     * Shows the loading drawable with clicks turned off and records state 0 in the image tag. Does
     * nothing once the fragment is detached.
     */
    private void showLoading(RoomGift roomGift, RelativeLayout giftLayout, SimpleDraweeView giftImageView,
                             TextView giftNameView, TextView giftPriceView) {
        if (getActivity() == null) return;
        giftLayout.setClickable(false);
        giftImageView.setTag(0);
        ImageLoader2.displayResource(giftImageView, R.drawable.gift_loading);

        // The rotation is started only when none is attached, so repeated loading events for the
        // same slot do not restart the spin.
        if (giftImageView.getAnimation() == null) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.rotate_360_repeat);
            LinearInterpolator lir = new LinearInterpolator();
            animation.setInterpolator(lir);
            giftImageView.startAnimation(animation);
        }
    }

    /**
     * Marks the slot loaded (state 1), turns clicks on with a listener that posts this gift, stops
     * any loading spin and shows the gift image from the app's files directory at 45dp square.
     */
    private void showLoaded(final RoomGift roomGift, RelativeLayout giftLayout, SimpleDraweeView giftImageView,
                            TextView giftNameView, TextView giftPriceView) {
        if (getActivity() == null) return;

        giftLayout.setClickable(true);
        giftImageView.setTag(1);
        giftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                onGiftClicked(roomGift);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        giftImageView.clearAnimation();
        // The local file name is derived from the gift_pic URL, so the same URL always maps to the
        // same file; the log line only reports whether that file is present yet.
        File file = new File(RaltaRelApplication.getInstance().getFilesDir(), ToastUtils.getInstance().getFileName(roomGift.getGift_pic()));
        Logger.log(TAG, "下载完成的文件是否存在： " + (file.exists() ? "存在" : "不存在"));
        ImageLoader2.displayFile(giftImageView, file,
                ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 45.0F),
                ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 45.0F));

    }

    /**
     * Shows the error drawable, stops the loading spin, records state 2 and turns clicks off, so
     * the slot cannot be selected until a later state-1 event arrives.
     */
    private void showError(RoomGift roomGift, RelativeLayout giftLayout, SimpleDraweeView giftImageView,
                           TextView giftNameView, TextView giftPriceView) {
        if (getActivity() == null) return;
        giftLayout.setClickable(false);
        giftImageView.setTag(2);
        giftImageView.clearAnimation();
        ImageLoader2.displayResource(giftImageView, R.drawable.gift_error);

    }

    /**
     * 初始化放在bindGifts()中执行
     * 用于显示礼物
     * 在下载和关联礼物时显示不同的状态
     *
     * @param giftRoom          礼物的信息
     * @param giftLayout     显示状态的容器
     * @param giftImageView 显示礼物图片的view
     * @param giftNameView 显示文字
     */
    private void bindGiftView(final RoomGift giftRoom, RelativeLayout giftLayout, SimpleDraweeView giftImageView,
                              TextView giftNameView, TextView giftPriceView) {

        // Picks the slot's first state from the two image URLs before any GiftInfo event arrives.
        String url = giftRoom.getGift_pic();//图片地址
        String url2 = giftRoom.getGift_gif_pic();
        // An empty pic URL returns without setting any state, so the image tag stays null and
        // refreshSelection will never restyle this slot.
        if (TextUtils.isEmpty(url)) return;

        // When the check on the main URL passes, the slot shows loaded if there is no gif URL or
        // the gif URL also passes, and shows loading otherwise. When the main URL check fails, it
        // shows error.
        if (GestureDetectorHelper.isValid(url)) {
            if (TextUtils.isEmpty(url2)) {
                showLoaded(giftRoom, giftLayout, giftImageView, giftNameView, giftPriceView);
            } else {
                if (GestureDetectorHelper.isValid(url2)) {
                    showLoaded(giftRoom, giftLayout, giftImageView, giftNameView, giftPriceView);
                } else {
                    showLoading(giftRoom, giftLayout, giftImageView, giftNameView, giftPriceView);
                }
            }
        } else {
            showError(giftRoom, giftLayout, giftImageView, giftNameView, giftPriceView);
        }
    }


    /**
     * Static setters change the selection for every page at once; they do not restyle any views
     * already shown.
     */
    public static void setSelectedTeacher(RoomTeacher teacher) {
        selectedTeacher = teacher;
    }

    public static void setSelectedGift(RoomGift gift) {
        selectedGift = gift;
    }

    /**
     * 礼物状态的刷新(在收到礼物后)
     * 将选中的显示选中的颜色
     * 当显示完成才执行状态更新
     * 为显示的view state设置新的状态
     *
     * @param giftRoom          当前改变状态的礼物
     * @param giftLayout     当前改变状态的布局
     * @param giftImageView 当前状态的礼物图片
     * @param giftNameView 状态对应的礼物显示文字
     */
    private void refreshSelection(final RoomGift giftRoom, RelativeLayout giftLayout, SimpleDraweeView giftImageView,
                                  TextView giftNameView, TextView giftPriceView) {
        // The slot's list index comes from its layout tag; unbound slots return at once.
        Object layoutTag = giftLayout.getTag();
        if (layoutTag == null) return;
        Object imageTag = giftImageView.getTag();//SimpleDraweeView 的状态
        // Only slots in state 1 (loaded) are restyled, so slots still loading or in error keep
        // their look.
        if (imageTag == null || (int) imageTag != 1) return;//仅仅当显示成功才执行状态更新

        int current = (int) layoutTag;
        Logger.log(TAG,"setStatus current:"+current);
        final List<RoomGift> roomGifts = room.getRoomTeacherGiftGift().getRoomGifts();
        // Reference comparison: the slot is selected only if it holds the exact RoomGift object
        // that was posted.
        if (room.getRoomTeacherGiftGift().getRoomGifts().get(current) == giftRoom) {

            // The gold name colour doubles as the "already selected" marker; in that case the
            // method returns before redisplaying the image.
            if (giftNameView.getCurrentTextColor() == Color.parseColor("#D6A502")) {
                Logger.log(TAG, "gift isSelected already");
                return;//如果之前已经被选中就不需要再重新设置
            }

            Logger.log(TAG, "gift change select");
            setSelectedStyle(giftLayout, giftNameView, giftPriceView);//设置选中状态的显示效果

            Logger.log(TAG, "next sendToServer mRoomGift:"+selectedGift+ "roomGift:"+giftRoom);
            // The shared selection moves to the posted gift only on the page that holds it.
            selectedGift = giftRoom;
        } else {
            setUnselectedStyle(giftLayout, giftNameView, giftPriceView);
        }
        // After restyling, the gift image is shown again from the local file when that file
        // exists; otherwise the current image is left as it is.
        File file = new File(RaltaRelApplication.getInstance().getFilesDir(), ToastUtils.getInstance().getFileName(roomGifts.get(current).getGift_pic()));
        if (file.exists()) {
            ImageLoader2.displayFile(giftImageView, file,
                    ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 45.0F),
                    ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 45.0F));
        }
    }

    /**
     * Gold name and price text plus the selected background. The same colour is what
     * refreshSelection reads back to detect a selected slot.
     */
    private  void  setSelectedStyle(RelativeLayout giftLayout, TextView giftNameView, TextView giftPriceView) {
        giftNameView.setTextColor(Color.parseColor("#D6A502"));
        giftPriceView.setTextColor(Color.parseColor("#D6A502"));
        giftLayout.setBackgroundResource(R.drawable.bg_room_reward_selected);
    }
    /**
     * White name, grey price and no background; resource 0 clears the layout's background.
     */
    private  void setUnselectedStyle(RelativeLayout giftLayout, TextView giftNameView, TextView giftPriceView) {
        giftNameView.setTextColor(Color.parseColor("#ffffff"));
        giftPriceView.setTextColor(Color.parseColor("#999999"));
        giftLayout.setBackgroundResource(0);

    }


    /**
     * Posts the gift only when the fragment is attached, a teacher is selected and the account is
     * logged in; otherwise the tap is silently dropped.
     */
    public void onGiftClicked(RoomGift roomGift) {
        if (getActivity() == null) return;
        if (selectedTeacher == null) {
            return;
        }
        AccountManager accountManager = AccountManager.getInstance(getActivity());
        if (!accountManager.isLoggedIn()) {
            return;
        }

        // The post does not set selectedGift here; refreshSelection on whichever page holds this
        // gift updates it when the bus event arrives.
        RxBus.getInstance().post(roomGift);

    }


    /**
     * Only delegates to the base class; the bus subscriptions were handed to it through
     * addSubscription.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
