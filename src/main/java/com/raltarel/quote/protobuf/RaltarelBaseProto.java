package com.raltarel.quote.protobuf;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

/**
 * Envelope of the first-generation quote and trade sockets (RaltarelBase.proto, package jcproto).
 * Written by hand because BaseHead.msgID uses the committed RaltarelMsgIDProto.EnumMsgID; fields
 * are read and written through the descriptor's field accessor table.
 */
public final class RaltarelBaseProto {
  private RaltarelBaseProto() {}

  public enum EnumReplyType implements ProtocolMessageEnum {
    ReplyNone(0);

    private static final Internal.EnumLiteMap<EnumReplyType> internalValueMap =
        new Internal.EnumLiteMap<EnumReplyType>() {
          @Override
          public EnumReplyType findValueByNumber(int number) {
            return EnumReplyType.valueOf(number);
          }
        };
    private final int value;

    EnumReplyType(int value) {
      this.value = value;
    }

    @Override
    public final int getNumber() {
      return value;
    }

    public static EnumReplyType valueOf(int value) {
      return value == 0 ? ReplyNone : null;
    }

    public static EnumReplyType valueOf(Descriptors.EnumValueDescriptor desc) {
      return values()[desc.getIndex()];
    }

    public static Internal.EnumLiteMap<EnumReplyType> internalGetValueMap() {
      return internalValueMap;
    }

    @Override
    public final Descriptors.EnumValueDescriptor getValueDescriptor() {
      return getDescriptor().getValues().get(ordinal());
    }

    @Override
    public final Descriptors.EnumDescriptor getDescriptorForType() {
      return getDescriptor();
    }

    public static Descriptors.EnumDescriptor getDescriptor() {
      return RaltarelBaseProto.getDescriptor().getEnumTypes().get(0);
    }
  }

  /** Parses through a fresh builder of the prototype's type. */
  private static final class MsgParser<M extends Message> extends AbstractParser<M> {
    private final M prototype;

    MsgParser(M prototype) {
      this.prototype = prototype;
    }

