/*
 * Holds the names used when reporting statistic events: lower-case snake_case identifiers, a few
 * mixed-case ones, and Chinese text labels side by side. Every member is a public static final
 * String initialised from a literal, so each is a compile-time constant that the Java compiler
 * copies into every class reading it; a changed value reaches those classes only when they are
 * recompiled. Several later constants repeat the exact value of an earlier one, and because Java
 * interns equal string literals such pairs are equal under both equals and ==. The class keeps no
 * state and has no methods.
 */
package com.alrevel.constant.statistic.event;

/**
 * 事件上报的事件Key值格式
 */
public class StatisticEventKeys {

    /**
     * Starts four gift-box entries whose values are Chinese text rather than snake_case
     * identifiers; String comparison is exact, so a receiver must match these same characters.
     */
    public static final String giftBox = "礼物盒";
    public static final String openGiftBox = "打开礼物盒";
    public static final String clickGiftBoxContent = "点击礼物盒内容";
    public static final String closeGiftBox = "关闭礼物盒";
    //小黑条查看
    public static final String smallBlackBar = "小黑条";
    //关闭按钮
    public static final String closeButton = "关闭按钮";
    //意见反馈
    public static final String opinionFeedback = "意见反馈";
    //进入直播
    public static final String liveView = "live_view";
    /**
     * Differs from liveView only by the _market suffix; a consumer that matches keys by the prefix
     * live_view would pick up both, while equals keeps them apart.
     */
    public static final String liveViewMarket = "live_view_market";
    //查看聊天内容
    public static final String liveSeeContent = "live_see_content";
    public static final String liveComment = "live_comment";
    //点击我要问
    public static final String askClick = "ask_click";
    //点击老师的观点、策略
    public static final String strategy = "strategy";
    //退出直播间
    public static final String leaveLive = "leave_live";
    //切换直播间
    public static final String liveChange = "live_change";
    //点击切换直播间
    public static final String liveChangeClick = "live_change_click";
    //点击礼物
    public static final String liveGift = "live_gift";
    //充值入口
    public static final String recharge = "recharge";
    //点击入口
    public static final String rechargeClick = "recharge_click";
    //进入直播室入口
    public static final String liveClick = "live_click";
    //进入房间失败
    public static final String liveError = "live_error";
    public static final String liveLogin = "live_login";
    public static final String strategyType = "strategy_type";
    //最近策略
    public static final String recentStrategy = "最近策略";
    //本周策略
    public static final String weeklyStrategy = "本周策略";
    //直播室选择
    public static final String roomType = "room_type";
    /**
     * Unlike the snake_case keys around it, the value is mixed-case UserID; because matching is
     * case-sensitive, userid or user_id would count as a different key.
     */
    public static final String userId = "UserID";
    //切换之后的直播室
    public static final String newRoomType = "new_room_type";
    //切换之后的直播室
    public static final String newRoomName = "new_room_name";
    //礼物名称
    public static final String giftType = "gift_type";
    //点击切换解盘室
    public static final String changeRoom = "更换解盘室";
    //选择新解盘室
    public static final String selectNewRoom = "选择新解盘室";
    //确认更换
    public static final String confirmChange = "确认更换";
    //确认更换成功
    public static final String confirmChangeSuccess = "确认更换成功";
    //提示确认
    public static final String promptConfirm = "提示确认";
    //支付宝
    public static final String alipay = "支付宝";
    //道具盒
    public static final String propBox = "道具盒";
    //贡献榜
    public static final String contributionList = "贡献榜";
    //贡献周榜
    public static final String contributionWeekList = "贡献周榜";
    //贡献总榜
    public static final String contributionTotalList = "贡献总榜";
    //我的账单
    public static final String myBill = "我的账单";

