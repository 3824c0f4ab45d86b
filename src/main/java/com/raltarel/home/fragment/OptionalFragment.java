/*
 * Shows one page of at most three watched contracts on the home screen, from a list given through
 * setContracts: mode 1 shows entries 0 to 2, any other mode entries 3 to 5. onCreateView caps the
 * count at six, and onActivityCreated then builds one QuoteItemHolder per visible contract, each
 * followed by a divider, plus an add button when the page has fewer than three. refreshItems
 * re-reads live prices for every holder. A tap opens quote details, a long press on three specific
 * codes opens trading, and the add button leads to the editor, through login when needed.
 */
package com.raltarel.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrevel.common.utils.Logger;
import com.alrevel.quote2.QuoteDataManager;
import com.alrevel.quote2.model.ContractVO;
import com.alrevel.quote2.model.StaticCodeVo;
import com.raltarel.RaltaRelApplication;
import com.raltarel.core.base.BaseFragment;
import com.raltarel.core.quote.QuoteUtils;
import com.raltarel.home.HomeActivity;
import com.raltarel.home.model.SkipSourceVo;
import com.raltarel.mine.activity.LoginActivity;
import com.raltarel.quote.activity.EditSelfFragmentActivity;
import com.raltarel.quote.activity.QuoteDetailsNewActivity;
import com.dormelia.jindashi.R;
import com.talranix.utils.AbTestManager;
import com.talranix.utils.ToastUtils;
import com.talranix.utils.NumberFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quote.DynaOuterClass;

/**
 * 首页自选合约模块
 */
public class OptionalFragment extends BaseFragment {

