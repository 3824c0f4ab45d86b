/*
 * Renders a chat conversation in a RecyclerView, one row per ChatMessage, using a separate row
 * layout for each side (sent or received) and each content kind (text, image, audio, video, file).
 * getItemViewType turns a message's sender flag and category into a signed view type, createHolder
 * inflates the matching layout into a holder subclass, and bindHolder passes the message to that
 * holder's bindMessage. Every holder first runs the shared base binding (avatar, timestamp
 * visibility, send status) and then fills in its own content. The messages list is shared by the
 * adapter and all holders, which read neighbouring entries and look up click targets in it by
 * adapter position, so callers change it through the mutation methods, which call
 * notifyDataSetChanged.
 */
package com.raltarel.customer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alrevel.common.utils.Logger;
import com.raltarel.customer.model.ChatMessage;
import com.raltarel.customer.view.LinkClickSpan;
import com.raltarel.customer.view.LinkMovementClickMethod;
import com.dormelia.jindashi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import mobi.brisatia.mobile.utils.StringUtils;

public class ChatAdapter extends RecyclerView.Adapter {
	private final static String TAG = "ChatAdapter";

	private LayoutInflater inflater;
	private Context context;
	private List<ChatMessage> messages;

	// 接收消息类型
	private static final int TYPE_RECEIVE_TEXT = -1;
	/**
	 * Received types are negative and sent types positive, so createHolder can tell the side from
	 * the sign alone; 0 is left for messages whose category is not recognised.
	 */
	private static final int TYPE_RECEIVE_IMAGE = -2;
	private static final int TYPE_RECEIVE_AUDIO = -3;
	private static final int TYPE_RECEIVE_VIDEO = -4;
	private static final int TYPE_RECEIVE_FILE = -5;
	// 发送消息类型
	private static final int TYPE_SEND_TEXT = 1;
	private static final int TYPE_SEND_IMAGE = 2;
	private static final int TYPE_SEND_AUDIO = 3;
	private static final int TYPE_SEND_VIDEO = 4;
	private static final int TYPE_SEND_FILE = 5;

	/**
	 * Optional; while it is null, every click and long click in the holders is ignored.
	 */
	private OnItemClickListener listener;

	/**
	 * One loader instance serves every row, with two option sets: avatars fall back to the default
	 * header drawable, and content images fall back to a placeholder and get rounded corners of
	 * radius 10.
	 */
	private ImageLoader imageLoader;
	private DisplayImageOptions avatarOptions;
	private DisplayImageOptions imageOptions;

	public ChatAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		messages = new ArrayList<>();

