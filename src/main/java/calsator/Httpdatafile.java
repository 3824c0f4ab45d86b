/*
 * Defines two protocol-buffer message types, each with a builder. DataStatistics holds four
 * optional doubles. FileDetial holds an optional string Prev plus three repeated lists of
 * Datakline.DataKline, Datamin.DataMin and DataStatistics messages. The static initializer builds
 * the shared file descriptor, links the Datakline and Datamin descriptors, and keeps each
 * message's descriptor and reflection accessor table in static fields. Bytes come in through each
 * type's PARSER, whose stream constructor reads tags until input ends, and go out through writeTo,
 * which writes set fields in field-number order and then unknown fields. Built messages have no
 * setters, so all edits go through toBuilder, the builder's setters and merge methods, then build
 * or buildPartial.
 */
package calsator;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.util.List;

/**
 * Static holder only: the private constructor stops instantiation, and the nested message and
 * builder classes reach the descriptors and accessor tables through its static fields.
 */
public final class Httpdatafile {
  /**
   * Not final because it is assigned inside the assigner callback while the static initializer
   * runs, rather than by a plain assignment; it is set once there.
   */
  private static Descriptors.FileDescriptor fileDescriptor;
  /**
   * Message type at index 0 of the file, shared by DataStatistics and its builder for every
   * descriptor lookup.
   */
  private static final Descriptors.Descriptor dataStatisticsDescriptor;
  /**
   * Built from the four field names, then bound to the message and builder classes lazily by
   * ensureFieldAccessorsInitialized on the first reflective access.
   */
  private static final GeneratedMessageV3.FieldAccessorTable dataStatisticsAccessorTable;
  /**
   * Message type at index 1 of the file, used by FileDetial and FileDetialBuilder.
   */
  private static final Descriptors.Descriptor fileDetialDescriptor;
  /**
   * Accessor table for FileDetial's four fields, bound lazily in the same way as the
   * DataStatistics table.
   */
  private static final GeneratedMessageV3.FieldAccessorTable fileDetialAccessorTable;

  private Httpdatafile() {}

  /**
   * Narrows the full registry to its lite form and forwards it, so both overloads behave the same.
   */
  public static void registerAllExtensions(ExtensionRegistry registry) {
    registerAllExtensions((ExtensionRegistryLite) registry);
  }

  /**
   * The body is empty, so a registry passed here is left unchanged.
   */
  public static void registerAllExtensions(ExtensionRegistryLite registry) {
  }
  /**
   * Read-only view shared by DataStatistics and its builder, so code can read either one. Each has
   * method reports the field's presence bit. Each get method returns the stored double, which is
   * 0.0 when the field was never set.
   */
  public interface DataStatisticsOrBuilder extends MessageOrBuilder {

    boolean hasPreSettlementPrice();
    double getPreSettlementPrice();

    boolean hasPreClosePrice();
    double getPreClosePrice();

    boolean hasPreOpenInterest();
    double getPreOpenInterest();

    boolean hasPreDelta();
    double getPreDelta();
  }

  /**
   * Read-only view shared by FileDetial and its builder. Prev can be read as text or as raw UTF-8
   * bytes. Each repeated field offers the whole list, one element by index, the element count, and
   * OrBuilder variants that may hand back live nested builders when called on the builder.
   */
  public interface FileDetialOrBuilder extends MessageOrBuilder {

    boolean hasPrev();
    String getPrev();
    ByteString getPrevBytes();

    List<Datakline.DataKline> getKlineDataList();
    Datakline.DataKline getKlineData(int index);
    int getKlineDataCount();
    List<? extends Datakline.DataKlineOrBuilder> getKlineDataOrBuilderList();
    Datakline.DataKlineOrBuilder getKlineDataOrBuilder(int index);

    List<Datamin.DataMin> getMinDataList();
    Datamin.DataMin getMinData(int index);
    int getMinDataCount();
    List<? extends Datamin.DataMinOrBuilder> getMinDataOrBuilderList();
    Datamin.DataMinOrBuilder getMinDataOrBuilder(int index);