    /**
     * Which page to show; read only in initData, so it must be set before the views are built to
     * take effect on first display.
     */
    private int mode = 1;//1的时候显示左边 2 的时候显示右边
    /**
     * Number of contracts across both pages, 0 to 6, derived in onCreateView.
     */
    private int itemCount = 0;
    /**
     * Must be set through setContracts before onCreateView, which derives itemCount from it.
     */
    List<ContractVO> contracts;
    private com.raltarel.common.account.AccountManager loginManager;
    private LinearLayout listContainer;
    LayoutInflater inflater;
    /**
     * Holders currently on screen, rebuilt by initData and walked by refreshItems.
     */
    List<QuoteItemHolder> itemViews = new ArrayList<QuoteItemHolder>();
    private View rootView;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_optional, container, false);
        this.rootView = view;
        // Caps at six: 8 contracts give 6, 4 give 4, 2 give 2, and a null list gives 0.
        if (null != contracts && contracts.size() >= 3) {
            if (contracts.size() > 5) {
                itemCount = 6;
            } else {
                itemCount = contracts.size();
            }
        } else {
            if (contracts != null) {
                itemCount = contracts.size();
            } else {
                itemCount = 0;
            }
        }
        return view;
    }

    public static OptionalFragment newInstance(Bundle args) {
        OptionalFragment fragment = new OptionalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initViews must run before initData so listContainer exists when rows are added.
        View view = getView();
        initViews(view);
        initListeners(savedInstanceState);
        initData(savedInstanceState);

    }

    @Override
    protected void initViews(View e) {
        listContainer = e.findViewById(R.id.llOptional);
        loginManager = com.raltarel.common.account.AccountManager.getInstance(getActivity());
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Clearing both the container and itemViews lets initData run again without duplicating
        // rows.
        if (listContainer != null) {
            listContainer.removeAllViews();
        }
        itemViews.clear();
        if (mode == 1) {
            // leftSize ends as the smaller of itemCount and 3; itemCount 5 shows three rows here.
            int leftSize = itemCount;
            if (leftSize < 3) {
                leftSize = itemCount;
            } else {
                leftSize = 3;
            }
            for (int i = 0; i < leftSize; i++) {
                ContractVO contractVO = contracts.get(i);
                QuoteItemHolder holder = new QuoteItemHolder();
                holder.inflateItem(inflater, listContainer);
                holder.bindContract(contractVO);
                itemViews.add(holder);
                listContainer.addView(holder.rootView);
                listContainer.addView(createDivider());
            }
            // The add button appears on the first page only while fewer than three contracts
            // exist.
            if (itemCount < 3) {
                listContainer.addView(createAddButton());
                listContainer.addView(createDivider());
            }

        } else {
            // The second page takes contracts from index 3; itemCount 4 gives rightSize 1, so one
            // row plus an add button. With itemCount 3 or less, rightSize is 0 or negative, the
            // loop adds nothing and only the add button appears.
            int rightSize = itemCount - 3;
            for (int i = 0; i < rightSize; i++) {
                ContractVO contractVO = contracts.get(i + 3);//从第四个开始添加
                QuoteItemHolder holder = new QuoteItemHolder();
                holder.inflateItem(inflater, listContainer);
                holder.bindContract(contractVO);
                itemViews.add(holder);
                listContainer.addView(holder.rootView);
                listContainer.addView(createDivider());
            }
            if (rightSize < 3) {
                listContainer.addView(createAddButton());
                listContainer.addView(createDivider());
            }
        }
        refreshItems();
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; 0.75 dp at density 2 gives 1.5
     * + 0.5 = 2 px.
     */
    public int dpToPx(float dp) {
        return (int) (dp * getActivity().getResources().getDisplayMetrics().density + 0.5f);
    }

    private View createDivider() {
        View divider = new View(getActivity());
        // A thin vertical line about 0.75 dp wide, full height.
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(dpToPx(0.75f), ViewGroup.LayoutParams.MATCH_PARENT);
        divider.setBackgroundColor(getActivity().getResources().getColor(R.color.home_text_line));
        divider.setLayoutParams(param);
        return divider;
    }


    private ImageView createAddButton() {
        ImageView imageView = new ImageView(getActivity());
        // Zero width with weight 1 makes the button take the row's leftover width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.weight = 1.0f;
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setLayoutParams(params);
        imageView.setImageResource(R.drawable.optional_add);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logged-out users go to login with request code 100, and onActivityResult opens
                // the editor if login succeeded; logged-in users go straight to the editor with
                // code 1.
                if (!com.raltarel.common.account.AccountManager.getInstance(RaltaRelApplication.getInstance()).isLoggedIn()) {
                    ToastUtils.getInstance().showToast(getActivity(), R.string.login_jindashi_zh);
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(loginIntent, 100);
                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                } else {
                    Intent intent = new Intent(getActivity().getApplicationContext(), EditSelfFragmentActivity.class);
                    startActivityForResult(intent, 1);
                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            }
        });
        return imageView;
    }

    public List<ContractVO> getContracts() {
        return contracts;
    }

    public void setContracts(List<ContractVO> contracts) {
        this.contracts = contracts;
    }

    /**
     * Saves nothing, so contracts and mode are not restored from saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Returns while detached; one holder throwing ends the pass for the rest, since the catch
     * wraps the whole loop.
     */
    public void refreshItems() {
        try {
            if (getActivity() == null) return;
            for (int i = 0; i < itemViews.size(); i++) {
                QuoteItemHolder itemHolder = itemViews.get(i);

                itemHolder.refreshPrice();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One row view and its contract; the root view's tag points back to the holder.
     */
    class QuoteItemHolder {
        TextView nameView;
        TextView priceView;
        TextView changeView;
        ContractVO contract;
        View rootView;

        public void inflateItem(LayoutInflater inflater, ViewGroup container) {
            View group = inflater.inflate(R.layout.home_quote_layout, container, false);
            this.rootView = group;
            nameView = group.findViewById(R.id.home_quote_first_name);
            priceView = group.findViewById(R.id.home_quote_first_price);
            changeView = group.findViewById(R.id.home_quote_first_zdf);
            group.setTag(this);
        }

        /**
         * Stores the contract and wires the row: a tap opens quote details, a long press may open
         * trading.
         */
        public void bindContract(ContractVO contract) {
            this.contract = contract;
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The A/B variant only selects which statistics event is sent; navigation
                        // is the same.
                        if (AbTestManager.getInstance().isVariantB()) {
                            statsHelper.trackHomeContractDirect(contract.getCode());
                        } else {
                            statsHelper.trackHomeContract(contract.getCode());
                        }
                        Intent intent = new Intent(getActivity(), QuoteDetailsNewActivity.class);
                        intent.putExtra("contract", contract);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // Started through the activity, so the result for request 1 goes to the
                        // activity rather than this fragment's onActivityResult.
                        getActivity().startActivityForResult(intent, 1);
                        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    String contractCode = contract.getCode();
                    // Only these three codes react to a long press; others do nothing, yet true is
                    // still returned so the tap listener does not also fire.
                    if ("Au(T+D)".equals(contractCode) || "Ag(T+D)".equals(contractCode) || "mAu(T+D)".equals(contractCode)) {
                        if (!com.raltarel.common.account.AccountManager.getInstance(getActivity()).isLoggedIn()) {
                            ToastUtils.getInstance().showToast(getActivity().getApplicationContext(), R.string.login_jindashi_zh);
                            Intent loginIntent = new Intent(getActivity().getApplicationContext(), LoginActivity.class);
                            SkipSourceVo skipSourceVo = new SkipSourceVo();
                            skipSourceVo.setLocalSource("首页长按合约");
                            skipSourceVo.setSkipTarget("login_skip_trade");
                            loginIntent.putExtra("_source", skipSourceVo);
                            getActivity().startActivity(loginIntent);
                            getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        } else {
                            // Logged-in users get a trade screen through HomeActivity.openTrade
                            // with name, code and market; the host activity must be a HomeActivity
                            // for the cast below.
                            Map<String, Object> titleInfo = new HashMap<>();
                            titleInfo.put("name", contract.getTitle());
                            titleInfo.put("code", contract.getCode());
                            titleInfo.put("market", contract.getMarket());
                            ((HomeActivity) getActivity()).openTrade(titleInfo, "首页长按合约");
                        }
                    }
                    return true;
                }
            });
        }

        public void refreshPrice() {
            nameView.setText("" + contract.getTitle());
            String market = contract.getMarket();//交易所
            String code = contract.getCode();
            // The live quote key is code, a dot, then market, so code X on market Y is looked up
            // as X.Y.
            DynaOuterClass.Dyna dyna = (DynaOuterClass.Dyna) QuoteDataManager.getInstance().getDynaMap().get(code + "." + market);
            // The previous price is read back from priceView's tag; when it equals the new price
            // the views are left untouched.
            double oldPrice = QuoteUtils.parseDouble(priceView.getTag());
            Double price = null;
            Double zd = null;
            Double zdf = null;
            Double newPrice;
            Double newZdf;
            Double newZD = null;
            int priceNum = 2;
            boolean market_is_clearing = true;
            if (dyna != null) {//只要有就展示，不能根据市场状态判定
                try {
                    price = dyna.getLastPrice();
                    StaticCodeVo staticCodeBean = QuoteDataManager.getInstance().getStaticCode(contract.getCode(), contract.getMarket());
                    if (staticCodeBean != null) {
                        priceNum = staticCodeBean.getPriceNum();
                        double preSettlementPrice = staticCodeBean.getPreSettlementPrice();
                        double preClosePrice = staticCodeBean.getPreClosePrice();
                        // A previous settlement price of 0 is replaced by the previous close as
                        // the base.
                        if (preSettlementPrice == 0.0) {
                            preSettlementPrice = preClosePrice;
                        }
                        // zd is the last price minus that base, and zdf is it as a percentage of
                        // the base, set straight to 0.0 when zd is 0; price 105 on base 100 gives
                        // zd 5 and zdf 5.0.
                        zd = price - preSettlementPrice;
                        if (zd == 0) {
                            zdf = 0.0;
                        } else {
                            zdf = (price - preSettlementPrice) / preSettlementPrice * 100;
                        }
                        // Reached only when both a live quote and static data exist; otherwise the
                        // row shows dashes.
                        market_is_clearing = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    zdf = null;
                }
            }
            if (market_is_clearing) {//市场闭市
                Logger.debug("market is clearing or no usable data");
                newPrice = null;
                newZdf = null;
            } else {//正常展示
                newPrice = price;
                newZdf = zdf;
                newZD = zd;
            }
            if (newPrice == null || !newPrice.equals(oldPrice)) {//价格变化或无数据时刷新显示
                if (newPrice != null) {
                    priceView.setText(NumberFormatter.getInstance().formatFixed(newPrice, priceNum));
                    String newZDStr = NumberFormatter.getInstance().formatFixed(newZD, priceNum);
                    String zdfStr = NumberFormatter.getInstance().formatFixed(newZdf, 2) + "%";

                    // Positive change and percentage each get a leading +, and the two are joined
                    // by three spaces.
                    if (newZD > 0) {
                        newZDStr = "+" + newZDStr;
                    }

                    if (newZdf > 0) {
                        zdfStr = "+" + zdfStr;
                    }
                    changeView.setText(newZDStr + "   " + zdfStr);

                } else {
                    priceView.setText("--");
                    changeView.setText("--   --");
                }
                // Colour follows the sign of zd: rise colour above 0, fall colour below,
                // priceColors[2] for zero or no data.
                if (newZD != null && newZD > 0) {
                    priceView.setTextColor(RaltaRelApplication.dataManager.riseColor);
                    changeView.setTextColor(RaltaRelApplication.dataManager.riseColor);
                } else if (newZD != null && newZD < 0) {
                    priceView.setTextColor(RaltaRelApplication.dataManager.fallColor);
                    changeView.setTextColor(RaltaRelApplication.dataManager.fallColor);
                } else {
                    priceView.setTextColor(RaltaRelApplication.dataManager.priceColors[2]);
                    changeView.setTextColor(RaltaRelApplication.dataManager.priceColors[2]);

                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 comes from the add button's login path; once logged in, the user continues
        // to the editor.
        if (100 == requestCode) {
            if (com.raltarel.common.account.AccountManager.getInstance(RaltaRelApplication.getInstance()).isLoggedIn()) {
                Intent intent = new Intent(getActivity().getApplicationContext(), EditSelfFragmentActivity.class);
                startActivityForResult(intent, 1);
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        }
    }
}
