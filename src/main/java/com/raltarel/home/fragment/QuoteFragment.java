/*
 * Builds the quotes screen, a tab strip bound to a ViewPager whose pages come from marketList: a
 * 自选 entry at index 0, then the market categories held in contractList. initData fills
 * contractList from the cache, or from the bundled quote/market.json asset when the cache is
 * empty, and shows it. It then calls loadContractList, which asks the server for changes since the
 * cached version time. On a non-empty reply, updateContractList rebuilds both lists, the pager
 * adapter and the drop-down plate grid, and caches them again. The plate grid fades in and out and
 * lets the user pick or drag-reorder markets, with the new order written back to contractList and
 * the cache.
 */
package com.raltarel.home.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.reflect.TypeToken;
import com.alrevel.common.api.CommonApi;
import com.alrevel.common.config.ApiUrls;
import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.core.rxbus.SimpleSubscriber;
import com.alrevel.common.core.rxbus.events.UserEvent;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.alrevel.common.cache.CacheManager;
import com.alrevel.common.storage.PreferenceStore;
import com.alrevel.common.utils.DensityUtils;
import com.alrevel.common.utils.FileUtils;
import com.alrevel.common.utils.JsonUtils2;
import com.alrevel.common.utils.Logger;
import com.alrevel.common.widgets.highlight.HighlightBuilder;
import com.alrevel.constant.statistic.error.EventTracker;
import com.alrevel.quote2.LifecycleListener;
import com.alrevel.quote2.model.ContractVO;
import com.alrevel.quote2.model.MarketVO;
import com.alrevel.refreshview.draggridview.DragGridView;
import com.raltarel.RaltaRelApplication;
import com.raltarel.common.account.AccountManager;
import com.raltarel.home.HomeActivity;
import com.raltarel.mine.activity.LoginActivity;
import com.raltarel.model.Contract;
import com.raltarel.model.Market;
import com.raltarel.model.QuoteContractList;
import com.raltarel.model.WebGsonResult;
import com.raltarel.quote.activity.EditSelfFragmentActivity;
import com.raltarel.quote.activity.QuoteDetailsNewActivity;
import com.raltarel.quote.activity.SearchFragmentActivity;
import com.raltarel.quote.adapter.PlateAdapter;
import com.raltarel.quote.adapter.QuoteTitleAdapter;
import com.raltarel.quote.fragment.SelfFragment;
import com.dormelia.jindashi.R;
import com.talranix.base.BaseFragment;
import com.talranix.utils.PinYinUtils;
import com.talranix.utils.ToastUtils;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 行情
 */
