/*
 * Binds feedback history rows for a list. Each row shows a title built from the question type and
 * text, then either the reply or a not-yet-replied tip, and an optional image loaded through
 * Universal Image Loader. Rows are recycled through a ViewHolder stored in the row's tag. Taps on
 * the image are passed on by position to an optional listener.
 */
package com.raltarel.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltarel.customer.adapter.SelectableArrayAdapter;
import com.raltarel.mine.vo.FeedbackVo;
import com.dormelia.jindashi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FeedbackAdapter extends SelectableArrayAdapter<FeedbackVo>  {
    private Context context2;
    private OnItemClickListener itemClickListener;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    public FeedbackAdapter(Context context) {
        super(context);
        this.context2 = context;
        imageLoader = ImageLoader.getInstance();
        // Images are cached in memory but not on disk, and EXIF orientation is applied when they
        // are decoded.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false)
                .considerExifParams(true).build();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View rowView = convertView;
        // A new row is inflated only when no recycled view is passed in; otherwise its holder is
        // read back from the tag.
        if (rowView == null) {
            holder = new ViewHolder();
            rowView = LayoutInflater.from(context2).inflate(R.layout.feedback_history_list_item, parent, false);
            holder.titleView = (TextView) rowView.findViewById(R.id.question_title_iv);
            holder.answerView = (TextView) rowView.findViewById(R.id.question_answer_iv);
            holder.imageView = (ImageView) rowView.findViewById(R.id.question_image_iv);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        FeedbackVo data = getItem(position);
        String con_type = data.getCon_type();
        // A non-empty type is wrapped in 【】 and put in front of the text, so type "A" with text
        // "B" gives "【A】B"; an empty type adds nothing.
        if (!TextUtils.isEmpty(con_type)) {
            con_type = "【" + con_type + "】";
        } else {
            con_type = "";
        }
        holder.titleView.setText(con_type + data.getAsk_content());

        // Any status other than the string "0", including null, shows the reply text in the
        // answered colour.
        if (!"0".equals(data.getStatus())) {
            holder.answerView.setText(data.getReplay_content());
            holder.answerView.setTextColor(context.getResources().getColor(R.color.color_2e7599));
        } else {
            holder.answerView.setText(R.string.not_replay_tip_zh);
            holder.answerView.setTextColor(context.getResources().getColor(R.color.room_text_color));
        }

        if (TextUtils.isEmpty(data.getImage())) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            // The image view's tag holds the URL last bound to it. The drawable is cleared only
            // when that URL changes, so a recycled row does not show another row's picture while
            // loading, and rebinding the same URL keeps the picture already shown.
            String tag = (String) holder.imageView.getTag();
            String url = data.getImage();
            if (!TextUtils.equals(tag, url)) {
                holder.imageView.setImageDrawable(null);
            }
            holder.imageView.setTag(url);
            imageLoader.displayImage(url, holder.imageView, displayOptions);
        }
        // The listener is replaced on every bind so the captured position matches the row now
        // shown; it is attached even when the image is hidden.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener != null){
                    itemClickListener.onClick(position);
                }
            }
        });
        return rowView;
    }

    class ViewHolder {
        TextView titleView;
        TextView answerView;
        ImageView imageView;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener{
        void onClick(int position);
    }
}
