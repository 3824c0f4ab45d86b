package calsator;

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
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;

public final class Datakline {
    private static Descriptors.FileDescriptor fileDescriptor;
    private static final Descriptors.Descriptor descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable fieldAccessorTable;

    static {
        String[] descriptorData = {"\n\u000fdatakline.proto\u0012\u0007jcproto\"\u00a4\u0001\n\tDataKline\u0012\n\n\u0002ID\u0018\u0001 \u0002(\u0004\u0012\f\n\u0004Time\u0018\u0002 \u0001(\u0003\u0012\f\n\u0004High\u0018\u0003 \u0001(\u0001\u0012\f\n\u0004Open\u0018\u0004 \u0001(\u0001\u0012\u000b\n\u0003Low\u0018\u0005 \u0001(\u0001\u0012\r\n\u0005Close\u0018\u0006 \u0001(\u0001\u0012\u000e\n\u0006Volume\u0018\u0007 \u0001(\u0003\u0012\u000e\n\u0006Amount\u0018\b \u0001(\u0001\u0012\u0011\n\tTickCount\u0018\t \u0001(\u0003\u0012\u0012\n\nTradingDay\u0018\n \u0001(\u0003"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                Datakline.fileDescriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
        descriptor = getDescriptor().getMessageTypes().get(0);
        fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(descriptor,
                new String[]{"ID", "Time", "High", "Open", "Low", "Close", "Volume", "Amount", "TickCount",
                "TradingDay"});
    }

    private Datakline() {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return fileDescriptor;
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Protobuf type {@code calsator.DataKline}
     */
    public static final class DataKline extends GeneratedMessageV3 implements DataKlineOrBuilder {

        private static final long serialVersionUID = 0L;

        @Deprecated
        public static final Parser<DataKline> PARSER = new AbstractParser<DataKline>() {
            public DataKline parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new DataKline(input, extensionRegistry);
            }
        };
        private static final DataKline DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new DataKline();
        }

        public static final int ID_FIELD_NUMBER = 1;
        public static final int TIME_FIELD_NUMBER = 2;
        public static final int HIGH_FIELD_NUMBER = 3;
        public static final int OPEN_FIELD_NUMBER = 4;
        public static final int LOW_FIELD_NUMBER = 5;
        public static final int CLOSE_FIELD_NUMBER = 6;
        public static final int VOLUME_FIELD_NUMBER = 7;
        public static final int AMOUNT_FIELD_NUMBER = 8;
        public static final int TICKCOUNT_FIELD_NUMBER = 9;
        public static final int TRADINGDAY_FIELD_NUMBER = 10;
        private byte memoizedIsInitialized = -1;
        private long iD_;
        private long time_;
        private double high_;
        private double open_;
        private double low_;
        private double close_;
        private long volume_;
        private double amount_;
        private long tickCount_;
        private long tradingDay_;
        private int bitField0_;

     // Use DataKline.newBuilder() to construct.
        private DataKline(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }
        private DataKline() {
            iD_ = 0L;
            time_ = 0L;
            high_ = 0.0D;
            open_ = 0.0D;
            low_ = 0.0D;
            close_ = 0.0D;
            volume_ = 0L;
            amount_ = 0.0D;
            tickCount_ = 0L;
            tradingDay_ = 0L;
        }

        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }
        private DataKline(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        default: {
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag))
                                done = true;
                            break;
                        }
                        case 0:
                            done = true;
                            break;
                        case 8: {
                            bitField0_ |= 0x00000001;
                            iD_ = input.readUInt64();
                            break;
                        }
                        case 16: {
                            bitField0_ |= 0x00000002;
                            time_ = input.readInt64();
                            break;
                        }
                        case 25: {
                            bitField0_ |= 0x00000004;
                            high_ = input.readDouble();
                            break;
                        }
                        case 33: {
                            bitField0_ |= 0x00000008;
                            open_ = input.readDouble();
                            break;
                        }
                        case 41: {
                            bitField0_ |= 0x00000010;
                            low_ = input.readDouble();
                            break;
                        }
                        case 49: {
                            bitField0_ |= 0x00000020;
                            close_ = input.readDouble();
                            break;
                        }
                        case 56: {
                            bitField0_ |= 0x00000040;
                            volume_ = input.readInt64();
                            break;
                        }
                        case 65: {
                            bitField0_ |= 0x00000080;
                            amount_ = input.readDouble();
                            break;
                        }
                        case 72: {
                            bitField0_ |= 0x00000100;
                            tickCount_ = input.readInt64();
                            break;
                        }
                        case 80: {
                            bitField0_ |= 0x00000200;
                            tradingDay_ = input.readInt64();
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
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }
        public static final Descriptors.Descriptor
        getDescriptor() {
            return Datakline.descriptor;
        }

        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return Datakline.fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            DataKline.class, Builder.class);
        }

        /**
         * <code>required uint64 ID = 1;</code>
         */
        public boolean hasID() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>required uint64 ID = 1;</code>
         */
        public long getID() {
            return iD_;
        }

        /**
         * <code>optional int64 Time = 2;</code>
         */
        public boolean hasTime() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * <code>optional int64 Time = 2;</code>
         */
        public long getTime() {
            return time_;
        }

        /**
         * <code>optional double High = 3;</code>
         */
        public boolean hasHigh() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * <code>optional double High = 3;</code>
         */
        public double getHigh() {
            return high_;
        }

        /**
         * <code>optional double Open = 4;</code>
         */
        public boolean hasOpen() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        /**
         * <code>optional double Open = 4;</code>
         */
        public double getOpen() {
            return open_;
        }

        /**
         * <code>optional double Low = 5;</code>
         */
        public boolean hasLow() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        /**
         * <code>optional double Low = 5;</code>
         */
        public double getLow() {
            return low_;
        }

        /**
         * <code>optional double Close = 6;</code>
         */
        public boolean hasClose() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        /**
         * <code>optional double Close = 6;</code>
         */
        public double getClose() {
            return close_;
        }

        /**
         * <code>optional int64 Volume = 7;</code>
         */
        public boolean hasVolume() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        /**
         * <code>optional int64 Volume = 7;</code>
         */
        public long getVolume() {
            return volume_;
        }

        /**
         * <code>optional double Amount = 8;</code>
         */
        public boolean hasAmount() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }

        /**
         * <code>optional double Amount = 8;</code>
         */
        public double getAmount() {
            return amount_;
        }

        /**
         * <code>optional int64 TickCount = 9;</code>
         */
        public boolean hasTickCount() {
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }

        /**
         * <code>optional int64 TickCount = 9;</code>
         */
        public long getTickCount() {
            return tickCount_;
        }

        /**
         * <code>optional int64 TradingDay = 10;</code>
         */
        public boolean hasTradingDay() {
            return ((bitField0_ & 0x00000200) == 0x00000200);
        }

        /**
         * <code>optional int64 TradingDay = 10;</code>
         */
        public long getTradingDay() {
            return tradingDay_;
        }

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            if (!hasID()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt64(1, iD_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt64(2, time_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeDouble(3, high_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeDouble(4, open_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeDouble(5, low_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeDouble(6, close_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeInt64(7, volume_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeDouble(8, amount_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                output.writeInt64(9, tickCount_);
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                output.writeInt64(10, tradingDay_);
            }
            unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt64Size(1, iD_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeInt64Size(2, time_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeDoubleSize(3, high_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeDoubleSize(4, open_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeDoubleSize(5, low_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeDoubleSize(6, close_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream
                        .computeInt64Size(7, volume_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += CodedOutputStream
                        .computeDoubleSize(8, amount_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                size += CodedOutputStream
                        .computeInt64Size(9, tickCount_);
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                size += CodedOutputStream
                        .computeInt64Size(10, tradingDay_);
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
            if (!(obj instanceof DataKline)) {
                return super.equals(obj);
            }
            DataKline other = (DataKline) obj;

            boolean result = true;
            result = result && (hasID() == other.hasID());
            if (hasID()) {
                result = result && (getID()
                        == other.getID());
            }
            result = result && (hasTime() == other.hasTime());
            if (hasTime()) {
                result = result && (getTime()
                        == other.getTime());
            }
            result = result && (hasHigh() == other.hasHigh());
            if (hasHigh()) {
                result = result && (Double.doubleToLongBits(getHigh()) == Double.doubleToLongBits(other.getHigh()));
            }
            result = result && (hasOpen() == other.hasOpen());
            if (hasOpen()) {
                result = result && (Double.doubleToLongBits(getOpen()) == Double.doubleToLongBits(other.getOpen()));
            }
            result = result && (hasLow() == other.hasLow());
            if (hasLow()) {
                result = result && (Double.doubleToLongBits(getLow()) == Double.doubleToLongBits(other.getLow()));
            }
            result = result && (hasClose() == other.hasClose());
            if (hasClose()) {
                result = result && (Double.doubleToLongBits(getClose()) == Double.doubleToLongBits(other.getClose()));
            }
            result = result && (hasVolume() == other.hasVolume());
            if (hasVolume()) {
                result = result && (getVolume()
                        == other.getVolume());
            }
            result = result && (hasAmount() == other.hasAmount());
            if (hasAmount()) {
                result = result && (Double.doubleToLongBits(getAmount()) == Double.doubleToLongBits(other.getAmount()));
            }
            result = result && (hasTickCount() == other.hasTickCount());
            if (hasTickCount()) {
                result = result && (getTickCount()
                        == other.getTickCount());
            }
            result = result && (hasTradingDay() == other.hasTradingDay());
            if (hasTradingDay()) {
                result = result && (getTradingDay()
                        == other.getTradingDay());
            }
            result = result && unknownFields.equals(other.unknownFields);
            return result;
        }

        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptorForType().hashCode();
            if (hasID()) {
                hash = (37 * hash) + ID_FIELD_NUMBER;
                hash = (53 * hash) + Internal.hashLong(
                        getID());
            }
            if (hasTime()) {
                hash = (37 * hash) + TIME_FIELD_NUMBER;
                hash = (53 * hash) + Internal.hashLong(
                        getTime());
            }
            if (hasHigh()) {
                hash = (37 * hash) + HIGH_FIELD_NUMBER;
                hash = (53 * hash) + Internal.hashLong(
                        Double.doubleToLongBits(getHigh()));
            }
            if (hasOpen()) {
                hash = (37 * hash) + OPEN_FIELD_NUMBER;
                hash = (53 * hash) + Internal.hashLong(
                        Double.doubleToLongBits(getOpen()));
            }
            if (hasLow()) {
                hash = (37 * hash) + LOW_FIELD_NUMBER;
                hash = (53 * hash) + Internal.hashLong(
                        Double.doubleToLongBits(getLow()));
            }
            if (hasClose()) {
                hash = (37 * hash) + CLOSE_FIELD_NUMBER;
                hash = (53 * hash) + Internal.hashLong(
                        Double.doubleToLongBits(getClose()));
            }
            if (hasVolume()) {
                hash = (37 * hash) + VOLUME_FIELD_NUMBER;
                hash = (53 * hash) + Internal.hashLong(
                        getVolume());
            }
            if (hasAmount()) {
                hash = (37 * hash) + AMOUNT_FIELD_NUMBER;
                hash = (53 * hash) + Internal.hashLong(
                        Double.doubleToLongBits(getAmount()));
            }
            if (hasTickCount()) {
                hash = (37 * hash) + TICKCOUNT_FIELD_NUMBER;
                hash = (53 * hash) + Internal.hashLong(
                        getTickCount());
            }
            if (hasTradingDay()) {
                hash = (37 * hash) + TRADINGDAY_FIELD_NUMBER;
                hash = (53 * hash) + Internal.hashLong(
                        getTradingDay());
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        public static DataKline parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return Datakline.DataKline.PARSER.parseFrom(data);
        }

        public static DataKline parseFrom(ByteString data,
                                          ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return Datakline.DataKline.PARSER.parseFrom(data, extensionRegistry);
        }

        public static DataKline parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return Datakline.DataKline.PARSER.parseFrom(data);
        }

        public static DataKline parseFrom(byte[] data,
                                          ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return Datakline.DataKline.PARSER.parseFrom(data, extensionRegistry);
        }

        public static DataKline parseFrom(InputStream input) throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(Datakline.DataKline.PARSER, input);
        }

        public static DataKline parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(Datakline.DataKline.PARSER, input, extensionRegistry);
        }

        public static DataKline parseDelimitedFrom(InputStream input) throws java.io.IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(Datakline.DataKline.PARSER, input);
        }

        public static DataKline parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(Datakline.DataKline.PARSER, input, extensionRegistry);
        }

        public static DataKline parseFrom(CodedInputStream input) throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(Datakline.DataKline.PARSER, input);
        }

        public static DataKline parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(Datakline.DataKline.PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(DataKline prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            return new Builder(parent);
        }

        public static DataKline getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<DataKline> parser() {
            return PARSER;
        }

        public Parser<DataKline> getParserForType() {
            return PARSER;
        }

        public DataKline getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Protobuf type {@code calsator.DataKline}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                Datakline.DataKlineOrBuilder {
            private int bitField0_;
            private long iD_;
            private long time_;
            private double high_;
            private double open_;
            private double low_;
            private double close_;
            private long volume_;
            private double amount_;
            private long tickCount_;
            private long tradingDay_;

            // Construct using Datakline.DataKline.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor
            getDescriptor() {
                return Datakline.descriptor;
            }

            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return Datakline.fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                Datakline.DataKline.class, Datakline.DataKline.Builder.class);
            }

            private void maybeForceBuilderInitialization() {
                if (Datakline.DataKline.alwaysUseFieldBuilders) {
                }
            }

            public Builder clear() {
                super.clear();
                iD_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000001);
                time_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000002);
                high_ = 0.0D;
                bitField0_ = (bitField0_ & ~0x00000004);
                open_ = 0.0D;
                bitField0_ = (bitField0_ & ~0x00000008);
                low_ = 0.0D;
                bitField0_ = (bitField0_ & ~0x00000010);
                close_ = 0.0D;
                bitField0_ = (bitField0_ & ~0x00000020);
                volume_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000040);
                amount_ = 0.0D;
                bitField0_ = (bitField0_ & ~0x00000080);
                tickCount_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000100);
                tradingDay_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000200);
                return this;
            }

            public Descriptors.Descriptor
            getDescriptorForType() {
                return Datakline.descriptor;
            }

            public DataKline getDefaultInstanceForType() {
                return Datakline.DataKline.getDefaultInstance();
            }

            public Datakline.DataKline build() {
                Datakline.DataKline result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public DataKline buildPartial() {
                Datakline.DataKline result = new Datakline.DataKline(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.iD_ = iD_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.time_ = time_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.high_ = high_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.open_ = open_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.low_ = low_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.close_ = close_;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.volume_ = volume_;
                if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                    to_bitField0_ |= 0x00000080;
                }
                result.amount_ = amount_;
                if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
                    to_bitField0_ |= 0x00000100;
                }
                result.tickCount_ = tickCount_;
                if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
                    to_bitField0_ |= 0x00000200;
                }
                result.tradingDay_ = tradingDay_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            public Builder clone() {
                return super.clone();
            }

            public Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }

            public Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof Datakline.DataKline) {
                    return mergeFrom((Datakline.DataKline) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(Datakline.DataKline other) {
                if (other == Datakline.DataKline.getDefaultInstance()) return this;
                if (other.hasID()) {
                    setID(other.getID());
                }
                if (other.hasTime()) {
                    setTime(other.getTime());
                }
                if (other.hasHigh()) {
                    setHigh(other.getHigh());
                }
                if (other.hasOpen()) {
                    setOpen(other.getOpen());
                }
                if (other.hasLow()) {
                    setLow(other.getLow());
                }
                if (other.hasClose()) {
                    setClose(other.getClose());
                }
                if (other.hasVolume()) {
                    setVolume(other.getVolume());
                }
                if (other.hasAmount()) {
                    setAmount(other.getAmount());
                }
                if (other.hasTickCount()) {
                    setTickCount(other.getTickCount());
                }
                if (other.hasTradingDay()) {
                    setTradingDay(other.getTradingDay());
                }
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                if (!hasID()) {
                    return false;
                }
                return true;
            }

            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                Datakline.DataKline parsedMessage = null;
                try {
                    parsedMessage = Datakline.DataKline.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Datakline.DataKline) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * <code>required uint64 ID = 1;</code>
             */
            public boolean hasID() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * <code>required uint64 ID = 1;</code>
             */
            public long getID() {
                return iD_;
            }

            /**
             * <code>required uint64 ID = 1;</code>
             */
            public Builder setID(long value) {
                bitField0_ |= 0x00000001;
                iD_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>required uint64 ID = 1;</code>
             */
            public Builder clearID() {
                bitField0_ = (bitField0_ & ~0x00000001);
                iD_ = 0L;
                onChanged();
                return this;
            }

            /**
             * <code>optional int64 Time = 2;</code>
             */
            public boolean hasTime() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            /**
             * <code>optional int64 Time = 2;</code>
             */
            public long getTime() {
                return time_;
            }

            /**
             * <code>optional int64 Time = 2;</code>
             */
            public Builder setTime(long value) {
                bitField0_ |= 0x00000002;
                time_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional int64 Time = 2;</code>
             */
            public Builder clearTime() {
                bitField0_ = (bitField0_ & ~0x00000002);
                time_ = 0L;
                onChanged();
                return this;
            }

            /**
             * <code>optional double High = 3;</code>
             */
            public boolean hasHigh() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            /**
             * <code>optional double High = 3;</code>
             */
            public double getHigh() {
                return high_;
            }

            /**
             * <code>optional double High = 3;</code>
             */
            public Builder setHigh(double value) {
                bitField0_ |= 0x00000004;
                high_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional double High = 3;</code>
             */
            public Builder clearHigh() {
                bitField0_ = (bitField0_ & ~0x00000004);
                high_ = 0.0D;
                onChanged();
                return this;
            }

            /**
             * <code>optional double Open = 4;</code>
             */
            public boolean hasOpen() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            /**
             * <code>optional double Open = 4;</code>
             */
            public double getOpen() {
                return open_;
            }

            /**
             * <code>optional double Open = 4;</code>
             */
            public Builder setOpen(double value) {
                bitField0_ |= 0x00000008;
                open_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional double Open = 4;</code>
             */
            public Builder clearOpen() {
                bitField0_ = (bitField0_ & ~0x00000008);
                open_ = 0.0D;
                onChanged();
                return this;
            }

            /**
             * <code>optional double Low = 5;</code>
             */
            public boolean hasLow() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            /**
             * <code>optional double Low = 5;</code>
             */
            public double getLow() {
                return low_;
            }

            /**
             * <code>optional double Low = 5;</code>
             */
            public Builder setLow(double value) {
                bitField0_ |= 0x00000010;
                low_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional double Low = 5;</code>
             */
            public Builder clearLow() {
                bitField0_ = (bitField0_ & ~0x00000010);
                low_ = 0.0D;
                onChanged();
                return this;
            }

            /**
             * <code>optional double Close = 6;</code>
             */
            public boolean hasClose() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            /**
             * <code>optional double Close = 6;</code>
             */
            public double getClose() {
                return close_;
            }

            /**
             * <code>optional double Close = 6;</code>
             */
            public Builder setClose(double value) {
                bitField0_ |= 0x00000020;
                close_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional double Close = 6;</code>
             */
            public Builder clearClose() {
                bitField0_ = (bitField0_ & ~0x00000020);
                close_ = 0.0D;
                onChanged();
                return this;
            }

            /**
             * <code>optional int64 Volume = 7;</code>
             */
            public boolean hasVolume() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }

            /**
             * <code>optional int64 Volume = 7;</code>
             */
            public long getVolume() {
                return volume_;
            }

            /**
             * <code>optional int64 Volume = 7;</code>
             */
            public Builder setVolume(long value) {
                bitField0_ |= 0x00000040;
                volume_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional int64 Volume = 7;</code>
             */
            public Builder clearVolume() {
                bitField0_ = (bitField0_ & ~0x00000040);
                volume_ = 0L;
                onChanged();
                return this;
            }

            /**
             * <code>optional double Amount = 8;</code>
             */
            public boolean hasAmount() {
                return ((bitField0_ & 0x00000080) == 0x00000080);
            }

            /**
             * <code>optional double Amount = 8;</code>
             */
            public double getAmount() {
                return amount_;
            }

            /**
             * <code>optional double Amount = 8;</code>
             */
            public Builder setAmount(double value) {
                bitField0_ |= 0x00000080;
                amount_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional double Amount = 8;</code>
             */
            public Builder clearAmount() {
                bitField0_ = (bitField0_ & ~0x00000080);
                amount_ = 0.0D;
                onChanged();
                return this;
            }

            /**
             * <code>optional int64 TickCount = 9;</code>
             */
            public boolean hasTickCount() {
                return ((bitField0_ & 0x00000100) == 0x00000100);
            }

            /**
             * <code>optional int64 TickCount = 9;</code>
             */
            public long getTickCount() {
                return tickCount_;
            }

            /**
             * <code>optional int64 TickCount = 9;</code>
             */
            public Builder setTickCount(long value) {
                bitField0_ |= 0x00000100;
                tickCount_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional int64 TickCount = 9;</code>
             */
            public Builder clearTickCount() {
                bitField0_ = (bitField0_ & ~0x00000100);
                tickCount_ = 0L;
                onChanged();
                return this;
            }

            /**
             * <code>optional int64 TradingDay = 10;</code>
             */
            public boolean hasTradingDay() {
                return ((bitField0_ & 0x00000200) == 0x00000200);
            }

            /**
             * <code>optional int64 TradingDay = 10;</code>
             */
            public long getTradingDay() {
                return tradingDay_;
            }

            /**
             * <code>optional int64 TradingDay = 10;</code>
             */
            public Builder setTradingDay(long value) {
                bitField0_ |= 0x00000200;
                tradingDay_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional int64 TradingDay = 10;</code>
             */
            public Builder clearTradingDay() {
                bitField0_ = (bitField0_ & ~0x00000200);
                tradingDay_ = 0L;
                onChanged();
                return this;
            }

            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }


    public interface DataKlineOrBuilder extends
            MessageOrBuilder {

        /**
         * <code>required uint64 ID = 1;</code>
         */
        boolean hasID();

        /**
         * <code>required uint64 ID = 1;</code>
         */
        long getID();

        /**
         * <code>optional int64 Time = 2;</code>
         */
        boolean hasTime();

        /**
         * <code>optional int64 Time = 2;</code>
         */
        long getTime();

        /**
         * <code>optional double High = 3;</code>
         */
        boolean hasHigh();

        /**
         * <code>optional double High = 3;</code>
         */
        double getHigh();

        /**
         * <code>optional double Open = 4;</code>
         */
        boolean hasOpen();

        /**
         * <code>optional double Open = 4;</code>
         */
        double getOpen();

        /**
         * <code>optional double Low = 5;</code>
         */
        boolean hasLow();

        /**
         * <code>optional double Low = 5;</code>
         */
        double getLow();

        /**
         * <code>optional double Close = 6;</code>
         */
        boolean hasClose();

        /**
         * <code>optional double Close = 6;</code>
         */
        double getClose();

        /**
         * <code>optional int64 Volume = 7;</code>
         */
        boolean hasVolume();

        /**
         * <code>optional int64 Volume = 7;</code>
         */
        long getVolume();

        /**
         * <code>optional double Amount = 8;</code>
         */
        boolean hasAmount();

        /**
         * <code>optional double Amount = 8;</code>
         */
        double getAmount();

        /**
         * <code>optional int64 TickCount = 9;</code>
         */
        boolean hasTickCount();

        /**
         * <code>optional int64 TickCount = 9;</code>
         */
        long getTickCount();

        /**
         * <code>optional int64 TradingDay = 10;</code>
         */
        boolean hasTradingDay();

        /**
         * <code>optional int64 TradingDay = 10;</code>
         */
        long getTradingDay();
    }
}
