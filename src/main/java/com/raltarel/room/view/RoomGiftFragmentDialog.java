/*
 * Bottom-sheet dialog built from a Room passed in its arguments under "room". It pages the room's
 * teachers and gifts into two ViewPagers and keeps the current choice of each. The choice changes
 * whenever a RoomTeacher or RoomGift is posted on RxBus. Send calls the gift API with the chosen
 * pair, shows the returned balance and posts a RoomMessage on RxBus. Recharge opens
 * GoldBeanRechargeActivity for a result and reloads the balance when that returns 1. Every request
 * and bus subscription goes into one CompositeSubscription, which is cleared when the view is
 * destroyed.
 */
package com.raltarel.room.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.alrevel.common.api.RoomApi;
import com.alrevel.common.config.ApiUrls;
import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.dormelia.jindashi.R;
import com.raltarel.common.account.AccountManager;
import com.raltarel.home.model.Room;
import com.raltarel.home.model.RoomTeacher;
import com.raltarel.model.WebGsonResult;
import com.raltarel.room.GoldBeanRechargeActivity;
import com.raltarel.room.adapter.RoomGiftPagerAdapter;
import com.raltarel.room.adapter.RoomTeacherPagerAdapter;
import com.raltarel.room.fragment.RoomGiftFragment;
import com.raltarel.room.fragment.RoomTeacherFragment;
import com.raltarel.room.model.RoomBalance;
import com.raltarel.room.model.RoomGift;
import com.raltarel.room.model.RoomMessage;
import com.raltarel.room.model.RoomTeacherGift;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.utils.TimeUtils;
import rx.Subscriber;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 道具盒: pick a teacher and a gift (five to a page) and send it for gold beans. A sent gift goes
 * out on RxBus as a RoomMessage, which the room animates; 充值 opens the gold-bean recharge.
 */
public class RoomGiftFragmentDialog extends DialogFragment {
    /**
     * Request code that ties the recharge result in onActivityResult back to this dialog.
     */
    private static final int REQUEST_RECHARGE = 1;
    /**
     * Cleared, not unsubscribed, in onDestroyView, so the same instance can take new subscriptions
     * if the view is created again.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private Room room;
    private RoomTeacher selectedTeacher;
    private RoomGift selectedGift;
    private TextView balanceText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_room_gift, container, false);
        // The room must be in the arguments, and it must carry its teacher-gift data; both are
        // dereferenced without checks.
        room = getArguments().getParcelable("room");
        RoomTeacherGift teacherGift = room.getRoomTeacherGiftGift();
        List<RoomTeacher> teachers = teacherGift.getRoomTeachers();
        List<RoomGift> gifts = teacherGift.getRoomGifts();
        // The first teacher and first gift are chosen by default, so Send works without a tap. An
        // empty or null list leaves that choice null, and sendGift then asks the user to choose.
        selectedTeacher = teachers == null || teachers.isEmpty() ? null : teachers.get(0);
        selectedGift = gifts == null || gifts.isEmpty() ? null : gifts.get(0);

        // One page per five items, created while i*5 < size. For example, 12 teachers give pages
        // 0, 1 and 2. A null or empty list gives no pages.
        List<RoomTeacherFragment> teacherPages = new ArrayList<>();
        for (int i = 0; teachers != null && i * 5 < teachers.size(); i++) {
            teacherPages.add(RoomTeacherFragment.newInstance(room, i));
        }
        List<RoomGiftFragment> giftPages = new ArrayList<>();
        for (int i = 0; gifts != null && i * 5 < gifts.size(); i++) {
            giftPages.add(RoomGiftFragment.newInstance(room, i));
        }
        ((ViewPager) view.findViewById(R.id.vp_room_teacher))
                .setAdapter(new RoomTeacherPagerAdapter(getChildFragmentManager(), teacherPages));
        ((ViewPager) view.findViewById(R.id.vp_room_gift))
                .setAdapter(new RoomGiftPagerAdapter(getChildFragmentManager(), giftPages));

        balanceText = (TextView) view.findViewById(R.id.tv_room_balance);
        // The room goes along to the recharge screen. Its result comes back through
        // onActivityResult with REQUEST_RECHARGE.
        view.findViewById(R.id.tv_room_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), GoldBeanRechargeActivity.class)
                        .putExtra("room", room), REQUEST_RECHARGE);
            }
        });
        view.findViewById(R.id.tv_room_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGift();
            }
        });
        // Selection arrives over RxBus rather than through direct callbacks. Any RoomTeacher or
        // RoomGift posted on the bus while this view lives replaces the current choice.
        subscriptions.add(RxBus.getInstance().toObservable(RoomTeacher.class).subscribe(new Action1<RoomTeacher>() {
            @Override
            public void call(RoomTeacher teacher) {
                selectedTeacher = teacher;
            }
        }));
        subscriptions.add(RxBus.getInstance().toObservable(RoomGift.class).subscribe(new Action1<RoomGift>() {
            @Override
            public void call(RoomGift gift) {
                selectedGift = gift;
            }
        }));
        // The balance is fetched once per view creation, again after a recharge that returns 1,
        // and updated from the result of each successful send.
        loadBalance();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after the dialog is created so the window exists. It pins the dialog to the bottom
        // at full width and content height.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * A new Retrofit proxy is built for every request.
     */
    private RoomApi api() {
        return new RetrofitProxy().createWithBaseUrl(RoomApi.class, ApiUrls.getApiBaseUrl());
    }

