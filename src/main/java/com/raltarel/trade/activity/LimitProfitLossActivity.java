/*
 * Lets the user view, add, edit and delete take-profit and stop-loss layers for one held position,
 * then sends the changes to the trade server. The launching intent supplies the position and the
 * latest price. loadInitialData fills the header and picks the bracket side. loadData asks the
 * server for existing brackets, and onMessage groups those for this contract and side into one row
 * per layer in ll_all and tsList. It also records the server's layer ids in idNums and their
 * details in bracketMaps. On save, validate checks every row, and submit diffs the shown row ids
 * against idNums to build new, update and cancel requests.
 */
package com.raltarel.trade.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alrevel.common.config.ServerAddress;
import com.alrevel.quote2.QuoteDataManager;
import com.alrevel.quote2.model.StaticCodeVo;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto;
import com.raltarel.trade.message.MessageBuilder;
import com.raltarel.trade.message.TradeFormat;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.BracketActionSetEnum;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.BracketFlagSetEnum;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.BracketSetEnum;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.TradeRspBracketsOrderGet;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.TradeRspBracketsOrderSet;
import com.raltarel.trade.vo.PositionVo;
import com.dormelia.jindashi.R;
import com.talranix.base.BaseActivity;
import com.talranix.net.task.ProtoRequestTask;
import com.talranix.widget.MScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.alrevel.common.utils.DensityUtils;

/**
 * 止盈止损
 *
 */
public class LimitProfitLossActivity extends BaseActivity implements MScrollView.OnScrollListener {
    /**
     * 返回按钮
     */
    private TextView tv_back;
    /**
     * Read from the intent in initData; supplies contractCode, the header texts and the long/short
     * type that decides the bracket side.
     */
    private PositionVo position;
    /**
     * Latest price as passed in the intent; shown in the header and parsed as the reference price
     * in the row checks.
     */
    private String newPrice;
    /**
     * 保存按钮
     */
    private Button btn_save;
    /**
     * One merged map per server layer, keyed by id_num, holding both legs' trigger prices, units
     * and order ids; buildCancelRequests reads the order ids from here.
     */
    private List<Map<String, Object>> bracketMaps = new ArrayList<>(); // 存放当前合约下的列表数据
    private String contractCode;
    MScrollView scrollLayout;
    private TextView tv_tradeName;
    private TextView tv_tradeCode;
    private TextView tv_new_price;
    private TextView tv_buysale;
    private TextView tv_no_hold; // 当前持仓数量
    private EditText et_ks_zhisun; // 止损委托价格单位
    private EditText et_ks_zhiying; // 止盈委托价格单位
    private LinearLayout ll_add;
    private LinearLayout ll_all;
    /**
     * 服务端返回的各层ID
     */
    private Set<String> idNums = new HashSet<String>();
    /**
     * Rows currently shown, in display order; it is kept in step with ll_all by addTs, ClickDelete
     * and the query handler, and validate and submit read only this list.
     */
    private List<View> tsList = new ArrayList<View>();
    private int scrrenTop;
    private WindowManager wm01;
    View viewLayout;
    private int allImageTop;
    /**
     * 顶部带返回的布局
     */
    RelativeLayout rl_title_back;
    int titleHeight;
    private int screenWidth;
    int screenHeight;
    /**
     * Set to 1 or 0.01 in loadInitialData depending on the contract.
     */
    private double ticksize;
    /**
     * "S" or "B"; compared with the string form of the server's side enum to filter query results,
     * and used by validate to pick the direction of the price checks.
     */
    private String buyType;
    /**
     * The same side as buyType, as the enum sent in every request.
     */
    private BracketSetEnum type;

