/*
 * Shows one member notice passed in the intent as a serializable map under member_notice_vo, with
 * title, date and content keys. initData sets the layout and reads the map, initViews finds the
 * views, loadInitialData fills them, and bindListeners wires the back button, so filling relies on
 * both earlier steps. The back button finishes the page with a slide animation; no handler
 * messages are processed.
 */
package com.raltarel.trade.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelia.jindashi.R;
import com.talranix.base.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

/**
 * 会员公告详情页面
 *
 */
public class MemberNoticeDetailActivity extends BaseActivity{
	private Map<String, String> noticeData;
	private ImageView backView;
	private TextView titleView, dateView, contentView;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_actionbar_back:		//返回
				MemberNoticeDetailActivity.this.finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onMessage(Message msg) {

	}

	/**
	 * [内] -- 获取公告数据
	 *
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_member_details);
		// Unchecked cast of the extra; when it is missing, noticeData is null and loadInitialData
		// leaves every view empty.
		noticeData = (Map<String, String>) getIntent().getSerializableExtra("member_notice_vo");
	}

	/**
	 * [内]  --控件生命周期开始创建,绑定
	 *
	 */
	@Override
	protected void initViews() {
		backView = (ImageView) findViewById(R.id.tv_actionbar_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		dateView = (TextView) findViewById(R.id.tv_date);
		contentView = (TextView) findViewById(R.id.tv_content);
	}

	/**
	 *  [内] -- 初始化创建
	 *
	 */
	@Override
	protected void loadInitialData() {
		// Title and date are shown as stored; only the content is decoded.
		if (noticeData != null) {
			titleView.setText(getValueFormatter().toStr(noticeData.get("title")));
			dateView.setText(getValueFormatter().toStr(noticeData.get("date")));
			String content = getValueFormatter().toStr(noticeData.get("content"));
			try {
				// Content is URL-decoded as UTF-8, so a%20b+c becomes a b c; a malformed escape
				// such as a lone % throws IllegalArgumentException, and the undecoded text is
				// shown instead.
				content = URLDecoder.decode(content, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			contentView.setText(content);
		}

	}

	/**
	 *  [内] -- 绑定点击事件
	 *
	 */
	@Override
	protected void bindListeners() {
		// Only the back button has a listener; the text views are display-only.
		backView.setOnClickListener(this);

	}

	/**
	 * [内] -- 创建完成
	 *
	 */
	@Override
	protected void afterInit() {

	}
}
