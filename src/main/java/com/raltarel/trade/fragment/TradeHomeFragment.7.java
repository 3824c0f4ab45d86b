package com.raltarel.trade.fragment;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alrevel.common.config.CmsUrls;
import com.alrevel.common.storage.CacheManager;
import com.alrevel.common.storage.PreferenceStore;
import com.alrevel.common.utils.Logger;
import com.alrevel.common.utils.NetworkUtil;
import com.alrevel.quote2.LifecycleListener;
import com.alrevel.quote2.QuoteDataManager;
import com.raltarel.home.model.SkipSourceVo;
import com.raltarel.news.web.WebActivity;
import com.raltarel.quote.controller.IndexPermissionHelper;
import com.raltarel.trade.activity.PersonalAssetActivity;
import com.raltarel.trade.activity.ShareDoodleActivity;
import com.raltarel.trade.activity.StopProfitLossListActivity;
import com.raltarel.trade.activity.TradeSettingsActivity;
import com.raltarel.trade.activity.TransferActivity;
import com.raltarel.trade.manager.TradeManager;
import com.raltarel.trade.message.TradeFormat;
import com.raltarel.trade.vo.ContractVo;
import com.raltarel.trade.vo.FundsVo;
import com.raltarel.trade.vo.PositionVo;
import com.talranix.base.BaseFragment;
import com.talranix.utils.NumberFormatter;
import com.talranix.utils.ScreenUtils;
import com.talranix.widget.MScrollView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.brisatia.mobile.utils.BitmapUtils;

import quote.DynaOuterClass;

/**
 * Trade home screen. It builds the menu popup and the open, close, add-on, market-close and
 * reverse actions. Every order goes through a confirmation dialog, using "b"/"s" for buy/sell and
 * trade_type "0"/"1" for open/close.
 */
@NBSInstrumented
public class TradeHomeFragment extends BaseFragment implements LifecycleListener{
    private static final String TAG;

    private SkipSourceVo skipSource;
    private FundsVo fundsVo;

    private RelativeLayout contentLayout;
    private LinearLayout rootLayout;
    private LinearLayout mPriceLayout;
    private ImageView goTopButton;
    private FrameLayout flContainer;

    private TextView tipText;  //提示
    private TextView buyTopPriceText; //上方买入价
    private TextView buyPriceText;    //卖出价
    private TextView closeTopPriceText;   //上方平仓价

    private EditText quantityInput;

    private int mTradeType;
    private int mPositionDirection;
    public boolean atBottom;
    private ContractVo currentContract;
    public MScrollView scrollView;
    private TradePositionFragment positionFragment;
    private PopupWindow popupWindow;
    private CacheManager cacheManager;