    /**
     * Routes clicks on the back text, the scroll area, the save button and the add-layer area;
     * each of these is registered in bindListeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closes the screen with a slide animation and records an analytics event.
            case R.id.tv_back: // 返回
                LimitProfitLossActivity.this.finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
                MobclickAgent.onEvent(this, "030309");
                break;
            case R.id.scroll_view_lay: // 隐藏软键盘
                // Both the focused view and its window token are checked so the hide call only
                // runs when something actually holds focus.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (this.getCurrentFocus() != null) {
                    if (this.getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                break;
            case R.id.btn_save_btn: // 保存止盈止损提交
                // Submits only when every row passes validation; the analytics event is recorded
                // either way.
                boolean flag_validate = validate();
                if (flag_validate) {
                    submit();
                }
                MobclickAgent.onEvent(this, "030308");
                break;
            case R.id.ll_add_lay_btn: // 添加一层
                addTs();
                MobclickAgent.onEvent(this, "030307");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onMessage(Message msg) {
        // Any reply, including the error and timeout codes, ends the loading dialog first.
        dismissDialog();
        switch (msg.what) {
            case 10001: // 查询结果
                try {
                    RaltarelBaseProto.BaseMsg baseMsgs = (RaltarelBaseProto.BaseMsg) msg.obj;
                    // A code of 0 means success; any other code goes to showError unless the
                    // message is empty or the fixed no-data text.
                    long code = baseMsgs.getHead().getError().getCode();
                    String message = baseMsgs.getHead().getError().getMessage();

                    if (code == 0) {
                        // The body bytes are a serialized TradeRspBracketsOrderGet, parsed here
                        // from the base message.
                        TradeRspBracketsOrderGet rspBracketsOrderGetRsp = TradeRspBracketsOrderGet.parseFrom(baseMsgs.getBody().getMsgData());
                        List<RaltarelTradeConfigProto.TradeRspBracketsOrderGet.RspBracketsOrderGet> bracketsGetList = rspBracketsOrderGetRsp.getBracketsGetList();
                        if (bracketsGetList != null) {
                            if (bracketsGetList.size() > 0) {
                                List<Map<String, Object>> mapList = new ArrayList<>();
                                for (int i = 0; i < bracketsGetList.size(); i++) {
                                    RaltarelTradeConfigProto.TradeRspBracketsOrderGet.RspBracketsOrderGet bracketList = bracketsGetList.get(i);
                                    String contractCodes = bracketList.getContractCode();
                                    String bracketSetEnum = bracketList.getBracketSetEnum() + "";
                                    // Keeps only records for this contract on the side set in
                                    // loadInitialData; for a position whose type is "多", buyType
                                    // is "S", so only S records remain.
                                    if (contractCodes.equals(contractCode)) {
                                        if (bracketSetEnum.equals(buyType)) {
                                            Map<String, Object> map = new HashMap<String, Object>();
                                            map.put("id_num", bracketList.getIdNum());
                                            map.put("order_id", bracketList.getOrderId());
                                            map.put("contract_code", contractCodes);
                                            map.put("count_number", bracketList.getCountNumber());
                                            map.put("bracket_set_enum", bracketSetEnum);
                                            map.put("event_price", bracketList.getOnEventPrice());
                                            map.put("limit_flag", bracketList.getBracketFlagSetEnum());
                                            map.put("action_flag", bracketList.getBracketActionSetEnum());
                                            map.put("limit_price_unit", bracketList.getOrderPrice());
                                            map.put("last_update_time", bracketList.getLastUpdateTime());
                                            map.put("is_active", bracketList.getIsActive());
                                            mapList.add(map);
                                            // Each kept record is one leg, and both legs of a
                                            // layer share an id_num, so the set ends up with one
                                            // entry per layer.
                                            idNums.add(bracketList.getIdNum());
                                        }
                                    }
                                }
                                if (mapList.size() > 0) {
                                    // Merges the legs per layer. Rows appear in the HashSet's
                                    // iteration order, not the server's order.
                                    for (String idNum : idNums) {
                                        Map<String, Object> newMap = new HashMap<>();
                                        newMap.put("id_num", idNum);
                                        for (int i = 0; i < mapList.size(); i++) {
                                            Map<String, Object> map = mapList.get(i);
                                            String id_num = map.get("id_num") + "";
                                            String count_number = map.get("count_number") + "";
                                            String limit_flag = map.get("limit_flag") + "";
                                            String limit_price_unit = map.get("limit_price_unit") + "";
                                            if (!TextUtils.isEmpty(limit_price_unit)) {
                                                // Cuts the order price at the decimal point. For
                                                // example, a stored 30.0 becomes the string "30.0"
                                                // and then "30".
                                                if (limit_price_unit.contains(".")) {
                                                    limit_price_unit = limit_price_unit.substring(0, limit_price_unit.indexOf("."));
                                                }
                                            }
                                            // Lots and side are copied from every matching leg, so
                                            // the last matching leg wins if the two legs differ.
                                            if (idNum.equals(id_num)) {
                                                newMap.put("count_number", count_number);
                                                newMap.put("bracket_set_enum", map.get("bracket_set_enum"));
                                                // The flag is compared by enum name: the EARN leg
                                                // fills the profit keys and the DEFICIT leg fills
                                                // the loss keys. For example, id A with EARN at 4050
                                                // and DEFICIT at 3950 yields one map with both
                                                // prices and both order ids.
                                                if ("BRACKETFLAG_EARN".equals(limit_flag)) {
                                                    newMap.put("limit_profit_price", map.get("event_price"));
                                                    newMap.put("limit_profit_unit", limit_price_unit);
                                                    newMap.put("limit_profit_order_id", map.get("order_id"));
                                                }
                                                if ("BRACKETFLAG_DEFICIT".equals(limit_flag)) {
                                                    newMap.put("limit_loss_price", map.get("event_price"));
                                                    newMap.put("limit_loss_unit", limit_price_unit);
                                                    newMap.put("limit_loss_order_id", map.get("order_id"));
                                                }
                                            }
                                        }
                                        bracketMaps.add(newMap);
                                    }
                                    // Builds one editable row per merged layer. The Ag(T+D)
                                    // contract uses its own row layout.
                                    for (int i = 0; i < bracketMaps.size(); i++) {
                                        View view = null;
                                        Map<String, Object> map = bracketMaps.get(i);
                                        if ("Ag(T+D)".equals(contractCode)) {
                                            view = getLayoutInflater().inflate(R.layout.item_limit_profit_loss_for_ag, null);
                                        } else {
                                            view = getLayoutInflater().inflate(R.layout.item_limit_profit_loss_for_au, null);
                                        }
                                        TextView hideID = (TextView) view.findViewById(R.id.tv_hideID);
                                        EditText et_shoushu = (EditText) view.findViewById(R.id.et_shoushu);
                                        EditText et_sl = (EditText) view.findViewById(R.id.et_zhisun);
                                        EditText et_tl = (EditText) view.findViewById(R.id.et_zhiying);
                                        TextView tv_dele = (TextView) view.findViewById(R.id.tv_dele);

                                        String idNum = map.get("id_num") + "";
                                        // The layer id is kept in a hidden text view;
                                        // collectIdChanges and submit read it back to match rows
                                        // with server layers.
                                        hideID.setText(idNum);
                                        double limit_profit_price = getValueFormatter().toDouble(map.get("limit_profit_price"));
                                        double limit_loss_price = getValueFormatter().toDouble(map.get("limit_loss_price"));
                                        String count_number = map.get("count_number") + "";
                                        et_shoushu.setText(count_number);
                                        et_tl.setText(TradeFormat.formatPrice(limit_profit_price, contractCode));
                                        et_sl.setText(TradeFormat.formatPrice(limit_loss_price, contractCode));
                                        tv_dele.setOnClickListener(new ClickDelete(view));
                                        ll_all.addView(view);
                                        // The unit fields at the top are shared by all layers, so
                                        // only the last layer's units are loaded into them. A
                                        // missing leg gives the text "null" from String.valueOf,
                                        // which the checks skip so the default stays.
                                        if (i == bracketMaps.size() - 1) {
                                            String limit_profit_unit = String.valueOf(map.get("limit_profit_unit"));
                                            String limit_loss_unit = String.valueOf(map.get("limit_loss_unit"));
                                            if (!TextUtils.isEmpty(limit_profit_unit) && !"null".equals(limit_profit_unit)) {
                                                et_ks_zhiying.setText(limit_profit_unit);
                                            }
                                            if (!TextUtils.isEmpty(limit_loss_unit) && !"null".equals(limit_loss_unit)) {
                                                et_ks_zhisun.setText(limit_loss_unit);
                                            }
                                        }
                                        // Adding to tsList makes the row visible to validate,
                                        // collectIdChanges and submit.
                                        tsList.add(view);
                                    }
                                }
                            }
                        } else {
                            String hRspMsg = rspBracketsOrderGetRsp.getHead().getHRspMsg();
                            // Shows the response head's message unless it is empty or the fixed
                            // no-data text.
                            if (!TextUtils.isEmpty(hRspMsg) && !"查无数据".equals(hRspMsg)) {
                                toastUtils.showToast(LimitProfitLossActivity.this, hRspMsg);
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(message) && !"查无数据".equals(message)) {
                            showError(code, message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 20001: // 提交结果
                try {
                    RaltarelBaseProto.BaseMsg baseMsgs = (RaltarelBaseProto.BaseMsg) msg.obj;
                    long code = baseMsgs.getHead().getError().getCode();
                    String message = baseMsgs.getHead().getError().getMessage();

                    if (code == 0) {
                        // On success the server's reply text is shown and the screen closes;
                        // otherwise the error goes to showError.
                        String hRspMsg = TradeRspBracketsOrderSet.parseFrom(baseMsgs.getBody().getMsgData()).getHead().getHRspMsg();
                        toastUtils.showToast(LimitProfitLossActivity.this, hRspMsg);
                        LimitProfitLossActivity.this.finish();
                    } else {
                        showError(code, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // 39320 and 39321 are the codes passed to ProtoRequestTask in loadData and submit,
            // after the success code.
            case 39320: // 请求异常
                toastUtils.showToast(LimitProfitLossActivity.this, "请求异常");
                break;
            case 39321: // 请求超时
                toastUtils.showToast(LimitProfitLossActivity.this, "请求超时");
                break;
            default:
                break;
        }

    }

    /**
     * Code 7000 shows the token-invalid text, broadcasts the trade exit-login action and closes
     * this screen; any other code only shows the server message.
     */
    public void showError(long code, String message) {
        if (code == 7000) {
            toastUtils.showToast(this, getString(R.string.trade_token_invalid));
            Intent tradeExitIntent = new Intent("com.raltarel.action.TradeExitLogin");
            sendBroadcast(tradeExitIntent);
            finish();
        } else {
            toastUtils.showToast(LimitProfitLossActivity.this, message);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_limit_profit_loss);
        Intent intent = getIntent();
        position = (PositionVo) intent.getSerializableExtra("position_obj");
        newPrice = intent.getStringExtra("new_price");
        contractCode = position.getCode();
    }