    //===========================行情页统计======================
    //入口流量（哪里進來）
    public static final String entrance = "entrance";
    /**
     * Shares the view_contact_ prefix with viewContactGraph on the next line, so the two are told
     * apart only by the last segment, price versus graph.
     */
    public static final String viewContactPrice = "view_contact_price";
    //查看分析 画线
    public static final String viewContactGraph = "view_contact_graph";
    //点亮自选
    public static final String addOptional = "add_optional";
    //删除自选
    public static final String deleteOptional = "delete_optional";
    //人气主力入口点击
    public static final String aiHqEntrance = "ai_hq_entrance";
    //排序
    public static final String sortOptional = "sort_optional";
    //搜索
    public static final String search = "search";
    //开启预警
    public static final String openWarning = "open_warning";
    //关闭预警
    public static final String closeWarning = "close_warning";
    //解盘室
    public static final String viewMarket = "view_market";
    /**
     * Holds the same string as parameter2 further down, so an event built with either constant
     * carries an identical key and nothing downstream can tell which was used.
     */
    public static final String parameter = "parameter";

    //换解盘室
    public static final String roomName = "room_name";
    //文字
    public static final String typeText = "文字";
    //视频
    public static final String typeVideo = "视频";


    /**
     * quickSpeech and the following speech and reply entries are Chinese labels, not snake_case
     * keys, unlike the login_type and comment_type keys declared after them.
     */
    public static final String quickSpeech = "快捷发言";
    //文字发言
    public static final String textSpeech = "文字发言";
    //表情发言
    public static final String emojiSpeech = "表情发言";
    //文字表情
    public static final String textEmoji = "文字表情";
    //主动发言
    public static final String activeSpeech = "主动发言";
    //回复
    public static final String reply = "回复";

    //登录
    public static final String loginType = "login_type";
    //老师发言类型
    public static final String commentType = "comment_type";
    /**
     * Both name and value differ from commentType only by a trailing 2, so comment_type and
     * comment_type2 are separate keys that happen to share a prefix.
     */
    public static final String commentType2 = "comment_type2";
    //聊天内容
    public static final String content = "content";
    //查看内容
    public static final String seeContentTime = "see_content_time";

    /**
     * The is_ prefix is shared with isModify, isFeedback, isCode and others further down; each is
     * its own literal, and none repeats another's value.
     */
    public static final String isLeave = "is_leave";
    //退出成功
    public static final String leaveSuccess = "退出成功";
    //点击老师头像
    public static final String teacher = "teacher";
    //老师id
    public static final String teacherId = "teacher_id";
    //老师二级页提问状态
    public static final String askStatus = "ask_status";
    //全部
    public static final String askAll = "全部";
    //已回复
    public static final String askReplied = "已回复";
    //未回复
    public static final String askNotReplied = "未回复";

    //支付页充值金额
    public static final String recMoney = "rec_money";
    //支付页充值方式
    public static final String recMode = "rec_mode";

    //解盘室选择之前的
    public static final String oldRoomType = "old_room_type";
    //解盘室选择之前的
    public static final String oldRoomName = "old_room_name";


    //===============================交易页PQD埋点
    //平台
    public static final String plat = "plat";
    /**
     * These values are plain snake_case and each is unique within the class, unlike the stop-price
     * keys that reappear later under a second name.
     */
    public static final String modifyFundPs = "modify_fund_ps";
    public static final String seeTrade = "see_trade";
    public static final String seeTradeFund = "see_trade_fund";
    public static final String seeStop = "see_stop";
    //手数
    public static final String hands = "hands";
    //交易页TJ埋点
    //TJ开通入口流量
    public static final String openTJ = "open_TJ";
    //TJ查看行情画线流量
    public static final String viewTJcontactGraph = "view_TJcontact_graph";
    /**
     * upgradeTJ keeps the upper-case TJ inside its value, upgrade_TJ, so a lower-cased comparison
     * such as upgrade_tj would not match.
     */
    public static final String upgradeTJ = "upgrade_TJ";
    /**
     * tradepoint_click is distinct from TJ_tradepoint declared a few lines below; the two differ
     * in both the order and the case of their parts.
     */
    public static final String tradepointClick = "tradepoint_click";
    //TJ查看指南点击
    public static final String TJcompassClick = "TJcompass_click";
    //TJ查看指南关闭
    public static final String TJcompassClose = "TJcompass_close";
    //TJ开始交易点击
    public static final String TJstartClic = "TJstart_clic";
    //TJ顶部Ban进入
    public static final String TJbannerLic = "TJbanner_lic";
    //TJ跑马灯点击
    public static final String TJflashClic = "TJflash_clic";
    /**
     * The values here begin with Tjstartpage, with a lower-case j, although the names use TJ;
     * equals is case-sensitive, so receivers must expect Tjstartpage_Passed exactly, and the next
     * value, Tjstartpage_applying, also differs in the case of its suffix.
     */
    public static final String TJstartpagePassed = "Tjstartpage_Passed";
    public static final String TJstartpageApplying = "Tjstartpage_applying";
    public static final String TJTradepoint = "TJ_tradepoint";
    /**
     * view_TJcontactH_graph differs from viewTJcontactGraph's view_TJcontact_graph only by the
     * inserted H, so the two are separate keys.
     */
    public static final String viewTJcontactHGraph = "view_TJcontactH_graph";

