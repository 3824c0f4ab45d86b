/*
 * Defines the Collect and UnitSet protobuf messages and the EnumAction and StaticSetErrorCode
 * enums, each message with an immutable class and a mutable builder, plus a static file descriptor
 * that connects them to the protobuf runtime. Incoming bytes pass through the parseFrom overloads
 * to PARSER, whose parsePartialFrom calls a private parsing constructor; outgoing data goes
 * through writeTo and getSerializedSize. Builders assemble values field by field and hand them
 * over in buildPartial or build. Messages and builders each keep a private bitField0_, one bit per
 * optional field, which presence checks, serialization, equality and hashing all read. The static
 * initializer at the bottom must run before any descriptor or reflective accessor is used, because
 * getDescriptor and internalGetFieldAccessorTable read the fields it fills.
 */
package com.raltarel.quote.protobuf;

import com.google.protobuf.AbstractParser;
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
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;

import calsator.Dataquote;

/**
 * Holder class: every message, builder and enum type is nested here, and they all share its static
 * state, which is the file descriptor plus one descriptor and one reflection accessor table per
 * message.
 */
public final class RaltarelCollectProto {
    /**
     * Private, so the holder is never instantiated; only its static members and nested types are
     * used.
     */
    private RaltarelCollectProto() {}
    /**
     * The body is empty, so passing a lite registry here leaves it unchanged.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        // Casts up to the lite type and delegates, so both overloads behave the same and register
        // nothing.
        registerAllExtensions(
                (ExtensionRegistryLite) registry);
    }
    /**
     * Read-only view shared by Collect and Collect.Builder, so code that only reads fields can
     * accept either a built message or a builder in progress. Each message field has a has/get
     * pair plus an OrBuilder getter; on a builder that getter returns the live nested builder view
     * without forcing a build.
     */
    public interface CollectOrBuilder extends
            MessageOrBuilder {

        /**
         * <code>required .calsator.EnumAction Action = 1;</code>
         */
        boolean hasAction();
        /**
         * <code>required .calsator.EnumAction Action = 1;</code>
         */
        EnumAction getAction();

        /**
         * <code>optional .calsator.ExchDyna Dyna = 2;</code>
         */
        boolean hasDyna();
        /**
         * <code>optional .calsator.ExchDyna Dyna = 2;</code>
         */
        Dataquote.ExchDyna getDyna();
        /**
         * <code>optional .calsator.ExchDyna Dyna = 2;</code>
         */
        Dataquote.ExchDynaOrBuilder getDynaOrBuilder();

        /**
         * <code>optional .calsator.StaticCode StaticCodes = 3;</code>
         */
        boolean hasStaticCodes();
        /**
         * <code>optional .calsator.StaticCode StaticCodes = 3;</code>
         */
        RaltarelStaticProto.StaticCode getStaticCodes();
        /**
         * <code>optional .calsator.StaticCode StaticCodes = 3;</code>
         */
        RaltarelStaticProto.StaticCodeOrBuilder getStaticCodesOrBuilder();

        /**
         * <code>optional .calsator.UnitSet UnitSets = 4;</code>
         */
        boolean hasUnitSets();
        /**
         * <code>optional .calsator.UnitSet UnitSets = 4;</code>
         */
        UnitSet getUnitSets();
        /**
         * <code>optional .calsator.UnitSet UnitSets = 4;</code>
         */
        UnitSetOrBuilder getUnitSetsOrBuilder();

        /**
         * <code>optional .calsator.StaticSetErrorCode SSErrorCode = 5;</code>
         */
        boolean hasSSErrorCode();
        /**
         * <code>optional .calsator.StaticSetErrorCode SSErrorCode = 5;</code>
         */
        StaticSetErrorCode getSSErrorCode();
    }
    /**
     * Protobuf type {@code calsator.Collect}
     */
    public  static final class Collect extends
            GeneratedMessageV3 implements
            CollectOrBuilder {
        /**
         * Collect is immutable once built. Its fields are filled either by the Builder's
         * buildPartial or by the parsing constructor, and afterwards only the memoized size, hash
         * and initialized flag change.
         */
        private static final long serialVersionUID = 0L;
        // Use Collect.newBuilder() to construct.
        private Collect(GeneratedMessageV3.Builder<?> builder) {
            // The builder path: the superclass takes the builder's unknown fields, and
            // buildPartial copies the field values in afterwards.
            super(builder);
        }
        /**
         * Default-state constructor, used for DEFAULT_INSTANCE and as the first step of parsing.
         * Both enum fields start at number 1, which is Action_FULLQUOTE and ErrOk, the same
         * constants their getters fall back to; all presence bits stay clear and the message
         * fields stay null.
         */
        private Collect() {
            action_ = 1;
            sSErrorCode_ = 1;
        }

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            // Returns the unknown fields captured while parsing or carried over from a builder, so
            // re-serializing keeps data this schema does not define.
            return this.unknownFields;
        }
        /**
         * Reads tags until the end of input or an end-group tag, dispatching on the full tag,
         * which is the field number shifted left by three OR'd with the wire type. For example, 8
         * is field 1 as a varint (1<<3|0) and 18 is field 2 length-delimited (2<<3|2); 26, 34 and
         * 40 follow the same rule for fields 3, 4 and 5. A known field number that arrives with
         * another wire type produces a different tag and is kept as an unknown field.
         */
        private Collect(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Starts from defaults, so fields absent from the input keep their default values and
            // clear presence bits.
            this();
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        // readTag returns 0 at the end of input, which ends the loop normally.
                        case 0:
                            done = true;
                            break;
                        // In a Java switch, the position of this branch among the cases has no
                        // effect; it handles every tag not listed. parseUnknownField stores the
                        // field in unknownFields and returns false only for an end-group tag,
                        // which also stops the loop.
                        default: {
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {
                            // Enum numbers that EnumAction does not define are kept as an unknown
                            // varint under field 1 instead of being dropped, and the presence bit
                            // stays clear, so hasAction() is false. Example: a raw 9 gives
                            // valueOf(9) == null, so 9 goes into unknownFields and writeTo emits
                            // it again.
                            int rawValue = input.readEnum();
                            EnumAction value = EnumAction.valueOf(rawValue);
                            if (value == null) {
                                unknownFields.mergeVarintField(1, rawValue);
                            } else {
                                // If field 1 appears more than once, the last recognised value
                                // wins.
                                bitField0_ |= 0x00000001;
                                action_ = rawValue;
                            }
                            break;
                        }
                        case 18: {
                            // A second occurrence of field 2 is merged into the first. The
                            // existing value is turned into a builder, the new one is merged over
                            // it, and the result is rebuilt without an initialization check.
                            Dataquote.ExchDyna.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                                subBuilder = dyna_.toBuilder();
                            }
                            dyna_ = input.readMessage(Dataquote.ExchDyna.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(dyna_);
                                dyna_ = subBuilder.buildPartial();
                            }
                            // The bit is set only after the nested message has been read, so a
                            // failure inside readMessage leaves Dyna's previous presence
                            // unchanged.
                            bitField0_ |= 0x00000002;
                            break;
                        }
                        case 26: {
                            // StaticCodes follows the same merge-on-repeat rule as Dyna.
                            RaltarelStaticProto.StaticCode.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                                subBuilder = staticCodes_.toBuilder();
                            }
                            staticCodes_ = input.readMessage(RaltarelStaticProto.StaticCode.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(staticCodes_);
                                staticCodes_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000004;
                            break;
                        }
                        case 34: {
                            // UnitSets follows the same merge-on-repeat rule; the nested bytes are
                            // parsed by UnitSet.PARSER.
                            UnitSet.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                                subBuilder = unitSets_.toBuilder();
                            }
                            unitSets_ = input.readMessage(UnitSet.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(unitSets_);
                                unitSets_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000008;
                            break;
                        }
                        case 40: {
                            // Handled the same way as field 1: numbers outside 1 to 6 go to
                            // unknown field 5 and leave hasSSErrorCode() false.
                            int rawValue = input.readEnum();
                            StaticSetErrorCode value = StaticSetErrorCode.valueOf(rawValue);
                            if (value == null) {
                                unknownFields.mergeVarintField(5, rawValue);
                            } else {
                                bitField0_ |= 0x00000010;
                                sSErrorCode_ = rawValue;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly filled message so callers such as Builder.mergeFrom can
                // recover the fields read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other I/O failures are wrapped, so the constructor only ever throws
                // InvalidProtocolBufferException, still carrying the partial message.
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Runs after both success and failure, so a partial message handed out through the
                // exception also has its unknown fields set.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }
        /**
         * Static descriptor lookup; it reads a field that the holder's static initializer sets.
         */
        public static final Descriptors.Descriptor
        getDescriptor() {
            return RaltarelCollectProto.internal_static_calsator_Collect_descriptor;
        }

        /**
         * Reflection support: on first use it binds the descriptor's fields to the accessor
         * methods of this class and of Builder, and later calls return the already prepared table.
         */
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return RaltarelCollectProto.internal_static_calsator_Collect_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            Collect.class, Builder.class);
        }

        /**
         * Presence bits: 0x01 Action, 0x02 Dyna, 0x04 StaticCodes, 0x08 UnitSets, 0x10
         * SSErrorCode. A set bit makes has*() true and makes writeTo, getSerializedSize, equals
         * and hashCode include the field.
         */
        private int bitField0_;
        /**
         * Field numbers as used on the wire; hashCode also mixes them in.
         */
        public static final int ACTION_FIELD_NUMBER = 1;
        /**
         * Holds the raw enum number rather than the constant; parsing and the builder setter only
         * store numbers that EnumAction recognises.
         */
        private int action_;
        /**
         * <code>required .calsator.EnumAction Action = 1;</code>
         */
        public boolean hasAction() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>required .calsator.EnumAction Action = 1;</code>
         */
        public EnumAction getAction() {
            // Maps the stored number back to a constant and falls back to Action_FULLQUOTE when
            // the number is not recognised. With the field unset the stored default 1 also reads
            // as Action_FULLQUOTE.
            EnumAction result = EnumAction.valueOf(action_);
            return result == null ? EnumAction.Action_FULLQUOTE : result;
        }

        public static final int DYNA_FIELD_NUMBER = 2;
        private Dataquote.ExchDyna dyna_;
        /**
         * <code>optional .calsator.ExchDyna Dyna = 2;</code>
         */
        public boolean hasDyna() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>optional .calsator.ExchDyna Dyna = 2;</code>
         */
        public Dataquote.ExchDyna getDyna() {
            // Never returns null: an unset Dyna reads as the ExchDyna default instance, so callers
            // need hasDyna() to tell an absent value from an empty one.
            return dyna_ == null ? Dataquote.ExchDyna.getDefaultInstance() : dyna_;
        }
        /**
         * <code>optional .calsator.ExchDyna Dyna = 2;</code>
         */
        public Dataquote.ExchDynaOrBuilder getDynaOrBuilder() {
            // Returns the same object as getDyna(); a built message has no nested builder to
            // expose.
            return dyna_ == null ? Dataquote.ExchDyna.getDefaultInstance() : dyna_;
        }

        public static final int STATICCODES_FIELD_NUMBER = 3;
        private RaltarelStaticProto.StaticCode staticCodes_;
        /**
         * <code>optional .calsator.StaticCode StaticCodes = 3;</code>
         */
        public boolean hasStaticCodes() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
         * <code>optional .calsator.StaticCode StaticCodes = 3;</code>
         */
        public RaltarelStaticProto.StaticCode getStaticCodes() {
            // An unset StaticCodes reads as the StaticCode default instance, never null.
            return staticCodes_ == null ? RaltarelStaticProto.StaticCode.getDefaultInstance() : staticCodes_;
        }
        /**
         * <code>optional .calsator.StaticCode StaticCodes = 3;</code>
         */
        public RaltarelStaticProto.StaticCodeOrBuilder getStaticCodesOrBuilder() {
            return staticCodes_ == null ? RaltarelStaticProto.StaticCode.getDefaultInstance() : staticCodes_;
        }

        public static final int UNITSETS_FIELD_NUMBER = 4;
        private UnitSet unitSets_;
        /**
         * <code>optional .calsator.UnitSet UnitSets = 4;</code>
         */
        public boolean hasUnitSets() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        /**
         * <code>optional .calsator.UnitSet UnitSets = 4;</code>
         */
        public UnitSet getUnitSets() {
            // An unset UnitSets reads as UnitSet's default instance, whose four strings are empty.
            return unitSets_ == null ? UnitSet.getDefaultInstance() : unitSets_;
        }
        /**
         * <code>optional .calsator.UnitSet UnitSets = 4;</code>
         */
        public UnitSetOrBuilder getUnitSetsOrBuilder() {
            return unitSets_ == null ? UnitSet.getDefaultInstance() : unitSets_;
        }

        public static final int SSERRORCODE_FIELD_NUMBER = 5;
        /**
         * Raw StaticSetErrorCode number, defaulting to 1.
         */
        private int sSErrorCode_;
        /**
         * <code>optional .calsator.StaticSetErrorCode SSErrorCode = 5;</code>
         */
        public boolean hasSSErrorCode() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }
        /**
         * <code>optional .calsator.StaticSetErrorCode SSErrorCode = 5;</code>
         */
        public StaticSetErrorCode getSSErrorCode() {
            StaticSetErrorCode result = StaticSetErrorCode.valueOf(sSErrorCode_);
            // Unrecognised numbers and the unset default both read as ErrOk (number 1); use
            // hasSSErrorCode() to tell whether a code was actually present.
            return result == null ? StaticSetErrorCode.ErrOk : result;
        }