    @Override
    protected void initViews() {
        this.tv_back = (TextView) findViewById(R.id.tv_back);
        this.btn_save = (Button) findViewById(R.id.btn_save_btn);
        this.scrollLayout = (MScrollView) findViewById(R.id.scroll_view_lay);
        this.scrollLayout.setOnScrollListener(this);
        this.tv_tradeName = (TextView) findViewById(R.id.tv_trade_name);
        this.tv_tradeCode = (TextView) findViewById(R.id.tv_trade_code);
        this.tv_new_price = (TextView) findViewById(R.id.tv_new_price);
        this.tv_buysale = (TextView) findViewById(R.id.tv_trade_duokong);
        this.tv_no_hold = (TextView) findViewById(R.id.tv_trade_shoushu);
        this.et_ks_zhisun = (EditText) findViewById(R.id.et_num_zhisun);
        this.et_ks_zhiying = (EditText) findViewById(R.id.et_num_zhiying);
        this.ll_add = (LinearLayout) findViewById(R.id.ll_add_lay_btn);
        this.ll_all = (LinearLayout) findViewById(R.id.ll_all);
        this.rl_title_back = (RelativeLayout) findViewById(R.id.feedback_title_lay);
        // Window manager used to add and remove the floating title view.
        wm01 = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Sizes are read here because views have been measured once the window gains focus;
        // titleHeight and screenWidth later size the floating window.
        if (hasFocus) {// 从这开始我们可以很容易的获取界面上组件的长度宽度和其top bottom等的一些值了。所以我们一般在此函数中去获取一些我们想要获取的值。
            // 底部的scrollLayout
            scrrenTop = scrollLayout.getTop();
            titleHeight = rl_title_back.getHeight();
            allImageTop = rl_title_back.getTop();
            /* 屏幕的宽和高 */
            screenWidth = DensityUtils.getScreenWidth(this);
            screenHeight = DensityUtils.getScreenHeight(this);
        }
    }