    //TJ本地单号
    public static final String localOrderNo = "local_order_no";
    //TJ价格类型
    public static final String priceType = "price_type";
    //TJ点位
    public static final String price = "price";
    //TJ手数
    public static final String handN = "hand_n";
    //TJ成交
    public static final String turnoverFlag = "turnover_flag";
    //TJ买卖方向
    public static final String turnoverType = "turnover_type";
    //TJ交易状态码
    public static final String turnoverStatus = "turnover_status";
    //访问路径
    public static final String accessWay = "access_way";

    //操作名称
    public static final String operation = "operation";

    /**
     * hq_click is its own key; it is not the same string as aiHqEntrance's ai_hq_entrance even
     * though both use the hq segment.
     */
    public static final String hqClick = "hq_click";

    //K线时间参数
    public static final String setKParameter = "set_k_parameter";

    /**
     * setType and seeType differ by one letter in both name and value, set_type versus see_type,
     * so swapping them at a call site still compiles and reports the other key.
     */
    public static final String setType = "set_type";

    public static final String seeType = "see_type";

    //二级页的品种切换
    public static final String productType = "product_type";

    /**
     * contract is repeated verbatim by contract2 and contract3 further down; all three constants
     * are the same interned string.
     */
    public static final String contract = "contract";

    //==========================发现页统计===============
    public static final String selectMethod = "select_method";
    /**
     * select_parameter and select_parameter1 on the next line differ only by the trailing 1;
     * selectMethod's select_method shares the same prefix.
     */
    public static final String selectParameter = "select_parameter";
    public static final String selectParameter1 = "select_parameter1";

    /**
     * entrance2 holds the same value as entrance in the market section, so both refer to one key
     * string, entrance, and compare equal.
     */
    public static final String entrance2 = "entrance";
    //排序方式
    public static final String sortType = "sort_type";
    /**
     * search_content is separate from the plain search key declared above; a prefix match on
     * search would take in both.
     */
    public static final String searchContent = "search_content";
    //价格上涨温馨提示
    public static final String priceRise = "price_rise";
    //价格下跌注意风险
    public static final String priceDown = "price_down";
    //今日涨幅入口
    public static final String dayRise = "day_rise";
    //今日跌幅入口
    public static final String dayDown = "day_down";
    /**
     * rise_warning and down_warning are distinct from the other _warning keys in the class, such
     * as open_warning, close_warning, set_warning and price_warning.
     */
    public static final String riseWarning = "rise_warning";
    public static final String downWarning = "down_warning";
    //设置预警
    public static final String setWarning = "set_warning";

    //=============PQD交易页统计
    public static final String trade = "trade";
    /**
     * trade_fund here and isTradeFund's is_trade_fund further down are different strings;
     * tradeFund is also distinct from seeTradeFund's see_trade_fund.
     */
    public static final String tradeFund = "trade_fund";
    /**
     * newStopPrice, modifyStopPrice and deleteStopPrice each have a twin later in the class,
     * newStopPrice2, modifyStopPrice2 and deleteStopPrice2, with identical values.
     */
    public static final String newStopPrice = "new_stop_price";
    public static final String modifyStopPrice = "modify_stop_price";
    public static final String deleteStopPrice = "delete_stop_price";
    /**
     * modify_trade_ps is not the same key as modify_fund_ps or modify_ps; each ends the shared
     * modify_ prefix differently.
     */
    public static final String modifyTradePs = "modify_trade_ps";

