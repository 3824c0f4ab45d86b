/*
 * Shows the member notices fetched from the trade server and opens a detail screen for the one
 * tapped. requestNoticeList sends a protobuf query over a short socket connection and hands the
 * reply or the error back as handler message 10001 or 10002. onMessage decodes the reply into
 * noticeItems, rebuilds the list adapter and toggles the empty and timeout panels. The first load
 * starts in afterInit, and pull-to-refresh and both panel buttons repeat the same request.
 */
package com.raltarel.trade.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alrevel.common.config.ServerAddress;
import com.alrevel.common.net.api.TradeService;
import com.raltarel.core.SocketClientShortProxy;
import com.raltarel.home.HomeActivity;
import com.raltarel.mine.picture.BaseListAdapter;
import com.raltarel.mine.picture.BaseViewHolder;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto;
import com.raltarel.trade.message.MessageBuilder;
import com.raltarel.trade.protobuf.RaltarelTradeProto;
import com.dormelia.jindashi.R;
import com.talranix.base.BaseActivity;
import com.alrevel.refreshview.pulltorefresh.XjPrNoFooterView;
import com.umeng.analytics.MobclickAgent;

import rx.functions.Action1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * 显示会员版通知列表
 */
public class MemberNoticeListActivity extends BaseActivity implements
		XjPrNoFooterView.OnHeaderRefreshListener {
	/**
	 * One map per notice, with the keys "title", "content" and "date". It is cleared and refilled
	 * only when a reply carries at least one notice, and the same maps go to the adapter and, one
	 * at a time, to the detail screen.
	 */
	protected List<Map<String, String>> noticeItems = new ArrayList<Map<String, String>>();
	private XjPrNoFooterView pullRefreshView;
	private ListView noticeListView;
	private NoticeAdapter adapter;
	private LinearLayout emptyLayout;
	private Button refreshButton;
	private LinearLayout timeoutLayout;
	private Button reloadButton;
	private TextView backView;

	/** 相应事件处理 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 返回
		case R.id.back_btn:
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			MobclickAgent.onEvent(this, "050204");
			break;
		case R.id.btn_refresh:
			// Both panels are hidden before reloading, so the spinner in the pull header is what
			// the user sees while the request runs.
			emptyLayout.setVisibility(View.GONE);
			timeoutLayout.setVisibility(View.GONE);
			pullRefreshView.startRefresh();// 下拉刷新
			requestNoticeList();
			break;
		case R.id.btn_reload:
			// Same reload steps as the empty panel's refresh button, for the timeout panel.
			emptyLayout.setVisibility(View.GONE);
			timeoutLayout.setVisibility(View.GONE);
			pullRefreshView.startRefresh();// 下拉刷新
			requestNoticeList();
			break;
		}

	}

	/** 处理自定义消息 */
	@Override
	protected void onMessage(Message msg) {
		String reTitle = null;// 标题
		String reContent = null;// 内容
		String reDate = null;// 日期

		// These run for every message, reply or timeout, so the pull header and the loading dialog
		// never stay open after an answer.
		stopRefreshing();
		dismissDialog();

		switch (msg.what) {
		// 正常数据返回
		case 10001:
			try {
				RaltarelBaseProto.BaseMsg tradeMsg = (RaltarelBaseProto.BaseMsg) msg.obj;
				// The head's error code is checked before the body is decrypted. Any non-zero code
				// goes to handleError and leaves the list as it was.
				long hErrcode = tradeMsg.getHead().getError().getCode();
				String hErrMsg = tradeMsg.getHead().getError().getMessage();
				if (0 == hErrcode) {
					RaltarelTradeProto.TradeRspNoticeQuery noticeQuery = RaltarelTradeProto.TradeRspNoticeQuery
							.parseFrom(MessageBuilder.decryptMsg(tradeMsg).getBody().getMsgData());
					List<RaltarelTradeProto.TradeRspNoticeQuery.RspNoticeQuery> noticeQueries = noticeQuery
							.getNoticeQueryList();
					// An empty reply shows the empty panel and leaves noticeItems and the current
					// adapter untouched.
					if (noticeQueries != null && noticeQueries.size() > 0) {
						// 清除以前的显示项，重新读取最新内容
						noticeItems.clear();
						for (int i = 0; i < noticeQueries.size(); i++) {
							RaltarelTradeProto.TradeRspNoticeQuery.RspNoticeQuery notice = noticeQueries.get(i);
							Map<String, String> noticeItem = new HashMap<String, String>();
							reTitle = notice.getTitle();
							reContent = notice.getContent();
							reDate = notice.getPDate();

							noticeItem.put("title", reTitle);
							noticeItem.put("content", reContent);
							noticeItem.put("date", reDate);
							noticeItems.add(noticeItem);
						}
						emptyLayout.setVisibility(View.GONE);
						timeoutLayout.setVisibility(View.GONE);
						// A new adapter is built on every reply that has notices, rather than
						// refreshing the old one, so the list shows the rebuilt noticeItems.
						adapter = new NoticeAdapter(MemberNoticeListActivity.this,
								noticeItems, R.layout.item_member_notice);
						noticeListView.setAdapter(adapter);
					}else {
						emptyLayout.setVisibility(View.VISIBLE);
						timeoutLayout.setVisibility(View.GONE);
					}

				} else {
					handleError(hErrcode, hErrMsg);
				}

			} catch (Exception e) {
				// A failed decrypt or parse is only logged. The dialog and header were already
				// closed above, so the screen keeps its previous content.
				e.printStackTrace();
			}
			break;
		case 10002:
			// With nothing shown yet, the timeout panel offers a reload. With notices already on
			// screen, they stay visible and only a toast appears.
			if (noticeItems.isEmpty()) {
				emptyLayout.setVisibility(View.GONE);
				timeoutLayout.setVisibility(View.VISIBLE);// 超时后显示重新加载
			} else {
				toastUtils.showToast(MemberNoticeListActivity.this, "请求超时");
			}
			break;
		}
	}

	// 停止刷新
	private void stopRefreshing() {
		pullRefreshView.onHeaderRefreshComplete();
	}

	/**
	 * Code 7000 shows the token message, broadcasts a trade logout and returns to HomeActivity.
	 * CLEAR_TOP drops the activities above an existing HomeActivity in the task. Any other code
	 * just toasts the server's message.
	 */
	public void handleError(long code, String message) {
		if (code == 7000L) {// TOKEN超时
			toastUtils.showToast(MemberNoticeListActivity.this,
					getString(R.string.trade_token_invalid));
			sendBroadcast(new Intent("com.raltarel.action.TradeExitLogin"));
			Intent intent = new Intent(this, HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			toastUtils.showToast(MemberNoticeListActivity.this, message);
		}
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_member_list);
	}

	@Override
	protected void initViews() {
		pullRefreshView = (XjPrNoFooterView) findViewById(R.id.word_zbs_pullListView);
		// Listeners are wired here together with the lookups, which is why bindListeners stays
		// empty.
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setPullRefreshEnable(true);// 显示下拉刷新
		pullRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		noticeListView = (ListView) findViewById(R.id.lv_member_notice);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_isnull);
		// Each button is looked up inside its own panel layout.
		refreshButton = (Button) emptyLayout.findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(this);
		timeoutLayout = (LinearLayout) findViewById(R.id.ll_timeout);
		reloadButton = (Button) timeoutLayout.findViewById(R.id.btn_reload);
		reloadButton.setOnClickListener(this);
		backView = (TextView) findViewById(R.id.back_btn);
		backView.setOnClickListener(this);
	}

	@Override
	protected void loadInitialData() {

	}

	@Override
	protected void bindListeners() {
	}

	@Override
	protected void afterInit() {
		// The first request is made here, so the list loads once on opening without a pull.
		requestNoticeList();
	}

	private void requestNoticeList() {
		// The dialog opened here is closed at the top of onMessage, whatever the outcome.
		showDialog("\u6b63\u5728\u52a0\u8f7d");
		RaltarelBaseProto.BaseMsg baseMsg = MessageBuilder.buildNoticeQueryMsg();
		// A new socket proxy is made for each request. The reply is forwarded as 10001 and any
		// Throwable as 10002, both through sendHandlerMessage, and the subscription is registered
		// through addSubscription.
		addSubscription(new SocketClientShortProxy().setEndpoint(ServerAddress.getTradeHost(), ServerAddress.getTradePort()).createProxy(TradeService.class)
				.request(baseMsg).subscribe(new Action1<RaltarelBaseProto.BaseMsg>() {
					@Override
					public void call(RaltarelBaseProto.BaseMsg response) {
						sendHandlerMessage(10001, response);
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						sendHandlerMessage(10002, throwable);
					}
				}));
	}

	/** 自定义适配器 */
	class NoticeAdapter extends BaseListAdapter<Map<String, String>> {

		public NoticeAdapter(Context context,
				List<Map<String, String>> listItems, int layout_resid) {
			super(context, listItems, layout_resid);
		}

		@Override
		public void bindItem(BaseViewHolder holder, final Map<String, String> item) {
			holder.setText(R.id.tv_title, item.get("title"));
			holder.setText(R.id.tv_datetime, item.get("date"));
			((LinearLayout) holder.getView(R.id.ll_notice_item)).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(MemberNoticeListActivity.this,
									MemberNoticeDetailActivity.class);
							// The cast holds because every item is a HashMap built in onMessage.
							// The detail screen receives it under the "member_notice_vo" extra.
							intent.putExtra("member_notice_vo", (Serializable) item);
							startActivity(intent);
						}
					});

		}

	}

	/** 下拉刷新 */
	@Override
	public void onHeaderRefresh(XjPrNoFooterView view) {
		// Pulling down repeats the same request as the first load.
		requestNoticeList();
	}

}
