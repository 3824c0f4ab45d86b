/*
 * Renders a room's chat stream, turning each RoomMessage into one of five row kinds: a guide
 * notice, a reward line, a gift line, or a chat bubble laid out as sent or received depending on
 * whether its user matches currentUid. getItemViewType picks the kind, and getView inflates the
 * matching layout and binds it; bubbles are filled by bindText or bindImage according to message
 * category, and a quoted reply by bindReplyText or bindReplyImage. Pictures start in a fixed 120dp
 * box and are resized once the bitmap loads. Taps are forwarded to an optional ActionListener, and
 * the time header height measured on row 0 is shared with getHeaderHeight.
 */
package com.raltarel.room.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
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

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.alrevel.common.utils.DensityUtils;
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

/** 房间 - 消息适配器 */
public class RoomMessageAdapter2 extends SelectableArrayAdapter<RoomMessage> {

    /**
     * Row kind codes. TYPE_WARN, TYPE_REWARD and TYPE_GIFT are also compared directly with
     * RoomMessage.getType(), while TYPE_SEND and TYPE_REPLY are chosen by comparing the sender's
     * uid with currentUid.
     */
    private static final int TYPE_SEND = -1; // 发送
    private static final int TYPE_REPLY = 0; // 回复
    private static final int TYPE_WARN = 1; // 提醒
    private static final int TYPE_REWARD = 2; // 打赏block
    private static final int TYPE_GIFT=3; //送礼
    /**
     * Shared loader instance used for both avatars and chat pictures.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Both option sets are built once in the constructor. Each caches in memory and on disk and
     * rounds corners with radius 10. Avatars fall back to the default header drawable, pictures to
     * the no-picture drawable.
     */
    private DisplayImageOptions avatarOptions, pictureOptions;
    /**
     * Uid of the viewing user. While it is null, every chat message binds as TYPE_REPLY.
     */
    private String currentUid;
    /**
     * Filled lazily while row 0 is bound and read by getHeaderHeight; 0 means it has not been
     * measured yet.
     */
    private int timeHeaderHeight;// 时间头部高度
    /**
     * Read only for TYPE_REPLY rows; sent rows always hide the reply button.
     */
    private boolean showReply;// 是否显示回复按钮

    /**
     * May be null. Every callback site checks it before calling, so taps are silently dropped when
     * no listener is set.
     */
    private ActionListener actionListener; // 行为监听器