    //安卓
    public static final String android = "Android";

    //点击我的
    public static final String myClick = "my_click";
    public static final String isCode = "is_code";
    //点击去修改调整手势密码
    public static final String adjustClick = "adjust_click";
    /**
     * set_status is distinct from test_status, trade_status and transfer_status elsewhere in the
     * class, though all end in _status.
     */
    public static final String setStatus = "set_status";
    //是否修改成功
    public static final String isModify = "is_modify";
    /**
     * modify_method is separate from loginMethod's login_method and shareMethod's share_method;
     * only the suffix is shared.
     */
    public static final String modifyMethod = "modify_method";

    /**
     * tele is a short key with no underscore; it is a different string from the phone key declared
     * later.
     */
    public static final String tele = "tele";


    /**
     * is_feedback is distinct from the feedback key in the profile section below, which has no is_
     * prefix.
     */
    public static final String isFeedback = "is_feedback";


    /**
     * app_start opens the registration and account-opening keys that follow; each of those values
     * is a unique snake_case string.
     */
    public static final String appStart = "app_start";
    //注册登录 注册
    public static final String register = "register";
    //注册 输入手机号码
    public static final String enterPhone = "enter_phone";
    //注册  获取验证码
    public static final String registerGetCode = "register_get_code";
    //注册 输入验证码
    public static final String enterCode = "enter_code";
    //注册 下一步
    public static final String nextStep = "next_step";
    //注册 设登录密码
    public static final String setLoginPs = "set_login_ps";
    //注册 重复密码  输入重复密码
    public static final String setPsAgain = "set_ps_again";
    //注册 完成注册
    public static final String registerOk = "register_ok";
    //  点击开户
    public static final String openAccount = "open_account";
    // 获取验证码
    public static final String openaccGetCode = "openacc_get_code";
    //   上传身份证
    public static final String uploadIdcard = "upload_idcard";
    //登录id
    public static final String loginJdsUserid = "login_jds_userid";
    //登出id
    public static final String leaveJdsUserid = "leave_jds_userid";
    //登录trade Id
    public static final String loginTradeUserid = "login_trade_userid";

    //是否首次启动
    public static final String isFirstStart = "is_first_start";
    //注册 渠道
    public static final String channel = "channel";
    /**
     * register_channel differs from the plain channel key just above it; both exist, so a caller
     * must pick the one the receiver expects.
     */
    public static final String registerChannel = "register_channel";
    /**
     * exch_money and inaccount_flag below are plain snake_case keys with no duplicate anywhere in
     * the class.
     */
    public static final String exchMoney = "exch_money";

    public static final String inaccountFlag = "inaccount_flag";


    //交易页PQD埋点
    //列表 修改我的止损写入手数
    public static final String writeHandN = "write_hand_n";
    /**
     * stopRPrice, stopDPrice, stopRV and stopDV are each repeated later as stopRPrice2,
     * stopDPrice2, stopRV2 and stopDV2 with the same values.
     */
    public static final String stopRPrice = "stop_r_price";
    public static final String stopDPrice = "stop_d_price";
    public static final String stopRV = "stop_r_v";
    public static final String stopDV = "stop_d_v";

    /**
     * is_trade_fund and is_modify_fund are separate keys from trade_fund and modify_fund_ps; the
     * is_ prefix makes them different strings.
     */
    public static final String isTradeFund = "is_trade_fund";
    public static final String isModifyFund = "is_modify_fund";

    public static final String communicateWithCs = "communicate_with_cs";
    /**
     * csView and csDetect use an upper-case CS prefix in their values while csName uses lower-case
     * cs_name; matching is case-sensitive, so the casing must be kept as written.
     */
    public static final String csView = "CS_view";
    public static final String csDetect = "CS_detect";
    public static final String csName = "cs_name";
    public static final String isContract = "is_contract";
    /**
     * parameter2 repeats the value of parameter from the market section; value on the next line is
     * an unrelated key.
     */
    public static final String parameter2 = "parameter";
    public static final String value = "value";

