/*
 * Holds the envelope messages as GeneratedMessageV3 subclasses: BaseMsg wraps a BaseHead and a
 * BaseBody, the head carries request id, message id, sender, token, an optional ExtensionsData
 * list of KeyValue pairs and an optional ErrorInfo, and the body carries raw bytes. Each message
 * keeps its field values and an int bitmask recording which fields were set, and each Builder
 * mirrors them and copies them into a new immutable message in buildPartial. The static block
 * builds the file descriptor and one accessor table per message type, which the runtime uses to
 * read, write, copy and parse them. Parsing goes through MsgParser, which fills a fresh builder of
 * the wanted type.
 */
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Envelope of the first-generation quote and trade sockets (RaltarelBase.proto, package jcproto,
 * same field numbers as the tradecommon base.proto). Written by hand because BaseHead.msgID uses
 * the committed RaltarelMsgIDProto.EnumMsgID; the protobuf runtime reads and writes the fields
 * through the descriptor's field accessor table.
 */
public final class RaltarelBaseProto {
  /**
   * Only a holder of nested types and static data; it is never instantiated.
   */
  private RaltarelBaseProto() {}

  /**
   * The only constant carries number 0.
   */
  public enum EnumReplyType implements ProtocolMessageEnum {
    ReplyNone(0);

    /**
     * The runtime looks constants up by wire number through this map, which defers to
     * valueOf(int).
     */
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
      // Any number other than 0 gives null, so a caller converting an unknown number has to check
      // for null.
      return value == 0 ? ReplyNone : null;
    }

    public static EnumReplyType valueOf(Descriptors.EnumValueDescriptor desc) {
      // values() is indexed by the descriptor's value index, so the Java constants must keep the
      // same order as the values in the descriptor.
      return values()[desc.getIndex()];
    }

    public static Internal.EnumLiteMap<EnumReplyType> internalGetValueMap() {
      return internalValueMap;
    }

    @Override
    public final Descriptors.EnumValueDescriptor getValueDescriptor() {
      // Relies on the same order in reverse: ordinal 0 maps to descriptor value 0.
      return getDescriptor().getValues().get(ordinal());
    }

    @Override
    public final Descriptors.EnumDescriptor getDescriptorForType() {
      return getDescriptor();
    }

