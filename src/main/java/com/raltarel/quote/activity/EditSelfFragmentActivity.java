/*
 * Lets the user edit the favorites list held by FavoriteStore, which is handed this activity's
 * handler. The list is read from the store and shown in a DragSortListView when message 4102
 * arrives, and 4103 is routed back to 4102. A drag saves the whole new order. The top icon calls
 * moveToTop. The delete button saves a copy without the rows flagged "isDel". The add button opens
 * AddSelfFragmentActivity with request code 1, and a RESULT_OK from it reloads the list. Leaving
 * through the back key or the left button returns RESULT_OK.
 */
package com.raltarel.quote.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltarel.EventLogger;
import com.raltarel.quote.adapter.SelfListAdapter;
import com.raltarel.quote.data.FavoriteStore;
import com.dormelia.jindashi.R;
import com.talranix.base.BaseActivity;
import com.talranix.listener.OnItemViewClickListener;
import com.talranix.utils.ToastUtils;
import com.talranix.widget.dragsortlistview.DragSortListView;
import com.talranix.widget.dragsortlistview.DragSortListView.DropListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EditSelfFragmentActivity extends BaseActivity implements OnItemViewClickListener {

	private TextView titleText;
	private TextView rightText;
	private TextView leftText;
	private ImageView leftIcon;
	private ImageView rightIcon;
	private View leftButton;
	private View rightButton;
	private Button addSelfButton;
	private ImageButton deleteButton;
	private DragSortListView dragListView;
	private SelfListAdapter listAdapter;
	FavoriteStore dataManager;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_addself: {
			EventLogger.logEditSelfEvent(this, "添加自选");
			Intent intent = new Intent(getApplicationContext(),
					AddSelfFragmentActivity.class);
			startActivityForResult(intent, 1);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
			break;

		case R.id.btn_del_self: {
			EventLogger.logEditSelfEvent(this, "删除合约");
			// Rows whose "isDel" value the formatter converts to true are the ones to delete.
			List<Map<String, Object>> delList=dataManager.getSelfList();

			// The removal runs on a copy, so the store's own list is changed only through
			// saveSelfList.
			List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
			boolean isremove=false;
			if(delList!=null){
				data.addAll(delList);
				Iterator<Map<String, Object>> iter = data.iterator();
				while (iter.hasNext()) {
					Map<String, Object> item = iter.next();
					if (getValueFormatter().toBoolean(item.get(
							"isDel"))) {
						iter.remove();
						isremove=true;
					}

				}

			}

			if(isremove){//有要删除的合约时
				// Saved only when something was removed. For example, five favorites with two
				// flagged leaves three to save.
				dataManager.saveSelfList(data, 4101);
			}else {//没有要删除的合约时
				ToastUtils.showToast(getApplicationContext(), "请先选择需要删除的合约");
			}

		}break;

		default:
			break;
		}

	}

	@Override
	protected void onMessage(Message msg) {
		switch (msg.what) {
		case 4102:{
			// The cast needs getSelfList to return an ArrayList; a null result is turned into an
			// empty list by updateList.
			ArrayList<Map<String, Object>> data = (ArrayList<Map<String, Object>>) dataManager.getSelfList();

			updateList(data);
		}break;
		// 4103 follows a save; the list is reloaded through 4102.
		case 4103: {
			sendHandlerMessage(4102, null);
		}break;

		default:
			break;
		}

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.fragmentactivity_editself);
		// The store has to exist before loadInitialData calls loadSelfList.
		dataManager=FavoriteStore.getInstance(this, mHandler);
	}

	private void findViews() {
		titleText = (TextView) findViewById(R.id.tv_title);
		rightText = (TextView) findViewById(R.id.tv_right);
		leftText = (TextView) findViewById(R.id.tv_left);
		leftIcon = (ImageView) findViewById(R.id.iv_left);
		rightIcon = (ImageView) findViewById(R.id.iv_right);
		leftButton = findViewById(R.id.left_bt);
		rightButton = findViewById(R.id.right_bt);
		addSelfButton = (Button) findViewById(R.id.bt_addself);
		deleteButton = (ImageButton) findViewById(R.id.btn_del_self);
		dragListView = (DragSortListView) findViewById(R.id.dslv_self);
	}

	@Override
	protected void initViews() {
		findViews();
		titleText.setText(getString(R.string.edit_self_zh));
		leftText.setVisibility(View.GONE);
		leftIcon.setImageResource(R.drawable.arrow_left);

	}

	@Override
	protected void bindListeners() {
		addSelfButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		// Does the same as the back key in onKeyDown: logs the event, returns RESULT_OK and slides
		// out.
		leftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EventLogger.logEditSelfEvent(EditSelfFragmentActivity.this, "返回");
				setResult(RESULT_OK, new Intent());
				finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
		});
		dragListView.setDropListener(new DropListener() {
			@Override
			public void drop(int from, int to) {
				// A drop in the same place changes nothing and saves nothing.
				if (from != to) {
					Log.e("EditSelfFragmentActivity", "from=" + from + "      to = " + to);
					EventLogger.logEditSelfEvent(EditSelfFragmentActivity.this, "拖动");
					// Remove then insert at to: with [A,B,C,D], moving 0 to 2 gives [B,C,D] and
					// then [B,C,A,D].
					Map<String, Object> item = (Map<String, Object>) listAdapter.getItem(from);
					listAdapter.remove(item);
					listAdapter.insert(item, to);
					// The whole new order is saved, not just the moved item.
					dataManager.saveSelfList(listAdapter.getItems(), 4105);

				}

			}
		});
	}

	@Override
	protected void afterInit() {
	}

	@Override
	protected void loadInitialData() {
		dataManager.loadSelfList();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			EventLogger.logEditSelfEvent(this, "返回");
			setResult(RESULT_OK, new Intent());
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The reload runs only once the views exist, and only for the add screen's request code 1
		// with RESULT_OK.
		if (dragListView != null&& requestCode == 1 && resultCode == RESULT_OK) {
			sendHandlerMessage(4102, null);
		}
	}
	/**
	 * 数据填充更新
	 */
	private void updateList(ArrayList<Map<String, Object>> data) {
		// A null list is shown as an empty list.
		if (data == null) {
			data = new ArrayList<Map<String, Object>>();
		}
		// On the first attach the adapter is created (with this activity as its row click
		// listener) or refreshed, and then set. After that only its items are replaced.
		if (dragListView.getAdapter() == null) {
			if (listAdapter == null) {
				listAdapter = new SelfListAdapter(data,
						getApplicationContext());
				listAdapter.setOnItemViewClickListener(this);
			} else {
				listAdapter.setItems(data);
			}
			dragListView.setAdapter(listAdapter);
		} else {
			listAdapter.setItems(data);
		}
	}

	@Override
	public void onItemViewClick(View view, List<Map<String, Object>> list,
			int position) {
		switch (view.getId()) {
		case R.id.iv_top://置顶
		{
			EventLogger.logEditSelfEvent(this, "置顶");
			// The pinning is done by the store, using the row position the adapter reports.
			dataManager.moveToTop(position);
		}
			break;

		default:
			break;
		}
	}

}
