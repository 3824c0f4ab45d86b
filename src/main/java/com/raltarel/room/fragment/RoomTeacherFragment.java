/*
 * Shows one page of a paged teacher picker for a room: each instance shows up to five of the
 * room's teachers, starting at position*5, each with a resized avatar and a name. A tap does not
 * restyle anything directly; it posts the teacher on RxBus. Each instance subscribes to
 * RoomTeacher events and restyles its own five slots, which keeps the highlight in step across
 * pages. The static selectedTeacher is shared by all instances, so the first page picks its first
 * teacher as the default only while nothing is selected yet. newInstance stores the room and page,
 * onCreateView reads them back, and onActivityCreated then binds views, fills the slots and
 * subscribes.
 */
package com.raltarel.room.fragment;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.utils.DensityUtils;
import com.raltarel.core.base.BaseFragment;
import com.raltarel.home.model.Room;
import com.raltarel.home.model.RoomTeacher;
import com.dormelia.jindashi.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@NBSInstrumented
public class RoomTeacherFragment extends BaseFragment implements View.OnClickListener {

    private SimpleDraweeView sdvTeacher1;
    private TextView tvTeacherName1;
    private SimpleDraweeView sdvTeacher2;
    private TextView tvTeacherName2;
    private SimpleDraweeView sdvTeacher3;
    private TextView tvTeacherName3;
    private SimpleDraweeView sdvTeacher4;
    private TextView tvTeacherName4;
    private SimpleDraweeView sdvTeacher5;
    private TextView tvTeacherName5;

    private LinearLayout llTeacher1;
    private LinearLayout llTeacher2;
    private LinearLayout llTeacher3;
    private LinearLayout llTeacher4;
    private LinearLayout llTeacher5;

    private Room room;

    /**
     * Page number; this instance covers teacher indexes position*5 to position*5+4.
     */
    private int position; // 老师列表滑动第几页

    private View rootView;