    List<DataStatistics> getStatisticsDataList();
    DataStatistics getStatisticsData(int index);
    int getStatisticsDataCount();
    List<? extends DataStatisticsOrBuilder> getStatisticsDataOrBuilderList();
    DataStatisticsOrBuilder getStatisticsDataOrBuilder(int index);
  }
  /**
   * Returns the descriptor that the assigner captured in the static initializer; both message
   * classes reach their own descriptors through it.
   */
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return fileDescriptor;
  }
  static {
    // Serialized descriptor of the file, split into string chunks and parsed by
    // internalBuildGeneratedFileFrom. It must stay in step with the accessor table names and with
    // the field numbers used in the parsing and writing code below.
    java.lang.String[] descriptorData = {
        "\n\022httpdatafile.proto\022\007jcproto\032\017datakline"
            + ".proto\032\rdatamin.proto\"n\n\016DataStatistics\022"
            + "\032\n\022PreSettlementPrice\030\001 \001(\001\022\025\n\rPreClosePr"
            + "ice\030\002 \001(\001\022\027\n\017PreOpenInterest\030\003 \001(\001\022\020\n\010Pr"
            + "eDelta\030\004 \001(\001\"\225\001\n\nFileDetial\022\014\n\004Prev\030\001 \001("
            + "\t\022%\n\tKlineData\030\002 \003(\0132\022.jcproto.DataKline"
            + "\022!\n\007MinData\030\003 \003(\0132\020.jcproto.DataMin\022/\n\016St"
            + "atisticsData\030\004 \003(\0132\027.jcproto.DataStatist"
            + "ics"
    };
    // Callback run once the descriptor is built. Storing root here is what makes getDescriptor
    // usable for the lookups that follow. Returning null supplies no extension registry back.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          public ExtensionRegistry assignDescriptors(
              Descriptors.FileDescriptor root) {
            fileDescriptor = root;
            return null;
          }
        };
    // Builds and cross-links the file descriptor. The dependency array supplies the Datakline and
    // Datamin descriptors that the repeated message fields refer to, and calling their
    // getDescriptor initializes those classes first.
    Descriptors.FileDescriptor
        .internalBuildGeneratedFileFrom(descriptorData,
            new Descriptors.FileDescriptor[] {
                Datakline.getDescriptor(),
                Datamin.getDescriptor(),
            }, assigner);
    // Must come after the build call, because it reads fileDescriptor, which is set only inside
    // the assigner. Message order in the file, index 0 then 1, is what ties DataStatistics and
    // FileDetial to their descriptors.
    dataStatisticsDescriptor =
        getDescriptor().getMessageTypes().get(0);
    // The names are property names that the reflection layer turns into accessor method names. For
    // example, PreDelta resolves to getPreDelta, hasPreDelta and setPreDelta, so renaming such a
    // method without renaming its entry breaks reflective access.
    dataStatisticsAccessorTable = new
        GeneratedMessageV3.FieldAccessorTable(
        dataStatisticsDescriptor,
        new java.lang.String[] { "PreSettlementPrice", "PreClosePrice", "PreOpenInterest", "PreDelta", });
    // Second message type of the file, tied to FileDetial.
    fileDetialDescriptor =
        getDescriptor().getMessageTypes().get(1);
    // Entries for the repeated fields resolve to list-style accessors such as getKlineDataList and
    // getKlineDataCount, and Prev to getPrev and hasPrev.
    fileDetialAccessorTable = new
        GeneratedMessageV3.FieldAccessorTable(
        fileDetialDescriptor,
        new java.lang.String[] { "Prev", "KlineData", "MinData", "StatisticsData", });
    // The return values are discarded; these calls only make sure the two dependency classes have
    // finished their static initialization.
    Datakline.getDescriptor();
    Datamin.getDescriptor();
  }

  /**
   * Protobuf type {@code calsator.DataStatistics}
   */
  public  static final class DataStatistics extends
      GeneratedMessageV3 implements
      DataStatisticsOrBuilder {
    private static final long serialVersionUID = 0L;
    /**
     * Used by buildPartial. The base constructor takes the builder's unknown fields, and
     * buildPartial then copies the four values and the presence bits across.
     */
    private DataStatistics(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }
    /**
     * Zeroes all four values and leaves every presence bit clear. It serves as DEFAULT_INSTANCE
     * and as the starting state of the parsing constructor.
     */
    private DataStatistics() {
      preSettlementPrice_ = 0D;
      preClosePrice_ = 0D;
      preOpenInterest_ = 0D;
      preDelta_ = 0D;
    }

    /**
     * Holds the wire fields this type has no case for, kept so that writeTo emits them again.
     */
    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Parses one message from the stream. Fields may arrive in any order and may repeat; a
     * repeated scalar overwrites the earlier value, so the last occurrence wins.
     */
    private DataStatistics(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Starts from zeroed values, so any field missing from the input reads as 0.0 with its
      // presence bit clear.
      this();
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // A tag packs the field number and wire type as (number << 3) | type. readTag returns 0
          // at the end of input, or at the limit of a length-delimited nested message.
          int tag = input.readTag();
          // Java tries the numbered cases first wherever default is written, so default only
          // handles tags that none of the cases name.
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Copies the unrecognized field into unknownFields. A false return, as for an
              // end-group tag, ends the loop.
              if (!parseUnknownField(
                  input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 9 is field 1 with wire type 1, a fixed 64-bit value: 1 << 3 | 1 = 9. The bit is
            // set here, so the field counts as present even when the value read is 0.0.
            case 9: {
              bitField0_ |= 0x00000001;
              preSettlementPrice_ = input.readDouble();
              break;
            }
            // Tag 17 = 2 << 3 | 1, field 2 read as a fixed 64-bit double, with presence bit 0x2.
            case 17: {
              bitField0_ |= 0x00000002;
              preClosePrice_ = input.readDouble();
              break;
            }
            // Tag 25 = 3 << 3 | 1, field 3, with presence bit 0x4.
            case 25: {
              bitField0_ |= 0x00000004;
              preOpenInterest_ = input.readDouble();
              break;
            }
            // Tag 33 = 4 << 3 | 1, field 4, with presence bit 0x8.
            case 33: {
              bitField0_ |= 0x00000008;
              preDelta_ = input.readDouble();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches the partly filled message, so a caller such as the builder's mergeFrom can keep
        // the fields read before the error.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Any other I/O failure is wrapped, so callers see one exception type, again carrying the
        // partial message.
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure alike, so even an unfinished message ends up with a
        // usable unknown-field set.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    /**
     * Static access to the message descriptor; the builder returns the same one.
     */
    public static final Descriptors.Descriptor
    getDescriptor() {
      return Httpdatafile.dataStatisticsDescriptor;
    }

    /**
     * ensureFieldAccessorsInitialized binds the table to the message and builder classes the first
     * time reflection uses it. Later calls get the same bound table.
     */
    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
      return Httpdatafile.dataStatisticsAccessorTable
          .ensureFieldAccessorsInitialized(
              DataStatistics.class, DataStatisticsBuilder.class);
    }

    /**
     * Presence bits: 0x1 PreSettlementPrice, 0x2 PreClosePrice, 0x4 PreOpenInterest, 0x8 PreDelta.
     * Only the parsing constructor and the builder's buildPartial write them.
     */
    private int bitField0_;
    public static final int PRESETTLEMENTPRICE_FIELD_NUMBER = 1;
    private double preSettlementPrice_;
    /**
     * For example, with bitField0_ = 0x5, this returns true, hasPreOpenInterest returns true, and
     * hasPreClosePrice returns false.
     */
    public boolean hasPreSettlementPrice() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Returns 0.0 for an absent field, so only hasPreSettlementPrice tells an explicit 0.0 apart
     * from no value.
     */
    public double getPreSettlementPrice() {
      return preSettlementPrice_;
    }

    public static final int PRECLOSEPRICE_FIELD_NUMBER = 2;
    private double preClosePrice_;
    public boolean hasPreClosePrice() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public double getPreClosePrice() {
      return preClosePrice_;
    }

    public static final int PREOPENINTEREST_FIELD_NUMBER = 3;
    private double preOpenInterest_;
    public boolean hasPreOpenInterest() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public double getPreOpenInterest() {
      return preOpenInterest_;
    }

    public static final int PREDELTA_FIELD_NUMBER = 4;
    private double preDelta_;
    public boolean hasPreDelta() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public double getPreDelta() {
      return preDelta_;
    }

    /**
     * Cached result: -1 not yet computed, 0 false, 1 true.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // With no required fields and no nested messages, nothing can fail, so the result is always
      // cached as 1.
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes the present fields in field-number order. A field explicitly set to 0.0 is still
     * written, because presence decides, not the value.
     */
    public void writeTo(CodedOutputStream output)
        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeDouble(1, preSettlementPrice_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeDouble(2, preClosePrice_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeDouble(3, preOpenInterest_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeDouble(4, preDelta_);
      }
      // Unknown fields go last, so data under field numbers this type does not name survives a
      // parse-and-write round trip.
      unknownFields.writeTo(output);
    }

    /**
     * memoizedSize stays -1 until the first call. The cached size remains valid because a built
     * message exposes no way to change its fields.
     */
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      // Each double costs one tag byte plus 8 value bytes at these small field numbers. With all
      // four fields set, the size is 4 × 9 = 36 bytes plus the unknown fields.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
            .computeDoubleSize(1, preSettlementPrice_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
            .computeDoubleSize(2, preClosePrice_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
            .computeDoubleSize(3, preOpenInterest_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
            .computeDoubleSize(4, preDelta_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    /**
     * Two messages are equal when the same fields are present with bit-identical values and their
     * unknown fields match. An absent field and an explicit 0.0 count as different.
     */
    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
        return true;
      }
      if (!(obj instanceof DataStatistics)) {
        // Objects of any other type fall back to the base class comparison.
        return super.equals(obj);
      }
      DataStatistics other = (DataStatistics) obj;

      boolean result = true;
      result = result && (hasPreSettlementPrice() == other.hasPreSettlementPrice());
      if (hasPreSettlementPrice()) {
        // Comparing doubleToLongBits makes NaN equal to NaN and keeps 0.0 distinct from -0.0,
        // unlike ==, which keeps equals in line with hashCode.
        result = result && (Double.doubleToLongBits(getPreSettlementPrice())
            == Double.doubleToLongBits(
            other.getPreSettlementPrice()));
      }
      result = result && (hasPreClosePrice() == other.hasPreClosePrice());
      if (hasPreClosePrice()) {
        result = result && (Double.doubleToLongBits(getPreClosePrice())
            == Double.doubleToLongBits(
            other.getPreClosePrice()));
      }
      result = result && (hasPreOpenInterest() == other.hasPreOpenInterest());
      if (hasPreOpenInterest()) {
        result = result && (Double.doubleToLongBits(getPreOpenInterest())
            == Double.doubleToLongBits(
            other.getPreOpenInterest()));
      }
      result = result && (hasPreDelta() == other.hasPreDelta());
      if (hasPreDelta()) {
        result = result && (Double.doubleToLongBits(getPreDelta())
            == Double.doubleToLongBits(
            other.getPreDelta()));
      }
      // Unknown fields take part as well, so messages that parsed different unknown data compare
      // unequal.
      result = result && unknownFields.equals(other.unknownFields);
      return result;
    }

    /**
     * Computed once and cached in memoizedHashCode, where 0 means not yet computed.
     */
    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // Starts from 41 and mixes in the descriptor hash. Then, for each present field, it adds the
      // field number times 37 and the value's hash times 53, and finally the unknown fields times
      // 29. Absent fields add nothing, matching equals.
      int hash = 41;
      hash = (19 * hash) + getDescriptorForType().hashCode();
      if (hasPreSettlementPrice()) {
        hash = (37 * hash) + PRESETTLEMENTPRICE_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
            Double.doubleToLongBits(getPreSettlementPrice()));
      }
      if (hasPreClosePrice()) {
        hash = (37 * hash) + PRECLOSEPRICE_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
            Double.doubleToLongBits(getPreClosePrice()));
      }
      if (hasPreOpenInterest()) {
        hash = (37 * hash) + PREOPENINTEREST_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
            Double.doubleToLongBits(getPreOpenInterest()));
      }
      if (hasPreDelta()) {
        hash = (37 * hash) + PREDELTA_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
            Double.doubleToLongBits(getPreDelta()));
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * The byte-based overloads throw InvalidProtocolBufferException on malformed input and expect
     * the data to be exactly one message.
     */
    public static DataStatistics parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static DataStatistics parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static DataStatistics parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static DataStatistics parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * The stream overloads go through parseWithIOException, which reports plain I/O failures as
     * IOException rather than as the wrapped protocol exception.
     */
    public static DataStatistics parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static DataStatistics parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then exactly that many bytes, so several messages can
     * be stored one after another in a single stream.
     */
    public static DataStatistics parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static DataStatistics parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads from an already positioned CodedInputStream until its end or its current limit.
     */
    public static DataStatistics parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static DataStatistics parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Instance form of newBuilder, used by reflective code that holds only a message object.
     */
    public DataStatisticsBuilder newBuilderForType() { return newBuilder(); }
    /**
     * toBuilder on the default instance yields a fresh, empty builder without any merge.
     */
    public static DataStatisticsBuilder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Starts empty and merges the prototype, so only the prototype's present fields are copied.
     */
    public static DataStatisticsBuilder newBuilder(DataStatistics prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeStatistics(prototype);
    }
    /**
     * The identity test skips a pointless merge for the default instance, which has nothing set.
     */
    public DataStatisticsBuilder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new DataStatisticsBuilder() : new DataStatisticsBuilder().mergeStatistics(this);
    }

    /**
     * Creates a builder linked to a parent builder, so edits made through it notify that parent.
     */
    @Override
    protected DataStatisticsBuilder newBuilderForType(
        BuilderParent parent) {
      DataStatisticsBuilder builder = new DataStatisticsBuilder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code calsator.DataStatistics}
     */
    public static final class DataStatisticsBuilder extends
        GeneratedMessageV3.Builder<DataStatisticsBuilder> implements
        DataStatisticsOrBuilder {
      /**
       * Same descriptor as the message class returns.
       */
      public static final Descriptors.Descriptor
      getDescriptor() {
        return Httpdatafile.dataStatisticsDescriptor;
      }

      /**
       * Returns the shared table, bound to both classes on first use.
       */
      @Override
      protected FieldAccessorTable
      internalGetFieldAccessorTable() {
        return Httpdatafile.dataStatisticsAccessorTable
            .ensureFieldAccessorsInitialized(
                DataStatistics.class, DataStatisticsBuilder.class);
      }


      // Construct using calsator.Httpdatafile.DataStatistics.newBuilder()
      private DataStatisticsBuilder() {
        // Reached from newBuilder and toBuilder; starts with all values at 0.0 and no bits set.
        maybeForceBuilderInitialization();
      }

      /**
       * Nested case: the parent is told of changes through onChanged.
       */
      private DataStatisticsBuilder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * The branch is empty because DataStatistics has no message-typed fields that would need
       * field builders.
       */
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessageV3
            .alwaysUseFieldBuilders) {
        }
      }
      /**
       * Resets each value together with its presence bit, so a cleared builder matches a fresh
       * one.
       */
      public DataStatisticsBuilder clear() {
        super.clear();
        preSettlementPrice_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000001);
        preClosePrice_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000002);
        preOpenInterest_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000004);
        preDelta_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000008);
        return this;
      }

      public Descriptors.Descriptor
      getDescriptorForType() {
        return Httpdatafile.dataStatisticsDescriptor;
      }

      public DataStatistics getDefaultInstanceForType() {
        return DataStatistics.getDefaultInstance();
      }

      /**
       * Checks isInitialized before returning the message. For this type that check always returns
       * true, so build does not throw here.
       */
      public DataStatistics build() {
        DataStatistics result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies all four values but only the presence bits that are set. For example, builder bits
       * 0x9 give a result that reports PreSettlementPrice and PreDelta present, and the other two
       * absent with value 0.0.
       */
      public DataStatistics buildPartial() {
        DataStatistics result = new DataStatistics(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.preSettlementPrice_ = preSettlementPrice_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.preClosePrice_ = preClosePrice_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.preOpenInterest_ = preOpenInterest_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.preDelta_ = preDelta_;
        result.bitField0_ = to_bitField0_;
        // Tells the base builder that a message was produced from its current state.
        onBuilt();
        return result;
      }

      /**
       * Covariant overrides that only narrow the return type, so chained calls keep the builder
       * type.
       */
      public DataStatisticsBuilder clone() {
        return (DataStatisticsBuilder) super.clone();
      }
      public DataStatisticsBuilder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return (DataStatisticsBuilder) super.setField(field, value);
      }
      public DataStatisticsBuilder clearField(
          Descriptors.FieldDescriptor field) {
        return (DataStatisticsBuilder) super.clearField(field);
      }
      public DataStatisticsBuilder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return (DataStatisticsBuilder) super.clearOneof(oneof);
      }
      public DataStatisticsBuilder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return (DataStatisticsBuilder) super.setRepeatedField(field, index, value);
      }
      public DataStatisticsBuilder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return (DataStatisticsBuilder) super.addRepeatedField(field, value);
      }
      /**
       * A DataStatistics takes the direct merge path; any other message is merged field by field
       * through descriptors.
       */
      public DataStatisticsBuilder mergeFrom(Message other) {
        if (other instanceof DataStatistics) {
          return mergeStatistics((DataStatistics)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Copies only the fields present in other, through the setters, so their presence bits get
       * set too; fields absent in other keep this builder's values. For example, if the builder
       * has PreDelta 2.0 and other has only PreClosePrice 5.0, the result holds both.
       */
      public DataStatisticsBuilder mergeStatistics(DataStatistics other) {
        // The default instance has no fields set, so merging it would change nothing.
        if (other == DataStatistics.getDefaultInstance()) return this;
        if (other.hasPreSettlementPrice()) {
          setPreSettlementPrice(other.getPreSettlementPrice());
        }
        if (other.hasPreClosePrice()) {
          setPreClosePrice(other.getPreClosePrice());
        }
        if (other.hasPreOpenInterest()) {
          setPreOpenInterest(other.getPreOpenInterest());
        }
        if (other.hasPreDelta()) {
          setPreDelta(other.getPreDelta());
        }
        // The unknown fields of both sides are combined rather than replaced.
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      /**
       * There are no required fields, so a builder is always ready to build.
       */
      public final boolean isInitialized() {
        return true;
      }

      /**
       * Parses a whole message and merges it into this builder. If parsing fails, the finally
       * block still merges whatever was read before the error, and then the exception propagates.
       */
      public DataStatisticsBuilder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        DataStatistics parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // The unfinished message was attached by the catch blocks of the parsing constructor.
          parsedMessage = (DataStatistics) e.getUnfinishedMessage();
          // Rethrows the underlying IOException when the failure came from the stream rather than
          // from malformed data.
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeStatistics(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Same bit layout as the message's bitField0_; buildPartial copies the set bits across.
       */
      private int bitField0_;

      private double preSettlementPrice_ ;
      /**
       * <code>optional double PreSettlementPrice = 1;</code>
       */
      public boolean hasPreSettlementPrice() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>optional double PreSettlementPrice = 1;</code>
       */
      public double getPreSettlementPrice() {
        return preSettlementPrice_;
      }
      /**
       * <code>optional double PreSettlementPrice = 1;</code>
       */
      public DataStatisticsBuilder setPreSettlementPrice(double value) {
        // Sets the presence bit and the value, then calls onChanged so a parent builder learns of
        // the edit.
        bitField0_ |= 0x00000001;
        preSettlementPrice_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional double PreSettlementPrice = 1;</code>
       */
      public DataStatisticsBuilder clearPreSettlementPrice() {
        // Clears the bit and resets the value, so a later buildPartial reports the field absent
        // and reads 0.0.
        bitField0_ = (bitField0_ & ~0x00000001);
        preSettlementPrice_ = 0D;
        onChanged();
        return this;
      }

      private double preClosePrice_ ;
      /**
       * <code>optional double PreClosePrice = 2;</code>
       */
      public boolean hasPreClosePrice() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional double PreClosePrice = 2;</code>
       */
      public double getPreClosePrice() {
        return preClosePrice_;
      }
      /**
       * <code>optional double PreClosePrice = 2;</code>
       */
      public DataStatisticsBuilder setPreClosePrice(double value) {
        // Same pattern as the other setters, using bit 0x2 for field 2.
        bitField0_ |= 0x00000002;
        preClosePrice_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional double PreClosePrice = 2;</code>
       */
      public DataStatisticsBuilder clearPreClosePrice() {
        // Clears bit 0x2 and resets field 2 to 0.0.
        bitField0_ = (bitField0_ & ~0x00000002);
        preClosePrice_ = 0D;
        onChanged();
        return this;
      }

      private double preOpenInterest_ ;
      /**
       * <code>optional double PreOpenInterest = 3;</code>
       */
      public boolean hasPreOpenInterest() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>optional double PreOpenInterest = 3;</code>
       */
      public double getPreOpenInterest() {
        return preOpenInterest_;
      }
      /**
       * <code>optional double PreOpenInterest = 3;</code>
       */
      public DataStatisticsBuilder setPreOpenInterest(double value) {
        // Marks field 3 present through bit 0x4 before storing the value.
        bitField0_ |= 0x00000004;
        preOpenInterest_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional double PreOpenInterest = 3;</code>
       */
      public DataStatisticsBuilder clearPreOpenInterest() {
        // Clears bit 0x4 and resets field 3 to 0.0.
        bitField0_ = (bitField0_ & ~0x00000004);
        preOpenInterest_ = 0D;
        onChanged();
        return this;
      }

      private double preDelta_ ;
      /**
       * <code>optional double PreDelta = 4;</code>
       */
      public boolean hasPreDelta() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * <code>optional double PreDelta = 4;</code>
       */
      public double getPreDelta() {
        return preDelta_;
      }
      /**
       * <code>optional double PreDelta = 4;</code>
       */
      public DataStatisticsBuilder setPreDelta(double value) {
        // Marks field 4 present through bit 0x8 before storing the value.
        bitField0_ |= 0x00000008;
        preDelta_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional double PreDelta = 4;</code>
       */
      public DataStatisticsBuilder clearPreDelta() {
        // Clears bit 0x8 and resets field 4 to 0.0.
        bitField0_ = (bitField0_ & ~0x00000008);
        preDelta_ = 0D;
        onChanged();
        return this;
      }
      /**
       * Final overrides that keep the builder type for chained calls.
       */
      public final DataStatisticsBuilder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      public final DataStatisticsBuilder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }

    }

    /**
     * Singleton holding all defaults. toBuilder and mergeStatistics compare against it by
     * identity, so it must stay the single object returned by getDefaultInstance.
     */
    private static final DataStatistics DEFAULT_INSTANCE = new DataStatistics();
    /**
     * parsePartialFrom passes the stream to the parsing constructor. The parseFrom methods
     * inherited from AbstractParser also check isInitialized on the result. parser() returns this
     * same object.
     */
    @Deprecated public static final Parser<DataStatistics> PARSER = new com.google.protobuf.AbstractParser<DataStatistics>() {
      @Override
      public DataStatistics parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException { return new DataStatistics(input, extensionRegistry); }
    };

    public static DataStatistics getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static Parser<DataStatistics> parser() { return PARSER; }
    @Override
    public Parser<DataStatistics> getParserForType() { return PARSER; }

    public DataStatistics getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Protobuf type {@code calsator.FileDetial}
   */
  public  static final class FileDetial extends
      GeneratedMessageV3 implements
      FileDetialOrBuilder {
    private static final long serialVersionUID = 0L;
    /**
     * Used by buildPartial, which fills the fields after the base constructor takes the unknown
     * fields.
     */
    private FileDetial(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }
    /**
     * Starts with an empty Prev and the shared immutable empty lists. The parser replaces a list
     * with a fresh ArrayList only when that field appears in the input.
     */
    private FileDetial() {
      prev_ = "";
      klineData_ = java.util.Collections.emptyList();
      minData_ = java.util.Collections.emptyList();
      statisticsData_ = java.util.Collections.emptyList();
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Parses one FileDetial, appending each repeated element in the order it appears in the input.
     */
    private FileDetial(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Starts from the defaults, so absent fields are empty rather than null.
      this();
      // Records which repeated fields got their own ArrayList during this parse: 0x2 klineData,
      // 0x4 minData, 0x8 statisticsData. It is kept apart from bitField0_, which tracks only Prev.
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(
                  input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 10 = 1 << 3 | 2, a length-delimited field. The raw bytes are stored undecoded,
            // and getPrev decodes them on first use.
            case 10: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000001;
              prev_ = bs;
              break;
            }
            // Tag 18 = 2 << 3 | 2. The first occurrence replaces the shared empty list with a
            // private ArrayList, and every occurrence appends one nested message read with that
            // type's parser.
            case 18: {
              if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                klineData_ = new java.util.ArrayList<Datakline.DataKline>();
                mutable_bitField0_ |= 0x00000002;
              }
              klineData_.add(
                  input.readMessage(Datakline.DataKline.PARSER, extensionRegistry));
              break;
            }
            // Tag 26 = 3 << 3 | 2. Same pattern, using bit 0x4 and Datamin.DataMin.PARSER.
            case 26: {
              if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                minData_ = new java.util.ArrayList<Datamin.DataMin>();
                mutable_bitField0_ |= 0x00000004;
              }
              minData_.add(
                  input.readMessage(Datamin.DataMin.PARSER, extensionRegistry));
              break;
            }
            // Tag 34 = 4 << 3 | 2. Appends DataStatistics messages parsed by this file's own
            // DataStatistics parser.
            case 34: {
              if (!((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
                statisticsData_ = new java.util.ArrayList<DataStatistics>();
                mutable_bitField0_ |= 0x00000008;
              }
              statisticsData_.add(
                  input.readMessage(DataStatistics.PARSER, extensionRegistry));
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // Wraps only the lists this parse created; the untouched ones are already the immutable
        // empty list. Doing this in finally freezes the lists of an unfinished message too.
        if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
          klineData_ = java.util.Collections.unmodifiableList(klineData_);
        }
        if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
          minData_ = java.util.Collections.unmodifiableList(minData_);
        }
        if (((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
          statisticsData_ = java.util.Collections.unmodifiableList(statisticsData_);
        }
        // Freezes the unknown fields even when parsing stopped early.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    /**
     * Static access to the descriptor tied to FileDetial.
     */
    public static final Descriptors.Descriptor
    getDescriptor() {
      return fileDetialDescriptor;
    }

    /**
     * Binds the FileDetial accessor table to the message and builder classes on first reflective
     * use.
     */
    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
      return fileDetialAccessorTable
          .ensureFieldAccessorsInitialized(
              FileDetial.class, FileDetialBuilder.class);
    }

    /**
     * Only bit 0x1 is used, for Prev. Repeated fields have no presence bit; they count as present
     * when non-empty.
     */
    private int bitField0_;
    public static final int PREV_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString. The getters swap between the two forms and cache the
     * result, and volatile makes the swapped reference visible to other threads.
     */
    private volatile Object prev_;
    public boolean hasPrev() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Decodes stored bytes as UTF-8 and caches the String only when the bytes are valid UTF-8.
     * Invalid bytes are decoded again on each call, so getPrevBytes keeps returning the original
     * bytes.
     */
    public String getPrev() {
      Object ref = prev_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs =
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          prev_ = s;
        }
        return s;
      }
    }
    /**
     * Encodes a cached String to UTF-8 and stores the bytes in its place. writeTo and
     * getSerializedSize accept either form.
     */
    public com.google.protobuf.ByteString
    getPrevBytes() {
      Object ref = prev_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b =
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        prev_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int KLINEDATA_FIELD_NUMBER = 2;
    /**
     * Returned to callers as is, without copying.
     */
    private List<Datakline.DataKline> klineData_;
    public List<Datakline.DataKline> getKlineDataList() {
      return klineData_;
    }
    public List<? extends Datakline.DataKlineOrBuilder>
    getKlineDataOrBuilderList() {
      return klineData_;
    }
    public int getKlineDataCount() {
      return klineData_.size();
    }
    public Datakline.DataKline getKlineData(int index) {
      return klineData_.get(index);
    }
    public Datakline.DataKlineOrBuilder getKlineDataOrBuilder(
        int index) {
      return klineData_.get(index);
    }

    public static final int MINDATA_FIELD_NUMBER = 3;
    private List<Datamin.DataMin> minData_;
    public List<Datamin.DataMin> getMinDataList() {
      return minData_;
    }
    public List<? extends Datamin.DataMinOrBuilder>
    getMinDataOrBuilderList() {
      return minData_;
    }
    public int getMinDataCount() {
      return minData_.size();
    }
    public Datamin.DataMin getMinData(int index) {
      return minData_.get(index);
    }
    public Datamin.DataMinOrBuilder getMinDataOrBuilder(
        int index) {
      return minData_.get(index);
    }

    public static final int STATISTICSDATA_FIELD_NUMBER = 4;
    private List<DataStatistics> statisticsData_;
    public List<DataStatistics> getStatisticsDataList() {
      return statisticsData_;
    }
    public List<? extends DataStatisticsOrBuilder>
    getStatisticsDataOrBuilderList() {
      return statisticsData_;
    }
    public int getStatisticsDataCount() {
      return statisticsData_.size();
    }
    public DataStatistics getStatisticsData(int index) {
      return statisticsData_.get(index);
    }
    public DataStatisticsOrBuilder getStatisticsDataOrBuilder(
        int index) {
      return statisticsData_.get(index);
    }

    /**
     * Checks every nested kline and min element and caches the outcome. The statistics list is not
     * walked, but DataStatistics.isInitialized always returns true, so walking it could not change
     * the result.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      for (int i = 0; i < getKlineDataCount(); i++) {
        if (!getKlineData(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      for (int i = 0; i < getMinDataCount(); i++) {
        if (!getMinData(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes Prev only when its bit is set. Then each list element is written as its own
     * length-delimited entry under the same field number, in list order, so the parser rebuilds
     * the lists in the same order.
     */
    public void writeTo(CodedOutputStream output)
        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        GeneratedMessageV3.writeString(output, 1, prev_);
      }
      for (int i = 0; i < klineData_.size(); i++) {
        output.writeMessage(2, klineData_.get(i));
      }
      for (int i = 0; i < minData_.size(); i++) {
        output.writeMessage(3, minData_.get(i));
      }
      for (int i = 0; i < statisticsData_.size(); i++) {
        output.writeMessage(4, statisticsData_.get(i));
      }
      unknownFields.writeTo(output);
    }

    /**
     * Sums the tag, length prefix and body of every element; the cache holds -1 until the first
     * call.
     */
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += GeneratedMessageV3.computeStringSize(1, prev_);
      }
      for (int i = 0; i < klineData_.size(); i++) {
        size += CodedOutputStream
            .computeMessageSize(2, klineData_.get(i));
      }
      for (int i = 0; i < minData_.size(); i++) {
        size += CodedOutputStream
            .computeMessageSize(3, minData_.get(i));
      }
      for (int i = 0; i < statisticsData_.size(); i++) {
        size += CodedOutputStream
            .computeMessageSize(4, statisticsData_.get(i));
      }
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    /**
     * Prev is compared as decoded text when present on both sides. Lists are compared element by
     * element in order, so the same elements in a different order are unequal.
     */
    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
        return true;
      }
      if (!(obj instanceof FileDetial)) {
        return super.equals(obj);
      }
      FileDetial other = (FileDetial) obj;

      boolean result = true;
      result = result && (hasPrev() == other.hasPrev());
      if (hasPrev()) {
        result = result && getPrev()
            .equals(other.getPrev());
      }
      result = result && getKlineDataList()
          .equals(other.getKlineDataList());
      result = result && getMinDataList()
          .equals(other.getMinDataList());
      result = result && getStatisticsDataList()
          .equals(other.getStatisticsDataList());
      result = result && unknownFields.equals(other.unknownFields);
      return result;
    }

    /**
     * Empty lists add nothing, so a message with empty lists hashes the same as one that never had
     * entries, in line with equals.
     */
    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptorForType().hashCode();
      if (hasPrev()) {
        hash = (37 * hash) + PREV_FIELD_NUMBER;
        hash = (53 * hash) + getPrev().hashCode();
      }
      if (getKlineDataCount() > 0) {
        hash = (37 * hash) + KLINEDATA_FIELD_NUMBER;
        hash = (53 * hash) + getKlineDataList().hashCode();
      }
      if (getMinDataCount() > 0) {
        hash = (37 * hash) + MINDATA_FIELD_NUMBER;
        hash = (53 * hash) + getMinDataList().hashCode();
      }
      if (getStatisticsDataCount() > 0) {
        hash = (37 * hash) + STATISTICSDATA_FIELD_NUMBER;
        hash = (53 * hash) + getStatisticsDataList().hashCode();
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Byte-based entry point; all parse methods go through PARSER and its parsing constructor.
     */
    public static FileDetial parseFrom(
        com.google.protobuf.ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static FileDetial parseFrom(
        com.google.protobuf.ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static FileDetial parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static FileDetial parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static FileDetial parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static FileDetial parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Expects a varint length prefix before the message bytes, which allows several messages in
     * one stream.
     */
    public static FileDetial parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static FileDetial parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static FileDetial parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static FileDetial parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Instance form of newBuilder for code that holds only a message object.
     */
    public FileDetialBuilder newBuilderForType() { return newBuilder(); }
    public static FileDetialBuilder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static FileDetialBuilder newBuilder(FileDetial prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeDetial(prototype);
    }
    /**
     * A non-default instance is copied through mergeDetial. In list mode, a fresh builder's lists
     * are empty, so it adopts this message's lists by reference instead of copying their elements.
     */
    public FileDetialBuilder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new FileDetialBuilder() : new FileDetialBuilder().mergeDetial(this);
    }

    /**
     * Creates a builder linked to a parent so nested edits notify it.
     */
    @Override
    protected FileDetialBuilder newBuilderForType(
        BuilderParent parent) {
      FileDetialBuilder builder = new FileDetialBuilder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code calsator.FileDetial}
     */
    public static final class FileDetialBuilder extends
        GeneratedMessageV3.Builder<FileDetialBuilder> implements
        FileDetialOrBuilder {
      /**
       * Same descriptor as the message class returns.
       */
      public static final Descriptors.Descriptor
      getDescriptor() {
        return fileDetialDescriptor;
      }

      /**
       * Returns the shared accessor table, bound to both classes on first use.
       */
      @Override
      protected FieldAccessorTable
      internalGetFieldAccessorTable() {
        return fileDetialAccessorTable
            .ensureFieldAccessorsInitialized(
                FileDetial.class, FileDetialBuilder.class);
      }


      // Construct using calsator.Httpdatafile.FileDetial.newBuilder()
      private FileDetialBuilder() {
        // Starts with an empty Prev, empty lists and no bits set.
        maybeForceBuilderInitialization();
      }

      private FileDetialBuilder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * When the library flag alwaysUseFieldBuilders is on, switches all three lists to
       * field-builder mode straight away.
       */
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessageV3
            .alwaysUseFieldBuilders) {
          getKlineDataFieldBuilder();
          getMinDataFieldBuilder();
          getStatisticsDataFieldBuilder();
        }
      }
      /**
       * Each list lives either as a plain list, when its field builder is null, or inside its
       * field builder. clear resets whichever form is active and, in list mode, drops the
       * ownership bit.
       */
      public FileDetialBuilder clear() {
        super.clear();
        prev_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        if (klineDataBuilder_ == null) {
          klineData_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000002);
        } else {
          klineDataBuilder_.clear();
        }
        if (minDataBuilder_ == null) {
          minData_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000004);
        } else {
          minDataBuilder_.clear();
        }
        if (statisticsDataBuilder_ == null) {
          statisticsData_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000008);
        } else {
          statisticsDataBuilder_.clear();
        }
        return this;
      }

      public Descriptors.Descriptor
      getDescriptorForType() {
        return fileDetialDescriptor;
      }

      public FileDetial getDefaultInstanceForType() {
        return FileDetial.getDefaultInstance();
      }

      /**
       * Throws if any nested kline or min element reports itself uninitialized.
       */
      public FileDetial build() {
        FileDetial result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies Prev's presence bit and value, then hands each list to the result. In list mode the
       * list is frozen and its ownership bit cleared, so the builder and the result share it, and
       * the builder's next edit copies it instead of changing the result.
       */
      public FileDetial buildPartial() {
        FileDetial result = new FileDetial(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.prev_ = prev_;
        if (klineDataBuilder_ == null) {
          if (((bitField0_ & 0x00000002) == 0x00000002)) {
            klineData_ = java.util.Collections.unmodifiableList(klineData_);
            bitField0_ = (bitField0_ & ~0x00000002);
          }
          result.klineData_ = klineData_;
        } else {
          // In field-builder mode, the field builder produces its own list of built elements.
          result.klineData_ = klineDataBuilder_.build();
        }
        if (minDataBuilder_ == null) {
          if (((bitField0_ & 0x00000004) == 0x00000004)) {
            minData_ = java.util.Collections.unmodifiableList(minData_);
            bitField0_ = (bitField0_ & ~0x00000004);
          }
          result.minData_ = minData_;
        } else {
          result.minData_ = minDataBuilder_.build();
        }
        if (statisticsDataBuilder_ == null) {
          if (((bitField0_ & 0x00000008) == 0x00000008)) {
            statisticsData_ = java.util.Collections.unmodifiableList(statisticsData_);
            bitField0_ = (bitField0_ & ~0x00000008);
          }
          result.statisticsData_ = statisticsData_;
        } else {
          result.statisticsData_ = statisticsDataBuilder_.build();
        }
        // Only Prev's bit carries over to the message; the list bits describe builder ownership
        // and are not used on a message.
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      /**
       * Narrows the return type of the base clone.
       */
      public FileDetialBuilder clone() {
        return (FileDetialBuilder) super.clone();
      }
      public FileDetialBuilder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return (FileDetialBuilder) super.setField(field, value);
      }
      public FileDetialBuilder clearField(
          Descriptors.FieldDescriptor field) {
        return (FileDetialBuilder) super.clearField(field);
      }
      public FileDetialBuilder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return (FileDetialBuilder) super.clearOneof(oneof);
      }
      public FileDetialBuilder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return (FileDetialBuilder) super.setRepeatedField(field, index, value);
      }
      public FileDetialBuilder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return (FileDetialBuilder) super.addRepeatedField(field, value);
      }
      /**
       * A FileDetial takes the direct path; other messages merge through descriptors.
       */
      public FileDetialBuilder mergeFrom(Message other) {
        if (other instanceof FileDetial) {
          return mergeDetial((FileDetial)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Prev is overwritten when it is present in other. Each repeated field is appended to, never
       * replaced. For example, a builder with 2 kline entries merged with a message holding 3 ends
       * with 5 entries, the builder's own two first.
       */
      public FileDetialBuilder mergeDetial(FileDetial other) {
        if (other == FileDetial.getDefaultInstance()) return this;
        if (other.hasPrev()) {
          bitField0_ |= 0x00000001;
          prev_ = other.prev_;
          onChanged();
        }
        if (klineDataBuilder_ == null) {
          // Skips empty lists in other, so no copy or change notice happens.
          if (!other.klineData_.isEmpty()) {
            // An empty list adopts other's list by reference. Clearing the bit marks the list as
            // not owned, so any later edit copies it first through ensureKlineDataIsMutable.
            if (klineData_.isEmpty()) {
              klineData_ = other.klineData_;
              bitField0_ = (bitField0_ & ~0x00000002);
            } else {
              // Otherwise makes sure the list is a private copy before appending to it.
              ensureKlineDataIsMutable();
              klineData_.addAll(other.klineData_);
            }
            onChanged();
          }
        } else {
          if (!other.klineData_.isEmpty()) {
            // An empty field builder is detached from its parent and dropped, and the list is
            // adopted as in list mode. A new field builder is created only if the library flag
            // requires one.
            if (klineDataBuilder_.isEmpty()) {
              klineDataBuilder_.dispose();
              klineDataBuilder_ = null;
              klineData_ = other.klineData_;
              bitField0_ = (bitField0_ & ~0x00000002);
              klineDataBuilder_ =
                  GeneratedMessageV3.alwaysUseFieldBuilders ?
                      getKlineDataFieldBuilder() : null;
            } else {
              // A non-empty field builder appends other's elements after its own.
              klineDataBuilder_.addAllMessages(other.klineData_);
            }
          }
        }
        // Same merge rules for the min list, using ownership bit 0x4.
        if (minDataBuilder_ == null) {
          if (!other.minData_.isEmpty()) {
            if (minData_.isEmpty()) {
              minData_ = other.minData_;
              bitField0_ = (bitField0_ & ~0x00000004);
            } else {
              ensureMinDataIsMutable();
              minData_.addAll(other.minData_);
            }
            onChanged();
          }
        } else {
          if (!other.minData_.isEmpty()) {
            if (minDataBuilder_.isEmpty()) {
              minDataBuilder_.dispose();
              minDataBuilder_ = null;
              minData_ = other.minData_;
              bitField0_ = (bitField0_ & ~0x00000004);
              minDataBuilder_ =
                  GeneratedMessageV3.alwaysUseFieldBuilders ?
                      getMinDataFieldBuilder() : null;
            } else {
              minDataBuilder_.addAllMessages(other.minData_);
            }
          }
        }
        // Same merge rules for the statistics list, using ownership bit 0x8.
        if (statisticsDataBuilder_ == null) {
          if (!other.statisticsData_.isEmpty()) {
            if (statisticsData_.isEmpty()) {
              statisticsData_ = other.statisticsData_;
              bitField0_ = (bitField0_ & ~0x00000008);
            } else {
              ensureStatisticsDataIsMutable();
              statisticsData_.addAll(other.statisticsData_);
            }
            onChanged();
          }
        } else {
          if (!other.statisticsData_.isEmpty()) {
            if (statisticsDataBuilder_.isEmpty()) {
              statisticsDataBuilder_.dispose();
              statisticsDataBuilder_ = null;
              statisticsData_ = other.statisticsData_;
              bitField0_ = (bitField0_ & ~0x00000008);
              statisticsDataBuilder_ =
                  GeneratedMessageV3.alwaysUseFieldBuilders ?
                      getStatisticsDataFieldBuilder() : null;
            } else {
              statisticsDataBuilder_.addAllMessages(other.statisticsData_);
            }
          }
        }
        // Combines unknown fields and notifies the parent once at the end.
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      /**
       * Same checks as the message's isInitialized, but not cached, because the builder can still
       * change.
       */
      public final boolean isInitialized() {
        for (int i = 0; i < getKlineDataCount(); i++) {
          if (!getKlineData(i).isInitialized()) {
            return false;
          }
        }
        for (int i = 0; i < getMinDataCount(); i++) {
          if (!getMinData(i).isInitialized()) {
            return false;
          }
        }
        return true;
      }

      /**
       * Works like DataStatistics's builder mergeFrom: the fields parsed before a failure are
       * merged before the exception propagates.
       */
      public FileDetialBuilder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        FileDetial parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (FileDetial) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeDetial(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Bit 0x1 is Prev's presence. Bits 0x2, 0x4 and 0x8 mean the matching list field is a
       * private ArrayList this builder may change in place. When a list bit is clear, that list
       * may be shared with a built message and must be copied before any edit.
       */
      private int bitField0_;

      /**
       * Holds a String or a ByteString, like the message's field of the same name.
       */
      private Object prev_ = "";
      /**
       * <code>optional string Prev = 1;</code>
       */
      public boolean hasPrev() {
        // True once setPrev, setPrevBytes or a merge carrying Prev has run, and until clearPrev or
        // clear.
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>optional string Prev = 1;</code>
       */
      public String getPrev() {
        // Same decode-and-cache rule as the message getter: the String is kept only for valid
        // UTF-8.
        Object ref = prev_;
        if (!(ref instanceof String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            prev_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string Prev = 1;</code>
       */
      public com.google.protobuf.ByteString
      getPrevBytes() {
        Object ref = prev_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b =
              com.google.protobuf.ByteString.copyFromUtf8(
                  (String) ref);
          prev_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string Prev = 1;</code>
       */
      public FileDetialBuilder setPrev(
          String value) {
        // Rejects null with NullPointerException and stores the value as a String.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        prev_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string Prev = 1;</code>
       */
      public FileDetialBuilder clearPrev() {
        // Resets to the default instance's Prev, which is the empty string, and clears the bit.
        bitField0_ = (bitField0_ & ~0x00000001);
        prev_ = getDefaultInstance().getPrev();
        onChanged();
        return this;
      }
      /**
       * <code>optional string Prev = 1;</code>
       */
      public FileDetialBuilder setPrevBytes(
          com.google.protobuf.ByteString value) {
        // Stores the bytes as given, with no UTF-8 check; getPrev decodes them later.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        prev_ = value;
        onChanged();
        return this;
      }

      /**
       * Starts as the shared immutable empty list; ensureKlineDataIsMutable swaps it for a private
       * copy before the first edit.
       */
      private List<Datakline.DataKline> klineData_ = java.util.Collections.emptyList();
      /**
       * Copy-on-write: the current contents are copied into a new ArrayList once and bit 0x2 is
       * set, so later edits reuse that copy. For example, after buildPartial clears the bit, the
       * next addKlineData copies the shared list and leaves the built message unchanged.
       */
      private void ensureKlineDataIsMutable() {
        if (!((bitField0_ & 0x00000002) == 0x00000002)) {
          klineData_ = new java.util.ArrayList<Datakline.DataKline>(klineData_);
          bitField0_ |= 0x00000002;
        }
      }

      /**
       * Null until a nested builder is requested. From then on it owns the elements and klineData_
       * is null, so every accessor checks this field first.
       */
      private RepeatedFieldBuilderV3<
          Datakline.DataKline, Datakline.DataKline.Builder, Datakline.DataKlineOrBuilder> klineDataBuilder_;

      /**
       * Unmodifiable view in list mode; in field-builder mode the list comes from the field
       * builder.
       */
      public List<Datakline.DataKline> getKlineDataList() {
        if (klineDataBuilder_ == null) {
          return java.util.Collections.unmodifiableList(klineData_);
        } else {
          return klineDataBuilder_.getMessageList();
        }
      }
      /**
       * Counts from whichever form currently holds the elements.
       */
      public int getKlineDataCount() {
        if (klineDataBuilder_ == null) {
          return klineData_.size();
        } else {
          return klineDataBuilder_.getCount();
        }
      }
      public Datakline.DataKline getKlineData(int index) {
        if (klineDataBuilder_ == null) {
          return klineData_.get(index);
        } else {
          return klineDataBuilder_.getMessage(index);
        }
      }
      /**
       * Replaces the element at index, which must already exist, as with List.set. Null is
       * rejected in list mode.
       */
      public FileDetialBuilder setKlineData(
          int index, Datakline.DataKline value) {
        if (klineDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureKlineDataIsMutable();
          klineData_.set(index, value);
          onChanged();
        } else {
          klineDataBuilder_.setMessage(index, value);
        }
        return this;
      }
      /**
       * Builds the given builder now, so later edits to that builder do not reach this list.
       */
      public FileDetialBuilder setKlineData(
          int index, Datakline.DataKline.Builder builderForValue) {
        if (klineDataBuilder_ == null) {
          ensureKlineDataIsMutable();
          klineData_.set(index, builderForValue.build());
          onChanged();
        } else {
          klineDataBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * Appends one element after making the list private.
       */
      public FileDetialBuilder addKlineData(Datakline.DataKline value) {
        if (klineDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureKlineDataIsMutable();
          klineData_.add(value);
          onChanged();
        } else {
          klineDataBuilder_.addMessage(value);
        }
        return this;
      }
      /**
       * Inserts at index and shifts later elements up by one.
       */
      public FileDetialBuilder addKlineData(
          int index, Datakline.DataKline value) {
        if (klineDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureKlineDataIsMutable();
          klineData_.add(index, value);
          onChanged();
        } else {
          klineDataBuilder_.addMessage(index, value);
        }
        return this;
      }
      /**
       * Appends a snapshot built from the given builder at the time of the call.
       */
      public FileDetialBuilder addKlineData(
          Datakline.DataKline.Builder builderForValue) {
        if (klineDataBuilder_ == null) {
          ensureKlineDataIsMutable();
          klineData_.add(builderForValue.build());
          onChanged();
        } else {
          klineDataBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      public FileDetialBuilder addKlineData(
          int index, Datakline.DataKline.Builder builderForValue) {
        if (klineDataBuilder_ == null) {
          ensureKlineDataIsMutable();
          klineData_.add(index, builderForValue.build());
          onChanged();
        } else {
          klineDataBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * Adds every element of values in iteration order after making the list private.
       */
      public FileDetialBuilder addAllKlineData(
          Iterable<? extends Datakline.DataKline> values) {
        if (klineDataBuilder_ == null) {
          ensureKlineDataIsMutable();
          AbstractMessageLite.Builder.addAll(
              values, klineData_);
          onChanged();
        } else {
          klineDataBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * Replaces the list with the shared empty list and clears the ownership bit, instead of
       * emptying a list that may be shared.
       */
      public FileDetialBuilder clearKlineData() {
        if (klineDataBuilder_ == null) {
          klineData_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000002);
          onChanged();
        } else {
          klineDataBuilder_.clear();
        }
        return this;
      }
      /**
       * Removes the element at index after the copy-on-write step.
       */
      public FileDetialBuilder removeKlineData(int index) {
        if (klineDataBuilder_ == null) {
          ensureKlineDataIsMutable();
          klineData_.remove(index);
          onChanged();
        } else {
          klineDataBuilder_.remove(index);
        }
        return this;
      }
      /**
       * Switches the kline field to field-builder mode for good and returns a live builder whose
       * edits reach this builder.
       */
      public Datakline.DataKline.Builder getKlineDataBuilder(
          int index) {
        return getKlineDataFieldBuilder().getBuilder(index);
      }
      /**
       * Returns the stored message in list mode, or a message or live builder from the field
       * builder.
       */
      public Datakline.DataKlineOrBuilder getKlineDataOrBuilder(
          int index) {
        if (klineDataBuilder_ == null) {
          return klineData_.get(index);  } else {
          return klineDataBuilder_.getMessageOrBuilder(index);
        }
      }
      /**
       * Read-only list in either mode; in field-builder mode it may contain live builders.
       */
      public List<? extends Datakline.DataKlineOrBuilder>
      getKlineDataOrBuilderList() {
        if (klineDataBuilder_ != null) {
          return klineDataBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(klineData_);
        }
      }
      /**
       * Appends a default DataKline and returns its live builder, which also forces field-builder
       * mode.
       */
      public Datakline.DataKline.Builder addKlineDataBuilder() {
        return getKlineDataFieldBuilder().addBuilder(
            Datakline.DataKline.getDefaultInstance());
      }
      public Datakline.DataKline.Builder addKlineDataBuilder(
          int index) {
        return getKlineDataFieldBuilder().addBuilder(
            index, Datakline.DataKline.getDefaultInstance());
      }
      /**
       * Live builders for all elements, again forcing field-builder mode.
       */
      public List<Datakline.DataKline.Builder>
      getKlineDataBuilderList() {
        return getKlineDataFieldBuilder().getBuilderList();
      }
      /**
       * Creates the field builder on first use. It passes the current list, whether this builder
       * owns it (bit 0x2), the parent for change notices and the current clean state.
       */
      private RepeatedFieldBuilderV3<
          Datakline.DataKline, Datakline.DataKline.Builder, Datakline.DataKlineOrBuilder>
      getKlineDataFieldBuilder() {
        if (klineDataBuilder_ == null) {
          klineDataBuilder_ = new RepeatedFieldBuilderV3<
              Datakline.DataKline, Datakline.DataKline.Builder, Datakline.DataKlineOrBuilder>(
              klineData_,
              ((bitField0_ & 0x00000002) == 0x00000002),
              getParentForChildren(),
              isClean());
          // From here on the field builder is the only holder of the kline elements.
          klineData_ = null;
        }
        return klineDataBuilder_;
      }

      /**
       * Same copy-on-write scheme as the kline list, with ownership bit 0x4.
       */
      private List<Datamin.DataMin> minData_ = java.util.Collections.emptyList();
      /**
       * Copies the min list once per build cycle and sets bit 0x4, so a list shared with a built
       * message is never edited in place.
       */
      private void ensureMinDataIsMutable() {
        if (!((bitField0_ & 0x00000004) == 0x00000004)) {
          minData_ = new java.util.ArrayList<Datamin.DataMin>(minData_);
          bitField0_ |= 0x00000004;
        }
      }

      /**
       * Null until a min-entry builder is requested; afterwards minData_ is null.
       */
      private RepeatedFieldBuilderV3<
          Datamin.DataMin, Datamin.DataMin.Builder, Datamin.DataMinOrBuilder> minDataBuilder_;

      /**
       * Unmodifiable view, or the field builder's message list once one exists.
       */
      public List<Datamin.DataMin> getMinDataList() {
        if (minDataBuilder_ == null) {
          return java.util.Collections.unmodifiableList(minData_);
        } else {
          return minDataBuilder_.getMessageList();
        }
      }
      public int getMinDataCount() {
        if (minDataBuilder_ == null) {
          return minData_.size();
        } else {
          return minDataBuilder_.getCount();
        }
      }
      public Datamin.DataMin getMinData(int index) {
        if (minDataBuilder_ == null) {
          return minData_.get(index);
        } else {
          return minDataBuilder_.getMessage(index);
        }
      }
      /**
       * Replaces an existing min entry; null is rejected in list mode.
       */
      public FileDetialBuilder setMinData(
          int index, Datamin.DataMin value) {
        if (minDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureMinDataIsMutable();
          minData_.set(index, value);
          onChanged();
        } else {
          minDataBuilder_.setMessage(index, value);
        }
        return this;
      }
      public FileDetialBuilder setMinData(
          int index, Datamin.DataMin.Builder builderForValue) {
        if (minDataBuilder_ == null) {
          ensureMinDataIsMutable();
          minData_.set(index, builderForValue.build());
          onChanged();
        } else {
          minDataBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * Appends one min entry after the copy-on-write step.
       */
      public FileDetialBuilder addMinData(Datamin.DataMin value) {
        if (minDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureMinDataIsMutable();
          minData_.add(value);
          onChanged();
        } else {
          minDataBuilder_.addMessage(value);
        }
        return this;
      }
      public FileDetialBuilder addMinData(
          int index, Datamin.DataMin value) {
        if (minDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureMinDataIsMutable();
          minData_.add(index, value);
          onChanged();
        } else {
          minDataBuilder_.addMessage(index, value);
        }
        return this;
      }
      public FileDetialBuilder addMinData(
          Datamin.DataMin.Builder builderForValue) {
        if (minDataBuilder_ == null) {
          ensureMinDataIsMutable();
          minData_.add(builderForValue.build());
          onChanged();
        } else {
          minDataBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      public FileDetialBuilder addMinData(
          int index, Datamin.DataMin.Builder builderForValue) {
        if (minDataBuilder_ == null) {
          ensureMinDataIsMutable();
          minData_.add(index, builderForValue.build());
          onChanged();
        } else {
          minDataBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * Appends all given entries in iteration order.
       */
      public FileDetialBuilder addAllMinData(
          Iterable<? extends Datamin.DataMin> values) {
        if (minDataBuilder_ == null) {
          ensureMinDataIsMutable();
          AbstractMessageLite.Builder.addAll(
              values, minData_);
          onChanged();
        } else {
          minDataBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * Swaps in the shared empty list rather than clearing a possibly shared one.
       */
      public FileDetialBuilder clearMinData() {
        if (minDataBuilder_ == null) {
          minData_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000004);
          onChanged();
        } else {
          minDataBuilder_.clear();
        }
        return this;
      }
      public FileDetialBuilder removeMinData(int index) {
        if (minDataBuilder_ == null) {
          ensureMinDataIsMutable();
          minData_.remove(index);
          onChanged();
        } else {
          minDataBuilder_.remove(index);
        }
        return this;
      }
      /**
       * Forces field-builder mode for the min field and returns a live builder for the entry at
       * index.
       */
      public Datamin.DataMin.Builder getMinDataBuilder(
          int index) {
        return getMinDataFieldBuilder().getBuilder(index);
      }
      public Datamin.DataMinOrBuilder getMinDataOrBuilder(
          int index) {
        if (minDataBuilder_ == null) {
          return minData_.get(index);  } else {
          return minDataBuilder_.getMessageOrBuilder(index);
        }
      }
      public List<? extends Datamin.DataMinOrBuilder>
      getMinDataOrBuilderList() {
        if (minDataBuilder_ != null) {
          return minDataBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(minData_);
        }
      }
      /**
       * Appends a default DataMin and returns its live builder.
       */
      public Datamin.DataMin.Builder addMinDataBuilder() {
        return getMinDataFieldBuilder().addBuilder(
            Datamin.DataMin.getDefaultInstance());
      }
      public Datamin.DataMin.Builder addMinDataBuilder(
          int index) {
        return getMinDataFieldBuilder().addBuilder(
            index, Datamin.DataMin.getDefaultInstance());
      }
      public List<Datamin.DataMin.Builder>
      getMinDataBuilderList() {
        return getMinDataFieldBuilder().getBuilderList();
      }
      /**
       * Same hand-over as the kline field builder, passing bit 0x4 as the ownership flag; minData_
       * is null afterwards.
       */
      private RepeatedFieldBuilderV3<
          Datamin.DataMin, Datamin.DataMin.Builder, Datamin.DataMinOrBuilder>
      getMinDataFieldBuilder() {
        if (minDataBuilder_ == null) {
          minDataBuilder_ = new RepeatedFieldBuilderV3<
              Datamin.DataMin, Datamin.DataMin.Builder, Datamin.DataMinOrBuilder>(
              minData_,
              ((bitField0_ & 0x00000004) == 0x00000004),
              getParentForChildren(),
              isClean());
          minData_ = null;
        }
        return minDataBuilder_;
      }

      /**
       * Same copy-on-write scheme, with ownership bit 0x8.
       */
      private List<DataStatistics> statisticsData_ = java.util.Collections.emptyList();
      /**
       * Copies the statistics list before its first edit in a build cycle and sets bit 0x8.
       */
      private void ensureStatisticsDataIsMutable() {
        if (!((bitField0_ & 0x00000008) == 0x00000008)) {
          statisticsData_ = new java.util.ArrayList<DataStatistics>(statisticsData_);
          bitField0_ |= 0x00000008;
        }
      }

      /**
       * Null until a DataStatistics builder is requested; afterwards statisticsData_ is null.
       */
      private RepeatedFieldBuilderV3<
          DataStatistics, DataStatistics.DataStatisticsBuilder, DataStatisticsOrBuilder> statisticsDataBuilder_;

      public List<DataStatistics> getStatisticsDataList() {
        if (statisticsDataBuilder_ == null) {
          return java.util.Collections.unmodifiableList(statisticsData_);
        } else {
          return statisticsDataBuilder_.getMessageList();
        }
      }
      public int getStatisticsDataCount() {
        if (statisticsDataBuilder_ == null) {
          return statisticsData_.size();
        } else {
          return statisticsDataBuilder_.getCount();
        }
      }
      public DataStatistics getStatisticsData(int index) {
        if (statisticsDataBuilder_ == null) {
          return statisticsData_.get(index);
        } else {
          return statisticsDataBuilder_.getMessage(index);
        }
      }
      /**
       * Replaces an existing statistics entry; null is rejected in list mode.
       */
      public FileDetialBuilder setStatisticsData(
          int index, DataStatistics value) {
        if (statisticsDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureStatisticsDataIsMutable();
          statisticsData_.set(index, value);
          onChanged();
        } else {
          statisticsDataBuilder_.setMessage(index, value);
        }
        return this;
      }
      /**
       * Stores a snapshot built from the given DataStatisticsBuilder.
       */
      public FileDetialBuilder setStatisticsData(
          int index, DataStatistics.DataStatisticsBuilder builderForValue) {
        if (statisticsDataBuilder_ == null) {
          ensureStatisticsDataIsMutable();
          statisticsData_.set(index, builderForValue.build());
          onChanged();
        } else {
          statisticsDataBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * Appends one statistics entry after the copy-on-write step.
       */
      public FileDetialBuilder addStatisticsData(DataStatistics value) {
        if (statisticsDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureStatisticsDataIsMutable();
          statisticsData_.add(value);
          onChanged();
        } else {
          statisticsDataBuilder_.addMessage(value);
        }
        return this;
      }
      public FileDetialBuilder addStatisticsData(
          int index, DataStatistics value) {
        if (statisticsDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureStatisticsDataIsMutable();
          statisticsData_.add(index, value);
          onChanged();
        } else {
          statisticsDataBuilder_.addMessage(index, value);
        }
        return this;
      }
      public FileDetialBuilder addStatisticsData(
          DataStatistics.DataStatisticsBuilder builderForValue) {
        if (statisticsDataBuilder_ == null) {
          ensureStatisticsDataIsMutable();
          statisticsData_.add(builderForValue.build());
          onChanged();
        } else {
          statisticsDataBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      public FileDetialBuilder addStatisticsData(
          int index, DataStatistics.DataStatisticsBuilder builderForValue) {
        if (statisticsDataBuilder_ == null) {
          ensureStatisticsDataIsMutable();
          statisticsData_.add(index, builderForValue.build());
          onChanged();
        } else {
          statisticsDataBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * Appends all given entries in iteration order.
       */
      public FileDetialBuilder addAllStatisticsData(
          Iterable<? extends DataStatistics> values) {
        if (statisticsDataBuilder_ == null) {
          ensureStatisticsDataIsMutable();
          AbstractMessageLite.Builder.addAll(
              values, statisticsData_);
          onChanged();
        } else {
          statisticsDataBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * Swaps in the shared empty list and clears bit 0x8.
       */
      public FileDetialBuilder clearStatisticsData() {
        if (statisticsDataBuilder_ == null) {
          statisticsData_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000008);
          onChanged();
        } else {
          statisticsDataBuilder_.clear();
        }
        return this;
      }
      public FileDetialBuilder removeStatisticsData(int index) {
        if (statisticsDataBuilder_ == null) {
          ensureStatisticsDataIsMutable();
          statisticsData_.remove(index);
          onChanged();
        } else {
          statisticsDataBuilder_.remove(index);
        }
        return this;
      }
      /**
       * Forces field-builder mode for the statistics field and returns a live
       * DataStatisticsBuilder.
       */
      public DataStatistics.DataStatisticsBuilder getStatisticsDataBuilder(
          int index) {
        return getStatisticsDataFieldBuilder().getBuilder(index);
      }
      public DataStatisticsOrBuilder getStatisticsDataOrBuilder(
          int index) {
        if (statisticsDataBuilder_ == null) {
          return statisticsData_.get(index);  } else {
          return statisticsDataBuilder_.getMessageOrBuilder(index);
        }
      }
      public List<? extends DataStatisticsOrBuilder>
      getStatisticsDataOrBuilderList() {
        if (statisticsDataBuilder_ != null) {
          return statisticsDataBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(statisticsData_);
        }
      }
      /**
       * Appends a default DataStatistics and returns its live builder.
       */
      public DataStatistics.DataStatisticsBuilder addStatisticsDataBuilder() {
        return getStatisticsDataFieldBuilder().addBuilder(
            DataStatistics.getDefaultInstance());
      }
      public DataStatistics.DataStatisticsBuilder addStatisticsDataBuilder(
          int index) {
        return getStatisticsDataFieldBuilder().addBuilder(
            index, DataStatistics.getDefaultInstance());
      }
      public List<DataStatistics.DataStatisticsBuilder>
      getStatisticsDataBuilderList() {
        return getStatisticsDataFieldBuilder().getBuilderList();
      }
      /**
       * Same hand-over as the other field builders, passing bit 0x8 as the ownership flag;
       * statisticsData_ is null afterwards.
       */
      private RepeatedFieldBuilderV3<
          DataStatistics, DataStatistics.DataStatisticsBuilder, DataStatisticsOrBuilder>
      getStatisticsDataFieldBuilder() {
        if (statisticsDataBuilder_ == null) {
          statisticsDataBuilder_ = new RepeatedFieldBuilderV3<
              DataStatistics, DataStatistics.DataStatisticsBuilder, DataStatisticsOrBuilder>(
              statisticsData_,
              ((bitField0_ & 0x00000008) == 0x00000008),
              getParentForChildren(),
              isClean());
          statisticsData_ = null;
        }
        return statisticsDataBuilder_;
      }
      /**
       * Final overrides that keep the builder type for chained calls.
       */
      public final FileDetialBuilder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      public final FileDetialBuilder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }

    }

    /**
     * Default FileDetial with an empty Prev and empty lists. toBuilder and mergeDetial compare
     * against it by identity, so it must stay this one object.
     */
    private static final FileDetial DEFAULT_INSTANCE = new FileDetial();
    /**
     * parsePartialFrom runs the parsing constructor. The parseFrom methods inherited from
     * AbstractParser then reject a result whose nested kline or min entries are uninitialized.
     */
    @Deprecated public static final Parser<FileDetial> PARSER = new com.google.protobuf.AbstractParser<FileDetial>() {
      @Override
      public FileDetial parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException { return new FileDetial(input, extensionRegistry); }
    };

    /**
     * Shared immutable default, also returned by getDefaultInstanceForType.
     */
    public static FileDetial getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Returns the same object as PARSER.
     */
    public static Parser<FileDetial> parser() { return PARSER; }
    @Override
    public Parser<FileDetial> getParserForType() { return PARSER; }

    public FileDetial getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

}
