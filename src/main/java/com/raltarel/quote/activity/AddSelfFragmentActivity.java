/*
 * Lets the user browse contracts plate by plate so they can be added to the favorites list.
 * loadInitialData parses the plate list from a JSON string resource and asks FavoriteStore, which
 * is handed this activity's handler, to load the favorites. The views are filled when message 4102
 * arrives: it is forwarded as 32768, which attaches the pager adapter and builds the tab strip and
 * the plate grid. The horizontal tab strip, the grid that folds out and the ViewPager stay in
 * step. A tab or grid click picks the page, and a page change moves the tab selection. Leaving
 * through the back key or the left button returns RESULT_OK, and the caller reloads on that
 * result.
 */
package com.raltarel.quote.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrevel.quote2.model.ContractVO;
import com.raltarel.EventLogger;
import com.raltarel.quote.adapter.HorizontalAddSelfTabAdapter;
import com.raltarel.quote.adapter.HorizontalTabAdapter;
import com.raltarel.quote.data.FavoriteStore;
import com.raltarel.quote.fragment.AddSelfListFragment;
import com.dormelia.jindashi.R;
import com.talranix.base.BaseActivity;
import com.alrevel.common.utils.JsonUtils2;
import com.google.gson.reflect.TypeToken;
import com.talranix.horizontallistview.HorizontalListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddSelfFragmentActivity extends BaseActivity {

	private TextView titleText;
	private TextView rightText;
	 TextView leftText;
	private ImageView leftIcon;
	private ImageView rightIcon;
	private View leftButton;
	private View rightButton;

	private ContentPagerAdapter pagerAdapter;
	private HorizontalListView listView;
	 /**
	  * Plate maps parsed from R.string.market; each one's "listObj" holds that plate's contracts.
	  * The pager adapter, the tab adapter and the grid adapter are all given this same list.
	  */
	 List<Map<String, Object>> dataList;
	 HorizontalAddSelfTabAdapter listAdapter;
	private View upArrow;
	private View downArrow;
	private GridView gridView;
	private HorizontalTabAdapter gridAdapter;
	 ViewPager viewPager;
	 LinearLayout switchPlateContainer;
	private FavoriteStore dataManager;
	private LinearLayout titleLayout;
	private LinearLayout switchPlateLayout;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_bt: {
			closeActivity();
			EventLogger.logAddSelfEvent(this, "返回");
		}
			break;
		case R.id.right_bt: {
			EventLogger.logAddSelfEvent(this, "查询");
			Intent intent = new Intent(getApplicationContext(),
					SearchFragmentActivity.class);
			// Request code 1 is checked in onActivityResult, where the pages are rebuilt after a
			// search.
			startActivityForResult(intent, 1);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
			break;
		// The up arrow and the grid's own container both fold the grid away, and the left text
		// comes back.
		case R.id.lay_up_arrow:
		case R.id.ll_switchplate1: {//收起切换板块
			EventLogger.logAddSelfEvent(this, "切换板块");
			leftText.setVisibility(View.VISIBLE);
			animateSwitchPlate(View.GONE);
		}
			break;
		case R.id.lay_down_arrow: {//展示切换板块
			EventLogger.logAddSelfEvent(this, "切换板块");
			// The left text is hidden while the plate grid is shown.
			leftText.setVisibility(View.GONE);
			animateSwitchPlate(View.VISIBLE);
		}break;

		default:
			break;
		}

	}

	@Override
	protected void onMessage(Message msg) {
		switch (msg.what) {
		case 4102: {
			// The actual rebuild happens in the 32768 case.
			sendHandlerMessage(32768, null);
		}break;
		case 32768: {
			// Setting the adapter again makes the pager rebuild its pages, so each
			// AddSelfListFragment is created again from dataList.
			viewPager.setAdapter(pagerAdapter);
			viewPager.setCurrentItem(viewPager.getCurrentItem() >= 0 ? viewPager
					.getCurrentItem() : 0);
			// The tab adapter is created only once. Later calls only attach it again, while the
			// grid adapter is given the list each time.
			updateListAdapter(dataList);
			updateGridAdapter(dataList);
		}
			break;

		default:
			break;
		}

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_add_self);
		// The store is bound to this activity and its handler, so it has to exist before
		// loadInitialData calls loadSelfList.
		dataManager = FavoriteStore.getInstance(this, mHandler);
	}

	/**
	 * Called from initViews. The listeners in bindListeners and the adapter methods rely on these
	 * fields being set.
	 */
	private void findViews() {

		titleLayout = (LinearLayout) findViewById(R.id.mtb_title);
		titleText = (TextView) findViewById(R.id.tv_title);
		rightText = (TextView) findViewById(R.id.tv_right);
		leftText = (TextView) findViewById(R.id.tv_left);
		leftIcon = (ImageView) findViewById(R.id.iv_left);
		rightIcon = (ImageView) findViewById(R.id.iv_right);
		leftButton = findViewById(R.id.left_bt);
		rightButton = findViewById(R.id.right_bt);

		listView = (HorizontalListView) findViewById(R.id.hlv_listview);

		downArrow = findViewById(R.id.lay_down_arrow);

		viewPager = (ViewPager) findViewById(R.id.vp_content);
		switchPlateContainer = (LinearLayout) findViewById(R.id.ll_switchplate);
		upArrow = findViewById(R.id.lay_up_arrow);
		gridView = (GridView) findViewById(R.id.gv_switch_plate);
		switchPlateLayout = (LinearLayout)findViewById(R.id.ll_switchplate1);

	}

	@Override
	protected void initViews() {
		findViews();

		titleText.setText(getString(R.string.add_self_zh));
		leftText.setVisibility(View.GONE);
		leftIcon.setImageResource(R.drawable.arrow_left);
		rightIcon.setImageResource(R.drawable.search_white);
		rightIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		// The cast requires rightIcon's parent to be a RelativeLayout. The icon is set to 20 by 20
		// dp with a 2 dp right margin, each converted to pixels for this screen.
		RelativeLayout.LayoutParams lp_r0 = (RelativeLayout.LayoutParams) rightIcon
				.getLayoutParams();
		lp_r0.width = toastUtils.dp2px(this, 20.0F);
		lp_r0.height = toastUtils.dp2px(this, 20.0F);
		lp_r0.rightMargin = toastUtils.dp2px(this, 2.0F);
	}

	@Override
	protected void bindListeners() {
		downArrow.setOnClickListener(this);
		upArrow.setOnClickListener(this);
		switchPlateLayout.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tab positions match pager pages one to one.
				viewPager.setAdapter(pagerAdapter);
				// The adapter is set again before the jump, so the page is rebuilt from the
				// current dataList.
				viewPager.setCurrentItem(position);
			}

		});
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Grid positions match pager pages one to one.
				if (position >= 0) {
					// Selecting from the grid rebuilds the pages, attaches the tab strip, jumps to
					// the chosen plate and folds the grid away.
					viewPager.setAdapter(pagerAdapter);
					// By this point listAdapter already exists, so this only attaches it again.
					updateListAdapter(dataList);
					viewPager.setCurrentItem(position);
					animateSwitchPlate(View.GONE);
				}
			}

		});
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int i) {
				// Keeps the tab strip's selection on the page the pager settles on.
				listView.setSelection(i);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// position is the leftmost page in view, so while dragging from page 2 toward 3
				// the tab stays on 2 until the pager settles on 3.
				listView.setSelection(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// The pager adapter is created here but attached only by message 32768, a tab or grid
		// click, or a search result, so it has to exist before any of those.
		pagerAdapter = new ContentPagerAdapter(getSupportFragmentManager());
	}

	@Override
	protected void afterInit() {
	}

	@Override
	protected void loadInitialData() {
		// dataList is replaced here, before any adapter is built from it.
		dataList = JsonUtils2.fromJson(getString(R.string.market),
				new TypeToken<List<Map<String, Object>>>() {}.getType());
		// The last plate in the resource is left out, so six parsed plates give five pages,
		// numbered 0 to 4. subList returns a view backed by the parsed list.
		dataList = dataList.subList(0, dataList.size() - 1);
		if (dataList != null && dataList.size() > 0) {
			// The first plate gets a "select" entry of true.
			dataList.get(0).put("select", true);
		}
		// Starts the store's load. The pager, tabs and grid are filled only when message 4102 or
		// 32768 reaches onMessage.
		dataManager.loadSelfList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a search started with request code 1 that returns RESULT_OK rebuilds the pages, and
		// only once the views exist.
		if (requestCode == 1 && resultCode == RESULT_OK && viewPager != null) {
			viewPager.setAdapter(pagerAdapter);
		}
	}

	/**
	 * Gives the pager one page per plate in dataList.
	 */
	class ContentPagerAdapter extends FragmentStatePagerAdapter {

		public ContentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// A new fragment is built for each position, taking its contracts from dataList as it
			// is at that moment.
			Fragment fragment = new AddSelfListFragment();
			Bundle d = new Bundle();
			// Each page gets its plate's "listObj" as the ContractVO list AddSelfListFragment reads.
			Gson gson = new Gson();
			// listObj is a generic parsed structure. Turning it back into JSON and parsing it with
			// a TypeToken gives an ArrayList of ContractVO, which is Serializable as the bundle
			// needs. A plate with no listObj becomes JSON "null" and is stored as null.
			d.putSerializable("dataList", (Serializable) gson.fromJson(gson.toJson(dataList.get(position)
					.get("listObj")), new TypeToken<ArrayList<ContractVO>>() {}.getType()));
			fragment.setArguments(d);
			return fragment;
		}

		@Override
		public int getCount() {
			// With no list yet, the pager shows no pages.
			return dataList != null ? dataList.size() : 0;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true stops the system from handling the back key, so closeActivity is the only
		// exit path here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeActivity();
			EventLogger.logAddSelfEvent(this, "返回");
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void closeActivity() {
		// The empty RESULT_OK is what EditSelfFragmentActivity waits for (request code 1) before
		// reloading its favorites.
		setResult(RESULT_OK, new Intent());
		finish();
		// Called after finish so the exit uses the left-in/right-out slide.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	/**
	 * 更新列表adapter
	 */
	private void updateListAdapter(List<Map<String, Object>> dataList) {
		// The adapter is built only when neither the view nor the field has one. After that, the
		// dataList argument is ignored and the same adapter is attached again.
		if (listView.getAdapter() == null && listAdapter == null) {
			listAdapter = new HorizontalAddSelfTabAdapter(dataList,
					getApplicationContext());
		}
		listView.setAdapter(listAdapter);
	}

	/**
	 * 更新gridAdapter
	 */
	private void updateGridAdapter(List<Map<String, Object>> dataList) {
		// On the first attach the adapter is created or refreshed and then set. After that only
		// its items are replaced.
		if (gridView.getAdapter() == null) {
			if (gridAdapter == null) {
				gridAdapter = new HorizontalTabAdapter(dataList,
						getApplicationContext());
			} else {
				gridAdapter.setItems(dataList);
			}
			gridView.setAdapter(gridAdapter);
		} else {
			// gridAdapter cannot be null here, because this method is the only place the grid gets
			// an adapter, and it assigns gridAdapter first.
			gridAdapter.setItems(dataList);
		}
	}

	/**
	 * 控制切换板块grid显示与隐藏
	 * @param visibility View.VISIBLE:显示；View.GONE:隐藏
	 */
	private void animateSwitchPlate(int visibility) {
		// For showing, the container becomes visible and the grid is refreshed before the fade-in
		// starts, so the fade runs on current items.
		if (visibility == View.VISIBLE) {
			animation = AnimationUtils.loadAnimation(getApplicationContext(),
					R.anim.my_alpha_0_1_200);
			switchPlateContainer.setVisibility(View.VISIBLE);
			updateGridAdapter(dataList);
			animation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animationQueue) {
				}

				@Override
				public void onAnimationRepeat(Animation animationQueue) {
				}

				@Override
				public void onAnimationEnd(Animation animationQueue) {
				}
			});
			// Only the fade runs here; for GONE the container is hidden when its fade-out ends.
			switchPlateContainer.startAnimation(animation);
		} else if (visibility == View.GONE) {
			// For hiding, the container stays visible during the fade-out.
			animation = AnimationUtils.loadAnimation(getApplicationContext(),
					R.anim.my_alpha_1_0_200);
			animation.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animationQueue) {
				}

				@Override
				public void onAnimationRepeat(Animation animationQueue) {
				}

				@Override
				public void onAnimationEnd(Animation animationQueue) {
					switchPlateContainer.setVisibility(View.GONE);
				}
			});
			switchPlateContainer.startAnimation(animation);
		}
	}
}
