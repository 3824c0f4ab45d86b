package com.raltarel.quote.protobuf;

/**
 * Holder for the descriptor of errorcode.proto (package calsator) and its single enum type,
 * BaseErrorCode.
 */
public final class RaltarelErrorCodeProto {
  private RaltarelErrorCodeProto() {}
  /**
   * This file declares no extensions, so there is nothing to add to the registry and the body
   * stays empty.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
  }

  /**
   * Returns the file descriptor that the static initializer builds; it is set through
   * RaltarelErrorCodeDescriptorAssigner during class initialization, before any caller can reach it.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * <pre>
   * 错误代码
   * </pre>
   *
   * Protobuf enum {@code calsator.BaseErrorCode}
   */
  public enum BaseErrorCode
      implements com.google.protobuf.ProtocolMessageEnum {
    /**
     * <pre>
     * 成功
     * </pre>
     *
     * <code>ErrOK = 0;</code>
     */
    ErrOK(0, 0),
    /**
     * <pre>
     * 基本错误码
     * </pre>
     *
     * <code>ErrBaseEnd = 1000;</code>
     */
    ErrBaseEnd(1, 1000),
    /**
     * <pre>
     * 端口错误　2000～2999
     * </pre>
     *
     * <code>ErrPortEnd = 2000;</code>
     */
    ErrPortEnd(2, 2000),
    /**
     * <pre>
     * 报价错误 3000～3999
     * </pre>
     *
     * <code>ErrQuoteEnd = 3000;</code>
     */
    ErrQuoteEnd(3, 3000),
    /**
     * <pre>
     * 采集错误 4000～4999
     * </pre>
     *
     * <code>ErrCollectEnd = 4000;</code>
     */
    ErrCollectEnd(4, 4000),
    /**
     * <pre>
     * 因子服务错误 5000～5999
     * </pre>
     *
     * <code>ErrIndiEnd = 5000;</code>
     */
    ErrIndiEnd(5, 5000),
    /**
     * <pre>
     * comm
     * </pre>
     *
     * <code>ErrUserNotLogin = 7000;</code>
     */
    ErrUserNotLogin(6, 7000),
    /**
     * <pre>
     * 消息内容错误
     * </pre>
     *
     * <code>ErrInfoNotOk = 7001;</code>
     */
    ErrInfoNotOk(7, 7001),
    /**
     * <pre>
     * reply|ref-rq-info|req-id is not exist.
     * </pre>
     *
     * <code>ErrNoHrspcode = 7002;</code>
     */
    ErrNoHrspcode(8, 7002),
    /**
     * <pre>
     * reply|ref-rq-info|req-id is duplicate.
     * </pre>
     *
     * <code>ErrDuplicateReqid = 7003;</code>
     */
    ErrDuplicateReqid(9, 7003),
    /**
     * <pre>
     * other_error
     * </pre>
     *
     * <code>ErrOtherError = 7999;</code>
     */
    ErrOtherError(10, 7999),
    /**
     * <pre>
     * 9000: 没有对应数据
     * </pre>
     *
     * <code>ErrNoData = 9000;</code>
     */
    ErrNoData(11, 9000),
    /**
     * <pre>
     * 系统心跳接口错误
     * </pre>
     *
     * <code>ErrBaseSckInterrupted = 101;</code>
     */
    ErrBaseSckInterrupted(12, 101),
    /**
     * <pre>
     * 套接字没有权限访问引起的错误
     * </pre>
     *
     * <code>ErrBaseSckPermissionDenied = 102;</code>
     */
    ErrBaseSckPermissionDenied(13, 102),
    /**
     * <pre>
     * 协议找到的地址在系统中是无效
     * </pre>
     *
     * <code>ErrBaseSckBadAddr = 103;</code>
     */
    ErrBaseSckBadAddr(14, 103),
    /**
     * <pre>
     * 无效参数
     * </pre>
     *
     * <code>ErrBaseSckInvalidArgument = 104;</code>
     */
    ErrBaseSckInvalidArgument(15, 104),
    /**
     * <pre>
     * 打开了太多的套接字
     * </pre>
     *
     * <code>ErrBaseSckOpenTooMuchSck = 105;</code>
     */
    ErrBaseSckOpenTooMuchSck(16, 105),
    /**
     * <pre>
     * 一个阻塞操作正在执行,标准BSD套接字已经废弃
     * </pre>
     *
     * <code>ErrBaseSckOperationNowInProgress = 106;</code>
     */
    ErrBaseSckOperationNowInProgress(17, 106),
    /**
     * <pre>
     * 操作已经在执行
     * </pre>
     *
     * <code>ErrBaseSckOperationHasInProgress = 107;</code>
     */
    ErrBaseSckOperationHasInProgress(18, 107),
    /**
     * <pre>
     * 在一个非套接字上执行了操作
     * </pre>
     *
     * <code>ErrBaseSckOperationNonSck = 108;</code>
     */
    ErrBaseSckOperationNonSck(19, 108),
    /**
     * <pre>
     * 当使用套接字连接或发送时,需要提供一个目的地址
     * </pre>
     *
     * <code>ErrBaseSckDestAddrError = 109;</code>
     */
    ErrBaseSckDestAddrError(20, 109),
    /**
     * <pre>
     * 消息太长
     * </pre>
     *
     * <code>ErrBaseSckMsgTooLong = 110;</code>
     */
    ErrBaseSckMsgTooLong(21, 110),
    /**
     * <pre>
     * 指定了一个对套接字类型而言无效的协议
     * </pre>
     *
     * <code>ErrBaseSckProtocolWrongType = 111;</code>
     */
    ErrBaseSckProtocolWrongType(22, 111),
    /**
     * <pre>
     * 指定了一个协议选项,但内部没有识别
     * </pre>
     *
     * <code>ErrBaseSckBadProtocolOption = 112;</code>
     */
    ErrBaseSckBadProtocolOption(23, 112),
    /**
     * <pre>
     * 请求的协议还没实现,或没有安装到系统中,或没有相关的配置
     * </pre>
     *
     * <code>ErrBaseSckProtocolNotSupport = 113;</code>
     */
    ErrBaseSckProtocolNotSupport(24, 113),
    /**
     * <pre>
     * 在现有的协议中不存在支持的套接字类型
     * </pre>
     *
     * <code>ErrBaseSckSckTypeError = 114;</code>
     */
    ErrBaseSckSckTypeError(25, 114),
    /**
     * <pre>
     * 试图在不支持的套接字上进行操作。例如,在仅允许数据报(而此数目可能过小)的套接字时进行连接操作
     * </pre>
     *
     * <code>ErrBaseSckOperationError = 115;</code>
     */
    ErrBaseSckOperationError(26, 115),
    /**
     * <pre>
     * 协议族尚未配置到系统中,或者没有相关的程序支持,或者已遭禁用
     * </pre>
     *
     * <code>ErrBaseSckProtocolFamilyError = 116;</code>
     */
    ErrBaseSckProtocolFamilyError(27, 116),
    /**
     * <pre>
     * 应用程序试图将一协议不支持的地址与一套接字绑定在一起
     * </pre>
     *
     * <code>ErrBaseSckAddrFamilyError = 117;</code>
     */
    ErrBaseSckAddrFamilyError(28, 117),
    /**
     * <pre>
     * 通常只允许使用地址的一种应用程序使用了该地址
     * </pre>
     *
     * <code>ErrBaseSckAddrInUse = 118;</code>
     */
    ErrBaseSckAddrInUse(29, 118),
    /**
     * <pre>
     * 请求的地址在其相关位置并不有效,可能试图连接到所在机器上的一个非现用端口,或绑定在非本地的接口
     * </pre>
     *
     * <code>ErrBaseSckAddrAssignError = 119;</code>
     */
    ErrBaseSckAddrAssignError(30, 119),
    /**
     * <pre>
     * 已经关闭了套接字或正在关闭,或不再是一个套接字
     * </pre>
     *
     * <code>ErrBaseSckNetHasClosed = 120;</code>
     */
    ErrBaseSckNetHasClosed(31, 120),
    /**
     * <pre>
     * 网络系统已得出结论,没有运作,或者一个不可调用目的地址已被调用
     * </pre>
     *
     * <code>ErrBaseSckNetUnreachable = 121;</code>
     */
    ErrBaseSckNetUnreachable(32, 121),
    /**
     * <pre>
     * 该连接被异常终止
     * </pre>
     *
     * <code>ErrBaseSckNetReset = 122;</code>
     */
    ErrBaseSckNetReset(33, 122),
    /**
     * <pre>
     * 连接被主机中软件放弃,可能是因数据传输超时或协议错误
     * </pre>
     *
     * <code>ErrBaseSckConnAbortBySoftware = 123;</code>
     */
    ErrBaseSckConnAbortBySoftware(34, 123),
    /**
     * <pre>
     * 该连接被远程主机重置
     * </pre>
     *
     * <code>ErrBaseSckConnResetByPeer = 124;</code>
     */
    ErrBaseSckConnResetByPeer(35, 124),
    /**
     * <pre>
     * 文件缓冲队列没有空间
     * </pre>
     *
     * <code>ErrBaseSckBufferNoEnough = 125;</code>
     */
    ErrBaseSckBufferNoEnough(36, 125),
    /**
     * <pre>
     * 已经与套接字相关联
     * </pre>
     *
     * <code>ErrBaseSckHasInConn = 126;</code>
     */
    ErrBaseSckHasInConn(37, 126),
    /**
     * <pre>
     * 没有与套接字相连
     * </pre>
     *
     * <code>ErrBaseSckNoInConn = 127;</code>
     */
    ErrBaseSckNoInConn(38, 127),
    /**
     * <pre>
     * 如果已经关闭了套接字的传送,则发送操作不再执行
     * </pre>
     *
     * <code>ErrBaseSckNoSndAfterSckClosed = 128;</code>
     */
    ErrBaseSckNoSndAfterSckClosed(39, 128),
    /**
     * <pre>
     * 已超出试图发送或接收数据的最大允许次数
     * </pre>
     *
     * <code>ErrBaseSckConnTimeOut = 129;</code>
     */
    ErrBaseSckConnTimeOut(40, 129),
    /**
     * <pre>
     * 连接被拒绝,说明本地主机上可能没有服务排队
     * </pre>
     *
     * <code>ErrBaseSckConnRefused = 130;</code>
     */
    ErrBaseSckConnRefused(41, 130),
    /**
     * <pre>
     * 主机已关闭.对于没有得到系统支持来处理连接筹划的共享主机来说,该错误说明在主机上运行的特殊的程序存在问题
     * </pre>
     *
     * <code>ErrBaseSckHostIsDown = 131;</code>
     */
    ErrBaseSckHostIsDown(42, 131),
    /**
     * <pre>
     * 没有与主机相关的路由
     * </pre>
     *
     * <code>ErrBaseSckNoRouteToHost = 132;</code>
     */
    ErrBaseSckNoRouteToHost(43, 132),
    /**
     * <pre>
     * 到达应用使用上限或超过系统的限制
     * </pre>
     *
     * <code>ErrBaseSckTooManyProcesses = 133;</code>
     */
    ErrBaseSckTooManyProcesses(44, 133),
    /**
     * <pre>
     * 网络子系统无效
     * </pre>
     *
     * <code>ErrBaseSckNetSubSystemUnavailable = 134;</code>
     */
    ErrBaseSckNetSubSystemUnavailable(45, 134),
    /**
     * <pre>
     * 这个错误由 WSAStartup 调用返回,说明支持应用程序所请求的 Windows Sockets
     * 规范版本,在当前 Windows Sockets 应用程序下，DLL支持规范版本高于更低版本。请检查确认是否有新版的应用程序正指向老版的库文件。
     * </pre>
     *
     * <code>ErrBaseSckWinsockVersionOutRange = 135;</code>
     */
    ErrBaseSckWinsockVersionOutRange(46, 135),
    /**
     * <pre>
     * 当试图执行其他的Windows Socket函数之前,应用程序没有调用WSAStartup,或者WSAStartup调用失败
     * </pre>
     *
     * <code>ErrBaseSckWSAStartupNotPerformSucc = 136;</code>
     */
    ErrBaseSckWSAStartupNotPerformSucc(47, 136),
    /**
     * <pre>
     * 主机没有找到
     * </pre>
     *
     * <code>ErrBaseSckHostNotFound = 137;</code>
     */
    ErrBaseSckHostNotFound(48, 137),
    /**
     * <pre>
     * 请求的名字合法,但是没有找到数据记录
     * </pre>
     *
     * <code>ErrBaseSckNoAuthorHostNotFound = 138;</code>
     */
    ErrBaseSckNoAuthorHostNotFound(49, 138),
    /**
     * <pre>
     * 数据有误
     * </pre>
     *
     * <code>ErrBaseSckDataError = 139;</code>
     */
    ErrBaseSckDataError(50, 139),
    /**
     * <pre>
     * 其它
     * </pre>
     *
     * <code>ErrBaseSckOthers = 140;</code>
     */
    ErrBaseSckOthers(51, 140),
    /**
     * <pre>
     * security  ( err_security )
     * </pre>
     *
     * <code>ErrNoSecurityKey = 141;</code>
     */
    ErrNoSecurityKey(52, 141),
    /**
     * Each constant carries two numbers: its position in declaration order, which must match its
     * position in the descriptor's value list, and its wire number. The wire numbers are not in
     * ascending order: the socket codes 101 to 141 come after 9000.
     */
    ;

    /**
     * <pre>
     * 成功
     * </pre>
     *
     * <code>ErrOK = 0;</code>
     */
    public static final int ErrOK_VALUE = 0;
    /**
     * <pre>
     * 基本错误码
     * </pre>
     *
     * <code>ErrBaseEnd = 1000;</code>
     */
    public static final int ErrBaseEnd_VALUE = 1000;
    /**
     * <pre>
     * 端口错误　2000～2999
     * </pre>
     *
     * <code>ErrPortEnd = 2000;</code>
     */
    public static final int ErrPortEnd_VALUE = 2000;
    /**
     * <pre>
     * 报价错误 3000～3999
     * </pre>
     *
     * <code>ErrQuoteEnd = 3000;</code>
     */
    public static final int ErrQuoteEnd_VALUE = 3000;
    /**
     * <pre>
     * 采集错误 4000～4999
     * </pre>
     *
     * <code>ErrCollectEnd = 4000;</code>
     */
    public static final int ErrCollectEnd_VALUE = 4000;
    /**
     * <pre>
     * 因子服务错误 5000～5999
     * </pre>
     *
     * <code>ErrIndiEnd = 5000;</code>
     */
    public static final int ErrIndiEnd_VALUE = 5000;
    /**
     * <pre>
     * comm
     * </pre>
     *
     * <code>ErrUserNotLogin = 7000;</code>
     */
    public static final int ErrUserNotLogin_VALUE = 7000;
    /**
     * <pre>
     * 消息内容错误
     * </pre>
     *
     * <code>ErrInfoNotOk = 7001;</code>
     */
    public static final int ErrInfoNotOk_VALUE = 7001;
    /**
     * <pre>
     * reply|ref-rq-info|req-id is not exist.
     * </pre>
     *
     * <code>ErrNoHrspcode = 7002;</code>
     */
    public static final int ErrNoHrspcode_VALUE = 7002;
    /**
     * <pre>
     * reply|ref-rq-info|req-id is duplicate.
     * </pre>
     *
     * <code>ErrDuplicateReqid = 7003;</code>
     */
    public static final int ErrDuplicateReqid_VALUE = 7003;
    /**
     * <pre>
     * other_error
     * </pre>
     *
     * <code>ErrOtherError = 7999;</code>
     */
    public static final int ErrOtherError_VALUE = 7999;
    /**
     * <pre>
     * 9000: 没有对应数据
     * </pre>
     *
     * <code>ErrNoData = 9000;</code>
     */
    public static final int ErrNoData_VALUE = 9000;
    /**
     * <pre>
     * 系统心跳接口错误
     * </pre>
     *
     * <code>ErrBaseSckInterrupted = 101;</code>
     */
    public static final int ErrBaseSckInterrupted_VALUE = 101;
    /**
     * <pre>
     * 套接字没有权限访问引起的错误
     * </pre>
     *
     * <code>ErrBaseSckPermissionDenied = 102;</code>
     */
    public static final int ErrBaseSckPermissionDenied_VALUE = 102;
    /**
     * <pre>
     * 协议找到的地址在系统中是无效
     * </pre>
     *
     * <code>ErrBaseSckBadAddr = 103;</code>
     */
    public static final int ErrBaseSckBadAddr_VALUE = 103;
    /**
     * <pre>
     * 无效参数
     * </pre>
     *
     * <code>ErrBaseSckInvalidArgument = 104;</code>
     */
    public static final int ErrBaseSckInvalidArgument_VALUE = 104;
    /**
     * <pre>
     * 打开了太多的套接字
     * </pre>
     *
     * <code>ErrBaseSckOpenTooMuchSck = 105;</code>
     */
    public static final int ErrBaseSckOpenTooMuchSck_VALUE = 105;
    /**
     * <pre>
     * 一个阻塞操作正在执行,标准BSD套接字已经废弃
     * </pre>
     *
     * <code>ErrBaseSckOperationNowInProgress = 106;</code>
     */
    public static final int ErrBaseSckOperationNowInProgress_VALUE = 106;
    /**
     * <pre>
     * 操作已经在执行
     * </pre>
     *
     * <code>ErrBaseSckOperationHasInProgress = 107;</code>
     */
    public static final int ErrBaseSckOperationHasInProgress_VALUE = 107;
    /**
     * <pre>
     * 在一个非套接字上执行了操作
     * </pre>
     *
     * <code>ErrBaseSckOperationNonSck = 108;</code>
     */
    public static final int ErrBaseSckOperationNonSck_VALUE = 108;
    /**
     * <pre>
     * 当使用套接字连接或发送时,需要提供一个目的地址
     * </pre>
     *
     * <code>ErrBaseSckDestAddrError = 109;</code>
     */
    public static final int ErrBaseSckDestAddrError_VALUE = 109;
    /**
     * <pre>
     * 消息太长
     * </pre>
     *
     * <code>ErrBaseSckMsgTooLong = 110;</code>
     */
    public static final int ErrBaseSckMsgTooLong_VALUE = 110;
    /**
     * <pre>
     * 指定了一个对套接字类型而言无效的协议
     * </pre>
     *
     * <code>ErrBaseSckProtocolWrongType = 111;</code>
     */
    public static final int ErrBaseSckProtocolWrongType_VALUE = 111;
    /**
     * <pre>
     * 指定了一个协议选项,但内部没有识别
     * </pre>
     *
     * <code>ErrBaseSckBadProtocolOption = 112;</code>
     */
    public static final int ErrBaseSckBadProtocolOption_VALUE = 112;
    /**
     * <pre>
     * 请求的协议还没实现,或没有安装到系统中,或没有相关的配置
     * </pre>
     *
     * <code>ErrBaseSckProtocolNotSupport = 113;</code>
     */
    public static final int ErrBaseSckProtocolNotSupport_VALUE = 113;
    /**
     * <pre>
     * 在现有的协议中不存在支持的套接字类型
     * </pre>
     *
     * <code>ErrBaseSckSckTypeError = 114;</code>
     */
    public static final int ErrBaseSckSckTypeError_VALUE = 114;
    /**
     * <pre>
     * 试图在不支持的套接字上进行操作。例如,在仅允许数据报(而此数目可能过小)的套接字时进行连接操作
     * </pre>
     *
     * <code>ErrBaseSckOperationError = 115;</code>
     */
    public static final int ErrBaseSckOperationError_VALUE = 115;
    /**
     * <pre>
     * 协议族尚未配置到系统中,或者没有相关的程序支持,或者已遭禁用
     * </pre>
     *
     * <code>ErrBaseSckProtocolFamilyError = 116;</code>
     */
    public static final int ErrBaseSckProtocolFamilyError_VALUE = 116;
    /**
     * <pre>
     * 应用程序试图将一协议不支持的地址与一套接字绑定在一起
     * </pre>
     *
     * <code>ErrBaseSckAddrFamilyError = 117;</code>
     */
    public static final int ErrBaseSckAddrFamilyError_VALUE = 117;
    /**
     * <pre>
     * 通常只允许使用地址的一种应用程序使用了该地址
     * </pre>
     *
     * <code>ErrBaseSckAddrInUse = 118;</code>
     */
    public static final int ErrBaseSckAddrInUse_VALUE = 118;
    /**
     * <pre>
     * 请求的地址在其相关位置并不有效,可能试图连接到所在机器上的一个非现用端口,或绑定在非本地的接口
     * </pre>
     *
     * <code>ErrBaseSckAddrAssignError = 119;</code>
     */
    public static final int ErrBaseSckAddrAssignError_VALUE = 119;
    /**
     * <pre>
     * 已经关闭了套接字或正在关闭,或不再是一个套接字
     * </pre>
     *
     * <code>ErrBaseSckNetHasClosed = 120;</code>
     */
    public static final int ErrBaseSckNetHasClosed_VALUE = 120;
    /**
     * <pre>
     * 网络系统已得出结论,没有运作,或者一个不可调用目的地址已被调用
     * </pre>
     *
     * <code>ErrBaseSckNetUnreachable = 121;</code>
     */
    public static final int ErrBaseSckNetUnreachable_VALUE = 121;
    /**
     * <pre>
     * 该连接被异常终止
     * </pre>
     *
     * <code>ErrBaseSckNetReset = 122;</code>
     */
    public static final int ErrBaseSckNetReset_VALUE = 122;
    /**
     * <pre>
     * 连接被主机中软件放弃,可能是因数据传输超时或协议错误
     * </pre>
     *
     * <code>ErrBaseSckConnAbortBySoftware = 123;</code>
     */
    public static final int ErrBaseSckConnAbortBySoftware_VALUE = 123;
    /**
     * <pre>
     * 该连接被远程主机重置
     * </pre>
     *
     * <code>ErrBaseSckConnResetByPeer = 124;</code>
     */
    public static final int ErrBaseSckConnResetByPeer_VALUE = 124;
    /**
     * <pre>
     * 文件缓冲队列没有空间
     * </pre>
     *
     * <code>ErrBaseSckBufferNoEnough = 125;</code>
     */
    public static final int ErrBaseSckBufferNoEnough_VALUE = 125;
    /**
     * <pre>
     * 已经与套接字相关联
     * </pre>
     *
     * <code>ErrBaseSckHasInConn = 126;</code>
     */
    public static final int ErrBaseSckHasInConn_VALUE = 126;
    /**
     * <pre>
     * 没有与套接字相连
     * </pre>
     *
     * <code>ErrBaseSckNoInConn = 127;</code>
     */
    public static final int ErrBaseSckNoInConn_VALUE = 127;
    /**
     * <pre>
     * 如果已经关闭了套接字的传送,则发送操作不再执行
     * </pre>
     *
     * <code>ErrBaseSckNoSndAfterSckClosed = 128;</code>
     */
    public static final int ErrBaseSckNoSndAfterSckClosed_VALUE = 128;
    /**
     * <pre>
     * 已超出试图发送或接收数据的最大允许次数
     * </pre>
     *
     * <code>ErrBaseSckConnTimeOut = 129;</code>
     */
    public static final int ErrBaseSckConnTimeOut_VALUE = 129;
    /**
     * <pre>
     * 连接被拒绝,说明本地主机上可能没有服务排队
     * </pre>
     *
     * <code>ErrBaseSckConnRefused = 130;</code>
     */
    public static final int ErrBaseSckConnRefused_VALUE = 130;
    /**
     * <pre>
     * 主机已关闭.对于没有得到系统支持来处理连接筹划的共享主机来说,该错误说明在主机上运行的特殊的程序存在问题
     * </pre>
     *
     * <code>ErrBaseSckHostIsDown = 131;</code>
     */
    public static final int ErrBaseSckHostIsDown_VALUE = 131;
    /**
     * <pre>
     * 没有与主机相关的路由
     * </pre>
     *
     * <code>ErrBaseSckNoRouteToHost = 132;</code>
     */
    public static final int ErrBaseSckNoRouteToHost_VALUE = 132;
    /**
     * <pre>
     * 到达应用使用上限或超过系统的限制
     * </pre>
     *
     * <code>ErrBaseSckTooManyProcesses = 133;</code>
     */
    public static final int ErrBaseSckTooManyProcesses_VALUE = 133;
    /**
     * <pre>
     * 网络子系统无效
     * </pre>
     *
     * <code>ErrBaseSckNetSubSystemUnavailable = 134;</code>
     */
    public static final int ErrBaseSckNetSubSystemUnavailable_VALUE = 134;
    /**
     * <pre>
     * 这个错误由 WSAStartup 调用返回,说明支持应用程序所请求的 Windows Sockets
     * 规范版本,在当前 Windows Sockets 应用程序下，DLL支持规范版本高于更低版本。请检查确认是否有新版的应用程序正指向老版的库文件。
     * </pre>
     *
     * <code>ErrBaseSckWinsockVersionOutRange = 135;</code>
     */
    public static final int ErrBaseSckWinsockVersionOutRange_VALUE = 135;
    /**
     * <pre>
     * 当试图执行其他的Windows Socket函数之前,应用程序没有调用WSAStartup,或者WSAStartup调用失败
     * </pre>
     *
     * <code>ErrBaseSckWSAStartupNotPerformSucc = 136;</code>
     */
    public static final int ErrBaseSckWSAStartupNotPerformSucc_VALUE = 136;
    /**
     * <pre>
     * 主机没有找到
     * </pre>
     *
     * <code>ErrBaseSckHostNotFound = 137;</code>
     */
    public static final int ErrBaseSckHostNotFound_VALUE = 137;
    /**
     * <pre>
     * 请求的名字合法,但是没有找到数据记录
     * </pre>
     *
     * <code>ErrBaseSckNoAuthorHostNotFound = 138;</code>
     */
    public static final int ErrBaseSckNoAuthorHostNotFound_VALUE = 138;
    /**
     * <pre>
     * 数据有误
     * </pre>
     *
     * <code>ErrBaseSckDataError = 139;</code>
     */
    public static final int ErrBaseSckDataError_VALUE = 139;
    /**
     * <pre>
     * 其它
     * </pre>
     *
     * <code>ErrBaseSckOthers = 140;</code>
     */
    public static final int ErrBaseSckOthers_VALUE = 140;
    /**
     * <pre>
     * security  ( err_security )
     * </pre>
     *
     * <code>ErrNoSecurityKey = 141;</code>
     */
    public static final int ErrNoSecurityKey_VALUE = 141;


    /**
     * Returns the wire number, for example 7003 for ErrDuplicateReqid, not the declaration
     * position 9.
     */
    public final int getNumber() {
      return value;
    }

    /**
     * Maps a wire number to its constant. Any number that is not listed, such as 6000 or 142,
     * gives null instead of throwing, so callers must check for null.
     */
    public static BaseErrorCode valueOf(int value) {
      switch (value) {
        case 0: return ErrOK;
        case 1000: return ErrBaseEnd;
        case 2000: return ErrPortEnd;
        case 3000: return ErrQuoteEnd;
        case 4000: return ErrCollectEnd;
        case 5000: return ErrIndiEnd;
        case 7000: return ErrUserNotLogin;
        case 7001: return ErrInfoNotOk;
        case 7002: return ErrNoHrspcode;
        case 7003: return ErrDuplicateReqid;
        case 7999: return ErrOtherError;
        case 9000: return ErrNoData;
        case 101: return ErrBaseSckInterrupted;
        case 102: return ErrBaseSckPermissionDenied;
        case 103: return ErrBaseSckBadAddr;
        case 104: return ErrBaseSckInvalidArgument;
        case 105: return ErrBaseSckOpenTooMuchSck;
        case 106: return ErrBaseSckOperationNowInProgress;
        case 107: return ErrBaseSckOperationHasInProgress;
        case 108: return ErrBaseSckOperationNonSck;
        case 109: return ErrBaseSckDestAddrError;
        case 110: return ErrBaseSckMsgTooLong;
        case 111: return ErrBaseSckProtocolWrongType;
        case 112: return ErrBaseSckBadProtocolOption;
        case 113: return ErrBaseSckProtocolNotSupport;
        case 114: return ErrBaseSckSckTypeError;
        case 115: return ErrBaseSckOperationError;
        case 116: return ErrBaseSckProtocolFamilyError;
        case 117: return ErrBaseSckAddrFamilyError;
        case 118: return ErrBaseSckAddrInUse;
        case 119: return ErrBaseSckAddrAssignError;
        case 120: return ErrBaseSckNetHasClosed;
        case 121: return ErrBaseSckNetUnreachable;
        case 122: return ErrBaseSckNetReset;
        case 123: return ErrBaseSckConnAbortBySoftware;
        case 124: return ErrBaseSckConnResetByPeer;
        case 125: return ErrBaseSckBufferNoEnough;
        case 126: return ErrBaseSckHasInConn;
        case 127: return ErrBaseSckNoInConn;
        case 128: return ErrBaseSckNoSndAfterSckClosed;
        case 129: return ErrBaseSckConnTimeOut;
        case 130: return ErrBaseSckConnRefused;
        case 131: return ErrBaseSckHostIsDown;
        case 132: return ErrBaseSckNoRouteToHost;
        case 133: return ErrBaseSckTooManyProcesses;
        case 134: return ErrBaseSckNetSubSystemUnavailable;
        case 135: return ErrBaseSckWinsockVersionOutRange;
        case 136: return ErrBaseSckWSAStartupNotPerformSucc;
        case 137: return ErrBaseSckHostNotFound;
        case 138: return ErrBaseSckNoAuthorHostNotFound;
        case 139: return ErrBaseSckDataError;
        case 140: return ErrBaseSckOthers;
        case 141: return ErrNoSecurityKey;
        default: return null;
      }
    }

    /**
     * Lookup map handed to the protobuf runtime so it can turn wire numbers into constants. It
     * gives the same null result for unknown numbers.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<BaseErrorCode>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static com.google.protobuf.Internal.EnumLiteMap<BaseErrorCode>
        internalValueMap = new BaseErrorCodeValueMap();

    /**
     * Looks up this constant's descriptor by its declaration position. If the order of the
     * constants above ever differs from the order in descriptorData, this returns the wrong value.
     */
    public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      return getDescriptor().getValues().get(index);
    }
    public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    /**
     * BaseErrorCode is the first and only enum type in the file, so it is always at index 0.
     */
    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      return RaltarelErrorCodeProto.getDescriptor().getEnumTypes().get(0);
    }

    /**
     * The array is cached once because values() makes a new copy on every call; it is indexed by
     * descriptor position.
     */
    private static final BaseErrorCode[] VALUES = values();

    /**
     * Maps a value descriptor back to its constant. It relies on the descriptor index equalling
     * the declaration position.
     */
    public static BaseErrorCode valueOf(
        com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
      // A descriptor from any other enum type is rejected, because its index would pick an
      // unrelated constant from VALUES.
      if (desc.getType() != getDescriptor()) {
        throw new IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      return VALUES[desc.getIndex()];
    }

    /**
     * This is the position in the descriptor's value list and is used only for descriptor lookups;
     * value is the wire number.
     */
    private final int index;
    private final int value;

    private BaseErrorCode(int index, int value) {
      this.index = index;
      this.value = value;
    }
  }

  /**
   * Assigned by RaltarelErrorCodeDescriptorAssigner during this class's static initialization.
   */
  static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // This is the serialized descriptor of errorcode.proto, split into several string pieces. The
    // enum names and numbers in it must match the constants above, both one for one and in the
    // same order.
    String[] descriptorData = {
      "\n\017errorcode.proto\022\007jcproto*\320\013\n\rBaseError" +
      "Code\022\t\n\005ErrOK\020\000\022\017\n\nErrBaseEnd\020\350\007\022\017\n\nErrP" +
      "ortEnd\020\320\017\022\020\n\013ErrQuoteEnd\020\270\027\022\022\n\rErrColle" +
      "ctEnd\020\240\037\022\017\n\nErrIndiEnd\020\210\'\022\024\n\017ErrUserNotL" +
      "ogin\020\3306\022\021\n\014ErrInfoNotOk\020\3316\022\022\n\rErrNoHrsp" +
      "code\020\3326\022\026\n\021ErrDuplicateReqid\020\3336\022\022\n\rErrO" +
      "therError\020\277>\022\016\n\tErrNoData\020\250F\022\031\n\025ErrBaseS" +
      "ckInterrupted\020e\022\036\n\032ErrBaseSckPermissionD" +
      "enied\020f\022\025\n\021ErrBaseSckBadAddr\020g\022\035\n\031ErrBase" +
      "SckInvalidArgument\020h\022\034\n\030ErrBaseSckOpenToo" +
      "M",
      "uchSck\020i\022$\n ErrBaseSckOperationNowInProg" +
      "ress\020j\022$\n ErrBaseSckOperationHasInProgre" +
      "ss\020k\022\035\n\031ErrBaseSckOperationNonSck\020l\022\033\n\027E" +
      "rrBaseSckDestAddrError\020m\022\030\n\024ErrBaseSckMs" +
      "gTooLong\020n\022\037\n\033ErrBaseSckProtocolWrongTyp" +
      "e\020o\022\037\n\033ErrBaseSckBadProtocolOption\020p\022 \n\034" +
      "ErrBaseSckProtocolNotSupport\020q\022\032\n\026ErrBas" +
      "eSckSckTypeError\020r\022\034\n\030ErrBaseSckOperatio" +
      "nError\020s\022!\n\035ErrBaseSckProtocolFamilyErro" +
      "r\020t\022\035\n\031ErrBaseSckAddrFamilyError\020u\022\027\n\023Er",
      "rBaseSckAddrInUse\020v\022\035\n\031ErrBaseSckAddrAss" +
      "ignError\020w\022\032\n\026ErrBaseSckNetHasClosed\020x\022\034" +
      "\n\030ErrBaseSckNetUnreachable\020y\022\026\n\022ErrBaseS" +
      "ckNetReset\020z\022!\n\035ErrBaseSckConnAbortBySof" +
      "tware\020{\022\035\n\031ErrBaseSckConnResetByPeer\020|\022\034" +
      "\n\030ErrBaseSckBufferNoEnough\020}\022\027\n\023ErrBaseS" +
      "ckHasInConn\020~\022\026\n\022ErrBaseSckNoInConn\020\177\022\"\n" +
      "\035ErrBaseSckNoSndAfterSckClosed\020\200\001\022\032\n\025Err" +
      "BaseSckConnTimeOut\020\201\001\022\032\n\025ErrBaseSckConnR" +
      "efused\020\202\001\022\031\n\024ErrBaseSckHostIsDown\020\203\001\022\034\n\027",
      "ErrBaseSckNoRouteToHost\020\204\001\022\037\n\032ErrBaseSck" +
      "TooManyProcesses\020\205\001\022&\n!ErrBaseSckNetSubS" +
      "ystemUnavailable\020\206\001\022%\n ErrBaseSckWinsock" +
      "VersionOutRange\020\207\001\022\'\n\"ErrBaseSckWSAStart" +
      "upNotPerformSucc\020\210\001\022\033\n\026ErrBaseSckHostNo" +
      "tFound\020\211\001\022#\n\036ErrBaseSckNoAuthorHostNotFo" +
      "und\020\212\001\022\030\n\023ErrBaseSckDataError\020\213\001\022\025\n\020ErrB" +
      "aseSckOthers\020\214\001\022\025\n\020ErrNoSecurityKey\020\215\001B5" +
      "\n\033com.raltarel.quote.protobufB\026RaltarelErrorCo" +
      "deProto"
    };
    // The assigner receives the built descriptor and stores it in the descriptor field, since the
    // build call itself returns nothing.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new RaltarelErrorCodeDescriptorAssigner();
    // The file has no dependencies, so an empty array of other file descriptors is passed in.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        }, assigner);
  }
}
