/*
 * Defines the protocol buffer message classes for push traffic. PushData and PushDataRsp carry a
 * PushDataType, a 64-bit time, a message string and lists of UID strings, while PushSubReq and
 * PushSubRsp carry a PushSubReqType and one UID string. Callers either assemble a message through
 * its nested Builder (newBuilder, setters, build) or decode bytes through the static PARSER and
 * parseFrom overloads, which run a private constructor that reads tags until the input ends. Every
 * enum and message resolves its descriptor and field accessor table from this class's static
 * initializer, which builds the file descriptor first. Each message tracks which singular fields
 * are present in a bit mask, bitField0_, and that mask decides what writeTo, getSerializedSize,
 * equals and hashCode include.
 */
package com.raltarel.push.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

// Source: push.proto
// Package: com.raltarel.push.protobuf

final public class RaltarelPushProto {
  /**
   * Only static members are used, so the private constructor keeps this holder class from being
   * instantiated.
   */
  private RaltarelPushProto() {
  }

  /**
   * No extensions are declared for this file, so registering leaves the registry unchanged.
   */
  static public void registerAllExtensions(final ExtensionRegistryLite registry) {
  }

  /**
   * Register all extensions.
   */
  static public void registerAllExtensions(final ExtensionRegistry registry) {
    // The cast selects the ExtensionRegistryLite overload; without it the call would resolve to
    // this same method and recurse until the stack overflows.
    registerAllExtensions((ExtensionRegistryLite) registry);
  }

  /**
   * Enum PushDataType
   */
  static public enum PushDataType implements ProtocolMessageEnum {
    /**
     * Each constant stores its wire number, and getNumber returns it. Declaration order must match
     * the order of values in the enum descriptor, because getValueDescriptor and
     * valueOf(EnumValueDescriptor) both index by position.
     */
    PushDataUndefine(0),
    PushDataBroadcast(1),
    PushDataSpecific(2);

    /**
     * Returned unchanged by internalGetValueMap; its class is defined in another package.
     */
    static private final Internal.EnumLiteMap<PushDataType> internalValueMap = new com.raltarel.quote.protobuf.PushDataTypeValueMap();
    /**
     * Cached once because values() allocates a new array on every call, and
     * valueOf(EnumValueDescriptor) indexes into this array on each lookup.
     */
    static private final PushDataType[] VALUES = values();
    /**
     * Plain int constants equal to the wire numbers, for code that switches on a raw number such
     * as the stored type_ rather than on the enum.
     */
    static public final int PushDataUndefine_VALUE = 0;
    static public final int PushDataBroadcast_VALUE = 1;
    static public final int PushDataSpecific_VALUE = 2;
    /**
     * Wire number fixed at construction. Here it happens to equal ordinal(), running 0, 1, 2, but
     * the two play different roles: the number goes on the wire and the ordinal indexes the
     * descriptor.
     */
    private final int value;

    static public PushDataType valueOf(final Descriptors.EnumValueDescriptor desc) {
      // Rejects a value descriptor from any other enum type, since its index would otherwise
      // select an unrelated constant from VALUES.
      if (desc.getType() != getDescriptor()) {
        throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
      }
      // The descriptor index and the position in VALUES coincide; for example, the value
      // descriptor at index 2 yields PushDataSpecific.
      return VALUES[desc.getIndex()];
    }

    /**
     * Maps a wire number to its constant. Any number outside 0..2, such as 7, returns null instead
     * of throwing, and the parsing constructors rely on that null to move such values into the
     * unknown fields.
     */
    static public PushDataType forNumber(final int value) {
      switch (value) {
        case 0:
          return PushDataUndefine;
        case 1:
          return PushDataBroadcast;
        case 2:
          return PushDataSpecific;
      }
      return null;
    }

    @Deprecated
    static public PushDataType valueOf(final int value) {
      // Behaves exactly like forNumber, including returning null for unrecognized numbers; it is
      // kept only under the deprecated name.
      return forNumber(value);
    }

    static public Internal.EnumLiteMap<PushDataType> internalGetValueMap() {
      return internalValueMap;
    }

    static public Descriptors.EnumDescriptor getDescriptor() {
      // This enum is the first enum type in the file descriptor, so the lookup needs the outer
      // static initializer to have built that descriptor.
      return RaltarelPushProto.getDescriptor().getEnumTypes().get(0);
    }

    @Override
    public final int getNumber() {
      return value;
    }

    @Override
    public final Descriptors.EnumDescriptor getDescriptorForType() {
      return getDescriptor();
    }

    @Override
    public final Descriptors.EnumValueDescriptor getValueDescriptor() {
      // Indexes the descriptor's values by ordinal(), so reordering the constants without also
      // reordering the descriptor would return the wrong entry.
      return getDescriptor().getValues().get(ordinal());
    }

    private PushDataType(final int value) {
      this.value = value;
    }
  }

  /**
   * Protobuf type {@code calsator.PushData}
   */
  static final public class PushData extends GeneratedMessageV3 implements PushDataOrBuilder {
    /**
     * <code>optional .calsator.PushDataType Type = 1;</code>
     */
    public static final int TYPE_FIELD_NUMBER = 1;
    /**
     * <code>optional int64 Time = 2;</code>
     */
    public static final int TIME_FIELD_NUMBER = 2;
    /**
     * <code>repeated string UID = 3;</code>
     */
    public static final int UID_FIELD_NUMBER = 3;
    /**
     * <code>optional string Msg = 4;</code>
     */
    public static final int MSG_FIELD_NUMBER = 4;

    /**
     * Returns the fields the parsing constructor could not match, including Type numbers it did
     * not recognize; writeTo appends them, so they survive a decode and re-encode.
     */
    @Override
    public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }

    static private final long serialVersionUID = 0;
    /**
     * Shared empty message created in the static block below. newBuilder, toBuilder and
     * Builder.mergeFrom compare against it by identity to skip needless copying.
     */
    static private final PushData DEFAULT_INSTANCE;
    static public PushData getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Access to this field is marked deprecated; parser() returns the same instance.
     * parsePartialFrom builds the message straight from the stream through the private parsing
     * constructor.
     */
    @Deprecated
    static public final Parser<PushData> PARSER = new com.google.protobuf.AbstractParser<PushData>() {
      @Override
      public PushData parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return new PushData(input, extensionRegistry);
      }
    };
    static public Parser<PushData> parser() {
      return PARSER;
    }

    @Override
    public PushData getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<PushData> getParserForType() {
      return PARSER;
    }

    static {
      // Built with the no-argument constructor, so every field holds its default and no presence
      // bit is set.
      DEFAULT_INSTANCE = new com.raltarel.push.protobuf.RaltarelPushProto.PushData();
    }
    /**
     * Presence bits of the built message: 1 is Type, 2 is Time and 4 is Msg. UID has no bit
     * because an empty list already means the field is absent.
     */
    private int bitField0_;
    /**
     * Cache for isInitialized, where -1 means not yet checked and 1 means initialized.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Wire number of Type. Parsing stores it only after forNumber recognized the number, and a
     * builder stores only numbers taken from enum constants.
     */
    private int type_;
    private long time_;
    /**
     * The elements may be held as raw ByteString or as String; get(index) decodes an element to
     * text when it is asked for.
     */
    private com.google.protobuf.LazyStringList uID_;
    /**
     * Holds either a String or the raw ByteString read from the wire. getMsg and getMsgBytes swap
     * it to the form last requested, and volatile publishes that swap to other threads reading the
     * same message.
     */
    private volatile java.lang.Object msg_;

    // Use PushData.newBuilder() to construct.
    private PushData(final com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
      // Used by Builder.buildPartial, which then assigns every field and the translated presence
      // bits; the superclass constructor takes over the builder's unknown fields.
      super(builder);
    }

    private PushData() {
      type_ = 0;
      time_ = 0L;
      // Starts from the shared immutable empty list; parsing replaces it with a fresh list only
      // when a UID tag actually appears.
      uID_ = com.google.protobuf.LazyStringArrayList.EMPTY;
      msg_ = "";
    }

    private PushData(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      this();
      // Local bit 4 records that uID_ was swapped for a fresh mutable list during this parse, so
      // the first UID allocates the list and later ones only append.
      int mutable_bitField0_ = 0;
      final com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        // Reads one tag per pass until readTag returns 0 at the end of input, or until
        // parseUnknownField reports an end-group tag.
        while (!done) {
          final int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default:
              // Any tag not matched by a case, including a known field number sent with an
              // unexpected wire type, is kept in unknownFields; a false result marks an end-group
              // tag and stops the loop.
              if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            // Tag 8 is field 1 with varint wire type, (1 << 3) | 0.
            case 8:
              final int rawValue = input.readEnum();
              final PushDataType value = PushDataType.valueOf(rawValue);
              // An unrecognized number, say 5, is kept as unknown varint field 1 so re-encoding
              // preserves it, while Type stays absent and getType reports PushDataUndefine.
              if (value == null) {
                unknownFields.mergeVarintField(1, rawValue);
              } else {
                bitField0_ |= 1;
                type_ = rawValue;
              }
              break;
            // Tag 16 is field 2 as a varint; if it occurs twice, the later value overwrites the
            // earlier Time.
            case 16:
              bitField0_ |= 2;
              time_ = input.readInt64();
              break;
            // Tag 26 is field 3, length-delimited, (3 << 3) | 2. Each occurrence appends one UID
            // in wire order as raw bytes, with no UTF-8 check at this point.
            case 26:
              final com.google.protobuf.ByteString bs = input.readBytes();
              if ((mutable_bitField0_ & 4) != 4) {
                uID_ = new com.google.protobuf.LazyStringArrayList();
                mutable_bitField0_ |= 4;
              }
              uID_.add(bs);
              break;
            // Tag 34 is field 4, length-delimited; the bytes are stored undecoded, so invalid
            // UTF-8 is accepted here and is only replaced with substitute characters when getMsg
            // decodes it.
            case 34:
              final com.google.protobuf.ByteString bs1 = input.readBytes();
              bitField0_ |= 4;
              msg_ = bs1;
              break;
          }
        }
      } catch (final InvalidProtocolBufferException e) {
        // Attaches this partly filled message to the exception so Builder.mergeFrom can keep the
        // fields read before the error.
        throw e.setUnfinishedMessage(this);
      } catch (final java.io.IOException e) {
        // Other I/O failures are wrapped so the constructor only ever throws
        // InvalidProtocolBufferException, still carrying the partial message.
        throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
      } finally {
        // Runs on success and failure alike, so even an unfinished message exposes a read-only UID
        // list together with the unknown fields collected so far.
        if ((mutable_bitField0_ & 4) == 4) {
          uID_ = uID_.getUnmodifiableView();
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }

    static public final Descriptors.Descriptor getDescriptor() {
      // Set by the outer static initializer; reading it before that initializer has run would give
      // null.
      return internal_static_calsator_PushData_descriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      // Binds the accessor table to this class and its Builder on first use; reflective access
      // through Message methods such as getField and hasField relies on it.
      return internal_static_calsator_PushData_fieldAccessorTable.ensureFieldAccessorsInitialized(PushData.class, PushData.Builder.class);
    }

    /**
     * <code>optional .calsator.PushDataType Type = 1;</code>
     */
    @Override
    public boolean hasType() {
      // True only when parsing read a recognized Type, or the builder had Type set when it built
      // this message.
      return ((bitField0_ & 1) == 1);
    }

    /**
     * <code>optional .calsator.PushDataType Type = 1;</code>
     */
    @Override
    public PushDataType getType() {
      // valueOf(int) returns null only for numbers outside 0..2, which cannot reach type_ through
      // parsing. When Type was never set, type_ is 0, so the result is also PushDataUndefine, and
      // hasType is the only way to tell that case from an explicit value.
      final PushDataType result = PushDataType.valueOf(type_);
      return result == null ? PushDataType.PushDataUndefine : result;
    }

    /**
     * <code>optional int64 Time = 2;</code>
     */
    @Override
    public boolean hasTime() {
      return ((bitField0_ & 2) == 2);
    }

    /**
     * <code>optional int64 Time = 2;</code>
     */
    @Override
    public long getTime() {
      return time_;
    }

    /**
     * <code>repeated string UID = 3;</code>
     */
    @Override
    public com.google.protobuf.ProtocolStringList getUIDList() {
      // Returns the stored list itself. After parsing or buildPartial it is an unmodifiable view
      // or the shared empty list, so callers cannot change the message through it.
      return uID_;
    }

    /**
     * <code>repeated string UID = 3;</code>
     */
    @Override
    public int getUIDCount() {
      return uID_.size();
    }

    /**
     * <code>repeated string UID = 3;</code>
     */
    @Override
    public java.lang.String getUID(final int index) {
      // Decodes the element to a String; an index outside 0..getUIDCount()-1 makes the list throw
      // IndexOutOfBoundsException.
      return uID_.get(index);
    }

    /**
     * <code>repeated string UID = 3;</code>
     */
    @Override
    public com.google.protobuf.ByteString getUIDBytes(final int index) {
      // Returns the element as bytes, encoding a stored String as UTF-8 if needed.
      return uID_.getByteString(index);
    }

    /**
     * <code>optional string Msg = 4;</code>
     */
    @Override
    public boolean hasMsg() {
      return ((bitField0_ & 4) == 4);
    }

    /**
     * <code>optional string Msg = 4;</code>
     */
    @Override
    public java.lang.String getMsg() {
      // Decodes lazily. A cached String is returned directly; raw bytes are decoded as UTF-8, and
      // the String is cached only when the bytes are valid, so invalid input keeps its exact bytes
      // for writeTo while each call returns text with replacement characters.
      final java.lang.Object ref = msg_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        final com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;

        final java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          msg_ = s;
        }
        return s;
      }
    }

    /**
     * <code>optional string Msg = 4;</code>
     */
    @Override
    public com.google.protobuf.ByteString getMsgBytes() {
      final java.lang.Object ref = msg_;
      if (ref instanceof String) {
        // Encodes the String to UTF-8 and caches the bytes in its place; a later getMsg then
        // decodes again, so calls that alternate between the two getters convert back and forth
        // each time.
        final com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((java.lang.String) ref);
        msg_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    @Override
    final public boolean isInitialized() {
      // No field is required, so the first call records 1 in the cache and every call returns
      // true.
      final byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) {
        return true;
      }
      if (isInitialized == 0) {
        return false;
      }

      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(final CodedOutputStream output) throws IOException {
      // Writes fields in field-number order (Type, Time, each UID, then Msg), each singular field
      // only when its presence bit is set, and an empty UID list writes nothing.
      if (((bitField0_ & 1) == 1)) {
        output.writeEnum(1, type_);
      }
      if (((bitField0_ & 2) == 2)) {
        output.writeInt64(2, time_);
      }
      for (int i = 0; i < uID_.size(); i++) {
        // getRaw returns the element as a String or a ByteString without decoding it, and
        // writeString accepts either form, so bytes that are not valid UTF-8 go out unchanged.
        com.google.protobuf.GeneratedMessageV3.writeString(output, 3, uID_.getRaw(i));
      }
      if (((bitField0_ & 4) == 4)) {
        com.google.protobuf.GeneratedMessageV3.writeString(output, 4, msg_);
      }
      // Unknown fields, including unrecognized Type numbers, are written after all known fields.
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // memoizedSize starts at -1. Once the size is computed it is reused, which holds because a
      // built message's field values are never reassigned.
      int size = memoizedSize;
      if (size != -1) {
        return size;
      }

      size = 0;
      if (((bitField0_ & 1) == 1)) {
        // An enum costs its one-byte tag plus the varint of its number, so Type PushDataSpecific
        // (2) adds 2 bytes.
        size += CodedOutputStream.computeEnumSize(1, type_);
      }
      if (((bitField0_ & 2) == 2)) {
        // Time costs one tag byte plus its varint; any negative int64 takes 10 varint bytes, so
        // Time -1 adds 11.
        size += CodedOutputStream.computeInt64Size(2, time_);
      }
      {
        // Each UID costs a length varint plus its UTF-8 bytes, and the tag bytes are added
        // afterwards. For "ab" and "c", dataSize is (1 + 2) + (1 + 1) = 5 and the field adds 5 + 2
        // = 7.
        int dataSize = 0;
        for (int i = 0; i < uID_.size(); i++) {
          dataSize += computeStringSizeNoTag(uID_.getRaw(i));
        }
        size += dataSize;
        // Tag 26 fits in one byte, so each element adds exactly one tag byte.
        size += 1 * getUIDList().size();
      }
      if (((bitField0_ & 4) == 4)) {
        // Msg costs its tag byte, a length varint and its UTF-8 bytes; an empty string that is
        // present still costs 2 bytes.
        size += com.google.protobuf.GeneratedMessageV3.computeStringSize(4, msg_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
        return true;
      }
      if (!(obj instanceof PushData)) {
        return super.equals(obj);
      }
      final PushData other = (PushData)obj;

      boolean result = true;
      // Presence is compared before the value, so a message with Time explicitly set to 0 differs
      // from one where Time is absent.
      result = result && (hasType() == other.hasType());
      if (hasType()) {
        // Compares the raw numbers directly, so no enum lookup is needed.
        result = result && type_ == other.type_;
      }
      result = result && (hasTime() == other.hasTime());
      if (hasTime()) {
        result = result && (getTime() == other.getTime());
      }
      result = result && getUIDList().equals(other.getUIDList());
      result = result && (hasMsg() == other.hasMsg());
      if (hasMsg()) {
        // Compares decoded text, so a message holding a String and one holding the matching UTF-8
        // bytes compare equal.
        result = result && getMsg().equals(other.getMsg());
      }
      result = result && unknownFields.equals(other.unknownFields);
      return result;
    }

    @Override
    public int hashCode() {
      // The hash is cached in memoizedHashCode, where 0 means it has not been computed yet.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // Starts at 779 plus the descriptor's hash h. Each present field first mixes in its field
      // number times 37, then its value times 53. With only Type set to 1, the result is 53 * (37
      // * (779 + h) + 1) + 1 before the unknown fields are added.
      int hash = 779;
      hash = hash + getDescriptorForType().hashCode();
      if (hasType()) {
        hash = (37 * hash) + 1;
        hash = (53 * hash) + type_;
      }
      if (hasTime()) {
        hash = (37 * hash) + 2;
        // Internal.hashLong folds the 64-bit Time into an int.
        hash = (53 * hash) + Internal.hashLong(getTime());
      }
      // An empty UID list adds nothing, which fits equals, where two empty lists compare equal.
      if (getUIDCount() > 0) {
        hash = (37 * hash) + 3;
        hash = (53 * hash) + getUIDList().hashCode();
      }
      if (hasMsg()) {
        hash = (37 * hash) + 4;
        // Hashes the decoded text, the same value equals compares, so equal messages hash alike
        // whichever form msg_ currently holds.
        hash = (53 * hash) + getMsg().hashCode();
      }
      // Unknown fields are mixed in last, using factor 29.
      hash = 29 * hash + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    static public PushData parseFrom(final com.google.protobuf.ByteString data) throws InvalidProtocolBufferException {
      // The ByteString and byte-array overloads all delegate to PARSER and throw
      // InvalidProtocolBufferException when the input is malformed.
      return PARSER.parseFrom(data);
    }

    static public PushData parseFrom(final com.google.protobuf.ByteString data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    static public PushData parseFrom(final byte[] data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    static public PushData parseFrom(final byte[] data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    static public PushData parseFrom(final InputStream input) throws IOException {
      // The InputStream overloads read to the end of the stream and report stream failures as
      // IOException, not only as parse errors.
      return com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    static public PushData parseFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
      return com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    static public PushData parseDelimitedFrom(final InputStream input) throws IOException {
      // The delimited overloads first read a varint length prefix and then that many bytes, so
      // several messages can be read one after another from a single stream.
      return com.google.protobuf.GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    static public PushData parseDelimitedFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
      return com.google.protobuf.GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    static public PushData parseFrom(final CodedInputStream input) throws IOException {
      // The CodedInputStream overloads read from the caller's stream, continuing at its current
      // position.
      return com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    static public PushData parseFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
      return com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
      return newBuilder();
    }

    static public Builder newBuilder() {
      // toBuilder on the default instance skips merging and returns an empty builder.
      return DEFAULT_INSTANCE.toBuilder();
    }

    static public Builder newBuilder(final PushData prototype) {
      // Starts from an empty builder and copies the prototype's present fields and unknown fields
      // into it.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
      // The default instance has nothing to copy, so a fresh builder is returned without the cost
      // of merging.
      return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(final BuilderParent parent) {
      // Creates a builder tied to a parent builder, which the library notifies through onChanged.
      final Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code calsator.PushData}
     */
    static final public class Builder extends GeneratedMessageV3.Builder<Builder> implements PushDataOrBuilder {
      /**
       * Builder presence bits: 1 is Type, 2 is Time and 8 is Msg, while bit 4 marks that uID_ is a
       * private mutable copy. buildPartial renumbers Msg from bit 8 to the message's bit 4.
       */
      private int bitField0_;
      private int type_ = 0;
      private long time_;
      /**
       * Starts as the shared immutable empty list; ensureUIDIsMutable copies it before the first
       * change.
       */
      private LazyStringList uID_ = LazyStringArrayList.EMPTY;
      private java.lang.Object msg_ = "";

      static public final Descriptors.Descriptor getDescriptor() {
        return internal_static_calsator_PushData_descriptor;
      }

      @Override
      protected FieldAccessorTable internalGetFieldAccessorTable() {
        return internal_static_calsator_PushData_fieldAccessorTable.ensureFieldAccessorsInitialized(PushData.class, PushData.Builder.class);
      }

      // Construct using com.raltarel.push.protobuf.RaltarelPushProto.PushData.newBuilder()
      private Builder() {
        // Reached through newBuilder and toBuilder; all fields start from the initializers above.
        maybeForceBuilderInitialization();
      }

      private Builder(final BuilderParent parent) {
        // The superclass keeps the parent so that changes made here reach it through onChanged.
        super(parent);
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
        // The branch body is empty, so the call leaves the builder unchanged.
        if (PushData.alwaysUseFieldBuilders) {
        }
      }

      @Override
      public Builder clear() {
        // Resets every field to its default and clears its bit. The UID list goes back to the
        // shared empty list, so a list already handed to a built message is never modified.
        super.clear();
        type_ = 0;
        bitField0_ = (bitField0_ & ~1);
        time_ = 0L;
        bitField0_ = (bitField0_ & ~2);
        uID_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~4);
        msg_ = "";
        // Msg's presence lives in bit 8 of the builder, not bit 4, which belongs to the UID list's
        // ownership.
        bitField0_ = (bitField0_ & ~8);
        return this;
      }

      @Override
      public Descriptors.Descriptor getDescriptorForType() {
        return internal_static_calsator_PushData_descriptor;
      }

      @Override
      public PushData getDefaultInstanceForType() {
        return PushData.getDefaultInstance();
      }

      @Override
      public PushData build() {
        // isInitialized always returns true, so build returns the same message buildPartial
        // produces and never throws here.
        final PushData result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public PushData buildPartial() {
        final PushData result = new PushData(this);
        int to_bitField0_ = 0;
        int from_bitField0_ = bitField0_;
        // The bits for Type and Time carry over unchanged from builder to message.
        if (((from_bitField0_ & 1) == 1)) {
          to_bitField0_ |= 1;
        }
        // Values are copied even when absent; the result's has-methods read only the bits copied
        // here.
        result.type_ = type_;
        if (((from_bitField0_ & 2) == 2)) {
          to_bitField0_ |= 2;
        }
        result.time_ = time_;
        // If the builder owns a mutable UID list, it is frozen into an unmodifiable view and the
        // ownership bit is cleared. The built message and the builder then share a read-only list,
        // and the next builder change copies it first; without this, a later addUID would change a
        // message already built.
        if (((bitField0_ & 4) == 4)) {
          uID_ = uID_.getUnmodifiableView();
          bitField0_ = (bitField0_ & ~4);
        }
        result.uID_ = uID_;
        // Builder bit 8 (Msg) becomes message bit 4. For example, builder bits 1 | 8 = 9 produce
        // message bits 1 | 4 = 5.
        if (((from_bitField0_ & 8) == 8)) {
          to_bitField0_ |= 4;
        }
        result.msg_ = msg_;
        result.bitField0_ = to_bitField0_;
        // Lets the superclass record that a message was built from this builder.
        onBuilt();
        return result;
      }

      @Override
      public Builder clone() {
        return super.clone();
      }
      /**
       * These overrides, down to addRepeatedField, only narrow the return type to Builder so
       * chained calls keep the concrete type; each one passes straight to the superclass.
       */
      @Override
      public Builder setField(final Descriptors.FieldDescriptor field, final Object value) {
        return super.setField(field, value);
      }
      @Override
      public Builder clearField(final Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      @Override
      public Builder clearOneof(final Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      @Override
      public Builder setRepeatedField(final Descriptors.FieldDescriptor field, final int index, final Object value) {
        return super.setRepeatedField(field, index, value);
      }
      @Override
      public Builder addRepeatedField(final Descriptors.FieldDescriptor field, final Object value) {
        return super.addRepeatedField(field, value);
      }

      @Override
      public Builder mergeFrom(final Message other) {
        if (other instanceof PushData) {
          return mergeFrom((PushData)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(final PushData other) {
        // The identity check returns early for the default instance, which has nothing to merge,
        // so onChanged is not called.
        if (other == PushData.getDefaultInstance()) {
          return this;
        }
        // Singular fields present in other overwrite this builder's values; absent ones leave them
        // untouched. getType is safe to use here because other's stored number is always a known
        // one.
        if (other.hasType()) {
          setType(other.getType());
        }
        if (other.hasTime()) {
          setTime(other.getTime());
        }
        // UIDs from other are appended after the builder's own. If the builder's list is empty, it
        // borrows other's list without copying and clears the ownership bit, so a later add copies
        // it before changing it.
        if (!other.uID_.isEmpty()) {
          if (uID_.isEmpty()) {
            uID_ = other.uID_;
            bitField0_ = (bitField0_ & ~4);
          } else {
            // The copy must come before addAll because the current list may be shared with a built
            // message or be the empty constant.
            ensureUIDIsMutable();
            uID_.addAll(other.uID_);
          }
          onChanged();
        }
        if (other.hasMsg()) {
          bitField0_ |= 8;
          // Takes other's raw msg_ object, String or ByteString, without decoding it.
          msg_ = other.msg_;
          onChanged();
        }
        // Unknown fields are combined with the builder's own rather than replacing them.
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      @Override
      public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
        // Parses into a separate message and then merges it. On a parse error, the partly read
        // message is still merged in the finally block before the exception propagates, so fields
        // read before the failure stay in the builder.
        PushData parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (final InvalidProtocolBufferException e) {
          parsedMessage = (PushData) e.getUnfinishedMessage();
          // unwrapIOException rethrows the underlying IOException when the failure came from the
          // stream rather than from malformed data.
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      @Override
      public final boolean isInitialized() {
        // No field is required, so a builder is complete in any state.
        return true;
      }

      /**
       * <code>optional .calsator.PushDataType Type = 1;</code>
       */
      @Override
      public boolean hasType() {
        return ((bitField0_ & 1) == 1);
      }

      /**
       * <code>optional .calsator.PushDataType Type = 1;</code>
       */
      @Override
      public PushDataType getType() {
        // Same fallback as the message: an unset Type reads as PushDataUndefine because type_ is
        // 0.
        final PushDataType result = PushDataType.valueOf(type_);
        return result == null ? PushDataType.PushDataUndefine : result;
      }

      /**
       * <code>optional .calsator.PushDataType Type = 1;</code>
       */
      public Builder setType(final PushDataType value) {
        // Null is rejected because there is no number to store; clearType is the way to remove the
        // field.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 1;
        // Stores the wire number, so PushDataSpecific stores 2.
        type_ = value.getNumber();
        onChanged();
        return this;
      }

      /**
       * <code>optional .calsator.PushDataType Type = 1;</code>
       */
      public Builder clearType() {
        // Both the bit and the value are reset, so a later buildPartial neither writes Type nor
        // carries a stale number.
        bitField0_ = (bitField0_ & ~1);
        type_ = 0;
        onChanged();
        return this;
      }

      /**
       * <code>optional int64 Time = 2;</code>
       */
      @Override
      public boolean hasTime() {
        return ((bitField0_ & 2) == 2);
      }

      /**
       * <code>optional int64 Time = 2;</code>
       */
      @Override
      public long getTime() {
        return time_;
      }

      /**
       * <code>optional int64 Time = 2;</code>
       */
      public Builder setTime(final long value) {
        // Any long, including 0, marks Time present, so a Time of 0 set here is still written on
        // the wire.
        bitField0_ |= 2;
        time_ = value;
        onChanged();
        return this;
      }

      /**
       * <code>optional int64 Time = 2;</code>
       */
      public Builder clearTime() {
        // Clearing bit 2 is what keeps Time off the wire; zeroing time_ makes getTime match the
        // default.
        bitField0_ = (bitField0_ & ~2);
        time_ = 0L;
        onChanged();
        return this;
      }

      private void ensureUIDIsMutable() {
        // Copy-on-write: while bit 4 is clear, the list may be the shared empty constant or a list
        // also held by a built message or another builder, so it is first copied into a new list
        // that this builder owns.
        if ((bitField0_ & 4) != 4) {
          uID_ = new com.google.protobuf.LazyStringArrayList(uID_);
          bitField0_ |= 4;
        }
      }

      /**
       * <code>repeated string UID = 3;</code>
       */
      public com.google.protobuf.ProtocolStringList getUIDList() {
        // Returns a read-only view so callers cannot change the list without going through the
        // setters and onChanged.
        return uID_.getUnmodifiableView();
      }

      /**
       * <code>repeated string UID = 3;</code>
       */
      @Override
      public int getUIDCount() {
        return uID_.size();
      }

      /**
       * <code>repeated string UID = 3;</code>
       */
      public java.lang.String getUID(final int index) {
        // Decodes the element on demand; an out-of-range index throws IndexOutOfBoundsException.
        return uID_.get(index);
      }

      /**
       * <code>repeated string UID = 3;</code>
       */
      @Override
      public com.google.protobuf.ByteString getUIDBytes(final int index) {
        return uID_.getByteString(index);
      }

      /**
       * <code>repeated string UID = 3;</code>
       */
      public Builder setUID(final int index, final java.lang.String value) {
        // The index must already exist; set on the copied list throws IndexOutOfBoundsException
        // for a position past the end.
        if (value == null) {
          throw new NullPointerException();
        }
        ensureUIDIsMutable();
        uID_.set(index, value);
        onChanged();
        return this;
      }

      /**
       * <code>repeated string UID = 3;</code>
       */
      public Builder addUID(final java.lang.String value) {
        // Null elements are rejected here because writeTo could not encode them.
        if (value == null) {
          throw new NullPointerException();
        }
        ensureUIDIsMutable();
        uID_.add(value);
        onChanged();
        return this;
      }

      /**
       * <code>repeated string UID = 3;</code>
       */
      public Builder addAllUID(final Iterable<String> values) {
        ensureUIDIsMutable();
        // The library helper rejects null elements with NullPointerException; the list was made
        // mutable first because the helper appends to it in place.
        com.google.protobuf.AbstractMessageLite.Builder.addAll(values, uID_);
        onChanged();
        return this;
      }

      /**
       * <code>repeated string UID = 3;</code>
       */
      public Builder clearUID() {
        // Dropping back to the shared empty constant and clearing bit 4 makes sure the next add
        // copies the list instead of changing the constant.
        uID_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~4);
        onChanged();
        return this;
      }

      /**
       * <code>repeated string UID = 3;</code>
       */
      public Builder addUIDBytes(final com.google.protobuf.ByteString value) {
        // Stores the bytes as given, without a UTF-8 check; getUID decodes them later with
        // replacement characters if they are invalid.
        if (value == null) {
          throw new NullPointerException();
        }
        ensureUIDIsMutable();
        uID_.add(value);
        onChanged();
        return this;
      }

      /**
       * <code>optional string Msg = 4;</code>
       */
      @Override
      public boolean hasMsg() {
        // Builder bit 8 tracks Msg; see buildPartial for how it maps to the message's bit 4.
        return ((bitField0_ & 8) == 8);
      }

      /**
       * <code>optional string Msg = 4;</code>
       */
      @Override
      public java.lang.String getMsg() {
        // Same lazy decoding as the message: valid UTF-8 is cached as a String, and invalid bytes
        // are decoded again on every call.
        final java.lang.Object ref = msg_;
        if (!(ref instanceof java.lang.String)) {
          final com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;

          final java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            msg_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }

      /**
       * <code>optional string Msg = 4;</code>
       */
      @Override
      public com.google.protobuf.ByteString getMsgBytes() {
        final java.lang.Object ref = msg_;
        if (ref instanceof String) {
          // Caches the encoded bytes in place of the String until getMsg is called again.
          final com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((java.lang.String) ref);
          msg_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }

      /**
       * <code>optional string Msg = 4;</code>
       */
      public Builder setMsg(final java.lang.String value) {
        // Null is rejected; clearMsg removes the field instead.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 8;
        msg_ = value;
        onChanged();
        return this;
      }

      /**
       * <code>optional string Msg = 4;</code>
       */
      public Builder clearMsg() {
        bitField0_ = (bitField0_ & ~8);
        // The default instance's value is the empty string set by its no-argument constructor, so
        // this restores "".
        msg_ = getDefaultInstance().getMsg();
        onChanged();
        return this;
      }

      /**
       * <code>optional string Msg = 4;</code>
       */
      public Builder setMsgBytes(final com.google.protobuf.ByteString value) {
        // Unlike setMsg, this keeps the bytes exactly as given, and they are later written
        // unchanged even when they are not valid UTF-8.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 8;
        msg_ = value;
        onChanged();
        return this;
      }

      @Override
      public final Builder setUnknownFields(final UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      @Override
      public final Builder mergeUnknownFields(final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }

    }

  }

  /**
   * Read-only accessors shared by PushData and PushData.Builder, so code that only reads fields
   * can accept either a built message or a builder still being filled in.
   */
  public interface PushDataOrBuilder extends MessageOrBuilder {
    String getMsg();

    ByteString getMsgBytes();

    long getTime();

    PushDataType getType();

    String getUID(int index);

    ByteString getUIDBytes(int index);

    int getUIDCount();

    /**
     * Both implementations return a ProtocolStringList, which is a List of String; the message
     * returns its stored list and the builder a read-only view.
     */
    List<String> getUIDList();

    boolean hasMsg();

    boolean hasTime();

    boolean hasType();
  }

  /**
   * Protobuf type {@code calsator.PushDataRsp}
   */
  static final public class PushDataRsp extends GeneratedMessageV3 implements PushDataRspOrBuilder {
    /**
     * <code>optional .calsator.PushDataType Type = 1;</code>
     */
    public static final int TYPE_FIELD_NUMBER = 1;
    /**
     * <code>optional int64 Time = 2;</code>
     */
    public static final int TIME_FIELD_NUMBER = 2;
    /**
     * <code>optional string Msg = 3;</code>
     */
    public static final int MSG_FIELD_NUMBER = 3;
    /**
     * <code>repeated string UID_Succeed = 4;</code>
     */
    public static final int UID_SUCCEED_FIELD_NUMBER = 4;
    /**
     * <code>repeated string UID_Failed = 5;</code>
     */
    public static final int UID_FAILED_FIELD_NUMBER = 5;

    /**
     * Holds fields parsing did not recognize, including unknown Type numbers, and writeTo appends
     * them after the known fields.
     */
    @Override
    public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }

    static private final long serialVersionUID = 0;
    /**
     * Shared empty response used for identity checks by newBuilder, toBuilder and
     * Builder.mergeFrom.
     */
    static private final PushDataRsp DEFAULT_INSTANCE;
    static public PushDataRsp getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Access to this field is deprecated; parser() returns the same instance, which decodes
     * through the private stream constructor.
     */
    @Deprecated
    static public final Parser<PushDataRsp> PARSER = new com.google.protobuf.AbstractParser<PushDataRsp>() {
      @Override
      public PushDataRsp parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return new PushDataRsp(input, extensionRegistry);
      }
    };
    static public Parser<PushDataRsp> parser() {
      return PARSER;
    }

    @Override
    public PushDataRsp getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<PushDataRsp> getParserForType() {
      return PARSER;
    }

    static {
      // Built with the no-argument constructor, so every field is at its default and no presence
      // bit is set.
      DEFAULT_INSTANCE = new com.raltarel.push.protobuf.RaltarelPushProto.PushDataRsp();
    }
    /**
     * Presence bits of the built response: 1 is Type, 2 is Time and 4 is Msg. Both UID lists are
     * absent when empty and have no bit.
     */
    private int bitField0_;
    private byte memoizedIsInitialized = -1;
    private int type_;
    private long time_;
    /**
     * Holds either a String or raw UTF-8 bytes, swapped lazily by getMsg and getMsgBytes; volatile
     * publishes that swap across threads.
     */
    private volatile java.lang.Object msg_;
    /**
     * The lists of succeeded and failed UIDs are independent; parsing fills each one in the order
     * its tags appear.
     */
    private com.google.protobuf.LazyStringList uIDSucceed_;
    private com.google.protobuf.LazyStringList uIDFailed_;

    // Use PushDataRsp.newBuilder() to construct.
    private PushDataRsp(final com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }

    private PushDataRsp() {
      type_ = 0;
      time_ = 0L;
      msg_ = "";
      uIDSucceed_ = com.google.protobuf.LazyStringArrayList.EMPTY;
      uIDFailed_ = com.google.protobuf.LazyStringArrayList.EMPTY;
    }

    private PushDataRsp(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      this();
      // Local bits 8 and 16 record whether each UID list has been replaced by a fresh mutable list
      // during this parse.
      int mutable_bitField0_ = 0;
      final com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        // Loops until readTag returns 0 at the end of input or parseUnknownField reports an
        // end-group tag.
        while (!done) {
          final int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default:
              // Unmatched tags, including known field numbers with an unexpected wire type, are
              // kept in unknownFields.
              if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            // Tag 8 is field 1 as a varint; an unrecognized number such as 9 goes to the unknown
            // fields and Type stays absent.
            case 8:
              final int rawValue = input.readEnum();
              final PushDataType value = PushDataType.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(1, rawValue);
              } else {
                bitField0_ |= 1;
                type_ = rawValue;
              }
              break;
            // Tag 16 is field 2 as a varint; a later occurrence overwrites an earlier Time.
            case 16:
              bitField0_ |= 2;
              time_ = input.readInt64();
              break;
            // Tag 26 is field 3, Msg, length-delimited. Unlike in PushData, Msg is field 3 here,
            // so the same tag means different fields in the two messages.
            case 26:
              final com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 4;
              msg_ = bs;
              break;
            // Tag 34 is field 4, (4 << 3) | 2, and appends one entry to the succeeded list as raw
            // bytes.
            case 34:
              final com.google.protobuf.ByteString bs1 = input.readBytes();
              if ((mutable_bitField0_ & 8) != 8) {
                uIDSucceed_ = new com.google.protobuf.LazyStringArrayList();
                mutable_bitField0_ |= 8;
              }
              uIDSucceed_.add(bs1);
              break;
            // Tag 42 is field 5, (5 << 3) | 2, and appends one entry to the failed list as raw
            // bytes.
            case 42:
              final com.google.protobuf.ByteString bs2 = input.readBytes();
              if ((mutable_bitField0_ & 16) != 16) {
                uIDFailed_ = new com.google.protobuf.LazyStringArrayList();
                mutable_bitField0_ |= 16;
              }
              uIDFailed_.add(bs2);
              break;
          }
        }
      } catch (final InvalidProtocolBufferException e) {
        // The partly filled response travels with the exception so a builder merge can keep what
        // was read.
        throw e.setUnfinishedMessage(this);
      } catch (final java.io.IOException e) {
        throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
      } finally {
        // Runs on success and failure alike, so both lists end up read-only and the unknown fields
        // are attached either way.
        if ((mutable_bitField0_ & 8) == 8) {
          uIDSucceed_ = uIDSucceed_.getUnmodifiableView();
        }
        if ((mutable_bitField0_ & 16) == 16) {
          uIDFailed_ = uIDFailed_.getUnmodifiableView();
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }

    static public final Descriptors.Descriptor getDescriptor() {
      return internal_static_calsator_PushDataRsp_descriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      // Binds reflective field access for this class and its Builder on first use.
      return internal_static_calsator_PushDataRsp_fieldAccessorTable.ensureFieldAccessorsInitialized(PushDataRsp.class, PushDataRsp.Builder.class);
    }

    /**
     * <code>optional .calsator.PushDataType Type = 1;</code>
     */
    @Override
    public boolean hasType() {
      return ((bitField0_ & 1) == 1);
    }

    /**
     * <code>optional .calsator.PushDataType Type = 1;</code>
     */
    @Override
    public PushDataType getType() {
      // Falls back to PushDataUndefine when no number is stored, because an unset type_ is 0.
      final PushDataType result = PushDataType.valueOf(type_);
      return result == null ? PushDataType.PushDataUndefine : result;
    }

    /**
     * <code>optional int64 Time = 2;</code>
     */
    @Override
    public boolean hasTime() {
      return ((bitField0_ & 2) == 2);
    }

    /**
     * <code>optional int64 Time = 2;</code>
     */
    @Override
    public long getTime() {
      return time_;
    }

    /**
     * <code>optional string Msg = 3;</code>
     */
    @Override
    public boolean hasMsg() {
      return ((bitField0_ & 4) == 4);
    }

    /**
     * <code>optional string Msg = 3;</code>
     */
    @Override
    public java.lang.String getMsg() {
      // A String is returned directly; raw bytes are decoded as UTF-8 and cached only when valid,
      // so invalid bytes keep their exact form for writeTo.
      final java.lang.Object ref = msg_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        final com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;

        final java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          msg_ = s;
        }
        return s;
      }
    }

    /**
     * <code>optional string Msg = 3;</code>
     */
    @Override
    public com.google.protobuf.ByteString getMsgBytes() {
      final java.lang.Object ref = msg_;
      if (ref instanceof String) {
        // Encodes and caches the UTF-8 bytes in place of the String.
        final com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((java.lang.String) ref);
        msg_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    /**
     * <code>repeated string UID_Succeed = 4;</code>
     */
    @Override
    public com.google.protobuf.ProtocolStringList getUIDSucceedList() {
      // Returns the stored list itself, which is read-only after parsing or building.
      return uIDSucceed_;
    }

    /**
     * <code>repeated string UID_Succeed = 4;</code>
     */
    @Override
    public int getUIDSucceedCount() {
      return uIDSucceed_.size();
    }

    /**
     * <code>repeated string UID_Succeed = 4;</code>
     */
    @Override
    public java.lang.String getUIDSucceed(final int index) {
      // Decodes the element on demand; an index outside 0..getUIDSucceedCount()-1 throws
      // IndexOutOfBoundsException.
      return uIDSucceed_.get(index);
    }

    /**
     * <code>repeated string UID_Succeed = 4;</code>
     */
    @Override
    public com.google.protobuf.ByteString getUIDSucceedBytes(final int index) {
      return uIDSucceed_.getByteString(index);
    }

    /**
     * <code>repeated string UID_Failed = 5;</code>
     */
    @Override
    public com.google.protobuf.ProtocolStringList getUIDFailedList() {
      // Returns the stored failed list itself, which is read-only after parsing or building.
      return uIDFailed_;
    }

    /**
     * <code>repeated string UID_Failed = 5;</code>
     */
    @Override
    public int getUIDFailedCount() {
      return uIDFailed_.size();
    }

    /**
     * <code>repeated string UID_Failed = 5;</code>
     */
    @Override
    public java.lang.String getUIDFailed(final int index) {
      // Decodes the element on demand; an index outside 0..getUIDFailedCount()-1 throws
      // IndexOutOfBoundsException.
      return uIDFailed_.get(index);
    }

    /**
     * <code>repeated string UID_Failed = 5;</code>
     */
    @Override
    public com.google.protobuf.ByteString getUIDFailedBytes(final int index) {
      return uIDFailed_.getByteString(index);
    }

    @Override
    final public boolean isInitialized() {
      // No field is required, so the cache is set to 1 on the first call and every call returns
      // true.
      final byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) {
        return true;
      }
      if (isInitialized == 0) {
        return false;
      }

      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(final CodedOutputStream output) throws IOException {
      // Writes Type, Time and Msg when their bits are set, then every succeeded UID under field 4
      // and every failed UID under field 5, and finally the unknown fields.
      if (((bitField0_ & 1) == 1)) {
        output.writeEnum(1, type_);
      }
      if (((bitField0_ & 2) == 2)) {
        output.writeInt64(2, time_);
      }
      if (((bitField0_ & 4) == 4)) {
        com.google.protobuf.GeneratedMessageV3.writeString(output, 3, msg_);
      }
      for (int i = 0; i < uIDSucceed_.size(); i++) {
        // getRaw passes each element through undecoded, whether it is a String or a ByteString.
        com.google.protobuf.GeneratedMessageV3.writeString(output, 4, uIDSucceed_.getRaw(i));
      }
      for (int i = 0; i < uIDFailed_.size(); i++) {
        com.google.protobuf.GeneratedMessageV3.writeString(output, 5, uIDFailed_.getRaw(i));
      }
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // The cached size is reused after the first computation, since a built response's field
      // values are not reassigned.
      int size = memoizedSize;
      if (size != -1) {
        return size;
      }

      size = 0;
      if (((bitField0_ & 1) == 1)) {
        // Type costs a tag byte plus the varint of its number, 2 bytes for any of the three known
        // values.
        size += CodedOutputStream.computeEnumSize(1, type_);
      }
      if (((bitField0_ & 2) == 2)) {
        size += CodedOutputStream.computeInt64Size(2, time_);
      }
      if (((bitField0_ & 4) == 4)) {
        size += com.google.protobuf.GeneratedMessageV3.computeStringSize(3, msg_);
      }
      {
        // Each succeeded UID costs a length varint plus its bytes, plus one tag byte for tag 34.
        // Three one-character UIDs add 3 * 2 + 3 = 9 bytes.
        int dataSize = 0;
        for (int i = 0; i < uIDSucceed_.size(); i++) {
          dataSize += computeStringSizeNoTag(uIDSucceed_.getRaw(i));
        }
        size += dataSize;
        size += 1 * getUIDSucceedList().size();
      }
      {
        // Same accounting for the failed list under tag 42, which also fits in one byte, so an
        // empty list adds 0.
        int dataSize = 0;
        for (int i = 0; i < uIDFailed_.size(); i++) {
          dataSize += computeStringSizeNoTag(uIDFailed_.getRaw(i));
        }
        size += dataSize;
        size += 1 * getUIDFailedList().size();
      }
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
        return true;
      }
      if (!(obj instanceof PushDataRsp)) {
        return super.equals(obj);
      }
      final PushDataRsp other = (PushDataRsp)obj;

      // Presence and value of Type, Time and Msg must match, as must both lists in order and the
      // unknown fields.
      boolean result = true;
      result = result && (hasType() == other.hasType());
      if (hasType()) {
        result = result && type_ == other.type_;
      }
      result = result && (hasTime() == other.hasTime());
      if (hasTime()) {
        result = result && (getTime() == other.getTime());
      }
      result = result && (hasMsg() == other.hasMsg());
      if (hasMsg()) {
        result = result && getMsg().equals(other.getMsg());
      }
      // Lists compare element by element in order, so the same UIDs in a different order make the
      // responses unequal.
      result = result && getUIDSucceedList().equals(other.getUIDSucceedList());
      result = result && getUIDFailedList().equals(other.getUIDFailedList());
      result = result && unknownFields.equals(other.unknownFields);
      return result;
    }

    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // Starts at 779 plus the descriptor's hash, then mixes in 37 * field number and 53 * value
      // for each present field. Non-empty lists count as present, in field order 1 to 5, and
      // unknown fields come last with factor 29.
      int hash = 779;
      hash = hash + getDescriptorForType().hashCode();
      if (hasType()) {
        hash = (37 * hash) + 1;
        hash = (53 * hash) + type_;
      }
      if (hasTime()) {
        hash = (37 * hash) + 2;
        // Internal.hashLong folds the 64-bit Time into an int.
        hash = (53 * hash) + Internal.hashLong(getTime());
      }
      if (hasMsg()) {
        hash = (37 * hash) + 3;
        hash = (53 * hash) + getMsg().hashCode();
      }
      // Empty lists add nothing, matching equals, where two empty lists compare equal.
      if (getUIDSucceedCount() > 0) {
        hash = (37 * hash) + 4;
        hash = (53 * hash) + getUIDSucceedList().hashCode();
      }
      if (getUIDFailedCount() > 0) {
        hash = (37 * hash) + 5;
        hash = (53 * hash) + getUIDFailedList().hashCode();
      }
      hash = 29 * hash + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    static public PushDataRsp parseFrom(final com.google.protobuf.ByteString data) throws InvalidProtocolBufferException {
      // The byte and ByteString overloads delegate to PARSER and throw
      // InvalidProtocolBufferException on malformed input.
      return PARSER.parseFrom(data);
    }

    static public PushDataRsp parseFrom(final com.google.protobuf.ByteString data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    static public PushDataRsp parseFrom(final byte[] data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    static public PushDataRsp parseFrom(final byte[] data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    static public PushDataRsp parseFrom(final InputStream input) throws IOException {
      // The stream overloads report stream failures as IOException.
      return com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    static public PushDataRsp parseFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
      return com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    static public PushDataRsp parseDelimitedFrom(final InputStream input) throws IOException {
      // The delimited overloads read a varint length prefix first, so several responses can share
      // one stream.
      return com.google.protobuf.GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    static public PushDataRsp parseDelimitedFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
      return com.google.protobuf.GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    static public PushDataRsp parseFrom(final CodedInputStream input) throws IOException {
      return com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    static public PushDataRsp parseFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
      return com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
      return newBuilder();
    }

    static public Builder newBuilder() {
      // On the default instance, toBuilder returns an empty builder without merging.
      return DEFAULT_INSTANCE.toBuilder();
    }

    static public Builder newBuilder(final PushDataRsp prototype) {
      // Copies the prototype's present fields, its lists and its unknown fields into a fresh
      // builder.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
      // Non-default instances are copied through mergeFrom, which shares their read-only lists
      // until the builder changes them.
      return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(final BuilderParent parent) {
      final Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code calsator.PushDataRsp}
     */
    static final public class Builder extends GeneratedMessageV3.Builder<Builder> implements PushDataRspOrBuilder {
      /**
       * Builder presence bits: 1 is Type, 2 is Time and 4 is Msg, the same numbers as in the
       * message. Bits 8 and 16 mark that the succeeded and failed lists are private mutable
       * copies.
       */
      private int bitField0_;
      private int type_ = 0;
      private long time_;
      private java.lang.Object msg_ = "";
      /**
       * Both lists start as the shared empty constant and are copied on their first change.
       */
      private LazyStringList uIDSucceed_ = LazyStringArrayList.EMPTY;
      private LazyStringList uIDFailed_ = LazyStringArrayList.EMPTY;

      static public final Descriptors.Descriptor getDescriptor() {
        return internal_static_calsator_PushDataRsp_descriptor;
      }

      @Override
      protected FieldAccessorTable internalGetFieldAccessorTable() {
        return internal_static_calsator_PushDataRsp_fieldAccessorTable.ensureFieldAccessorsInitialized(PushDataRsp.class, PushDataRsp.Builder.class);
      }

      // Construct using com.raltarel.push.protobuf.RaltarelPushProto.PushDataRsp.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(final BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
        // The branch body is empty, so the call leaves the builder unchanged.
        if (PushDataRsp.alwaysUseFieldBuilders) {
        }
      }

      @Override
      public Builder clear() {
        // Resets every field and bit; both lists return to the shared empty constant, so lists
        // already handed to built responses are untouched.
        super.clear();
        type_ = 0;
        bitField0_ = (bitField0_ & ~1);
        time_ = 0L;
        bitField0_ = (bitField0_ & ~2);
        msg_ = "";
        bitField0_ = (bitField0_ & ~4);
        uIDSucceed_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~8);
        uIDFailed_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~16);
        return this;
      }

      @Override
      public Descriptors.Descriptor getDescriptorForType() {
        return internal_static_calsator_PushDataRsp_descriptor;
      }

      @Override
      public PushDataRsp getDefaultInstanceForType() {
        return PushDataRsp.getDefaultInstance();
      }

      @Override
      public PushDataRsp build() {
        // isInitialized is always true, so build never throws here.
        final PushDataRsp result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public PushDataRsp buildPartial() {
        final PushDataRsp result = new PushDataRsp(this);
        int to_bitField0_ = 0;
        int from_bitField0_ = bitField0_;
        // Here every singular bit maps to itself, because Msg already uses bit 4 in both the
        // builder and the message.
        if (((from_bitField0_ & 1) == 1)) {
          to_bitField0_ |= 1;
        }
        // Values are copied whether present or not; the result's has-methods read only the copied
        // bits.
        result.type_ = type_;
        if (((from_bitField0_ & 2) == 2)) {
          to_bitField0_ |= 2;
        }
        result.time_ = time_;
        if (((from_bitField0_ & 4) == 4)) {
          to_bitField0_ |= 4;
        }
        result.msg_ = msg_;
        // An owned succeeded list is frozen and its ownership bit cleared, so the new response and
        // the builder share it read-only until the builder next changes it.
        if (((bitField0_ & 8) == 8)) {
          uIDSucceed_ = uIDSucceed_.getUnmodifiableView();
          bitField0_ = (bitField0_ & ~8);
        }
        result.uIDSucceed_ = uIDSucceed_;
        // The failed list is handled the same way, under bit 16.
        if (((bitField0_ & 16) == 16)) {
          uIDFailed_ = uIDFailed_.getUnmodifiableView();
          bitField0_ = (bitField0_ & ~16);
        }
        result.uIDFailed_ = uIDFailed_;
        // Bits 8 and 16 are never copied into the result, so the response's mask holds only the
        // presence bits 1, 2 and 4.
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      @Override
      public Builder clone() {
        return super.clone();
      }
      /**
       * These overrides, down to addRepeatedField, only narrow the return type to Builder and pass
       * straight to the superclass.
       */
      @Override
      public Builder setField(final Descriptors.FieldDescriptor field, final Object value) {
        return super.setField(field, value);
      }
      @Override
      public Builder clearField(final Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      @Override
      public Builder clearOneof(final Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      @Override
      public Builder setRepeatedField(final Descriptors.FieldDescriptor field, final int index, final Object value) {
        return super.setRepeatedField(field, index, value);
      }
      @Override
      public Builder addRepeatedField(final Descriptors.FieldDescriptor field, final Object value) {
        return super.addRepeatedField(field, value);
      }

      @Override
      public Builder mergeFrom(final Message other) {
        // Uses the typed merge for PushDataRsp and the superclass's descriptor-based merge for any
        // other Message.
        if (other instanceof PushDataRsp) {
          return mergeFrom((PushDataRsp)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(final PushDataRsp other) {
        // Merging the default instance changes nothing, so the method returns early without
        // calling onChanged.
        if (other == PushDataRsp.getDefaultInstance()) {
          return this;
        }
        // Present singular fields in other overwrite this builder's values.
        if (other.hasType()) {
          setType(other.getType());
        }
        if (other.hasTime()) {
          setTime(other.getTime());
        }
        if (other.hasMsg()) {
          // Copies the raw msg_ object without decoding it.
          bitField0_ |= 4;
          msg_ = other.msg_;
          onChanged();
        }
        // Succeeded UIDs are appended after the builder's own. An empty builder list borrows
        // other's list and clears bit 8, so it is copied before any later change.
        if (!other.uIDSucceed_.isEmpty()) {
          if (uIDSucceed_.isEmpty()) {
            uIDSucceed_ = other.uIDSucceed_;
            bitField0_ = (bitField0_ & ~8);
          } else {
            ensureUIDSucceedIsMutable();
            uIDSucceed_.addAll(other.uIDSucceed_);
          }
          onChanged();
        }
        // The failed list follows the same borrow-or-append rule under bit 16.
        if (!other.uIDFailed_.isEmpty()) {
          if (uIDFailed_.isEmpty()) {
            uIDFailed_ = other.uIDFailed_;
            bitField0_ = (bitField0_ & ~16);
          } else {
            ensureUIDFailedIsMutable();
            uIDFailed_.addAll(other.uIDFailed_);
          }
          onChanged();
        }
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      @Override
      public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
        // Parses separately, then merges; after a parse error the partial response is still merged
        // before the exception leaves.
        PushDataRsp parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (final InvalidProtocolBufferException e) {
          parsedMessage = (PushDataRsp) e.getUnfinishedMessage();
          // Rethrows the underlying IOException when the failure came from the stream itself.
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      @Override
      public final boolean isInitialized() {
        // No field is required, so the builder reports complete in any state.
        return true;
      }

      /**
       * <code>optional .calsator.PushDataType Type = 1;</code>
       */
      @Override
      public boolean hasType() {
        return ((bitField0_ & 1) == 1);
      }

      /**
       * <code>optional .calsator.PushDataType Type = 1;</code>
       */
      @Override
      public PushDataType getType() {
        // An unset Type reads as PushDataUndefine because type_ is 0.
        final PushDataType result = PushDataType.valueOf(type_);
        return result == null ? PushDataType.PushDataUndefine : result;
      }

      /**
       * <code>optional .calsator.PushDataType Type = 1;</code>
       */
      public Builder setType(final PushDataType value) {
        if (value == null) {
          // Null is rejected; clearType is the way to remove Type.
          throw new NullPointerException();
        }
        bitField0_ |= 1;
        type_ = value.getNumber();
        onChanged();
        return this;
      }

      /**
       * <code>optional .calsator.PushDataType Type = 1;</code>
       */
      public Builder clearType() {
        // Clears both the presence bit and the stored number.
        bitField0_ = (bitField0_ & ~1);
        type_ = 0;
        onChanged();
        return this;
      }

      /**
       * <code>optional int64 Time = 2;</code>
       */
      @Override
      public boolean hasTime() {
        return ((bitField0_ & 2) == 2);
      }

      /**
       * <code>optional int64 Time = 2;</code>
       */
      @Override
      public long getTime() {
        return time_;
      }

      /**
       * <code>optional int64 Time = 2;</code>
       */
      public Builder setTime(final long value) {
        // Any value, 0 included, marks Time present and puts it on the wire.
        bitField0_ |= 2;
        time_ = value;
        onChanged();
        return this;
      }

      /**
       * <code>optional int64 Time = 2;</code>
       */
      public Builder clearTime() {
        // Clearing bit 2 keeps Time off the wire.
        bitField0_ = (bitField0_ & ~2);
        time_ = 0L;
        onChanged();
        return this;
      }

      /**
       * <code>optional string Msg = 3;</code>
       */
      @Override
      public boolean hasMsg() {
        return ((bitField0_ & 4) == 4);
      }

      /**
       * <code>optional string Msg = 3;</code>
       */
      @Override
      public java.lang.String getMsg() {
        // Valid UTF-8 is cached as a String, and invalid bytes are decoded again on every call.
        final java.lang.Object ref = msg_;
        if (!(ref instanceof java.lang.String)) {
          final com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;

          final java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            msg_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }

      /**
       * <code>optional string Msg = 3;</code>
       */
      @Override
      public com.google.protobuf.ByteString getMsgBytes() {
        final java.lang.Object ref = msg_;
        if (ref instanceof String) {
          // Caches the encoded bytes until the next getMsg call.
          final com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((java.lang.String) ref);
          msg_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }

      /**
       * <code>optional string Msg = 3;</code>
       */
      public Builder setMsg(final java.lang.String value) {
        // Null is rejected; clearMsg removes the field instead.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 4;
        msg_ = value;
        onChanged();
        return this;
      }

      /**
       * <code>optional string Msg = 3;</code>
       */
      public Builder clearMsg() {
        bitField0_ = (bitField0_ & ~4);
        // Restores the default instance's value, the empty string.
        msg_ = getDefaultInstance().getMsg();
        onChanged();
        return this;
      }

      /**
       * <code>optional string Msg = 3;</code>
       */
      public Builder setMsgBytes(final com.google.protobuf.ByteString value) {
        // Keeps the bytes without a UTF-8 check; they are written exactly as given.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 4;
        msg_ = value;
        onChanged();
        return this;
      }

      private void ensureUIDSucceedIsMutable() {
        // Copy-on-write for the succeeded list: while bit 8 is clear, the list may be shared with
        // a built response or be the empty constant, so it is copied first.
        if ((bitField0_ & 8) != 8) {
          uIDSucceed_ = new com.google.protobuf.LazyStringArrayList(uIDSucceed_);
          bitField0_ |= 8;
        }
      }

      /**
       * <code>repeated string UID_Succeed = 4;</code>
       */
      public com.google.protobuf.ProtocolStringList getUIDSucceedList() {
        // Read-only view, so changes must go through the setters and onChanged.
        return uIDSucceed_.getUnmodifiableView();
      }

      /**
       * <code>repeated string UID_Succeed = 4;</code>
       */
      @Override
      public int getUIDSucceedCount() {
        return uIDSucceed_.size();
      }

      /**
       * <code>repeated string UID_Succeed = 4;</code>
       */
      public java.lang.String getUIDSucceed(final int index) {
        // Decodes on demand; an out-of-range index throws IndexOutOfBoundsException.
        return uIDSucceed_.get(index);
      }

      /**
       * <code>repeated string UID_Succeed = 4;</code>
       */
      @Override
      public com.google.protobuf.ByteString getUIDSucceedBytes(final int index) {
        return uIDSucceed_.getByteString(index);
      }

      /**
       * <code>repeated string UID_Succeed = 4;</code>
       */
      public Builder setUIDSucceed(final int index, final java.lang.String value) {
        // The index must already exist in the list.
        if (value == null) {
          throw new NullPointerException();
        }
        ensureUIDSucceedIsMutable();
        uIDSucceed_.set(index, value);
        onChanged();
        return this;
      }

      /**
       * <code>repeated string UID_Succeed = 4;</code>
       */
      public Builder addUIDSucceed(final java.lang.String value) {
        // Null is rejected because it cannot be encoded.
        if (value == null) {
          throw new NullPointerException();
        }
        ensureUIDSucceedIsMutable();
        uIDSucceed_.add(value);
        onChanged();
        return this;
      }

      /**
       * <code>repeated string UID_Succeed = 4;</code>
       */
      public Builder addAllUIDSucceed(final Iterable<String> values) {
        // The list is made mutable before the library helper appends to it; the helper rejects
        // null elements.
        ensureUIDSucceedIsMutable();
        com.google.protobuf.AbstractMessageLite.Builder.addAll(values, uIDSucceed_);
        onChanged();
        return this;
      }

      /**
       * <code>repeated string UID_Succeed = 4;</code>
       */
      public Builder clearUIDSucceed() {
        // Going back to the empty constant and clearing bit 8 makes the next add copy the list.
        uIDSucceed_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~8);
        onChanged();
        return this;
      }

      /**
       * <code>repeated string UID_Succeed = 4;</code>
       */
      public Builder addUIDSucceedBytes(final com.google.protobuf.ByteString value) {
        // Stores raw bytes without a UTF-8 check.
        if (value == null) {
          throw new NullPointerException();
        }
        ensureUIDSucceedIsMutable();
        uIDSucceed_.add(value);
        onChanged();
        return this;
      }

      private void ensureUIDFailedIsMutable() {
        // Copy-on-write for the failed list, keyed on bit 16.
        if ((bitField0_ & 16) != 16) {
          uIDFailed_ = new com.google.protobuf.LazyStringArrayList(uIDFailed_);
          bitField0_ |= 16;
        }
      }

      /**
       * <code>repeated string UID_Failed = 5;</code>
       */
      public com.google.protobuf.ProtocolStringList getUIDFailedList() {
        // Read-only view of the failed list.
        return uIDFailed_.getUnmodifiableView();
      }

      /**
       * <code>repeated string UID_Failed = 5;</code>
       */
      @Override
      public int getUIDFailedCount() {
        return uIDFailed_.size();
      }

      /**
       * <code>repeated string UID_Failed = 5;</code>
       */
      public java.lang.String getUIDFailed(final int index) {
        // Decodes on demand; an out-of-range index throws IndexOutOfBoundsException.
        return uIDFailed_.get(index);
      }

      /**
       * <code>repeated string UID_Failed = 5;</code>
       */
      @Override
      public com.google.protobuf.ByteString getUIDFailedBytes(final int index) {
        return uIDFailed_.getByteString(index);
      }

      /**
       * <code>repeated string UID_Failed = 5;</code>
       */
      public Builder setUIDFailed(final int index, final java.lang.String value) {
        // Replaces an existing entry; the index must be within the current size.
        if (value == null) {
          throw new NullPointerException();
        }
        ensureUIDFailedIsMutable();
        uIDFailed_.set(index, value);
        onChanged();
        return this;
      }

      /**
       * <code>repeated string UID_Failed = 5;</code>
       */
      public Builder addUIDFailed(final java.lang.String value) {
        // Null is rejected because it cannot be encoded.
        if (value == null) {
          throw new NullPointerException();
        }
        ensureUIDFailedIsMutable();
        uIDFailed_.add(value);
        onChanged();
        return this;
      }

      /**
       * <code>repeated string UID_Failed = 5;</code>
       */
      public Builder addAllUIDFailed(final Iterable<String> values) {
        // The library helper appends in place and rejects null elements.
        ensureUIDFailedIsMutable();
        com.google.protobuf.AbstractMessageLite.Builder.addAll(values, uIDFailed_);
        onChanged();
        return this;
      }

      /**
       * <code>repeated string UID_Failed = 5;</code>
       */
      public Builder clearUIDFailed() {
        // Going back to the empty constant and clearing bit 16 makes the next add copy the list.
        uIDFailed_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~16);
        onChanged();
        return this;
      }

      /**
       * <code>repeated string UID_Failed = 5;</code>
       */
      public Builder addUIDFailedBytes(final com.google.protobuf.ByteString value) {
        // Stores raw bytes without a UTF-8 check.
        if (value == null) {
          throw new NullPointerException();
        }
        ensureUIDFailedIsMutable();
        uIDFailed_.add(value);
        onChanged();
        return this;
      }

      @Override
      public final Builder setUnknownFields(final UnknownFieldSet unknownFields) {
        // Final pass-through that replaces the unknown fields through the superclass.
        return super.setUnknownFields(unknownFields);
      }

      @Override
      public final Builder mergeUnknownFields(final UnknownFieldSet unknownFields) {
        // Final pass-through that merges the unknown fields through the superclass.
        return super.mergeUnknownFields(unknownFields);
      }

    }

  }

  /**
   * Read-only accessors shared by PushDataRsp and its Builder, so readers can take either a built
   * response or a builder in progress.
   */
  public interface PushDataRspOrBuilder extends MessageOrBuilder {
    String getMsg();

    ByteString getMsgBytes();

    long getTime();

    PushDataType getType();

    String getUIDFailed(int index);

    ByteString getUIDFailedBytes(int index);

    int getUIDFailedCount();

    List<String> getUIDFailedList();

    String getUIDSucceed(int index);

    ByteString getUIDSucceedBytes(int index);

    int getUIDSucceedCount();

    List<String> getUIDSucceedList();

    boolean hasMsg();

    boolean hasTime();

    boolean hasType();
  }

  /**
   * Protobuf enum {@code calsator.PushSubReqType}
   */
  static public enum PushSubReqType implements ProtocolMessageEnum {
    /**
     * Wire numbers 0 to 2, in the same order as the enum's values in the descriptor, which
     * getValueDescriptor and valueOf(EnumValueDescriptor) index by position.
     */
    PushSubReqUndefine(0),
    PushSubReqOn(1),
    PushSubReqOff(2);

    /**
     * Returned unchanged by internalGetValueMap; its class is defined in another package.
     */
    static private final Internal.EnumLiteMap<PushSubReqType> internalValueMap = new com.raltarel.quote.protobuf.PushSubReqTypeValueMap();
    /**
     * Cached copy of values(), used for lookups by descriptor index.
     */
    static private final PushSubReqType[] VALUES = values();
    static public final int PushSubReqUndefine_VALUE = 0;
    static public final int PushSubReqOn_VALUE = 1;
    static public final int PushSubReqOff_VALUE = 2;
    private final int value;

    static public PushSubReqType valueOf(final Descriptors.EnumValueDescriptor desc) {
      // Rejects value descriptors from other enum types, whose index would select the wrong
      // constant.
      if (desc.getType() != getDescriptor()) {
        throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
      }
      return VALUES[desc.getIndex()];
    }

    static public PushSubReqType forNumber(final int value) {
      // Numbers other than 0, 1 and 2 return null, which the parsing constructors turn into an
      // unknown varint field.
      switch (value) {
        case 0:
          return PushSubReqUndefine;
        case 1:
          return PushSubReqOn;
        case 2:
          return PushSubReqOff;
      }
      return null;
    }

    @Deprecated
    static public PushSubReqType valueOf(final int value) {
      // Same result as forNumber, including null for unrecognized numbers.
      return forNumber(value);
    }

    static public Internal.EnumLiteMap<PushSubReqType> internalGetValueMap() {
      return internalValueMap;
    }

    static public Descriptors.EnumDescriptor getDescriptor() {
      // This is the second enum type in the file descriptor, so it is fetched at position 1.
      return RaltarelPushProto.getDescriptor().getEnumTypes().get(1);
    }

    @Override
    public final int getNumber() {
      return value;
    }

    @Override
    public final Descriptors.EnumDescriptor getDescriptorForType() {
      return getDescriptor();
    }

    @Override
    public final Descriptors.EnumValueDescriptor getValueDescriptor() {
      // Indexes the descriptor's values by ordinal(), so the constant order must match the
      // descriptor.
      return getDescriptor().getValues().get(ordinal());
    }

    private PushSubReqType(final int value) {
      this.value = value;
    }
  }

  /**
   * Protobuf type {@code calsator.PushSubReq}
   */
  static final public class PushSubReq extends GeneratedMessageV3 implements PushSubReqOrBuilder {
    /**
     * <code>optional .calsator.PushSubReqType Type = 1;</code>
     */
    public static final int TYPE_FIELD_NUMBER = 1;
    /**
     * <code>optional string UID = 2;</code>
     */
    public static final int UID_FIELD_NUMBER = 2;

    /**
     * Holds unmatched fields, including unrecognized Type numbers, for writeTo to append.
     */
    @Override
    public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }

    static private final long serialVersionUID = 0;
    /**
     * Shared empty request compared by identity in newBuilder, toBuilder and Builder.mergeFrom.
     */
    static private final PushSubReq DEFAULT_INSTANCE;
    static public PushSubReq getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Access to this field is deprecated; parser() returns the same instance, which decodes
     * through the private stream constructor.
     */
    @Deprecated
    static public final Parser<PushSubReq> PARSER = new com.google.protobuf.AbstractParser<PushSubReq>() {
      @Override
      public PushSubReq parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return new PushSubReq(input, extensionRegistry);
      }
    };
    static public Parser<PushSubReq> parser() {
      return PARSER;
    }

    @Override
    public PushSubReq getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<PushSubReq> getParserForType() {
      return PARSER;
    }

    static {
      DEFAULT_INSTANCE = new com.raltarel.push.protobuf.RaltarelPushProto.PushSubReq();
    }
    /**
     * Presence bits: 1 is Type and 2 is UID, with the same numbering in the Builder.
     */
    private int bitField0_;
    private byte memoizedIsInitialized = -1;
    private int type_;
    /**
     * Holds a String or raw UTF-8 bytes, swapped lazily by getUID and getUIDBytes; volatile
     * publishes the swap across threads.
     */
    private volatile java.lang.Object uID_;

    // Use PushSubReq.newBuilder() to construct.
    private PushSubReq(final com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }

    private PushSubReq() {
      type_ = 0;
      uID_ = "";
    }

    private PushSubReq(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      this();
      // With no repeated fields here, no local bits are needed to track list allocation.
      final com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          final int tag = input.readTag();
          // Each pass handles one tag; 0 ends the input and an end-group tag ends the loop through
          // parseUnknownField.
          switch (tag) {
            case 0:
              done = true;
              break;
            default:
              if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            // Tag 8 is field 1 as a varint; an unrecognized number is kept as unknown field 1 and
            // Type stays absent.
            case 8:
              final int rawValue = input.readEnum();
              final PushSubReqType value = PushSubReqType.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(1, rawValue);
              } else {
                bitField0_ |= 1;
                type_ = rawValue;
              }
              break;
            // Tag 18 is field 2, length-delimited, (2 << 3) | 2; the UID bytes are stored
            // undecoded.
            case 18:
              final com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 2;
              uID_ = bs;
              break;
          }
        }
      } catch (final InvalidProtocolBufferException e) {
        // Attaches the partial request so a builder merge can keep the fields already read.
        throw e.setUnfinishedMessage(this);
      } catch (final java.io.IOException e) {
        throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
      } finally {
        // Runs on both success and failure, so the unknown fields are always attached.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }

    static public final Descriptors.Descriptor getDescriptor() {
      return internal_static_calsator_PushSubReq_descriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      // Binds reflective field access for this class and its Builder on first use.
      return internal_static_calsator_PushSubReq_fieldAccessorTable.ensureFieldAccessorsInitialized(PushSubReq.class, PushSubReq.Builder.class);
    }

    /**
     * <code>optional .calsator.PushSubReqType Type = 1;</code>
     */
    @Override
    public boolean hasType() {
      return ((bitField0_ & 1) == 1);
    }

    /**
     * <code>optional .calsator.PushSubReqType Type = 1;</code>
     */
    @Override
    public PushSubReqType getType() {
      // An unset Type reads as PushSubReqUndefine because type_ is 0; hasType tells that case
      // apart from an explicit value.
      final PushSubReqType result = PushSubReqType.valueOf(type_);
      return result == null ? PushSubReqType.PushSubReqUndefine : result;
    }

    /**
     * <code>optional string UID = 2;</code>
     */
    @Override
    public boolean hasUID() {
      return ((bitField0_ & 2) == 2);
    }

    /**
     * <code>optional string UID = 2;</code>
     */
    @Override
    public java.lang.String getUID() {
      // Returns a cached String directly; raw bytes are decoded and cached only when they are
      // valid UTF-8.
      final java.lang.Object ref = uID_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        final com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;

        final java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          uID_ = s;
        }
        return s;
      }
    }

    /**
     * <code>optional string UID = 2;</code>
     */
    @Override
    public com.google.protobuf.ByteString getUIDBytes() {
      final java.lang.Object ref = uID_;
      if (ref instanceof String) {
        // Encodes and caches the UTF-8 bytes in place of the String.
        final com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((java.lang.String) ref);
        uID_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    @Override
    final public boolean isInitialized() {
      // No field is required, so this caches 1 and returns true.
      final byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) {
        return true;
      }
      if (isInitialized == 0) {
        return false;
      }

      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(final CodedOutputStream output) throws IOException {
      // Writes Type and then UID, each only when its bit is set, followed by the unknown fields.
      if (((bitField0_ & 1) == 1)) {
        output.writeEnum(1, type_);
      }
      if (((bitField0_ & 2) == 2)) {
        com.google.protobuf.GeneratedMessageV3.writeString(output, 2, uID_);
      }
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // The size is cached after the first computation because the field values do not change.
      int size = memoizedSize;
      if (size != -1) {
        return size;
      }

      size = 0;
      // For example, Type PushSubReqOn with UID "abc" costs 2 + (1 + 1 + 3) = 7 bytes before
      // unknown fields.
      if (((bitField0_ & 1) == 1)) {
        size += CodedOutputStream.computeEnumSize(1, type_);
      }
      if (((bitField0_ & 2) == 2)) {
        size += com.google.protobuf.GeneratedMessageV3.computeStringSize(2, uID_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
        return true;
      }
      if (!(obj instanceof PushSubReq)) {
        return super.equals(obj);
      }
      final PushSubReq other = (PushSubReq)obj;

      boolean result = true;
      // Presence is compared before value, so an empty UID that is present differs from an absent
      // UID.
      result = result && (hasType() == other.hasType());
      if (hasType()) {
        result = result && type_ == other.type_;
      }
      result = result && (hasUID() == other.hasUID());
      if (hasUID()) {
        // Compares decoded text, so String and byte forms of the same UID are equal.
        result = result && getUID().equals(other.getUID());
      }
      result = result && unknownFields.equals(other.unknownFields);
      return result;
    }

    @Override
    public int hashCode() {
      // The hash is cached in memoizedHashCode, where 0 means not yet computed.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // Starts at 779 plus the descriptor's hash h. With only UID "a" present it becomes 53 * (37
      // * (779 + h) + 2) + 97, since "a".hashCode() is 97.
      int hash = 779;
      hash = hash + getDescriptorForType().hashCode();
      if (hasType()) {
        hash = (37 * hash) + 1;
        hash = (53 * hash) + type_;
      }
      if (hasUID()) {
        hash = (37 * hash) + 2;
        hash = (53 * hash) + getUID().hashCode();
      }
      hash = 29 * hash + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    static public PushSubReq parseFrom(final com.google.protobuf.ByteString data) throws InvalidProtocolBufferException {
      // The byte and ByteString overloads delegate to PARSER and throw
      // InvalidProtocolBufferException on malformed input.
      return PARSER.parseFrom(data);
    }

    static public PushSubReq parseFrom(final com.google.protobuf.ByteString data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    static public PushSubReq parseFrom(final byte[] data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    static public PushSubReq parseFrom(final byte[] data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    static public PushSubReq parseFrom(final InputStream input) throws IOException {
      // The stream overloads report stream failures as IOException.
      return com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    static public PushSubReq parseFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
      return com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    static public PushSubReq parseDelimitedFrom(final InputStream input) throws IOException {
      // The delimited overloads read a varint length prefix first, so several requests can be read
      // from one stream.
      return com.google.protobuf.GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    static public PushSubReq parseDelimitedFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
      return com.google.protobuf.GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    static public PushSubReq parseFrom(final CodedInputStream input) throws IOException {
      return com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    static public PushSubReq parseFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
      return com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
      return newBuilder();
    }

    static public Builder newBuilder() {
      // On the default instance, toBuilder returns an empty builder without merging.
      return DEFAULT_INSTANCE.toBuilder();
    }

    static public Builder newBuilder(final PushSubReq prototype) {
      // Copies the prototype's present fields and unknown fields into a fresh builder.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(final BuilderParent parent) {
      final Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code calsator.PushSubReq}
     */
    static final public class Builder extends GeneratedMessageV3.Builder<Builder> implements PushSubReqOrBuilder {
      /**
       * Bit 1 is Type and bit 2 is UID, the same numbers the built request uses.
       */
      private int bitField0_;
      private int type_ = 0;
      private java.lang.Object uID_ = "";

      static public final Descriptors.Descriptor getDescriptor() {
        return internal_static_calsator_PushSubReq_descriptor;
      }

      @Override
      protected FieldAccessorTable internalGetFieldAccessorTable() {
        return internal_static_calsator_PushSubReq_fieldAccessorTable.ensureFieldAccessorsInitialized(PushSubReq.class, PushSubReq.Builder.class);
      }

      // Construct using com.raltarel.push.protobuf.RaltarelPushProto.PushSubReq.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(final BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
        // The branch body is empty, so the call leaves the builder unchanged.
        if (PushSubReq.alwaysUseFieldBuilders) {
        }
      }

      @Override
      public Builder clear() {
        // Resets Type to 0 and UID to the empty string and clears both bits.
        super.clear();
        type_ = 0;
        bitField0_ = (bitField0_ & ~1);
        uID_ = "";
        bitField0_ = (bitField0_ & ~2);
        return this;
      }

      @Override
      public Descriptors.Descriptor getDescriptorForType() {
        return internal_static_calsator_PushSubReq_descriptor;
      }

      @Override
      public PushSubReq getDefaultInstanceForType() {
        return PushSubReq.getDefaultInstance();
      }

      @Override
      public PushSubReq build() {
        // isInitialized is always true, so build never throws here.
        final PushSubReq result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public PushSubReq buildPartial() {
        final PushSubReq result = new PushSubReq(this);
        int to_bitField0_ = 0;
        int from_bitField0_ = bitField0_;
        // Bits map one to one, so the mask of the result equals the builder's mask.
        if (((from_bitField0_ & 1) == 1)) {
          to_bitField0_ |= 1;
        }
        result.type_ = type_;
        if (((from_bitField0_ & 2) == 2)) {
          to_bitField0_ |= 2;
        }
        // Shares the raw UID object, String or ByteString, with the built request; both are
        // immutable, so sharing is harmless.
        result.uID_ = uID_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      @Override
      public Builder clone() {
        return super.clone();
      }
      /**
       * These overrides, down to addRepeatedField, only narrow the return type to Builder and pass
       * straight to the superclass.
       */
      @Override
      public Builder setField(final Descriptors.FieldDescriptor field, final Object value) {
        return super.setField(field, value);
      }
      @Override
      public Builder clearField(final Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      @Override
      public Builder clearOneof(final Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      @Override
      public Builder setRepeatedField(final Descriptors.FieldDescriptor field, final int index, final Object value) {
        return super.setRepeatedField(field, index, value);
      }
      @Override
      public Builder addRepeatedField(final Descriptors.FieldDescriptor field, final Object value) {
        return super.addRepeatedField(field, value);
      }

      @Override
      public Builder mergeFrom(final Message other) {
        // Uses the typed merge for PushSubReq and the superclass's descriptor-based merge for any
        // other Message.
        if (other instanceof PushSubReq) {
          return mergeFrom((PushSubReq)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(final PushSubReq other) {
        // Merging the default instance changes nothing and skips onChanged.
        if (other == PushSubReq.getDefaultInstance()) {
          return this;
        }
        // Present fields of other overwrite this builder's values; absent ones leave them alone.
        if (other.hasType()) {
          setType(other.getType());
        }
        if (other.hasUID()) {
          // Copies the raw UID object without decoding it.
          bitField0_ |= 2;
          uID_ = other.uID_;
          onChanged();
        }
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      @Override
      public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
        // Parses separately, then merges; after a parse error the partial request is still merged
        // before the exception leaves.
        PushSubReq parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (final InvalidProtocolBufferException e) {
          parsedMessage = (PushSubReq) e.getUnfinishedMessage();
          // Rethrows the underlying IOException when the stream itself failed.
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      @Override
      public final boolean isInitialized() {
        // No field is required, so the builder is complete in any state.
        return true;
      }

      /**
       * <code>optional .calsator.PushSubReqType Type = 1;</code>
       */
      @Override
      public boolean hasType() {
        return ((bitField0_ & 1) == 1);
      }

      /**
       * <code>optional .calsator.PushSubReqType Type = 1;</code>
       */
      @Override
      public PushSubReqType getType() {
        // An unset Type reads as PushSubReqUndefine because type_ is 0.
        final PushSubReqType result = PushSubReqType.valueOf(type_);
        return result == null ? PushSubReqType.PushSubReqUndefine : result;
      }

      /**
       * <code>optional .calsator.PushSubReqType Type = 1;</code>
       */
      public Builder setType(final PushSubReqType value) {
        // Null is rejected; clearType removes the field instead.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 1;
        // Stores the wire number, so PushSubReqOff stores 2.
        type_ = value.getNumber();
        onChanged();
        return this;
      }

      /**
       * <code>optional .calsator.PushSubReqType Type = 1;</code>
       */
      public Builder clearType() {
        // Clears both the bit and the stored number.
        bitField0_ = (bitField0_ & ~1);
        type_ = 0;
        onChanged();
        return this;
      }

      /**
       * <code>optional string UID = 2;</code>
       */
      @Override
      public boolean hasUID() {
        return ((bitField0_ & 2) == 2);
      }

      /**
       * <code>optional string UID = 2;</code>
       */
      @Override
      public java.lang.String getUID() {
        // Valid UTF-8 is cached as a String, and invalid bytes are decoded again on every call.
        final java.lang.Object ref = uID_;
        if (!(ref instanceof java.lang.String)) {
          final com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;

          final java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            uID_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }

      /**
       * <code>optional string UID = 2;</code>
       */
      @Override
      public com.google.protobuf.ByteString getUIDBytes() {
        final java.lang.Object ref = uID_;
        if (ref instanceof String) {
          // Caches the encoded bytes until the next getUID call.
          final com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((java.lang.String) ref);
          uID_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }

      /**
       * <code>optional string UID = 2;</code>
       */
      public Builder setUID(final java.lang.String value) {
        // Null is rejected; clearUID removes the field.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 2;
        uID_ = value;
        onChanged();
        return this;
      }

      /**
       * <code>optional string UID = 2;</code>
       */
      public Builder clearUID() {
        bitField0_ = (bitField0_ & ~2);
        // Restores the default instance's UID, the empty string.
        uID_ = getDefaultInstance().getUID();
        onChanged();
        return this;
      }

      /**
       * <code>optional string UID = 2;</code>
       */
      public Builder setUIDBytes(final com.google.protobuf.ByteString value) {
        // Keeps the bytes as given, without a UTF-8 check.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 2;
        uID_ = value;
        onChanged();
        return this;
      }

      @Override
      public final Builder setUnknownFields(final UnknownFieldSet unknownFields) {
        // Final pass-through that replaces the unknown fields through the superclass.
        return super.setUnknownFields(unknownFields);
      }

      @Override
      public final Builder mergeUnknownFields(final UnknownFieldSet unknownFields) {
        // Final pass-through that merges the unknown fields through the superclass.
        return super.mergeUnknownFields(unknownFields);
      }

    }

  }

  /**
   * Read-only accessors shared by PushSubReq and its Builder.
   */
  public interface PushSubReqOrBuilder extends MessageOrBuilder {
    PushSubReqType getType();

    String getUID();

    ByteString getUIDBytes();

    boolean hasType();

    boolean hasUID();
  }

  /**
   * Protobuf type {@code calsator.PushSubRsp}
   */
  static final public class PushSubRsp extends GeneratedMessageV3 implements PushSubRspOrBuilder {
    /**
     * <code>optional .calsator.PushSubReqType Type = 1;</code>
     */
    public static final int TYPE_FIELD_NUMBER = 1;
    /**
     * <code>optional string UID = 2;</code>
     */
    public static final int UID_FIELD_NUMBER = 2;

    /**
     * Holds unmatched fields, including unrecognized Type numbers, for writeTo to append.
     */
    @Override
    public final com.google.protobuf.UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }

    static private final long serialVersionUID = 0;
    /**
     * Shared empty response compared by identity in newBuilder, toBuilder and Builder.mergeFrom.
     */
    static private final PushSubRsp DEFAULT_INSTANCE;
    static public PushSubRsp getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Access to this field is deprecated; parser() returns the same instance. The response has the
     * same field layout as PushSubReq and uses the same PushSubReqType enum.
     */
    @Deprecated
    static public final Parser<PushSubRsp> PARSER = new com.google.protobuf.AbstractParser<PushSubRsp>() {
      @Override
      public PushSubRsp parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return new PushSubRsp(input, extensionRegistry);
      }
    };
    static public Parser<PushSubRsp> parser() {
      return PARSER;
    }

    @Override
    public PushSubRsp getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<PushSubRsp> getParserForType() {
      return PARSER;
    }

    static {
      DEFAULT_INSTANCE = new com.raltarel.push.protobuf.RaltarelPushProto.PushSubRsp();
    }
    /**
     * Presence bits: 1 is Type and 2 is UID, in both the message and its Builder.
     */
    private int bitField0_;
    private byte memoizedIsInitialized = -1;
    private int type_;
    /**
     * Holds a String or raw UTF-8 bytes, swapped lazily by the getters; volatile publishes the
     * swap across threads.
     */
    private volatile java.lang.Object uID_;

    // Use PushSubRsp.newBuilder() to construct.
    private PushSubRsp(final com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }

    private PushSubRsp() {
      type_ = 0;
      uID_ = "";
    }

    private PushSubRsp(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      this();
      final com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // Each pass handles one tag until readTag returns 0 or an end-group tag stops the loop.
          final int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default:
              if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            // Tag 8 is field 1 as a varint; unrecognized numbers become unknown field 1 and leave
            // Type absent.
            case 8:
              final int rawValue = input.readEnum();
              final PushSubReqType value = PushSubReqType.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(1, rawValue);
              } else {
                bitField0_ |= 1;
                type_ = rawValue;
              }
              break;
            // Tag 18 is field 2, length-delimited; the bytes are stored undecoded.
            case 18:
              final com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 2;
              uID_ = bs;
              break;
          }
        }
      } catch (final InvalidProtocolBufferException e) {
        // The partial response travels with the exception for a builder merge.
        throw e.setUnfinishedMessage(this);
      } catch (final java.io.IOException e) {
        throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
      } finally {
        // Runs on success and failure alike, so the unknown fields are always attached.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }

    static public final Descriptors.Descriptor getDescriptor() {
      return internal_static_calsator_PushSubRsp_descriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      // Binds reflective field access for this class and its Builder on first use.
      return internal_static_calsator_PushSubRsp_fieldAccessorTable.ensureFieldAccessorsInitialized(PushSubRsp.class, PushSubRsp.Builder.class);
    }

    /**
     * <code>optional .calsator.PushSubReqType Type = 1;</code>
     */
    @Override
    public boolean hasType() {
      return ((bitField0_ & 1) == 1);
    }

    /**
     * <code>optional .calsator.PushSubReqType Type = 1;</code>
     */
    @Override
    public PushSubReqType getType() {
      // An unset Type reads as PushSubReqUndefine because type_ is 0.
      final PushSubReqType result = PushSubReqType.valueOf(type_);
      return result == null ? PushSubReqType.PushSubReqUndefine : result;
    }

    /**
     * <code>optional string UID = 2;</code>
     */
    @Override
    public boolean hasUID() {
      return ((bitField0_ & 2) == 2);
    }

    /**
     * <code>optional string UID = 2;</code>
     */
    @Override
    public java.lang.String getUID() {
      // Returns a cached String directly; raw bytes are decoded and cached only when they are
      // valid UTF-8.
      final java.lang.Object ref = uID_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        final com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;

        final java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          uID_ = s;
        }
        return s;
      }
    }

    /**
     * <code>optional string UID = 2;</code>
     */
    @Override
    public com.google.protobuf.ByteString getUIDBytes() {
      final java.lang.Object ref = uID_;
      if (ref instanceof String) {
        // Encodes and caches the UTF-8 bytes in place of the String.
        final com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((java.lang.String) ref);
        uID_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    @Override
    final public boolean isInitialized() {
      // No field is required, so this caches 1 and returns true.
      final byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) {
        return true;
      }
      if (isInitialized == 0) {
        return false;
      }

      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(final CodedOutputStream output) throws IOException {
      // Writes Type and then UID when their bits are set, followed by the unknown fields.
      if (((bitField0_ & 1) == 1)) {
        output.writeEnum(1, type_);
      }
      if (((bitField0_ & 2) == 2)) {
        com.google.protobuf.GeneratedMessageV3.writeString(output, 2, uID_);
      }
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // The size is cached after the first computation; Type alone, for instance, gives 2 bytes.
      int size = memoizedSize;
      if (size != -1) {
        return size;
      }

      size = 0;
      if (((bitField0_ & 1) == 1)) {
        size += CodedOutputStream.computeEnumSize(1, type_);
      }
      if (((bitField0_ & 2) == 2)) {
        size += com.google.protobuf.GeneratedMessageV3.computeStringSize(2, uID_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
        return true;
      }
      if (!(obj instanceof PushSubRsp)) {
        return super.equals(obj);
      }
      final PushSubRsp other = (PushSubRsp)obj;

      boolean result = true;
      // Presence and value of both fields must match, along with the unknown fields.
      result = result && (hasType() == other.hasType());
      if (hasType()) {
        result = result && type_ == other.type_;
      }
      result = result && (hasUID() == other.hasUID());
      if (hasUID()) {
        result = result && getUID().equals(other.getUID());
      }
      result = result && unknownFields.equals(other.unknownFields);
      return result;
    }

    @Override
    public int hashCode() {
      // The hash is cached in memoizedHashCode, where 0 means not yet computed.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // Mixes in 37 * field number and 53 * value for each present field, then the unknown fields
      // with factor 29. Type PushSubReqOn contributes 37 * hash + 1, then 53 times that plus 1.
      int hash = 779;
      hash = hash + getDescriptorForType().hashCode();
      if (hasType()) {
        hash = (37 * hash) + 1;
        hash = (53 * hash) + type_;
      }
      if (hasUID()) {
        hash = (37 * hash) + 2;
        hash = (53 * hash) + getUID().hashCode();
      }
      hash = 29 * hash + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    static public PushSubRsp parseFrom(final com.google.protobuf.ByteString data) throws InvalidProtocolBufferException {
      // The byte and ByteString overloads delegate to PARSER and throw
      // InvalidProtocolBufferException on malformed input.
      return PARSER.parseFrom(data);
    }

    static public PushSubRsp parseFrom(final com.google.protobuf.ByteString data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    static public PushSubRsp parseFrom(final byte[] data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    static public PushSubRsp parseFrom(final byte[] data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    static public PushSubRsp parseFrom(final InputStream input) throws IOException {
      // The stream overloads report stream failures as IOException.
      return com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    static public PushSubRsp parseFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
      return com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    static public PushSubRsp parseDelimitedFrom(final InputStream input) throws IOException {
      // The delimited overloads read a varint length prefix before each response.
      return com.google.protobuf.GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    static public PushSubRsp parseDelimitedFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
      return com.google.protobuf.GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    static public PushSubRsp parseFrom(final CodedInputStream input) throws IOException {
      return com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    static public PushSubRsp parseFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
      return com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
      return newBuilder();
    }

    static public Builder newBuilder() {
      // On the default instance, toBuilder returns an empty builder without merging.
      return DEFAULT_INSTANCE.toBuilder();
    }

    static public Builder newBuilder(final PushSubRsp prototype) {
      // Copies the prototype's present fields and unknown fields into a fresh builder.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(final BuilderParent parent) {
      final Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code calsator.PushSubRsp}
     */
    static final public class Builder extends GeneratedMessageV3.Builder<Builder> implements PushSubRspOrBuilder {
      /**
       * Bit 1 is Type and bit 2 is UID, matching the built response's bits.
       */
      private int bitField0_;
      private int type_ = 0;
      private java.lang.Object uID_ = "";

      static public final Descriptors.Descriptor getDescriptor() {
        return internal_static_calsator_PushSubRsp_descriptor;
      }

      @Override
      protected FieldAccessorTable internalGetFieldAccessorTable() {
        return internal_static_calsator_PushSubRsp_fieldAccessorTable.ensureFieldAccessorsInitialized(PushSubRsp.class, PushSubRsp.Builder.class);
      }

      // Construct using com.raltarel.push.protobuf.RaltarelPushProto.PushSubRsp.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(final BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
        // The branch body is empty, so the call leaves the builder unchanged.
        if (PushSubRsp.alwaysUseFieldBuilders) {
        }
      }

      @Override
      public Builder clear() {
        // Resets both fields to their defaults and clears both bits.
        super.clear();
        type_ = 0;
        bitField0_ = (bitField0_ & ~1);
        uID_ = "";
        bitField0_ = (bitField0_ & ~2);
        return this;
      }

      @Override
      public Descriptors.Descriptor getDescriptorForType() {
        return internal_static_calsator_PushSubRsp_descriptor;
      }

      @Override
      public PushSubRsp getDefaultInstanceForType() {
        return PushSubRsp.getDefaultInstance();
      }

      @Override
      public PushSubRsp build() {
        // isInitialized is always true, so build never throws here.
        final PushSubRsp result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public PushSubRsp buildPartial() {
        final PushSubRsp result = new PushSubRsp(this);
        int to_bitField0_ = 0;
        int from_bitField0_ = bitField0_;
        // Bits map one to one into the built response.
        if (((from_bitField0_ & 1) == 1)) {
          to_bitField0_ |= 1;
        }
        result.type_ = type_;
        if (((from_bitField0_ & 2) == 2)) {
          to_bitField0_ |= 2;
        }
        // Shares the raw UID object with the result; String and ByteString are both immutable.
        result.uID_ = uID_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      @Override
      public Builder clone() {
        return super.clone();
      }
      /**
       * These overrides, down to addRepeatedField, only narrow the return type to Builder and pass
       * straight to the superclass.
       */
      @Override
      public Builder setField(final Descriptors.FieldDescriptor field, final Object value) {
        return super.setField(field, value);
      }
      @Override
      public Builder clearField(final Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      @Override
      public Builder clearOneof(final Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      @Override
      public Builder setRepeatedField(final Descriptors.FieldDescriptor field, final int index, final Object value) {
        return super.setRepeatedField(field, index, value);
      }
      @Override
      public Builder addRepeatedField(final Descriptors.FieldDescriptor field, final Object value) {
        return super.addRepeatedField(field, value);
      }

      @Override
      public Builder mergeFrom(final Message other) {
        // Uses the typed merge for PushSubRsp and the superclass's descriptor-based merge for any
        // other Message.
        if (other instanceof PushSubRsp) {
          return mergeFrom((PushSubRsp)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(final PushSubRsp other) {
        // Merging the default instance changes nothing and skips onChanged.
        if (other == PushSubRsp.getDefaultInstance()) {
          return this;
        }
        if (other.hasType()) {
          setType(other.getType());
        }
        if (other.hasUID()) {
          // Copies the raw UID object without decoding it.
          bitField0_ |= 2;
          uID_ = other.uID_;
          onChanged();
        }
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      @Override
      public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
        // Parses separately, then merges; a partial response is still merged when parsing fails.
        PushSubRsp parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (final InvalidProtocolBufferException e) {
          parsedMessage = (PushSubRsp) e.getUnfinishedMessage();
          // Rethrows the underlying IOException when the stream itself failed.
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      @Override
      public final boolean isInitialized() {
        // No field is required, so the builder is complete in any state.
        return true;
      }

      /**
       * <code>optional .calsator.PushSubReqType Type = 1;</code>
       */
      @Override
      public boolean hasType() {
        return ((bitField0_ & 1) == 1);
      }

      /**
       * <code>optional .calsator.PushSubReqType Type = 1;</code>
       */
      @Override
      public PushSubReqType getType() {
        // An unset Type reads as PushSubReqUndefine because type_ is 0.
        final PushSubReqType result = PushSubReqType.valueOf(type_);
        return result == null ? PushSubReqType.PushSubReqUndefine : result;
      }

      /**
       * <code>optional .calsator.PushSubReqType Type = 1;</code>
       */
      public Builder setType(final PushSubReqType value) {
        // Null is rejected; clearType removes the field.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 1;
        type_ = value.getNumber();
        onChanged();
        return this;
      }

      /**
       * <code>optional .calsator.PushSubReqType Type = 1;</code>
       */
      public Builder clearType() {
        // Clears both the bit and the stored number.
        bitField0_ = (bitField0_ & ~1);
        type_ = 0;
        onChanged();
        return this;
      }

      /**
       * <code>optional string UID = 2;</code>
       */
      @Override
      public boolean hasUID() {
        return ((bitField0_ & 2) == 2);
      }

      /**
       * <code>optional string UID = 2;</code>
       */
      @Override
      public java.lang.String getUID() {
        // Valid UTF-8 is cached as a String, and invalid bytes are decoded again on every call.
        final java.lang.Object ref = uID_;
        if (!(ref instanceof java.lang.String)) {
          final com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;

          final java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            uID_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }

      /**
       * <code>optional string UID = 2;</code>
       */
      @Override
      public com.google.protobuf.ByteString getUIDBytes() {
        final java.lang.Object ref = uID_;
        if (ref instanceof String) {
          // Caches the encoded bytes until the next getUID call.
          final com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((java.lang.String) ref);
          uID_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }

      /**
       * <code>optional string UID = 2;</code>
       */
      public Builder setUID(final java.lang.String value) {
        // Null is rejected; clearUID removes the field.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 2;
        uID_ = value;
        onChanged();
        return this;
      }

      /**
       * <code>optional string UID = 2;</code>
       */
      public Builder clearUID() {
        bitField0_ = (bitField0_ & ~2);
        // Restores the default instance's UID, the empty string.
        uID_ = getDefaultInstance().getUID();
        onChanged();
        return this;
      }

      /**
       * <code>optional string UID = 2;</code>
       */
      public Builder setUIDBytes(final com.google.protobuf.ByteString value) {
        // Keeps the bytes as given, without a UTF-8 check.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 2;
        uID_ = value;
        onChanged();
        return this;
      }

      @Override
      public final Builder setUnknownFields(final UnknownFieldSet unknownFields) {
        // Final pass-through that replaces the unknown fields through the superclass.
        return super.setUnknownFields(unknownFields);
      }

      @Override
      public final Builder mergeUnknownFields(final UnknownFieldSet unknownFields) {
        // Final pass-through that merges the unknown fields through the superclass.
        return super.mergeUnknownFields(unknownFields);
      }

    }

  }

  /**
   * Read-only accessors shared by PushSubRsp and its Builder.
   */
  public interface PushSubRspOrBuilder extends MessageOrBuilder {
    PushSubReqType getType();

    String getUID();

    ByteString getUIDBytes();

    boolean hasType();

    boolean hasUID();
  }

  /**
   * Descriptors and accessor tables for the four messages, assigned once in the static block
   * below; the message classes read them in getDescriptor and internalGetFieldAccessorTable.
   */
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_calsator_PushData_descriptor;
  private static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_calsator_PushData_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_calsator_PushDataRsp_descriptor;
  private static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_calsator_PushDataRsp_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_calsator_PushSubReq_descriptor;
  private static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_calsator_PushSubReq_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_calsator_PushSubRsp_descriptor;
  private static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_calsator_PushSubRsp_fieldAccessorTable;

  static public com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
    // Every enum and message descriptor lookup goes through this method, so the field it returns
    // must hold the built file descriptor before any such lookup runs.
    return descriptor;
  }
  /**
   * Read by getDescriptor; the lookups at the end of the static block below depend on it already
   * holding the built file descriptor.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor descriptor;
  static {
    // Serialized descriptor of the whole file, split across string literals; it is handed to the
    // library as-is and read nowhere else in this class.
    final java.lang.String[] descriptorData = {
      "\n\npush.proto\022\007jcproto\"W\n\010PushData\022#\n\004Type" +
      "\030\001 \001(\0162\025.jcproto.PushDataType\022\014\n\004Time\030\002 " +
      "\001(\003\022\013\n\003UID\030\003 \003(\t\022\013\n\003Msg\030\004 \001(\t\"v\n\013PushDat" +
      "aRsp\022#\n\004Type\030\001 \001(\0162\025.jcproto.PushDataTyp" +
      "e\022\014\n\004Time\030\002 \001(\003\022\013\n\003Msg\030\003 \001(\t\022\023\n\013UID_Succ" +
      "eed\030\004 \003(\t\022\022\n\nUID_Failed\030\005 \003(\t\"@\n\nPushSub" +
      "Req\022%\n\004Type\030\001 \001(\0162\027.jcproto.PushSubReqTy" +
      "pe\022\013\n\003UID\030\002 \001(\t\"@\n\nPushSubRsp\022%\n\004Type\030\001 " +
      "\001(\0162\027.jcproto.PushSubReqType\022\013\n\003UID\030\002 \001(" +
      "\t*Q\n\014PushDataType\022\024\n\020PushDataUndefine\020\000\022" +
      "\025\n\021PushDataBroadcast\020\001\022\024\n\020PushDataSpeci" +
      "fic\020\002*M\n\016PushSubReqType\022\026\n\022PushSubReqUnd" +
      "efine\020\000\022\020\n\014PushSubReqOn\020\001\022\021\n\rPushSubReq" +
      "Off\020\002B/\n\032com.raltarel.push.protobufB\021RaltarelP" +
      "ushProto"
    };
    // The assigner is the callback the library invokes with the built file descriptor; its class
    // is in another package.
    final Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new com.raltarel.quote.protobuf.RaltarelPushProtoDescriptorAssigner();
    // Parses the descriptor data and builds the file descriptor; the empty array means the file
    // depends on no other descriptor files.
    com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[] {
    }, assigner);
    // Message descriptors are fetched by position 0 to 3, so this order must match the order of
    // message types in the descriptor data, with PushData first.
    internal_static_calsator_PushData_descriptor = getDescriptor().getMessageTypes().get(0);
    // Accessor names are the camel-case stems of the accessor methods, looked up by reflection, so
    // "UID" binds to getUID, getUIDList and getUIDCount; the order must match the field order in
    // the descriptor.
    internal_static_calsator_PushData_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_calsator_PushData_descriptor, new java.lang.String[] {
      "Type", "Time", "UID", "Msg"
    });
    internal_static_calsator_PushDataRsp_descriptor = getDescriptor().getMessageTypes().get(1);
    // "UIDSucceed" and "UIDFailed" must match the method names such as getUIDSucceedList, not the
    // underscored field names, because binding is done by method name.
    internal_static_calsator_PushDataRsp_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_calsator_PushDataRsp_descriptor, new java.lang.String[] {
      "Type", "Time", "Msg", "UIDSucceed", "UIDFailed"
    });
    internal_static_calsator_PushSubReq_descriptor = getDescriptor().getMessageTypes().get(2);
    // Type and UID bind to getType, hasType, getUID and hasUID on PushSubReq and its Builder.
    internal_static_calsator_PushSubReq_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_calsator_PushSubReq_descriptor, new java.lang.String[] {
      "Type", "UID"
    });
    internal_static_calsator_PushSubRsp_descriptor = getDescriptor().getMessageTypes().get(3);
    // The same two names bind PushSubRsp, whose accessor methods have the same names as
    // PushSubReq's.
    internal_static_calsator_PushSubRsp_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_calsator_PushSubRsp_descriptor, new java.lang.String[] {
      "Type", "UID"
    });
  }

}
