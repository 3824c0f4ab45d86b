/*
 * Feeds a sticky-header list of rooms grouped into sections. Sections are registered with
 * addHeader as a title plus the position of their first item, and getHeaderPosition maps any item
 * position to its section index, which serves as both the header id and the title index. Each room
 * row shows its icon, name, description, online count, teachers and live status, and can expand
 * its teacher introduction; the expanded flag is kept per position in expandedStates, seeded false
 * by addAll and emptied by clear. The header of the section equal to selectedHeader can show a
 * change-room area driven by changeRoomData and reported through ChangeRoomListener.
 */
package com.raltarel.room.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alrevel.common.utils.DensityUtils;
import com.raltarel.customer.adapter.SelectableArrayAdapter;
import com.raltarel.room.model.ChangeRoomData;
import com.raltarel.home.model.Room;
import com.dormelia.jindashi.R;
import com.talranix.utils.ToastUtils;
import com.talranix.utils.image.ImageLoader2;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.brisatia.mobile.utils.StringUtils;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class RoomListAdapter extends SelectableArrayAdapter<Room> implements
		StickyListHeadersAdapter {

	/**
	 * Parallel lists: index i of headerTitles and headerStarts describes the same section, and
	 * getHeaderPosition expects the starts in ascending order.
	 */
	private List<String> headerTitles = new ArrayList<>();
	private List<Integer> headerStarts = new ArrayList<>();
	/**
	 * Keyed by item position rather than by room, so a flag belongs to whichever room sits at that
	 * position.
	 */
	private Map<Integer, Boolean> expandedStates = new HashMap<>();
	/**
	 * Section index whose header may show the change-room area; setting it does not notify the
	 * adapter, so headers change only on their next bind.
	 */
	private int selectedHeader;
	private ChangeRoomData changeRoomData;
	private ChangeRoomListener clickListener;

	public RoomListAdapter(Context context) {
		super(context);
	}

	public void setSelectedHeader(int selectedHeader) {
		this.selectedHeader = selectedHeader;
	}

	public void addHeader(String headerTitle, int headerStart) {
		headerTitles.add(headerTitle);
		headerStarts.add(headerStart);
	}

	public List<Integer> getHeaderStarts() {
		return headerStarts;
	}

	/**
	 * Returns the index just before the first start greater than position. With starts [0, 5, 9],
	 * position 3 stops at i=1 and returns 0, position 5 stops at i=2 and returns 1, and position
	 * 12 matches nothing and returns 2. A position below the first start returns -1.
	 */
	public int getHeaderPosition(int position) {
		for (int i = 0; i < headerStarts.size(); i++) {
			if (position < headerStarts.get(i)) {
				return i - 1;
			}
		}
		return headerStarts.size() - 1;
	}

	@Override
	public long getHeaderId(int position) {
		return getHeaderPosition(position);
	}

	@Override
	public View getHeaderView(final int position, View convertView,
			ViewGroup parent) {
		final String title = headerTitles.get(getHeaderPosition(position));
		final HeaderViewHolder holder;
		if (convertView != null) {
			holder = (HeaderViewHolder) convertView.getTag();
		} else {
			convertView = this.inflater.inflate(
					R.layout.listview_item_room_header, parent, false);
			holder = new HeaderViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.listview_item_room_header_title);
			holder.replaceText = (TextView) convertView
					.findViewById(R.id.listview_item_room_header_replace);
			holder.arrow = (ImageView) convertView
					.findViewById(R.id.listview_item_room_header_arrow);
			holder.rightArea = (View) convertView
					.findViewById(R.id.listview_item_room_header_right);
			convertView.setTag(holder);
		}
		holder.title.setText(StringUtils.null2Empty(title));
		// The change-room area appears only when this header is the selected section,
		// changeRoomData is set and its switch is on; every other case hides it. isChangeable then
		// chooses between the enabled and disabled text color and arrow.
		if (selectedHeader == getHeaderPosition(position)) {
			// 正在显示该header下面的窗口
			if (null != changeRoomData) {
				if (changeRoomData.isChange_room_switch()) {
					holder.rightArea.setVisibility(View.VISIBLE);
					holder.rightArea.setClickable(true);
					if (changeRoomData.isChangeable()) {
						// 可以换房
						holder.replaceText.setTextColor(Color
								.parseColor("#d7a101"));
						holder.arrow.setImageResource(R.mipmap.ic_room_arrow);
					} else {
						// 不可换房
						holder.replaceText.setTextColor(Color
								.parseColor("#B8C0CC"));
						holder.arrow.setImageResource(R.mipmap.ic_room_arrow_n);
					}
				} else {
					// 后台关闭换房
					holder.replaceText.setClickable(false);
					holder.rightArea.setVisibility(View.GONE);
				}
			} else {
				holder.rightArea.setVisibility(View.GONE);
				holder.replaceText.setClickable(false);
			}
		} else {
			// 没有显示换房的窗口
			holder.rightArea.setVisibility(View.GONE);
			holder.replaceText.setClickable(false);
		}
		// A new listener replaces the old one on every bind. A click for which
		// ToastUtils.isFastClick(500L) returns true is dropped, and nothing is called unless both
		// the listener and changeRoomData are set; changeRoomData is read at click time, not at
		// bind time.
		holder.rightArea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				if (!ToastUtils.isFastClick(500L)) {
					if (null != clickListener && changeRoomData != null) {
						clickListener.onChangeRoomClick(changeRoomData);
					}
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		return convertView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Room item = getItem(position);
		final RoomViewHolder holder;
		if (convertView != null) {
			holder = (RoomViewHolder) convertView.getTag();
		} else {
			convertView = this.inflater.inflate(R.layout.listview_item_room,
					parent, false);
			holder = new RoomViewHolder();
			holder.image = (SimpleDraweeView) convertView
					.findViewById(R.id.listview_item_room_image);
			holder.title = (TextView) convertView
					.findViewById(R.id.listview_item_room_title);
			holder.content = (TextView) convertView
					.findViewById(R.id.listview_item_room_content);
			holder.num = (TextView) convertView
					.findViewById(R.id.listview_item_room_num);
			holder.status = (ImageView) convertView
					.findViewById(R.id.listview_item_room_status);
			holder.teacher = (TextView) convertView
					.findViewById(R.id.listview_item_room_teacher);
			holder.teacherIntro = (TextView) convertView
					.findViewById(R.id.listview_item_room_teacher_intro);
			holder.arrow = (ImageView) convertView
					.findViewById(R.id.listview_item_room_item_arrow);
			holder.expand = (View) convertView
					.findViewById(R.id.listview_item_room_expand);
			holder.space = (View) convertView
					.findViewById(R.id.listview_item_room_space);
			convertView.setTag(holder);
		}

		holder.title.setText(StringUtils.null2Empty(item.getRoom_name()));
		ImageLoader2.displayUrlResized(holder.image,
				item.getRoom_icon(), DensityUtils.dp2px(context, 160.0F),
				DensityUtils.dp2px(context, 104.0F));
		holder.num.setText(String.valueOf(item.getOnline_num()));
		holder.content.setText(StringUtils.null2Empty(item.getRoom_desc()));
		holder.teacher.setText("主讲: " + item.getMainTeachers());
		holder.teacherIntro.setText(item.getMainTeachersIntroLine());

		// The saved state is reapplied on every bind because the row may be recycled from another
		// position. The collapsed form shows the one-line intro with one visible line, and the
		// expanded form shows the full intro with up to 100 lines plus the space view.
		if (expandedStates.get(position)) {
			// 展开了
			holder.expand.findViewById(R.id.listview_item_room_space)
					.setVisibility(View.VISIBLE);
			((TextView) holder.expand
					.findViewById(R.id.listview_item_room_teacher_intro))
					.setMaxLines(100);
			((TextView) holder.expand
					.findViewById(R.id.listview_item_room_teacher_intro))
					.setText(item.getMainTeachersIntro());
			((ImageView) holder.expand
					.findViewById(R.id.listview_item_room_item_arrow))
					.setImageResource(R.drawable.room_home_collapse_new);
		} else {
			// 收起了
			holder.expand.findViewById(R.id.listview_item_room_space)
					.setVisibility(View.GONE);
			((TextView) holder.expand
					.findViewById(R.id.listview_item_room_teacher_intro))
					.setMaxLines(1);
			((TextView) holder.expand
					.findViewById(R.id.listview_item_room_teacher_intro))
					.setText(item.getMainTeachersIntroLine());
			((ImageView) holder.expand
					.findViewById(R.id.listview_item_room_item_arrow))
					.setImageResource(R.drawable.room_home_expend_new);
		}

		// The click reads the current state from the space view's visibility rather than from
		// expandedStates, then flips it, records the new state for this position and updates the
		// views in place without notifying the adapter. Views are looked up inside the clicked
		// expand view, so space, intro and arrow must be its descendants.
		holder.expand.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				if (v.findViewById(R.id.listview_item_room_space)
						.getVisibility() == View.VISIBLE) {
					// 收回
					expandedStates.put(position, false);
					v.findViewById(R.id.listview_item_room_space)
							.setVisibility(View.GONE);
					((TextView) v
							.findViewById(R.id.listview_item_room_teacher_intro))
							.setMaxLines(1);
					((TextView) v
							.findViewById(R.id.listview_item_room_teacher_intro))
							.setText(item.getMainTeachersIntroLine());
					((ImageView) v
							.findViewById(R.id.listview_item_room_item_arrow))
							.setImageResource(R.drawable.room_home_expend_new);
				} else {
					// 展开
					expandedStates.put(position, true);
					v.findViewById(R.id.listview_item_room_space)
							.setVisibility(View.VISIBLE);
					((TextView) v
							.findViewById(R.id.listview_item_room_teacher_intro))
							.setMaxLines(100);
					((TextView) v
							.findViewById(R.id.listview_item_room_teacher_intro))
							.setText(item.getMainTeachersIntro());
					((ImageView) v
							.findViewById(R.id.listview_item_room_item_arrow))
							.setImageResource(R.drawable.room_home_collapse_new);
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		// Only the exact status "1" shows the live icon; any other value, including null, shows
		// the closed icon.
		if ("1".equals(item.getStatus())) {
			holder.status.setImageResource(R.drawable.ic_room_living);
		} else {
			holder.status.setImageResource(R.drawable.ic_room_close);
		}
		return convertView;
	}

	/**
	 * Headers are cleared separately from items: clear() leaves the headers in place, and this
	 * method leaves the items in place.
	 */
	public void clearHeaders() {
		if (null != headerStarts) {
			headerStarts.clear();
		}
		if (null != headerTitles) {
			headerTitles.clear();
		}
	}

	/**
	 * Resets expandedStates together with the items so that old flags do not carry over to the
	 * next list.
	 */
	@Override
	public void clear() {
		mItems.clear();
		expandedStates.clear();
		notifyDataSetChanged();
	}

	/**
	 * Seeds a false flag for each new position before appending. With 4 items present and 3 added,
	 * keys 4, 5 and 6 become false, and existing flags keep their values.
	 */
	@Override
	public boolean addAll(Collection<? extends Room> collection) {
		int startPos = mItems.size();
		int addSize = collection.size();
		for (int i = 0; i < addSize; i++)
			expandedStates.put(startPos + i, false);
		boolean ret = mItems.addAll(collection);
		notifyDataSetChanged();
		return ret;
	}

	static class HeaderViewHolder {
		TextView title;
		TextView replaceText;
		ImageView arrow;
		View rightArea;
	}

	static class RoomViewHolder {
		SimpleDraweeView image;
		TextView title;
		TextView content;
		TextView num;
		ImageView status; // 状态：直播中或下播
		TextView teacher;// 主讲老师
		TextView teacherIntro;
		ImageView arrow;
		View expand;
		View space;
	}

	/**
	 * Notifies the adapter so header views rebind and pick up the new switch and changeable flags.
	 */
	public void setChangeRoomData(ChangeRoomData changeRoomData) {
		this.changeRoomData = changeRoomData;
		notifyDataSetChanged();
	}

	public ChangeRoomData getChangeRoomData() {
		return changeRoomData;
	}

	public interface ChangeRoomListener {
		public void onChangeRoomClick(ChangeRoomData changeRoomData);
	}

	public void setClickListener(ChangeRoomListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * 控制列表项item中主讲老师的简介的显示
	 */
	private void toggleSpaceVisibility(RoomViewHolder holder) {
		// Flips expand between GONE and VISIBLE; any other visibility, such as INVISIBLE, counts
		// as shown and becomes GONE.
		if (holder.expand.getVisibility() == View.GONE) {
			holder.expand.setVisibility(View.VISIBLE);
		} else {
			holder.expand.setVisibility(View.GONE);
		}
	}
}
