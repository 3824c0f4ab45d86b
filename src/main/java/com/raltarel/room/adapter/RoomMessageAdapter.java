/*
 * Renders chat room messages as list rows: the sender's avatar and name, a text or image body
 * chosen by category, a time, an optional date header and an optional quoted reply. getView
 * inflates and caches one row layout. It then calls bindTextMessage for category "1", which turns
 * links into clickable spans, or bindImageMessage for category "2", which loads the picture and
 * resizes its view once the bitmap arrives. currentUid must be set before the list asks for view
 * types, because getItemViewType compares it with each message's uid. Avatar, image and link taps
 * all go to one OnMessageClickListener.
 */
package com.raltarel.room.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltarel.customer.adapter.SelectableArrayAdapter;
import com.raltarel.customer.view.LinkClickSpan;
import com.raltarel.customer.view.LinkMovementClickMethod;
import com.raltarel.room.model.RoomMessage;
import com.raltarel.room.util.TimeUtils2;
import com.dormelia.jindashi.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.util.regex.Matcher;

import mobi.brisatia.mobile.utils.TimeUtils;

public class RoomMessageAdapter extends SelectableArrayAdapter<RoomMessage> {
    /**
     * Row type codes from getItemViewType; the list widget needs them to stay below the count of 2
     * given by getViewTypeCount.
     */
    private final static int TYPE_SELF = 1;
    private final static int TYPE_OTHER = 0;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Both option sets round corners with radius 10 and show a placeholder while loading, for an
     * empty URI and on failure; the image options also honour EXIF orientation.
     */
    private DisplayImageOptions avatarOptions;
    private DisplayImageOptions imageOptions;
    private OnMessageClickListener listener;
    private String currentUid;