    /**
     * Static, so every instance of this fragment sees and changes the same selection; matching
     * uses reference equality, so it must be an element of the room's teacher list.
     */
    private static RoomTeacher selectedTeacher;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    private boolean loaded=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments come from newInstance; without them getArguments() is null here.
        Bundle bundle = getArguments();
        this.room = bundle.getParcelable("room");
        this.position = bundle.getInt("pos");
        rootView = inflater.inflate(R.layout.fragment_select_teacher, container, false);
        return rootView;
    }

    public static RoomTeacherFragment newInstance(Room room, int position) {
        RoomTeacherFragment fragment = new RoomTeacherFragment();
        Bundle args = new Bundle();
        args.putParcelable("room", room);
        args.putInt("pos", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The subscription comes last so that incoming events find each shown slot's tag already
        // set by initData.
        initViews(getView());
        initData(savedInstanceState);
        loadData(savedInstanceState);
        subscribeTeacherSelect();
    }

    @Override
    protected void initViews(View v) {
        llTeacher1 = (LinearLayout) rootView.findViewById(R.id.llTeacher1);
        sdvTeacher1 = (SimpleDraweeView) rootView.findViewById(R.id.sdvTeacher1);
        tvTeacherName1 = (TextView) rootView.findViewById(R.id.tvTeacherName1);
        llTeacher2 = (LinearLayout) rootView.findViewById(R.id.llTeacher2);
        sdvTeacher2 = (SimpleDraweeView) rootView.findViewById(R.id.sdvTeacher2);
        tvTeacherName2 = (TextView) rootView.findViewById(R.id.tvTeacherName2);
        llTeacher3 = (LinearLayout) rootView.findViewById(R.id.llTeacher3);
        sdvTeacher3 = (SimpleDraweeView) rootView.findViewById(R.id.sdvTeacher3);
        tvTeacherName3 = (TextView) rootView.findViewById(R.id.tvTeacherName3);

        llTeacher4 = (LinearLayout) rootView.findViewById(R.id.llTeacher4);
        sdvTeacher4 = (SimpleDraweeView) rootView.findViewById(R.id.sdvTeacher4);
        tvTeacherName4 = (TextView) rootView.findViewById(R.id.tvTeacherName4);

        llTeacher5 = (LinearLayout) rootView.findViewById(R.id.llTeacher5);
        sdvTeacher5 = (SimpleDraweeView) rootView.findViewById(R.id.sdvTeacher5);
        tvTeacherName5 = (TextView) rootView.findViewById(R.id.tvTeacherName5);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Slot k (1 to 5) is filled only if position*5+k <= size. Example: 7 teachers on page 1
        // gives index 5, so slots 1 and 2 show teachers 5 and 6, and slots 3 to 5 keep their
        // layout visibility with no tag.
        final List<RoomTeacher> teachers = room.getRoomTeacherGiftGift().getRoomTeachers();
        int size = teachers.size();

        final int index = position * 5;
        if (position * 5 + 1 <= size) {
            llTeacher1.setVisibility(View.VISIBLE);
            // The tag stores the teacher's absolute index in the room's list; updateSelection
            // reads it back and skips slots without one.
            llTeacher1.setTag(index);
            // Only the first teacher of page 0 can become the default selection, and only while
            // none is stored.
            if (selectedTeacher == null && position == 0) {
                selectedTeacher = teachers.get(index);
                setSelectedStyle(llTeacher1, tvTeacherName1);
            } else if (selectedTeacher == teachers.get(index)) {
                setSelectedStyle(llTeacher1, tvTeacherName1);
            }
            llTeacher1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // 发布房间老师被选中的事件
                    RxBus.getInstance().post(teachers.get(index));
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            sdvTeacher1.setController(buildController(buildAvatarUrl(teachers.get(index).getHead_portrait())));
            tvTeacherName1.setText(teachers.get(index).getUser_nicename());
        }
        if (position * 5 + 2 <= size) {
            // Slots 2 to 5 repeat slot 1 with offsets 1 to 4, but they only restore an existing
            // selection and never set a default one.
            if (selectedTeacher == teachers.get(index + 1)) {
                setSelectedStyle(llTeacher2, tvTeacherName2);
            }
            llTeacher2.setVisibility(View.VISIBLE);
            llTeacher2.setTag(index + 1);
            llTeacher2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // 发布房间老师被选中的事件
                    RxBus.getInstance().post(teachers.get(index + 1));
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            sdvTeacher2.setController(buildController(buildAvatarUrl(teachers.get(index + 1).getHead_portrait())));
            tvTeacherName2.setText(teachers.get(position * 5 + 1).getUser_nicename());
        }
        if (position * 5 + 3 <= size) {
            if (selectedTeacher == teachers.get(index + 2)) {
                setSelectedStyle(llTeacher3, tvTeacherName3);
            }
            llTeacher3.setVisibility(View.VISIBLE);
            llTeacher3.setTag(index + 2);
            llTeacher3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // 发布房间老师被选中的事件
                    RxBus.getInstance().post(teachers.get(index + 2));
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            sdvTeacher3.setController(buildController(buildAvatarUrl(teachers.get(index + 2).getHead_portrait())));
            tvTeacherName3.setText(teachers.get(index + 2).getUser_nicename());
        }
        if (position * 5 + 4 <= size) {
            if (selectedTeacher == teachers.get(index + 3)) {
                setSelectedStyle(llTeacher4, tvTeacherName4);
            }
            llTeacher4.setVisibility(View.VISIBLE);
            llTeacher4.setTag(index + 3);
            llTeacher4.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // 发布房间老师被选中的事件
                    RxBus.getInstance().post(teachers.get(index + 3));
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            sdvTeacher4.setController(buildController(buildAvatarUrl(teachers.get(index + 3).getHead_portrait())));
            tvTeacherName4.setText(teachers.get(index + 3).getUser_nicename());
        }
        if (position * 5 + 5 <= size) {
            if (selectedTeacher == teachers.get(index + 4)) {
                setSelectedStyle(llTeacher5, tvTeacherName5);
            }
            llTeacher5.setVisibility(View.VISIBLE);
            llTeacher5.setTag(index + 4);
            llTeacher5.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // 发布房间老师被选中的事件
                    RxBus.getInstance().post(teachers.get(index + 4));
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            sdvTeacher5.setController(buildController(buildAvatarUrl(teachers.get(index + 4).getHead_portrait())));
            tvTeacherName5.setText(teachers.get(index + 4).getUser_nicename());
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
    }

    /**
     * Slot taps go through the per-slot listeners set in initData; this method only calls the NBS
     * enter and exit hooks.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 构建头像控制器
     */
    private DraweeController buildController(String requestUrl) {
        // The decode is resized to a 45dp square to match the avatar size used in buildAvatarUrl.
        ResizeOptions options = new ResizeOptions(
                DensityUtils.dp2px(getActivity(), 45.0F),
                DensityUtils.dp2px(getActivity(), 45.0F));
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(requestUrl))
                .setProgressiveRenderingEnabled(true)
                .setResizeOptions(options)
                .build();

        // Retaining the image on failure keeps the last shown avatar if a later request for it
        // fails.
        DraweeController mDraweeController = Fresco.newDraweeControllerBuilder().setImageRequest(request)
                .setRetainImageOnFailure(true).build();
        return mDraweeController;
    }

    /**
     * 构建头像地址
     */
    private String buildAvatarUrl(String url) {
        // Without an activity no pixel size can be computed, so the plain URL is used.
        if (getActivity() == null) {
            return url;
        } else {
            int px = DensityUtils.dp2px(getActivity(), 45.0F);
            // Example: if dp2px gives 90, "a.jpg" becomes "a.jpg@90h_90w".
            return url + "@" + px + "h_" + px + "w";
        }
    }

    private void subscribeTeacherSelect() {
        // Results are observed on the main thread because the handler changes view colors and
        // backgrounds.
        addSubscription(RxBus.getInstance().toObservable(RoomTeacher.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RoomTeacher>() {

                    @Override
                    public void call(RoomTeacher t) {
                        updateAllSelections(t);
                    }

                    public void updateAllSelections(RoomTeacher selected) {
                        updateSelection(selected, llTeacher1, tvTeacherName1);
                        updateSelection(selected, llTeacher2, tvTeacherName2);
                        updateSelection(selected, llTeacher3, tvTeacherName3);
                        updateSelection(selected, llTeacher4, tvTeacherName4);
                        updateSelection(selected, llTeacher5, tvTeacherName5);
                    }
                }));
    }

    /**
     * 更新选中的老师
     */
    private void updateSelection(RoomTeacher selected, LinearLayout linearLayout, TextView tv) {
        Object tag = linearLayout.getTag();
        // A null tag means initData did not fill this slot for the current page.
        if (tag == null) {
            return;
        }

        int pos = (Integer)tag;
        // The tag is an index into the same room teacher list initData used, so that list must not
        // change order while pages are shown.
        RoomTeacher thatTeacher = room.getRoomTeacherGiftGift().getRoomTeachers().get(pos);
        if (thatTeacher == selected) {
            // The shared selection is updated only by a fragment that holds the selected teacher;
            // fragments without it just clear their highlights.
            selectedTeacher = selected;
            setSelectedStyle(linearLayout, tv);
        } else {
            setUnselectedStyle(linearLayout, tv);
        }
    }

    /**
     * 设置老师选中时的样式
     */
    private void setSelectedStyle(LinearLayout linearLayout, TextView tv) {
        tv.setTextColor(Color.parseColor("#D6A502"));
        linearLayout.setBackgroundResource(R.drawable.bg_room_reward_selected);
    }

    /**
     * 设置老师没被选择时的样式
     */
    private void setUnselectedStyle(LinearLayout linearLayout, TextView tv) {
        tv.setTextColor(Color.parseColor("#ffffff"));
        // Resource 0 removes the background set by setSelectedStyle.
        linearLayout.setBackgroundResource(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscriptions != null) {
            // Clearing unsubscribes everything in this composite and keeps it usable.
            subscriptions.clear();
        }
    }

    /**
     * Lets other code set or reset the selection shared by all pages; views already shown keep
     * their styling until the next bus event.
     */
    public static void setSelectedTeacher(RoomTeacher selected) {
        selectedTeacher = selected;
    }
}
