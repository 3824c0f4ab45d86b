/*
 * Lays out a row of quote tiles for a list of contracts, split by page: page 1 takes the first
 * three, and any other page takes everything from index 3 onward. A page with fewer than three
 * tiles ends with an add button. Each tile is a QuoteItemHolder stored in itemHolders under
 * "code.market", the same key shape the shared quote map uses, so updateQuote can route a pushed
 * quote to its tile and refreshQuotes can redraw every tile from cached data. A tap on a tile
 * opens a quote detail screen and a long press opens trading, and login is required for trading
 * and for editing the list.
 */
package com.raltarel.home.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrevel.common.utils.Logger;
import com.alrevel.constant.statistic.event.EventTracker;
import com.alrevel.quote2.QuoteDataManager;
import com.alrevel.quote2.model.ContractVO;
import com.alrevel.quote2.model.StaticCodeVo;
import com.raltarel.RaltaRelApplication;
import com.raltarel.common.account.AccountManager;
import com.raltarel.home.HomeActivity;
import com.raltarel.home.model.SkipSourceVo;
import com.raltarel.mine.activity.LoginActivity;
import com.raltarel.quote.activity.EditSelfFragmentActivity;
import com.raltarel.quote.activity.QuoteDetailsNewActivity;
import com.dormelia.jindashi.R;
import com.talranix.utils.AbTestManager;
import com.talranix.utils.NumberFormatter;
import com.talranix.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quote.DynaOuterClass;

public class OptionalView extends LinearLayout {

    /**
     * Keyed by code + "." + market. If two contracts share a key, only the later tile is reachable
     * for updates.
     */
    private Map<String, QuoteItemHolder> itemHolders = new HashMap<>();
    private Activity activity;
    private List<ContractVO> contracts;
    private int contractCount = 0;
    private LayoutInflater inflater;
    private EventTracker statistics;