    //忘记登录密码
    public static final String forgetPs = "forget_ps";
    //字体设置
    public static final String fontSettingStart = "font_setting_start";
    //设置字体
    public static final String setFont = "set_font";


    /**
     * entrance_click differs from the bare entrance value shared by entrance and entrance2; a
     * prefix match on entrance would catch it as well.
     */
    public static final String entranceClick = "entrance_click";
    public static final String upgradeClick = "upgrade_click";
    public static final String modifyHeadpic = "modify_headpic";
    public static final String modifyNickname = "modify_nickname";
    /**
     * modify_ps shares its start with modify_trade_ps, modify_fund_ps and the other modify_ keys,
     * so code that tests startsWith modify_ would match all of them.
     */
    public static final String modifyPs = "modify_ps";
    public static final String replacePhone = "replace_phone";
    public static final String feedback = "feedback";


    /**
     * create_time is a snake_case key placed ahead of several Chinese labels; the entries from
     * giveUpShare to cancel carry Chinese text values.
     */
    public static final String createTime = "create_time";
    public static final String giveUpShare = "放弃分享";
    public static final String continueAction = "继续";
    public static final String brush = "画笔";
    public static final String color = "颜色";
    //撤回
    public static final String undo = "撤回";

    public static final String cancel = "取消";

    //提示加入成功
    public static final String joinSuccess = "加入成功";
    /**
     * The room and connection labels from here to unknownError are Chinese text; a few include
     * ASCII fragments such as web, id and domain with spaces around them, and those spaces are
     * part of the value.
     */
    public static final String roomNotStarted = "解盘室未开始";
    //加入或切换 人数已满
    public static final String roomFull = "人数已满";
    public static final String connectServerTimeout = "连接服务器超时";
    public static final String connectFailed = "连接失败";
    public static final String connectServerFailed = "连接服务器失败";
    public static final String roomNotExist = "解盘间不存在";
    public static final String passphraseError = "口令错误";
    public static final String userNameOrPasswordError = "用户名或密码错误";
    public static final String roomIdIncorrect = "解盘 id 不正确";
    public static final String roomNotStartedOrExpired = "解盘未开始或课堂过期";
    public static final String webOnly = "只支持 web";

    public static final String roomUnavailable = "解盘间不可用";
    //解盘过期
    public static final String roomExpired = "解盘过期";

    public static final String authorizationInsufficient = "授权不够";

    public static final String tooEarly = "太早";

    /**
     * This label includes a full-width comma, so it must be matched character for character; an
     * ASCII comma would give a different string.
     */
    public static final String responseFormatError = "响应的数据格式不正确，检查网络或参数";
    public static final String domainIncorrect = "domain 不正确";
    public static final String timeout = "超时";
    public static final String unknownError = "未知错误";

    /**
     * phone is a separate key from phoneNumber, whose value is a Chinese label rather than the
     * string phone.
     */
    public static final String phone = "phone";
    public static final String isOk = "is_ok";
    public static final String isReg = "is_reg";
    public static final String loginMethod = "login_method";

    public static final String tradeId = "trade_id";

    /**
     * These seven constants are labels; qq's value, QQ, is the only one written in plain ASCII,
     * the rest being Chinese text.
     */
    public static final String   phoneNumber= "手机号";
    public static final String   wechat= "微信";
    public static final String   wechatMoments= "朋友圈";
    public static final String   qq= "QQ";
    public static final String   weibo= "微博";
    public static final String   qrCode= "二维码";
    public static final String   poster= "海报";


    //=======================分享相关======================
    public static final String shareApp = "share_app";
    /**
     * share_app, share_trade_market and the share_ content keys below are distinct values, and
     * none equals the share_method, share_site, share_title or share_status parameter keys.
     */
    public static final String shareTradeMarket = "share_trade_market";
    //h5内容分享
    public static final String shareH5Content = "share_h5_content";
    //视频解盘下发海报内容分享
    public static final String sharePosterContent = "share_poster_content";
    //视频解盘分享功能框画线分享
    public static final String shareGraphClick = "share_graph_click";