    @Override
    protected void loadInitialData() {
        // With no price the header shows "--" in black. Otherwise the color compares the latest
        // price to the previous settlement price from the quote cache, keyed as contractCode plus
        // ".SGE".
        if (!TextUtils.isEmpty(newPrice)) {
            tv_new_price.setText(newPrice);
            StaticCodeVo staticCode = QuoteDataManager.getInstance().getStaticCode(contractCode + ".SGE");
            // A missing static code gives null and the black branch below. Otherwise
            // String.valueOf of a double is never empty, so the comparison always runs.
            String pre_price = staticCode == null ? null : String.valueOf(staticCode.getPreSettlementPrice());
            if(!TextUtils.isEmpty(pre_price)){
                double new_price = getValueFormatter().toDouble(newPrice);
                double pre_price_double = getValueFormatter().toDouble(pre_price);
                // Example: latest 4010 against a previous settlement of 4000 is red, 3990 is blue,
                // and 4000 is black.
                if (new_price > pre_price_double) { // 涨
                    tv_new_price.setTextColor(getResources().getColor(R.color.trade_gear_red));
                } else if (new_price < pre_price_double) { // 跌
                    tv_new_price.setTextColor(getResources().getColor(R.color.trade_gear_blue));
                } else { // 平
                    tv_new_price.setTextColor(getResources().getColor(R.color.trade_text_black));
                }
            }else {
                tv_new_price.setTextColor(getResources().getColor(R.color.trade_text_black));
            }
        } else {
            tv_new_price.setText("--");
            tv_new_price.setTextColor(getResources().getColor(R.color.trade_text_black));
        }

        if (position != null) {
            tv_tradeName.setText(position.getTitle());
            tv_tradeCode.setText(position.getCode());
            this.tv_no_hold.setText(position.getUsablePosition()); // 持仓手数
            String positionType = position.getPositionType(); // 多 空
            // A position of type "多" sets the bracket side to S; every other type sets B. The side
            // affects the query filter, the checks and every request.
            if (positionType.equals("多")) {
                tv_buysale.setTextColor(Color.RED);
                type = BracketSetEnum.S;
                buyType = "S";
            } else {
                tv_buysale.setTextColor(Color.GREEN);
                type = BracketSetEnum.B;
                buyType = "B";
            }
            tv_buysale.setText(positionType + "单");

            // Default price-unit offsets for both legs: 10 for Ag(T+D) and 30 for other contracts.
            // A saved layer's units may replace them when the query returns.
            if ("Ag(T+D)".equals(contractCode)) {
                et_ks_zhisun.setText("10");
                et_ks_zhiying.setText("10");
                ticksize = 1;
            } else {
                et_ks_zhisun.setText("30");
                et_ks_zhiying.setText("30");
                ticksize = 0.01;
            }
        }
    }

    @Override
    protected void bindListeners() {
        this.tv_back.setOnClickListener(this);
        this.btn_save.setOnClickListener(this);
        this.ll_add.setOnClickListener(this);
        this.scrollLayout.setOnClickListener(this);
        // Reads the title bar's height and top after its first layout, then removes itself so it
        // runs only once.
        this.rl_title_back.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {// 获取控件大小的一个方法
                    @SuppressWarnings("deprecation")
                    @SuppressLint("NewApi")
                    @Override
                    public void onGlobalLayout() {
                        rl_title_back.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        titleHeight = rl_title_back.getHeight();
                        allImageTop = rl_title_back.getTop();
                    }
                });