    public OptionalView(Context context) {
        super(context);

        // The context must be an Activity or this cast throws. The logged-in long-press path
        // further needs it to be a HomeActivity.
        activity = (Activity) context;
        setOrientation(HORIZONTAL);
        // A weight sum of 3 sizes weighted children as thirds of the row; the add button takes
        // weight 1.
        setWeightSum(3f);
        statistics = EventTracker.getInstance(RaltaRelApplication.getInstance());
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list and rebuilds the row at once. A null list counts as empty, which leaves
     * only the add button.
     */
    public void setContracts(List<ContractVO> contracts, int page) {
        this.contracts = contracts;
        if (contracts != null) {
            this.contractCount = contracts.size();
        } else {
            this.contractCount = 0;
        }

        populateViews(page);
    }

    /**
     * Rebuilds from scratch: views and holders are cleared first so that old tiles stop receiving
     * updateQuote calls. Example: 5 contracts on page 2 give count 2, so tiles for indices 3 and 4
     * are added, then the add button. On page 1 with 2 contracts, two tiles are added, then the
     * add button.
     */
    private void populateViews(int page) {
        if (activity == null) {
            return;
        }

        // 清空现有的视图
        removeAllViews();

        itemHolders.clear();

        if (page == 1) {
            // Caps page 1 at three tiles even when the list is longer.
            int count = contractCount < 3 ? contractCount : 3;
            for (int i = 0; i < count; i++) {
                ContractVO contract = this.contracts.get(i);
                QuoteItemHolder holder = new QuoteItemHolder();
                // inflate must run before bind, because bind attaches its listeners to rootView.
                holder.inflate(inflater, OptionalView.this);
                holder.bind(contract);
                itemHolders.put(contract.getCode() + "." + contract.getMarket(), holder);
                addView(holder.rootView);
                addView(getSplitLine());
                holder.nameView.setText(contract.getTitle() + "");
                if ("".equals(contract.getCode()) || "".equals(contract.getCode())) {
                    holder.tagView.setVisibility(View.VISIBLE);
                } else {
                    holder.tagView.setVisibility(View.INVISIBLE);

                }
                // Null makes the holder read the latest cached quote, so a new tile shows a price
                // without waiting for a push.
                holder.refreshPrice(null);
            }
            if (contractCount < 3) {
                addView(getAddImageView());
                addView(getSplitLine());
            }
        } else {
            // With three or fewer contracts this is zero or negative, so no tiles are added and
            // only the add button appears. With more than six contracts it exceeds three.
            int count = contractCount - 3;

            for (int i = 0; i < count; i++) {
                ContractVO contract = this.contracts.get(i + 3);
                QuoteItemHolder holder = new QuoteItemHolder();
                holder.inflate(inflater, OptionalView.this);
                holder.bind(contract);
                itemHolders.put(contract.getCode() + "." + contract.getMarket(), holder);
                addView(holder.rootView);
                addView(getSplitLine());
                holder.nameView.setText(contract.getTitle() + "");
                if ("".equals(contract.getCode()) || "".equals(contract.getCode())) {
                    holder.tagView.setVisibility(View.VISIBLE);
                } else {
                    holder.tagView.setVisibility(View.INVISIBLE);

                }
                holder.refreshPrice(null);
            }
            if (count < 3) {
                addView(getAddImageView());
                addView(getSplitLine());
            }
        }
    }

    /**
     * A vertical divider 0.75dp wide and 55dp tall, pushed down 12dp, placed after every tile and
     * after the add button.
     */
    private View getSplitLine() {
        View view = new View(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpToPx(0.75f), dpToPx(55f));
        layoutParams.setMargins(0, dpToPx(12), 0, 0);
        view.setBackgroundColor(activity.getResources().getColor(R.color.home_text_line));
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * Rounds to the nearest pixel. Example at density 3.0: 0.75dp gives 2.25 + 0.5 = 2.75, cast to
     * 2 px; 55dp gives 165.5, cast to 165.
     */
    public int dpToPx(float dp) {
        final float scale = activity.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * A tap sends a logged-out user to login with a toast, and sends a logged-in user to the list
     * editing screen.
     */
    private ImageView getAddImageView() {
        ImageView img = new ImageView(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        params.weight = 1f;
        img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        img.setLayoutParams(params);
        img.setImageResource(R.drawable.optional_add);
        img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountManager.getInstance(RaltaRelApplication.getInstance()).isLoggedIn()) {
                    ToastUtils.getInstance();
                    ToastUtils.showToast(activity, R.string.login_jindashi_zh);
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                    activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                } else {
                    Intent intent = new Intent(activity, EditSelfFragmentActivity.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }

            }
        });
        return img;
    }


    /**
     * symbol must be in "code.market" form to match a tile. Unknown symbols are ignored, and any
     * exception from the redraw is logged.
     */
    public void updateQuote(String symbol, DynaOuterClass.Dyna dynaData) {
        try {
            if (activity == null) {
                return;
            }
            QuoteItemHolder holder = itemHolders.get(symbol);
            if (holder != null) {
                holder.refreshPrice(dynaData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Redraws each tile from the quote manager's cached map, for when no pushed quote is at hand.
     */
    public void refreshQuotes() {
        try {
            if (activity == null) {
                return;
            }
            for (String entry : itemHolders.keySet()) {
                QuoteItemHolder holder = itemHolders.get(entry);
                if (holder != null) {
                    holder.refreshPrice(null);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Holds one tile's views and its contract. populateViews calls inflate, bind and refreshPrice
     * in that order.
     */
    class QuoteItemHolder {

        View rootView;
        TextView nameView;
        TextView priceView;
        TextView changeView;
        ImageView tagView;

        ContractVO contract;

        public void inflate(LayoutInflater inflater, ViewGroup parent) {
            rootView = inflater.inflate(R.layout.home_quote_layout2, parent, false);
            nameView = (TextView) rootView.findViewById(R.id.home_quote_first_name);
            priceView = (TextView) rootView.findViewById(R.id.home_quote_first_price);
            changeView = (TextView) rootView.findViewById(R.id.home_quote_first_zdf);
            tagView = (ImageView) rootView.findViewById(R.id.home_quote_tjt);
            // Tagging rootView with its holder lets code that has only the view get back to the
            // holder.
            rootView.setTag(this);
        }

        public void bind(ContractVO contract) {
            this.contract = contract;

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The A/B variant only chooses which click event is tracked; both variants
                        // open the same detail screen.
                        if (AbTestManager.getInstance().isVariantB()) {
                            statistics.trackHomeContractDirect(contract.getCode());
                        } else {
                            statistics.trackHomeContract(contract.getCode());
                        }
                        Intent intent = new Intent(activity, QuoteDetailsNewActivity.class);
                        intent.putExtra("contract", contract);
                        // SINGLE_TOP reuses the detail activity when it is already on top of the
                        // stack instead of adding a duplicate.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            rootView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    String code = contract.getCode();
                    if (!"".equals(code) &&
                            !"".equals(code) && !"".equals(code)) {
                        return true;
                    }
                    // Logged out: a toast, then login with a source naming the home long press and
                    // a trade skip target. Logged in: the contract's name, code and market go to
                    // the host HomeActivity to open trading.
                    if (!AccountManager.getInstance(RaltaRelApplication.getInstance()).isLoggedIn()) {
                        ToastUtils.showToast(activity, R.string.login_jindashi_zh);
                        Intent intent = new Intent(activity, LoginActivity.class);
                        SkipSourceVo skipSource = new SkipSourceVo();
                        skipSource.setLocalSource("首页长按合约");
                        skipSource.setSkipTarget("login_skip_trade");
                        intent.putExtra("_source", skipSource);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);


                    } else {
                        Map<String, Object> quote = new HashMap<>();
                        quote.put("name", contract.getTitle());
                        quote.put("code", contract.getCode());
                        quote.put("market", contract.getMarket());
                        ((HomeActivity) activity).openTrade(quote, "首页长按合约");
                    }

                    // Returning true consumes the long press in every branch, so no click follows
                    // it.
                    return true;
                }
            });
        }

        /**
         * Draws the price and change from data, or from the cached quote map when data is null.
         * Values count only when the last price is positive and static data exists. Otherwise
         * every value is cleared and dashes are shown in the neutral color.
         */
        public void refreshPrice(DynaOuterClass.Dyna data) {
            int priceNum = 2;
            Double preSettle = null, lastPrice = null, priceChange = null, percentChange = null;
            // 只有算出涨跌幅后才视为有可用数据
            boolean isClearing = true;
            if (data == null) {
                // Uses the same "code.market" key as itemHolders.
                data = (DynaOuterClass.Dyna) QuoteDataManager.getInstance().getDynaMap().get(contract.getCode() + "." + contract.getMarket());

            }
            if (data != null) {
                try {
                    lastPrice = data.getLastPrice();

                    if (lastPrice > 0) {
                        StaticCodeVo staticData = QuoteDataManager.getInstance().getStaticCode(contract.getCode(), contract.getMarket());
                        if (staticData != null) {
                            priceNum = staticData.getPriceNum();
                            preSettle = staticData.getPreSettlementPrice();
                            double preClose = staticData.getPreClosePrice();
                            // The change is measured from the pre-settlement price, falling back
                            // to the previous close when settlement is 0.0. Example: last 105.0
                            // with settlement 100.0 gives a change of 5.0 and a percent of 5.0,
                            // each shown with a leading plus.
                            double preSettlement = preSettle == 0.0d ? preClose : preSettle;
                            priceChange = lastPrice - preSettlement;
                            // An exact zero change sets 0% directly, without dividing.
                            if (priceChange == 0.0) {
                                percentChange = 0.0;
                            } else {
                                percentChange = (lastPrice - preSettlement) / preSettlement * 100;
                            }
                            isClearing = false;
                        }
                    }
                } catch (Exception e) {
                    // An exception leaves isClearing true, so any partly computed values are
                    // discarded below.
                    e.printStackTrace();
                }
            }
            if (isClearing) {
                Logger.info("market is clearing or no usable data");
                lastPrice = null;
                priceChange = null;
                percentChange = null;
            }

            if (lastPrice != null) {
                // priceNum comes from static data, defaults to 2, and is the precision passed for
                // both price and change; the percent always uses 2.
                priceView.setText(NumberFormatter.getInstance().formatFixed(lastPrice, priceNum));

                String dValue = NumberFormatter.getInstance().formatFixed(priceChange, priceNum);
                String dPercent = NumberFormatter.getInstance().formatFixed(percentChange, 2) + "%";
                // Only positive values get a plus prefix added here.
                if (priceChange > 0) {
                    dValue = "+" + dValue;
                }
                if (percentChange > 0) {
                    dPercent = "+" + dPercent;
                }

                changeView.setText(dValue + "   " + dPercent);
            } else {
                priceView.setText("--");
                changeView.setText("--   --");
            }

            // The color follows the sign of the change: the rise color above zero, the fall color
            // below zero, and priceColors[2] for zero or no data.
            if (priceChange != null && priceChange > 0) {
                priceView.setTextColor(RaltaRelApplication.dataManager.riseColor);
                changeView.setTextColor(RaltaRelApplication.dataManager.riseColor);
            } else if (priceChange != null && priceChange < 0) {
                priceView.setTextColor(RaltaRelApplication.dataManager.fallColor);
                changeView.setTextColor(RaltaRelApplication.dataManager.fallColor);
            } else {
                priceView.setTextColor(RaltaRelApplication.dataManager.priceColors[2]);
                changeView.setTextColor(RaltaRelApplication.dataManager.priceColors[2]);
            }
        }

    }
}
