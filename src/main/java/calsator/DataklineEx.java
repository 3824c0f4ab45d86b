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

public final class DataklineEx {
    private static final Descriptors.Descriptor messageDescriptor;
    private static final GeneratedMessageV3.FieldAccessorTable fieldAccessorTable;
    private static Descriptors.FileDescriptor fileDescriptor;

    private DataklineEx() {
    }

    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
        registerAllExtensions((ExtensionRegistryLite) extensionRegistry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return fileDescriptor;
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistry) {
    }

    static {
        String[] descriptorData = {"\n\u0011dataklineEx.proto\u0012\u0007jcproto\":\n\u000bDataKlineEx\u0012\n\n\u0002ID\u0018\u0001 \u0002(\u0004\u0012\f\n\u0004Time\u0018\u0002 \u0001(\u0003\u0012\u0011\n\tDirection\u0018\u0003 \u0001(\t"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                DataklineEx.fileDescriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
        messageDescriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(0);
        fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(messageDescriptor, new String[]{"ID", "Time", "Direction"});
    }

    public static final class DataKlineEx extends GeneratedMessageV3 implements DataKlineExOrBuilder {
        private static final DataKlineEx DEFAULT_INSTANCE = new DataKlineEx();
        @Deprecated
        public static final Parser<DataKlineEx> PARSER = new AbstractParser<DataKlineEx>() {
            public DataKlineEx parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new DataKlineEx(input, extensionRegistry);
            }
        };
        public static final int DIRECTION_FIELD_NUMBER = 3;
        public static final int ID_FIELD_NUMBER = 1;
        public static final int TIME_FIELD_NUMBER = 2;
        private static final long serialVersionUID = 0;
        private int bitField0_;
        private volatile Object direction_;
        private long iD_;
        private byte memoizedIsInitialized = -1;
        private long time_;

        private DataKlineEx(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private DataKlineEx() {
            this.iD_ = 0;
            this.time_ = 0;
            this.direction_ = "";
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private DataKlineEx(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            boolean done = false;
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            while (!done) {
                try {
                    try {
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 8) {
                            this.bitField0_ |= 1;
                            this.iD_ = input.readUInt64();
                        } else if (tag == 16) {
                            this.bitField0_ |= 2;
                            this.time_ = input.readInt64();
                        } else if (tag == 26) {
                            ByteString bs = input.readBytes();
                            this.bitField0_ |= 4;
                            this.direction_ = bs;
                        } else if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e2) {
                        throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                    }
                } catch (Throwable th) {
                    this.unknownFields = unknownFields.build();
                    makeExtensionsImmutable();
                    throw th;
                }
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return DataklineEx.messageDescriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return DataklineEx.fieldAccessorTable.ensureFieldAccessorsInitialized(DataKlineEx.class, DataKlineExBuilder.class);
        }

        public boolean hasID() {
            return (this.bitField0_ & 1) == 1;
        }

        public long getID() {
            return this.iD_;
        }

        public boolean hasTime() {
            return (this.bitField0_ & 2) == 2;
        }

        public long getTime() {
            return this.time_;
        }

        public boolean hasDirection() {
            return (this.bitField0_ & 4) == 4;
        }

        public String getDirection() {
            Object ref = this.direction_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.direction_ = s;
            }
            return s;
        }

        public ByteString getDirectionBytes() {
            Object ref = this.direction_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.direction_ = b;
            return b;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            if (!hasID()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) == 1) {
                output.writeUInt64(1, this.iD_);
            }
            if ((this.bitField0_ & 2) == 2) {
                output.writeInt64(2, this.time_);
            }
            if ((this.bitField0_ & 4) == 4) {
                GeneratedMessageV3.writeString(output, 3, this.direction_);
            }
            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if ((this.bitField0_ & 1) == 1) {
                size2 = 0 + CodedOutputStream.computeUInt64Size(1, this.iD_);
            }
            if ((this.bitField0_ & 2) == 2) {
                size2 += CodedOutputStream.computeInt64Size(2, this.time_);
            }
            if ((this.bitField0_ & 4) == 4) {
                size2 += GeneratedMessageV3.computeStringSize(3, this.direction_);
            }
            int size3 = size2 + this.unknownFields.getSerializedSize();
            this.memoizedSize = size3;
            return size3;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof DataKlineEx)) {
                return super.equals(obj);
            }
            boolean result = true;
            DataKlineEx other = (DataKlineEx) obj;
            if (hasID() != other.hasID()) {
                result = false;
            } else if (hasID()) {
                result = result && getID() == other.getID();
            }
            if (result && hasTime() == other.hasTime()) {
                result = true;
            } else {
                result = false;
            }
            if (hasTime()) {
                if (!result || getTime() != other.getTime()) {
                    result = false;
                } else {
                    result = true;
                }
            }
            if (!result || hasDirection() != other.hasDirection()) {
                result = false;
            } else {
                result = true;
            }
            if (hasDirection()) {
                result = result && getDirection().equals(other.getDirection());
            }
            return result && this.unknownFields.equals(other.unknownFields);
        }

        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hash = (19 * 41) + getDescriptorForType().hashCode();
            if (hasID()) {
                hash = (((hash * 37) + 1) * 53) + Internal.hashLong(getID());
            }
            if (hasTime()) {
                hash = (((hash * 37) + 2) * 53) + Internal.hashLong(getTime());
            }
            if (hasDirection()) {
                hash = (((hash * 37) + 3) * 53) + getDirection().hashCode();
            }
            int hash3 = (hash * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash3;
            return hash3;
        }

        public static DataKlineEx parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static DataKlineEx parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static DataKlineEx parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static DataKlineEx parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static DataKlineEx parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static DataKlineEx parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static DataKlineEx parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static DataKlineEx parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static DataKlineEx parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static DataKlineEx parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public DataKlineExBuilder newBuilderForType() {
            return newBuilder();
        }

        public static DataKlineExBuilder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static DataKlineExBuilder newBuilder(DataKlineEx prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFromDataKline(prototype);
        }

        public DataKlineExBuilder toBuilder() {
            if (this == DEFAULT_INSTANCE) {
                return new DataKlineExBuilder();
            }
            return new DataKlineExBuilder().mergeFromDataKline(this);
        }

        protected DataKlineExBuilder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new DataKlineExBuilder(parent);
        }

        public static DataKlineEx getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<DataKlineEx> parser() {
            return PARSER;
        }

        public Parser<DataKlineEx> getParserForType() {
            return PARSER;
        }

        public DataKlineEx getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class DataKlineExBuilder extends GeneratedMessageV3.Builder<DataKlineExBuilder> implements DataKlineExOrBuilder {
            private int bitField0;
            private Object direction_;
            private long id;
            private long time;

            public static final Descriptors.Descriptor getDescriptor() {
                return DataklineEx.messageDescriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return DataklineEx.fieldAccessorTable.ensureFieldAccessorsInitialized(DataKlineEx.class, DataKlineExBuilder.class);
            }

            private DataKlineExBuilder() {
                this.direction_ = "";
                maybeForceBuilderInitialization();
            }

            private DataKlineExBuilder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.direction_ = "";
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean unused = DataKlineEx.alwaysUseFieldBuilders;
            }

            public DataKlineExBuilder clear() {
                super.clear();
                this.id = 0;
                this.bitField0 &= -2;
                this.time = 0;
                this.bitField0 &= -3;
                this.direction_ = "";
                this.bitField0 &= -5;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return DataklineEx.messageDescriptor;
            }

            public DataKlineEx getDefaultInstanceForType() {
                return DataKlineEx.getDefaultInstance();
            }

            public DataKlineEx build() {
                DataKlineEx result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException((Message) result);
            }

            public DataKlineEx buildPartial() {
                DataKlineEx result = new DataKlineEx(this);
                int from_bitField0_ = this.bitField0;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ = 0 | 1;
                }
                result.iD_ = this.id;
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }
                result.time_ = this.time;
                if ((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                }
                result.direction_ = this.direction_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            public DataKlineExBuilder clone() {
                return super.clone();
            }

            public DataKlineExBuilder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public DataKlineExBuilder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public DataKlineExBuilder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public DataKlineExBuilder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public DataKlineExBuilder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public DataKlineExBuilder mergeFrom(Message other) {
                if (other instanceof DataKlineEx) {
                    return mergeFromDataKline((DataKlineEx) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public DataKlineExBuilder mergeFromDataKline(DataKlineEx other) {
                if (other == DataKlineEx.getDefaultInstance()) {
                    return this;
                }
                if (other.hasID()) {
                    setID(other.getID());
                }
                if (other.hasTime()) {
                    setTime(other.getTime());
                }
                if (other.hasDirection()) {
                    this.bitField0 |= 4;
                    this.direction_ = other.direction_;
                    onChanged();
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                if (!hasID()) {
                    return false;
                }
                return true;
            }

            public DataKlineExBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                DataKlineEx parsedMessage = null;
                DataKlineEx parsed;
                try {
                    try {
                        parsed = DataKlineEx.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (DataKlineEx) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } catch (Throwable th) {
                    if (parsedMessage != null) {
                        mergeFromDataKline(parsedMessage);
                    }
                    throw th;
                }
                if (parsed != null) {
                    mergeFromDataKline(parsed);
                }
                return this;
            }

            public boolean hasID() {
                return (this.bitField0 & 1) == 1;
            }

            public long getID() {
                return this.id;
            }

            public DataKlineExBuilder setID(long value) {
                this.bitField0 |= 1;
                this.id = value;
                onChanged();
                return this;
            }

            public DataKlineExBuilder clearID() {
                this.bitField0 &= -2;
                this.id = 0;
                onChanged();
                return this;
            }

            public boolean hasTime() {
                return (this.bitField0 & 2) == 2;
            }

            public long getTime() {
                return this.time;
            }

            public DataKlineExBuilder setTime(long value) {
                this.bitField0 |= 2;
                this.time = value;
                onChanged();
                return this;
            }

            public DataKlineExBuilder clearTime() {
                this.bitField0 &= -3;
                this.time = 0;
                onChanged();
                return this;
            }

            public boolean hasDirection() {
                return (this.bitField0 & 4) == 4;
            }

            public String getDirection() {
                Object ref = this.direction_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.direction_ = s;
                }
                return s;
            }

            public ByteString getDirectionBytes() {
                Object ref = this.direction_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.direction_ = b;
                return b;
            }

            public DataKlineExBuilder setDirection(String value) {
                if (value != null) {
                    this.bitField0 |= 4;
                    this.direction_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public DataKlineExBuilder clearDirection() {
                this.bitField0 &= -5;
                this.direction_ = DataKlineEx.getDefaultInstance().getDirection();
                onChanged();
                return this;
            }

            public DataKlineExBuilder setDirectionBytes(ByteString value) {
                if (value != null) {
                    this.bitField0 |= 4;
                    this.direction_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public final DataKlineExBuilder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            public final DataKlineExBuilder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }

    public interface DataKlineExOrBuilder extends MessageOrBuilder {
        String getDirection();

        ByteString getDirectionBytes();

        long getID();

        long getTime();

        boolean hasDirection();

        boolean hasID();

        boolean hasTime();
    }
}