public class QuoteFragment extends BaseFragment implements
		LifecycleListener {
	private ScrollIndicatorView indicatorView;
	private IndicatorViewPager indicatorController;
	private ViewPager viewPager;
	View horizontalListLayout;
	View quoteListLayout;
	private LinearLayout switchPlateLayout;// 展开栏
	private LinearLayout switchPlateLayoutSecondary;

	private DragGridView switchPlateGrid;// 展开栏的GridView

	private View leftButton;
	private View rightButton;
	private View upArrow;
	private View downArrow;
	View switchPlateContainer;

	private ImageView rightImageView;
	private TextView titleView;
	private QuoteTitleAdapter pagerAdapter;
	private ImageView leftImageView;
	private TextView leftTextView;
	private TextView rightTextView;
	private CacheManager cacheHelper;
	private PlateAdapter switchPlateAdapter;

	/**
	 * Pages shown by both the pager and the plate grid. After each rebuild, index 0 is the 自选
	 * entry and the rest follow contractList in order, so three cached markets give four pages, 0
	 * to 3.
	 */
	private List<MarketVO> marketList = new ArrayList<MarketVO>();// 合约栏目列表
	/**
	 * Market categories without the 自选 entry; this is the list stored under cache_contractlist. It
	 * is null until initData loads it.
	 */
	private List<MarketVO> contractList;// 合约品种列表

	/**
	 * Kept so that initData, which runs again on a matching UserEvent, subscribes to the bus only
	 * once.
	 */
	private Subscription userEventSubscription;

	@Override
	public void onStart() {
		super.onStart();
	}


	@Override
	protected void initLayout() {
		lazyLoad = true;
		setContentLayout(R.layout.fragment_quote2);
		// This cache holds both cache_contractlist and cache_contractupdatetime for the rest of
		// the class.
		cacheHelper = CacheManager.getInstance(getActivity());
	}

	@Override
	protected void initViews(View rootView) {

		this.titleView = (TextView) rootView.findViewById(com.teldetra.R.id.tv_title);
		this.rightTextView = (TextView) rootView.findViewById(R.id.tv_right);
		this.leftTextView = (TextView) rootView.findViewById(R.id.tv_left);
		this.leftImageView = (ImageView) rootView.findViewById(R.id.iv_left);
		this.rightImageView = (ImageView) rootView.findViewById(R.id.iv_right);
		leftButton = rootView.findViewById(R.id.left_bt);
		rightButton = rootView.findViewById(R.id.right_bt);
		quoteListLayout = rootView.findViewById(R.id.lay_quote_list);
		horizontalListLayout = rootView
				.findViewById(R.id.lay_horizatal_listview);
		switchPlateContainer = rootView.findViewById(R.id.rl_switchplate);
		View dragHintText = rootView.findViewById(R.id.tv_drag);
		dragHintText.setVisibility(View.VISIBLE);

		this.upArrow = rootView.findViewById(R.id.lay_up_arrow);
		this.downArrow = rootView.findViewById(R.id.lay_down_arrow);

		this.indicatorView = (ScrollIndicatorView) rootView.findViewById(R.id.hlv_listview);
		viewPager = (ViewPager) rootView.findViewById(R.id.vp_content);
		// Indicator bar thickness is 2dp converted to pixels, so a density of 3.0 gives 6 px.
		int selectBarWidth = (int) (DensityUtils.getDensity(getContext())*2);
		int selectBarColor = Color.parseColor("#d7a101");
		indicatorView.setScrollBar(new com.shizhefei.view.indicator.slidebar.b(getActivity(), indicatorView, selectBarColor, selectBarWidth));
		indicatorView.setOnTransitionListener(new com.shizhefei.view.indicator.a.a_2().a(15F, 13F));
		
		indicatorController = new IndicatorViewPager(indicatorView, viewPager);
		indicatorView.setPinnedTabView(true);
	     indicatorController.a(new IndicatorViewPager.c_2() {
				@Override
				public void a(int preSelect, int select) {
					// When the second page is selected, the tab strip is scrolled back to its left
					// edge.
					if(select ==1){
						indicatorView.scrollTo(0, 0);
					}
					// Exactly one entry is flagged as selected here; onDragEnd later reads this
					// flag to find which page to restore.
					for (MarketVO market : marketList) {
						market.setSelect(false);
					}
					marketList.get(select).setSelect(true);

					String title = (marketList.get(select).getTitle());
					EventTracker.reportPrimaryEvent(getContext(), title);
					titleView.setText(Html.fromHtml(title));

					// 当显示的不是第一个菜单时，隐藏左侧的编辑按钮
					if (select == 0) {
						leftButton.setVisibility(View.VISIBLE);
					} else if(preSelect == 0){
						// Only a move away from page 0 hides the button; moves between other pages
						// leave its state untouched.
						leftButton.setVisibility(View.GONE);
					}
					com.alrevel.constant.statistic.event.EventTracker.getInstance(getActivity()).trackViewContactPrice(title,marketList.get(select).getTitle(),"");
				}
			});
		switchPlateLayout = (LinearLayout) rootView.findViewById(R.id.ll_switchplate);
		
		switchPlateLayoutSecondary = (LinearLayout) rootView.findViewById(R.id.ll_switchplate1);

		switchPlateGrid = (DragGridView) rootView.findViewById(R.id.gv_switch_plate);

	}

	@Override
	protected void initData() {
		titleView.setText(getString(R.string.optional_zh));
		leftTextView.setText(getString(R.string.edit_zh));

		rightImageView.setImageResource(R.drawable.search_white);
		rightImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) (rightImageView
				.getLayoutParams());
		// The search icon is forced to a 20dp square with a 2dp right margin, converted to pixels
		// for this screen.
		layoutParams.width = toastHelper.dp2px(getActivity(), 20);
		layoutParams.height = toastHelper.dp2px(getActivity(), 20);
		layoutParams.rightMargin = toastHelper.dp2px(getActivity(), 2);
		// 获取本地缓存列表
		try {
			// Any read or cast failure leaves contractList as it was (null on first run) and falls
			// through to the asset below.
			contractList = (List<MarketVO>) cacheHelper.getAsObject("cache_contractlist");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (contractList == null || contractList.size() == 0) {
			Logger.info(TAG, "not geted cached ContractList");

			// With no usable cached list, the stored version time is dropped, so loadContractList
			// sends "0" rather than a time tied to a list no longer on hand.
			cacheHelper.remove("cache_contractupdatetime");// 清空更新时间缓存

			try {
				// The bundled default market table is read from assets/quote/market.json and
				// parsed as a list of MarketVO.
				InputStream input = getResources().getAssets().open(
						"quote" + File.separator + "market.json");
				contractList = (List<MarketVO>) JsonUtils2.fromJson(
						FileUtils.readString(input),
						new TypeToken<List<MarketVO>>() {
						}.getType());
				Logger.info(TAG, "默认码表" + contractList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Logger.info(TAG, "geted cached ContractList");
		}
		titleView.setText("自选");

		// marketList is rebuilt from scratch so that repeated calls from the UserEvent handler do
		// not add duplicate pages. Every cached entry is unflagged so that only 自选 starts
		// selected.
		marketList.clear();
		final MarketVO optionallist = new MarketVO("自选", "ZX", "ZX");
		optionallist.setSelect(true);
		for (MarketVO cate : contractList) {
			cate.setSelect(false);
		}
		marketList.add(optionallist);
		marketList.addAll(contractList);

		pagerAdapter = new QuoteTitleAdapter(this, getChildFragmentManager(), marketList,inflater,getActivity());
		indicatorController.a(pagerAdapter);
		indicatorController.a(0, false);
		// Points the plate grid at the new marketList. On first run this creates
		// switchPlateAdapter, which updateContractList needs when the network reply arrives.
		refreshAdapter();

		// The guide is deferred through the handler and shown only until tip_show_quotelist has
		// been stored as true.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if(PreferenceStore.getInstance().getBoolean("tip_show_quotelist", false)){
					return;
				}
				final HighlightBuilder highlightBuilder = new HighlightBuilder(getActivity());

				highlightBuilder
						.anchor(getActivity().findViewById(R.id.ll_home_parent))
						.addTip(R.layout.tip_quote1, new HighlightBuilder.HighlightCallback() {
							@Override
							public void onPosition(float x, float y, RectF rf, HighlightBuilder.HighlightParams params) {
								params.gravity = Gravity.CENTER;
							}
						}).addTip(R.layout.tip_next, new HighlightBuilder.HighlightCallback() {
					@Override
					public void onPosition(float x, float y, RectF rf, HighlightBuilder.HighlightParams params) {
						params.bottomMargin = 100;
						params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
					}
				});
				// Clicking the overlay records that the guide was seen, hands over to the 自选
				// page's own guide and removes this overlay.
				highlightBuilder.setClickCallback(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PreferenceStore.getInstance().putBoolean("tip_show_quotelist",true);
						SelfFragment fragment = (SelfFragment) pagerAdapter.createFragment(0);
						fragment.showGuide(getActivity());
						highlightBuilder.remove();
					}
				}).show();
			}
		});

		// 开始请求合约列表
		loadContractList();
		// initData can run again from the subscriber below, so a new subscription is made only
		// when none is active; otherwise each refresh would add another listener.
		if (userEventSubscription == null || userEventSubscription.isUnsubscribed()) {
			userEventSubscription = RxBus.getInstance().toObservable(UserEvent.class)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SimpleSubscriber() {
					@Override
					public void call(Object obj) {
						handleUserEvent((UserEvent) obj);
					}

					public void handleUserEvent(UserEvent event) {
						// A matching event rebuilds the whole page, including a fresh server
						// request.
						if (event.matchesEvent(24582)) {
							initData(); // 刷新页面
						}
					}
				});
			addSubscription(userEventSubscription);
		}
	}

	/**
	 * 请求并保存合约列表接口
	 */
	private void loadContractList() {
		// 获取上次缓存的接口版本
		String lastTime = "0";
		// The cached version time is sent with the request; a missing, empty or unreadable value
		// becomes "0".
		try {
			lastTime = (String) cacheHelper
					.getAsObject("cache_contractupdatetime");
			if (TextUtils.isEmpty(lastTime)) {
				lastTime = "0";
			}
		} catch (Exception e) {
			e.printStackTrace();
			lastTime = "0";
		}
		Logger.info(TAG, "cached contract last modify time:" + lastTime);
		// 请求合约列表
		addSubscription(
				new RetrofitProxy()
						.createWithBaseUrl(CommonApi.class,
								ApiUrls.getApiBaseUrl())
						.getQuoteContracts(lastTime, "1")
						.subscribe(new Subscriber() {
							@Override
							public void onNext(final Object data) {
								handleContractResult((WebGsonResult<List<QuoteContractList>>) data);
							}

							public void handleContractResult(
									WebGsonResult<List<QuoteContractList>> result) {
								// Only code 1 counts as success; any other code leaves the lists
								// and the stored time as they are. The reply's message field
								// carries the new version time.
								if (result.getCode() != 1) {
									return;
								}
								List<QuoteContractList> resultList = result
										.getResult();
								String dataTime = result.getMessage();
								// A null or empty list replaces neither the lists nor the stored
								// time.
								if (resultList != null && resultList.size() > 0) {
									Logger.info(TAG,
											"获取到最新合约列表 time:" + dataTime);
									updateContractList(resultList);
									// 缓存接口版本时间戳
									try {
										// The time is stored after updateContractList has run, so
										// the next request starts from this version.
										cacheHelper.put(
												"cache_contractupdatetime",
												dataTime, true);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}

							@Override
							public void onCompleted() {
								// 关闭请求动画
								dismissLoading();
							}

							@Override
							public void onError(Throwable e) {
								// Errors are only logged; the cached or bundled lists stay on
								// screen.
								Logger.error(TAG, "getQuoteContractList", e);
							}
						}));
	}

	/**
	 * 重新生成合约栏目和列表
	 */
	public void updateContractList(List<QuoteContractList> resultList) {

		// When HomeActivity shows this fragment, the current page first gets onStart2, before the
		// lists are replaced.
		if(HomeActivity.getCurrentFragment()==this){
			onStart2();
		}

		List<MarketVO> contractList = new ArrayList<MarketVO>();
		for (QuoteContractList quote : resultList) {
			// Each server market becomes one category, with its title from short_name and its code
			// from code.
			MarketVO category = new MarketVO();
			Market market = quote.getMarket();
			category.setTitle(market.getShort_name());
			category.setCode(market.getCode());
			List<ContractVO> list = new ArrayList<ContractVO>();
			// 特色数据特殊处理
			if ("TSSJ".equals(market.getCode())) {
				// For the TSSJ market the server's contracts are only logged; the category always
				// gets the same three fixed entries.
				List<Contract> contracts = quote.getContract();
				Logger.info(TAG,
						null == contracts ? "web特色数据 无列表" : contracts
								.toString());

				list.add(new ContractVO("ETF持仓", "ETF", "TSSJ", "ETF", 1));

				list.add(new ContractVO("递延方向", "DYFX", "TSSJ", "DYFX", 1));
				
				list.add(new ContractVO("金银比/金铂比/TD银溢价", "JYB", "TSSJ",
						"JYB", 1));
				
			} else {
				ContractVO contractVO;
				for (Contract c : quote.getContract()) {
					// For every other market, each contract is copied and given the jianPin value
					// from PinYinUtils as its jp field.
					contractVO = new ContractVO(c.getName(), c.getCode(), c.getMarket());
					contractVO.setJp((String) PinYinUtils.getPinYinKeys(c.getName())
							.get("jianPin"));
					list.add(contractVO);
				}
			}
			category.setListObj(list);
			contractList.add(category);
		}
		// Replaces the field and caches it. If caching fails, the stored version time is cleared,
		// so the next request starts again from "0".
		this.contractList = contractList;
		try {
			cacheHelper.put(
					"cache_contractlist",
					this.contractList, true);
		} catch (Exception e) {
			cacheHelper.remove("cache_contractupdatetime");// 清空更新时间缓存
			e.printStackTrace();
		}

		// Same layout as in initData: 自选 at index 0 and selected, then the new categories.
		marketList.clear();
		final MarketVO optionallist = new MarketVO(
				"自选", "ZX", "ZX");
		optionallist.setSelect(true);
		for (MarketVO cate : this.contractList) {
			cate.setSelect(false);
		}
		marketList.add(optionallist);
		marketList.addAll(this.contractList);
		// The existing pager adapter gets the new list instead of being recreated, and the plate
		// grid adapter gets it too.
		QuoteTitleAdapter adapter = ((QuoteTitleAdapter)this.indicatorController
				.c());
		adapter.setMarketList(marketList);
		this.indicatorController.c().b();
		this.switchPlateAdapter.setData(marketList);
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is first passed to the 自选 page, whatever its request code. A failure there
		// is printed and does not stop the login check below.
		try {
			SelfFragment selfFragment = (SelfFragment) pagerAdapter.createFragment(0);
			selfFragment.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Request code 100 comes from the login screen opened by the edit button. If the user is
		// now logged in, the edit screen opens as if the button had been pressed again.
		if (requestCode == 100) {
			if (AccountManager.getInstance(RaltaRelApplication.getInstance()).isLoggedIn()) {
				Intent intent = new Intent(getActivity()
						.getApplicationContext(),
						EditSelfFragmentActivity.class);
				startActivityForResult(intent, 1);
				getActivity().overridePendingTransition(R.anim.right_in,
						R.anim.left_out);
			}
		}
	}

	@Override
	protected void initListeners() {
		switchPlateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A grid cell jumps to the page at the same index, since the grid and the pager
				// share marketList's order, and then the panel closes.
				indicatorController.a(position, false);
				rightImageView.setVisibility(View.VISIBLE);
				animateSwitchPlate(View.GONE);
				// 当显示的不是第一个菜单时，隐藏左侧的编辑按钮
				if (position == 0) {
					leftButton.setVisibility(View.VISIBLE);
				} else {
					leftButton.setVisibility(View.GONE);
				}

				try {
					MarketVO item = (MarketVO) switchPlateAdapter.getItem(position);
					EventTracker.reportGoldEvent(getContext(), item.getTitle());
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		switchPlateGrid
				.setOnChangeListener(new DragGridView.OnChangeListener() {
					// Page index to reselect after a drag; it persists across drags and is
					// overwritten by each onDragEnd.
					int selectPosition =0;

					@Override
					public void onChange(int from, int to) {
						// Moves the dragged entry from `from` to `to` by adjacent swaps, shifting
						// the entries in between. For example, from=1, to=3 swaps (1,2) then
						// (2,3), so old item 1 ends at index 3 and old items 2 and 3 at 1 and 2.
						// The set call then writes that same item at `to` again.
						MarketVO caVO = marketList.get(from);
						if (from < to) {
							for (int i = from; i < to; i++) {
								Collections.swap(marketList, i, i + 1);
							}
						} else if (from > to) {
							for (int i = from; i > to; i--) {
								Collections.swap(marketList, i, i - 1);
							}
						}
						marketList.set(to, caVO);
						switchPlateAdapter.notifyDataSetChanged();
						com.alrevel.constant.statistic.event.EventTracker.getInstance(getActivity()).trackSortMarket();
					}

					@Override
					public void onDragEnd() {
						
						try {
							// Finds the page that was selected before the drag, which may have
							// moved; if several entries are flagged, the last one wins.
							for (int i = 0; i < marketList.size(); i++) {
								if(marketList.get(i).isSelect()){
									selectPosition = i;
								}
							}
							// contractList is rebuilt as marketList without its first element and
							// then cached, so the new order survives restarts. On failure, the
							// stored version time is cleared.
							contractList.clear();
							contractList.addAll(marketList);
							contractList.remove(0);
							cacheHelper.put(
									"cache_contractlist",
									contractList, true);
						} catch (Exception e) {
							cacheHelper
									.remove("cache_contractupdatetime");// 清空更新时间缓存
							e.printStackTrace();
						}
						indicatorController.g();
						// Reselecting the saved page is posted to the indicator's queue rather
						// than done at once.
						indicatorView.post(new Runnable() {
							@Override
							public void run() {
								indicatorController.a(selectPosition, false);
							}
						});
					}
				});
		// These four views and the secondary panel layout are all handled by onClick.
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		downArrow.setOnClickListener(this);
		upArrow.setOnClickListener(this);

		switchPlateLayoutSecondary.setOnClickListener(this);
	}

	private void refreshAdapter() {
		// The first time, switchPlateAdapter is created if needed and attached to the grid; after
		// that, only its data is replaced with marketList.
		if (switchPlateGrid.getAdapter() == null) {
			if (switchPlateAdapter == null) {
				switchPlateAdapter = new PlateAdapter(marketList,getActivity().getApplicationContext(),true,true);
			}else{
				switchPlateAdapter.setData(marketList);
			}
			switchPlateGrid
					.setAdapter(switchPlateAdapter);
		} else {
			switchPlateAdapter.setData(marketList);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_bt:
			EventTracker.reportPrimaryEvent(getActivity(),"编辑");
			// 当没有登录的时候提示去登录
			if (!AccountManager.getInstance(RaltaRelApplication.getInstance()).isLoggedIn()) {
				// A logged-out user is sent to login with request code 100, which onActivityResult
				// uses to continue to the edit screen.
				ToastUtils.showToast(getActivity(),R.string.login_jindashi_zh);
				Intent intent0 = new Intent(getActivity(),
						LoginActivity.class);
				startActivityForResult(intent0, 100);
				getActivity().overridePendingTransition(R.anim.right_in,
						R.anim.left_out);
			} else {
				Intent intent = new Intent(getActivity()
						.getApplicationContext(),
						EditSelfFragmentActivity.class);
				startActivityForResult(intent, 1);
				getActivity().overridePendingTransition(R.anim.right_in,
						R.anim.left_out);
			}
			break;
		case R.id.right_bt:
			EventTracker.reportPrimaryEvent(getActivity(),"查询");
			com.alrevel.constant.statistic.event.EventTracker.getInstance(getActivity()).trackViewContactPrice("","查询","");
			Intent intent = new Intent(getActivity()
					.getApplicationContext(), SearchFragmentActivity.class);
			startActivityForResult(intent, 1);
			getActivity().overridePendingTransition(R.anim.right_in,
					R.anim.left_out);
			break;
		case R.id.ll_switchplate1:
			EventTracker.reportPrimaryEvent(getActivity(),"切换板块");
			// Closing the panel brings the edit button back only on page 0; opening the panel made
			// it INVISIBLE.
			if (viewPager.getCurrentItem() == 0) {
				leftButton.setVisibility(View.VISIBLE);
			}
			rightImageView.setVisibility(View.VISIBLE);
			animateSwitchPlate(View.GONE);
			break;
		case R.id.lay_down_arrow:
			EventTracker.reportPrimaryEvent(getActivity(),"切换板块");
			com.alrevel.constant.statistic.event.EventTracker.getInstance(getActivity()).trackViewContactPrice("","下拉","");
			// Opening the panel hides the edit button but keeps its space (INVISIBLE), then fades
			// the grid in.
			leftButton.setVisibility(View.INVISIBLE);
			rightImageView.setVisibility(View.VISIBLE);
			animateSwitchPlate(View.VISIBLE);
			break;
		case R.id.lay_up_arrow:
			EventTracker.reportPrimaryEvent(getActivity(),"切换板块");
			// 行情切换菜单时，除第一个菜单外，其他菜单均隐藏左上角的自选编辑按钮
			if (viewPager.getCurrentItem() == 0) {
				leftButton.setVisibility(View.VISIBLE);
			}
			rightImageView.setVisibility(View.VISIBLE);
			animateSwitchPlate(View.GONE);
			break;
		default:
			break;
		}
	}

	private void animateSwitchPlate(int visibility) {
		// VISIBLE shows the panel at once, refreshes the grid and fades it in. GONE fades the
		// panel out and hides it only when the fade ends. Any other value does nothing.
		if (visibility == View.VISIBLE) {

			animation = AnimationUtils.loadAnimation(getActivity()
					.getApplicationContext(), R.anim.my_alpha_0_1_200);
			switchPlateLayout.setVisibility(View.VISIBLE);
			refreshAdapter();
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					switchPlateLayout.clearAnimation();
				}
			});
			switchPlateLayout.startAnimation(animation);
		} else if (visibility == View.GONE) {
			animation = AnimationUtils.loadAnimation(getActivity()
					.getApplicationContext(), R.anim.my_alpha_1_0_200);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					switchPlateLayout.clearAnimation();
					switchPlateLayout.setVisibility(View.GONE);
				}
			});
			switchPlateLayout.startAnimation(animation);
		}
	}

	@Override
	protected void handleMessage(Message msg) {

	}

	@Override
	protected void loadData() {

	}

	public void openQuoteDetail(Intent data) {

		// The caller's intent must carry a ContractVO under "contract". The intent itself is
		// retargeted at the detail screen with SINGLE_TOP and started with request code 1.
		ContractVO contract = (ContractVO) data.getSerializableExtra("contract");
		com.alrevel.constant.statistic.event.EventTracker.getInstance(getActivity()).trackViewContactPrice(titleView.getText().toString(),titleView.getText().toString(),contract.getCode());
		data.setClass(getActivity().getApplicationContext(),
				QuoteDetailsNewActivity.class);
		data.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		this.startActivityForResult(data, 1);
		getActivity().overridePendingTransition(R.anim.right_in,
				R.anim.left_out);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("行情");
		// Pausing forwards onStart2 to the current page. onResume and onHiddenChanged use the same
		// pairing: showing maps to onStop2 and hiding to onStart2.
		onStart2();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("行情");
		onStop2();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			onStop2();
		} else {
			onStart2();
		}
	}
	
	/*
	 * 供界面切换时同步调取刷新
	 */
	@Override
	public void onStart2() {
		try {
			// Looks up the page through createFragment and notifies it only if it is attached and
			// implements LifecycleListener. Any exception is printed and ignored.
			Fragment f = pagerAdapter.createFragment(indicatorController.b());
			if(f!=null){
				if(f instanceof LifecycleListener  && f.isAdded() ){
					((LifecycleListener)f).onStart2();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*
	 * 供界面切换时同步调取刷新
	 */
	@Override
	public void onStop2() {
		// Acts only while HomeActivity shows this fragment, and reaches the page only if its
		// user-visible hint is set.
		if(HomeActivity.getCurrentFragment()==this){
			try {
				Fragment f = pagerAdapter.createFragment(indicatorController.b());
				if(f!=null){
					if(f instanceof LifecycleListener && f.getUserVisibleHint()  ){
						((LifecycleListener)f).onStop2();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
