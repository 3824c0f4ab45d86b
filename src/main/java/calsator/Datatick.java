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

public final class Datatick {
    private static final Descriptors.Descriptor descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable fieldAccessorTable;
    private static Descriptors.FileDescriptor fileDescriptor;

    private Datatick() {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite)registry);
    }

    public static Descriptors.FileDescriptor getFileDescriptor() {
        return fileDescriptor;
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    static {
        String[] descriptorData = new String[]{"\n\u000edatatick.proto\u0012\u0007jcproto\"U\n\bDataTick\u0012\n\n\u0002ID\u0018\u0001 \u0002(\u0004\u0012\f\n\u0004Time\u0018\u0002 \u0001(\u0003\u0012\r\n\u0005Price\u0018\u0003 \u0001(\u0001\u0012\u000e\n\u0006Volume\u0018\u0004 \u0001(\u0003\u0012\u0010\n\bproperty\u0018\u0005 \u0001(\u0003"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                Datatick.fileDescriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
        descriptor = (Descriptors.Descriptor)getFileDescriptor().getMessageTypes().get(0);
        fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(descriptor, new String[]{"ID", "Time", "Price", "Volume", "Property"});
    }

    public interface DataTickOrBuilder extends MessageOrBuilder {
        boolean hasID();

        long getID();

        boolean hasTime();

        long getTime();

        boolean hasPrice();

        double getPrice();

        boolean hasVolume();

        long getVolume();

        boolean hasProperty();

        long getProperty();
    }

    public static final class DataTick extends GeneratedMessageV3 implements DataTickOrBuilder {
        private static final long serialVersionUID = 0L;
        private int bitField0;
        public static final int ID_FIELD_NUMBER = 1;
        private long iD;
        public static final int TIME_FIELD_NUMBER = 2;
        private long time;
        public static final int PRICE_FIELD_NUMBER = 3;
        private double price;
        public static final int VOLUME_FIELD_NUMBER = 4;
        private long volume;
        public static final int PROPERTY_FIELD_NUMBER = 5;
        private long property;
        private byte memoizedIsInitialized;
        private static final DataTick DEFAULT_INSTANCE = new DataTick();
        @Deprecated
        public static final Parser<DataTick> PARSER = new AbstractParser<DataTick>() {
            public DataTick parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new DataTick(input, extensionRegistry);
            }
        };

        private DataTick(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private DataTick() {
            this.memoizedIsInitialized = -1;
            this.iD = 0L;
            this.time = 0L;
            this.price = 0.0D;
            this.volume = 0L;
            this.property = 0L;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private DataTick(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

            try {
                boolean done = false;

                while(!done) {
                    int tag = input.readTag();
                    switch(tag) {
                        case 0:
                            done = true;
                            break;
                        case 8:
                            this.bitField0 |= 1;
                            this.iD = input.readUInt64();
                            break;
                        case 16:
                            this.bitField0 |= 2;
                            this.time = input.readInt64();
                            break;
                        case 25:
                            this.bitField0 |= 4;
                            this.price = input.readDouble();
                            break;
                        case 32:
                            this.bitField0 |= 8;
                            this.volume = input.readInt64();
                            break;
                        case 40:
                            this.bitField0 |= 16;
                            this.property = input.readInt64();
                            break;
                        default:
                            if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                this.makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Datatick.descriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return Datatick.fieldAccessorTable.ensureFieldAccessorsInitialized(DataTick.class, DataTick.Builder.class);
        }

        public boolean hasID() {
            return (this.bitField0 & 1) == 1;
        }

        public long getID() {
            return this.iD;
        }

        public boolean hasTime() {
            return (this.bitField0 & 2) == 2;
        }

        public long getTime() {
            return this.time;
        }

        public boolean hasPrice() {
            return (this.bitField0 & 4) == 4;
        }

        public double getPrice() {
            return this.price;
        }

        public boolean hasVolume() {
            return (this.bitField0 & 8) == 8;
        }

        public long getVolume() {
            return this.volume;
        }

        public boolean hasProperty() {
            return (this.bitField0 & 16) == 16;
        }

        public long getProperty() {
            return this.property;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else if (!this.hasID()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0 & 1) == 1) {
                output.writeUInt64(1, this.iD);
            }

            if ((this.bitField0 & 2) == 2) {
                output.writeInt64(2, this.time);
            }

            if ((this.bitField0 & 4) == 4) {
                output.writeDouble(3, this.price);
            }

            if ((this.bitField0 & 8) == 8) {
                output.writeInt64(4, this.volume);
            }

            if ((this.bitField0 & 16) == 16) {
                output.writeInt64(5, this.property);
            }

            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitField0 & 1) == 1) {
                    size += CodedOutputStream.computeUInt64Size(1, this.iD);
                }

                if ((this.bitField0 & 2) == 2) {
                    size += CodedOutputStream.computeInt64Size(2, this.time);
                }

                if ((this.bitField0 & 4) == 4) {
                    size += CodedOutputStream.computeDoubleSize(3, this.price);
                }

                if ((this.bitField0 & 8) == 8) {
                    size += CodedOutputStream.computeInt64Size(4, this.volume);
                }

                if ((this.bitField0 & 16) == 16) {
                    size += CodedOutputStream.computeInt64Size(5, this.property);
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof DataTick)) {
                return super.equals(obj);
            } else {
                DataTick other = (DataTick)obj;
                boolean result = true;
                result = result && this.hasID() == other.hasID();
                if (this.hasID()) {
                    result = result && this.getID() == other.getID();
                }

                result = result && this.hasTime() == other.hasTime();
                if (this.hasTime()) {
                    result = result && this.getTime() == other.getTime();
                }

                result = result && this.hasPrice() == other.hasPrice();
                if (this.hasPrice()) {
                    result = result && Double.doubleToLongBits(this.getPrice()) == Double.doubleToLongBits(other.getPrice());
                }

                result = result && this.hasVolume() == other.hasVolume();
                if (this.hasVolume()) {
                    result = result && this.getVolume() == other.getVolume();
                }

                result = result && this.hasProperty() == other.hasProperty();
                if (this.hasProperty()) {
                    result = result && this.getProperty() == other.getProperty();
                }

                result = result && this.unknownFields.equals(other.unknownFields);
                return result;
            }
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 41;
                hash = hash * 19 + this.getDescriptorForType().hashCode();
                if (this.hasID()) {
                    hash = hash * 37 + 1;
                    hash = hash * 53 + Internal.hashLong(this.getID());
                }

                if (this.hasTime()) {
                    hash = hash * 37 + 2;
                    hash = hash * 53 + Internal.hashLong(this.getTime());
                }

                if (this.hasPrice()) {
                    hash = hash * 37 + 3;
                    hash = hash * 53 + Internal.hashLong(Double.doubleToLongBits(this.getPrice()));
                }

                if (this.hasVolume()) {
                    hash = hash * 37 + 4;
                    hash = hash * 53 + Internal.hashLong(this.getVolume());
                }

                if (this.hasProperty()) {
                    hash = hash * 37 + 5;
                    hash = hash * 53 + Internal.hashLong(this.getProperty());
                }

                hash = hash * 29 + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static DataTick parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (DataTick)PARSER.parseFrom(data);
        }

        public static DataTick parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (DataTick)PARSER.parseFrom(data, extensionRegistry);
        }

        public static DataTick parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (DataTick)PARSER.parseFrom(data);
        }

        public static DataTick parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (DataTick)PARSER.parseFrom(data, extensionRegistry);
        }

        public static DataTick parseFrom(InputStream input) throws IOException {
            return (DataTick)GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static DataTick parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (DataTick)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static DataTick parseDelimitedFrom(InputStream input) throws IOException {
            return (DataTick)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static DataTick parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (DataTick)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static DataTick parseFrom(CodedInputStream input) throws IOException {
            return (DataTick)GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static DataTick parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (DataTick)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public DataTick.Builder newBuilderForType() {
            return newBuilder();
        }

        public static DataTick.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static DataTick.Builder newBuilder(DataTick prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public DataTick.Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new DataTick.Builder() : (new DataTick.Builder()).mergeFrom(this);
        }

        protected DataTick.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static DataTick getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<DataTick> parser() {
            return PARSER;
        }

        public Parser<DataTick> getParserForType() {
            return PARSER;
        }

        public DataTick getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<DataTick.Builder> implements DataTickOrBuilder {
            private int bitField0;
            private long iD;
            private long time;
            private double price;
            private long volume;
            private long property;

            public static final Descriptors.Descriptor getDescriptor() {
                return Datatick.descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return Datatick.fieldAccessorTable.ensureFieldAccessorsInitialized(DataTick.class, DataTick.Builder.class);
            }

            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (DataTick.alwaysUseFieldBuilders) {
                }

            }

            public DataTick.Builder clear() {
                super.clear();
                this.iD = 0L;
                this.bitField0 &= -2;
                this.time = 0L;
                this.bitField0 &= -3;
                this.price = 0.0D;
                this.bitField0 &= -5;
                this.volume = 0L;
                this.bitField0 &= -9;
                this.property = 0L;
                this.bitField0 &= -17;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return Datatick.descriptor;
            }

            public DataTick getDefaultInstanceForType() {
                return DataTick.getDefaultInstance();
            }

            public DataTick build() {
                DataTick result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public DataTick buildPartial() {
                DataTick result = new DataTick(this);
                int from_bitField0_ = this.bitField0;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }

                result.iD = this.iD;
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }

                result.time = this.time;
                if ((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                }

                result.price = this.price;
                if ((from_bitField0_ & 8) == 8) {
                    to_bitField0_ |= 8;
                }

                result.volume = this.volume;
                if ((from_bitField0_ & 16) == 16) {
                    to_bitField0_ |= 16;
                }

                result.property = this.property;
                result.bitField0 = to_bitField0_;
                this.onBuilt();
                return result;
            }

            public DataTick.Builder clone() {
                return (DataTick.Builder)super.clone();
            }

            public DataTick.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (DataTick.Builder)super.setField(field, value);
            }

            public DataTick.Builder clearField(Descriptors.FieldDescriptor field) {
                return (DataTick.Builder)super.clearField(field);
            }

            public DataTick.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (DataTick.Builder)super.clearOneof(oneof);
            }

            public DataTick.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return (DataTick.Builder)super.setRepeatedField(field, index, value);
            }

            public DataTick.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (DataTick.Builder)super.addRepeatedField(field, value);
            }

            public DataTick.Builder mergeFrom(Message other) {
                if (other instanceof DataTick) {
                    return this.mergeFrom((DataTick)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public DataTick.Builder mergeFrom(DataTick other) {
                if (other == DataTick.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.hasID()) {
                        this.setID(other.getID());
                    }

                    if (other.hasTime()) {
                        this.setTime(other.getTime());
                    }

                    if (other.hasPrice()) {
                        this.setPrice(other.getPrice());
                    }

                    if (other.hasVolume()) {
                        this.setVolume(other.getVolume());
                    }

                    if (other.hasProperty()) {
                        this.setProperty(other.getProperty());
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return this.hasID();
            }

            public DataTick.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                DataTick parsedMessage = null;

                try {
                    parsedMessage = (DataTick)DataTick.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (DataTick)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public boolean hasID() {
                return (this.bitField0 & 1) == 1;
            }

            public long getID() {
                return this.iD;
            }

            public DataTick.Builder setID(long value) {
                this.bitField0 |= 1;
                this.iD = value;
                this.onChanged();
                return this;
            }

            public DataTick.Builder clearID() {
                this.bitField0 &= -2;
                this.iD = 0L;
                this.onChanged();
                return this;
            }

            public boolean hasTime() {
                return (this.bitField0 & 2) == 2;
            }

            public long getTime() {
                return this.time;
            }

            public DataTick.Builder setTime(long value) {
                this.bitField0 |= 2;
                this.time = value;
                this.onChanged();
                return this;
            }

            public DataTick.Builder clearTime() {
                this.bitField0 &= -3;
                this.time = 0L;
                this.onChanged();
                return this;
            }

            public boolean hasPrice() {
                return (this.bitField0 & 4) == 4;
            }

            public double getPrice() {
                return this.price;
            }

            public DataTick.Builder setPrice(double value) {
                this.bitField0 |= 4;
                this.price = value;
                this.onChanged();
                return this;
            }

            public DataTick.Builder clearPrice() {
                this.bitField0 &= -5;
                this.price = 0.0D;
                this.onChanged();
                return this;
            }

            public boolean hasVolume() {
                return (this.bitField0 & 8) == 8;
            }

            public long getVolume() {
                return this.volume;
            }

            public DataTick.Builder setVolume(long value) {
                this.bitField0 |= 8;
                this.volume = value;
                this.onChanged();
                return this;
            }

            public DataTick.Builder clearVolume() {
                this.bitField0 &= -9;
                this.volume = 0L;
                this.onChanged();
                return this;
            }

            public boolean hasProperty() {
                return (this.bitField0 & 16) == 16;
            }

            public long getProperty() {
                return this.property;
            }

            public DataTick.Builder setProperty(long value) {
                this.bitField0 |= 16;
                this.property = value;
                this.onChanged();
                return this;
            }

            public DataTick.Builder clearProperty() {
                this.bitField0 &= -17;
                this.property = 0L;
                this.onChanged();
                return this;
            }

            public final DataTick.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return (DataTick.Builder)super.setUnknownFields(unknownFields);
            }

            public final DataTick.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (DataTick.Builder)super.mergeUnknownFields(unknownFields);
            }
        }
    }
}
