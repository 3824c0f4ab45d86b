/*
 * Shows teachers in a RecyclerView with one highlighted at a time, tracked as a map from list
 * index to a selected flag. The constructor marks every index false and index 0 true.
 * onBindViewHolder reads the flag for its position, and a click calls selectPosition, which
 * rewrites the whole map and rebinds every row. Avatar URLs get a pixel size suffix derived from
 * 45dp.
 */
package com.raltarel.room.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.raltarel.home.model.RoomTeacher;
import com.dormelia.jindashi.R;
import com.talranix.utils.image.ImageLoader2;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.HashMap;
import java.util.List;
import com.talranix.utils.ToastUtils;

public class PropTeacherAdapter extends RecyclerView.Adapter<PropTeacherAdapter.TeacherViewHolder> {

    private List<RoomTeacher> teachers;
    /**
     * Each bound position must have an entry, because onBindViewHolder unboxes the flag directly.
     */
    private HashMap<Integer, Boolean> selectedMap = new HashMap<>();
    private Context context;
    private int selectedPosition = 0;
    public static final String TAG = "PropTeacherAdapter";

    public PropTeacherAdapter(Context context, List<RoomTeacher> teachers) {
        this.context = context;
        this.teachers = teachers;
        for (int i = 0; i < teachers.size(); i++) {
            selectedMap.put(i, false);
        }
        // Index 0 is marked even when the list is empty, leaving one entry with no matching row.
        selectedMap.put(selectedPosition, true);
    }

    @Override
    public PropTeacherAdapter.TeacherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d(TAG, "onCreateViewHolder");
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_prop_teacher, parent, false);
        return new TeacherViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PropTeacherAdapter.TeacherViewHolder holder, final int position) {
        Log.d(TAG, "onBindViewHolder的位置： " + position);
        RoomTeacher teacher = teachers.get(position);
        String url = buildAvatarUrl(teacher.getHead_portrait());
        ImageLoader2.displayUrl(holder.image, url);
        holder.name.setText(teacher.getUser_nicename());
        if (selectedMap.get(position)) {
            holder.root.setBackgroundResource(R.drawable.bg_room_reward_selected);
            Log.d(TAG, "当前选中的位置： " + position);
        } else {
            holder.root.setBackgroundResource(0);
        }
        // Asks the row's parents not to intercept the current touch stream.
        holder.root.requestDisallowInterceptTouchEvent(true);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                selectPosition(position);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void selectPosition(int position) {
        // Clearing and refilling covers every index, so only the clicked row stays flagged.
        selectedMap.clear();
        for (int i = 0; i < teachers.size(); i++) {
            if (position == i) {
                selectedMap.put(i, true);
            } else {
                selectedMap.put(i, false);
            }
        }
        selectedPosition = position;
        Log.d(TAG, "onClick的位置： " + position);
        notifyDataSetChanged();
    }

    /**
     * With no context the raw URL is returned unchanged. Otherwise the pixel size is appended as
     * height and width: if 45dp converts to 135 pixels, "a.jpg" becomes "a.jpg@135h_135w".
     */
    private String buildAvatarUrl(String url) {
        if (context == null) {
            return url;
        }
        int size = ToastUtils.getInstance().dp2px(context, 45.0F);
        return url + "@" + size + "h_" + size + "w";
    }

    @Override
    public int getItemCount() {
        return teachers.size();
    }

    class TeacherViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        SimpleDraweeView image;
        TextView name;

        public TeacherViewHolder(View itemView) {
            super(itemView);
            root = (LinearLayout) itemView.findViewById(R.id.llParent);
            image = (SimpleDraweeView) itemView.findViewById(R.id.sdvTeacher);
            name = (TextView) itemView.findViewById(R.id.tvTeacherName);
        }
    }
}
