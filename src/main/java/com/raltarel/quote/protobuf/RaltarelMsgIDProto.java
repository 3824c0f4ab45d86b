/*
 * Defines the EnumMsgID message-type enum, where each constant carries a wire number, and builds
 * the protobuf file descriptor that describes it. Turning a number into a constant goes through
 * valueOf(int), which needs no descriptor. getValueDescriptor, getDescriptorForType and
 * valueOf(EnumValueDescriptor) all reach the descriptor through the outer getDescriptor. That
 * descriptor is parsed once from embedded serialized data in the static initializer and stored
 * into the shared static field by the RaltarelMsgIDAssigner callback. The enum and the serialized
 * data must agree on constants, numbers and order, because descriptor lookups select by position.
 */
package com.raltarel.quote.protobuf;

/**
 * Holder for the calsator.EnumMsgID message-type enum and the file descriptor built from the
 * embedded descriptor data below; it has no fields or messages of its own.
 */
public final class RaltarelMsgIDProto {
  /**
   * Private and empty, so the holder cannot be instantiated; everything is reached through static
   * members and the nested enum.
   */
  private RaltarelMsgIDProto() {}
  /**
   * The body is empty, so the registry passed in is left unchanged and a null argument is never
   * dereferenced.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
  }
  /**
   * Protobuf enum {@code calsator.EnumMsgID}
   */
  public enum EnumMsgID
      implements com.google.protobuf.ProtocolMessageEnum {
    /**
     * <code>Msg_Request = 1;</code>
     */
    Msg_Request(0, 1),
    /**
     * <code>Msg_Response = 2;</code>
     */
    Msg_Response(1, 2),
    /**
     * <code>Msg_IndiReq = 5;</code>
     */
    Msg_IndiReq(2, 5),
    /**
     * <code>Msg_IndiRsp = 6;</code>
     */
    Msg_IndiRsp(3, 6),
    /**
     * <code>Msg_StaticReq = 7;</code>
     */
    Msg_StaticReq(4, 7),
    /**
     * <code>Msg_StaticRsp = 8;</code>
     */
    Msg_StaticRsp(5, 8),
    /**
     * <code>Msg_Heartbeat = 9;</code>
     */
    Msg_Heartbeat(6, 9),
    /**
     * <code>Msg_Information = 10;</code>
     */
    Msg_Information(7, 10),
    /**
     * <code>Msg_Collect = 11;</code>
     */
    Msg_Collect(8, 11),
    /**
     * <code>Msg_UserLoginReq = 13;</code>
     */
    Msg_UserLoginReq(9, 13),
    /**
     * <code>Msg_UserLoginRsp = 14;</code>
     */
    Msg_UserLoginRsp(10, 14),
    /**
     * <code>Msg_LbReq = 15;</code>
     */
    Msg_LbReq(11, 15),
    /**
     * <code>Msg_LbRsp = 16;</code>
     */
    Msg_LbRsp(12, 16),
    /**
     * <code>Msg_MarketReset = 17;</code>
     */
    Msg_MarketReset(13, 17),
    /**
     * <code>Msg_ClientInfoSetReq = 19;</code>
     */
    Msg_ClientInfoSetReq(14, 19),
    /**
     * <code>Msg_ClientInfoSetRsp = 20;</code>
     */
    Msg_ClientInfoSetRsp(15, 20),
    /**
     * <code>Msg_LoginReq = 101;</code>
     */
    Msg_LoginReq(16, 101),
    /**
     * <code>Msg_LoginRsp = 102;</code>
     */
    Msg_LoginRsp(17, 102),
    /**
     * <code>Msg_ReqUpExchPwd = 103;</code>
     */
    Msg_ReqUpExchPwd(18, 103),
    /**
     * <code>Msg_RspUpExchPwd = 104;</code>
     */
    Msg_RspUpExchPwd(19, 104),
    /**
     * <code>Msg_ReqUpFundPwd = 105;</code>
     */
    Msg_ReqUpFundPwd(20, 105),
    /**
     * <code>Msg_RspUpFundPwd = 106;</code>
     */
    Msg_RspUpFundPwd(21, 106),
    /**
     * <code>Msg_ReqOrder = 107;</code>
     */
    Msg_ReqOrder(22, 107),
    /**
     * <code>Msg_RspOrder = 108;</code>
     */
    Msg_RspOrder(23, 108),
    /**
     * <code>Msg_ReqCancelOrder = 109;</code>
     */
    Msg_ReqCancelOrder(24, 109),
    /**
     * <code>Msg_RspCancelOrder = 110;</code>
     */
    Msg_RspCancelOrder(25, 110),
    /**
     * <code>Msg_ReqOrderQuery = 111;</code>
     */
    Msg_ReqOrderQuery(26, 111),
    /**
     * <code>Msg_RspOrderQuery = 112;</code>
     */
    Msg_RspOrderQuery(27, 112),
    /**
     * <code>Msg_ReqOrderHisQuery = 113;</code>
     */
    Msg_ReqOrderHisQuery(28, 113),
    /**
     * <code>Msg_RspOrderHisQuery = 114;</code>
     */
    Msg_RspOrderHisQuery(29, 114),
    /**
     * <code>Msg_ReqMatchQuery = 115;</code>
     */
    Msg_ReqMatchQuery(30, 115),
    /**
     * <code>Msg_RspMatchQuery = 116;</code>
     */
    Msg_RspMatchQuery(31, 116),
    /**
     * <code>Msg_ReqMatchHisQuery = 117;</code>
     */
    Msg_ReqMatchHisQuery(32, 117),
    /**
     * <code>Msg_RspMatchHisQuery = 118;</code>
     */
    Msg_RspMatchHisQuery(33, 118),
    /**
     * <code>Msg_ReqFundTransfer = 119;</code>
     */
    Msg_ReqFundTransfer(34, 119),
    /**
     * <code>Msg_RspFundTransfer = 120;</code>
     */
    Msg_RspFundTransfer(35, 120),
    /**
     * <code>Msg_ReqFundQuery = 121;</code>
     */
    Msg_ReqFundQuery(36, 121),
    /**
     * <code>Msg_RspFundQuery = 122;</code>
     */
    Msg_RspFundQuery(37, 122),
    /**
     * <code>Msg_ReqStorageQuery = 123;</code>
     */
    Msg_ReqStorageQuery(38, 123),
    /**
     * <code>Msg_RspStorageQuery = 124;</code>
     */
    Msg_RspStorageQuery(39, 124),
    /**
     * <code>Msg_ReqPositionQuery = 125;</code>
     */
    Msg_ReqPositionQuery(40, 125),
    /**
     * <code>Msg_RspPositionQuery = 126;</code>
     */
    Msg_RspPositionQuery(41, 126),
    /**
     * <code>Msg_ReqFundDetailQuery = 127;</code>
     */
    Msg_ReqFundDetailQuery(42, 127),
    /**
     * <code>Msg_RspFundDetailQuery = 128;</code>
     */
    Msg_RspFundDetailQuery(43, 128),
    /**
     * <code>Msg_ReqFundDetailHisQuery = 129;</code>
     */
    Msg_ReqFundDetailHisQuery(44, 129),
    /**
     * <code>Msg_RspFundDetailHisQuery = 130;</code>
     */
    Msg_RspFundDetailHisQuery(45, 130),
    /**
     * <code>Msg_ReqNoticeQuery = 131;</code>
     */
    Msg_ReqNoticeQuery(46, 131),
    /**
     * <code>Msg_RspNoticeQuery = 132;</code>
     */
    Msg_RspNoticeQuery(47, 132),
    /**
     * <code>Msg_ReqRiskQuery = 133;</code>
     */
    Msg_ReqRiskQuery(48, 133),
    /**
     * <code>Msg_RspRiskQuery = 134;</code>
     */
    Msg_RspRiskQuery(49, 134),
    /**
     * <code>Msg_ReqPositionSplitQuery = 135;</code>
     */
    Msg_ReqPositionSplitQuery(50, 135),
    /**
     * <code>Msg_RspPositionSplitQuery = 136;</code>
     */
    Msg_RspPositionSplitQuery(51, 136),
    /**
     * <code>Msg_ReqAcctNoInfoQuery = 137;</code>
     */
    Msg_ReqAcctNoInfoQuery(52, 137),
    /**
     * <code>Msg_RspAcctNoInfoQuery = 138;</code>
     */
    Msg_RspAcctNoInfoQuery(53, 138),
    /**
     * <code>Msg_ReqOrderPageQuery = 139;</code>
     */
    Msg_ReqOrderPageQuery(54, 139),
    /**
     * <code>Msg_RspOrderPageQuery = 140;</code>
     */
    Msg_RspOrderPageQuery(55, 140),
    /**
     * <code>Msg_ReqMatchPageQuery = 141;</code>
     */
    Msg_ReqMatchPageQuery(56, 141),
    /**
     * <code>Msg_RspMatchPageQuery = 142;</code>
     */
    Msg_RspMatchPageQuery(57, 142),
    /**
     * <code>Msg_ReqFundDetailPageQuery = 143;</code>
     */
    Msg_ReqFundDetailPageQuery(58, 143),
    /**
     * <code>Msg_RspFundDetailPageQuery = 144;</code>
     */
    Msg_RspFundDetailPageQuery(59, 144),
    /**
     * <code>Msg_ReqFundHisQuery = 145;</code>
     */
    Msg_ReqFundHisQuery(60, 145),
    /**
     * <code>Msg_RspFundHisQuery = 146;</code>
     */
    Msg_RspFundHisQuery(61, 146),
    /**
     * <code>Config_ReqTradeBaseConfigSet = 201;</code>
     */
    Config_ReqTradeBaseConfigSet(62, 201),
    /**
     * <code>Config_RspTradeBaseConfigSet = 202;</code>
     */
    Config_RspTradeBaseConfigSet(63, 202),
    /**
     * <code>Config_ReqTradeBaseConfigGet = 203;</code>
     */
    Config_ReqTradeBaseConfigGet(64, 203),
    /**
     * <code>Config_RspTradeBaseConfigGet = 204;</code>
     */
    Config_RspTradeBaseConfigGet(65, 204),
    /**
     * <code>Config_ReqTradeReqGoldPriceWarningSet = 205;</code>
     */
    Config_ReqTradeReqGoldPriceWarningSet(66, 205),
    /**
     * <code>Config_RspTradeRspGoldPriceWarningSet = 206;</code>
     */
    Config_RspTradeRspGoldPriceWarningSet(67, 206),
    /**
     * <code>Config_ReqTradeReqGoldPriceWarningGet = 207;</code>
     */
    Config_ReqTradeReqGoldPriceWarningGet(68, 207),
    /**
     * <code>Config_RspTradeRspGoldPriceWarningGet = 208;</code>
     */
    Config_RspTradeRspGoldPriceWarningGet(69, 208),
    /**
     * <code>Config_ReqTradeReqGoldPriceWarningDelete = 209;</code>
     */
    Config_ReqTradeReqGoldPriceWarningDelete(70, 209),
    /**
     * <code>Config_RspTradeRspGoldPriceWarningDelete = 210;</code>
     */
    Config_RspTradeRspGoldPriceWarningDelete(71, 210),
    /**
     * <code>Config_ReqTradeReqWarningResultGet = 211;</code>
     */
    Config_ReqTradeReqWarningResultGet(72, 211),
    /**
     * <code>Config_RspTradeReqWarningResultGet = 212;</code>
     */
    Config_RspTradeReqWarningResultGet(73, 212),
    /**
     * <code>Config_ReqTradeReqWarningResultClearAll = 213;</code>
     */
    Config_ReqTradeReqWarningResultClearAll(74, 213),
    /**
     * <code>Config_RspTradeRspWarningResultClearAll = 214;</code>
     */
    Config_RspTradeRspWarningResultClearAll(75, 214),
    /**
     * <code>Config_ReqTradeReqBracketsOrderSet = 215;</code>
     */
    Config_ReqTradeReqBracketsOrderSet(76, 215),
    /**
     * <code>Config_RspTradeRspBracketsOrderSet = 216;</code>
     */
    Config_RspTradeRspBracketsOrderSet(77, 216),
    /**
     * <code>Config_ReqTradeReqBracketsOrderGet = 217;</code>
     */
    Config_ReqTradeReqBracketsOrderGet(78, 217),
    /**
     * <code>Config_RspTradeRspBracketsOrderGet = 218;</code>
     */
    Config_RspTradeRspBracketsOrderGet(79, 218),
    /**
     * <code>Config_ReqTradeReqBracketsGet = 219;</code>
     */
    Config_ReqTradeReqBracketsGet(80, 219),
    /**
     * <code>Config_RspTradeRspBracketsGet = 220;</code>
     */
    Config_RspTradeRspBracketsGet(81, 220),
    /**
     * <code>Config_ReqTradeReqBracketsSet = 221;</code>
     */
    Config_ReqTradeReqBracketsSet(82, 221),
    /**
     * <code>Config_RspTradeRspBracketsSet = 222;</code>
     */
    Config_RspTradeRspBracketsSet(83, 222),
    /**
     * <code>Config_ReqActiveContractCodeGet = 223;</code>
     */
    Config_ReqActiveContractCodeGet(84, 223),
    /**
     * <code>Config_RspActiveContractCodeGet = 224;</code>
     */
    Config_RspActiveContractCodeGet(85, 224),
    /**
     * <code>Config_ReqOptionalShareSet = 225;</code>
     */
    Config_ReqOptionalShareSet(86, 225),
    /**
     * <code>Config_RspOptionalShareSet = 226;</code>
     */
    Config_RspOptionalShareSet(87, 226),
    /**
     * <code>Config_ReqOptionalShareGet = 227;</code>
     */
    Config_ReqOptionalShareGet(88, 227),
    /**
     * <code>Config_RspOptionalShareGet = 228;</code>
     */
    Config_RspOptionalShareGet(89, 228),
    /**
     * <code>Config_ReqOptionalShareDelete = 229;</code>
     */
    Config_ReqOptionalShareDelete(90, 229),
    /**
     * <code>Config_RspOptionalShareDelete = 230;</code>
     */
    Config_RspOptionalShareDelete(91, 230),
    /**
     * <code>Msg_PushData = 301;</code>
     */
    Msg_PushData(92, 301),
    /**
     * <code>Msg_PushDataRsp = 302;</code>
     */
    Msg_PushDataRsp(93, 302),
    /**
     * <code>Msg_PushSubReq = 303;</code>
     */
    Msg_PushSubReq(94, 303),
    /**
     * <code>Msg_PushSubRsp = 304;</code>
     */
    Msg_PushSubRsp(95, 304),
    /**
     * Ends the constant list. Each constant passes its position as index (0 for Msg_Request up to
     * 95 for Msg_PushSubRsp) and its protocol number as value; for example Msg_LoginReq(16, 101)
     * is the seventeenth entry and travels as 101. The index must stay equal to the declaration
     * position, because VALUES is built from values() in declaration order and both descriptor
     * lookups select by it. Inserting a constant therefore means renumbering every later index and
     * updating the embedded descriptor data to match.
     */
    ;

    /**
     * <code>Msg_Request = 1;</code>
     */
    public static final int Msg_Request_VALUE = 1;
    /**
     * <code>Msg_Response = 2;</code>
     */
    public static final int Msg_Response_VALUE = 2;
    /**
     * <code>Msg_IndiReq = 5;</code>
     */
    public static final int Msg_IndiReq_VALUE = 5;
    /**
     * <code>Msg_IndiRsp = 6;</code>
     */
    public static final int Msg_IndiRsp_VALUE = 6;
    /**
     * <code>Msg_StaticReq = 7;</code>
     */
    public static final int Msg_StaticReq_VALUE = 7;
    /**
     * <code>Msg_StaticRsp = 8;</code>
     */
    public static final int Msg_StaticRsp_VALUE = 8;
    /**
     * <code>Msg_Heartbeat = 9;</code>
     */
    public static final int Msg_Heartbeat_VALUE = 9;
    /**
     * <code>Msg_Information = 10;</code>
     */
    public static final int Msg_Information_VALUE = 10;
    /**
     * <code>Msg_Collect = 11;</code>
     */
    public static final int Msg_Collect_VALUE = 11;
    /**
     * <code>Msg_UserLoginReq = 13;</code>
     */
    public static final int Msg_UserLoginReq_VALUE = 13;
    /**
     * <code>Msg_UserLoginRsp = 14;</code>
     */
    public static final int Msg_UserLoginRsp_VALUE = 14;
    /**
     * <code>Msg_LbReq = 15;</code>
     */
    public static final int Msg_LbReq_VALUE = 15;
    /**
     * <code>Msg_LbRsp = 16;</code>
     */
    public static final int Msg_LbRsp_VALUE = 16;
    /**
     * <code>Msg_MarketReset = 17;</code>
     */
    public static final int Msg_MarketReset_VALUE = 17;
    /**
     * <code>Msg_ClientInfoSetReq = 19;</code>
     */
    public static final int Msg_ClientInfoSetReq_VALUE = 19;
    /**
     * <code>Msg_ClientInfoSetRsp = 20;</code>
     */
    public static final int Msg_ClientInfoSetRsp_VALUE = 20;
    /**
     * <code>Msg_LoginReq = 101;</code>
     */
    public static final int Msg_LoginReq_VALUE = 101;
    /**
     * <code>Msg_LoginRsp = 102;</code>
     */
    public static final int Msg_LoginRsp_VALUE = 102;
    /**
     * <code>Msg_ReqUpExchPwd = 103;</code>
     */
    public static final int Msg_ReqUpExchPwd_VALUE = 103;
    /**
     * <code>Msg_RspUpExchPwd = 104;</code>
     */
    public static final int Msg_RspUpExchPwd_VALUE = 104;
    /**
     * <code>Msg_ReqUpFundPwd = 105;</code>
     */
    public static final int Msg_ReqUpFundPwd_VALUE = 105;
    /**
     * <code>Msg_RspUpFundPwd = 106;</code>
     */
    public static final int Msg_RspUpFundPwd_VALUE = 106;
    /**
     * <code>Msg_ReqOrder = 107;</code>
     */
    public static final int Msg_ReqOrder_VALUE = 107;
    /**
     * <code>Msg_RspOrder = 108;</code>
     */
    public static final int Msg_RspOrder_VALUE = 108;
    /**
     * <code>Msg_ReqCancelOrder = 109;</code>
     */
    public static final int Msg_ReqCancelOrder_VALUE = 109;
    /**
     * <code>Msg_RspCancelOrder = 110;</code>
     */
    public static final int Msg_RspCancelOrder_VALUE = 110;
    /**
     * <code>Msg_ReqOrderQuery = 111;</code>
     */
    public static final int Msg_ReqOrderQuery_VALUE = 111;
    /**
     * <code>Msg_RspOrderQuery = 112;</code>
     */
    public static final int Msg_RspOrderQuery_VALUE = 112;
    /**
     * <code>Msg_ReqOrderHisQuery = 113;</code>
     */
    public static final int Msg_ReqOrderHisQuery_VALUE = 113;
    /**
     * <code>Msg_RspOrderHisQuery = 114;</code>
     */
    public static final int Msg_RspOrderHisQuery_VALUE = 114;
    /**
     * <code>Msg_ReqMatchQuery = 115;</code>
     */
    public static final int Msg_ReqMatchQuery_VALUE = 115;
    /**
     * <code>Msg_RspMatchQuery = 116;</code>
     */
    public static final int Msg_RspMatchQuery_VALUE = 116;
    /**
     * <code>Msg_ReqMatchHisQuery = 117;</code>
     */
    public static final int Msg_ReqMatchHisQuery_VALUE = 117;
    /**
     * <code>Msg_RspMatchHisQuery = 118;</code>
     */
    public static final int Msg_RspMatchHisQuery_VALUE = 118;
    /**
     * <code>Msg_ReqFundTransfer = 119;</code>
     */
    public static final int Msg_ReqFundTransfer_VALUE = 119;
    /**
     * <code>Msg_RspFundTransfer = 120;</code>
     */
    public static final int Msg_RspFundTransfer_VALUE = 120;
    /**
     * <code>Msg_ReqFundQuery = 121;</code>
     */
    public static final int Msg_ReqFundQuery_VALUE = 121;
    /**
     * <code>Msg_RspFundQuery = 122;</code>
     */
    public static final int Msg_RspFundQuery_VALUE = 122;
    /**
     * <code>Msg_ReqStorageQuery = 123;</code>
     */
    public static final int Msg_ReqStorageQuery_VALUE = 123;
    /**
     * <code>Msg_RspStorageQuery = 124;</code>
     */
    public static final int Msg_RspStorageQuery_VALUE = 124;
    /**
     * <code>Msg_ReqPositionQuery = 125;</code>
     */
    public static final int Msg_ReqPositionQuery_VALUE = 125;
    /**
     * <code>Msg_RspPositionQuery = 126;</code>
     */
    public static final int Msg_RspPositionQuery_VALUE = 126;
    /**
     * <code>Msg_ReqFundDetailQuery = 127;</code>
     */
    public static final int Msg_ReqFundDetailQuery_VALUE = 127;
    /**
     * <code>Msg_RspFundDetailQuery = 128;</code>
     */
    public static final int Msg_RspFundDetailQuery_VALUE = 128;
    /**
     * <code>Msg_ReqFundDetailHisQuery = 129;</code>
     */
    public static final int Msg_ReqFundDetailHisQuery_VALUE = 129;
    /**
     * <code>Msg_RspFundDetailHisQuery = 130;</code>
     */
    public static final int Msg_RspFundDetailHisQuery_VALUE = 130;
    /**
     * <code>Msg_ReqNoticeQuery = 131;</code>
     */
    public static final int Msg_ReqNoticeQuery_VALUE = 131;
    /**
     * <code>Msg_RspNoticeQuery = 132;</code>
     */
    public static final int Msg_RspNoticeQuery_VALUE = 132;
    /**
     * <code>Msg_ReqRiskQuery = 133;</code>
     */
    public static final int Msg_ReqRiskQuery_VALUE = 133;
    /**
     * <code>Msg_RspRiskQuery = 134;</code>
     */
    public static final int Msg_RspRiskQuery_VALUE = 134;
    /**
     * <code>Msg_ReqPositionSplitQuery = 135;</code>
     */
    public static final int Msg_ReqPositionSplitQuery_VALUE = 135;
    /**
     * <code>Msg_RspPositionSplitQuery = 136;</code>
     */
    public static final int Msg_RspPositionSplitQuery_VALUE = 136;
    /**
     * <code>Msg_ReqAcctNoInfoQuery = 137;</code>
     */
    public static final int Msg_ReqAcctNoInfoQuery_VALUE = 137;
    /**
     * <code>Msg_RspAcctNoInfoQuery = 138;</code>
     */
    public static final int Msg_RspAcctNoInfoQuery_VALUE = 138;
    /**
     * <code>Msg_ReqOrderPageQuery = 139;</code>
     */
    public static final int Msg_ReqOrderPageQuery_VALUE = 139;
    /**
     * <code>Msg_RspOrderPageQuery = 140;</code>
     */
    public static final int Msg_RspOrderPageQuery_VALUE = 140;
    /**
     * <code>Msg_ReqMatchPageQuery = 141;</code>
     */
    public static final int Msg_ReqMatchPageQuery_VALUE = 141;
    /**
     * <code>Msg_RspMatchPageQuery = 142;</code>
     */
    public static final int Msg_RspMatchPageQuery_VALUE = 142;
    /**
     * <code>Msg_ReqFundDetailPageQuery = 143;</code>
     */
    public static final int Msg_ReqFundDetailPageQuery_VALUE = 143;
    /**
     * <code>Msg_RspFundDetailPageQuery = 144;</code>
     */
    public static final int Msg_RspFundDetailPageQuery_VALUE = 144;
    /**
     * <code>Msg_ReqFundHisQuery = 145;</code>
     */
    public static final int Msg_ReqFundHisQuery_VALUE = 145;
    /**
     * <code>Msg_RspFundHisQuery = 146;</code>
     */
    public static final int Msg_RspFundHisQuery_VALUE = 146;
    /**
     * <code>Config_ReqTradeBaseConfigSet = 201;</code>
     */
    public static final int Config_ReqTradeBaseConfigSet_VALUE = 201;
    /**
     * <code>Config_RspTradeBaseConfigSet = 202;</code>
     */
    public static final int Config_RspTradeBaseConfigSet_VALUE = 202;
    /**
     * <code>Config_ReqTradeBaseConfigGet = 203;</code>
     */
    public static final int Config_ReqTradeBaseConfigGet_VALUE = 203;
    /**
     * <code>Config_RspTradeBaseConfigGet = 204;</code>
     */
    public static final int Config_RspTradeBaseConfigGet_VALUE = 204;
    /**
     * <code>Config_ReqTradeReqGoldPriceWarningSet = 205;</code>
     */
    public static final int Config_ReqTradeReqGoldPriceWarningSet_VALUE = 205;
    /**
     * <code>Config_RspTradeRspGoldPriceWarningSet = 206;</code>
     */
    public static final int Config_RspTradeRspGoldPriceWarningSet_VALUE = 206;
    /**
     * <code>Config_ReqTradeReqGoldPriceWarningGet = 207;</code>
     */
    public static final int Config_ReqTradeReqGoldPriceWarningGet_VALUE = 207;
    /**
     * <code>Config_RspTradeRspGoldPriceWarningGet = 208;</code>
     */
    public static final int Config_RspTradeRspGoldPriceWarningGet_VALUE = 208;
    /**
     * <code>Config_ReqTradeReqGoldPriceWarningDelete = 209;</code>
     */
    public static final int Config_ReqTradeReqGoldPriceWarningDelete_VALUE = 209;
    /**
     * <code>Config_RspTradeRspGoldPriceWarningDelete = 210;</code>
     */
    public static final int Config_RspTradeRspGoldPriceWarningDelete_VALUE = 210;
    /**
     * <code>Config_ReqTradeReqWarningResultGet = 211;</code>
     */
    public static final int Config_ReqTradeReqWarningResultGet_VALUE = 211;
    /**
     * <code>Config_RspTradeReqWarningResultGet = 212;</code>
     */
    public static final int Config_RspTradeReqWarningResultGet_VALUE = 212;
    /**
     * <code>Config_ReqTradeReqWarningResultClearAll = 213;</code>
     */
    public static final int Config_ReqTradeReqWarningResultClearAll_VALUE = 213;
    /**
     * <code>Config_RspTradeRspWarningResultClearAll = 214;</code>
     */
    public static final int Config_RspTradeRspWarningResultClearAll_VALUE = 214;
    /**
     * <code>Config_ReqTradeReqBracketsOrderSet = 215;</code>
     */
    public static final int Config_ReqTradeReqBracketsOrderSet_VALUE = 215;
    /**
     * <code>Config_RspTradeRspBracketsOrderSet = 216;</code>
     */
    public static final int Config_RspTradeRspBracketsOrderSet_VALUE = 216;
    /**
     * <code>Config_ReqTradeReqBracketsOrderGet = 217;</code>
     */
    public static final int Config_ReqTradeReqBracketsOrderGet_VALUE = 217;
    /**
     * <code>Config_RspTradeRspBracketsOrderGet = 218;</code>
     */
    public static final int Config_RspTradeRspBracketsOrderGet_VALUE = 218;
    /**
     * <code>Config_ReqTradeReqBracketsGet = 219;</code>
     */
    public static final int Config_ReqTradeReqBracketsGet_VALUE = 219;
    /**
     * <code>Config_RspTradeRspBracketsGet = 220;</code>
     */
    public static final int Config_RspTradeRspBracketsGet_VALUE = 220;
    /**
     * <code>Config_ReqTradeReqBracketsSet = 221;</code>
     */
    public static final int Config_ReqTradeReqBracketsSet_VALUE = 221;
    /**
     * <code>Config_RspTradeRspBracketsSet = 222;</code>
     */
    public static final int Config_RspTradeRspBracketsSet_VALUE = 222;
    /**
     * <code>Config_ReqActiveContractCodeGet = 223;</code>
     */
    public static final int Config_ReqActiveContractCodeGet_VALUE = 223;
    /**
     * <code>Config_RspActiveContractCodeGet = 224;</code>
     */
    public static final int Config_RspActiveContractCodeGet_VALUE = 224;
    /**
     * <code>Config_ReqOptionalShareSet = 225;</code>
     */
    public static final int Config_ReqOptionalShareSet_VALUE = 225;
    /**
     * <code>Config_RspOptionalShareSet = 226;</code>
     */
    public static final int Config_RspOptionalShareSet_VALUE = 226;
    /**
     * <code>Config_ReqOptionalShareGet = 227;</code>
     */
    public static final int Config_ReqOptionalShareGet_VALUE = 227;
    /**
     * <code>Config_RspOptionalShareGet = 228;</code>
     */
    public static final int Config_RspOptionalShareGet_VALUE = 228;
    /**
     * <code>Config_ReqOptionalShareDelete = 229;</code>
     */
    public static final int Config_ReqOptionalShareDelete_VALUE = 229;
    /**
     * <code>Config_RspOptionalShareDelete = 230;</code>
     */
    public static final int Config_RspOptionalShareDelete_VALUE = 230;
    /**
     * <code>Msg_PushData = 301;</code>
     */
    public static final int Msg_PushData_VALUE = 301;
    /**
     * <code>Msg_PushDataRsp = 302;</code>
     */
    public static final int Msg_PushDataRsp_VALUE = 302;
    /**
     * <code>Msg_PushSubReq = 303;</code>
     */
    public static final int Msg_PushSubReq_VALUE = 303;
    /**
     * <code>Msg_PushSubRsp = 304;</code>
     */
    public static final int Msg_PushSubRsp_VALUE = 304;


    /**
     * Reports the wire number, not the index, so the number and the position can differ widely;
     * Msg_PushData, for instance, returns 301 although its index is 92.
     */
    @Override
public final int getNumber() {
      // Reads the value field that the constructor sets once; it never changes, so a given
      // constant always maps to the same number.
      return value;
    }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value.
     */
    public static EnumMsgID valueOf(int value) {
      // Maps a wire number back to its constant with one explicit case per number, so the sparse
      // numbering needs no filler entries. For example, valueOf(107) matches the Msg_ReqOrder case
      // and valueOf(108) gives Msg_RspOrder.
      switch (value) {
        // The first block covers numbers 1 through 20; for example valueOf(9) returns
        // Msg_Heartbeat.
        case 1: return Msg_Request;
        case 2: return Msg_Response;
        // 5 follows 2 directly because no constant carries 3 or 4, so those numbers reach default.
        case 5: return Msg_IndiReq;
        case 6: return Msg_IndiRsp;
        case 7: return Msg_StaticReq;
        case 8: return Msg_StaticRsp;
        case 9: return Msg_Heartbeat;
        case 10: return Msg_Information;
        case 11: return Msg_Collect;
        // 13 follows 11 here; no constant carries 12, so valueOf(12) reaches default and returns
        // null.
        case 13: return Msg_UserLoginReq;
        case 14: return Msg_UserLoginRsp;
        case 15: return Msg_LbReq;
        case 16: return Msg_LbRsp;
        case 17: return Msg_MarketReset;
        // 19 follows 17 because no constant carries 18.
        case 19: return Msg_ClientInfoSetReq;
        case 20: return Msg_ClientInfoSetRsp;
        // The next block starts at 101, and nothing between 21 and 100 has a case, so any number
        // in that range returns null; 101 through 146 are contiguous.
        case 101: return Msg_LoginReq;
        case 102: return Msg_LoginRsp;
        // In this block requests and responses alternate: each odd number maps to a request
        // constant and the next even number maps to its response, e.g. 107 and 108 for the order
        // pair.
        case 103: return Msg_ReqUpExchPwd;
        case 104: return Msg_RspUpExchPwd;
        case 105: return Msg_ReqUpFundPwd;
        case 106: return Msg_RspUpFundPwd;
        case 107: return Msg_ReqOrder;
        case 108: return Msg_RspOrder;
        case 109: return Msg_ReqCancelOrder;
        case 110: return Msg_RspCancelOrder;
        case 111: return Msg_ReqOrderQuery;
        case 112: return Msg_RspOrderQuery;
        case 113: return Msg_ReqOrderHisQuery;
        case 114: return Msg_RspOrderHisQuery;
        case 115: return Msg_ReqMatchQuery;
        case 116: return Msg_RspMatchQuery;
        case 117: return Msg_ReqMatchHisQuery;
        case 118: return Msg_RspMatchHisQuery;
        case 119: return Msg_ReqFundTransfer;
        case 120: return Msg_RspFundTransfer;
        case 121: return Msg_ReqFundQuery;
        case 122: return Msg_RspFundQuery;
        case 123: return Msg_ReqStorageQuery;
        case 124: return Msg_RspStorageQuery;
        case 125: return Msg_ReqPositionQuery;
        case 126: return Msg_RspPositionQuery;
        case 127: return Msg_ReqFundDetailQuery;
        case 128: return Msg_RspFundDetailQuery;
        case 129: return Msg_ReqFundDetailHisQuery;
        case 130: return Msg_RspFundDetailHisQuery;
        case 131: return Msg_ReqNoticeQuery;
        case 132: return Msg_RspNoticeQuery;
        case 133: return Msg_ReqRiskQuery;
        case 134: return Msg_RspRiskQuery;
        case 135: return Msg_ReqPositionSplitQuery;
        case 136: return Msg_RspPositionSplitQuery;
        case 137: return Msg_ReqAcctNoInfoQuery;
        case 138: return Msg_RspAcctNoInfoQuery;
        case 139: return Msg_ReqOrderPageQuery;
        case 140: return Msg_RspOrderPageQuery;
        case 141: return Msg_ReqMatchPageQuery;
        case 142: return Msg_RspMatchPageQuery;
        case 143: return Msg_ReqFundDetailPageQuery;
        case 144: return Msg_RspFundDetailPageQuery;
        case 145: return Msg_ReqFundHisQuery;
        case 146: return Msg_RspFundHisQuery;
        // The configuration block covers 201 through 230 without gaps; 147 to 200 have no case.
        case 201: return Config_ReqTradeBaseConfigSet;
        case 202: return Config_RspTradeBaseConfigSet;
        // Pairs continue the same way: odd numbers map to the Config_Req constants and the
        // following even numbers to the matching Config_Rsp constants, e.g. 203 and 204.
        case 203: return Config_ReqTradeBaseConfigGet;
        case 204: return Config_RspTradeBaseConfigGet;
        case 205: return Config_ReqTradeReqGoldPriceWarningSet;
        case 206: return Config_RspTradeRspGoldPriceWarningSet;
        case 207: return Config_ReqTradeReqGoldPriceWarningGet;
        case 208: return Config_RspTradeRspGoldPriceWarningGet;
        case 209: return Config_ReqTradeReqGoldPriceWarningDelete;
        case 210: return Config_RspTradeRspGoldPriceWarningDelete;
        case 211: return Config_ReqTradeReqWarningResultGet;
        case 212: return Config_RspTradeReqWarningResultGet;
        case 213: return Config_ReqTradeReqWarningResultClearAll;
        case 214: return Config_RspTradeRspWarningResultClearAll;
        case 215: return Config_ReqTradeReqBracketsOrderSet;
        case 216: return Config_RspTradeRspBracketsOrderSet;
        case 217: return Config_ReqTradeReqBracketsOrderGet;
        case 218: return Config_RspTradeRspBracketsOrderGet;
        case 219: return Config_ReqTradeReqBracketsGet;
        case 220: return Config_RspTradeRspBracketsGet;
        case 221: return Config_ReqTradeReqBracketsSet;
        case 222: return Config_RspTradeRspBracketsSet;
        case 223: return Config_ReqActiveContractCodeGet;
        case 224: return Config_RspActiveContractCodeGet;
        case 225: return Config_ReqOptionalShareSet;
        case 226: return Config_RspOptionalShareSet;
        case 227: return Config_ReqOptionalShareGet;
        case 228: return Config_RspOptionalShareGet;
        case 229: return Config_ReqOptionalShareDelete;
        case 230: return Config_RspOptionalShareDelete;
        // The last block covers 301 through 304. Numbers 231 to 300, anything above 304, zero and
        // negatives all fall to default.
        case 301: return Msg_PushData;
        case 302: return Msg_PushDataRsp;
        case 303: return Msg_PushSubReq;
        case 304: return Msg_PushSubRsp;
        // Numbers without a case yield null instead of throwing. Callers, including
        // EnumMsgIDValueMap.findValueByNumber, must therefore check for null before using the
        // result.
        default: return null;
      }
    }

    /**
     * Hands the protobuf runtime this enum's number-to-constant lookup; the object returned is
     * always the single shared instance below.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<EnumMsgID>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Stateless and created once during enum initialization. Because EnumMsgIDValueMap delegates
     * to valueOf(int), it returns the same constants, and the same null for unknown numbers.
     */
    private static com.google.protobuf.Internal.EnumLiteMap<EnumMsgID>
        internalValueMap = new EnumMsgIDValueMap();

    /**
     * Finds this constant's value descriptor by position rather than by number: the index selects
     * from the enum descriptor's value list. For Msg_LoginReq, index 16 picks the seventeenth
     * value descriptor, whose number must be 101 for the two views to agree.
     */
    @Override
public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      // Goes through getDescriptor on every call, which reaches the outer class and so requires
      // its static initializer to have completed.
      return getDescriptor().getValues().get(index);
    }
    /**
     * Every constant returns the same EnumDescriptor, since the lookup does not depend on the
     * instance.
     */
    @Override
public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
      // The same object the static getDescriptor() returns, reached through the instance method
      // that the protobuf enum interface requires.
      return getDescriptor();
    }
    /**
     * Static lookup of this enum's type inside the file descriptor. Calling the outer
     * getDescriptor initializes RaltarelMsgIDProto, so the descriptor field is populated before
     * getEnumTypes is read.
     */
    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      // Takes the first enum type declared in the file descriptor. That position must remain
      // EnumMsgID's, or every descriptor lookup in this enum would read a different type.
      return com.raltarel.quote.protobuf.RaltarelMsgIDProto.getDescriptor().getEnumTypes().get(0);
    }

    /**
     * Cached once because values() returns a new array copy on each call. Its order is declaration
     * order, so VALUES[i] is the constant whose index is i.
     */
    private static final EnumMsgID[] VALUES = values();

    /**
     * Converts a value descriptor back to a constant by its position in the enum descriptor, not
     * by its number; a descriptor with index 92 yields Msg_PushData.
     */
    public static EnumMsgID valueOf(
        com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
      // Reference comparison. The enum descriptor is built once, when the file descriptor is
      // built, so only value descriptors from that same object pass, and one belonging to any
      // other enum type is rejected.
      if (desc.getType() != getDescriptor()) {
        // Rejects the descriptor before indexing, so a value from a different enum cannot select
        // an unrelated constant from VALUES.
        throw new IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      // Relies on the descriptor's value order matching declaration order; with index 16 this
      // returns Msg_LoginReq.
      return VALUES[desc.getIndex()];
    }

    /**
     * Position of the constant in declaration and descriptor order, used only for descriptor
     * lookups.
     */
    private final int index;
    /**
     * Wire number returned by getNumber and matched by the switch in valueOf(int).
     */
    private final int value;

    /**
     * Enum constructors are implicitly private. This one stores both numbers without checking
     * them, so keeping each index equal to its declaration position, and each value unique, is up
     * to the constant list.
     */
    private EnumMsgID(int index, int value) {
      this.index = index;
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:calsator.EnumMsgID)
  }

  /**
   * Returns the file descriptor stored by the static initializer. Calling this static method from
   * another class first runs that initializer, so the field has been assigned by the time it is
   * read.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    // No synchronization is needed, because the assignment happens during class initialization,
    // and the JVM makes its result visible to every thread that later uses the class.
    return descriptor;
  }
  /**
   * Neither final nor private, because RaltarelMsgIDAssigner, another class in this package,
   * assigns it during the static block below; a final static field could only be set within this
   * class.
   */
  static  com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized descriptor of the protobuf file, held as string literals in which each character
    // carries one byte, with octal escapes for bytes outside printable text. The runtime joins the
    // pieces and parses them. Changing a constant's name, number or position in the enum without
    // updating this data leaves the two out of step.
    java.lang.String[] descriptorData = {
      "\n\023RaltarelMsgID.proto\022\007jcproto*\272\025\n\tEnumMsgI" +
      "D\022\017\n\013Msg_Request\020\001\022\020\n\014Msg_Response\020\002\022\017\n" +
      "\013Msg_IndiReq\020\005\022\017\n\013Msg_IndiRsp\020\006\022\021\n\rMsg_S" +
      "taticReq\020\007\022\021\n\rMsg_StaticRsp\020\010\022\021\n\rMsg_Hea" +
      "rtbeat\020\t\022\023\n\017Msg_Information\020\n\022\017\n\013Msg_Coll" +
      "ect\020\013\022\024\n\020Msg_UserLoginReq\020\r\022\024\n\020Msg_UserL" +
      "oginRsp\020\016\022\r\n\tMsg_LbReq\020\017\022\r\n\tMsg_LbRsp\020\020\022" +
      "\023\n\017Msg_MarketReset\020\021\022\030\n\024Msg_ClientInfoSe" +
      "tReq\020\023\022\030\n\024Msg_ClientInfoSetRsp\020\024\022\020\n\014Msg_" +
      "LoginReq\020e\022\020\n\014Msg_LoginRsp\020f\022\024\n\020Msg_ReqU" +
      "pExchPwd\020g\022\024\n\020Msg_RspUpExchPwd\020h\022\024\n\020Msg_" +
      "ReqUpFundPwd\020i\022\024\n\020Msg_RspUpFundPwd\020j\022\020\n\014" +
      "Msg_ReqOrder\020k\022\020\n\014Msg_RspOrder\020l\022\026\n\022Msg_" +
      "ReqCancelOrder\020m\022\026\n\022Msg_RspCancelOrder\020n" +
      "\022\025\n\021Msg_ReqOrderQuery\020o\022\025\n\021Msg_RspOrderQ" +
      "uery\020p\022\030\n\024Msg_ReqOrderHisQuery\020q\022\030\n\024Msg_" +
      "RspOrderHisQuery\020r\022\025\n\021Msg_ReqMatchQuery" +
      "\020s\022\025\n\021Msg_RspMatchQuery\020t\022\030\n\024Msg_ReqMatc" +
      "hHisQuery\020u\022\030\n\024Msg_RspMatchHisQuery\020v\022\027\n" +
      "\023Msg_ReqFundTransfer\020w\022\027\n\023Msg_RspFundTran" +
      "sfer\020x\022\024\n\020Msg_ReqFundQuery\020y\022\024\n\020Msg_RspF" +
      "undQuery\020z\022\027\n\023Msg_ReqStorageQuery\020{\022\027\n\023M" +
      "sg_RspStorageQuery\020|\022\030\n\024Msg_ReqPositionQ" +
      "uery\020}\022\030\n\024Msg_RspPositionQuery\020~\022\032\n\026Msg_" +
      "ReqFundDetailQuery\020\177\022\033\n\026Msg_RspFundDetai" +
      "lQuery\020\200\001\022\036\n\031Msg_ReqFundDetailHisQuery\020\201" +
      "\001\022\036\n\031Msg_RspFundDetailHisQuery\020\202\001\022\027\n\022Msg" +
      "_ReqNoticeQuery\020\203\001\022\027\n\022Msg_RspNoticeQuery" +
      "\020\204\001\022\025\n\020Msg_ReqRiskQuery\020\205\001\022\025\n\020Msg_RspRis" +
      "kQuery\020\206\001\022\036\n\031Msg_ReqPositionSplitQuery\020\207" +
      "\001\022\036\n\031Msg_RspPositionSplitQuery\020\210\001\022\033\n\026Ms" +
      "g_ReqAcctNoInfoQuery\020\211\001\022\033\n\026Msg_RspAcctNo" +
      "InfoQuery\020\212\001\022\032\n\025Msg_ReqOrderPageQuery\020\213\001" +
      "\022\032\n\025Msg_RspOrderPageQuery\020\214\001\022\032\n\025Msg_ReqM" +
      "atchPageQuery\020\215\001\022\032\n\025Msg_RspMatchPageQuer" +
      "y\020\216\001\022\037\n\032Msg_ReqFundDetailPageQuery\020\217\001\022\037\n" +
      "\032Msg_RspFundDetailPageQuery\020\220\001\022\030\n\023Msg_Re" +
      "qFundHisQuery\020\221\001\022\030\n\023Msg_RspFundHisQuery\020" +
      "\222\001\022!\n\034Config_ReqTradeBaseConfigSet\020\311\001\022!\n" +
      "\034Config_RspTradeBaseConfigSet\020\312\001\022!\n\034Conf" +
      "ig_ReqTradeBaseConfigGet\020\313\001\022!\n\034Config_R" +
      "spTradeBaseConfigGet\020\314\001\022*\n%Config_ReqTra" +
      "deReqGoldPriceWarningSet\020\315\001\022*\n%Config_R" +
      "spTradeRspGoldPriceWarningSet\020\316\001\022*\n%Con" +
      "fig_ReqTradeReqGoldPriceWarningGet\020\317\001\022*\n" +
      "%Config_RspTradeRspGoldPriceWarningGet\020\320" +
      "\001\022-\n(Config_ReqTradeReqGoldPriceWarningDe" +
      "lete\020\321\001\022-\n(Config_RspTradeRspGoldPriceWa" +
      "rningDelete\020\322\001\022\'\n\"Config_ReqTradeReqWarn" +
      "ingResultGet\020\323\001\022\'\n\"Config_RspTradeReqWar" +
      "ningResultGet\020\324\001\022,\n\'Config_ReqTradeReqWa" +
      "rningResultClearAll\020\325\001\022,\n\'Config_RspTrad" +
      "eRspWarningResultClearAll\020\326\001\022\'\n\"Config_R" +
      "eqTradeReqBracketsOrderSet\020\327\001\022\'\n\"Config" +
      "_RspTradeRspBracketsOrderSet\020\330\001\022\'\n\"Conf" +
      "ig_ReqTradeReqBracketsOrderGet\020\331\001\022\'\n\"Con" +
      "fig_RspTradeRspBracketsOrderGet\020\332\001\022\"\n\035Co" +
      "nfig_ReqTradeReqBracketsGet\020\333\001\022\"\n\035Config" +
      "_RspTradeRspBracketsGet\020\334\001\022\"\n\035Config_Req" +
      "TradeReqBracketsSet\020\335\001\022\"\n\035Config_RspTrad" +
      "eRspBracketsSet\020\336\001\022$\n\037Config_ReqActiveCo" +
      "ntractCodeGet\020\337\001\022$\n\037Config_RspActiveCont" +
      "ractCodeGet\020\340\001\022\037\n\032Config_ReqOptionalShare" +
      "Set\020\341\001\022\037\n\032Config_RspOptionalShareSet\020\342\001\022" +
      "\037\n\032Config_ReqOptionalShareGet\020\343\001\022\037\n\032Conf" +
      "ig_RspOptionalShareGet\020\344\001\022\"\n\035Config_ReqO" +
      "ptionalShareDelete\020\345\001\022\"\n\035Config_RspOption" +
      "alShareDelete\020\346\001\022\021\n\014Msg_PushData\020\255\002\022\024\n\017M" +
      "sg_PushDataRsp\020\256\002\022\023\n\016Msg_PushSubReq\020\257\002\022\023" +
      "\n\016Msg_PushSubRsp\020\260\002B1\n\033com.raltarel.quote.p" +
      "rotobufB\022RaltarelMsgIDProto"
    };
    // Callback the runtime invokes once the descriptor is built; it writes the root descriptor
    // into the descriptor field, which is the only way that field is set here.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new RaltarelMsgIDAssigner();
    // Parses descriptorData, links it against the dependency array, validates it and then calls
    // the assigner with the result. The array is empty, so no other file's types can be
    // referenced. A parse or validation failure is thrown out of this static block, so
    // RaltarelMsgIDProto fails to initialize and the descriptor-based methods of EnumMsgID fail
    // with it. valueOf(int) and getNumber do not touch the descriptor, so they keep working.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        }, assigner);
  }

  // @@protoc_insertion_point(outer_class_scope)
}
