/*
 * Backs the room list screen: each row shows a Room's icon, name, description and teacher names,
 * and can expand to list each teacher's name and intro. Expansion is kept per position in
 * checkedStates, which the constructor and setRooms reset to all collapsed; tapping a row flips
 * its flag and redraws the list. The join button opens a confirmation dialog, and confirming
 * builds a signed string from money, room id and the account token, then calls joinRoom. joinRoom
 * sends the request through Retrofit and RxJava, registers the subscription with RoomListActivity,
 * and on success calls back onRoomJoined or otherwise shows the server's message.
 */
package com.raltarel.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrevel.common.api.CommonApi;
import com.alrevel.common.config.ApiUrls;
import com.alrevel.common.config.CrmUrls;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.alrevel.common.utils.Logger;
import com.raltarel.common.account.AccountManager;
import com.raltarel.home.RoomListActivity;
import com.raltarel.home.model.Room;
import com.raltarel.home.model.RoomTeacher;
import com.raltarel.model.WebGsonResult;
import com.dormelia.jindashi.R;
import com.talranix.utils.ToastUtils;
import com.talranix.widget.JoinRoomDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class RoomListAdapter extends BaseAdapter {
	/**
	 * The owning screen, used as the Context, to hold Rx subscriptions and to receive
	 * onRoomJoined.
	 */
	private RoomListActivity activity;
	private LayoutInflater inflater;
	private List<Room> rooms;
	/**
	 * Must hold a key for every position from 0 to size-1, because getView and the row click unbox
	 * the stored value directly; the constructor and setRooms fill it with false.
	 */
	private Map<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();// 多项选中
	/**
	 * Built once and shared by all rows: icons are cached in memory and on disk and drawn with
	 * corners rounded by 16 pixels.
	 */
	private DisplayImageOptions displayOptions;

	/**
	 * Sent with every join request, both inside the signed string and as an API parameter, so the
	 * two uses always carry the same amount.
	 */
	private int money;

	public RoomListAdapter(RoomListActivity activity, List<Room> rooms, int money) {
		super();
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		this.rooms = rooms;
		// Every room starts collapsed.
		for (int i = 0; i < rooms.size(); i++) {
			checkedStates.put(i, false);
		}
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(16)).build();

		this.money = money;
	}

	@Override
	public int getCount() {
		return rooms.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final Room room = rooms.get(position);
		// Child views are looked up only when a row is first inflated; recycled rows get them back
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_room, parent, false);
			holder.icon = (ImageView) convertView.findViewById(R.id.img);
			holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.describe = (TextView) convertView.findViewById(R.id.tvDescribe);
			holder.joinButton = (TextView) convertView.findViewById(R.id.tvJoinRoom);
			holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.re);
			holder.speaker = (TextView) convertView.findViewById(R.id.tvSpeaker);
			holder.arrow = (ImageView) convertView.findViewById(R.id.upanddown);
			holder.teacherLayout = (LinearLayout) convertView.findViewById(R.id.llWenziParent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The icon loads asynchronously, so a recycled row is given the new room's URL on each
		// bind.
		ImageLoader.getInstance().displayImage(room.getRoom_icon_sec(), holder.icon, displayOptions);
		// trim runs on the room name and description, so both must be non-null.
		holder.title.setText(room.getRoom_name().toString().trim());// 这是标题
		holder.describe.setText(room.getRoom_desc().toString().trim());// 这是描述文字

		// Listeners are set again on every bind so they capture the current position and room
		// after a row view is recycled.
		holder.rootLayout.setOnClickListener(new View.OnClickListener() {// 中部分的点击事件
					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						// Flips the flag and redraws; for position 2 going from false to true, the
						// next getView for that position shows the collapse arrow and fills the
						// teacher section.
						checkedStates.put(position, !checkedStates.get(position));// 转换状态,选中-->不选中||不选中-->选中
						notifyDataSetChanged();// 再通知修改界面状态
						NBSActionInstrumentation.onClickEventExit();
					}
				});

		holder.joinButton.setOnClickListener(new View.OnClickListener() {// 参加辅导班按钮的点击事件
					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);

						// A new dialog is created on each tap, carrying this room's name.
						JoinRoomDialog dialog = new JoinRoomDialog(activity);
						dialog.setRoomName(room.getRoom_name());
						dialog.setInterface(new JoinRoomDialog.DialogClickListener() {

							@Override
							public void sure() {
								// The signed string joins money, room id and token in this fixed
								// order and appends a secret from CrmUrls; with money 100, room id
								// "7" and token T it starts "money=100&room_id=7&ukey=T".
								// Reordering or renaming the parts changes the signature that
								// ToastUtils.sign returns.
								String ukey = AccountManager.getInstance(activity).getToken();
								String jsonStr = "money=" + money + "&room_id=" + room.getId() + "&ukey=" + ukey
										+ CrmUrls.getRoomListSecretKey(activity);
								String sign = ToastUtils.getInstance().sign(jsonStr);
								String roomId = room.getId();
								RoomListAdapter.this.joinRoom(ukey, roomId, sign, room);
							}

							@Override
							public void cancle() {

							}
						});
						// After show(), the dialog window is widened to the full width of the
						// default display.
						dialog.show();
						Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
						// 设置宽度
						WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
						p.width = display.getWidth();
						dialog.getWindow().setAttributes(p);
						NBSActionInstrumentation.onClickEventExit();
					}
				});

		// The speaker line is empty when the list is null or empty, the single name when there is
		// one teacher, and the names taken in list order through the builder when there are
		// several.
		List<RoomTeacher> teacher = room.getRoom_teacher();
		if (teacher != null) {
			if (teacher.size() == 0) {
				holder.speaker.setText("");
			} else if (teacher.size() == 1) {
				holder.speaker.setText("" + teacher.get(0).getName());
			} else {
				int size = teacher.size();
				StringBuilder builder = new StringBuilder();
				for (int i = 0; i < size; i++) {
					builder.append(teacher.get(i).getName());
					if (i < size - 1) {
						builder.append("");
					}
				}
				holder.speaker.setText("" + builder.toString());
			}
		} else {
			holder.speaker.setText("");
		}

		// Expanded rows rebuild the teacher section on every bind; collapsed rows only hide it,
		// leaving its old children in place.
		if (checkedStates.get(position)) {
			holder.arrow.setImageResource(R.drawable.room_home_collapse_new);
			holder.teacherLayout.setVisibility(View.VISIBLE);
			fillTeachers(holder.teacherLayout, teacher);
		} else {
			holder.arrow.setImageResource(R.drawable.room_home_expend_new);
			holder.teacherLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Builds the API service against the API base URL and calls joinRoom with token, room id,
	 * money and sign; the subscription goes to the activity through addSubscription. A failed
	 * request is only logged.
	 */
	private void joinRoom(String ukey, String roomId, String sign, final Room room) {
		Observable<WebGsonResult<Object>> obs = new RetrofitProxy().createWithBaseUrl(CommonApi.class, ApiUrls.getApiBaseUrl()).joinRoom(ukey, roomId, money, sign);
		activity.addSubscription(obs.subscribe(new Subscriber<WebGsonResult<Object>>() {

			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				Logger.e("RoomListAdapter", e.getMessage(), e);
			}

			@Override
			public void onNext(WebGsonResult<Object> t) {
				handleResult(t);
			}

			/**
			 * 处理加入辅导班的结果
			 * */
			public void handleResult(WebGsonResult<Object> result) {
				try {
					// Code 1 tells the activity the room was joined; code -1 shows the server
					// message when it is non-empty, and any other code does nothing. Exceptions
					// raised while handling are caught and printed.
					if (result.getCode() == 1) {// 加入成功
						activity.onRoomJoined(room.getRoom_name());
					} else if (result.getCode() == -1) {// 数据报错
						if (!TextUtils.isEmpty(result.getMessage())) {
							ToastUtils.getInstance().showToast(activity, result.getMessage());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}));
	}

	/**
	 * Clears the expansion flags, empties the list currently held (the same object the caller
	 * passed in, so other holders see it emptied), adopts the new list, marks every new position
	 * collapsed and redraws.
	 */
	public void setRooms(List<Room> rooms) {
		checkedStates.clear();
		this.rooms.clear();
		this.rooms = rooms;
		for (int i = 0; i < rooms.size(); i++) {
			checkedStates.put(i, false);
		}
		notifyDataSetChanged();
	}

	/**
	 * Child views of one row, kept in the row's tag for reuse.
	 */
	class ViewHolder {
		ImageView icon; // 图片
		TextView title; // 标题
		TextView describe; // 描述
		TextView joinButton; // "参加辅导班"按钮
		RelativeLayout rootLayout; // 根布局
		TextView speaker; // 主讲老师
		ImageView arrow;
		LinearLayout teacherLayout;
	}

	/**
	 * Vertical container that holds the lines for one teacher.
	 */
	private LinearLayout createColumnLayout() {
		LinearLayout ll = new LinearLayout(activity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ll.setOrientation(LinearLayout.VERTICAL);
		return ll;
	}

	/**
	 * A 13sp line of trimmed text; the argument must be non-null.
	 */
	private TextView createTitleView(String title) {
		TextView tv = new TextView(activity);
		tv.setText(title.toString().trim());
		tv.setTextColor(Color.parseColor(""));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		return tv;
	}

	private TextView createIntroView(String intro) {
		TextView tv = new TextView(activity);
		tv.setText(intro.toString().trim());
		// Lines are spaced by one extra pixel plus a 1.2 multiplier.
		tv.setLineSpacing(1, 1.2f);// 固定的值！
		tv.setTextColor(Color.parseColor(""));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		return tv;
	}

	/**
	 * Clears the layout and adds one column per teacher with a header line, the name and the
	 * intro, using empty text where the name or intro is empty; a null list adds nothing.
	 */
	private void fillTeachers(LinearLayout layout, List<RoomTeacher> teachers) {
		layout.removeAllViews();
		int size = teachers == null ? 0 : teachers.size();
		for (int i = 0; i < size; i++) {
			RoomTeacher teacher = teachers.get(i);
			LinearLayout ll = createColumnLayout();
			TextView speakerTitle = createTitleView("");
			TextView speakerContent = createTitleView(TextUtils.isEmpty(teacher.getName()) ? "" : teacher.getName());
			TextView speakerIntro = createIntroView(TextUtils.isEmpty(teacher.getIntro()) ? "" : teacher.getIntro());
			ll.addView(speakerTitle);
			ll.addView(speakerContent);
			ll.addView(speakerIntro);
			layout.addView(ll);
		}
	}
}