    //分享方式
    public static final String shareMethod = "share_method";
    //来源名称
    public static final String shareSite = "share_site";
    //分享的内容标题
    public static final String shareTitle = "share_title";
    //分享的状态
    public static final String shareStatus = "share_status";
    //成功
    public static final String success = "成功";
    //失败
    public static final String failure = "失败";
    //未知的
    public static final String statusUnknown = "未知";
    /**
     * click_name is repeated by clickName2 later in the class; both constants hold the same
     * string.
     */
    public static final String clickName = "click_name";
    //点击分享按钮
    public static final String share = "分享";
    /**
     * launchPage and share are Chinese labels placed among snake_case keys; they are not
     * interchangeable with app_start or the share_ keys.
     */
    public static final String launchPage = "启动页";

    /**
     * stop_test, title, answer and test_status are unique values; test_status differs from
     * set_status only in its first word.
     */
    public static final String stopTest = "stop_test";
    public static final String title = "title";
    public static final String answer = "answer";
    public static final String testStatus = "test_status";

    /**
     * These hold exactly the strings of newStopPrice, contract, writeHandN, stopRPrice and
     * stopDPrice, so either name yields the same key.
     */
    public static final String newStopPrice2 = "new_stop_price";
    public static final String contract2 = "contract";
    public static final String writeHandN2 = "write_hand_n";
    public static final String stopRPrice2 = "stop_r_price";
    public static final String stopDPrice2 = "stop_d_price";
    /**
     * threshold, like isSelect and validitySet below, has a value that appears nowhere else in the
     * class.
     */
    public static final String threshold = "threshold";
    //交易页点击选择是否选中
    public static final String isSelect = "is_select";
    //设置有效期
    public static final String validitySet = "validity_set";
    public static final String stopRV2 = "stop_r_v";

    public static final String stopDV2 = "stop_d_v";
    /**
     * opflag is all lower case while messageID and HSerialNo below mix cases; each must be matched
     * in the exact case written.
     */
    public static final String opflag = "opflag";
    public static final String messageId = "messageID";

    public static final String hSerialNo = "HSerialNo";
    public static final String modifyStopPrice2 = "modify_stop_price";
    public static final String deleteStopPrice2 = "delete_stop_price";


    /**
     * stop_click, quick_trade_click, trade_click and quick_trade are four distinct keys;
     * quick_trade is a prefix of quick_trade_click.
     */
    public static final String stopClick = "stop_click";
    //快捷开仓统计
    public static final String quickTradeClick = "quick_trade_click";
    public static final String tradeClick = "trade_click";
    //快捷开仓统计
    public static final String quickTrade = "quick_trade";
    /**
     * gesture_ps_login, modify_gesture_ps and gesture_ps_click are distinct; two of them share the
     * gesture_ps_ prefix.
     */
    public static final String gesturePsLogin = "gesture_ps_login";
    //修改手势密码
    public static final String modifyGesturePs = "modify_gesture_ps";
    public static final String gesturePsClick = "gesture_ps_click";

    /**
     * These network and site labels are Chinese text, some with embedded ASCII and spaces; three
     * use full-width parentheses, so exact matching must keep those characters.
     */
    public static final String siteUnavailable = "站点不可用";
    public static final String noNetwork = "无网络";
    public static final String serviceIncorrect = "服务不正确（ training or webcast）";
    public static final String parameterIncorrect = "参数不正确（ 域名、 编号或 id 不正确）";
    public static final String thirdPartyAuthFailed = "第三方认证（ 用户权限校验） 失败";
    public static final String cannotConnect = "无法连接 请检查网络";


    //交易确认弹窗
    public static final String tradeContract = "trade_contract";
    /**
     * priceType2, turnoverFlag2 and turnoverType2 below repeat priceType, turnoverFlag and
     * turnoverType; turnoverType1 is a different key, turnover_type_1.
     */
    public static final String orderNo = "order_no";
    public static final String tradePrice = "trade_price";
    public static final String priceType2 = "price_type";
    public static final String tradeNumber = "trade_number";
    public static final String tradeDirection = "trade_direction";
    public static final String turnoverFlag2 = "turnover_flag";
    public static final String turnoverType2 = "turnover_type";
    public static final String tradeType = "trade_type";
    public static final String tradeStatus = "trade_status";
    public static final String turnoverType1 = "turnover_type_1";