    private void loadBalance() {
        subscriptions.add(api().getRoomBalance(AccountManager.getInstance(getActivity()).getToken())
                .subscribe(new Subscriber<WebGsonResult<RoomBalance>>() {
                    @Override
                    public void onCompleted() {
                    }

                    // A failed balance load is silent and leaves the text as it was.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(WebGsonResult<RoomBalance> result) {
                        showBalance(result);
                    }
                }));
    }

    private void showBalance(WebGsonResult<RoomBalance> result) {
        // balanceText is checked because a response can arrive while no view has been inflated.
        // Only code 1 with a body updates it.
        if (result.getCode() == 1 && result.getResult() != null && balanceText != null) {
            balanceText.setText(result.getResult().getBalance());
        }
    }

    private void sendGift() {
        if (selectedTeacher == null || selectedGift == null) {
            Toast.makeText(getActivity(), "请选择老师和礼物", Toast.LENGTH_SHORT).show();
            return;
        }
        // The choice is copied to finals, so a selection made while the request is in flight does
        // not change what the message reports.
        final RoomTeacher teacher = selectedTeacher;
        final RoomGift gift = selectedGift;
        final AccountManager account = AccountManager.getInstance(getActivity());
        // The count is always "1" and the platform is always "android". The token identifies the
        // sender.
        subscriptions.add(api().sendGift(room.getId(), teacher.getUid(), gift.getId(), "1", account.getToken(), "android")
                .subscribe(new Subscriber<WebGsonResult<RoomBalance>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // getActivity() is null once the dialog has left its activity, and then no
                        // toast is shown.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "网络连接失败，请检查您的网络", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(WebGsonResult<RoomBalance> result) {
                        // A code other than 1 shows the server's message and posts nothing.
                        if (result.getCode() != 1) {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }
                        // The send response carries a RoomBalance, so the new balance is shown
                        // without another request.
                        showBalance(result);
                        RoomMessage message = new RoomMessage();
                        // The local id is "gift" plus the current milliseconds, with the current
                        // time and the account's id, name and portrait as sender. The type is 3
                        // and the send status is 1, as set here.
                        message.setId("gift" + System.currentTimeMillis());
                        message.setCreate_time(TimeUtils.getCurrentTime());
                        message.setUser_id(account.getUserId());
                        message.setUser_name(account.getNickName());
                        message.setHead_portrait(account.getHeadImgUrl());
                        message.setTeacher_id(teacher.getUid());
                        message.setTeacher_name(teacher.getNickname());
                        message.setGift_id(gift.getId());
                        message.setGift_name(gift.getGift_name());
                        message.setGift_url(gift.getGift_pic());
                        message.setGift_gif_pic(gift.getGift_gif_pic());
                        message.setNum("1");
                        message.setType(3);
                        message.setSendStatus(1);
                        // Posting a RoomMessage does not touch this dialog's own selection, which
                        // listens only for RoomTeacher and RoomGift.
                        RxBus.getInstance().post(message);
                    }
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a resultCode of 1 from the recharge screen triggers a reload; a cancel or any other
        // code keeps the shown balance.
        if (requestCode == REQUEST_RECHARGE && resultCode == 1) {
            loadBalance();
        }
    }

    @Override
    public void onDestroyView() {
        // This stops the bus listeners and pending requests, so no callback touches the view after
        // it is gone.
        subscriptions.clear();
        super.onDestroyView();
    }
}
