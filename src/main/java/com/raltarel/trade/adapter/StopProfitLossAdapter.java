/*
 * Backs a list of editable stop-profit and stop-loss rows for one position shown by the owning
 * activity, with each row bound to a StopProfitLossVO holding a quantity, a stop-profit price and
 * a stop-loss price. Focus listeners attach a text watcher to an input only while it has focus,
 * and the watchers write typed values back into the row's VO and rebuild its hint texts. The
 * stop-loss hint derives a threshold from the activity's latest price, trade direction ("S" or
 * "B") and optional threshold config (FIXED, MULTIPLE, or none with a multiplier of 2), then
 * stores it rounded into the VO. Each row's quantity is capped by the position's usable amount
 * minus the other rows' quantities, and a shared set of open swipe layouts closes open rows when
 * another opens or the list is touch-scrolled.
 */
package com.raltarel.trade.adapter;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrevel.common.utils.NetworkUtil;
import com.alrevel.constant.statistic.event.EventTracker;
import com.raltarel.RaltaRelApplication;
import com.raltarel.customer.adapter.SelectableArrayAdapter;
import com.raltarel.model.StopProfitLossVO;
import com.raltarel.trade.activity.StopProfitLossActivity;
import com.raltarel.trade.message.TradeFormat;
import com.dormelia.jindashi.R;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto;
import com.talranix.utils.NumberFormatter;
import com.talranix.widget.SwipeListLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class StopProfitLossAdapter extends SelectableArrayAdapter {
    private String                       TAG        = "StopProfitLossAdapter";
    List<StopProfitLossVO>               items      = new ArrayList<>();
    /**
     * Keyed by a row's id; a non-empty value marks that row's stop-loss as typed into, which makes
     * updateLossHint recompute the threshold instead of reusing the one stored in the VO.
     * LossPriceWatcher sets the mark to "0" on the first edit.
     */
    Map<String,String>flagMap    =new HashMap<>();
    /**
     * Compared against items.toString() in canSave; empty means no baseline was set.
     */
    private String                       keyword    = "";
    private StopProfitLossActivity       activity;
    /**
     * Swipe rows currently open; shared by the scroll listener and every SwipeLayoutListener so
     * that opening one row can close the others.
     */
    private Set<SwipeListLayout>         openLayouts= new HashSet<>();
    /**
     * Display format for prices in hint and formula text; the constructor may replace it per
     * product.
     */
    DecimalFormat                        profitFormat  =new DecimalFormat("#0.00");
    /**
     * Pinned to US symbols so the output always uses '.' as decimal separator, which
     * Double.parseDouble in updateLossHint needs; a default locale with ',' would make that parse
     * fail.
     */
    DecimalFormat                        thresholdFormat  =new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * Needs the activity's product name and list view to be ready, since both are read here. For
     * "Ag(T+D)" the "#0.##" pattern drops trailing zeros, so 4123.0 shows as "4123" and 4123.5 as
     * "4123.5"; other products keep two fixed decimals.
     */
    public StopProfitLossAdapter(StopProfitLossActivity activity){
        super(activity);
        this.activity = activity;
        if ("Ag(T+D)".equals(activity.getProductName())){
            profitFormat  =new DecimalFormat("#0.##");
        }else if ("Au(T+D)".equals(activity.getProductName())||
                "mAu(T+D)".equals(activity.getProductName())){
            profitFormat  =new DecimalFormat("#0.00");
        }
        // When the user starts dragging the list, every row still swiped open is closed and
        // dropped from openLayouts.
        activity.getProfitLossListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView,int i){
                if (i == SCROLL_STATE_TOUCH_SCROLL && openLayouts.size()>0){
                   for (SwipeListLayout layout : openLayouts){
                       layout.setStatus(SwipeListLayout.Status.Close, true);
                       openLayouts.remove(layout);
                   }
                }
            }

            @Override
            public void onScroll(AbsListView absListView,int i, int i1, int i2){

            }
        });
    }

    @Override
    public int getCount(){
        return items.size();
    }

    @Override
    public Object getItem(int i){
        return items.get(i);
    }

    public void onRefresh(){

    }

    /**
     * Keeps the caller's list itself rather than a copy, so deletes and VO edits made here are
     * seen through that list too.
     */
    public void setItems(List<StopProfitLossVO>stopProfitVOList){
        items = stopProfitVOList;
        notifyDataSetChanged();
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public StopProfitLossAdapter setKeyword(String keyword){
        this.keyword = keyword;
        return this;
    }

    /**
     * Saving is refused in three cases: a non-empty keyword that equals the list's current string
     * form, no keyword with an empty list, or no keyword with a last row whose quantity is 0. For
     * example, with no keyword and rows of 3 and 0 lots this returns false; with rows of 3 and 2
     * it returns true.
     */
    public boolean canSave(){
        if (!TextUtils.isEmpty(keyword) && keyword.equals(items.toString())){
            return false;
        }else if (TextUtils.isEmpty(keyword) && items.size() == 0){
            return false;
        }else if (TextUtils.isEmpty(keyword) &&items.size()!=0&& items.get(items.size()-1).getCountNumber()==0){
            return false;
        }
        return true;
    }

    /**
     * Fills one row's inputs from its VO; getView calls it before any focus listener exists, so
     * the setText calls here cannot reach a text watcher.
     */
    private void bindRow(final StopProfitLossVO stopProfitLossVO,ViewHolder holder){
        // A row with no quantity or no id counts as new and receives a fresh id on each bind, so
        // later flagMap lookups use that new id. Its quantity field is cleared and the hint shows
        // how many lots are still free for it.
        if (stopProfitLossVO.getCountNumber()==0||stopProfitLossVO.getIdNum()==null){
            String objectId =TradeFormat.randomString(16, 0);
            stopProfitLossVO.setIdNum(objectId);
            holder.tvHideId.setText(objectId);
            holder.quantityInput.setText("");
            holder.quantityInput.setHint("最多可设置" + getAvailableCount(stopProfitLossVO) + "手");
        }else{
            holder.tvHideId.setText(stopProfitLossVO.getIdNum()+"");
            holder.quantityInput.setText(stopProfitLossVO.getCountNumber()+"");
        }

        // Direction "S" hints a stop-profit above the latest price and a stop-loss below it; "B"
        // swaps the two.
        if ("S".equals(activity.getTradeDirection())){
            holder.stopProfitInput.setHint("大于最新价");
            holder.stopLossInput.setHint("小于最新价");
        }

        if ("B".equals(activity.getTradeDirection())){
            holder.stopProfitInput.setHint("小于最新价");
            holder.stopLossInput.setHint("大于最新价");
        }

        // The input shows the product-formatted price, while the hint is fed the raw double as
        // text, e.g. 400.5 becomes "400.5".
        if(stopProfitLossVO.getStopProfitPrice()>0){
            holder.stopProfitInput.setText(TradeFormat.formatPrice(stopProfitLossVO.getStopProfitPrice(), activity.getProductName()));//回显
            updateProfitHint(holder,stopProfitLossVO.getStopProfitPrice()+"");
            holder.stopProfitHint.setVisibility(View.VISIBLE);
        }else{
            holder.stopProfitInput.setText("");
            holder.stopProfitHint.setVisibility(View.GONE);
        }

        // Hint, rule text and helper are made visible first; updateLossHint then sets their text
        // and may hide or adjust them again.
        if(stopProfitLossVO.getStopLossPrice()>0){
            holder.stopLossInput.setText(TradeFormat.formatPrice(stopProfitLossVO.getStopLossPrice(), activity.getProductName()));//回显
            holder.stopLossHint.setVisibility(View.VISIBLE);
            holder.lossRuleHint.setVisibility(View.VISIBLE);
            holder.helperButton.setVisibility(View.VISIBLE);
            updateLossHint(holder,stopProfitLossVO,stopProfitLossVO.getStopLossPrice()+"");

        }else {
            holder.stopLossInput.setText("");
            holder.stopLossHint.setVisibility(View.GONE);
            holder.lossRuleHint.setVisibility(View.GONE);
            holder.helperButton.setVisibility(View.GONE);
        }
        // Silver takes whole-number prices only, the gold products allow a decimal point; any
        // other product keeps the input type from the layout.
        if ("Ag(T+D)".equals(activity.getProductName())){
            holder.stopProfitInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            holder.stopLossInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        }else if ("Au(T+D)".equals(activity.getProductName())||
                "mAu(T+D)".equals(activity.getProductName())){
            holder.stopProfitInput.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
            holder.stopLossInput.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);

        }
    }

    /**
     * Rebuilds the stop-profit hint from typed text: empty text hides it and restores the "--"
     * placeholder, a non-positive number hides it. For direction "S" with the "#0.00" format,
     * "400.456" renders as 400.46 in the "reached or above" text; for "B" the text says "or
     * below".
     */
    private void updateProfitHint(ViewHolder holder,String priceStr){
        if (priceStr.isEmpty()){
            holder.stopProfitHint.setVisibility(View.GONE);
            holder.stopProfitHint.setText("最新价达到 -- 或以上时，将触发止盈");
            return;
        }

        if (!(NumberFormatter.getInstance().toDouble(priceStr.toString())>0)){
            holder.stopProfitHint.setVisibility(View.GONE);
        }else {
            holder.stopProfitHint.setVisibility(View.VISIBLE);
        }


        if ("S".equals(activity.getTradeDirection())){

            holder.stopProfitHint.setText("最新价达到 " + profitFormat.format(NumberFormatter.getInstance().toDouble(priceStr.toString())) +
                    " 或以上时，将触发止盈");
        }

        if ("B".equals(activity.getTradeDirection())){

            holder.stopProfitHint.setText("最新价达到 " + profitFormat.format(NumberFormatter.getInstance().toDouble(priceStr.toString())) +
                    " 或以下时，将触发止盈");
        }
    }

    /**
     * Sets the stop-loss trigger and no-trigger texts and stores a threshold in the VO. It reuses
     * the VO's stored threshold when the stop-loss still matches the original items and the row
     * has no flagMap mark; otherwise it recomputes the threshold from the typed price. Empty text
     * hides the hints and resets placeholders without storing anything.
     */
    private void updateLossHint(ViewHolder holder,StopProfitLossVO stopProfitLossVO, String priceStr){
        if (priceStr.isEmpty()){
            holder.stopLossHint.setVisibility(View.GONE);
            holder.helperButton.setVisibility(View.GONE);
            holder.lossRuleHint.setVisibility(View.GONE);
            holder.stopLossHint.setText("最新价达到 -- 之间时，将触发止损");
            holder.lossRuleHint.setText("最新价达到 -- 以下时，不触发止损");
            return;
        }

        if (!(NumberFormatter.getInstance().toDouble(priceStr.toString())>0)){
            holder.stopLossHint.setVisibility(View.GONE);
            holder.helperButton.setVisibility(View.GONE);
            holder.lossRuleHint.setVisibility(View.GONE);
        }else {
            holder.stopLossHint.setVisibility(View.VISIBLE);
            holder.lossRuleHint.setVisibility(View.VISIBLE);
        }

        //止损价未改动且未编辑过时，沿用已有阈值
        if (StopProfitLossVO.compareVo(activity.getOriginalItems(),stopProfitLossVO , StopProfitLossVO.CompareStatus.CHANGE_LOSS)
                !=StopProfitLossVO.CompareStatus.CHANGE_LOSS&&(flagMap.get(stopProfitLossVO.getIdNum())==null||flagMap.get(stopProfitLossVO.getIdNum()).equals(""))){
            // INVISIBLE rather than GONE hides the helper while keeping its space in the row.
            holder.helperButton.setVisibility(View.INVISIBLE);
            double threshold = 0;
            if (activity.getThresholdConfig() != null &&activity.getThresholdConfig().getRule()== RaltarelTradeConfigProto.ThresholdRuleEnum.FIXED){
                if ("S".equals(activity.getTradeDirection())){
                    // A negative stored threshold is shown and stored as 0; for "S" the range
                    // reads threshold~stop-loss, for "B" stop-loss~threshold.
                    threshold= stopProfitLossVO.getThreshold()<0?0:stopProfitLossVO.getThreshold();
                    holder.lossRuleHint.setText("最新价达到 " + profitFormat.format(threshold) + " 以下时，不触发止损");
                    holder.stopLossHint.setText("最新价达到 " + profitFormat.format(threshold) +
                            "~" + profitFormat.format(NumberFormatter.getInstance().toDouble(priceStr.toString()))+" 之间时，将触发止损");
                }

                if ("B".equals(activity.getTradeDirection())){
                    threshold= stopProfitLossVO.getThreshold()<0?0:stopProfitLossVO.getThreshold();
                    holder.lossRuleHint.setText("最新价达到 " + profitFormat.format(threshold) + " 以上时，不触发止损");
                    holder.stopLossHint.setText("最新价达到 " + profitFormat.format(NumberFormatter.getInstance().toDouble(priceStr.toString())) +
                            "~" + profitFormat.format(threshold) +" 之间时，将触发止损");
                }


            }else if(activity.getThresholdConfig() != null &&activity.getThresholdConfig().getRule() == RaltarelTradeConfigProto.ThresholdRuleEnum.MULTIPLE){
                if ("S".equals(activity.getTradeDirection())){
                    threshold= stopProfitLossVO.getThreshold()<0?0:stopProfitLossVO.getThreshold();
                    holder.lossRuleHint.setText("最新价达到 " +profitFormat.format(threshold)+ " 以下时，不触发止损");
                    holder.stopLossHint.setText("最新价达到 " +profitFormat.format(threshold)+
                            "~" + profitFormat.format(NumberFormatter.getInstance().toDouble(priceStr.toString()))+" 之间时，将触发止损");
                }

                if ("B".equals(activity.getTradeDirection())){
                    threshold= stopProfitLossVO.getThreshold()<0?0:stopProfitLossVO.getThreshold();
                    holder.lossRuleHint.setText("最新价达到 " +profitFormat.format(threshold)+ " 以上时，不触发止损");
                    holder.stopLossHint.setText("最新价达到 " + profitFormat.format(NumberFormatter.getInstance().toDouble(priceStr.toString()))+
                            "~" + profitFormat.format(threshold) +" 之间时，将触发止损");
                }

            }else if(activity.getThresholdConfig() == null ){//默认条件
                if ("S".equals(activity.getTradeDirection())){
                    threshold = stopProfitLossVO.getThreshold()<0?0:stopProfitLossVO.getThreshold();
                    holder.lossRuleHint.setText("最新价达到 " +profitFormat.format(threshold)+ " 以下时，不触发止损");
                    holder.stopLossHint.setText("最新价达到 " + profitFormat.format(threshold)+
                            "~" + profitFormat.format(NumberFormatter.getInstance().toDouble(priceStr.toString()))
                            +" 之间时，将触发止损");

                }

                if ("B".equals(activity.getTradeDirection())){
                    threshold = stopProfitLossVO.getThreshold()<0?0:stopProfitLossVO.getThreshold();
                    holder.lossRuleHint.setText("最新价达到 " +profitFormat.format(threshold)+ " 以上时，不触发止损");
                    holder.stopLossHint.setText("最新价达到 " + profitFormat.format(NumberFormatter.getInstance().toDouble(priceStr.toString()))+
                            "~" + profitFormat.format(threshold)
                            +" 之间时，将触发止损");

                }

            }
            // Rounds through the US-formatted string to two decimals, e.g. 379.996 formats as
            // "380.00" and is stored as 380.0.
            stopProfitLossVO.setThreshold(Double.parseDouble(thresholdFormat.format(threshold)));
        }else {
            // The helper only returns when the hint above was made visible, i.e. for a positive
            // price.
            if (holder.stopLossHint.getVisibility() == View.VISIBLE){
                holder.helperButton.setVisibility(View.VISIBLE);
            }

            double thresold =0;
            // With no config, the distance between latest price and stop-loss is doubled away from
            // the latest price.
            if (activity.getThresholdConfig() == null){
                if ("S".equals(activity.getTradeDirection())){
                    double ratio =activity.getLatestPrice()-NumberFormatter.getInstance().toDouble(priceStr.toString());
                    // Example: latest 400 and stop-loss 390 give ratio 10 and threshold 400 - 20 =
                    // 380.
                    thresold = activity.getLatestPrice()-ratio*2;
                    if(thresold<0){
                        thresold=0;
                    }
                    holder.lossRuleHint.setText("最新价达到 " + profitFormat.format(thresold)  + " 以下时，不触发止损");
                    holder.stopLossHint.setText("最新价达到 " + profitFormat.format(thresold) +
                            "~" + profitFormat.format(NumberFormatter.getInstance().toDouble(priceStr.toString()))+" 之间时，将触发止损");

                }

                if ("B".equals(activity.getTradeDirection())){
                    double ratio =NumberFormatter.getInstance().toDouble(priceStr.toString())-activity.getLatestPrice();
                    // Example: latest 400 and stop-loss 410 give 400 + 2*10 = 420.
                    thresold = activity.getLatestPrice()+ratio*2;
                    if(thresold<0){
                        thresold=0;
                    }
                    holder.lossRuleHint.setText("最新价达到 " + profitFormat.format(thresold) + " 以上时，不触发止损");
                    holder.stopLossHint.setText("最新价达到 " + profitFormat.format(NumberFormatter.getInstance().toDouble(priceStr.toString())) +
                            "~" + profitFormat.format(thresold) +" 之间时，将触发止损");

                }
            } else if(activity.getThresholdConfig().getRule() == RaltarelTradeConfigProto.ThresholdRuleEnum.FIXED){
               double value =activity.getThresholdConfig().getValue();
                if ("S".equals(activity.getTradeDirection())){
                    double ratio =NumberFormatter.getInstance().toDouble(priceStr.toString())-value;
                    thresold = ratio ;
                    if(thresold<0){
                        thresold=0;
                    }
                    holder.lossRuleHint.setText("最新价达到 " + profitFormat.format(thresold) + " 以下时，不触发止损");
                    holder.stopLossHint.setText("最新价达到 " + profitFormat.format(thresold) +
                            "~" + profitFormat.format(NumberFormatter.getInstance().toDouble(priceStr.toString()))
                            +" 之间时，将触发止损");

                }

                if ("B".equals(activity.getTradeDirection())){
                    double ratio =NumberFormatter.getInstance().toDouble(priceStr.toString())+value;
                    thresold = ratio ;

                    if(thresold<0){
                        thresold=0;
                    }
                    holder.lossRuleHint.setText("最新价达到 " + profitFormat.format(thresold) + " 以上时，不触发止损");
                    holder.stopLossHint.setText("最新价达到 " + profitFormat.format(NumberFormatter.getInstance().toDouble(priceStr.toString()))+
                            "~" + profitFormat.format(thresold) +" 之间时，将触发止损");

                }
            }else if (activity.getThresholdConfig().getRule() == RaltarelTradeConfigProto.ThresholdRuleEnum.MULTIPLE){
                double value =activity.getThresholdConfig().getValue();
                if ("S".equals(activity.getTradeDirection())){
                    double ratio =activity.getLatestPrice()-NumberFormatter.getInstance().toDouble(priceStr.toString());
                    thresold = activity.getLatestPrice()-ratio*value;
                    if(thresold<0){
                        thresold=0;
                    }
                    holder.lossRuleHint.setText("最新价达到 " + profitFormat.format(thresold)  + " 以下时，不触发止损");
                    holder.stopLossHint.setText("最新价达到 " + profitFormat.format(thresold)  +
                            "~" + profitFormat.format(NumberFormatter.getInstance().toDouble(priceStr.toString()))
                            +" 之间时，将触发止损");

                }

                if ("B".equals(activity.getTradeDirection())){
                    // Uses the absolute distance, so latest 400, stop-loss 410 and value 1.5 give
                    // 400 + 1.5*10 = 415.
                    double ratio =Math.abs(NumberFormatter.getInstance().toDouble(priceStr.toString())-activity.getLatestPrice());
                    thresold = activity.getLatestPrice()+value*ratio;

                    if(thresold<0){
                        thresold=0;
                    }
                    holder.lossRuleHint.setText("最新价达到 " + profitFormat.format(thresold) + " 以上时，不触发止损");
                    holder.stopLossHint.setText("最新价达到 " + profitFormat.format(NumberFormatter.getInstance().toDouble(priceStr.toString()))+
                            "~" + profitFormat.format(thresold) +" 之间时，将触发止损");

                }
            }
            // Stored with the same two-decimal rounding as the reuse branch above.
            stopProfitLossVO.setThreshold(Double.parseDouble(thresholdFormat.format(thresold)));
        }
    }

    /**
     * Builds the helper dialog text: the formula in words, a newline, then the result equal to the
     * substituted numbers. For no config, "S", latest 400 and stop-loss 390 it yields the formula
     * line followed by "380.00=400.00-2*10.00". Empty input, or a config with another rule,
     * returns an empty string.
     */
    private String buildThresholdFormula(String priceStr){
        String describe = "";
        String str="";
        if (priceStr.isEmpty()){
            return "";
        }

        if (activity.getThresholdConfig() == null ){
            double thresold =0;
            if ("S".equals(activity.getTradeDirection())){
                double ratio =activity.getLatestPrice()-NumberFormatter.getInstance().toDouble(priceStr.toString());
                // Same computation and 0 floor as updateLossHint, so the dialog matches the hint
                // shown in the row.
                thresold = activity.getLatestPrice()-ratio*2;
                if(thresold<0){
                    thresold=0;
                }
                str=profitFormat.format(activity.getLatestPrice())+"-2*"+profitFormat.format(ratio);
                describe ="阈值=最新价-(最新价-止损触发价)*2";
            }

            if ("B".equals(activity.getTradeDirection())){
                double ratio =NumberFormatter.getInstance().toDouble(priceStr.toString())-activity.getLatestPrice();
                thresold = ratio*2+activity.getLatestPrice();
                if(thresold<0){
                    thresold=0;
                }
                str=profitFormat.format(activity.getLatestPrice())+"+2*"+profitFormat.format(ratio);
                describe ="阈值=最新价+(止损触发价-最新价)*2";
            }
            describe =describe+" \n"+profitFormat.format(thresold)+"="+str;
        } else if(activity.getThresholdConfig().getRule() == RaltarelTradeConfigProto.ThresholdRuleEnum.FIXED){
            double value =activity.getThresholdConfig().getValue();
            double thresold =0;
            if ("S".equals(activity.getTradeDirection())){
                double ratio =NumberFormatter.getInstance().toDouble(priceStr.toString())-value;
                thresold = ratio ;
                if(thresold<0){
                    thresold=0;
                }
                // FIXED example: stop-loss 390 and value 5 for "S" give "385.00=390.00-5.00" on
                // the second line.
                describe="阈值=止损触发价-"+profitFormat.format(value);
                str=profitFormat.format(NumberFormatter.getInstance().toDouble(priceStr.toString()))+"-"+profitFormat.format(value);
            }

            if ("B".equals(activity.getTradeDirection())){
                double ratio =NumberFormatter.getInstance().toDouble(priceStr.toString())+value;
                thresold = ratio ;

                if(thresold<0){
                    thresold=0;
                }
                describe="阈值=止损触发价+"+profitFormat.format(value);
                str=profitFormat.format(NumberFormatter.getInstance().toDouble(priceStr.toString()))+"+"+profitFormat.format(value);
            }
            describe =describe+" \n"+profitFormat.format(thresold)+"="+str;
        }else if (activity.getThresholdConfig().getRule() == RaltarelTradeConfigProto.ThresholdRuleEnum.MULTIPLE){
            double value =activity.getThresholdConfig().getValue();
            double thresold =0;
            if ("S".equals(activity.getTradeDirection())){
                double ratio =activity.getLatestPrice()-NumberFormatter.getInstance().toDouble(priceStr.toString());
                thresold = activity.getLatestPrice()-ratio*value;
                if(thresold<0){
                    thresold=0;
                }
                describe="阈值=最新价-(最新价-止损触发价)*"+profitFormat.format(value);
                // MULTIPLE example for "S": latest 400, stop-loss 390, value 1.5 give
                // "385.00=400.00-(400.00-390.00)*1.50".
                str=profitFormat.format(activity.getLatestPrice())+"-("+profitFormat.format(activity.getLatestPrice())+"-"+profitFormat.format(NumberFormatter.getInstance().toDouble(priceStr.toString()))+")*"+profitFormat.format(value);
            }

            if ("B".equals(activity.getTradeDirection())){
                double ratio =NumberFormatter.getInstance().toDouble(priceStr.toString())-activity.getLatestPrice();
                thresold = activity.getLatestPrice()+value*ratio;

                if(thresold<0){
                    thresold=0;
                }
                describe="阈值=最新价+(止损触发价-最新价)*"+profitFormat.format(value);
                str=profitFormat.format(activity.getLatestPrice())+"+("+profitFormat.format(NumberFormatter.getInstance().toDouble(priceStr.toString()))+"-"+profitFormat.format((activity.getLatestPrice()))+")*"+profitFormat.format(value);
            }
            describe =describe+" \n"+profitFormat.format(thresold)+"="+str;
        }
        return describe;
    }

    /**
     * Returns the live list, so edits by the caller change what the adapter shows.
     */
    public List<StopProfitLossVO>getItems(){
        return items;
    }

    /**
     * Lots still free for one row: the position's usable amount minus the quantities of every
     * other row, matched by reference so the row's own quantity does not limit itself. With usable
     * 10 and rows of 3, 4 and the asked-for row, the result is 10 - 3 - 4 = 3. A null argument
     * skips the subtraction and returns the full usable amount; if other rows already exceed it
     * the result goes negative.
     */
    public long getAvailableCount(StopProfitLossVO stopProfitLossVO){
        long count=Long.valueOf(activity.getPositionInfo().getUsablePosition())    ;
        if(items!=null){
            for(int i=0;i<items.size();i++){
                StopProfitLossVO vo=items.get(i);
                if(vo!=stopProfitLossVO){
                    if(stopProfitLossVO!=null){
                        count=count-vo.getCountNumber();
                    }
                }
            }
        }
        return count;
    }

    /**
     * Inflates a new row on every call and wires fresh listeners bound to that position's VO, so a
     * row's listeners always act on the VO it shows.
     */
    @Override
    public View getView(int position,View view,ViewGroup viewGroup){
        view = LayoutInflater.from(activity).inflate(R.layout.item_edit_limit_profit_loss,null);
        ViewHolder holder = new ViewHolder();
        holder.layout = (SwipeListLayout) view.findViewById(R.id.sll_main);
        holder.tvDelete = (TextView) view.findViewById(R.id.tv_delete);
        holder.quantityInput = (EditText) view.findViewById(R.id.tv_quantity);
        holder.stopProfitInput = (EditText) view.findViewById(R.id.et_stop_profit);
        holder.stopProfitHint = (TextView) view.findViewById(R.id.tv_hinit_profit);
        holder.stopLossInput = (EditText) view.findViewById(R.id.et_loss_price);
        holder.stopLossHint = (TextView) view.findViewById(R.id.tv_loss_new_price);
        holder.helperButton = (ImageButton) view.findViewById(R.id.imgbtn_helper);
        holder.lossRuleHint = (TextView) view.findViewById(R.id.tv_rb2);
        holder.tvHideId = (TextView) view.findViewById(R.id.tv_hideID);
        holder.dragIcon = (ImageView) view.findViewById(R.id.iv_draging);
        view.setTag(holder);

        StopProfitLossVO vo =items.get(position);
        holder.vo = vo;
        bindRow(vo,holder);

        holder.dragIcon.setOnClickListener(new ArrowClickListener(holder,vo));
        holder.tvDelete.setOnClickListener(new DeleteClickListener(holder,vo));
        holder.layout.setSwipeLayoutListener(new SwipeLayoutListener(holder.layout));
        holder.helperButton.setOnClickListener(new HelperClickListener(vo));
        // Focus listeners add each text watcher only while its input is focused and remove it on
        // blur, so the setText calls in bindRow and in the listeners themselves run while no
        // watcher is attached.
        holder.quantityInput.setOnFocusChangeListener(new QuantityFocusListener(holder,vo));
        holder.stopProfitInput.setOnFocusChangeListener(new StopProfitFocusListener(holder,vo));
        holder.stopLossInput.setOnFocusChangeListener(new StopLossFocusListener(holder,vo));
        return view;
    }

    @Override
    public long getItemId(int i){
        return i;
    }

    @Override
    public int getItemViewType(int i){
        return i;
    }

    /**
     * Per-row view references plus the VO that row was bound to, stored as the row view's tag.
     */
    static class ViewHolder {
        SwipeListLayout layout;

        TextView        tvHideId;
        TextView        tvDelete;
        EditText        quantityInput;
        EditText        stopProfitInput;
        TextView        stopProfitHint;
        EditText        stopLossInput;
        TextView        stopLossHint;
        ImageButton     helperButton;
        ImageView       dragIcon;
        TextView        lossRuleHint;
        StopProfitLossVO vo;
    }

    /**
     * Attached to the stop-loss input only while it has focus; keeps the VO's stop-loss price and
     * the hints in step with typing.
     */
    class LossPriceWatcher implements TextWatcher {
        private ViewHolder holder;
        private StopProfitLossVO vo;

        public LossPriceWatcher(ViewHolder holder,StopProfitLossVO vo){
            this.holder = holder;
            this.vo=vo;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence,int i, int i1, int i2){

        }

        @Override
        public void onTextChanged(CharSequence charSequence,int i, int i1, int i2){

        }

        @Override
        public void afterTextChanged(Editable editable){
            // Values above 99999 lose their last typed character, e.g. "123456" becomes "12345";
            // setText on the same field re-enters this watcher with the shorter text, so the
            // nested call does the storing and this call returns.
            if(NumberFormatter.getInstance().toDouble(editable.toString())>99999){
                holder.stopLossInput.setText(editable.delete(editable.length()-1,editable.length()));
                holder.stopLossInput.setSelection(editable.length());
                return;
            }else if (editable.toString().equals("0")){
                holder.stopLossInput.setText("");
                return;
            }

            vo.setStopLossPrice(NumberFormatter.getInstance().toDouble(editable.toString()));
            // The mark is set before updateLossHint so that even the first edit takes the
            // recompute branch rather than reusing the stored threshold.
            if (flagMap.get(vo.getIdNum())==null||flagMap.get(vo.getIdNum()).equals("")){//第一次
                flagMap.put(vo.getIdNum(),"0");
            }
            updateLossHint(holder, vo, editable.toString());
        }
    }


    /**
     * 止损价格焦点变化监听
     */
    class StopLossFocusListener implements View.OnFocusChangeListener {
        private LossPriceWatcher watcher;
        private ViewHolder holder;
        private StopProfitLossVO vo;

        public StopLossFocusListener(ViewHolder holder,StopProfitLossVO vo){
            this.holder = holder;
            this.vo = vo;
        }

        @Override
        public void onFocusChange(View view,boolean hasFocus){
            if (hasFocus){
                double value=0;
                if(!NetworkUtil.isBlank(holder.stopLossInput.getText().toString())){
                    value = NumberFormatter.getInstance().toDouble(holder.stopLossInput.getText().toString());
                }
                if(items.size()!=0){
                    vo.setStopLossPrice(value);
                }
            }
            EditText editText = (EditText) view;
            if (watcher == null){
                watcher = new LossPriceWatcher(holder,vo);
            }
            if (hasFocus){
                editText.addTextChangedListener(watcher);
                MobclickAgent.onEvent(context,"030325");
            }else {
                editText.removeTextChangedListener(watcher);
            }
        }
    }

    /**
     * 止盈价格变化监听
     */
    class ProfitPriceWatcher implements TextWatcher {
        private ViewHolder holder;
        private StopProfitLossVO vo;

        public ProfitPriceWatcher(ViewHolder holder,StopProfitLossVO vo){
            this.holder = holder;
            this.vo = vo;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence,int i, int i1, int i2){

        }

        @Override
        public void onTextChanged(CharSequence charSequence,int i, int i1, int i2){

        }

        @Override
        public void afterTextChanged(Editable editable){
            if(NumberFormatter.getInstance().toDouble(editable.toString())>99999){
                holder.stopProfitInput.setText(editable.delete(editable.length()-1,editable.length()));
                holder.stopProfitInput.setSelection(editable.length());
                return;
            }else if (editable.toString().equals("0")){
                holder.stopProfitInput.setText("");
                return;
            }

            vo.setStopProfitPrice(NumberFormatter.getInstance().toDouble(editable.toString()));
            updateProfitHint(holder, editable.toString());
        }
    }

    /**
     *止盈价格焦点变化监听
     */
    class StopProfitFocusListener implements View.OnFocusChangeListener {
        ProfitPriceWatcher watcher;
        private ViewHolder holder;
        private StopProfitLossVO vo;

        public StopProfitFocusListener(ViewHolder holder,StopProfitLossVO vo){
            this.holder = holder;
            this.vo = vo;
        }

        @Override
        public void onFocusChange(View view,boolean hasFocus){
            if (hasFocus){
                double value=0;
                if(!NetworkUtil.isBlank(holder.stopProfitInput.getText().toString())){
                    value = NumberFormatter.getInstance().toDouble(holder.stopProfitInput.getText().toString());
                }
                if(items.size()!=0){
                    vo.setStopProfitPrice(value);
                }
            }
            EditText editText = (EditText) view;
            if (watcher == null){
                watcher = new ProfitPriceWatcher(holder,vo);
            }
            if (hasFocus){
                editText.addTextChangedListener(watcher);
                MobclickAgent.onEvent(activity,"030324");
            }else {
                editText.removeTextChangedListener(watcher);
            }
        }
    }

    /**
     * 点击删除按钮
     */
    @NBSInstrumented
    class DeleteClickListener implements View.OnClickListener {
        private ViewHolder holder;
        private StopProfitLossVO vo;

        public DeleteClickListener(ViewHolder holder,StopProfitLossVO vo){
            this.holder = holder;
            this.vo = vo;
        }

        @Override
        public void onClick(View view){
            NBSActionInstrumentation.onClickEventEnter(view, this);
            items.remove(vo);
            notifyDataSetChanged();
            MobclickAgent.onEvent(activity,"030328");
            NBSActionInstrumentation.onClickEventExit();
        }
    }
    /**
     * Clamps the typed quantity to the lots still free for this row and writes it into the VO.
     * With usable 10, another row at 3, and 9 typed, the free count is 7: a toast is shown, the
     * field is reset to "7" with the cursor at the end, and that setText re-enters this watcher
     * with 7, which passes.
     */
    class QuantityWatcher implements TextWatcher {
        private ViewHolder holder;
        private StopProfitLossVO vo;

        public QuantityWatcher(ViewHolder holder,StopProfitLossVO vo){
            this.holder = holder;
            this.vo=vo;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence,int i, int i1, int i2){
            Log.i(TAG,"beforeTextChanged: ");
        }

        @Override
        public void onTextChanged(CharSequence charSequence,int i, int i1, int i2){
            Log.i(TAG,"onTextChanged: ");
        }

        @Override
        public void afterTextChanged(Editable editable){
            Log.i(TAG,"afterTextChanged: "+ vo+" + "+getAvailableCount(vo));
            // Free count excludes this row's own quantity, so it is the true maximum for this row
            // whatever was typed before.
            long count=getAvailableCount(vo);
            long value=0;
            if(!NetworkUtil.isBlank(editable.toString())){
                value = NumberFormatter.getInstance().toLong(editable.toString());
            }
            if(value>count){
                Toast.makeText(activity,"输入手数大于可设置手数",Toast.LENGTH_SHORT).show();
                holder.quantityInput.setText(count+"");
                holder.quantityInput.setSelection(holder.quantityInput.length());
                value=count;
            }
            // Written only when the list still has rows, matching the guard in the focus
            // listeners.
            if(items.size()!=0){
                vo.setCountNumber(value);
            }
            // Recomputed after the write; since this row is excluded, the hint shows the same
            // maximum as before the edit.
            holder.quantityInput.setHint("最多可设置"+getAvailableCount(vo)+"手");
        }
    }
    /**
     *手数输入框焦点变化监听
     */
    class QuantityFocusListener implements View.OnFocusChangeListener {
        private QuantityWatcher watcher;
        private ViewHolder      holder;
        private StopProfitLossVO vo;

        public QuantityFocusListener(ViewHolder holder,StopProfitLossVO vo){
            this.holder = holder;
            this.vo = vo;
        }

        @Override
        public void onFocusChange(View view,boolean hasFocus){
            if (hasFocus){
                long count=getAvailableCount(vo);
                long value=0;
                if(!NetworkUtil.isBlank(holder.quantityInput.getText().toString())){
                    value = NumberFormatter.getInstance().toLong(holder.quantityInput.getText().toString());
                }
                if(value>count){
                    Toast.makeText(activity,"输入手数大于可设置手数",Toast.LENGTH_SHORT).show();
                    value=count;
                    holder.quantityInput.setText(count+"");
                }
                if(items.size()!=0){
                    vo.setCountNumber(value);
                }
                holder.quantityInput.setHint("最多可设置"+getAvailableCount(vo)+"手");
            }
            EditText editText = (EditText) view;
            if (watcher == null){
                watcher = new QuantityWatcher(holder,vo);
            }
            if (hasFocus){
                editText.addTextChangedListener(watcher);
                MobclickAgent.onEvent(activity,"030323");
            }else {
                editText.removeTextChangedListener(watcher);
            }
        }
    }

    /**
     * 点击箭头弹出删除条目
     */
    @NBSInstrumented
    class ArrowClickListener implements View.OnClickListener {
        private ViewHolder holder;
        private StopProfitLossVO vo;

        public ArrowClickListener(ViewHolder holder,StopProfitLossVO vo){
            this.holder = holder;
            this.vo = vo;
        }

        @Override
        public void onClick(View view){
            NBSActionInstrumentation.onClickEventEnter(view, this);
            if (holder.layout.getStatus() == SwipeListLayout.Status.Close){
                holder.layout.open(false);
                MobclickAgent.onEvent(context,"030327");
                EventTracker.getInstance(RaltaRelApplication.getInstance()).trackStopClick("止盈止损设置左收箭头");
            }else {
                holder.layout.close(false);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     *帮助按钮弹出帮助文本
     */
    @NBSInstrumented
    class HelperClickListener implements View.OnClickListener {
        StopProfitLossVO vo;

        public HelperClickListener(StopProfitLossVO vo){
            this.vo = vo;
        }
        @Override
        public void onClick(View view){
            NBSActionInstrumentation.onClickEventEnter(view, this);
            String content = buildThresholdFormula(vo.getStopLossPrice()+"");
            activity.showTipDialog("阈值计算",content,"知道了",false);
            MobclickAgent.onEvent(activity,"030330");
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Tracks which row is swiped open; holds the same layout it is registered on, so the argument
     * and the field refer to one row.
     */
    class SwipeLayoutListener implements SwipeListLayout.OnSwipeLayoutListener {
        private SwipeListLayout layout;

        public SwipeLayoutListener(SwipeListLayout layout){
            this.layout=layout;
        }

        @Override
        public void onDraging(SwipeListLayout swipeListLayout){
        // Opening a row first closes and forgets every other open row, then records this one; any
        // other status just drops this row from the set.
        if(swipeListLayout.getStatus() == SwipeListLayout.Status.Open){
                if (openLayouts.size() > 0){
                    for (SwipeListLayout layout : openLayouts){//每次只保持一个打开
                        layout.setStatus(SwipeListLayout.Status.Close, true);
                        openLayouts.remove(layout);
                    }
                }
                openLayouts.add(layout);
            }else {
                if (openLayouts.contains(layout)){
                    openLayouts.remove(layout);
                }
            }
        }

        @Override
        public void onStartClose(SwipeListLayout swipeListLayout){
        }

        @Override
        public void onClose(SwipeListLayout swipeListLayout){
        }

        @Override
        public void onStartOpen(SwipeListLayout swipeListLayout){
        }

        @Override
        public void onOpen(SwipeListLayout swipeListLayout){
        }
    }
}