    /**
     * transfer_wag, transfer_funds and transfer_status are separate keys sharing the transfer_
     * prefix.
     */
    public static final String transferWag = "transfer_wag";
    public static final String transferFunds = "transfer_funds";
    public static final String transferStatus = "transfer_status";


    public static final String deviceType = "device_type";
    /**
     * trade_pwd_status and funds_pwd_status spell pwd, while other password keys such as modify_ps
     * and forget_ps use ps; keys are matched as written.
     */
    public static final String tradePwdStatus = "trade_pwd_status";
    public static final String fundsPwdStatus = "funds_pwd_status";
    public static final String stopOpen = "stop_open";
    /**
     * Equal in value to clickName, so both constants produce the key click_name.
     */
    public static final String clickName2 = "click_name";

    public static final String stopProtocol = "stop_protocol";

    /**
     * homeBottomModule is a Chinese label amid snake_case keys, like the tab and module labels at
     * the end of the class.
     */
    public static final String homeBottomModule = "首页底部模块";

    /**
     * leave_trade_userid follows the same shape as leave_jds_userid and login_trade_userid; all
     * three are distinct strings.
     */
    public static final String leaveTradeUserid = "leave_trade_userid";

    //默认开仓手数
    public static final String defaultOpenHandsClick = "default_open_hands_click";
    /**
     * default_open_hands is a prefix of default_open_hands_click on the line above; the two remain
     * separate keys.
     */
    public static final String defaultOpenHands = "default_open_hands";
    /**
     * trade_HSerialNo keeps upper-case H and S, unlike the lower-case trade_ keys around it, and
     * differs from the bare HSerialNo value of hSerialNo.
     */
    public static final String tradeHSerialNo = "trade_HSerialNo";

    //==========快捷开仓 点击价格弹窗提醒
    public static final String priceWarning = "price_warning";
    /**
     * contract3 is a third constant holding contract; triggerPrice below is camelCase and
     * averageOpenPrice's value is all lower case, so each must be matched exactly as written.
     */
    public static final String contract3 = "contract";
    public static final String direction = "direction";
    public static final String triggerPrice = "triggerPrice";
    public static final String averageOpenPrice = "averageopenprice";

    public static final String clickInformation = "click_information";
    /**
     * clickCLOSTInformation and clickOPENInformation keep upper-case middle parts in their values;
     * click_information shares their start and end but is a separate key.
     */
    public static final String clickCLOSTInformation = "click_CLOST_information";
    public static final String clickOPENInformation = "click_OPEN_information";

    /**
     * From here to the end the values are Chinese labels, several paired as a name and the same
     * name with a TAB suffix, such as financeCalendar and financeCalendarTab.
     */
    public static final String jiguang = "极光";
    public static final String huawei = "华为";
    public static final String homeTab = "首页";
    public static final String marketTab = "行情";
    public static final String tradeTab = "交易";
    public static final String serviceTab = "客服";
    public static final String mineTab = "我的";
    public static final String moreTab = "更多";
    /**
     * homeBanner mixes Chinese with the ASCII word banner; the value is one string with no space
     * between the two parts.
     */
    public static final String homeBanner = "首页banner";
    public static final String operationSlot = "运营位";
    public static final String contentOperationSlot = "内容运营位";
    //首页合约
    public static final String homeContract = "首页合约";
    //重点行情
    public static final String keyMarket = "重点行情";
    public static final String beginnerSchool = "新手学堂";
    public static final String goldRoom = "金牌解盘室";
    public static final String textRoom = "文字解盘室";
    public static final String videoRoom = "视频解盘室";
    public static final String financeCalendar = "财经日历";
    public static final String financeCalendarTab = "财经日历TAB";
    public static final String goldNews = "黄金资讯";
    public static final String goldNewsTab = "黄金资讯TAB";

    public static final String researchInstitute = "金大师研究所";

}
