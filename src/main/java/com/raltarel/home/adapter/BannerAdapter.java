/*
 * Fills the pages of a vertical banner, each page showing up to four article entries carried by a
 * BannerItem. createView inflates the empty page with its four containers, and bindView fills each
 * container with a freshly inflated article row or leaves it empty when that entry is null.
 * Tapping a row opens the entry's URL in WebActivity through openWebPage and records a click
 * event. The Context given to the constructor is shared by row inflation, event tracking and
 * starting the web page.
 */
package com.raltarel.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrevel.constant.statistic.event.EventTracker;
import com.raltarel.home.model.KDataVo;
import com.raltarel.home.views.verticalbanner.VerticalBannerView;
import com.raltarel.news.web.WebActivity;
import com.dormelia.jindashi.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class BannerAdapter extends com.raltarel.home.views.verticalbanner.BannerAdapter<BannerAdapter.BannerItem> {

	/**
	 * Held for bindView, which inflates rows and gets the event tracker with it, and for
	 * openWebPage, which starts WebActivity with it.
	 */
	private Context context;

	/**
	 * The item list goes to the base banner adapter; each BannerItem supplies the contents of one
	 * page.
	 */
	public BannerAdapter(List<BannerItem> items, Context context) {
		super(items);
		this.context = context;
	}

	@Override
	public View createView(VerticalBannerView bannerContainerView) {
		// The page is inflated with no parent; it must contain the containers view1 to view4 that
		// bindView looks up.
		return LayoutInflater.from(bannerContainerView.getContext()).inflate(R.layout.layout_style_banner, null);
	}

	@Override
	public void bindView(View view, final BannerItem item) {
		// One container per slot of the BannerItem, from first to fourth.
		LinearLayout ll1 = (LinearLayout) view.findViewById(R.id.view1);
		LinearLayout ll2 = (LinearLayout) view.findViewById(R.id.view2);
		LinearLayout ll3 = (LinearLayout) view.findViewById(R.id.view3);
		LinearLayout ll4 = (LinearLayout) view.findViewById(R.id.view4);

		// A separate row is inflated for each slot, so the four slots never share label, title or
		// time views.
		View temp = LayoutInflater.from(context).inflate(R.layout.item_style_article_banner, null);
		RelativeLayout view1 = (RelativeLayout) temp.findViewById(R.id.banner_view1);
		TextView label1 = (TextView) view1.findViewById(R.id.label_view1);
		TextView title1 = (TextView) view1.findViewById(R.id.title_view1);
		TextView time1 = (TextView) view1.findViewById(R.id.time_view1);

		temp = LayoutInflater.from(context).inflate(R.layout.item_style_article_banner, null);
		RelativeLayout view2 = (RelativeLayout) temp.findViewById(R.id.banner_view1);
		TextView label2 = (TextView) view2.findViewById(R.id.label_view1);
		TextView title2 = (TextView) view2.findViewById(R.id.title_view1);
		TextView time2 = (TextView) view2.findViewById(R.id.time_view1);

		temp = LayoutInflater.from(context).inflate(R.layout.item_style_article_banner, null);
		RelativeLayout view3 = (RelativeLayout) temp.findViewById(R.id.banner_view1);
		TextView label3 = (TextView) view3.findViewById(R.id.label_view1);
		TextView title3 = (TextView) view3.findViewById(R.id.title_view1);
		TextView time3 = (TextView) view3.findViewById(R.id.time_view1);

		temp = LayoutInflater.from(context).inflate(R.layout.item_style_article_banner, null);
		RelativeLayout view4 = (RelativeLayout) temp.findViewById(R.id.banner_view1);
		TextView label4 = (TextView) view4.findViewById(R.id.label_view1);
		TextView title4 = (TextView) view4.findViewById(R.id.title_view1);
		TextView time4 = (TextView) view4.findViewById(R.id.time_view1);

		// A null entry hides its row and empties its container, so fewer than four articles leave
		// blank slots instead of rows from an earlier bind; for example BannerItem(a, b, null,
		// null) fills view1 and view2 and clears view3 and view4.
		if (item.getFirst() != null) {
			view1.setVisibility(View.VISIBLE);
			label1.setText(item.getFirst().getLable());
			title1.setText(item.getFirst().getTitle());
			time1.setText(item.getFirst().getGrab_time());
			// The listener captures the final item and reads the entry only when tapped, so the
			// page opened reflects the item's entry at click time.
			view1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The enter and exit instrumentation calls bracket the handler body; new click
					// logic belongs between them.
					NBSActionInstrumentation.onClickEventEnter(v, this);
					openWebPage(item.getFirst().getTitle(), item.first.getGoUrl());
					// A click event with two empty strings is recorded after the web page has been
					// started.
					EventTracker.getInstance(context).trackClick("", "");
					NBSActionInstrumentation.onClickEventExit();
				}
			});
			// Clearing first drops any row left from an earlier bind of the same page view, so
			// each container holds at most one row.
			ll1.removeAllViews();
			ll1.addView(view1);
		} else {
			view1.setVisibility(View.GONE);
			ll1.removeAllViews();
		}

		// The second, third and fourth slots follow the same fill-or-clear steps with their own
		// row and container.
		if (item.getSecond() != null) {
			view2.setVisibility(View.VISIBLE);
			label2.setText(item.getSecond().getLable());
			title2.setText(item.getSecond().getTitle());
			time2.setText(item.getSecond().getGrab_time());
			view2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						openWebPage(item.getSecond().getTitle(), item.second.getGoUrl());
						EventTracker.getInstance(context).trackClick("", "");
						NBSActionInstrumentation.onClickEventExit();
				}
			});
			ll2.removeAllViews();
			ll2.addView(view2);
		} else {
			view2.setVisibility(View.GONE);
			ll2.removeAllViews();
		}

		if (item.getThird() != null) {
			view3.setVisibility(View.VISIBLE);
			label3.setText(item.getThird().getLable());
			title3.setText(item.getThird().getTitle());
			time3.setText(item.getThird().getGrab_time());
			view3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					openWebPage(item.getThird().getTitle(), item.third.getGoUrl());
					EventTracker.getInstance(context).trackClick("", "");
					NBSActionInstrumentation.onClickEventExit();
				}
			});
			ll3.removeAllViews();
			ll3.addView(view3);
		} else {
			view3.setVisibility(View.GONE);
			ll3.removeAllViews();
		}

		if (item.getFourth() != null) {
			view4.setVisibility(View.VISIBLE);
			label4.setText(item.getFourth().getLable());
			title4.setText(item.getFourth().getTitle());
			time4.setText(item.getFourth().getGrab_time());
			view4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
							NBSActionInstrumentation.onClickEventEnter(v, this);
							openWebPage(item.getFourth().getTitle(), item.fourth.getGoUrl());
							EventTracker.getInstance(context).trackClick("", "");
							NBSActionInstrumentation.onClickEventExit();
				}
			});
			ll4.removeAllViews();
			ll4.addView(view4);
		} else {
			view4.setVisibility(View.GONE);
			ll4.removeAllViews();
		}
	}

	/**
	 * Opens WebActivity on the given URL with the title and three boolean flags all set true; the
	 * extra keys must match the names WebActivity reads.
	 */
	private void openWebPage(String title, String url) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("title_name", title);
		intent.putExtra("page_url", url);
		intent.putExtra("has_title", true);
		intent.putExtra("show_controller", true);
		intent.putExtra("is_share", true);
		context.startActivity(intent);
	}

	/**
	 * One page's entries; any of the four may be null, which bindView shows as an empty slot. The
	 * setters change only the stored entries, so labels, titles and times stay as they were until
	 * bindView runs again.
	 */
	public static class BannerItem {

		private KDataVo.HArtVo first;
		private KDataVo.HArtVo second;
		private KDataVo.HArtVo third;
		private KDataVo.HArtVo fourth;

		public BannerItem(KDataVo.HArtVo first, KDataVo.HArtVo second, KDataVo.HArtVo third, KDataVo.HArtVo fourth) {
			this.first = first;
			this.second = second;
			this.third = third;
			this.fourth = fourth;
		}

		public KDataVo.HArtVo getFirst() {
			return first;
		}

		public void setFirst(KDataVo.HArtVo first) {
			this.first = first;
		}

		public KDataVo.HArtVo getSecond() {
			return second;
		}

		public void setSecond(KDataVo.HArtVo second) {
			this.second = second;
		}

		public KDataVo.HArtVo getThird() {
			return third;
		}

		public void setThird(KDataVo.HArtVo third) {
			this.third = third;
		}

		public KDataVo.HArtVo getFourth() {
			return fourth;
		}

		public void setFourth(KDataVo.HArtVo fourth) {
			this.fourth = fourth;
		}
	}
}