        /**
         * Cached result of isInitialized: -1 means not yet computed, 0 means false, 1 means true.
         * Caching holds because a built message does not change.
         */
        private byte memoizedIsInitialized = -1;
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            // Action is the only required field; a Collect without it fails build() and is
            // rejected by the checking parse methods.
            if (!hasAction()) {
                memoizedIsInitialized = 0;
                return false;
            }
            // Nested messages are checked only when present, because an absent field reads as a
            // default instance. UnitSets is not checked here, and UnitSet.isInitialized always
            // returns true anyway.
            if (hasDyna()) {
                if (!getDyna().isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            if (hasStaticCodes()) {
                if (!getStaticCodes().isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Fields are written in field-number order and only when their presence bit is set,
            // followed by the unknown fields, so data that is parsed and then written keeps fields
            // this schema does not define.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeEnum(1, action_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // getDyna() maps a null reference to the default instance before writing.
                output.writeMessage(2, getDyna());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeMessage(3, getStaticCodes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeMessage(4, getUnitSets());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeEnum(5, sSErrorCode_);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // memoizedSize starts at -1; once computed, the size is cached, which relies on the
            // message being immutable.
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Each compute call includes the tag bytes. Example: Action set to 2 costs 2
                // bytes, one for tag 8 and one for the varint 2.
                size += CodedOutputStream
                        .computeEnumSize(1, action_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // For a nested message the size counts the tag, the varint length prefix and the
                // nested message's own serialized size.
                size += CodedOutputStream
                        .computeMessageSize(2, getDyna());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeMessageSize(3, getStaticCodes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeMessageSize(4, getUnitSets());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeEnumSize(5, sSErrorCode_);
            }
            // Unknown fields are counted too, matching what writeTo emits.
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            // Objects that are not a Collect fall back to the superclass comparison instead of
            // being rejected here.
            if (!(obj instanceof Collect)) {
                return super.equals(obj);
            }
            Collect other = (Collect) obj;

            boolean result = true;
            // Presence must match on both sides before values are compared, so a field explicitly
            // set to its default differs from the same field left unset. Example: Action set to
            // Action_FULLQUOTE is not equal to Action absent, even though getAction() returns the
            // same constant for both.
            result = result && (hasAction() == other.hasAction());
            if (hasAction()) {
                // Enum fields are compared by raw number, not by constant.
                result = result && action_ == other.action_;
            }
            result = result && (hasDyna() == other.hasDyna());
            if (hasDyna()) {
                result = result && getDyna()
                        .equals(other.getDyna());
            }
            result = result && (hasStaticCodes() == other.hasStaticCodes());
            if (hasStaticCodes()) {
                result = result && getStaticCodes()
                        .equals(other.getStaticCodes());
            }
            result = result && (hasUnitSets() == other.hasUnitSets());
            if (hasUnitSets()) {
                result = result && getUnitSets()
                        .equals(other.getUnitSets());
            }
            result = result && (hasSSErrorCode() == other.hasSSErrorCode());
            if (hasSSErrorCode()) {
                result = result && sSErrorCode_ == other.sSErrorCode_;
            }
            // Unknown fields take part in equality, so two messages that differ only in
            // unrecognised data are not equal.
            result = result && unknownFields.equals(other.unknownFields);
            return result;
        }

        @Override
        public int hashCode() {
            // 0 means not yet computed; a hash that happens to work out to exactly 0 is recomputed
            // on every call, with the same result.
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            // Mixes in the descriptor, then each present field's number (times 37) and value
            // (times 53), then the unknown fields (times 29), and int overflow just wraps. Example
            // with only Action set to 2 and descriptor hash d, before the unknown-field step: h =
            // 19*41 + d, then h = 37*h + 1, then h = 53*h + 2. Only present fields contribute,
            // which keeps hashCode consistent with equals.
            int hash = 41;
            hash = (19 * hash) + getDescriptorForType().hashCode();
            if (hasAction()) {
                hash = (37 * hash) + ACTION_FIELD_NUMBER;
                hash = (53 * hash) + action_;
            }
            if (hasDyna()) {
                hash = (37 * hash) + DYNA_FIELD_NUMBER;
                hash = (53 * hash) + getDyna().hashCode();
            }
            if (hasStaticCodes()) {
                hash = (37 * hash) + STATICCODES_FIELD_NUMBER;
                hash = (53 * hash) + getStaticCodes().hashCode();
            }
            if (hasUnitSets()) {
                hash = (37 * hash) + UNITSETS_FIELD_NUMBER;
                hash = (53 * hash) + getUnitSets().hashCode();
            }
            if (hasSSErrorCode()) {
                hash = (37 * hash) + SSERRORCODE_FIELD_NUMBER;
                hash = (53 * hash) + sSErrorCode_;
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * The ByteString and byte-array overloads go through PARSER, whose parseFrom also checks
         * initialization, so malformed bytes or a missing Action both raise
         * InvalidProtocolBufferException.
         */
        public static Collect parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static Collect parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static Collect parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static Collect parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        /**
         * Stream overloads use parseWithIOException, which lets plain IOExceptions from the stream
         * reach the caller unwrapped.
         */
        public static Collect parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static Collect parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }
        /**
         * Delimited variants first read a varint length and then parse exactly that many bytes, so
         * several messages can sit back to back on one stream; they return null if the stream is
         * already at its end.
         */
        public static Collect parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }
        public static Collect parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }
        public static Collect parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static Collect parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() { return newBuilder(); }
        /**
         * A fresh builder is started from the default instance, and toBuilder skips the merge in
         * that case.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(Collect prototype) {
            // Copies the prototype's present fields and unknown fields into a new builder; the
            // prototype itself is not modified.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }
        @Override
        public Builder toBuilder() {
            // Compares by identity: the default instance has nothing to copy, so only other
            // instances are merged into the new builder.
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            // A builder with a parent passes change notifications upward; this is how a Collect
            // edited as a nested field tells the enclosing builder that it changed.
            Builder builder = new Builder(parent);
            return builder;
        }
        /**
         * Protobuf type {@code calsator.Collect}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                CollectOrBuilder {
            /**
             * Mutable counterpart of Collect. Each message field lives either in a plain reference
             * (dyna_, staticCodes_, unitSets_) or, once a nested builder has been requested, in a
             * SingleFieldBuilderV3. At that point the plain reference is set to null, and every
             * accessor checks which holder is active.
             */
            public static final Descriptors.Descriptor
            getDescriptor() {
                return RaltarelCollectProto.internal_static_calsator_Collect_descriptor;
            }

            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return RaltarelCollectProto.internal_static_calsator_Collect_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                Collect.class, Builder.class);
            }

            // Construct using Collect.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            /**
             * When the runtime switch alwaysUseFieldBuilders is on, the three nested field
             * builders are created eagerly instead of on the first getXBuilder call.
             */
            private void maybeForceBuilderInitialization() {
                if (Collect.alwaysUseFieldBuilders) {
                    getDynaFieldBuilder();
                    getStaticCodesFieldBuilder();
                    getUnitSetsFieldBuilder();
                }
            }
            @Override
            public Builder clear() {
                // Restores every default and clears every presence bit. A nested value is dropped,
                // or cleared in place when a field builder exists, so an existing field builder
                // remains the active holder.
                super.clear();
                action_ = 1;
                bitField0_ = (bitField0_ & ~0x00000001);
                if (dynaBuilder_ == null) {
                    dyna_ = null;
                } else {
                    dynaBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000002);
                if (staticCodesBuilder_ == null) {
                    staticCodes_ = null;
                } else {
                    staticCodesBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000004);
                if (unitSetsBuilder_ == null) {
                    unitSets_ = null;
                } else {
                    unitSetsBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000008);
                sSErrorCode_ = 1;
                bitField0_ = (bitField0_ & ~0x00000010);
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return RaltarelCollectProto.internal_static_calsator_Collect_descriptor;
            }

            @Override
            public Collect getDefaultInstanceForType() {
                return Collect.getDefaultInstance();
            }

            @Override
            public Collect build() {
                // Builds without checks, then rejects the result if Action is missing or if a
                // present Dyna or StaticCodes is itself incomplete; buildPartial alone skips this
                // check.
                Collect result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public Collect buildPartial() {
                // Presence bits are copied one by one into a fresh mask, while values are copied
                // whether present or not. An unset field carries its default, so the result reads
                // the same.
                Collect result = new Collect(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.action_ = action_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                if (dynaBuilder_ == null) {
                    result.dyna_ = dyna_;
                } else {
                    // With a field builder active, its build() produces the nested value;
                    // otherwise the held reference, possibly null, is passed on, and the message
                    // getters map null to the default instance.
                    result.dyna_ = dynaBuilder_.build();
                }
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                if (staticCodesBuilder_ == null) {
                    result.staticCodes_ = staticCodes_;
                } else {
                    result.staticCodes_ = staticCodesBuilder_.build();
                }
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                if (unitSetsBuilder_ == null) {
                    result.unitSets_ = unitSets_;
                } else {
                    result.unitSets_ = unitSetsBuilder_.build();
                }
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.sSErrorCode_ = sSErrorCode_;
                result.bitField0_ = to_bitField0_;
                // onBuilt marks the builder clean, so the next change is reported to a parent
                // builder again.
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                // These overrides only narrow the return type to Builder so that calls can be
                // chained; the work is done by the superclass.
                return (Builder) super.clone();
            }
            @Override
            public Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return (Builder) super.setField(field, value);
            }
            @Override
            public Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return (Builder) super.clearField(field);
            }
            @Override
            public Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return (Builder) super.clearOneof(oneof);
            }
            @Override
            public Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return (Builder) super.setRepeatedField(field, index, value);
            }
            @Override
            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }
            @Override
            public Builder mergeFrom(Message other) {
                // Messages of any other type go through the superclass's reflective merge.
                if (other instanceof Collect) {
                    return mergeFrom((Collect)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(Collect other) {
                // Merging the default instance changes nothing, and that case is detected by
                // identity.
                if (other == Collect.getDefaultInstance()) return this;
                if (other.hasAction()) {
                    // Scalar and enum fields present in other overwrite this builder's values.
                    // Message fields are merged field by field through the mergeX methods, so
                    // nested data already here survives wherever other leaves it unset.
                    setAction(other.getAction());
                }
                if (other.hasDyna()) {
                    mergeDyna(other.getDyna());
                }
                if (other.hasStaticCodes()) {
                    mergeStaticCodes(other.getStaticCodes());
                }
                if (other.hasUnitSets()) {
                    mergeUnitSets(other.getUnitSets());
                }
                if (other.hasSSErrorCode()) {
                    setSSErrorCode(other.getSSErrorCode());
                }
                // Unknown fields from other are added to this builder's own, not substituted for
                // them.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // Same rules as Collect.isInitialized, but computed afresh on each call because a
                // builder can change between calls.
                if (!hasAction()) {
                    return false;
                }
                if (hasDyna()) {
                    if (!getDyna().isInitialized()) {
                        return false;
                    }
                }
                if (hasStaticCodes()) {
                    if (!getStaticCodes().isInitialized()) {
                        return false;
                    }
                }
                return true;
            }

            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Parses a complete Collect first and then merges it, so stream input follows the
                // semantics of mergeFrom(Collect). On a parse error, whatever was read before the
                // error is still merged in the finally block before the exception propagates.
                Collect parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Collect) e.getUnfinishedMessage();
                    // unwrapIOException rethrows the original IOException when the failure came
                    // from the stream rather than from bad data.
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
            /**
             * The builder's own presence bits, with the same layout as Collect.bitField0_.
             */
            private int bitField0_;

            /**
             * Starts at 1 (Action_FULLQUOTE) with its presence bit clear.
             */
            private int action_ = 1;
            /**
             * <code>required .calsator.EnumAction Action = 1;</code>
             */
            public boolean hasAction() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            /**
             * <code>required .calsator.EnumAction Action = 1;</code>
             */
            public EnumAction getAction() {
                EnumAction result = EnumAction.valueOf(action_);
                return result == null ? EnumAction.Action_FULLQUOTE : result;
            }
            /**
             * <code>required .calsator.EnumAction Action = 1;</code>
             */
            public Builder setAction(EnumAction value) {
                // Null is rejected; clearAction is the way to unset the field.
                if (value == null) {
                    throw new NullPointerException();
                }
                // Setting the bit marks the field present even when the value equals the default,
                // so it will be written.
                bitField0_ |= 0x00000001;
                action_ = value.getNumber();
                onChanged();
                return this;
            }
            /**
             * <code>required .calsator.EnumAction Action = 1;</code>
             */
            public Builder clearAction() {
                // Clears presence and restores number 1; onChanged notifies a parent builder if
                // one exists.
                bitField0_ = (bitField0_ & ~0x00000001);
                action_ = 1;
                onChanged();
                return this;
            }

            /**
             * Holds Dyna until a field builder is created; after that it is null and dynaBuilder_
             * holds the value.
             */
            private Dataquote.ExchDyna dyna_ = null;
            private SingleFieldBuilderV3<
                    Dataquote.ExchDyna, Dataquote.ExchDyna.Builder, Dataquote.ExchDynaOrBuilder> dynaBuilder_;
            /**
             * <code>optional .calsator.ExchDyna Dyna = 2;</code>
             */
            public boolean hasDyna() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            /**
             * <code>optional .calsator.ExchDyna Dyna = 2;</code>
             */
            public Dataquote.ExchDyna getDyna() {
                // Reads from whichever holder is active and never returns null.
                if (dynaBuilder_ == null) {
                    return dyna_ == null ? Dataquote.ExchDyna.getDefaultInstance() : dyna_;
                } else {
                    return dynaBuilder_.getMessage();
                }
            }
            /**
             * <code>optional .calsator.ExchDyna Dyna = 2;</code>
             */
            public Builder setDyna(Dataquote.ExchDyna value) {
                // Without a field builder, the value is stored directly and null throws; with one,
                // the value is handed to setMessage.
                if (dynaBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    dyna_ = value;
                    onChanged();
                } else {
                    dynaBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00000002;
                return this;
            }
            /**
             * <code>optional .calsator.ExchDyna Dyna = 2;</code>
             */
            public Builder setDyna(
                    Dataquote.ExchDyna.Builder builderForValue) {
                if (dynaBuilder_ == null) {
                    // The passed builder is built immediately, so later changes to it do not
                    // affect this field.
                    dyna_ = builderForValue.build();
                    onChanged();
                } else {
                    dynaBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000002;
                return this;
            }
            /**
             * <code>optional .calsator.ExchDyna Dyna = 2;</code>
             */
            public Builder mergeDyna(Dataquote.ExchDyna value) {
                if (dynaBuilder_ == null) {
                    // Merges field by field only when a present, non-default value is already
                    // held; otherwise the incoming value replaces the current one. Example: with
                    // Dyna unset, mergeDyna(x) stores x itself; with Dyna holding y, the result is
                    // y overlaid with the present fields of x.
                    if (((bitField0_ & 0x00000002) == 0x00000002) &&
                            dyna_ != null &&
                            dyna_ != Dataquote.ExchDyna.getDefaultInstance()) {
                        // buildPartial keeps the merged value even if it is incomplete; only
                        // build() checks completeness.
                        dyna_ = Dataquote.ExchDyna.newBuilder(dyna_).mergeFrom(value).buildPartial();
                    } else {
                        dyna_ = value;
                    }
                    onChanged();
                } else {
                    dynaBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000002;
                return this;
            }
            /**
             * <code>optional .calsator.ExchDyna Dyna = 2;</code>
             */
            public Builder clearDyna() {
                // Drops the value, or clears the field builder in place, and then clears the
                // presence bit.
                if (dynaBuilder_ == null) {
                    dyna_ = null;
                    onChanged();
                } else {
                    dynaBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }
            /**
             * <code>optional .calsator.ExchDyna Dyna = 2;</code>
             */
            public Dataquote.ExchDyna.Builder getDynaBuilder() {
                // Asking for the nested builder marks Dyna present right away, even if nothing is
                // ever set on it, so the field will be written.
                bitField0_ |= 0x00000002;
                onChanged();
                // Switches storage to the field builder; from then on, edits through the returned
                // builder show up in this Collect.Builder.
                return getDynaFieldBuilder().getBuilder();
            }
            /**
             * <code>optional .calsator.ExchDyna Dyna = 2;</code>
             */
            public Dataquote.ExchDynaOrBuilder getDynaOrBuilder() {
                // Returns the live nested builder view when one exists, avoiding a build;
                // otherwise returns the stored message or the default instance.
                if (dynaBuilder_ != null) {
                    return dynaBuilder_.getMessageOrBuilder();
                } else {
                    return dyna_ == null ?
                            Dataquote.ExchDyna.getDefaultInstance() : dyna_;
                }
            }
            /**
             * <code>optional .calsator.ExchDyna Dyna = 2;</code>
             */
            private SingleFieldBuilderV3<
                    Dataquote.ExchDyna, Dataquote.ExchDyna.Builder, Dataquote.ExchDynaOrBuilder>
            getDynaFieldBuilder() {
                // Created lazily and seeded with the current value (or the default instance), with
                // this builder as parent for change notification and with the current clean state.
                if (dynaBuilder_ == null) {
                    dynaBuilder_ = new SingleFieldBuilderV3<
                            Dataquote.ExchDyna, Dataquote.ExchDyna.Builder, Dataquote.ExchDynaOrBuilder>(
                            getDyna(),
                            getParentForChildren(),
                            isClean());
                    // The field builder now holds the value; keeping dyna_ as well would leave two
                    // copies that could disagree.
                    dyna_ = null;
                }
                return dynaBuilder_;
            }

            /**
             * Same two-holder scheme as Dyna: staticCodes_ is used until staticCodesBuilder_ is
             * created, and is null afterwards.
             */
            private RaltarelStaticProto.StaticCode staticCodes_ = null;
            private SingleFieldBuilderV3<
                    RaltarelStaticProto.StaticCode, RaltarelStaticProto.StaticCode.Builder, RaltarelStaticProto.StaticCodeOrBuilder> staticCodesBuilder_;
            /**
             * <code>optional .calsator.StaticCode StaticCodes = 3;</code>
             */
            public boolean hasStaticCodes() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }
            /**
             * <code>optional .calsator.StaticCode StaticCodes = 3;</code>
             */
            public RaltarelStaticProto.StaticCode getStaticCodes() {
                if (staticCodesBuilder_ == null) {
                    return staticCodes_ == null ? RaltarelStaticProto.StaticCode.getDefaultInstance() : staticCodes_;
                } else {
                    return staticCodesBuilder_.getMessage();
                }
            }
            /**
             * <code>optional .calsator.StaticCode StaticCodes = 3;</code>
             */
            public Builder setStaticCodes(RaltarelStaticProto.StaticCode value) {
                if (staticCodesBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    staticCodes_ = value;
                    onChanged();
                } else {
                    staticCodesBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00000004;
                return this;
            }
            /**
             * <code>optional .calsator.StaticCode StaticCodes = 3;</code>
             */
            public Builder setStaticCodes(
                    RaltarelStaticProto.StaticCode.Builder builderForValue) {
                if (staticCodesBuilder_ == null) {
                    staticCodes_ = builderForValue.build();
                    onChanged();
                } else {
                    staticCodesBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000004;
                return this;
            }
            /**
             * <code>optional .calsator.StaticCode StaticCodes = 3;</code>
             */
            public Builder mergeStaticCodes(RaltarelStaticProto.StaticCode value) {
                if (staticCodesBuilder_ == null) {
                    if (((bitField0_ & 0x00000004) == 0x00000004) &&
                            staticCodes_ != null &&
                            staticCodes_ != RaltarelStaticProto.StaticCode.getDefaultInstance()) {
                        // Merges field by field only over a present, non-default value and
                        // otherwise replaces it, exactly as mergeDyna does.
                        staticCodes_ = RaltarelStaticProto.StaticCode.newBuilder(staticCodes_).mergeFrom(value).buildPartial();
                    } else {
                        staticCodes_ = value;
                    }
                    onChanged();
                } else {
                    staticCodesBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000004;
                return this;
            }
            /**
             * <code>optional .calsator.StaticCode StaticCodes = 3;</code>
             */
            public Builder clearStaticCodes() {
                if (staticCodesBuilder_ == null) {
                    staticCodes_ = null;
                    onChanged();
                } else {
                    staticCodesBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000004);
                return this;
            }
            /**
             * <code>optional .calsator.StaticCode StaticCodes = 3;</code>
             */
            public RaltarelStaticProto.StaticCode.Builder getStaticCodesBuilder() {
                // As with Dyna, asking for the nested builder marks StaticCodes present.
                bitField0_ |= 0x00000004;
                onChanged();
                return getStaticCodesFieldBuilder().getBuilder();
            }
            /**
             * <code>optional .calsator.StaticCode StaticCodes = 3;</code>
             */
            public RaltarelStaticProto.StaticCodeOrBuilder getStaticCodesOrBuilder() {
                if (staticCodesBuilder_ != null) {
                    return staticCodesBuilder_.getMessageOrBuilder();
                } else {
                    return staticCodes_ == null ?
                            RaltarelStaticProto.StaticCode.getDefaultInstance() : staticCodes_;
                }
            }
            /**
             * <code>optional .calsator.StaticCode StaticCodes = 3;</code>
             */
            private SingleFieldBuilderV3<
                    RaltarelStaticProto.StaticCode, RaltarelStaticProto.StaticCode.Builder, RaltarelStaticProto.StaticCodeOrBuilder>
            getStaticCodesFieldBuilder() {
                if (staticCodesBuilder_ == null) {
                    staticCodesBuilder_ = new SingleFieldBuilderV3<
                            RaltarelStaticProto.StaticCode, RaltarelStaticProto.StaticCode.Builder, RaltarelStaticProto.StaticCodeOrBuilder>(
                            getStaticCodes(),
                            getParentForChildren(),
                            isClean());
                    // The field builder takes over the value, and staticCodes_ is set to null so
                    // only one holder is active.
                    staticCodes_ = null;
                }
                return staticCodesBuilder_;
            }

            /**
             * UnitSets uses the same two-holder scheme as Dyna and StaticCodes.
             */
            private UnitSet unitSets_ = null;
            private SingleFieldBuilderV3<
                    UnitSet, UnitSet.Builder, UnitSetOrBuilder> unitSetsBuilder_;
            /**
             * <code>optional .calsator.UnitSet UnitSets = 4;</code>
             */
            public boolean hasUnitSets() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }
            /**
             * <code>optional .calsator.UnitSet UnitSets = 4;</code>
             */
            public UnitSet getUnitSets() {
                if (unitSetsBuilder_ == null) {
                    return unitSets_ == null ? UnitSet.getDefaultInstance() : unitSets_;
                } else {
                    return unitSetsBuilder_.getMessage();
                }
            }
            /**
             * <code>optional .calsator.UnitSet UnitSets = 4;</code>
             */
            public Builder setUnitSets(UnitSet value) {
                if (unitSetsBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    unitSets_ = value;
                    onChanged();
                } else {
                    unitSetsBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00000008;
                return this;
            }
            /**
             * <code>optional .calsator.UnitSet UnitSets = 4;</code>
             */
            public Builder setUnitSets(
                    UnitSet.Builder builderForValue) {
                if (unitSetsBuilder_ == null) {
                    unitSets_ = builderForValue.build();
                    onChanged();
                } else {
                    unitSetsBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000008;
                return this;
            }
            /**
             * <code>optional .calsator.UnitSet UnitSets = 4;</code>
             */
            public Builder mergeUnitSets(UnitSet value) {
                if (unitSetsBuilder_ == null) {
                    if (((bitField0_ & 0x00000008) == 0x00000008) &&
                            unitSets_ != null &&
                            unitSets_ != UnitSet.getDefaultInstance()) {
                        // Relies on UnitSet.Builder.mergeFrom, where each present string in value
                        // overwrites the matching string already held.
                        unitSets_ = UnitSet.newBuilder(unitSets_).mergeFrom(value).buildPartial();
                    } else {
                        unitSets_ = value;
                    }
                    onChanged();
                } else {
                    unitSetsBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000008;
                return this;
            }
            /**
             * <code>optional .calsator.UnitSet UnitSets = 4;</code>
             */
            public Builder clearUnitSets() {
                if (unitSetsBuilder_ == null) {
                    unitSets_ = null;
                    onChanged();
                } else {
                    unitSetsBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000008);
                return this;
            }
            /**
             * <code>optional .calsator.UnitSet UnitSets = 4;</code>
             */
            public UnitSet.Builder getUnitSetsBuilder() {
                // Marks UnitSets present before returning the nested builder.
                bitField0_ |= 0x00000008;
                onChanged();
                return getUnitSetsFieldBuilder().getBuilder();
            }
            /**
             * <code>optional .calsator.UnitSet UnitSets = 4;</code>
             */
            public UnitSetOrBuilder getUnitSetsOrBuilder() {
                if (unitSetsBuilder_ != null) {
                    return unitSetsBuilder_.getMessageOrBuilder();
                } else {
                    return unitSets_ == null ?
                            UnitSet.getDefaultInstance() : unitSets_;
                }
            }
            /**
             * <code>optional .calsator.UnitSet UnitSets = 4;</code>
             */
            private SingleFieldBuilderV3<
                    UnitSet, UnitSet.Builder, UnitSetOrBuilder>
            getUnitSetsFieldBuilder() {
                if (unitSetsBuilder_ == null) {
                    unitSetsBuilder_ = new SingleFieldBuilderV3<
                            UnitSet, UnitSet.Builder, UnitSetOrBuilder>(
                            getUnitSets(),
                            getParentForChildren(),
                            isClean());
                    unitSets_ = null;
                }
                return unitSetsBuilder_;
            }

            /**
             * Raw error-code number, starting at 1 (ErrOk) with presence clear.
             */
            private int sSErrorCode_ = 1;
            /**
             * <code>optional .calsator.StaticSetErrorCode SSErrorCode = 5;</code>
             */
            public boolean hasSSErrorCode() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }
            /**
             * <code>optional .calsator.StaticSetErrorCode SSErrorCode = 5;</code>
             */
            public StaticSetErrorCode getSSErrorCode() {
                StaticSetErrorCode result = StaticSetErrorCode.valueOf(sSErrorCode_);
                return result == null ? StaticSetErrorCode.ErrOk : result;
            }
            /**
             * <code>optional .calsator.StaticSetErrorCode SSErrorCode = 5;</code>
             */
            public Builder setSSErrorCode(StaticSetErrorCode value) {
                // Rejects null as setAction does; clearSSErrorCode is the way to unset the field.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                sSErrorCode_ = value.getNumber();
                onChanged();
                return this;
            }
            /**
             * <code>optional .calsator.StaticSetErrorCode SSErrorCode = 5;</code>
             */
            public Builder clearSSErrorCode() {
                bitField0_ = (bitField0_ & ~0x00000010);
                sSErrorCode_ = 1;
                onChanged();
                return this;
            }
            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }

        private static final Collect DEFAULT_INSTANCE;
        static {
            // Built by the no-argument constructor: Action and SSErrorCode hold 1, message fields
            // are null and read as defaults, and every presence bit is clear. Because Action is
            // required and unset, the default instance reports isInitialized() false.
            DEFAULT_INSTANCE = new Collect();
        }

        public static Collect getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Shared parser whose parsePartialFrom runs the parsing constructor without checking
         * required fields; the parseFrom methods of AbstractParser add that check. parser() and
         * getParserForType() return this same object.
         */
        @Deprecated public static final Parser<Collect>
                PARSER = new AbstractParser<Collect>() {
            @Override
            public Collect parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new Collect(input, extensionRegistry);
            }
        };

        public static Parser<Collect> parser() {
            return PARSER;
        }

        @Override
        public Parser<Collect> getParserForType() {
            return PARSER;
        }

        @Override
        public Collect getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    /**
     * Read-only view shared by UnitSet and its builder; each of the four optional string fields
     * can be read as a String or as UTF-8 bytes in a ByteString.
     */
    public interface UnitSetOrBuilder extends
            MessageOrBuilder {

        /**
         * <pre>
         *交易所编号
         * </pre>
         *
         * <code>optional string ExchId = 1;</code>
         */
        boolean hasExchId();
        /**
         * <pre>
         *交易所编号
         * </pre>
         *
         * <code>optional string ExchId = 1;</code>
         */
        String getExchId();
        /**
         * <pre>
         *交易所编号
         * </pre>
         *
         * <code>optional string ExchId = 1;</code>
         */
        ByteString
        getExchIdBytes();

        /**
         * <pre>
         *品种编号
         * </pre>
         *
         * <code>optional string InstId = 2;</code>
         */
        boolean hasInstId();
        /**
         * <pre>
         *品种编号
         * </pre>
         *
         * <code>optional string InstId = 2;</code>
         */
        String getInstId();
        /**
         * <pre>
         *品种编号
         * </pre>
         *
         * <code>optional string InstId = 2;</code>
         */
        ByteString
        getInstIdBytes();

        /**
         * <code>optional string UnitType = 3;</code>
         */
        boolean hasUnitType();
        /**
         * <code>optional string UnitType = 3;</code>
         */
        String getUnitType();
        /**
         * <code>optional string UnitType = 3;</code>
         */
        ByteString
        getUnitTypeBytes();

        /**
         * <code>optional string UnitValue = 4;</code>
         */
        boolean hasUnitValue();
        /**
         * <code>optional string UnitValue = 4;</code>
         */
        String getUnitValue();
        /**
         * <code>optional string UnitValue = 4;</code>
         */
        ByteString
        getUnitValueBytes();
    }
    /**
     * Protobuf type {@code calsator.UnitSet}
     */
    public  static final class UnitSet extends
            GeneratedMessageV3 implements
            UnitSetOrBuilder {
        /**
         * UnitSet has no required fields and no nested messages. Each of its four strings is
         * stored as an Object that is either a String or a ByteString, and it is converted lazily
         * into whichever form a getter asks for.
         */
        private static final long serialVersionUID = 0L;
        // Use UnitSet.newBuilder() to construct.
        private UnitSet(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }
        /**
         * All four strings default to empty, with presence bits clear.
         */
        private UnitSet() {
            exchId_ = "";
            instId_ = "";
            unitType_ = "";
            unitValue_ = "";
        }

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }
        /**
         * Same loop structure as Collect's parsing constructor: tags 10, 18, 26 and 34 are fields
         * 1 to 4 with wire type 2 (length-delimited). Strings are kept as raw ByteString without
         * UTF-8 validation and are decoded later by the getters. A repeated field overwrites the
         * earlier value.
         */
        private UnitSet(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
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
                        case 10: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000001;
                            exchId_ = bs;
                            break;
                        }
                        case 18: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000002;
                            instId_ = bs;
                            break;
                        }
                        case 26: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000004;
                            unitType_ = bs;
                            break;
                        }
                        case 34: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000008;
                            unitValue_ = bs;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // As in Collect, the partial message travels with the exception, and the finally
                // block still builds the unknown fields.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }
        public static final Descriptors.Descriptor
        getDescriptor() {
            return RaltarelCollectProto.internal_static_calsator_UnitSet_descriptor;
        }

        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return RaltarelCollectProto.internal_static_calsator_UnitSet_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            UnitSet.class, Builder.class);
        }

        /**
         * Presence bits: 0x01 ExchId, 0x02 InstId, 0x04 UnitType, 0x08 UnitValue.
         */
        private int bitField0_;
        public static final int EXCHID_FIELD_NUMBER = 1;
        /**
         * volatile because the getters replace the stored object with its converted form during a
         * read, and other threads must see that replacement as a complete String or ByteString.
         */
        private volatile Object exchId_;
        /**
         * <pre>
         *交易所编号
         * </pre>
         *
         * <code>optional string ExchId = 1;</code>
         */
        public boolean hasExchId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <pre>
         *交易所编号
         * </pre>
         *
         * <code>optional string ExchId = 1;</code>
         */
        public String getExchId() {
            // Decodes stored bytes as UTF-8 on the first read. The String is cached back only when
            // the bytes are valid UTF-8; otherwise each call decodes again, producing replacement
            // characters for invalid sequences, while getExchIdBytes still returns the original
            // bytes.
            Object ref = exchId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    exchId_ = s;
                }
                return s;
            }
        }
        /**
         * <pre>
         *交易所编号
         * </pre>
         *
         * <code>optional string ExchId = 1;</code>
         */
        public ByteString
        getExchIdBytes() {
            // Encodes a stored String as UTF-8 and caches the ByteString in its place, so a later
            // getExchId decodes it again. The two getters swap the stored form back and forth, and
            // only one form is kept at a time.
            Object ref = exchId_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                exchId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int INSTID_FIELD_NUMBER = 2;
        private volatile Object instId_;
        /**
         * <pre>
         *品种编号
         * </pre>
         *
         * <code>optional string InstId = 2;</code>
         */
        public boolean hasInstId() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <pre>
         *品种编号
         * </pre>
         *
         * <code>optional string InstId = 2;</code>
         */
        public String getInstId() {
            // InstId follows the same lazy String/ByteString conversion and caching rules as
            // ExchId.
            Object ref = instId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    instId_ = s;
                }
                return s;
            }
        }
        /**
         * <pre>
         *品种编号
         * </pre>
         *
         * <code>optional string InstId = 2;</code>
         */
        public ByteString
        getInstIdBytes() {
            Object ref = instId_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                instId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int UNITTYPE_FIELD_NUMBER = 3;
        private volatile Object unitType_;
        /**
         * <code>optional string UnitType = 3;</code>
         */
        public boolean hasUnitType() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
         * <code>optional string UnitType = 3;</code>
         */
        public String getUnitType() {
            // UnitType follows the same conversion and caching rules as getExchId.
            Object ref = unitType_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    unitType_ = s;
                }
                return s;
            }
        }
        /**
         * <code>optional string UnitType = 3;</code>
         */
        public ByteString
        getUnitTypeBytes() {
            Object ref = unitType_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                unitType_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int UNITVALUE_FIELD_NUMBER = 4;
        private volatile Object unitValue_;
        /**
         * <code>optional string UnitValue = 4;</code>
         */
        public boolean hasUnitValue() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        /**
         * <code>optional string UnitValue = 4;</code>
         */
        public String getUnitValue() {
            // UnitValue follows the same conversion and caching rules as getExchId.
            Object ref = unitValue_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    unitValue_ = s;
                }
                return s;
            }
        }
        /**
         * <code>optional string UnitValue = 4;</code>
         */
        public ByteString
        getUnitValueBytes() {
            Object ref = unitValue_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                unitValue_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * With no required fields, the memo becomes 1 on the first call and isInitialized always
         * returns true.
         */
        private byte memoizedIsInitialized = -1;
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // writeString accepts either stored form, writing a ByteString's bytes as they are or
            // encoding a String, so serialization does not force a conversion of the stored field.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                GeneratedMessageV3.writeString(output, 1, exchId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                GeneratedMessageV3.writeString(output, 2, instId_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                GeneratedMessageV3.writeString(output, 3, unitType_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                GeneratedMessageV3.writeString(output, 4, unitValue_);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // computeStringSize also handles either form, and the total is memoized in
                // memoizedSize.
                size += GeneratedMessageV3.computeStringSize(1, exchId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += GeneratedMessageV3.computeStringSize(2, instId_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += GeneratedMessageV3.computeStringSize(3, unitType_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += GeneratedMessageV3.computeStringSize(4, unitValue_);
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
            if (!(obj instanceof UnitSet)) {
                return super.equals(obj);
            }
            UnitSet other = (UnitSet) obj;

            boolean result = true;
            // Strings are compared after decoding through the getters, so a String and a
            // ByteString holding the same text are equal; presence must still match.
            result = result && (hasExchId() == other.hasExchId());
            if (hasExchId()) {
                result = result && getExchId()
                        .equals(other.getExchId());
            }
            result = result && (hasInstId() == other.hasInstId());
            if (hasInstId()) {
                result = result && getInstId()
                        .equals(other.getInstId());
            }
            result = result && (hasUnitType() == other.hasUnitType());
            if (hasUnitType()) {
                result = result && getUnitType()
                        .equals(other.getUnitType());
            }
            result = result && (hasUnitValue() == other.hasUnitValue());
            if (hasUnitValue()) {
                result = result && getUnitValue()
                        .equals(other.getUnitValue());
            }
            result = result && unknownFields.equals(other.unknownFields);
            return result;
        }

        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            // Same hashing scheme as Collect: the descriptor, then the number and String hash of
            // each present field, then the unknown fields.
            int hash = 41;
            hash = (19 * hash) + getDescriptorForType().hashCode();
            if (hasExchId()) {
                hash = (37 * hash) + EXCHID_FIELD_NUMBER;
                hash = (53 * hash) + getExchId().hashCode();
            }
            if (hasInstId()) {
                hash = (37 * hash) + INSTID_FIELD_NUMBER;
                hash = (53 * hash) + getInstId().hashCode();
            }
            if (hasUnitType()) {
                hash = (37 * hash) + UNITTYPE_FIELD_NUMBER;
                hash = (53 * hash) + getUnitType().hashCode();
            }
            if (hasUnitValue()) {
                hash = (37 * hash) + UNITVALUE_FIELD_NUMBER;
                hash = (53 * hash) + getUnitValue().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * These overloads mirror Collect's; since UnitSet.isInitialized always returns true, the
         * initialization check in parseFrom never rejects a UnitSet.
         */
        public static UnitSet parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static UnitSet parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static UnitSet parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static UnitSet parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static UnitSet parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static UnitSet parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }
        public static UnitSet parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }
        public static UnitSet parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }
        public static UnitSet parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static UnitSet parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() { return newBuilder(); }
        /**
         * newBuilder and toBuilder use the same default-instance shortcut as Collect.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(UnitSet prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }
        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }
        /**
         * Protobuf type {@code calsator.UnitSet}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                UnitSetOrBuilder {
            /**
             * Mutable counterpart of UnitSet with the same Object-typed String/ByteString storage;
             * no field builders are involved because every field is a string.
             */
            public static final Descriptors.Descriptor
            getDescriptor() {
                return RaltarelCollectProto.internal_static_calsator_UnitSet_descriptor;
            }

            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return RaltarelCollectProto.internal_static_calsator_UnitSet_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                UnitSet.class, Builder.class);
            }

            // Construct using UnitSet.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            private void maybeForceBuilderInitialization() {
                // UnitSet has no message fields, so there is nothing to create eagerly even when
                // alwaysUseFieldBuilders is on.
                if (UnitSet.alwaysUseFieldBuilders) {
                }
            }
            @Override
            public Builder clear() {
                // Resets every string to empty and clears every presence bit.
                super.clear();
                exchId_ = "";
                bitField0_ = (bitField0_ & ~0x00000001);
                instId_ = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                unitType_ = "";
                bitField0_ = (bitField0_ & ~0x00000004);
                unitValue_ = "";
                bitField0_ = (bitField0_ & ~0x00000008);
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return RaltarelCollectProto.internal_static_calsator_UnitSet_descriptor;
            }

            @Override
            public UnitSet getDefaultInstanceForType() {
                return UnitSet.getDefaultInstance();
            }

            @Override
            public UnitSet build() {
                // UnitSet.isInitialized always returns true, so build() never throws the
                // uninitialized exception here.
                UnitSet result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public UnitSet buildPartial() {
                // String fields are passed over in their stored form, String or ByteString,
                // without conversion, and presence bits are copied into a fresh mask.
                UnitSet result = new UnitSet(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.exchId_ = exchId_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.instId_ = instId_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.unitType_ = unitType_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.unitValue_ = unitValue_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return (Builder) super.clone();
            }
            @Override
            public Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return (Builder) super.setField(field, value);
            }
            @Override
            public Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return (Builder) super.clearField(field);
            }
            @Override
            public Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return (Builder) super.clearOneof(oneof);
            }
            @Override
            public Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return (Builder) super.setRepeatedField(field, index, value);
            }
            @Override
            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }
            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof UnitSet) {
                    return mergeFrom((UnitSet)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Each present field in other overwrites this builder's field by taking its stored
             * object as is, with no UTF-8 conversion; absent fields leave this builder unchanged.
             * Example: if other has only InstId set, InstId changes here and ExchId, UnitType and
             * UnitValue keep their values.
             */
            public Builder mergeFrom(UnitSet other) {
                if (other == UnitSet.getDefaultInstance()) return this;
                if (other.hasExchId()) {
                    bitField0_ |= 0x00000001;
                    exchId_ = other.exchId_;
                    onChanged();
                }
                if (other.hasInstId()) {
                    bitField0_ |= 0x00000002;
                    instId_ = other.instId_;
                    onChanged();
                }
                if (other.hasUnitType()) {
                    bitField0_ |= 0x00000004;
                    unitType_ = other.unitType_;
                    onChanged();
                }
                if (other.hasUnitValue()) {
                    bitField0_ |= 0x00000008;
                    unitValue_ = other.unitValue_;
                    onChanged();
                }
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Same parse-then-merge pattern as Collect.Builder.mergeFrom, including merging
                // any partial data before the exception is rethrown.
                UnitSet parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (UnitSet) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
            private int bitField0_;

            /**
             * Holds a String after setExchId, or a ByteString after setExchIdBytes or after a
             * merge that took bytes from a parsed message.
             */
            private Object exchId_ = "";
            /**
             * <pre>
             *交易所编号
             * </pre>
             *
             * <code>optional string ExchId = 1;</code>
             */
            public boolean hasExchId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            /**
             * <pre>
             *交易所编号
             * </pre>
             *
             * <code>optional string ExchId = 1;</code>
             */
            public String getExchId() {
                // Applies the same UTF-8 caching rule as the message getter, with the two branches
                // in the opposite order.
                Object ref = exchId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        exchId_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <pre>
             *交易所编号
             * </pre>
             *
             * <code>optional string ExchId = 1;</code>
             */
            public ByteString
            getExchIdBytes() {
                Object ref = exchId_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    exchId_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <pre>
             *交易所编号
             * </pre>
             *
             * <code>optional string ExchId = 1;</code>
             */
            public Builder setExchId(
                    String value) {
                // Null is rejected; an empty string is accepted and still marks the field present.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                exchId_ = value;
                onChanged();
                return this;
            }
            /**
             * <pre>
             *交易所编号
             * </pre>
             *
             * <code>optional string ExchId = 1;</code>
             */
            public Builder clearExchId() {
                bitField0_ = (bitField0_ & ~0x00000001);
                // After clearing presence, restores the default instance's value, which is an
                // empty string.
                exchId_ = getDefaultInstance().getExchId();
                onChanged();
                return this;
            }
            /**
             * <pre>
             *交易所编号
             * </pre>
             *
             * <code>optional string ExchId = 1;</code>
             */
            public Builder setExchIdBytes(
                    ByteString value) {
                // Stores the bytes without checking that they are valid UTF-8; for invalid bytes
                // getExchId decodes with replacement characters and does not cache the result.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                exchId_ = value;
                onChanged();
                return this;
            }

            /**
             * InstId follows the same storage, conversion, set and clear rules as ExchId.
             */
            private Object instId_ = "";
            /**
             * <pre>
             *品种编号
             * </pre>
             *
             * <code>optional string InstId = 2;</code>
             */
            public boolean hasInstId() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            /**
             * <pre>
             *品种编号
             * </pre>
             *
             * <code>optional string InstId = 2;</code>
             */
            public String getInstId() {
                Object ref = instId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        instId_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <pre>
             *品种编号
             * </pre>
             *
             * <code>optional string InstId = 2;</code>
             */
            public ByteString
            getInstIdBytes() {
                Object ref = instId_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    instId_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <pre>
             *品种编号
             * </pre>
             *
             * <code>optional string InstId = 2;</code>
             */
            public Builder setInstId(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                instId_ = value;
                onChanged();
                return this;
            }
            /**
             * <pre>
             *品种编号
             * </pre>
             *
             * <code>optional string InstId = 2;</code>
             */
            public Builder clearInstId() {
                bitField0_ = (bitField0_ & ~0x00000002);
                instId_ = getDefaultInstance().getInstId();
                onChanged();
                return this;
            }
            /**
             * <pre>
             *品种编号
             * </pre>
             *
             * <code>optional string InstId = 2;</code>
             */
            public Builder setInstIdBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                instId_ = value;
                onChanged();
                return this;
            }

            /**
             * UnitType follows the same storage, conversion, set and clear rules as ExchId.
             */
            private Object unitType_ = "";
            /**
             * <code>optional string UnitType = 3;</code>
             */
            public boolean hasUnitType() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }
            /**
             * <code>optional string UnitType = 3;</code>
             */
            public String getUnitType() {
                Object ref = unitType_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        unitType_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>optional string UnitType = 3;</code>
             */
            public ByteString
            getUnitTypeBytes() {
                Object ref = unitType_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    unitType_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>optional string UnitType = 3;</code>
             */
            public Builder setUnitType(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                unitType_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional string UnitType = 3;</code>
             */
            public Builder clearUnitType() {
                bitField0_ = (bitField0_ & ~0x00000004);
                unitType_ = getDefaultInstance().getUnitType();
                onChanged();
                return this;
            }
            /**
             * <code>optional string UnitType = 3;</code>
             */
            public Builder setUnitTypeBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                unitType_ = value;
                onChanged();
                return this;
            }

            /**
             * UnitValue follows the same storage, conversion, set and clear rules as ExchId.
             */
            private Object unitValue_ = "";
            /**
             * <code>optional string UnitValue = 4;</code>
             */
            public boolean hasUnitValue() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }
            /**
             * <code>optional string UnitValue = 4;</code>
             */
            public String getUnitValue() {
                Object ref = unitValue_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        unitValue_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>optional string UnitValue = 4;</code>
             */
            public ByteString
            getUnitValueBytes() {
                Object ref = unitValue_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    unitValue_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>optional string UnitValue = 4;</code>
             */
            public Builder setUnitValue(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                unitValue_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional string UnitValue = 4;</code>
             */
            public Builder clearUnitValue() {
                bitField0_ = (bitField0_ & ~0x00000008);
                unitValue_ = getDefaultInstance().getUnitValue();
                onChanged();
                return this;
            }
            /**
             * <code>optional string UnitValue = 4;</code>
             */
            public Builder setUnitValueBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                unitValue_ = value;
                onChanged();
                return this;
            }
            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }

        private static final UnitSet DEFAULT_INSTANCE;
        static {
            // Four empty strings and no presence bits; unlike Collect's default instance, this one
            // is initialized because UnitSet has no required fields.
            DEFAULT_INSTANCE = new UnitSet();
        }

        public static UnitSet getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Shared UnitSet parser; Collect's parsing constructor passes it to readMessage for field
         * 4.
         */
        @Deprecated public static final Parser<UnitSet>
                PARSER = new AbstractParser<UnitSet>() {
            @Override
            public UnitSet parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new UnitSet(input, extensionRegistry);
            }
        };

        public static Parser<UnitSet> parser() {
            return PARSER;
        }

        @Override
        public Parser<UnitSet> getParserForType() {
            return PARSER;
        }

        @Override
        public UnitSet getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    /**
     * Protobuf enum {@code calsator.StaticSetErrorCode}
     */
    public enum StaticSetErrorCode
            implements ProtocolMessageEnum {
        /**
         * <code>ErrOk = 1;</code>
         */
        ErrOk(1),
        /**
         * <code>ErrParamInvalid = 2;</code>
         */
        ErrParamInvalid(2),
        /**
         * <code>ErrExchidMismatch = 3;</code>
         */
        ErrExchidMismatch(3),
        /**
         * <code>ErrInstidMismatch = 4;</code>
         */
        ErrInstidMismatch(4),
        /**
         * <code>ErrUnitTypeMismatch = 5;</code>
         */
        ErrUnitTypeMismatch(5),
        /**
         * <code>ErrUnitValueMismatch = 6;</code>
         */
        ErrUnitValueMismatch(6),
        ;

        /**
         * <code>ErrOk = 1;</code>
         */
        public static final int ErrOk_VALUE = 1;
        /**
         * <code>ErrParamInvalid = 2;</code>
         */
        public static final int ErrParamInvalid_VALUE = 2;
        /**
         * <code>ErrExchidMismatch = 3;</code>
         */
        public static final int ErrExchidMismatch_VALUE = 3;
        /**
         * <code>ErrInstidMismatch = 4;</code>
         */
        public static final int ErrInstidMismatch_VALUE = 4;
        /**
         * <code>ErrUnitTypeMismatch = 5;</code>
         */
        public static final int ErrUnitTypeMismatch_VALUE = 5;
        /**
         * <code>ErrUnitValueMismatch = 6;</code>
         */
        public static final int ErrUnitValueMismatch_VALUE = 6;


        /**
         * Returns the wire number fixed by the constructor argument, which is what messages store
         * and serialize, not ordinal(). Here the number is always the ordinal plus one, from ErrOk
         * at 1 to ErrUnitValueMismatch at 6.
         */
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static StaticSetErrorCode valueOf(int value) {
            // Deprecated alias that forwards to forNumber and so also returns null for numbers
            // with no constant.
            return forNumber(value);
        }

        /**
         * Returns null instead of throwing for numbers with no constant, and the parsing
         * constructors rely on that null to keep such values as unknown fields. Example:
         * forNumber(0) and forNumber(7) both return null.
         */
        public static StaticSetErrorCode forNumber(int value) {
            switch (value) {
                case 1: return ErrOk;
                case 2: return ErrParamInvalid;
                case 3: return ErrExchidMismatch;
                case 4: return ErrInstidMismatch;
                case 5: return ErrUnitTypeMismatch;
                case 6: return ErrUnitValueMismatch;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<StaticSetErrorCode>
        internalGetValueMap() {
            return internalValueMap;
        }
        /**
         * Lookup object handed to the protobuf runtime; it forwards to forNumber.
         */
        private static final Internal.EnumLiteMap<
                StaticSetErrorCode> internalValueMap =
                new Internal.EnumLiteMap<StaticSetErrorCode>() {
                    @Override
                    public StaticSetErrorCode findValueByNumber(int number) {
                        return StaticSetErrorCode.forNumber(number);
                    }
                };

        public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
            // Indexes the descriptor's values by ordinal(), so the declaration order of the
            // constants must match their order in the descriptor.
            return getDescriptor().getValues().get(ordinal());
        }
        public final Descriptors.EnumDescriptor
        getDescriptorForType() {
            return getDescriptor();
        }
        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // StaticSetErrorCode is the second enum type (index 1) in the file descriptor;
            // EnumAction is index 0.
            return RaltarelCollectProto.getDescriptor().getEnumTypes().get(1);
        }

        /**
         * values() returns a new array on every call, so one copy is cached for the
         * descriptor-based valueOf.
         */
        private static final StaticSetErrorCode[] VALUES = values();

        public static StaticSetErrorCode valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // Rejects a descriptor of any other enum type by identity, then maps the descriptor's
            // index directly to the constant.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            return VALUES[desc.getIndex()];
        }

        private final int value;

        private StaticSetErrorCode(int value) {
            this.value = value;
        }
    }

    /**
     * Protobuf enum {@code calsator.EnumAction}
     */
    public enum EnumAction
            implements ProtocolMessageEnum {
        /**
         * <code>Action_FULLQUOTE = 1;</code>
         */
        Action_FULLQUOTE(1),
        /**
         * <code>Action_INCRQUOTE = 2;</code>
         */
        Action_INCRQUOTE(2),
        /**
         * <code>Action_GetStaticCode = 3;</code>
         */
        Action_GetStaticCode(3),
        /**
         * <code>Action_SetStaticCode = 4;</code>
         */
        Action_SetStaticCode(4),
        /**
         * <code>Action_SendStaticCode = 5;</code>
         */
        Action_SendStaticCode(5),
        ;

        /**
         * <code>Action_FULLQUOTE = 1;</code>
         */
        public static final int Action_FULLQUOTE_VALUE = 1;
        /**
         * <code>Action_INCRQUOTE = 2;</code>
         */
        public static final int Action_INCRQUOTE_VALUE = 2;
        /**
         * <code>Action_GetStaticCode = 3;</code>
         */
        public static final int Action_GetStaticCode_VALUE = 3;
        /**
         * <code>Action_SetStaticCode = 4;</code>
         */
        public static final int Action_SetStaticCode_VALUE = 4;
        /**
         * <code>Action_SendStaticCode = 5;</code>
         */
        public static final int Action_SendStaticCode_VALUE = 5;


        /**
         * EnumAction uses the same number/ordinal relation: numbers 1 to 5 in declaration order.
         */
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static EnumAction valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Numbers outside 1 to 5, including 0, return null, and Collect's parser then keeps them
         * as unknown field 1.
         */
        public static EnumAction forNumber(int value) {
            switch (value) {
                case 1: return Action_FULLQUOTE;
                case 2: return Action_INCRQUOTE;
                case 3: return Action_GetStaticCode;
                case 4: return Action_SetStaticCode;
                case 5: return Action_SendStaticCode;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<EnumAction>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                EnumAction> internalValueMap =
                new Internal.EnumLiteMap<EnumAction>() {
                    @Override
                    public EnumAction findValueByNumber(int number) {
                        return EnumAction.forNumber(number);
                    }
                };

        public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
            // Same ordinal-indexed lookup as StaticSetErrorCode, so the declaration order must
            // match the descriptor.
            return getDescriptor().getValues().get(ordinal());
        }
        public final Descriptors.EnumDescriptor
        getDescriptorForType() {
            return getDescriptor();
        }
        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // EnumAction is the first enum type in the file descriptor.
            return RaltarelCollectProto.getDescriptor().getEnumTypes().get(0);
        }

        private static final EnumAction[] VALUES = values();

        public static EnumAction valueOf(
                Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            return VALUES[desc.getIndex()];
        }

        private final int value;

        private EnumAction(int value) {
            this.value = value;
        }
    }

    /**
     * Per-message descriptors and reflection tables, filled once by the static initializer below
     * and read by the getDescriptor and internalGetFieldAccessorTable methods of each message and
     * builder.
     */
    private static final Descriptors.Descriptor
            internal_static_calsator_Collect_descriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_calsator_Collect_fieldAccessorTable;
    private static final Descriptors.Descriptor
            internal_static_calsator_UnitSet_descriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_calsator_UnitSet_fieldAccessorTable;

    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }
    /**
     * Root file descriptor, set by the callback inside the static initializer; every other
     * descriptor here is taken from it.
     */
    private static  Descriptors.FileDescriptor
            descriptor;
    static {
        // Serialized file descriptor split across string literals with octal escapes. The runtime
        // parses it as bytes, so its content must stay in step with the message and enum classes
        // above.
        String[] descriptorData = {
                "\n\rcollect.proto\022\007jcproto\032\017dataquote.proto\032" +
                        "\014static.proto\"\317\001\n\007Collect\022#\n\006Action\030\001 \002(" +
                        "\0162\023.jcproto.EnumAction\022\037\n\004Dyna\030\002 \001(\0132\021.j" +
                        "cproto.ExchDyna\022(\n\013StaticCodes\030\003 \001(\0132\023.j" +
                        "cproto.StaticCode\022\"\n\010UnitSets\030\004 \001(\0132\020.jc" +
                        "proto.UnitSet\0220\n\013SSErrorCode\030\005 \001(\0162\033.jcp" +
                        "roto.StaticSetErrorCode\"N\n\007UnitSet\022\016\n\006Ex" +
                        "chId\030\001 \001(\t\022\016\n\006InstId\030\002 \001(\t\022\020\n\010UnitType\030" +
                        "\003 \001(\t\022\021\n\tUnitValue\030\004 \001(\t*\207\001\n\nEnumAction\022" +
                        "\024\n\020Action_FULLQUOTE\020\001\022\024\n\020Action_INCRQUO" +
                        "TE\020\002\022\030\n\024Action_GetStaticCode\020\003\022\030\n\024Action" +
                        "_SetStaticCode\020\004\022\031\n\025Action_SendStaticCod" +
                        "e\020\005*\225\001\n\022StaticSetErrorCode\022\t\n\005ErrOk\020\001\022\023\n" +
                        "\017ErrParamInvalid\020\002\022\025\n\021ErrExchidMismatch\020" +
                        "\003\022\025\n\021ErrInstidMismatch\020\004\022\027\n\023ErrUnitTypeM" +
                        "ismatch\020\005\022\030\n\024ErrUnitValueMismatch\020\006B3\n\033c" +
                        "om.raltarel.quote.protobufB\024RaltarelCollectPro" +
                        "to"
        };
        // Callback the runtime invokes with the built descriptor; it stores the descriptor in the
        // field and returns null, so no extension registry is supplied.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
                    public ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        descriptor = root;
                        return null;
                    }
                };
        // Builds the file descriptor from the serialized data and resolves its dependencies
        // against the Dataquote and RaltarelStaticProto descriptors, which are loaded by these
        // calls.
        Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[] {
                                Dataquote.getDescriptor(),
                                RaltarelStaticProto.getDescriptor(),
                        }, assigner);
        // Collect is message type 0 and UnitSet message type 1; these indices must match the order
        // in which the messages appear in the serialized data.
        internal_static_calsator_Collect_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // The names are the camel-case suffixes from which the reflection table derives accessor
        // names such as getAction, hasAction and setAction, listed in the descriptor's field
        // order.
        internal_static_calsator_Collect_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_calsator_Collect_descriptor,
                new String[] { "Action", "Dyna", "StaticCodes", "UnitSets", "SSErrorCode", });
        internal_static_calsator_UnitSet_descriptor =
                getDescriptor().getMessageTypes().get(1);
        // UnitSet's table resolves to getExchId, getInstId, getUnitType and getUnitValue and to
        // the matching builder setters.
        internal_static_calsator_UnitSet_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_calsator_UnitSet_descriptor,
                new String[] { "ExchId", "InstId", "UnitType", "UnitValue", });
        Dataquote.getDescriptor();
        RaltarelStaticProto.getDescriptor();
    }
}