    public static Descriptors.EnumDescriptor getDescriptor() {
      // Index 0 of the file's enum types must be this enum for getValueDescriptor and valueOf to
      // agree.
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
      // A new builder per call keeps concurrent or repeated parses from sharing state.
      Message.Builder builder = prototype.newBuilderForType();
      try {
        builder.mergeFrom(input, registry);
      } catch (InvalidProtocolBufferException e) {
        // The part read before the error is attached to the exception, so a caller can still look
        // at the fields decoded so far.
        throw e.setUnfinishedMessage(builder.buildPartial());
      } catch (IOException e) {
        // Any other IOException is wrapped, so callers only ever see
        // InvalidProtocolBufferException, also carrying the partial message.
        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(builder.buildPartial());
      }
      // The unchecked cast holds because the builder came from prototype.newBuilderForType and
      // builds the prototype's type.
      return (M) builder.buildPartial();
    }
  }

  public static final class KeyValue extends GeneratedMessageV3 {
    /**
     * Every field at its default and the presence bits at 0; used by getDefaultInstance and as the
     * parser's prototype.
     */
    private static final KeyValue DEFAULT_INSTANCE = new KeyValue();
    /**
     * Static fields start in textual order, so DEFAULT_INSTANCE already exists when it is handed
     * to the parser here.
     */
    public static final Parser<KeyValue> PARSER = new MsgParser<>(DEFAULT_INSTANCE);
    /**
     * Presence bits: 1 for key, 2 for value, so a pair with only the key set has bits equal to 1.
     */
    private int bits;
    private String key = "";
    private String value = "";

    private KeyValue() {}

    /**
     * The strings copied from the builder are immutable, so later edits to the builder do not
     * reach this message.
     */
    private KeyValue(Builder b) {
      super(b);
      bits = b.bits;
      key = b.key;
      value = b.value;
    }

    /**
     * Tells an empty string that was set apart from one never set: after setKey("") getKey is ""
     * and hasKey is true.
     */
    public boolean hasKey() { return (bits & 1) != 0; }
    public String getKey() { return key; }
    /**
     * Encodes the string as UTF-8 anew on each call.
     */
    public ByteString getKeyBytes() { return ByteString.copyFromUtf8(key); }
    public boolean hasValue() { return (bits & 2) != 0; }
    public String getValue() { return value; }
    public ByteString getValueBytes() { return ByteString.copyFromUtf8(value); }

    public static KeyValue getDefaultInstance() { return DEFAULT_INSTANCE; }
    public static Builder newBuilder() { return new Builder(); }
    public static Parser<KeyValue> parser() { return PARSER; }
    @Override public KeyValue getDefaultInstanceForType() { return DEFAULT_INSTANCE; }
    @Override public Parser<KeyValue> getParserForType() { return PARSER; }
    @Override public UnknownFieldSet getUnknownFields() { return unknownFields; }
    @Override public Builder newBuilderForType() { return new Builder(); }
    @Override protected Builder newBuilderForType(BuilderParent parent) { return new Builder(parent); }
    /**
     * mergeFrom copies the set fields through the accessor table, so a new builder starts with
     * this message's values and presence bits.
     */
    @Override public Builder toBuilder() { return new Builder().mergeFrom(this); }
    @Override protected FieldAccessorTable internalGetFieldAccessorTable() {
      // ensureFieldAccessorsInitialized finds the accessor methods by reflection on first use, so
      // the names in the table, such as "Key", must match getKey, setKey, hasKey and clearKey here
      // and in Builder.
      return keyValueTable.ensureFieldAccessorsInitialized(KeyValue.class, Builder.class);
    }

    public static final class Builder extends GeneratedMessageV3.Builder<Builder> {
      /**
       * Same bit layout as the message, copied to it on build.
       */
      private int bits;
      private String key = "";
      private String value = "";

      private Builder() {}
      private Builder(BuilderParent parent) { super(parent); }

      public boolean hasKey() { return (bits & 1) != 0; }
      public String getKey() { return key; }
      /**
       * A null value throws before anything changes; on success the bit is set and onChanged tells
       * any parent builder that holds this one.
       */
      public Builder setKey(String v) { if (v == null) throw new NullPointerException(); key = v; bits |= 1; onChanged(); return this; }
      public ByteString getKeyBytes() { return ByteString.copyFromUtf8(key); }
      /**
       * The bytes are decoded as UTF-8 and stored through setKey, so they mark the field present
       * the same way.
       */
      public Builder setKeyBytes(ByteString v) { return setKey(v.toStringUtf8()); }
      /**
       * Only bit 1 is cleared, so a set value keeps its bit 2; for example, bits 3 become 2.
       */
      public Builder clearKey() { key = ""; bits &= ~1; onChanged(); return this; }
      public boolean hasValue() { return (bits & 2) != 0; }
      public String getValue() { return value; }
      public Builder setValue(String v) { if (v == null) throw new NullPointerException(); value = v; bits |= 2; onChanged(); return this; }
      public ByteString getValueBytes() { return ByteString.copyFromUtf8(value); }
      public Builder setValueBytes(ByteString v) { return setValue(v.toStringUtf8()); }
      public Builder clearValue() { value = ""; bits &= ~2; onChanged(); return this; }

      @Override public KeyValue getDefaultInstanceForType() { return DEFAULT_INSTANCE; }
      @Override public KeyValue build() { return buildPartial(); }
      /**
       * onBuilt lets a parent builder that tracks this builder mark it clean; build and
       * buildPartial give the same result.
       */
      @Override public KeyValue buildPartial() { KeyValue m = new KeyValue(this); onBuilt(); return m; }
      @Override protected FieldAccessorTable internalGetFieldAccessorTable() {
        return keyValueTable.ensureFieldAccessorsInitialized(KeyValue.class, Builder.class);
      }
    }
  }

  public static final class ExtensionsData extends GeneratedMessageV3 {
    private static final ExtensionsData DEFAULT_INSTANCE = new ExtensionsData();
    public static final Parser<ExtensionsData> PARSER = new MsgParser<>(DEFAULT_INSTANCE);
    /**
     * The default holds an empty immutable list, so getElementsCount is 0 when nothing was added.
     */
    private List<KeyValue> elements = Collections.emptyList();

    private ExtensionsData() {}

    private ExtensionsData(Builder b) {
      super(b);
      // The message stores an unmodifiable list of element messages built at this moment from the
      // builder's element builders.
      elements = b.getElementsList();
    }

    /**
     * Lists from built messages cannot be changed; changes go through a builder.
     */
    public List<KeyValue> getElementsList() { return elements; }
    public KeyValue getElements(int i) { return elements.get(i); }
    public int getElementsCount() { return elements.size(); }

    public static ExtensionsData getDefaultInstance() { return DEFAULT_INSTANCE; }
    public static Builder newBuilder() { return new Builder(); }
    public static Parser<ExtensionsData> parser() { return PARSER; }
    @Override public ExtensionsData getDefaultInstanceForType() { return DEFAULT_INSTANCE; }
    @Override public Parser<ExtensionsData> getParserForType() { return PARSER; }
    @Override public UnknownFieldSet getUnknownFields() { return unknownFields; }
    @Override public Builder newBuilderForType() { return new Builder(); }
    @Override protected Builder newBuilderForType(BuilderParent parent) { return new Builder(parent); }
    @Override public Builder toBuilder() { return new Builder().mergeFrom(this); }
    @Override protected FieldAccessorTable internalGetFieldAccessorTable() {
      return extensionsDataTable.ensureFieldAccessorsInitialized(ExtensionsData.class, Builder.class);
    }

    public static final class Builder extends GeneratedMessageV3.Builder<Builder> {
      /**
       * Elements are kept as builders so getElementsBuilder can edit one in place before the next
       * build.
       */
      private final List<KeyValue.Builder> elements = new ArrayList<>();

      private Builder() {}
      private Builder(BuilderParent parent) { super(parent); }

      public List<KeyValue> getElementsList() {
        List<KeyValue> list = new ArrayList<>();
        for (KeyValue.Builder e : elements) list.add(e.buildPartial());
        // Each call builds new element messages, and the returned list throws
        // UnsupportedOperationException on change.
        return Collections.unmodifiableList(list);
      }
      /**
       * An index outside 0 to count minus 1 throws IndexOutOfBoundsException from the list.
       */
      public KeyValue getElements(int i) { return elements.get(i).buildPartial(); }
      public int getElementsCount() { return elements.size(); }
      /**
       * Edits through the returned builder appear in the next build or getElementsList call.
       */
      public KeyValue.Builder getElementsBuilder(int i) { return elements.get(i); }
      /**
       * Replaces an existing index only; the given message is stored as a new builder copy.
       */
      public Builder setElements(int i, KeyValue v) { elements.set(i, v.toBuilder()); onChanged(); return this; }
      /**
       * Appends, so elements keep the order in which they were added.
       */
      public Builder addElements(KeyValue v) { elements.add(v.toBuilder()); onChanged(); return this; }
      public Builder clearElements() { elements.clear(); onChanged(); return this; }

      @Override public ExtensionsData getDefaultInstanceForType() { return DEFAULT_INSTANCE; }
      @Override public ExtensionsData build() { return buildPartial(); }
      @Override public ExtensionsData buildPartial() { ExtensionsData m = new ExtensionsData(this); onBuilt(); return m; }
      @Override protected FieldAccessorTable internalGetFieldAccessorTable() {
        return extensionsDataTable.ensureFieldAccessorsInitialized(ExtensionsData.class, Builder.class);
      }
    }
  }

  public static final class ErrorInfo extends GeneratedMessageV3 {
    private static final ErrorInfo DEFAULT_INSTANCE = new ErrorInfo();
    public static final Parser<ErrorInfo> PARSER = new MsgParser<>(DEFAULT_INSTANCE);
    /**
     * Presence bits: 1 for code, 2 for message.
     */
    private int bits;
    /**
     * A 64-bit code; 0 when unset.
     */
    private long code = 0L;
    private String message = "";

    private ErrorInfo() {}

    private ErrorInfo(Builder b) {
      super(b);
      bits = b.bits;
      code = b.code;
      message = b.message;
    }

    /**
     * setCode(0) still sets the bit, so hasCode tells an explicit 0 apart from no code.
     */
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
      private long code = 0L;
      private String message = "";

      private Builder() {}
      private Builder(BuilderParent parent) { super(parent); }

      public boolean hasCode() { return (bits & 1) != 0; }
      public long getCode() { return code; }
      /**
       * Any long value, 0 included, marks the code as present.
       */
      public Builder setCode(long v) { code = v; bits |= 1; onChanged(); return this; }
      public Builder clearCode() { code = 0L; bits &= ~1; onChanged(); return this; }
      public boolean hasMessage() { return (bits & 2) != 0; }
      public String getMessage() { return message; }
      public Builder setMessage(String v) { if (v == null) throw new NullPointerException(); message = v; bits |= 2; onChanged(); return this; }
      public ByteString getMessageBytes() { return ByteString.copyFromUtf8(message); }
      public Builder setMessageBytes(ByteString v) { return setMessage(v.toStringUtf8()); }
      /**
       * Clearing resets to "" and clears bit 2 only, leaving a set code in place.
       */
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
    /**
     * Presence bits: 1 reqID, 2 msgID, 4 sender, 8 token, 16 extensions, 32 error; for example,
     * setting reqID and token gives 1 plus 8, which is 9, and hasSender stays false.
     */
    private int bits;
    private long reqID = 0L;
    /**
     * Msg_Request is what getMsgID returns while the field is unset.
     */
    private RaltarelMsgIDProto.EnumMsgID msgID = RaltarelMsgIDProto.EnumMsgID.Msg_Request;
    private String sender = "";
    private String token = "";
    /**
     * Null when the builder never held extensions; the getter then returns the default instance.
     */
    private ExtensionsData extensions;
    private ErrorInfo error;

    private BaseHead() {}

    private BaseHead(Builder b) {
      super(b);
      bits = b.bits;
      reqID = b.reqID;
      msgID = b.msgID;
      sender = b.sender;
      token = b.token;
      // Nested builders are built into snapshots here, so changing them afterwards leaves this
      // message unchanged.
      extensions = b.extensions == null ? null : b.extensions.buildPartial();
      error = b.error == null ? null : b.error.buildPartial();
    }

    public boolean hasReqID() { return (bits & 1) != 0; }
    public long getReqID() { return reqID; }
    public boolean hasMsgID() { return (bits & 2) != 0; }
    public RaltarelMsgIDProto.EnumMsgID getMsgID() { return msgID; }
    public boolean hasSender() { return (bits & 4) != 0; }
    public String getSender() { return sender; }
    public ByteString getSenderBytes() { return ByteString.copyFromUtf8(sender); }
    public boolean hasToken() { return (bits & 8) != 0; }
    public String getToken() { return token; }
    public ByteString getTokenBytes() { return ByteString.copyFromUtf8(token); }
    public boolean hasExtensions() { return (bits & 16) != 0; }
    /**
     * Never null: an unset field yields the shared default instance with zero elements.
     */
    public ExtensionsData getExtensions() { return extensions == null ? ExtensionsData.getDefaultInstance() : extensions; }
    public boolean hasError() { return (bits & 32) != 0; }
    /**
     * Also never null; an unset error reads as code 0 and an empty message.
     */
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
      private long reqID = 0L;
      /**
       * Starts at the same default as the message so an untouched builder and the default message
       * agree.
       */
      private RaltarelMsgIDProto.EnumMsgID msgID = RaltarelMsgIDProto.EnumMsgID.Msg_Request;
      private String sender = "";
      private String token = "";
      /**
       * Held as builders so getExtensionsBuilder and getErrorBuilder can be edited in place until
       * the head is built.
       */
      private ExtensionsData.Builder extensions;
      private ErrorInfo.Builder error;

      private Builder() {}
      private Builder(BuilderParent parent) { super(parent); }

      public boolean hasReqID() { return (bits & 1) != 0; }
      public long getReqID() { return reqID; }
      /**
       * Any request id, 0 included, marks the field as present.
       */
      public Builder setReqID(long v) { reqID = v; bits |= 1; onChanged(); return this; }
      public Builder clearReqID() { reqID = 0L; bits &= ~1; onChanged(); return this; }
      public boolean hasMsgID() { return (bits & 2) != 0; }
      public RaltarelMsgIDProto.EnumMsgID getMsgID() { return msgID; }
      /**
       * A null id throws before any state changes.
       */
      public Builder setMsgID(RaltarelMsgIDProto.EnumMsgID v) { if (v == null) throw new NullPointerException(); msgID = v; bits |= 2; onChanged(); return this; }
      /**
       * Clearing restores Msg_Request and clears bit 2 only.
       */
      public Builder clearMsgID() { msgID = RaltarelMsgIDProto.EnumMsgID.Msg_Request; bits &= ~2; onChanged(); return this; }
      public boolean hasSender() { return (bits & 4) != 0; }
      public String getSender() { return sender; }
      public Builder setSender(String v) { if (v == null) throw new NullPointerException(); sender = v; bits |= 4; onChanged(); return this; }
      public ByteString getSenderBytes() { return ByteString.copyFromUtf8(sender); }
      public Builder setSenderBytes(ByteString v) { return setSender(v.toStringUtf8()); }
      public Builder clearSender() { sender = ""; bits &= ~4; onChanged(); return this; }
      public boolean hasToken() { return (bits & 8) != 0; }
      public String getToken() { return token; }
      public Builder setToken(String v) { if (v == null) throw new NullPointerException(); token = v; bits |= 8; onChanged(); return this; }
      public ByteString getTokenBytes() { return ByteString.copyFromUtf8(token); }
      public Builder setTokenBytes(ByteString v) { return setToken(v.toStringUtf8()); }
      public Builder clearToken() { token = ""; bits &= ~8; onChanged(); return this; }
      public boolean hasExtensions() { return (bits & 16) != 0; }
      /**
       * Builds a new snapshot on each call; changing the returned message cannot reach this
       * builder.
       */
      public ExtensionsData getExtensions() { return extensions == null ? ExtensionsData.getDefaultInstance() : extensions.buildPartial(); }
      /**
       * The given message is stored as a builder copy and sets bit 16.
       */
      public Builder setExtensions(ExtensionsData v) { extensions = v.toBuilder(); bits |= 16; onChanged(); return this; }
      /**
       * The builder is made on first use and bit 16 is set even if nothing is added, so
       * hasExtensions becomes true and the built head carries an empty ExtensionsData.
       */
      public ExtensionsData.Builder getExtensionsBuilder() {
        if (extensions == null) extensions = ExtensionsData.newBuilder();
        bits |= 16;
        onChanged();
        return extensions;
      }
      /**
       * After clearing, getExtensions returns the default instance again.
       */
      public Builder clearExtensions() { extensions = null; bits &= ~16; onChanged(); return this; }
      public boolean hasError() { return (bits & 32) != 0; }
      public ErrorInfo getError() { return error == null ? ErrorInfo.getDefaultInstance() : error.buildPartial(); }
      public Builder setError(ErrorInfo v) { error = v.toBuilder(); bits |= 32; onChanged(); return this; }
      /**
       * Works like getExtensionsBuilder: calling it alone makes hasError true with code 0 and an
       * empty message.
       */
      public ErrorInfo.Builder getErrorBuilder() {
        if (error == null) error = ErrorInfo.newBuilder();
        bits |= 32;
        onChanged();
        return error;
      }
      /**
       * After clearing, getError returns the default instance again.
       */
      public Builder clearError() { error = null; bits &= ~32; onChanged(); return this; }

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
    /**
     * Raw payload bytes, ByteString.EMPTY until set.
     */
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
      /**
       * A null value throws; ByteString is immutable, so the builder and the built message can
       * share it.
       */
      public Builder setMsgData(ByteString v) { if (v == null) throw new NullPointerException(); msgData = v; bits |= 1; onChanged(); return this; }
      /**
       * Clearing restores the empty payload and clears the presence bit.
       */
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
    /**
     * Presence bits: 1 for head, 2 for body.
     */
    private int bits;
    private BaseHead head;
    private BaseBody body;

    private BaseMsg() {}

    private BaseMsg(Builder b) {
      super(b);
      bits = b.bits;
      // Head and body are built from their builders at this moment; null builders leave the fields
      // null.
      head = b.head == null ? null : b.head.buildPartial();
      body = b.body == null ? null : b.body.buildPartial();
    }

    public boolean hasHead() { return (bits & 1) != 0; }
    /**
     * Never null: a missing head reads as the default head with Msg_Request and request id 0.
     */
    public BaseHead getHead() { return head == null ? BaseHead.getDefaultInstance() : head; }
    public boolean hasBody() { return (bits & 2) != 0; }
    /**
     * A missing body reads as one with empty payload bytes.
     */
    public BaseBody getBody() { return body == null ? BaseBody.getDefaultInstance() : body; }

    public static BaseMsg getDefaultInstance() { return DEFAULT_INSTANCE; }
    public static Builder newBuilder() { return new Builder(); }
    public static Parser<BaseMsg> parser() { return PARSER; }
    /**
     * Decodes the whole array in one step; bytes that are not a valid encoding throw
     * InvalidProtocolBufferException, and a message without a head or body reads back with hasHead
     * or hasBody false.
     */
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
      private BaseHead.Builder head;
      private BaseBody.Builder body;

      private Builder() {}
      private Builder(BuilderParent parent) { super(parent); }

      public boolean hasHead() { return (bits & 1) != 0; }
      public BaseHead getHead() { return head == null ? BaseHead.getDefaultInstance() : head.buildPartial(); }
      /**
       * The given head is stored as a builder copy, so later edits go through getHeadBuilder.
       */
      public Builder setHead(BaseHead v) { head = v.toBuilder(); bits |= 1; onChanged(); return this; }
      /**
       * Creates the head builder on first use and marks it present;
       * newBuilder().getHeadBuilder().setReqID(5) then build gives a message whose head has
       * request id 5 and presence bits 1.
       */
      public BaseHead.Builder getHeadBuilder() {
        if (head == null) head = BaseHead.newBuilder();
        bits |= 1;
        onChanged();
        return head;
      }
      /**
       * Dropping the head builder also drops any edits made through it.
       */
      public Builder clearHead() { head = null; bits &= ~1; onChanged(); return this; }
      public boolean hasBody() { return (bits & 2) != 0; }
      public BaseBody getBody() { return body == null ? BaseBody.getDefaultInstance() : body.buildPartial(); }
      public Builder setBody(BaseBody v) { body = v.toBuilder(); bits |= 2; onChanged(); return this; }
      /**
       * Same lazy creation for the body, setting bit 2 even when no bytes are set.
       */
      public BaseBody.Builder getBodyBuilder() {
        if (body == null) body = BaseBody.newBuilder();
        bits |= 2;
        onChanged();
        return body;
      }
      public Builder clearBody() { body = null; bits &= ~2; onChanged(); return this; }

      @Override public BaseMsg getDefaultInstanceForType() { return DEFAULT_INSTANCE; }
      @Override public BaseMsg build() { return buildPartial(); }
      @Override public BaseMsg buildPartial() { BaseMsg m = new BaseMsg(this); onBuilt(); return m; }
      @Override protected FieldAccessorTable internalGetFieldAccessorTable() {
        return baseMsgTable.ensureFieldAccessorsInitialized(BaseMsg.class, Builder.class);
      }
    }
  }

  /**
   * Nothing is registered here.
   */
  public static void registerAllExtensions(ExtensionRegistry registry) {
  }

  /**
   * Set by the static block before any message type is used.
   */
  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }

  /**
   * Not final because it is assigned inside the assigner callback below rather than directly in
   * the static block.
   */
  private static Descriptors.FileDescriptor descriptor;
  /**
   * Built in the static block below; each finds its methods by reflection the first time a message
   * or builder calls ensureFieldAccessorsInitialized.
   */
  private static final GeneratedMessageV3.FieldAccessorTable keyValueTable;
  private static final GeneratedMessageV3.FieldAccessorTable extensionsDataTable;
  private static final GeneratedMessageV3.FieldAccessorTable errorInfoTable;
  private static final GeneratedMessageV3.FieldAccessorTable baseHeadTable;
  private static final GeneratedMessageV3.FieldAccessorTable baseBodyTable;
  private static final GeneratedMessageV3.FieldAccessorTable baseMsgTable;

  static {
    // Serialized descriptor data passed unchanged to the runtime; the message types, field names
    // and numbers it describes have to stay in line with the classes and accessor names in this
    // file.
    String[] descriptorData = {
      "\n\022RaltarelBase.proto\022\007jcproto\032\023RaltarelM" +
      "sgID.proto\"&\n\010KeyValue\022\013\n\003key\030\001 \001(\t\022\r\n\005v" +
      "alue\030\002 \001(\t\"5\n\016ExtensionsData\022#\n\010elements" +
      "\030\001 \003(\0132\021.jcproto.KeyValue\"*\n\tErrorInfo\022\014" +
      "\n\004code\030\001 \001(\003\022\017\n\007message\030\002 \001(\t\"\253\001\n\010BaseHe" +
      "ad\022\r\n\005reqID\030\001 \001(\003\022!\n\005msgID\030\002 \001(\0162\022.jcpro" +
      "to.EnumMsgID\022\016\n\006sender\030\003 \001(\t\022\r\n\005token\030\004 " +
      "\001(\t\022+\n\nextensions\030\005 \001(\0132\027.jcproto.Extens" +
      "ionsData\022!\n\005error\030\006 \001(\0132\022.jcproto.ErrorI" +
      "nfo\"\033\n\010BaseBody\022\017\n\007msgData\030\001 \001(\014\"K\n\007Base" +
      "Msg\022\037\n\004head\030\001 \001(\0132\021.jcproto.BaseHead\022\037\n\004" +
      "body\030\002 \001(\0132\021.jcproto.BaseBody*\036\n\rEnumRep" +
      "lyType\022\r\n\tReplyNone\020\000B0\n\033com.raltarel.qu" +
      "ote.protobufB\021RaltarelBaseProto"
    };
    // The RaltarelMsgIDProto descriptor is given as the dependency that supplies the msgID enum
    // type, and the runtime calls the assigner during this call, so descriptor is set before the
    // tables below use it.
    Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {RaltarelMsgIDProto.getDescriptor()},
        new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          @Override
          public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
            descriptor = root;
            // Returning null means no extension registry is built for this file.
            return null;
          }
        });
    // Message type indexes 0 to 5 must follow the order of the message types in the descriptor
    // data, each paired with the class whose table it fills.
    keyValueTable = new GeneratedMessageV3.FieldAccessorTable(
        descriptor.getMessageTypes().get(0), new String[] {"Key", "Value"});
    extensionsDataTable = new GeneratedMessageV3.FieldAccessorTable(
        descriptor.getMessageTypes().get(1), new String[] {"Elements"});
    errorInfoTable = new GeneratedMessageV3.FieldAccessorTable(
        descriptor.getMessageTypes().get(2), new String[] {"Code", "Message"});
    // Six names in field order, each the stem of the accessor methods, so "ReqID" resolves to
    // getReqID, setReqID, hasReqID and clearReqID.
    baseHeadTable = new GeneratedMessageV3.FieldAccessorTable(
        descriptor.getMessageTypes().get(3), new String[] {"ReqID", "MsgID", "Sender", "Token", "Extensions", "Error"});
    baseBodyTable = new GeneratedMessageV3.FieldAccessorTable(
        descriptor.getMessageTypes().get(4), new String[] {"MsgData"});
    // Head and Body resolve to the message-typed accessors of BaseMsg, including getHeadBuilder
    // and getBodyBuilder.
    baseMsgTable = new GeneratedMessageV3.FieldAccessorTable(
        descriptor.getMessageTypes().get(5), new String[] {"Head", "Body"});
  }
}