    public RoomMessageAdapter2(Context context) {
        super(context);

        avatarOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                .showImageOnLoading(R.drawable.user_header_default)
                .showImageForEmptyUri(R.drawable.user_header_default)
                .showImageOnFail(R.drawable.user_header_default)
                .displayer(new RoundedBitmapDisplayer(10))
                .build();

        pictureOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.pictures_no)
                .showImageForEmptyUri(R.drawable.pictures_no).showImageOnFail(R.drawable.pictures_no)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(10))
                .build();
    }

    public String getCurrentUid() {
        return currentUid;
    }

    /**
     * Does not refresh rows by itself. Views already shown keep their layout until they are bound
     * again.
     */
    public void setCurrentUid(String uid) {
        this.currentUid = uid;
    }

    @Override
    public int getViewTypeCount() {
        // One slot per kind code, from TYPE_SEND (-1) through TYPE_GIFT (3).
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // Message-type checks come first, so a warn, reward or gift message from the current user
        // still gets its own layout. Only the remaining messages are split by uid, and getUser()
        // is dereferenced only in that last branch.
        if (TYPE_WARN == mItems.get(position).getType()) {
            return TYPE_WARN;
        }else if(TYPE_REWARD == mItems.get(position).getType()){
            return TYPE_REWARD;
        } else if (TYPE_GIFT == mItems.get(position).getType()){
            return TYPE_GIFT;
        }else if (currentUid != null && currentUid.equals(mItems.get(position).getUser().getUid())) {
            return TYPE_SEND;
        } else {
            return TYPE_REPLY;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        final RoomMessage roomMessage = getItem(position);
        // A recycled view keeps the holder set when it was created. ListView passes back views of
        // the same item type, so the layout already fits this row's kind.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            // The kind is recomputed for each comparison; each kind inflates its own layout, and
            // the holder is attached as the tag so later binds can reuse it.
            if (getItemViewType(position) == TYPE_REPLY) {
                convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_room_chat_reply, parent, false);
            } else if (getItemViewType(position) == TYPE_SEND) {
                convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_room_chat_send, parent, false);
            }else if (getItemViewType(position) == TYPE_REWARD) {
                convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_room_chat_reward, parent, false);
            }else if (getItemViewType(position) == TYPE_GIFT) {
                convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_room_chat_gift, parent, false);
            } else if (getItemViewType(position) == TYPE_WARN) {
                convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_room_chat_warn, parent, false);
            }
            convertView.setTag(viewHolder);
        }

        // These lookups rerun on every bind, recycled or not. findViewById returns null for an id
        // the inflated layout lacks, so some holder fields are null depending on the row kind.
        viewHolder.avatar = (ImageView) convertView.findViewById(R.id.listview_item_room_chat_avatar);
        viewHolder.name = (TextView) convertView.findViewById(R.id.listview_item_room_chat_name);
        viewHolder.text = (TextView) convertView.findViewById(R.id.listview_item_room_chat_text);
        viewHolder.textLayout = convertView.findViewById(R.id.listview_item_room_chat_text_layout);
        viewHolder.imageLayout = convertView.findViewById(R.id.listview_item_room_chat_image_layout);
        viewHolder.imageLoading = (ProgressBar) convertView.findViewById(R.id.listview_item_room_chat_image_loading);
        viewHolder.image = (ImageView) convertView.findViewById(R.id.listview_item_room_chat_image);
        viewHolder.time = (TextView) convertView.findViewById(R.id.listview_item_room_chat_time);
        viewHolder.line = convertView.findViewById(R.id.listview_item_room_chat_line);
        viewHolder.replyButton = (TextView) convertView.findViewById(R.id.listview_item_room_chat_reply_bt);
        viewHolder.replyText = (TextView) convertView.findViewById(R.id.listview_item_room_chat_reply_text);
        viewHolder.replyImage = (ImageView) convertView.findViewById(R.id.listview_item_room_chat_reply_image);
        viewHolder.replyImageLoading = (ProgressBar) convertView.findViewById(R.id.listview_item_room_chat_reply_image_loading);
        viewHolder.replyFrom = (TextView) convertView.findViewById(R.id.listview_item_room_chat_reply_from);
        viewHolder.sendLoading = (ProgressBar) convertView.findViewById(R.id.listview_item_room_chat_loading);
        viewHolder.sendFail = (ImageView) convertView.findViewById(R.id.listview_item_room_chat_fail);
        viewHolder.warnTime = (TextView) convertView.findViewById(R.id.listview_item_room_chat_warn_time);
        viewHolder.warnText = (TextView) convertView.findViewById(R.id.listview_item_room_chat_warn_text);
        viewHolder.rewardFrom=(TextView)convertView.findViewById(R.id.listview_item_room_chat_reward_from);
        viewHolder.rewardTo=(TextView)convertView.findViewById(R.id.listview_item_room_chat_reward_to);

        viewHolder.sendName = (TextView) convertView.findViewById(R.id.tvSendName);
        viewHolder.teacherName = (TextView) convertView.findViewById(R.id.tvTeacherName);
        viewHolder.giftCount = (TextView) convertView.findViewById(R.id.tvGiftCount);
        viewHolder.giftName = (TextView) convertView.findViewById(R.id.tvGiftName);
        viewHolder.giftImage = (SimpleDraweeView) convertView.findViewById(R.id.sdvGift);
        // Chat bubble branch. It binds avatar, name and time, then fills the body by category: "1"
        // is text and "2" is an image. Any other category leaves the body views in whatever state
        // the recycled row had.
        if (getItemViewType(position) == TYPE_REPLY || getItemViewType(position) == TYPE_SEND) {
            // A size suffix is appended to the avatar URL before it is loaded with the rounded
            // avatar options.
            imageLoader.displayImage(roomMessage.getUser().getHead_portrait() + "@85h_85w_0e", viewHolder.avatar, avatarOptions);
            viewHolder.name.setText(roomMessage.getUser().getNickname());
            viewHolder.time.setText(TimeUtils2.formatSmartTime(roomMessage.getCreate_time()));
            if ("1".equals(roomMessage.getCategory())) {
                bindText(roomMessage, viewHolder);
            } else if ("2".equals(roomMessage.getCategory())) {
                bindImage(roomMessage, viewHolder);
            }
            // A quoted message shows the separator line, its sender and time, and its body by its
            // own category. With no quote, every reply view is hidden so a recycled row does not
            // keep an earlier quote.
            if (roomMessage.getReply_msg() != null) {
                viewHolder.line.setVisibility(View.VISIBLE);
                viewHolder.replyText.setVisibility(View.VISIBLE);
                viewHolder.replyFrom.setVisibility(View.VISIBLE);

                viewHolder.replyFrom.setText(roomMessage.getReply_msg().getUser().getNickname() + " " + TimeUtils2.formatSmartTime(roomMessage.getReply_msg().getCreate_time()));

                if ("1".equals(roomMessage.getReply_msg().getCategory())) {
                    bindReplyText(roomMessage, viewHolder);
                } else if ("2".equals(roomMessage.getReply_msg().getCategory())) {
                    bindReplyImage(roomMessage, viewHolder);
                }
            } else {
                viewHolder.line.setVisibility(View.GONE);
                viewHolder.replyText.setVisibility(View.GONE);
                viewHolder.replyImage.setVisibility(View.GONE);
                viewHolder.replyImageLoading.setVisibility(View.GONE);
                viewHolder.replyFrom.setVisibility(View.GONE);
            }
            // Only received rows can offer the reply button, and only when showReply is set.
            if (getItemViewType(position) == TYPE_REPLY) {
                viewHolder.replyButton.setVisibility(showReply ? View.VISIBLE : View.GONE);
            } else {
                viewHolder.replyButton.setVisibility(View.GONE);
            }

            // Row 0 always shows its time. Later rows show it only when TimeUtils2 says this
            // message and the previous one are more than five minutes apart, so a burst of
            // messages shares a single time header.
            if (position == 0) {
                viewHolder.time.setVisibility(View.VISIBLE);

                // Measured once, as height plus top and bottom margins; for example 40 + 8 + 8
                // gives 56 px. The cast requires the time view to sit inside a LinearLayout.
                if (timeHeaderHeight == 0) {
                    LinearLayout.LayoutParams marginLayoutParams = (LinearLayout.LayoutParams) viewHolder.time.getLayoutParams();
                    timeHeaderHeight = viewHolder.time.getHeight() + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
                }
            } else if (position > 0 && TimeUtils2.isOverFiveMinutesApart(roomMessage.getCreate_time(), getItem(position - 1).getCreate_time())) {
                viewHolder.time.setVisibility(View.VISIBLE);
            } else {
                viewHolder.time.setVisibility(View.GONE);
            }

            // -1: 发送失败, 0: 发送中
            if (-1 == roomMessage.getSendStatus()) {
                viewHolder.sendFail.setVisibility(View.VISIBLE);
                viewHolder.sendLoading.setVisibility(View.INVISIBLE);
            } else if (roomMessage.getSendStatus() == 0) {
                viewHolder.sendFail.setVisibility(View.INVISIBLE);
                viewHolder.sendLoading.setVisibility(View.VISIBLE);
            } else {
                viewHolder.sendFail.setVisibility(View.INVISIBLE);
                viewHolder.sendLoading.setVisibility(View.INVISIBLE);
            }

            // The listeners are replaced on every bind, so each one captures this row's final
            // position and a recycled view never reports a stale position.
            viewHolder.replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (actionListener != null) {
                        actionListener.onReplyClick(position, v);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // The quoted image and the message's own image both report onImageClick with the same
            // position; only the view argument tells them apart.
            viewHolder.replyImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (actionListener != null) {
                        actionListener.onImageClick(position, v);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            viewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (actionListener != null) {
                        actionListener.onImageClick(position, v);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // Tapping the failure icon asks the listener to resend the message at this position.
            viewHolder.sendFail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (actionListener != null) {
                        actionListener.onRetryClick(position, v);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }else if(getItemViewType(position)==TYPE_REWARD){
            // The reward line reads as the giver followed by "打赏了", then the receiver in its own
            // view.
            viewHolder.rewardFrom.setText(roomMessage.getRewardFrom()+"打赏了");
            viewHolder.rewardTo.setText(roomMessage.getRewardTo());
        }else if(getItemViewType(position)==TYPE_GIFT){
           // The gift line is built from the sender, the teacher with "老师" appended, the count
           // with "个" appended, the gift name, and the gift image loaded by Fresco from its URL
           // string.
           viewHolder.sendName.setText(roomMessage.getUser_name()+"送给");
           viewHolder.teacherName.setText(roomMessage.getTeacher_name()+"老师");
           viewHolder.giftCount.setText(roomMessage.getNum()+"个");
           viewHolder.giftName.setText(roomMessage.getGift_name());
           viewHolder.giftImage.setImageURI(roomMessage.getGift_url());

        } else if (getItemViewType(position) == TYPE_WARN) {
            // The link movement method is what lets the ClickableSpan below receive taps.
            viewHolder.warnTime.setText(TimeUtils2.formatSmartTime(roomMessage.getCreate_time()));
            viewHolder.warnText.setMovementMethod(LinkMovementMethod.getInstance());
            // A fresh SpannableString is built from the string resource on each bind, so spans
            // never pile up on a recycled view.
            final SpannableString spannableString = new SpannableString(getResources().getString(R.string.interact_guide_text));
            ForegroundColorSpan mForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#D69E02"));

            // Overriding updateDrawState without calling super drops the default link colour and
            // underline, which leaves the colour to the ForegroundColorSpan set below.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    NBSActionInstrumentation.onClickEventEnter(widget, this);
                    if (actionListener != null) {
                        actionListener.onGuideClick(position, widget);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, spannableString.length() - 4, spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The colour covers the last four characters, but the tap span above stops one
            // character earlier. For a 20-character string, the tap range is 16 to 19 and the
            // colour range is 16 to 20. The string must have at least four characters, or setSpan
            // throws.
            spannableString.setSpan(mForegroundColorSpan, spannableString.length() - 4, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.warnText.setText(spannableString);
        }


        return convertView;
    }

    /**
     * Switches the bubble to text mode and resets colour, movement method and highlight on every
     * call, because the holder may come from a recycled row. It then wraps each URL that
     * Patterns.WEB_URL finds in its own LinkClickSpan, which reports taps through onLinkClick.
     */
    private void bindText(RoomMessage roomMessage, ViewHolder viewHolder) {
        viewHolder.textLayout.setVisibility(View.VISIBLE);
        viewHolder.text.setVisibility(View.VISIBLE);
        viewHolder.image.setVisibility(View.GONE);
        viewHolder.imageLoading.setVisibility(View.GONE);
        viewHolder.imageLayout.setVisibility(View.GONE);

        viewHolder.text.setTextColor(Color.BLACK);
        // The custom movement method routes taps to the spans, and the transparent highlight stops
        // a tinted block from appearing on press.
        viewHolder.text.setMovementMethod(LinkMovementClickMethod.getInstance());
        viewHolder.text.setHighlightColor(Color.TRANSPARENT);

        CharSequence mText = roomMessage.getMessageSpannable();
        // Wrapping the message's spannable keeps any spans it already carries, and the link spans
        // are added on top of them.
        SpannableString spannableString = SpannableString.valueOf(mText);
        // 获取该要处理文字的消息中所有需要的链接
        Matcher matcher = Patterns.WEB_URL.matcher(spannableString);// 空字符串也可以
        while (matcher.find()) {
            final String found = matcher.group();
            int start = matcher.start();
            int end = matcher.end();

            LinkClickSpan mLinkClickSpan = new LinkClickSpan(found); // 把你的链接传到里面接口
            // end - found.length() equals the match start, so the span covers exactly the matched
            // URL. A text with no match is set unchanged.
            spannableString.setSpan(mLinkClickSpan, end - found.length(), end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mLinkClickSpan.setOnLinkClickListener(new LinkClickSpan.OnLinkClickListener() {
                @Override
                public void onClick(View view, String mUrl) {
                    if (actionListener != null) {
                        actionListener.onLinkClick(view, mUrl);
                    }
                }
            });
        }
        viewHolder.text.setText(spannableString);
    }

    /**
     * Switches the bubble to image mode and loads the picture, giving the spinner a start and end
     * signal through the listener.
     */
    private void bindImage(RoomMessage roomMessage, final ViewHolder viewHolder) {
        viewHolder.textLayout.setVisibility(View.GONE);
        viewHolder.text.setVisibility(View.GONE);
        viewHolder.image.setVisibility(View.VISIBLE);
        viewHolder.imageLayout.setVisibility(View.VISIBLE);

        String path = null;
        if (roomMessage.getMessage().startsWith("http")) {  // 服务器图片链接

            path = roomMessage.getMessage();
        } else if (!roomMessage.getMessage().contains("file://")) {
            path = "file://" + roomMessage.getMessage(); // 本地图片文件
        } else {
            path = roomMessage.getMessage();
        }
        // The view first gets a fixed 120dp box, so a recycled row does not keep the previous
        // picture's size while the new one loads.
        viewHolder.image.setLayoutParams(createImageLayoutParams());
        imageLoader.displayImage(path, viewHolder.image, pictureOptions, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                viewHolder.imageLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                viewHolder.imageLoading.setVisibility(View.GONE);
                // Once loaded, the box is resized to fit the bitmap through
                // computeImageLayoutParams.
                viewHolder.image.setLayoutParams(computeImageLayoutParams(loadedImage.getWidth(), loadedImage.getHeight()));
            }

            // progressListener
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current,
                                         int total) {
            }
        });
        // The resolved path is kept as the view's tag.
        viewHolder.image.setTag(path);
    }

    // reply
    private void bindReplyText(RoomMessage roomMessage, ViewHolder viewHolder) {
        viewHolder.replyText.setVisibility(View.VISIBLE);
        viewHolder.replyImage.setVisibility(View.GONE);
        viewHolder.replyImageLoading.setVisibility(View.GONE);
        viewHolder.replyText.setMovementMethod(LinkMovementClickMethod.getInstance());
        viewHolder.replyText.setHighlightColor(Color.TRANSPARENT);

        CharSequence mText = roomMessage.getReply_msg().getMessageSpannable();
        SpannableString spannableString = SpannableString.valueOf(mText);
        // 获取该要处理文字的消息中所有需要的链接
        Matcher matcher = Patterns.WEB_URL.matcher(spannableString);// 空字符串也可以
        while (matcher.find()) {
            final String found = matcher.group();
            int start = matcher.start();
            int end = matcher.end();

            LinkClickSpan mLinkClickSpan = new LinkClickSpan(found); // 把你的链接传到里面接口
            spannableString.setSpan(mLinkClickSpan, end - found.length(), end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mLinkClickSpan.setOnLinkClickListener(new LinkClickSpan.OnLinkClickListener() {
                @Override
                public void onClick(View view, String mUrl) {
                    if (actionListener != null) {
                        actionListener.onLinkClick(view, mUrl);
                    }
                }
            });
        }
        viewHolder.replyText.setText(spannableString);
    }

    /**
     * Shows the quoted image with its spinner visible from the start. The spinner is hidden when
     * loading completes, and the view is resized the same way as in bindImage.
     */
    private void bindReplyImage(RoomMessage roomMessage, final ViewHolder viewHolder) {
        viewHolder.replyText.setVisibility(View.GONE);
        viewHolder.replyImage.setVisibility(View.VISIBLE);
        viewHolder.replyImageLoading.setVisibility(View.VISIBLE);

        String path = null;
        if (roomMessage.getReply_msg().getMessage().startsWith("http")) {  // 服务器图片链接

            path = roomMessage.getReply_msg().getMessage();
        } else if (!roomMessage.getReply_msg().getMessage().contains("file://")) {
            path = "file://" + roomMessage.getReply_msg().getMessage(); // 本地图片文件
        }
        viewHolder.replyImage.setLayoutParams(createImageLayoutParams());
        imageLoader.displayImage(path, viewHolder.replyImage, pictureOptions, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                viewHolder.replyImageLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                viewHolder.replyImageLoading.setVisibility(View.GONE);
                viewHolder.replyImage.setLayoutParams(computeImageLayoutParams(loadedImage.getWidth(), loadedImage.getHeight()));
            }

            // progressListener
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current,
                                         int total) {
            }
        });
        viewHolder.replyImage.setTag(path);
    }

    /**
     * A 120dp square converted to pixels; at density 2 that is 240 by 240 px. The MATCH_PARENT
     * constructor values are overwritten.
     */
    private FrameLayout.LayoutParams createImageLayoutParams() {
        final DisplayMetrics dm = getResources().getDisplayMetrics();

        final FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layout.width = (int) (120 * dm.density);
        layout.height = (int) (120 * dm.density);
        return layout;
    }

    /**
     * Keeps a bitmap at its own pixel size when neither side exceeds 120dp. Otherwise it scales
     * the longer side down to the limit and keeps the aspect ratio. At density 2 the limit is 240,
     * so 480x320 becomes 240 wide and 240*320/480 = 160 high, while 100x50 stays 100x50.
     */
    private FrameLayout.LayoutParams computeImageLayoutParams(int bitmapWidth, int bitmapHeight) {
        final DisplayMetrics dm = getResources().getDisplayMetrics();

        final FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        float maxSize = 120 * dm.density;

        if (bitmapWidth > maxSize || bitmapHeight > maxSize) {
            if (bitmapWidth > bitmapHeight) {
                layout.width = (int) maxSize;
                layout.height = (int) (maxSize * bitmapHeight / bitmapWidth);
            } else {
                layout.width = (int) (maxSize * bitmapWidth / bitmapHeight);
                layout.height = (int) maxSize;
            }
        } else {
            layout.width = bitmapWidth;
            layout.height = bitmapHeight;
        }

        return layout;
    }

    /**
     * Returns 0 for row 0 or when this row is more than five minutes after the previous one, and
     * the cached timeHeaderHeight otherwise. Checking position 0 first short-circuits, so
     * getItem(-1) is never reached.
     */
    public int getHeaderHeight(int position) {
        if (position == 0 || TimeUtils2.isOverFiveMinutesApart(getItem(position).getCreate_time(), getItem(position - 1).getCreate_time())) {
            return 0;
        } else {
            return timeHeaderHeight;
        }
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Callbacks receive the adapter position captured when the row was last bound, plus the tapped
     * view.
     */
    public interface ActionListener {

        void onReplyClick(int position, View view);// 回复

        void onImageClick(int position, View view);// 查看大图

        void onLinkClick(View view, String url);//点击链接

        void onRetryClick(int position, View view);//点击失败按钮

        void onGuideClick(int position, View view);//点击: 查看【互动引导】
    }

    /**
     * Takes effect the next time each row is bound.
     */
    public void setShowReply(boolean showReply) {
        this.showReply = showReply;

    }

    /**
     * One holder type serves every row kind; fields whose ids are absent from a kind's layout are
     * null.
     */
    static class ViewHolder {
        ImageView avatar;//用户头像
        TextView name;//用户名称
        TextView text;// 消息文本界面
        View textLayout;
        View imageLayout;
        ImageView image;
        ProgressBar imageLoading;
        TextView time;//消息时间
        View line;
        TextView replyButton;//回复按钮
        TextView replyText;//回复文本
        ImageView replyImage;
        ProgressBar replyImageLoading;
        TextView replyFrom;//回复来自
        ProgressBar sendLoading;// 发送等待
        ImageView sendFail;//发送失败
        TextView warnText;
        TextView warnTime;
        TextView rewardFrom;
        TextView rewardTo;

        TextView sendName;
        TextView teacherName;
        TextView giftCount;
        TextView giftName;
        SimpleDraweeView giftImage;
    }

    /**
     * Builds a Fresco controller that decodes the image at a 19dp square, enables progressive
     * rendering and keeps the previous image when a load fails.
     */
    private DraweeController buildAvatarController(String url) {
        ResizeOptions resizeOptions = new ResizeOptions(DensityUtils.dp2px(context, 19.0F), DensityUtils.dp2px(context, 19.0F));
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setProgressiveRenderingEnabled(true)
                .setResizeOptions(resizeOptions)
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setRetainImageOnFailure(true)
                .build();

        return controller;
    }

    private String toThumbnailUrl(String url) {
        StringBuilder sb = new StringBuilder();
        sb.append(url).append("@45h_45w");
        return sb.toString();
    }
}