    @Override
    @SuppressWarnings("unchecked")
    public M parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry)
        throws InvalidProtocolBufferException {
      Message.Builder builder = prototype.newBuilderForType();
      try {
        builder.mergeFrom(input, registry);
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(builder.buildPartial());
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(builder.buildPartial());
      }
      return (M) builder.buildPartial();
    }
  }

  public static final class ErrorInfo extends GeneratedMessageV3 {
    private static final ErrorInfo DEFAULT_INSTANCE = new ErrorInfo();
    public static final Parser<ErrorInfo> PARSER = new MsgParser<>(DEFAULT_INSTANCE);
    private int bits;
    private long code;
    private String message = "";

    private ErrorInfo() {}

    private ErrorInfo(Builder b) {
      super(b);
      bits = b.bits;
      code = b.code;
      message = b.message;
    }

    public boolean hasCode() { return (bits & 1) != 0; }
    public long getCode() { return code; }
    public boolean hasMessage() { return (bits & 2) != 0; }
    public String getMessage() { return message; }
    public ByteString getMessageBytes() { return ByteString.copyFromUtf8(message); }

    public static ErrorInfo getDefaultInstance() { return DEFAULT_INSTANCE; }
    public static Builder newBuilder() { return new Builder(); }
    public static Parser<ErrorInfo> parser() { return PARSER; }
    @Override public ErrorInfo getDefaultInstanceForType() { return DEFAULT_INSTANCE; }
    @Override public Parser<ErrorInfo> getParserForType() { return PARSER; }
    @Override public UnknownFieldSet getUnknownFields() { return unknownFields; }
    @Override public Builder newBuilderForType() { return new Builder(); }
    @Override protected Builder newBuilderForType(BuilderParent parent) { return new Builder(parent); }
    @Override public Builder toBuilder() { return new Builder().mergeFrom(this); }
    @Override protected FieldAccessorTable internalGetFieldAccessorTable() {
      return errorInfoTable.ensureFieldAccessorsInitialized(ErrorInfo.class, Builder.class);
    }

    public static final class Builder extends GeneratedMessageV3.Builder<Builder> {
      private int bits;
      private long code;
      private String message = "";

      private Builder() {}
      private Builder(BuilderParent parent) { super(parent); }

      public boolean hasCode() { return (bits & 1) != 0; }
      public long getCode() { return code; }
      public Builder setCode(long v) { code = v; bits |= 1; onChanged(); return this; }
      public Builder clearCode() { code = 0L; bits &= ~1; onChanged(); return this; }
      public boolean hasMessage() { return (bits & 2) != 0; }
      public String getMessage() { return message; }
      public ByteString getMessageBytes() { return ByteString.copyFromUtf8(message); }
      public Builder setMessage(String v) { if (v == null) throw new NullPointerException(); message = v; bits |= 2; onChanged(); return this; }
      public Builder setMessageBytes(ByteString v) { return setMessage(v.toStringUtf8()); }
      public Builder clearMessage() { message = ""; bits &= ~2; onChanged(); return this; }

      @Override public ErrorInfo getDefaultInstanceForType() { return DEFAULT_INSTANCE; }
      @Override public ErrorInfo build() { return buildPartial(); }
      @Override public ErrorInfo buildPartial() { ErrorInfo m = new ErrorInfo(this); onBuilt(); return m; }
      @Override protected FieldAccessorTable internalGetFieldAccessorTable() {
        return errorInfoTable.ensureFieldAccessorsInitialized(ErrorInfo.class, Builder.class);
      }
    }
  }

  public static final class BaseHead extends GeneratedMessageV3 {
    private static final BaseHead DEFAULT_INSTANCE = new BaseHead();
    public static final Parser<BaseHead> PARSER = new MsgParser<>(DEFAULT_INSTANCE);
    private int bits;
    private long reqID;
    private RaltarelMsgIDProto.EnumMsgID msgID = RaltarelMsgIDProto.EnumMsgID.Msg_Request;
    private String sender = "";
    private ErrorInfo error;

    private BaseHead() {}

    private BaseHead(Builder b) {
      super(b);
      bits = b.bits;
      reqID = b.reqID;
      msgID = b.msgID;
      sender = b.sender;
      error = b.hasError() ? b.getError() : null;
    }

    public boolean hasReqID() { return (bits & 1) != 0; }
    public long getReqID() { return reqID; }
    public boolean hasMsgID() { return (bits & 2) != 0; }
    public RaltarelMsgIDProto.EnumMsgID getMsgID() { return msgID; }
    public boolean hasSender() { return (bits & 4) != 0; }
    public String getSender() { return sender; }
    public ByteString getSenderBytes() { return ByteString.copyFromUtf8(sender); }
    public boolean hasError() { return (bits & 8) != 0; }
    public ErrorInfo getError() { return error == null ? ErrorInfo.getDefaultInstance() : error; }

    public static BaseHead getDefaultInstance() { return DEFAULT_INSTANCE; }
    public static Builder newBuilder() { return new Builder(); }
    public static Parser<BaseHead> parser() { return PARSER; }
    @Override public BaseHead getDefaultInstanceForType() { return DEFAULT_INSTANCE; }
    @Override public Parser<BaseHead> getParserForType() { return PARSER; }
    @Override public UnknownFieldSet getUnknownFields() { return unknownFields; }
    @Override public Builder newBuilderForType() { return new Builder(); }
    @Override protected Builder newBuilderForType(BuilderParent parent) { return new Builder(parent); }
    @Override public Builder toBuilder() { return new Builder().mergeFrom(this); }
    @Override protected FieldAccessorTable internalGetFieldAccessorTable() {
      return baseHeadTable.ensureFieldAccessorsInitialized(BaseHead.class, Builder.class);
    }

    public static final class Builder extends GeneratedMessageV3.Builder<Builder> {
      private int bits;
      private long reqID;
      private RaltarelMsgIDProto.EnumMsgID msgID = RaltarelMsgIDProto.EnumMsgID.Msg_Request;
      private String sender = "";
      private ErrorInfo error;
      private ErrorInfo.Builder errorBuilder;

      private Builder() {}
      private Builder(BuilderParent parent) { super(parent); }

      public boolean hasReqID() { return (bits & 1) != 0; }
      public long getReqID() { return reqID; }
      public Builder setReqID(long v) { reqID = v; bits |= 1; onChanged(); return this; }
      public Builder clearReqID() { reqID = 0L; bits &= ~1; onChanged(); return this; }
      public boolean hasMsgID() { return (bits & 2) != 0; }
      public RaltarelMsgIDProto.EnumMsgID getMsgID() { return msgID; }
      public Builder setMsgID(RaltarelMsgIDProto.EnumMsgID v) { if (v == null) throw new NullPointerException(); msgID = v; bits |= 2; onChanged(); return this; }
      public Builder clearMsgID() { msgID = RaltarelMsgIDProto.EnumMsgID.Msg_Request; bits &= ~2; onChanged(); return this; }
      public boolean hasSender() { return (bits & 4) != 0; }
      public String getSender() { return sender; }
      public ByteString getSenderBytes() { return ByteString.copyFromUtf8(sender); }
      public Builder setSender(String v) { if (v == null) throw new NullPointerException(); sender = v; bits |= 4; onChanged(); return this; }
      public Builder setSenderBytes(ByteString v) { return setSender(v.toStringUtf8()); }
      public Builder clearSender() { sender = ""; bits &= ~4; onChanged(); return this; }
      public boolean hasError() { return (bits & 8) != 0; }
      public ErrorInfo getError() {
        return errorBuilder != null ? errorBuilder.buildPartial() : error == null ? ErrorInfo.getDefaultInstance() : error;
      }
      public Builder setError(ErrorInfo v) { if (v == null) throw new NullPointerException(); error = v; errorBuilder = null; bits |= 8; onChanged(); return this; }
      public ErrorInfo.Builder getErrorBuilder() {
        if (errorBuilder == null) errorBuilder = getError().toBuilder();
        bits |= 8;
        onChanged();
        return errorBuilder;
      }
      public Builder clearError() { error = null; errorBuilder = null; bits &= ~8; onChanged(); return this; }

      @Override public BaseHead getDefaultInstanceForType() { return DEFAULT_INSTANCE; }
      @Override public BaseHead build() { return buildPartial(); }
      @Override public BaseHead buildPartial() { BaseHead m = new BaseHead(this); onBuilt(); return m; }
      @Override protected FieldAccessorTable internalGetFieldAccessorTable() {
        return baseHeadTable.ensureFieldAccessorsInitialized(BaseHead.class, Builder.class);
      }
    }
  }

  public static final class BaseBody extends GeneratedMessageV3 {
    private static final BaseBody DEFAULT_INSTANCE = new BaseBody();
    public static final Parser<BaseBody> PARSER = new MsgParser<>(DEFAULT_INSTANCE);
    private int bits;
    private ByteString msgData = ByteString.EMPTY;

    private BaseBody() {}

    private BaseBody(Builder b) {
      super(b);
      bits = b.bits;
      msgData = b.msgData;
    }

    public boolean hasMsgData() { return (bits & 1) != 0; }
    public ByteString getMsgData() { return msgData; }

    public static BaseBody getDefaultInstance() { return DEFAULT_INSTANCE; }
    public static Builder newBuilder() { return new Builder(); }
    public static Parser<BaseBody> parser() { return PARSER; }
    @Override public BaseBody getDefaultInstanceForType() { return DEFAULT_INSTANCE; }
    @Override public Parser<BaseBody> getParserForType() { return PARSER; }
    @Override public UnknownFieldSet getUnknownFields() { return unknownFields; }
    @Override public Builder newBuilderForType() { return new Builder(); }
    @Override protected Builder newBuilderForType(BuilderParent parent) { return new Builder(parent); }
    @Override public Builder toBuilder() { return new Builder().mergeFrom(this); }
    @Override protected FieldAccessorTable internalGetFieldAccessorTable() {
      return baseBodyTable.ensureFieldAccessorsInitialized(BaseBody.class, Builder.class);
    }

    public static final class Builder extends GeneratedMessageV3.Builder<Builder> {
      private int bits;
      private ByteString msgData = ByteString.EMPTY;

      private Builder() {}
      private Builder(BuilderParent parent) { super(parent); }

      public boolean hasMsgData() { return (bits & 1) != 0; }
      public ByteString getMsgData() { return msgData; }
      public Builder setMsgData(ByteString v) { if (v == null) throw new NullPointerException(); msgData = v; bits |= 1; onChanged(); return this; }
      public Builder clearMsgData() { msgData = ByteString.EMPTY; bits &= ~1; onChanged(); return this; }

      @Override public BaseBody getDefaultInstanceForType() { return DEFAULT_INSTANCE; }
      @Override public BaseBody build() { return buildPartial(); }
      @Override public BaseBody buildPartial() { BaseBody m = new BaseBody(this); onBuilt(); return m; }
      @Override protected FieldAccessorTable internalGetFieldAccessorTable() {
        return baseBodyTable.ensureFieldAccessorsInitialized(BaseBody.class, Builder.class);
      }
    }
  }

  public static final class BaseMsg extends GeneratedMessageV3 {
    private static final BaseMsg DEFAULT_INSTANCE = new BaseMsg();
    public static final Parser<BaseMsg> PARSER = new MsgParser<>(DEFAULT_INSTANCE);
    private int bits;
    private BaseHead head;
    private BaseBody body;

    private BaseMsg() {}

    private BaseMsg(Builder b) {
      super(b);
      bits = b.bits;
      head = b.hasHead() ? b.getHead() : null;
      body = b.hasBody() ? b.getBody() : null;
    }

    public boolean hasHead() { return (bits & 1) != 0; }
    public BaseHead getHead() { return head == null ? BaseHead.getDefaultInstance() : head; }
    public boolean hasBody() { return (bits & 2) != 0; }
    public BaseBody getBody() { return body == null ? BaseBody.getDefaultInstance() : body; }

    public static BaseMsg getDefaultInstance() { return DEFAULT_INSTANCE; }
    public static Builder newBuilder() { return new Builder(); }
    public static Parser<BaseMsg> parser() { return PARSER; }
    public static BaseMsg parseFrom(byte[] data) throws InvalidProtocolBufferException { return PARSER.parseFrom(data); }
    @Override public BaseMsg getDefaultInstanceForType() { return DEFAULT_INSTANCE; }
    @Override public Parser<BaseMsg> getParserForType() { return PARSER; }
    @Override public UnknownFieldSet getUnknownFields() { return unknownFields; }
    @Override public Builder newBuilderForType() { return new Builder(); }
    @Override protected Builder newBuilderForType(BuilderParent parent) { return new Builder(parent); }
    @Override public Builder toBuilder() { return new Builder().mergeFrom(this); }
    @Override protected FieldAccessorTable internalGetFieldAccessorTable() {
      return baseMsgTable.ensureFieldAccessorsInitialized(BaseMsg.class, Builder.class);
    }

    public static final class Builder extends GeneratedMessageV3.Builder<Builder> {
      private int bits;
      private BaseHead head;
      private BaseHead.Builder headBuilder;
      private BaseBody body;
      private BaseBody.Builder bodyBuilder;

      private Builder() {}
      private Builder(BuilderParent parent) { super(parent); }

      public boolean hasHead() { return (bits & 1) != 0; }
      public BaseHead getHead() {
        return headBuilder != null ? headBuilder.buildPartial() : head == null ? BaseHead.getDefaultInstance() : head;
      }
      public Builder setHead(BaseHead v) { if (v == null) throw new NullPointerException(); head = v; headBuilder = null; bits |= 1; onChanged(); return this; }
      public BaseHead.Builder getHeadBuilder() {
        if (headBuilder == null) headBuilder = getHead().toBuilder();
        bits |= 1;
        onChanged();
        return headBuilder;
      }
      public Builder clearHead() { head = null; headBuilder = null; bits &= ~1; onChanged(); return this; }
      public boolean hasBody() { return (bits & 2) != 0; }
      public BaseBody getBody() {
        return bodyBuilder != null ? bodyBuilder.buildPartial() : body == null ? BaseBody.getDefaultInstance() : body;
      }
      public Builder setBody(BaseBody v) { if (v == null) throw new NullPointerException(); body = v; bodyBuilder = null; bits |= 2; onChanged(); return this; }
      public BaseBody.Builder getBodyBuilder() {
        if (bodyBuilder == null) bodyBuilder = getBody().toBuilder();
        bits |= 2;
        onChanged();
        return bodyBuilder;
      }
      public Builder clearBody() { body = null; bodyBuilder = null; bits &= ~2; onChanged(); return this; }

      @Override public BaseMsg getDefaultInstanceForType() { return DEFAULT_INSTANCE; }
      @Override public BaseMsg build() { return buildPartial(); }
      @Override public BaseMsg buildPartial() { BaseMsg m = new BaseMsg(this); onBuilt(); return m; }
      @Override protected FieldAccessorTable internalGetFieldAccessorTable() {
        return baseMsgTable.ensureFieldAccessorsInitialized(BaseMsg.class, Builder.class);
      }
    }
  }

  public static void registerAllExtensions(ExtensionRegistry registry) {
  }

  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }

  private static Descriptors.FileDescriptor descriptor;
  private static final GeneratedMessageV3.FieldAccessorTable errorInfoTable;
  private static final GeneratedMessageV3.FieldAccessorTable baseHeadTable;
  private static final GeneratedMessageV3.FieldAccessorTable baseBodyTable;
  private static final GeneratedMessageV3.FieldAccessorTable baseMsgTable;

  static {
    String[] descriptorData = {
      "\n\022RaltarelBase.proto\022\007jcproto\032\023RaltarelM" +
      "sgID.proto\"*\n\tErrorInfo\022\014\n\004code\030\001 \001(\003\022\017\n" +
      "\007message\030\002 \001(\t\"o\n\010BaseHead\022\r\n\005reqID\030\001 \001(" +
      "\003\022!\n\005msgID\030\002 \001(\0162\022.jcproto.EnumMsgID\022\016\n\006" +
      "sender\030\003 \001(\t\022!\n\005error\030\004 \001(\0132\022.jcproto.Er" +
      "rorInfo\"\033\n\010BaseBody\022\017\n\007msgData\030\001 \001(\014\"K\n\007" +
      "BaseMsg\022\037\n\004head\030\001 \001(\0132\021.jcproto.BaseHead" +
      "\022\037\n\004body\030\002 \001(\0132\021.jcproto.BaseBody*\036\n\rEnu" +
      "mReplyType\022\r\n\tReplyNone\020\000B0\n\033com.raltare" +
      "l.quote.protobufB\021RaltarelBaseProto"
    };
    Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {RaltarelMsgIDProto.getDescriptor()},
        new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          @Override
          public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
            descriptor = root;
            return null;
          }
        });
    errorInfoTable = new GeneratedMessageV3.FieldAccessorTable(
        descriptor.getMessageTypes().get(0), new String[] {"Code", "Message"});
    baseHeadTable = new GeneratedMessageV3.FieldAccessorTable(
        descriptor.getMessageTypes().get(1), new String[] {"ReqID", "MsgID", "Sender", "Error"});
    baseBodyTable = new GeneratedMessageV3.FieldAccessorTable(
        descriptor.getMessageTypes().get(2), new String[] {"MsgData"});
    baseMsgTable = new GeneratedMessageV3.FieldAccessorTable(
        descriptor.getMessageTypes().get(3), new String[] {"Head", "Body"});
  }
}
