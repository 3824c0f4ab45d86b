/*
 * Shows a paged emoji picker: the face map is split into pages of PAGE_SIZE entries, each page a
 * seven-column GridView inside a JazzyViewPager with a circle indicator below it. setFaceStore
 * must be called before any page exists; its first call builds the pages and the adapter, and
 * later calls keep those pages and only notify the adapter. Taps on a grid cell become either a
 * delete request or a selected face, which is handed to the registered OnFaceStoreListener.
 */
package com.raltarel.customer.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.raltarel.customer.adapter.FaceGridAdapter;
import com.raltarel.customer.adapter.ViewPagerAdapter;
import com.raltarel.customer.media.FaceUtils;
import com.dormelia.jindashi.R;
import com.talranix.widget.face.CirclePageIndicator;
import com.talranix.widget.face.JazzyViewPager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FaceStoreView extends LinearLayout {
	/**
	 * Set once the pages and adapter are built, so initFaceStore runs only on the first
	 * setFaceStore call.
	 */
	private boolean mIsInit;
	private Map<String, Integer> mFaceMap;
	private int mTotalPage;
	private JazzyViewPager mFaceViewPager;
	private ViewPagerAdapter mFacePageAdeapter;
	private CirclePageIndicator mFaceIndicator;
	private OnFaceStoreListener mOnFaceStoreListener;
	private View mRoot;
	/**
	 * Updated by the indicator's page listener; initFaceStore opens the pager at this page.
	 */
	private int mCurrentPage;
	private static final int PAGE_SIZE = 20;

	public FaceStoreView(Context context) {
		super(context);
		initView();
	}

	public FaceStoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	@TargetApi(11)
	public FaceStoreView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	@TargetApi(21)
	public FaceStoreView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView();
	}

	/**
	 * Every constructor calls this. The layout is inflated without a parent and added as this
	 * view's only child, so the pager and indicator exist before setFaceStore runs.
	 */
	private void initView() {
		mRoot = ViewGroup.inflate(getContext(), R.layout.layout_face_store,
				null);
		mFaceViewPager = (JazzyViewPager) mRoot.findViewById(R.id.face_pager);
		mFaceIndicator = (CirclePageIndicator) mRoot
				.findViewById(R.id.face_indicator);
		addView(mRoot);
	}

	public void setFaceStore(Map<String, Integer> faceStore) {
		mFaceMap = faceStore;
		// Rounds up so a partial last page still gets its own page: 45 faces give ceil(45 / 20) =
		// 3 pages, and an empty map gives 0 pages.
		mTotalPage = (int) Math.ceil(faceStore.size() * 1.0f / PAGE_SIZE);
		if (!mIsInit) {
			initFaceStore();
		}
		// Relies on the adapter created in initFaceStore; after the first call the page views
		// built then are kept and only this notify runs.
		mFacePageAdeapter.notifyDataSetChanged();
	}

	private void initFaceStore() {
		List<View> data = new ArrayList<View>();
		for (int i = 0; i < mTotalPage; i++) {
			GridView gridview = getGridView(i);
			data.add(gridview);
		}
		mFacePageAdeapter = new ViewPagerAdapter(data, mFaceViewPager);
		mFaceViewPager.setAdapter(mFacePageAdeapter);
		mFaceViewPager.setCurrentItem(mCurrentPage);
		mFaceViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
		mFaceIndicator.setViewPager(mFaceViewPager);
		mFaceIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				NBSActionInstrumentation.onPageSelectedEnter(position, this);
				mCurrentPage = position;
				NBSActionInstrumentation.onPageSelectedExit();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		mIsInit = true;
	}

	/**
	 * Builds one page. i is the page index; it is passed with PAGE_SIZE and all map values to
	 * FaceGridAdapter, and the click listener captures it to map a cell back to its face.
	 */
	private GridView getGridView(final int i) {
		GridView gv = new GridView(getContext());
		gv.setNumColumns(7);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv.setBackgroundColor(Color.TRANSPARENT);
		gv.setCacheColorHint(Color.TRANSPARENT);
		gv.setHorizontalSpacing(1);
		gv.setVerticalSpacing(1);
		gv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		gv.setGravity(Gravity.CENTER);
		FaceGridAdapter adapter = new FaceGridAdapter(getContext(),
				mFaceMap.values(), i, PAGE_SIZE);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				NBSActionInstrumentation.onItemClickEnter(view, position, this);
				// the last cell of each page is the delete key
				if (position == PAGE_SIZE) {
					if (mOnFaceStoreListener != null) {
						mOnFaceStoreListener.onDelete();
					}
				} else {
					// Converts a cell on page i to an index into the whole map: cell 5 on page 2
					// gives 2 * 20 + 5 = 45. Indices at or past the map size, such as unused cells
					// on the last page, are ignored.
					int pos = i * PAGE_SIZE + position;
					if (mOnFaceStoreListener != null && pos < mFaceMap.size()) {
						SpannableString face = FaceUtils.toSpannable(
								getContext(), mFaceMap, pos);
						mOnFaceStoreListener.onSelect(face);
					}
				}
				NBSActionInstrumentation.onItemClickExit();
			}
		});
		return gv;
	}

	public void setOnFaceStoreListener(OnFaceStoreListener onFaceStoreListener) {
		mOnFaceStoreListener = onFaceStoreListener;
	}

	public interface OnFaceStoreListener {
		void onDelete();

		void onSelect(SpannableString face);
	}

}