    public RoomMessageAdapter(Context context) {
        super(context);
        avatarOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true).cacheInMemory(true)
                .showImageOnLoading(R.drawable.user_header_default)
                .showImageForEmptyUri(R.drawable.user_header_default)
                .showImageOnFail(R.drawable.user_header_default)
                .displayer(new RoundedBitmapDisplayer(10))
                .build();

        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.pictures_no)
                .showImageForEmptyUri(R.drawable.pictures_no)
                .showImageOnFail(R.drawable.pictures_no)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(10))
                .build();
    }

    public String getCurrentUid() {
        return currentUid;
    }

    public void setCurrentUid(String currentUid) {
        this.currentUid = currentUid;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A message whose uid equals currentUid is typed as self and every other message as other.
        // A null currentUid throws here.
        if( currentUid.equals(mItems.get(position ).getUid() ) ){
            return TYPE_SELF;
        }
        return TYPE_OTHER;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RoomMessage item = getItem(position);
        ViewHolder holder;
        // A recycled row keeps its ViewHolder in the tag. Every field below is reset on each bind
        // because the row may have shown another message.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_room_live, parent, false);
            holder.root = convertView.findViewById(R.id.listview_item_room_live_layout);
            holder.avatar = (ImageView) convertView.findViewById(R.id.listview_item_room_live_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.listview_item_room_live_name);
            holder.text = (TextView) convertView.findViewById(R.id.listview_item_room_live_text);
            holder.textLayout = convertView.findViewById(R.id.listview_item_room_live_text_layout);
            holder.imageLayout = convertView.findViewById(R.id.listview_item_room_live_image_layout);
            holder.imageLoading = (ProgressBar) convertView.findViewById(R.id.listview_item_room_live_image_loading);
            holder.image = (ImageView) convertView.findViewById(R.id.listview_item_room_live_image);
            holder.time = (TextView) convertView.findViewById(R.id.listview_item_room_live_time);
            holder.date = (TextView) convertView.findViewById(R.id.listview_item_room_live_date);
            holder.dateLayout = convertView.findViewById(R.id.listview_item_room_live_date_layout);
            holder.line = (View) convertView.findViewById(R.id.listview_item_room_live_line);
            holder.replyText = (TextView) convertView.findViewById(R.id.listview_item_room_live_reply_text);
            holder.replyFrom = (TextView) convertView.findViewById(R.id.listview_item_room_live_reply_from);
            convertView.setTag(holder);
        }

        // A fixed suffix is appended to the avatar URL before loading, and a fixed label is
        // appended to every nickname. Each message needs a non-null user.
        imageLoader.displayImage(item.getUser().getHead_portrait() + "@85h_85w_0e", holder.avatar, avatarOptions);
        holder.name.setText(item.getUser().getNickname() + "(老师)");

        if ("1".equals(item.getCategory())) {
            //text
            bindTextMessage(item, holder);
        } else if ("2".equals(item.getCategory())) {
            //Image
            bindImageMessage(item, holder);
        }

        //date time
        holder.date.setText("以下是" + TimeUtils2.formatDate(item.getCreate_time()) + "的解盘信息");
        // The first row shows the date header when its message is from a different day than now;
        // later rows show it when the day differs from the row above. Example: rows from Monday,
        // Monday and Tuesday, viewed on a Wednesday, show the header on row 0 and row 2 only.
        if (position == 0 && TimeUtils2.isDifferentDay(item.getCreate_time(), TimeUtils.getCurrentTime())) {
            holder.dateLayout.setVisibility(View.VISIBLE);
        } else if (position > 0 && TimeUtils2.isDifferentDay(item.getCreate_time(), getItem(position - 1).getCreate_time())) {
            holder.dateLayout.setVisibility(View.VISIBLE);
        } else {
            holder.dateLayout.setVisibility(View.GONE);
        }
        holder.time.setText(TimeUtils2.formatHourMinute(item.getCreate_time()));


        //set reply message
        if (item.getReply_msg() != null) {
            // Shown only when a quoted message exists, filled with its text and with its sender
            // plus a formatted time.
            holder.line.setVisibility(View.VISIBLE);
            holder.replyText.setVisibility(View.VISIBLE);
            holder.replyFrom.setVisibility(View.VISIBLE);

            holder.replyText.setText(item.getReply_msg().getMessageSpannable());
            holder.replyFrom.setText(item.getReply_msg().getUser().getNickname() + " " + TimeUtils2.formatSmartTime(item.getReply_msg().getCreate_time()));
        } else {
            // Hidden together so a recycled row does not keep an earlier message's quote.
            holder.line.setVisibility(View.GONE);
            holder.replyText.setVisibility(View.GONE);
            holder.replyFrom.setVisibility(View.GONE);
        }

        // click listeners
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onAvatarClick(position, v);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });


        // Listeners are set again on each bind so they report this call's position rather than an
        // old one. The image listener is attached even for text rows, whose image view is hidden.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onImageClick(position, v);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        return convertView;
    }


    /**
     * Shows the text views and hides the image views. Then every web URL in the message is wrapped
     * in a LinkClickSpan, and taps on it go to onLinkClick. Highlight colour 0 keeps a tapped link
     * from being shaded. setFocusable(false) reverses the focusable state that setting a movement
     * method turns on.
     */
    private void bindTextMessage(RoomMessage item, ViewHolder holder) {
        holder.textLayout.setVisibility(View.VISIBLE);
        holder.text.setVisibility(View.VISIBLE);
        holder.imageLayout.setVisibility(View.GONE);
        holder.image.setVisibility(View.GONE);
        holder.imageLoading.setVisibility(View.GONE);

        holder.text.setTextColor(Color.BLACK);
        holder.text.setMovementMethod(LinkMovementClickMethod.getInstance());// 设置可点击文本监听
        holder.text.setHighlightColor(0);// 设置选中状态的背景颜色 透明
        holder.text.setFocusable(false);

        SpannableString clickableHtmlBuilder = SpannableString.valueOf(item.getMessageSpannable());

        Matcher matcher = Patterns.WEB_URL.matcher(clickableHtmlBuilder);
        while (matcher.find()) {
            final String url = matcher.group();
            int matchStart = matcher.start();
            int matchEnd = matcher.end();
            LinkClickSpan span = new LinkClickSpan(url);
            clickableHtmlBuilder.setSpan(span, matchEnd - url.length(), matchEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setOnLinkClickListener(new LinkClickSpan.OnLinkClickListener() {
                @Override
                public void onClick(View view, String url) {
                    if (listener != null) {
                        listener.onLinkClick(view, url);
                    }
                }
            });
        }
        holder.text.setText(clickableHtmlBuilder);
    }

    /**
     * Hides the text views and shows the image views, then builds a loadable URI from the message.
     * The load starts at a square default size. When the bitmap arrives, the progress bar is
     * hidden and the view is resized to the bitmap's scaled dimensions.
     */
    private void bindImageMessage(RoomMessage item, final ViewHolder holder) {
        holder.textLayout.setVisibility(View.GONE);
        holder.text.setVisibility(View.GONE);
        holder.imageLayout.setVisibility(View.VISIBLE);
        holder.image.setVisibility(View.VISIBLE);
        String imageUri = null;
        if (item.getMessage().startsWith("http")) {
            imageUri = item.getMessage();
        } else if (!item.getMessage().contains("file://")) {
            imageUri = "file://" + item.getMessage();
        } else {
            imageUri = item.getMessage();
        }
        // Reset to the default square first, because a recycled row still has the size set for its
        // previous image.
        FrameLayout.LayoutParams params = createDefaultImageParams();
        holder.image.setLayoutParams(params);
        imageLoader.displayImage(imageUri, holder.image, imageOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String uri, View view) {
                holder.imageLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String uri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                holder.imageLoading.setVisibility(View.GONE);
                FrameLayout.LayoutParams params = createScaledImageParams(bitmap.getWidth(), bitmap.getHeight());
                holder.image.setLayoutParams(params);
            }

            @Override
            public void onLoadingCancelled(String uri, View view) {
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String s, View view, int i, int i1) {
            }
        });
        holder.image.setTag(imageUri);
    }


    /**
     * Both sides are 120 dp converted to pixels with the screen density, so density 2.0 gives 240
     * by 240. The MATCH_PARENT values passed in are overwritten at once.
     */
    private FrameLayout.LayoutParams createDefaultImageParams() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.width = (int) (metrics.density * 120.0f);
        params.height = (int) (metrics.density * 120.0f);
        return params;
    }

    /**
     * Fits the bitmap into a square box of 120 dp and keeps its aspect ratio. If either side
     * exceeds the box, the longer side takes the box size and the other side is scaled in
     * proportion and truncated to int; smaller bitmaps keep their own size. At density 2.0 (box
     * 240), 480 by 320 gives 240 by 160, 200 by 600 gives 80 by 240, and 100 by 200 is unchanged.
     */
    private FrameLayout.LayoutParams createScaledImageParams(int width, int height) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        float scale = metrics.density * 120.0f;


        if (width > scale || height > scale) {
            if (width > height) {
                params.width = (int) scale;
                params.height = (int) ((float) (height) * scale / (float) (width));
            } else {
                params.width = (int) ((float) (width) * scale / (float) (height));
                params.height = (int) scale;
            }
        } else {
            params.width = width;
            params.height = height;
        }
        return params;
    }

    /**
     * Replaces any earlier listener; with null, avatar, image and link taps do nothing.
     */
    public void setListener(OnMessageClickListener listener) {
        this.listener = listener;
    }

    /**
     * Avatar and image taps report the adapter position; link taps report the matched URL text.
     */
    public interface OnMessageClickListener {
        void onAvatarClick(int postion, View v);

        void onImageClick(int postion, View v);

        void onLinkClick(View v, String url);
    }

    /**
     * Row subviews cached in the row's tag, so rebinding skips findViewById.
     */
    static class ViewHolder {
        View root;
        ImageView avatar;
        TextView name;
        TextView text;
        View textLayout;
        View imageLayout;
        ImageView image;
        ProgressBar imageLoading;
        TextView time;
        TextView date;
        View dateLayout;
        View line;
        TextView replyText;
        TextView replyFrom;
    }

}
