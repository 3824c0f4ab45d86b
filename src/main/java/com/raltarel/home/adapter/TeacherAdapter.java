/*
 * Binds teacher rows in a BaseListAdapter: convert casts each item to HZLVo, and bindTeacher fills
 * the avatar and name and wires the "more" view to open the teacher's more URL in WebActivity.
 * updateTeachers replaces the base class's data list and redraws.
 */
package com.raltarel.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alrevel.common.core.adapter.ViewHolder;
import com.alrevel.common.core.adapter.base.BaseListAdapter;
import com.raltarel.home.model.HZLVo;
import com.raltarel.news.web.WebActivity;
import com.dormelia.jindashi.R;
import com.talranix.utils.image.ImageLoader2;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class TeacherAdapter extends BaseListAdapter {

    public TeacherAdapter(Context context, int resId, List dataList) {
        super(context, resId, dataList);
    }

    @Override
    public void convert(ViewHolder holder, int position, Object item) {
        // Every item in the data list must be an HZLVo, or this cast throws ClassCastException.
        bindTeacher(holder, position, (HZLVo) item);
    }

    public void bindTeacher(ViewHolder viewHolder, int position, final HZLVo teacher) {
        SimpleDraweeView iv = (SimpleDraweeView) viewHolder.getView(R.id.teacher_iv);
        ImageLoader2.displayUrl(iv, teacher.getHeaderUrl());
        viewHolder.setText(R.id.teacher_name, teacher.getName());
        viewHolder.getView(R.id.more_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instrumentation enter and exit calls wrap the click so it is recorded as one
                // action; keep them paired.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                openWeb("", teacher.getMoreUrl());
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        teacher.getArticleList().isEmpty();
    }

    /**
     * Opens WebActivity with an empty title, and turns on the title bar, controls and sharing
     * through its extras.
     */
    private void openWeb(String title, String link) {
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("title_name", title);
        intent.putExtra("page_url", link);
        intent.putExtra("has_title", true);
        intent.putExtra("show_controller", true);
        intent.putExtra("is_share", true);
        mContext.startActivity(intent);
    }

    public void updateTeachers(List<HZLVo> teachers) {
        mDataList = teachers;
        notifyDataSetChanged();
    }

}
