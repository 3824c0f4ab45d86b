/*
 * Lists rooms a user can switch to, each combining a text room and a video room, with at most one
 * row highlighted. Selection lives in selectedMap, keyed by list index. The constructor and
 * setRooms flag index 0, and selectRoom moves the flag. getView draws the flagged row highlighted
 * and records its index in selectedPosition, which getSelectedTextRoom then uses to return that
 * room's text room.
 */
package com.raltarel.room.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alrevel.common.utils.DensityUtils;
import com.raltarel.room.model.ReplaceRoomData;
import com.dormelia.jindashi.R;
import com.talranix.utils.image.ImageLoader2;

import java.util.HashMap;
import java.util.List;

public class ReplaceRoomAdapter extends BaseAdapter {
    /**
     * Holds a flag per list index; getView unboxes the entry for each drawn position.
     */
    private HashMap<Integer, Boolean> selectedMap = new HashMap<>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Updated in getView when the flagged row is drawn, and reset to the first room by setRooms. It
     * tracks a new selection only after that row has been rebound.
     */
    private int selectedPosition;

    private List<ReplaceRoomData.SpecRoomBean> specRooms;

    public ReplaceRoomAdapter(Context context, List<ReplaceRoomData.SpecRoomBean> specRooms) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.specRooms = specRooms;
        // An empty list leaves the map empty and no row selected.
        int count = specRooms.size();
        for (int i = 0; i < count; i++) {
            if (i != 0) {
                selectedMap.put(i, false);
            } else {
                selectedMap.put(i, true);
            }
        }
    }

    @Override
    public int getCount() {
        return specRooms.size();
    }

    @Override
    public Object getItem(int pos) {
        // Always null; room data is reached through getSelectedTextRoom instead.
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReplaceRoomViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ReplaceRoomViewHolder();
            convertView = inflater.inflate(R.layout.list_item_replace_room_item, parent, false);
            viewHolder.root = (RelativeLayout) convertView.findViewById(R.id.rlContentParent);
            viewHolder.selectedIcon = (ImageView) convertView.findViewById(R.id.imgSelected);
            viewHolder.roomImage = (SimpleDraweeView) convertView.findViewById(R.id.imgRoom);
            viewHolder.roomName = (TextView) convertView.findViewById(R.id.tvRoomName);
            viewHolder.videoName = (TextView) convertView.findViewById(R.id.tvMyRoomVideoName);
            viewHolder.teacherName = (TextView) convertView.findViewById(R.id.tvRoomTeacherName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ReplaceRoomViewHolder) convertView.getTag();
        }

        // Background and selection icon are set in both branches because a recycled row may carry
        // the previous row's state.
        if (selectedMap.get(position)) {
            selectedPosition = position;
            viewHolder.root.setBackgroundResource(R.drawable.bg_list_item_replace_room_selected);
            viewHolder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.root.setBackgroundResource(R.drawable.bg_list_item_replace_room_default);
            viewHolder.selectedIcon.setVisibility(View.GONE);
        }
        ReplaceRoomData.SpecRoomBean room = specRooms.get(position);
        ReplaceRoomData.SpecRoomBean.TextRoomBean textRoom = room.getText_room();
        ReplaceRoomData.SpecRoomBean.VideoRoomBean videoRoom = room.getVideo_room();
        // Name and icon both come from the text room. Both are cleared when that room is absent or
        // has an empty name, so a recycled row shows no stale image.
        if (textRoom != null && !TextUtils.isEmpty(textRoom.getRoom_name())) {
            viewHolder.roomName.setText(textRoom.getRoom_name());
            ImageLoader2.displayUrlResized(viewHolder.roomImage, room.getText_room().getRoom_mobile_icon(), DensityUtils.dp2px(context, 70.0F), DensityUtils.dp2px(context, 52.0F));
        } else {
            viewHolder.roomName.setText("");
            ImageLoader2.displayUrlResized(viewHolder.roomImage, "", DensityUtils.dp2px(context, 70.0F), DensityUtils.dp2px(context, 52.0F));
        }
        // The label and closing bracket are always written; only the name between them depends on
        // the video room.
        if (videoRoom != null && !TextUtils.isEmpty(videoRoom.getRoom_name())) {
            viewHolder.videoName.setText(" 视频：" + room.getVideo_room().getRoom_name() + "）");
        } else {
            viewHolder.videoName.setText(" 视频：）");
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("主讲：");
        // Up to five names are joined, each followed by "，", and the trailing one is removed.
        // Teachers A, B and C give "主讲：A，B，C", and with seven teachers only the first five appear.
        // With no teachers the text is just "主讲：".
        if (textRoom != null && textRoom.getRoom_teacher() != null) {
            List<ReplaceRoomData.SpecRoomBean.TextRoomBean.RoomTeacherBean> roomTeachers = textRoom.getRoom_teacher();
            if (roomTeachers != null) {
                int teacherCount = roomTeachers.size();
                for (int i = 0; i < teacherCount; i++) {
                    if (i < 5) {
                        stringBuilder.append(roomTeachers.get(i).getName() + "，");
                    }
                }
                if (teacherCount > 0) {
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                }
            }
        }
        viewHolder.teacherName.setText(stringBuilder.toString());
        return convertView;
    }

    /**
     * Positions below 2 are ignored. Otherwise entry position - 2 is selected, so position 5
     * selects index 3. Flags are written for every room index.
     */
    public void selectRoom(int position) {
        if (position < 2) {
            return;
        }
        selectedMap.clear();
        for (int i = 0; i < specRooms.size(); i++) {
            if (position - 2 != i) {
                selectedMap.put(i, false);
            } else {
                selectedMap.put(i, true);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The old list is cleared before the field switches to the new one, and index 0 is flagged
     * again for the new rooms.
     */
    public void setRooms(List<ReplaceRoomData.SpecRoomBean> specRooms) {
        this.specRooms.clear();
        this.specRooms = specRooms;
        selectedPosition = 0;
        int count = specRooms.size();
        for (int i = 0; i < count; i++) {
            if (i != 0) {
                selectedMap.put(i, false);
            } else {
                selectedMap.put(i, true);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Reads the room at selectedPosition. With an empty list there is no index 0, so List.get
     * throws IndexOutOfBoundsException.
     */
    public ReplaceRoomData.SpecRoomBean.TextRoomBean getSelectedTextRoom() {
        return specRooms.get(selectedPosition).getText_room();
    }

    class ReplaceRoomViewHolder {
        RelativeLayout root;
        ImageView selectedIcon;
        SimpleDraweeView roomImage;
        TextView roomName;
        TextView videoName;
        TextView teacherName;
    }
}