    @SuppressLint("NewApi")
    private void showMenuWindow(){
        // Dismisses any earlier popup first, because popupWindow is reassigned below.
        dismissPopup();
        LinearLayout menuLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(com.dormelia.jindashi.R.layout.pop_trade_menu_view,null);
        TextView transfer = (TextView) menuLayout.findViewById(com.dormelia.jindashi.R.id.tv_menu_transfer);
        TextView asset = (TextView) menuLayout.findViewById(com.dormelia.jindashi.R.id.tv_menu_asset);
        LinearLayout priceGemLay = (LinearLayout) menuLayout.findViewById(com.dormelia.jindashi.R.id.item_stop_pl_lay);
        TextView stop_loss_profit = (TextView) menuLayout.findViewById(com.dormelia.jindashi.R.id.tv_menu_limit_list);
        LinearLayout settings = (LinearLayout) menuLayout.findViewById(com.dormelia.jindashi.R.id.tv_menu_settings);
        TextView set_red_flag_tv = (TextView) settings.findViewById(com.dormelia.jindashi.R.id.set_red_flag_tv);
        TextView tool = (TextView) menuLayout.findViewById(com.dormelia.jindashi.R.id.tv_trade_tool);
        LinearLayout required = (LinearLayout) menuLayout.findViewById(com.dormelia.jindashi.R.id.tv_trade_required);
        TextView must_red_flag_tv = (TextView) required.findViewById(com.dormelia.jindashi.R.id.red_flag_tv);
        TextView share = (TextView) menuLayout.findViewById(com.dormelia.jindashi.R.id.tv_share);

        transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (isLoggedIn()){
                    startActivity(new Intent(getActivity(),TransferActivity.class));
                }
                MobclickAgent.onEvent(TradeHomeFragment.this.getActivity(), "030101");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        asset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (isLoggedIn()){
                    // The funds object is refreshed with the current positions and marked
                    // non-empty before it is passed as the "funds_info" extra.
                    fundsVo.setPositionList(positionFragment.getPositions());
                    fundsVo.setEmpty(false);
                    Intent intent = new Intent(getActivity(),PersonalAssetActivity.class);
                    intent.putExtra("funds_info",fundsVo);
                    startActivity(intent);
                }
                MobclickAgent.onEvent(TradeHomeFragment.this.getActivity(), "030143");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        Logger.info(TAG, "showMenuWindow: " + TradeManager.getInstance().getServerType());

        // Shown by default and hidden again below when IndexPermissionHelper does not allow it.
        priceGemLay.setVisibility(View.VISIBLE);

        stop_loss_profit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (isLoggedIn()){
                    startActivity(new Intent(getActivity(),StopProfitLossListActivity.class));
                }
                MobclickAgent.onEvent(TradeHomeFragment.this.getActivity(), "030126");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        if(!IndexPermissionHelper.getInstance().isZyzsVisible()){
            priceGemLay.setVisibility(View.GONE);
        }

        tool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (NetworkUtil.isNetworkAvailable(getContext(),true)){
                    Intent intent = new Intent(TradeHomeFragment.this.getActivity(), WebActivity.class);
                    intent.putExtra("title_name", "");
                    intent.putExtra("page_url", CmsUrls.buildHttpCmsUrl("/jindashi/page/mtools.html"));
                    intent.putExtra("has_title", true);
                    intent.putExtra("show_controller", true);
                    intent.putExtra("is_share", true);
                    startActivity(intent);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        required.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (NetworkUtil.isNetworkAvailable(getContext(),true)){
                    Intent intent = new Intent(TradeHomeFragment.this.getActivity(), WebActivity.class);
                    intent.putExtra("title_name", "交易必读");
                    intent.putExtra("page_url", CmsUrls.buildHttpCmsUrl("/jindashi/Page/mtradeintro.html"));
                    intent.putExtra("has_title", true);
                    intent.putExtra("show_controller", false);
                    intent.putExtra("is_share", true);
                    startActivity(intent);
                    // The required-reading marker is stored only when the network check passed and
                    // the page was opened.
                    PreferenceStore.getInstance().putBoolean("trade_must_red_flag", true);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The settings red dot stays visible until the settings page is opened once (see the
        // onClick below).
        if (!PreferenceStore.getInstance().getBoolean("trade_set_red_flag",false)){
            set_red_flag_tv.setVisibility(View.VISIBLE);
        }

        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                startActivity(new Intent(getActivity(),TradeSettingsActivity.class));
                MobclickAgent.onEvent(TradeHomeFragment.this.getActivity(), "030127");
                PreferenceStore.getInstance().putBoolean("trade_set_red_flag", true);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                try {
                    if (isLoggedIn()) {
                        // The window screenshot is cached under "screenshot-img" before
                        // ShareDoodleActivity starts. A failed cache write is logged and the share
                        // still opens.
                        Bitmap bitmap = ScreenUtils.captureWindow(getActivity());
                        try {
                            cacheManager.put("screenshot-img", BitmapUtils.bitmap2Bytes(bitmap),true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent service = new Intent(getActivity(), ShareDoodleActivity.class);
                        service.putExtra("page_flag",2);
                        service.putExtra("product_type","SGE");
                        // An empty contract code falls back to "Au(T+D)".
                        String contract = TextUtils.isEmpty(currentContract.getCode()) ? "Au(T+D)" : currentContract.getCode();
                        service.putExtra("contract",contract);
                        startActivity(service);
                    }
                    // Counted on every tap, including when the user is not logged in.
                    MobclickAgent.onEvent(TradeHomeFragment.this.getActivity(), "030401");
                } catch (Exception e) {
                    e.printStackTrace();

                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Failures while measuring or showing the popup are caught so the tap does nothing instead
        // of crashing.
        try {
            popupWindow = new PopupWindow(menuLayout,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A background drawable is set so the focusable popup can be dismissed by touching
            // outside it.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            int layoutHeight = flContainer.getHeight();

            // Vertical offset below flContainer: half the height difference between content and
            // container. For example, content 1200 px and container 200 px gives 500 px.
            int mHeight = (contentLayout.getHeight()-layoutHeight)/2;

            popupWindow.showAsDropDown(flContainer,0,mHeight);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 检查价格有效性
     * @param priceText 价格输入框
     * @return 价格大于0时返回true
     */
    private boolean checkBuyPrice(TextView priceText){
        String s = priceText.getText().toString();
        double price = NumberFormatter.getInstance().toDouble(s);
        if (price <= 0){
            TipUtils.showTip(getActivity(), "请设置交易价格");
            return false;
        }
        return true;
    }

    /**
     * 检查手数有效性
     * @return 手数大于0时返回true
     */
    private boolean checkTradeNumber(){
        String number = quantityInput.getText().toString();

        // Any quantity that parses to 0 or less shows a tip and returns false.
        int count = NumberFormatter.getInstance().toInt(number);
        if (count <= 0){
            TipUtils.showTip(getActivity(),"请设置交易手数");
            return false;
        }
        return true;
    }

    /**
     * 开仓操作
     * direction == 1 买入开多  direction == 2 卖出开空
     */

    private void submitOrder(int direction){
        Map<String,String> cmd = new HashMap<>();
        cmd.put("contract_code",currentContract.getCode());
        cmd.put("contract_name",currentContract.getTitle());
        cmd.put("trade_number",quantityInput.getText().toString());
        //开仓
        cmd.put("trade_type","0");
        if (1 == direction){
            cmd.put("trade_direction","b");
            cmd.put("trade_price",buyTopPriceText.getText().toString());
        }
        //卖出
        if (2 == direction){
            cmd.put("trade_direction","s");
            cmd.put("trade_price",buyPriceText.getText().toString());
        }

        showEntrustOrderDialog(cmd);
    }

    /**
     * 平仓
     */
    private void closePosition() {

        //上面平仓价格
        String price = closeTopPriceText.getText().toString();
        if (TextUtils.isEmpty(price))
            return;

        //无仓位
        if ("无持仓".equals(price)) {
            showDialog(currentContract.getTitle() + "，暂无持仓");
            statTracker.track(skipSource.getLocalSource(),"平仓（无仓位）");
            return;
        }

        //锁仓
        if ("锁仓".equals(price)) {
            showDialog("您持有该合约双边持仓，请在持仓列表选择合约进行平仓操作");
            statTracker.track(skipSource.getLocalSource(),"平仓（锁仓）");
            return;
        }

        //有仓位
        List<PositionVo> items = positionFragment.getPositionsByCode(currentContract.getCode());
        if (null == items || items.isEmpty()){
            showDialog(currentContract.getTitle() + "，暂无持仓");
            statTracker.track(skipSource.getLocalSource(),"平仓（无仓位）");
            return;
        }
        // If the list has more than two entries, direction stays "" and usablePosition stays 0, so
        // the "no usable position" dialog below is shown.
        String direction = "";
        int usablePosition = 0;
        // With one position, the close goes opposite to it: a long ("多") closes with a sell "s", a
        // short with a buy "b".
        if (items.size() == 1) {
            direction = "多".equals(items.get(0).getPositionType()) ? "s" : "b";
            usablePosition = getNumberFormatter().toInt(items.get(0).getUsablePosition());
        } else if (items.size() == 2) {
            //双边持仓
            String mPosition;
            if (mPositionDirection == 1) {
                mPosition = "多";
            } else {
                mPosition = "空";
            }

            direction = "多".equals(mPosition) ? "s" : "b";
            for (PositionVo vo : items) {
                if (mPosition.equals(vo.getPositionType())) {
                    usablePosition = getNumberFormatter().toInt(vo.getUsablePosition());
                    break;
                }
            }
        }

        //校验有效性
        if (checkBuyPrice(closeTopPriceText) && checkTradeNumber()) {
            int tradeNumber = NumberFormatter.getInstance().toInt(quantityInput.getText());
            Map<String, String> cmd = new HashMap<>();
            cmd.put("contract_code", currentContract.getCode());
            cmd.put("contract_name", currentContract.getTitle());
            cmd.put("trade_price",closeTopPriceText.getText().toString());
            cmd.put("trade_type", "1");
            cmd.put("trade_direction", direction);

            // Three outcomes: no usable lots blocks the order, enough lots sends the typed
            // quantity, and too few lots asks first. In the last case only the usable count is
            // sent, e.g. 3 usable and 5 typed gives trade_number 3.
            if (usablePosition == 0){
                showDialog(currentContract.getTitle() +  "，暂无可用持仓");
            }else if(usablePosition >= tradeNumber){
                cmd.put("trade_number", String.valueOf(tradeNumber));
                showEntrustOrderDialog(cmd);
            }else {
                cmd.put("trade_number", String.valueOf(usablePosition));
                showSendEntrustDialog("目前仅有" + usablePosition + "手持仓可用，是否按当前持仓手数发出委托？",cmd);
            }
        }

        // Recorded on every path that gets past the early returns, including when price or
        // quantity validation fails.
        statTracker.track(skipSource.getLocalSource(),"平仓（持仓）");
    }

    /**
     * 持仓加仓
     */
    public void addPosition(PositionVo btn) {
        String price ;
        String direction;

        // Adding to a long buys at the upper buy price; adding to a short sells at buyPriceText.
        if ("多".equals(btn.getPositionType())) {
            price = buyTopPriceText.getText().toString();
            direction = "b";
        }else {
            price = buyPriceText.getText().toString();
            direction = "s";
        }

        // Rejects an empty price or one parsing to 0 before the quantity is checked.
        if (TextUtils.isEmpty(price) || 0.0 == getNumberFormatter().toDouble(price)){
            TipUtils.showTip(getActivity(), "请设置交易价格");
            return;
        }

        //校验有效性
        if (checkTradeNumber()) {
            String numberStr = quantityInput.getText().toString();
            Map<String, String> cmd = new HashMap<>();
            cmd.put("contract_code", currentContract.getCode());
            cmd.put("contract_name", currentContract.getTitle());
            cmd.put("trade_direction", direction);
            cmd.put("trade_type", "0");
            cmd.put("trade_price", price);
            cmd.put("trade_number", numberStr);

            // Marks the order as a position add-on; set before showEntrustOrderDialog, which may
            // depend on it.
            mTradeType = 4;//持仓加仓
            showEntrustOrderDialog(cmd);
        }

        statTracker.track(skipSource.getLocalSource(),"加仓（持仓）");
        MobclickAgent.onEvent(getActivity(), "030118");
    }

    /**
     * 持仓市价全平
     */
    public void closePositionAtMarket(PositionVo mPosition){

        // Quote depth is keyed by contract code plus ".SGE". If no depth exists, no order is
        // built, but the statistics below are still recorded.
        DynaOuterClass.Mmp mmp = (DynaOuterClass.Mmp) QuoteDataManager.getInstance().getMmpMap().get(currentContract.getCode() + ".SGE");

        String direction;
        String price;

        if (mmp != null){
            String positionType = mPosition.getPositionType();
            String number = mPosition.getUsablePosition();
            // A long is closed by selling at the first buy-side price, a short by buying at the
            // first sell-side price. An empty side formats as 0.
            if ("多".equals(positionType)) {
                direction = "s";
                price = TradeFormat.formatNonNegative(mmp.getBuyPriceCount() > 0 ? mmp.getBuyPrice(0) : 0,currentContract.getCode());
            } else {
                direction = "b";
                price = TradeFormat.formatNonNegative(mmp.getSellPriceCount() > 0 ? mmp.getSellPrice(0) : 0,currentContract.getCode());
            }

            // Only the exact string "0" is treated as no usable lots; otherwise the whole usable
            // amount is sent as the quantity.
            if ("0".equals(number)){
                showDialog(currentContract.getTitle() + "，暂无可用持仓");
            }else{
                Map<String, String> cmd = new HashMap<>();
                cmd.put("contract_code", currentContract.getCode());
                cmd.put("contract_name", currentContract.getTitle());
                cmd.put("trade_direction", direction);
                cmd.put("trade_type", "1");
                cmd.put("trade_price", price);
                cmd.put("trade_number", number);
                // Set before the dialog so the confirmation flow can tell a full market close
                // apart from other orders.
                mTradeType = 5;   //持仓市价全平
                showEntrustOrderDialog(cmd);
            }

        }

        statTracker.track(skipSource.getLocalSource(), "平仓（持仓）");
        MobclickAgent.onEvent(getActivity(), "030119");
    }

    /**
     * 反手(持仓)
     */
    public void showBackhandPopup(PositionVo positionVO){
        String positionType = positionVO.getPositionType();//持仓类型
        //反手（持仓）对手价
        double backhandPrice = 0;
        DynaOuterClass.Mmp mmp = (DynaOuterClass.Mmp) QuoteDataManager.getInstance().getMmpMap().get(currentContract.getCode() + ".SGE");
        if (mmp!=null){
            if ("多".equals(positionType)){
                backhandPrice = mmp.getBuyPriceCount() > 0 ? mmp.getBuyPrice(0) : 0;
            }else {
                backhandPrice = mmp.getSellPriceCount() > 0 ? mmp.getSellPrice(0) : 0;
            }
        }
        // Reversing needs a counter price above 0. Without quote depth, or with an empty side, the
        // popup is never shown.
        if (backhandPrice<=0){
            TipUtils.showTip(getActivity(), "获取对手价失败,无法进行反手操作");
            return;
        }

        // popupWindow holds only one window, so any open one is dismissed before the field is
        // replaced.
        dismissPopup();
        LinearLayout menuLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(com.dormelia.jindashi.R.layout.pop_backhand_order_view,null);
        TextView contractName = (TextView) menuLayout.findViewById(com.dormelia.jindashi.R.id.tv_contract_name);
        TextView closePrice = (TextView) menuLayout.findViewById(com.dormelia.jindashi.R.id.tv_close_price);
        TextView openPriceTxt = (TextView) menuLayout.findViewById(com.dormelia.jindashi.R.id.tv_open_price_txt);//开仓价字样
        TextView openPrice = (TextView) menuLayout.findViewById(com.dormelia.jindashi.R.id.tv_open_price);
        TextView entrustNumber = (TextView) menuLayout.findViewById(com.dormelia.jindashi.R.id.tv_entrust_number);//委托手数
        Button cancelBtn = (Button)menuLayout.findViewById(com.teldetra.R.id.btn_cancel);
        Button confirmBtn = (Button) menuLayout.findViewById(com.dormelia.jindashi.R.id.btn_confirm);

        contractName.setText(String.valueOf(positionVO.getTitle() + positionVO.getCode()));
        String priceString = TradeFormat.formatPrice(backhandPrice, positionVO.getCode());
        closePrice.setText(priceString);
        // The same counter price is shown as both the close price and the new open price of the
        // reverse.
        openPrice.setText(priceString);
        entrustNumber.setText(String.valueOf(positionVO.getUsablePosition() + "手"));

        if ("多".equals(positionType)){
            openPriceTxt.setTextColor(ContextCompat.getColor(getContext(),com.dormelia.jindashi.R.color.color_trade_kong));
            confirmBtn.setBackgroundResource(com.dormelia.jindashi.R.drawable.order_sell_bg);
        }else {
            openPriceTxt.setTextColor(ContextCompat.getColor(getContext(),com.dormelia.jindashi.R.color.color_trade_duo));
            confirmBtn.setBackgroundResource(com.dormelia.jindashi.R.drawable.order_buy_bg);
        }

        popupWindow = new PopupWindow(menuLayout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, true);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                popupWindow.dismiss();
                statTracker.track(skipSource.getLocalSource(),"取消（持仓反手）");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        //确定
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                String contractCode = positionVO.getCode(); //合约代码

                String direction = "多".equals(positionVO.getPositionType()) ? "s" : "b";   //反手平仓的买卖方向
                int sumNumber = NumberFormatter.getInstance().toInt(positionVO.getUsablePosition());    //可用手数
                // The price sent is parsed back from the formatted display string, so the order
                // uses the value the user saw, not the raw quote.
                double price = NumberFormatter.getInstance().toDouble(priceString);

                // The popup is dismissed and a loading indicator shown before reversePosition
                // starts.
                popupWindow.dismiss();
                showLoading("正在处理");
                reversePosition(contractCode,direction,price,sumNumber);

                statTracker.track(skipSource.getLocalSource(),"确定（持仓反手）");
                NBSActionInstrumentation.onClickEventExit();

            }
        });

        try {
            popupWindow.showAtLocation(rootLayout, Gravity.CENTER,0,0);
        }catch (Exception e){
            e.printStackTrace();
        }

        statTracker.track(skipSource.getLocalSource(),"反手(持仓)");
    }
}