		imageLoader = ImageLoader.getInstance();
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_header_default)
				.showImageForEmptyUri(R.drawable.user_header_default)
				.showImageOnFail(R.drawable.user_header_default).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.pictures_no)
			.showImageForEmptyUri(R.drawable.pictures_no)
				.showImageOnFail(R.drawable.pictures_no).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(10)).build();
	}

	/**
	 * Picks a coarser label the older the message is: same day gives "HH:mm", the previous day
	 * gives "昨天 HH:mm", the same week of the same year gives the weekday name, and the same year
	 * gives month and day. Yesterday is tested before the week, so a message from yesterday in the
	 * current week still reads 昨天. Empty input, or text that does not parse as "yyyy-MM-dd
	 * HH:mm:ss", returns "" (the parse error is logged).
	 */
	public static String formatDisplayTime(String timeStr) {
		String result = "";
		final String[] mWeekNames = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
		if (!TextUtils.isEmpty(timeStr)) {
			SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Calendar currentDate = Calendar.getInstance();
				Calendar previousDate = Calendar.getInstance();
				previousDate.add(Calendar.DATE, -1);
				Calendar messageDate = Calendar.getInstance();
				Date date = format1.parse(timeStr);
				messageDate.setTime(date);
				if (currentDate.get(Calendar.YEAR) == messageDate.get(Calendar.YEAR)
						&& currentDate.get(Calendar.MONTH) == messageDate.get(Calendar.MONTH)
						&& currentDate.get(Calendar.DAY_OF_MONTH) == messageDate.get(Calendar.DAY_OF_MONTH)) {
					result = new SimpleDateFormat("HH:mm").format(date);
				} else if (previousDate.get(Calendar.YEAR) == messageDate.get(Calendar.YEAR)
						&& previousDate.get(Calendar.MONTH) == messageDate.get(Calendar.MONTH)
						&& previousDate.get(Calendar.DAY_OF_MONTH) == messageDate.get(Calendar.DAY_OF_MONTH)) {
					result = new SimpleDateFormat("昨天 HH:mm").format(date);
				} else if (currentDate.get(Calendar.YEAR) == messageDate.get(Calendar.YEAR)
						&& currentDate.get(Calendar.WEEK_OF_YEAR) == messageDate.get(Calendar.WEEK_OF_YEAR)) {
					// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1
					// indexes mWeekNames, which starts at 星期日.
					result = new SimpleDateFormat(mWeekNames[messageDate.get(Calendar.DAY_OF_WEEK) - 1] + " HH:mm").format(date);
				} else if (currentDate.get(Calendar.YEAR) == messageDate.get(Calendar.YEAR)
						&& currentDate.get(Calendar.MONTH) == messageDate.get(Calendar.MONTH)) {
					result = new SimpleDateFormat("MM月dd日 HH:mm").format(date);
				} else if (currentDate.get(Calendar.YEAR) == messageDate.get(Calendar.YEAR)) {
					result = new SimpleDateFormat("MM月dd日 HH:mm").format(date);
				} else {
					result = new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(date);
				}
			} catch (ParseException e) {
				Logger.e(TAG, e.getMessage());
			}
		}
		return result;
	}

	/**
	 * Makes the voice bubble grow with clip length: a base of 46dp plus one step per second, where
	 * a step is one sixtieth of the screen width minus 188dp, less one pixel. Example: 1080px wide
	 * at density 3 gives (1080 - 564) / 60 = 8.6, so a 10-second clip is 138 + 7.6 * 10 = 214px
	 * wide.
	 */
	private static LinearLayout.LayoutParams getVoiceLayoutParams(Context context, int voiceTime) {
		final DisplayMetrics dm = context.getResources().getDisplayMetrics();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		float px = (dm.widthPixels - dm.density * 188) / 60;
		params.width = (int) (dm.density * 46 + (px - 1) * voiceTime);
		return params;
	}

	/**
	 * Fixed 120dp square, used when a message carries no image size.
	 */
	private static FrameLayout.LayoutParams getDefaultImageParams(Context context) {
		final DisplayMetrics dm = context.getResources().getDisplayMetrics();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.width = (int) (dm.density * 120);
		params.height = (int) (dm.density * 120);
		return params;
	}

	/**
	 * Scales an image down to fit a 120dp box, keeping its aspect ratio by fixing the longer side
	 * at 120dp; images already inside the box keep their pixel size. Example at density 2 (box
	 * 240): 800x400 becomes 240x120, while 100x50 stays 100x50. A square larger than the box takes
	 * the else branch and becomes 240x240.
	 */
	private static FrameLayout.LayoutParams getImageParams(Context context, int sourceWidth, int sourceHeight) {
		final DisplayMetrics dm = context.getResources().getDisplayMetrics();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		float dp120 = dm.density * 120;
		if (sourceWidth > dp120 || sourceHeight > dp120) {
			if (sourceWidth > sourceHeight) {
				params.width = (int) dp120;
				params.height = (int) ((dp120 * sourceHeight) / sourceWidth);
			} else {
				params.width = (int) ((dp120 * sourceWidth) / sourceHeight);
				params.height = (int) dp120;
			}
		} else {
			params.width = sourceWidth;
			params.height = sourceHeight;
		}
		return params;
	}

	/**
	 * Limits a bitmap to the width or height of the given params along its longer side and scales
	 * the other side in proportion, right-aligned in its frame. Example with a 240px limit:
	 * 400x200 becomes 240x120, while 100x50 is left at 100x50.
	 */
	private static FrameLayout.LayoutParams fitBitmapParams(FrameLayout.LayoutParams params, Bitmap bitmap) {
		FrameLayout.LayoutParams mImageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		int mBitmapWidth = bitmap.getWidth();
		int mBitmapHeight = bitmap.getHeight();
		if (mBitmapWidth > mBitmapHeight) {
			mImageParams.width = (mBitmapWidth < params.width) ? mBitmapWidth : params.width;
			mImageParams.height = (mBitmapWidth >= params.width) ? (int) (mBitmapHeight * 1.0f * params.width / mBitmapWidth) : mBitmapHeight;
		} else {
			mImageParams.height = (mBitmapHeight < params.height) ? mBitmapHeight : params.height;
			mImageParams.width = (mBitmapHeight >= params.height) ? (int) (mBitmapWidth * 1.0f * params.height / mBitmapHeight) : mBitmapWidth;
		}
		mImageParams.gravity = Gravity.RIGHT;
		return mImageParams;
	}

	/**
	 * True only when t1 is strictly more than 300000 ms after t2; exactly five minutes, or t1
	 * earlier than t2, gives false, and so does an empty value on either side.
	 */
	private static boolean isOverFiveMinutes(String t1, String t2) {
		boolean over = false;
		if (TextUtils.isEmpty(t1) || TextUtils.isEmpty(t2)) {
			over = false;
		} else {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date d1 = null;
			Date d2 = null;
			try {
				d1 = format.parse(t1);
				d2 = format.parse(t2);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if ((d1.getTime() - d2.getTime()) > 5 * 60 * 1000) {
				over = true;
			}
		}
		return over;
	}

	/**
	 * Splits a path into the file's base name and its extension, without the dot. Example:
	 * "/sdcard/docs/report.pdf" gives ("report", "pdf"). The name stays "" when there is no slash,
	 * when the only slash is at index 0, or when the last dot comes before the last slash; a
	 * trailing dot gives an empty extension.
	 */
	private static Pair<String, String> splitFileName(String path) {
		if (TextUtils.isEmpty(path)) return new Pair<>("", "");
		String fileName = "";
		String fileType = "";
		int index = path.lastIndexOf("/");
		int dotIndex = path.lastIndexOf(".");
		if (dotIndex > index && index > 0) {
			fileName = path.substring(index + 1, dotIndex);
		}
		if (dotIndex > 0 && dotIndex < path.length()) {
			fileType = path.substring(dotIndex + 1);
		}

		return new Pair<>(fileName, fileType);
	}

	/**
	 * Keys are lowercase extensions and HashMap lookup is case-sensitive, so "PDF" does not match
	 * and FileMessageHolder shows the folder icon, the same one it uses for any extension not
	 * listed here.
	 */
	private static final Map<String, Integer> typeIconMap = new HashMap<>();

	static {
		typeIconMap.put("ppt", R.drawable.ic_type_ppt);
		typeIconMap.put("pptx", R.drawable.ic_type_ppt);
		typeIconMap.put("docx", R.drawable.ic_type_word);
		typeIconMap.put("doc", R.drawable.ic_type_word);
		typeIconMap.put("xls", R.drawable.ic_type_excel);
		typeIconMap.put("xlsx", R.drawable.ic_type_excel);
		typeIconMap.put("pdf", R.drawable.ic_type_pdf);
		typeIconMap.put("txt", R.drawable.ic_type_txt);
		typeIconMap.put("zip", R.drawable.ic_type_zip);
		typeIconMap.put("other", R.drawable.ic_type_folder);
	}

	/**
	 * Sender "1" maps to the positive send types and anything else to the negative receive types.
	 * Categories "1" to "5" mean text, image, audio, video and file in that order; any other
	 * category gives 0, which createHolder renders with DefaultMessageHolder.
	 */
	@Override
	public int getItemViewType(int position) {
		int type;
		ChatMessage message = messages.get(position);
		if (message.getFrom().equals("1")) {
			int id;
			switch (message.getCategory()) {
				case "1":
					id = 0;
					break;
				case "2":
					id = 1;
					break;
				case "3":
					id = 2;
					break;
				case "4":
					id = 3;
					break;
				case "5":
					id = 4;
					break;
				default:
					id = -1;
					break;
			}
			switch (id) {
				case 0:
					type = TYPE_SEND_TEXT;
					break;
				case 1:
					type = TYPE_SEND_IMAGE;
					break;
				case 2:
					type = TYPE_SEND_AUDIO;
					break;
				case 3:
					type = TYPE_SEND_VIDEO;
					break;
				case 4:
					type = TYPE_SEND_FILE;
					break;
				default:
					type = 0;
					break;
			}
		} else {
			int id;
			switch (message.getCategory()) {
				case "1":
					id = 0;
					break;
				case "2":
					id = 1;
					break;
				case "3":
					id = 2;
					break;
				case "4":
					id = 3;
					break;
				case "5":
					id = 4;
					break;
				default:
					id = -1;
					break;
			}
			switch (id) {
				case 0:
					type = TYPE_RECEIVE_TEXT;
					break;
				case 1:
					type = TYPE_RECEIVE_IMAGE;
					break;
				case 2:
					type = TYPE_RECEIVE_AUDIO;
					break;
				case 3:
					type = TYPE_RECEIVE_VIDEO;
					break;
				case 4:
					type = TYPE_RECEIVE_FILE;
					break;
				default:
					type = 0;
					break;
			}
		}
		return type;
	}

	/**
	 * The layout side comes from the sign of viewType. The default case (type 0) gives received =
	 * false but still inflates the receive-side text layout, binding only the base fields.
	 */
	public BaseMessageHolder createHolder(ViewGroup parent, int viewType) {
		int viewId;
		BaseMessageHolder viewHolder;
		boolean received;
		switch (viewType) {
			case TYPE_SEND_TEXT:
			case TYPE_RECEIVE_TEXT:
				received = viewType < 0;
				viewId = received ? R.layout.customer_chat_item_receive_text : R.layout.customer_chat_item_send_text;
				viewHolder = new TextMessageHolder(received, inflater.inflate(viewId, parent, false));
				break;
			case TYPE_SEND_IMAGE:
			case TYPE_RECEIVE_IMAGE:
				received = viewType < 0;
				viewId = received ? R.layout.customer_chat_item_receive_image : R.layout.customer_chat_item_send_image;
				viewHolder = new ImageMessageHolder(received, inflater.inflate(viewId, parent, false));
				break;
			case TYPE_SEND_AUDIO:
			case TYPE_RECEIVE_AUDIO:
				received = viewType < 0;
				viewId = received ? R.layout.customer_chat_item_receive_audio : R.layout.customer_chat_item_send_audio;
				viewHolder = new AudioMessageHolder(received, inflater.inflate(viewId, parent, false));
				break;
			case TYPE_SEND_VIDEO:
			case TYPE_RECEIVE_VIDEO:
				received = viewType < 0;
				viewId = received ? R.layout.customer_chat_item_receive_video : R.layout.customer_chat_item_send_video;
				viewHolder = new VideoMessageHolder(received, inflater.inflate(viewId, parent, false));
				break;
			case TYPE_SEND_FILE:
			case TYPE_RECEIVE_FILE:
				received = viewType < 0;
				viewId = received ? R.layout.customer_chat_item_receive_url_file : R.layout.customer_chat_item_send_url_file;
				viewHolder = new FileMessageHolder(received, inflater.inflate(viewId, parent, false));
				break;
			default:
				received = viewType < 0;
				viewId = R.layout.customer_chat_item_receive_text;
				viewHolder = new DefaultMessageHolder(received, inflater.inflate(viewId, parent, false));
				break;
		}
		return viewHolder;
	}

	/**
	 * Each bind logs the full message text at error level before handing it to the holder.
	 */
	public void bindHolder(BaseMessageHolder holder, int position) {
		ChatMessage model = messages.get(position);
		Log.e("====", model.toString());
		holder.bindMessage(model, position);
	}
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder( (BaseMessageHolder)holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent,viewType);
	}

	@Override
	public int getItemCount() {
		// The null check covers a list that was never set; setMessages itself refuses null.
		return messages == null ? 0 : messages.size();
	}

	/**
	 * Returns the live list rather than a copy, so changes made through it are not seen until the
	 * adapter is notified.
	 */
	public List<ChatMessage> getMessages() {
		return messages;
	}

	/**
	 * Keeps a reference to the caller's list, so later edits by the caller change what is shown. A
	 * null argument is only logged and the current list stays. No refresh is triggered here.
	 */
	public void setMessages(List<ChatMessage> messages) {
		if (null != messages)
			this.messages = messages;
		else {
			Logger.i(TAG, "items=" + messages);
		}
	}

	/**
	 * Inserts older history at the top, keeping the given order, then rebinds every row. This
	 * matters because timestamp visibility depends on each message's predecessor.
	 */
	public void prependMessages(List<ChatMessage> items) {
		this.messages.addAll(0, items);
		notifyDataSetChanged();
	}

	public void appendMessage(ChatMessage item) {
		this.messages.add(item);
		notifyDataSetChanged();
	}

	/**
	 * Removes the first element equal to item, by ChatMessage.equals, and does nothing if none
	 * matches.
	 */
	public void removeMessage(ChatMessage item) {
		this.messages.remove(item);
		notifyDataSetChanged();
	}

	public void removeMessageAt(int index) {
		this.messages.remove(index);
		notifyDataSetChanged();
	}

	/**
	 * Linear scan that returns the first message whose id equals msgId, or null when none does.
	 */
	public ChatMessage findMessage(String msgId) {
		for (int i = 0; i < messages.size(); i++) {
			if (msgId.equals(messages.get(i).getId())) {
				return messages.get(i);
			}
		}
		return null;
	}

	/**
	 * Unlike the other mutators, this does not notify the adapter; the caller must refresh the
	 * view.
	 */
	public void clearMessages() {
		this.messages.clear();
	}

	public void setListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Receives user actions from the holders. Positions come from getAdapterPosition at click
	 * time. onFileClick and onVideoClick receive the message content, onLinkClick receives the
	 * matched URL text, and long clicks come from text, image and audio rows.
	 */
	public interface OnItemClickListener {
		void onClick(int position, View view);

		void onLinkClick(View view, String link);

		void onFailClick(int position, View view);

		void onFileClick(String path);

		void onVideoClick(String path);

		void onItemLongClick(int position, View view);
	}

	/**
	 * Binds the views shared by all row layouts, so every layout must contain the time, name,
	 * avatar, loading and fail views looked up here. isReceive records the side chosen in
	 * createHolder.
	 */
	class BaseMessageHolder extends RecyclerView.ViewHolder {
		boolean isReceive;
		TextView timeView;
		TextView nameView;
		ImageView avatarView;
		ProgressBar loadingView;
		ImageView failView;
		View rootView;

		BaseMessageHolder(boolean isReceive, View view) {
			super(view);
			this.isReceive = isReceive;
			this.rootView = view;

			this.timeView = (TextView) view.findViewById(R.id.customer_chat_item_time);
			this.nameView = (TextView) view.findViewById(R.id.customer_chat_item_name);
			this.avatarView = (ImageView) view.findViewById(R.id.customer_chat_item_avatar);
			this.loadingView = (ProgressBar) view.findViewById(R.id.customer_chat_item_loading);
			this.failView = (ImageView) view.findViewById(R.id.customer_chat_item_fail);

			// The fail icon is the retry point: tapping it reports the row's current adapter
			// position so the caller can resend.
			this.failView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) listener.onFailClick(getAdapterPosition(), v);
				}
			});
		}

		/**
		 * Base binding that every subclass calls first, covering avatar, timestamp visibility and
		 * send-status icons.
		 */
		public void bindMessage(ChatMessage model, int position) {
			 // Skips reloading when the avatar view's tag equals this message; otherwise loads the
			 // head portrait URL with a fixed suffix appended.
			 if (!model.equals(avatarView.getTag())) {
				imageLoader.displayImage(model.getHead_portrait() + "@85h_85w_0e", avatarView, avatarOptions);
			}

			this.timeView.setText(formatDisplayTime(model.getCreate_time()));
			// 显示时间间隔算法
			if (position == 0) {
				this.timeView.setVisibility(View.VISIBLE);
			} else if (position > 0 && isOverFiveMinutes(model.getCreate_time(), messages.get(position - 1).getCreate_time())) {
				this.timeView.setVisibility(View.VISIBLE);
			} else if (position > 0 && model.isPageTop()) {
				this.timeView.setVisibility(View.VISIBLE);
			} else {
				this.timeView.setVisibility(View.GONE);
			}

			// Status -1 shows the fail icon, 0 shows the spinner, and any other value hides both.
			// INVISIBLE keeps their space, so the bubble does not shift when the status changes.
			if (-1 == model.getStatus()) {
				this.failView.setVisibility(View.VISIBLE);
				this.loadingView.setVisibility(View.INVISIBLE);
			} else if (model.getStatus() == 0) {
				this.failView.setVisibility(View.INVISIBLE);
				this.loadingView.setVisibility(View.VISIBLE);
			} else {
				this.failView.setVisibility(View.INVISIBLE);
				this.loadingView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * The long-press listener is attached to the text view in the constructor, so it lasts across
	 * rebinds.
	 */
	class TextMessageHolder extends BaseMessageHolder {
		TextView textView;

		TextMessageHolder(boolean isReceive, View view) {
			super(isReceive, view);

			this.textView = (TextView) view.findViewById(R.id.customer_chat_item_text);
			this.textView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (listener != null) listener.onItemLongClick(getAdapterPosition(), v);
					return true;
				}
			});
		}

		/**
		 * Rebuilds the text on each bind and makes every web URL in it clickable through
		 * LinkClickSpan, which reports to onLinkClick. A highlight colour of 0 hides the tap
		 * highlight, and turning off focus keeps the movement method from taking focus.
		 */
		@Override
		public void bindMessage(final ChatMessage model, int position) {
			super.bindMessage(model, position);
			this.textView.setMovementMethod(LinkMovementClickMethod.getInstance());
			this.textView.setHighlightColor(0);
			this.textView.setFocusable(false);
			SpannableString content = SpannableString.valueOf(model.getSpannable());
			Matcher matcher = Patterns.WEB_URL.matcher(content);

			while (matcher.find()) {
				String url = matcher.group();
				matcher.start();
				int end = matcher.end();
				LinkClickSpan span = new LinkClickSpan(url);
				// The span's start is computed as end minus the match length, which equals
				// matcher.start(); the result of the bare start() call above is not used.
				content.setSpan(span, end - url.length(), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				span.setOnLinkClickListener(new LinkClickSpan.OnLinkClickListener() {
					@Override
					public void onClick(View view, String link) {
						if (listener != null) listener.onLinkClick(view, link);
					}
				});
			}
			this.textView.setText(content);
		}
	}

	class DefaultMessageHolder extends BaseMessageHolder {

		DefaultMessageHolder(boolean isReceive, View view) {
			super(isReceive, view);
		}
	}

	/**
	 * Clicking the image reports onClick and long-pressing reports onItemLongClick, both with the
	 * current adapter position.
	 */
	class ImageMessageHolder extends BaseMessageHolder {
		ImageView imageView;
		ProgressBar imageLoadingView;

		ImageMessageHolder(boolean isReceive, View view) {
			super(isReceive, view);
			this.imageView = (ImageView) view.findViewById(R.id.customer_chat_item_image);
			this.imageLoadingView = (ProgressBar) view.findViewById(R.id.customer_chat_item_image_loading);
			this.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) listener.onClick(getAdapterPosition(), v);
				}
			});
			this.imageView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (listener != null) listener.onItemLongClick(getAdapterPosition(), v);
					return true;
				}
			});
		}

		@Override
		public void bindMessage(final ChatMessage msg, int position) {
			super.bindMessage(msg, position);
			String imagePath;
			if (msg.getContent().startsWith("http")) {
				imagePath = msg.getContent();
			} else if (!msg.getContent().contains("file://")) {
				imagePath = "file://" + msg.getContent();
			} else {
				imagePath = msg.getContent();
			}
			if (msg.getWidth() > 0 && msg.getHeight() > 0) {
				imageView.setLayoutParams(getImageParams(context, msg.getWidth(), msg.getHeight()));
			} else {
				imageView.setLayoutParams(getDefaultImageParams(context));
			}
			imageLoader.displayImage(imagePath, this.imageView, imageOptions, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					imageLoadingView.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(final String imageUri, final View view, Bitmap loadedImage) {
					imageLoadingView.setVisibility(View.GONE);
					if (msg.getWidth() > 0 && msg.getHeight() > 0) {
						imageView.setLayoutParams(getImageParams(context, msg.getWidth(), msg.getHeight()));
					} else {
						imageView.setLayoutParams(getImageParams(context, loadedImage.getWidth(), loadedImage.getHeight()));
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			}, new ImageLoadingProgressListener() {
				@Override
				public void onProgressUpdate(String imageUri, View view, int current, int total) {

				}
			});
			// The tag records which URI this row last requested.
			this.imageView.setTag(imagePath);
		}
	}

	class AudioMessageHolder extends BaseMessageHolder {
		ImageView audioIconView;
		View audioBgView;
		View audioLayoutView;
		TextView audioLengthView;

		AudioMessageHolder(boolean isReceive, View view) {
			super(isReceive, view);

			this.audioIconView = (ImageView) view.findViewById(R.id.customer_chat_item_audio);
			this.audioBgView = view.findViewById(R.id.customer_chat_item_audio_bg);
			this.audioLayoutView = view.findViewById(R.id.customer_chat_item_audio_layout);
			this.audioLengthView = (TextView) view.findViewById(R.id.customer_chat_item_audio_length);

			this.audioIconView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) listener.onClick(getAdapterPosition(), v);
				}
			});
			this.audioIconView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (listener != null) listener.onItemLongClick(getAdapterPosition(), v);
					return true;
				}
			});
		}

		/**
		 * Shows the duration followed by '' and widens the bubble in proportion. An empty, "0" or
		 * non-numeric voice_time clears the label and uses the one-second width.
		 */
		@Override
		public void bindMessage(ChatMessage model, int position) {
			super.bindMessage(model, position);
			if (!TextUtils.isEmpty(model.getVoice_time()) && !"0".equals(model.getVoice_time()) && StringUtils.isNumeric(model.getVoice_time())) {
				this.audioLengthView.setText(model.getVoice_time() + "''");
				this.audioBgView.setLayoutParams(getVoiceLayoutParams(context, Integer.parseInt(model.getVoice_time())));
			} else {
				this.audioLengthView.setText("");
				this.audioBgView.setLayoutParams(getVoiceLayoutParams(context, 1));
			}
		}
	}

	/**
	 * The click looks up the message by the current adapter position at click time, so the
	 * reported path follows the list even after the row moves.
	 */
	class VideoMessageHolder extends BaseMessageHolder {
		LinearLayout videoLayout;
		TextView videoNameView;

		VideoMessageHolder(boolean isReceive, View view) {
			super(isReceive, view);
			this.videoLayout = (LinearLayout) view.findViewById(R.id.video_layout);
			this.videoNameView = (TextView) view.findViewById(R.id.video_name);
			this.videoLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null)
						listener.onVideoClick(messages.get(getAdapterPosition()).getContent());
				}
			});
		}

		/**
		 * Shows only the base file name from the content path; the extension is dropped by
		 * splitFileName.
		 */
		@Override
		public void bindMessage(ChatMessage model, int position) {
			super.bindMessage(model, position);
			this.videoNameView.setText(splitFileName(model.getContent()).first);

		}
	}

	/**
	 * Like the video row, the click reports the path of the message now at this row's adapter
	 * position.
	 */
	class FileMessageHolder extends BaseMessageHolder {
		LinearLayout fileLayout;
		TextView fileNameView;
		ImageView fileIconView;

		FileMessageHolder(boolean isReceive, View view) {
			super(isReceive, view);

			this.fileLayout = (LinearLayout) view.findViewById(R.id.file_layout);
			this.fileNameView = (TextView) view.findViewById(R.id.file_name);
			this.fileIconView = (ImageView) view.findViewById(R.id.file_image);

			this.fileLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null)
						listener.onFileClick(messages.get(getAdapterPosition()).getContent());
				}
			});
		}

		/**
		 * The label is the base name without its extension, and the icon comes from the extension
		 * through typeIconMap.
		 */
		@Override
		public void bindMessage(ChatMessage model, int position) {
			super.bindMessage(model, position);

			Pair<String, String> nameAndType = splitFileName(model.getContent());
			this.fileNameView.setText(nameAndType.first);

			Integer imageId = typeIconMap.containsKey(nameAndType.second) ?
					typeIconMap.get(nameAndType.second) : R.drawable.ic_type_folder;
			this.fileIconView.setImageResource(imageId);
		}
	}
}