        // Taking focus onto the scroll view pulls it off any EditText before the keyboard is
        // hidden. Returning false lets scrolling and the click handler still receive the touch.
        this.scrollLayout.setOnTouchListener(new OnTouchListener() {// 点击手机其他区域失去焦点
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        v.setFocusable(true);
                        v.setFocusableInTouchMode(true);
                        v.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
                        return false;
                    }
                });
    }

    @Override
    protected void requestData() {
        loadData();
    }

    public void loadData() {
        // The dialog stays up until onMessage runs for the reply.
        showDialog("正在加载");
        RaltarelBaseProto.BaseMsg baseMsg;
        try {
            baseMsg = MessageBuilder.buildBracketsOrderGetMsg();
        } catch (Exception e) {
            return;
        }
        // Runs on the shared pool; the result comes back through handler to onMessage as 10001 on
        // success, otherwise 39321 or 39320.
        threadPool.execute(new ProtoRequestTask(
                ServerAddress.getTradeHost(), ServerAddress.getTradePort(), baseMsg, handler, 10001, 39321, 39320));
    }

    /**
     * Removes one row from the screen only. The server cancel is sent on save, when
     * collectIdChanges finds that row's id missing from the view.
     */
    class ClickDelete implements View.OnClickListener {
        private View view;

        public ClickDelete(View view) {
            super();
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            // The row is dropped from tsList as well as from the layout so validate and submit no
            // longer see it.
            tsList.remove(view);
            ll_all.removeView(view);
            MobclickAgent.onEvent(LimitProfitLossActivity.this, "030306");

        }
    }

    @Override
    public void onScroll(int scrollY) {
    }

    final void showFloatWindow() {
        viewLayout = LayoutInflater.from(this).inflate(R.layout.buy_layout, null);
        TextView tv_close = (TextView) viewLayout.findViewById(R.id.tv_float_back);
        tv_close.setOnClickListener(new FloatCloseListener(this));
        viewLayout.setOnTouchListener(new FloatTouchListener(this));

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        params.type = LayoutParams.TYPE_SYSTEM_ALERT;
        //设置图片格式，效果为背景透明
        params.format = PixelFormat.RGBA_8888;
        params.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_FOCUSABLE;

        params.gravity = Gravity.TOP;
        // 设置悬浮窗口长宽数据
        params.width = screenWidth;
        params.height = titleHeight;

        params.x = 0;
        params.y = 0;
        try {
            wm01.addView(viewLayout, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void hideFloatWindow() {
        if (viewLayout != null) {
            wm01.removeView(viewLayout);
            viewLayout = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes the floating view when the screen stops, if it was added and is visible.
        if (viewLayout != null) {
            if (viewLayout.getVisibility() == View.VISIBLE) {
                hideFloatWindow();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 校验输入的值
     */
    private boolean validate() {
        // With no rows there is nothing to check; submit then decides whether anything needs
        // sending.
        if (tsList == null || tsList.size() <= 0) {
            return true;
        }
        // Stops at the first failing row, shows why, and returns false so nothing is submitted.
        for (int i = 0; i < tsList.size(); i++) {
            View view = tsList.get(i);
            EditText et_shoushu = (EditText) view.findViewById(R.id.et_shoushu);
            EditText et_zhisun = (EditText) view.findViewById(R.id.et_zhisun);
            EditText et_zhiying = (EditText) view.findViewById(R.id.et_zhiying);

            String _shoushu = et_shoushu.getText().toString();
            String _zhisun = et_zhisun.getText().toString();
            String _zhiying = et_zhiying.getText().toString();

            int shoushu = getValueFormatter().toInt(_shoushu);
            double zhiying = getValueFormatter().toDouble(_zhiying);
            double zhisun = getValueFormatter().toDouble(_zhisun);
            double new_price = getValueFormatter().toDouble(newPrice);
            // A lot count of zero or less fails.
            if (shoushu <= 0) {
                toastUtils.showToast(this, "请设置手数");
                return false;
            }
            // A price of 0 means that leg is unset, but at least one of the two legs must be set.
            if (zhiying == 0 && zhisun == 0) {
                toastUtils.showToast(this, "止盈价或者止损价必须设置一个");
                return false;
            }
            // With side S, take-profit must be above the latest price and stop-loss below it; with
            // B, both rules reverse. Example: side S at 4000 with take-profit 4050 and stop-loss
            // 4100 fails on the stop-loss.
            if (zhiying > 0) {
                if ("S".equals(buyType)) {
                    if (zhiying <= new_price) {
                        toastUtils.showToast(this, "止盈价应该大于" + newPrice);
                        return false;
                    }
                } else {
                    if (zhiying >= new_price) {
                        toastUtils.showToast(this, "止盈价应该小于" + newPrice);
                        return false;
                    }
                }
            }
            if (zhisun > 0) {
                if ("S".equals(buyType)) {
                    if (zhisun >= new_price) {
                        toastUtils.showToast(this, "止损价应该小于" + newPrice);
                        return false;
                    }
                } else {
                    if (zhisun <= new_price) {
                        toastUtils.showToast(this, "止损价应该大于" + newPrice);
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private void addTs() {
        // Before adding a row, lot and price checks run over the existing rows and stop at the
        // first failure; a new row is added only when none fails.
        try {
            boolean flag_validate = true;
            if (tsList != null && tsList.size() > 0) {
                for (int i = 0; i < tsList.size(); i++) {
                    View viewAdd = tsList.get(i);
                    EditText et_shoushu = (EditText) viewAdd.findViewById(R.id.et_shoushu);
                    EditText et_zhisun = (EditText) viewAdd.findViewById(R.id.et_zhisun);
                    EditText et_zhiying = (EditText) viewAdd.findViewById(R.id.et_zhiying);

                    String _shoushu = et_shoushu.getText().toString();
                    String _zhisun = et_zhiying.getText().toString();
                    String _zhiying = et_zhisun.getText().toString();

                    int shoushu = getValueFormatter().toInt(_shoushu);
                    double zhiying = getValueFormatter().toDouble(_zhisun);
                    double zhisun = getValueFormatter().toDouble(_zhiying);
                    double new_price = getValueFormatter().toDouble(newPrice);
                    if (shoushu <= 0) {
                        flag_validate = false;
                        toastUtils.showToast(this, "请设置手数");
                        break;
                    }
                    if (zhiying == 0 && zhisun == 0) {
                        flag_validate = false;
                        toastUtils.showToast(this, "止盈价或者止损价必须设置一个");
                        break;
                    }
                    if (zhiying > 0) {
                        if ("S".equals(buyType)) {
                            if (zhiying <= new_price) {
                                flag_validate = false;
                                toastUtils.showToast(this, "止盈价应该大于" + newPrice);
                                break;
                            }
                        } else {
                            if (zhiying >= new_price) {
                                flag_validate = false;
                                toastUtils.showToast(this, "止盈价应该小于" + newPrice);
                                break;
                            }
                        }
                    }
                    if (zhisun > 0) {
                        if ("S".equals(buyType)) {
                            if (zhisun >= new_price) {
                                flag_validate = false;
                                toastUtils.showToast(this, "止损价应该小于" + newPrice);
                                break;
                            }
                        } else {
                            if (zhisun <= new_price) {
                                flag_validate = false;
                                toastUtils.showToast(this, "止损价应该大于" + newPrice);
                                break;
                            }
                        }
                    }
                }
            }
            // The new row starts with 1 lot and empty prices.
            if (flag_validate) {
                View view = null;
                if ("Ag(T+D)".equals(contractCode)) {
                    view = getLayoutInflater().inflate(R.layout.item_limit_profit_loss_for_ag, null);
                } else {
                    view = getLayoutInflater().inflate(R.layout.item_limit_profit_loss_for_au, null);
                }
                TextView hideID = (TextView) view.findViewById(R.id.tv_hideID);
                EditText et_shoushu = (EditText) view.findViewById(R.id.et_shoushu);
                et_shoushu.setText("1");
                TextView tv_dele = (TextView) view.findViewById(R.id.tv_dele);
                // A fresh 16-character id is not in idNums, so collectIdChanges will treat this
                // row as new.
                hideID.setText(TradeFormat.randomString(16, 0));
                tv_dele.setOnClickListener(new ClickDelete(view));
                ll_all.addView(view);
                tsList.add(view);
                // Posted so the scroll runs after the new row is laid out; scrolling at once would
                // not reach the new bottom.
                scrollLayout.post(new Runnable() {
                    public void run() {
                        scrollLayout.fullScroll(ScrollView.FOCUS_DOWN);// 保证子控件过多时，仍可以滑动到底部
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Diffs the ids of the shown rows against the server's ids. For example, server {A, B} and
     * shown rows [A, X] give add [X], update [A] and delete [B]. view_ids keeps the row order.
     */
    private Map<String, List<String>> collectIdChanges() {
        Map<String, List<String>> mapIds = new HashMap<>();
        List<String> addIdNums = new ArrayList<>(); // 新增的id_num
        List<String> delIdNums = new ArrayList<>(); // 删除的id_num
        List<String> upIdNums = new ArrayList<>(); // 更新id_num
        List<String> viewIds = new ArrayList<>(); // 界面当前的id_num

        for (int i = 0; i < tsList.size(); i++) {
            View view = tsList.get(i);
            TextView idNum = (TextView) view.findViewById(R.id.tv_hideID);
            String id_num = getValueFormatter().toStr(idNum.getText());
            viewIds.add(id_num);
        }
        mapIds.put("view_ids", viewIds);

        for (String id_num : viewIds) { // 判断新增的id_num
            if (!idNums.contains(id_num)) {
                addIdNums.add(id_num);
            }
        }
        for (String id_num : idNums) { // 判断更新与删除的id_num
            if (viewIds.contains(id_num)) {
                upIdNums.add(id_num);
            } else {
                delIdNums.add(id_num);
            }
        }
        mapIds.put("add_ids", addIdNums);
        mapIds.put("delete_ids", delIdNums);
        mapIds.put("update_ids", upIdNums);
        return mapIds;
    }

    /**
     * 提交止盈止损数据
     */
    private void submit() {
        // Requests are queued in a fixed order: new layers, then updated layers, then cancelled
        // layers.
        try {
            // 提交对象
            List<RaltarelTradeConfigProto.TradeReqBracketsOrderSet.ReqBracketsOrderSet> params = new ArrayList<>();
            int bm = bracketMaps.size();
            int ts = tsList.size();
            // Only stops when there were no server layers and no rows. If every loaded layer was
            // deleted on screen, bm is above 0 and the cancels are still sent.
            if (bm == 0 && ts == 0) {
                toastUtils.showToast(this, "请设置止盈止损");
                return;
            }
            showDialog("正在提交");
            Map<String, List<String>> mapIds = collectIdChanges();
            List<String> addIds = mapIds.get("add_ids");
            List<String> updateIds = mapIds.get("update_ids");
            List<String> deleteIds = mapIds.get("delete_ids");

            Log.e(TAG, "新增个数：" + addIds.size() + ",更新个数：" + updateIds.size() + ",删除个数：" + deleteIds.size());
            // Each row whose id is new gives a pair of requests with the new action.
            if (addIds != null && addIds.size() > 0) { // 新增
                for (int j = 0; j < tsList.size(); j++) {
                    View view = tsList.get(j);
                    TextView idNum = (TextView) view.findViewById(R.id.tv_hideID);
                    String id_num = getValueFormatter().toStr(idNum.getText());
                    if (addIds.contains(id_num)) {
                        List<RaltarelTradeConfigProto.TradeReqBracketsOrderSet.ReqBracketsOrderSet> addSet =
                                buildBracketRequests(view, 1);
                        params.addAll(addSet);
                    }
                }
            }
            // Each row that matches a server layer is resent as an update pair carrying the row's
            // current values.
            if (updateIds != null && updateIds.size() > 0) { // 修改
                for (int j = 0; j < tsList.size(); j++) {
                    View view = tsList.get(j);
                    TextView idNum = (TextView) view.findViewById(R.id.tv_hideID);
                    String id_num = getValueFormatter().toStr(idNum.getText());
                    if (updateIds.contains(id_num)) {
                        List<RaltarelTradeConfigProto.TradeReqBracketsOrderSet.ReqBracketsOrderSet> upSet =
                                buildBracketRequests(view, 3);
                        params.addAll(upSet);
                    }
                }
            }
            // Cancels are built from the stored server data, because deleted rows no longer exist
            // on screen.
            if (deleteIds != null && deleteIds.size() > 0) { // 删除
                List<RaltarelTradeConfigProto.TradeReqBracketsOrderSet.ReqBracketsOrderSet> delSet =
                        buildCancelRequests(bracketMaps, deleteIds);
                params.addAll(delSet);
            }
            if (params.size() > 0) {
                RaltarelBaseProto.BaseMsg baseMsg = MessageBuilder.buildBracketsOrderSetMsg(params);
                // The reply arrives in onMessage as 20001, or 39321 or 39320.
                threadPool.execute(new ProtoRequestTask(
                        ServerAddress.getTradeHost(), ServerAddress.getTradePort(), baseMsg, handler, 20001, 39321, 39320));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构建新增/修改的止盈止损数据，每层包括新增/更新一条止盈单与一条止损单
     * @param actionType 1 新增，2 撤销，3 更新
     */
    private  List<RaltarelTradeConfigProto.TradeReqBracketsOrderSet.ReqBracketsOrderSet>
        buildBracketRequests(View view, int actionType) {
        // Builds two requests for one row: an EARN leg with the take-profit trigger and a DEFICIT
        // leg, both with the same id, lots, side and action. Example: 2 lots at 4050 and 3950 with
        // units 30 and 30 gives two requests for 2 lots each.
        TextView idNum = (TextView) view.findViewById(R.id.tv_hideID);
        EditText et_shoushu = (EditText) view.findViewById(R.id.et_shoushu);
        EditText et_sl = (EditText) view.findViewById(R.id.et_zhisun);
        EditText et_tl = (EditText) view.findViewById(R.id.et_zhiying);
        String id_num = getValueFormatter().toStr(idNum.getText());
        long shoushu = getValueFormatter().toLong(et_shoushu.getText());
        double tl = getValueFormatter().toDouble(et_tl.getText());
        double sl = getValueFormatter().toDouble(et_sl.getText());

        List<RaltarelTradeConfigProto.TradeReqBracketsOrderSet.ReqBracketsOrderSet> ls =
                new ArrayList<>();
        BracketActionSetEnum action = null;
        // submit passes only 1 for new layers and 3 for updates; the cancel value is not used by
        // any shown caller.
        if (actionType == 1) {
            action = BracketActionSetEnum.BRACKETACTION_NEW;
        } else if (actionType == 2) {
            action = BracketActionSetEnum.BRACKETACTION_CANCEL;
        } else if (actionType == 3) {
            action = BracketActionSetEnum.BRACKETACTION_UPDATE;
        }
        // 止盈
        double ok_zhiying = getValueFormatter().toDouble(et_ks_zhiying.getText());
        RaltarelTradeConfigProto.TradeReqBracketsOrderSet.ReqBracketsOrderSet ykTl =
                RaltarelTradeConfigProto.TradeReqBracketsOrderSet.ReqBracketsOrderSet
                        .newBuilder()
                        .setIdNum(id_num)
                        .setOrderId("-1")
                        .setContractCode(contractCode)
                        .setOnEventPrice(tl)
                        .setBracketSetEnum(type)
                        .setCountNumber(shoushu)
                        .setBracketFlagSetEnum(BracketFlagSetEnum.BRACKETFLAG_EARN)
                        .setBracketActionSetEnum(action)
                        .setOrderPrice(ok_zhiying)
                        .setIsActive(true)
                        .build();


        // 止损
        double ok_zhisun = getValueFormatter().toDouble(et_ks_zhisun.getText());
        RaltarelTradeConfigProto.TradeReqBracketsOrderSet.ReqBracketsOrderSet ykTl1 =
                RaltarelTradeConfigProto.TradeReqBracketsOrderSet.ReqBracketsOrderSet
                        .newBuilder()
                        .setIdNum(id_num)
                        .setOrderId("-1")
                        .setContractCode(contractCode)
                        .setOnEventPrice(sl)
                        .setBracketSetEnum(type)
                        .setCountNumber(shoushu)
                        .setBracketFlagSetEnum(BracketFlagSetEnum.BRACKETFLAG_DEFICIT)
                        .setBracketActionSetEnum(action)
                        .setOrderPrice(ok_zhisun)
                        .setIsActive(true)
                        .build();
        ls.add(ykTl);
        ls.add(ykTl1);
        return ls;
    }

    /**
     * For each stored server layer whose id is in deleteIds, emits a cancel pair that carries that
     * layer's saved order ids, trigger prices and lot count. The order prices come from the
     * current unit fields.
     */
    private List<RaltarelTradeConfigProto.TradeReqBracketsOrderSet.ReqBracketsOrderSet>
        buildCancelRequests(
            List<Map<String, Object>> bracketMaps, List<String> deleteIds) {
        List<RaltarelTradeConfigProto.TradeReqBracketsOrderSet.ReqBracketsOrderSet>
                params = new ArrayList<>();
        for (int i = 0; i < bracketMaps.size(); i++) {
            Map<String, Object> map = bracketMaps.get(i);
            String id_num = map.get("id_num") + "";
            long shoushu = getValueFormatter().toLong(map.get("count_number"));
            String profit_order_id = map.get("limit_profit_order_id") + "";
            String loss_order_id = map.get("limit_loss_order_id") + "";
            double xs = getValueFormatter().toDouble(map.get("limit_profit_price"));
            double ss = getValueFormatter().toDouble(map.get("limit_loss_price"));

            if (deleteIds.contains(id_num)) { // 删除的
                double ok_zhiying = getValueFormatter().toDouble(et_ks_zhiying.getText());
                RaltarelTradeConfigProto.TradeReqBracketsOrderSet.ReqBracketsOrderSet ykTl =
                        RaltarelTradeConfigProto.TradeReqBracketsOrderSet.ReqBracketsOrderSet
                                .newBuilder()
                                .setIdNum(id_num)
                                .setOrderId(profit_order_id)
                                .setContractCode(contractCode)
                                .setOnEventPrice(xs)
                                .setBracketSetEnum(type)
                                .setCountNumber(shoushu)
                                .setBracketFlagSetEnum(BracketFlagSetEnum.BRACKETFLAG_EARN)
                                .setBracketActionSetEnum(BracketActionSetEnum.BRACKETACTION_CANCEL)
                                .setOrderPrice(ok_zhiying)
                                .setIsActive(true)
                                .build();


                // 止损
                double ok_zhisun = getValueFormatter().toDouble(et_ks_zhisun.getText());
                RaltarelTradeConfigProto.TradeReqBracketsOrderSet.ReqBracketsOrderSet ykTl1 =
                        RaltarelTradeConfigProto.TradeReqBracketsOrderSet.ReqBracketsOrderSet
                                .newBuilder()
                                .setIdNum(id_num)
                                .setOrderId(loss_order_id)
                                .setContractCode(contractCode)
                                .setOnEventPrice(ss)
                                .setBracketSetEnum(type)
                                .setCountNumber(shoushu)
                                .setBracketFlagSetEnum(BracketFlagSetEnum.BRACKETFLAG_DEFICIT)
                                .setBracketActionSetEnum(BracketActionSetEnum.BRACKETACTION_CANCEL)
                                .setOrderPrice(ok_zhisun)
                                .setIsActive(true)
                                .build();
                params.add(ykTl);
                params.add(ykTl1);
            }
        }
        return params;
    }



    /**
     * Each of these handlers records one analytics event with a fixed id when called with the
     * clicked view.
     */
    public void umClickA(View v) { // 友盟数据统计
        MobclickAgent.onEvent(this, "030302");
    }

    public void umClickB(View v) { // 友盟数据统计
        MobclickAgent.onEvent(this, "030301");
    }

    public void umClickC(View v) { // 友盟数据统计
        MobclickAgent.onEvent(this, "030303");
    }

    public void umClickD(View v) { // 友盟数据统计
        MobclickAgent.onEvent(this, "030305");
    }

    public void umClickE(View v) { // 友盟数据统计
        MobclickAgent.onEvent(this, "030304");
    }
}
