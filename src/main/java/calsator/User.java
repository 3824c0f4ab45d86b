/*
 * Defines three protocol-buffer messages, each as an immutable message, a mutable builder and a
 * read-only interface. The first is a request of six strings. The second is a response holding an
 * int code, a msg string and a nested Result, which holds eight strings plus an ExtensionsData
 * message. User's static initializer parses a serialized file descriptor against the imported base
 * descriptor and builds the descriptors and reflective accessor tables that every class here
 * reads. Values flow from setters through buildPartial into a message and out through writeTo;
 * bytes come back through PARSER into a private parsing constructor. Presence is one bit per field
 * in bitField0_, and isInitialized checks those bits for required fields.
 */
package calsator;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto.ExtensionsData;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto.ExtensionsDataOrBuilder;

import java.io.IOException;
import java.io.InputStream;

/**
 * Holds no instance state, only static descriptors. Any nested method that reads User's descriptor
 * fields triggers User's static initializer before it continues.
 */
public final class User {
	/**
	 * Private, so the class is never instantiated; it only groups the nested types and the static
	 * descriptor state.
	 */
	private User() {
	}

	/**
	 * The cast selects the ExtensionRegistryLite overload, whose body is empty, so registering
	 * through either overload adds nothing to the registry.
	 */
	public static void registerAllExtensions(ExtensionRegistry registry) {
		registerAllExtensions((ExtensionRegistryLite) registry);
	}

	/**
	 * Protobuf type {@code calsator.UserLoginRsp}
	 */
	public static final class UserLoginRsp extends GeneratedMessageV3 implements UserLoginRspOrBuilder {
		/**
		 * Protobuf type {@code calsator.UserLoginRsp}
		 */
		public static final class UserLoginRspBuilder extends GeneratedMessageV3.Builder<UserLoginRspBuilder>
				implements UserLoginRspOrBuilder {
			/**
			 * Value of field 1. It is 0 both by default and after clearing, so hasCode, not this
			 * value, tells whether the field was set.
			 */
			private int code_;

			/**
			 * Returns the shared table built in User's static block.
			 * ensureFieldAccessorsInitialized binds the reflective accessors on the first call,
			 * and descriptor-based calls such as setField rely on them.
			 */
			@Override
			protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
				return User.userLoginRspFieldAccessorTable.ensureFieldAccessorsInitialized(UserLoginRsp.class,
						UserLoginRspBuilder.class);
			}

			@Override
			public UserLoginRspBuilder clear() {
				// super.clear drops the unknown fields. Each field then returns to its default and
				// its presence bit is cleared.
				super.clear();
				code_ = 0;
				bitField0_ = (bitField0_ & ~0x00000001);
				msg_ = "";
				bitField0_ = (bitField0_ & ~0x00000002);
				// A live nested builder is reset in place rather than discarded, so it stays the
				// single holder of resultVo and anyone still holding it keeps editing this
				// builder's field.
				if (resultVoBuilder_ == null) {
					resultVo_ = null;
				} else {
					resultVoBuilder_.clear();
				}
				// Clearing bit 0x4 makes hasResultVo false even though resultVoBuilder_ may still
				// exist.
				bitField0_ = (bitField0_ & ~0x00000004);
				return this;
			}

			@Override
			public UserLoginRsp getDefaultInstanceForType() {
				return UserLoginRsp.getDefaultInstance();
			}

			@Override
			public UserLoginRsp build() {
				// Builds first and checks afterwards. For example, a builder with only msg set
				// throws UninitializedMessageException because code is required.
				UserLoginRsp result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			@Override
			public UserLoginRsp buildPartial() {
				// The constructor copies only the builder's unknown fields; every field value and
				// the presence bits are copied by the steps below.
				UserLoginRsp result = new UserLoginRsp(this);
				// The builder and the message use the same bit layout (0x1 code, 0x2 msg, 0x4
				// resultVo), so each bit carries over one to one.
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
					to_bitField0_ |= 0x00000001;
				}
				// The value is copied whether or not its bit is set. An unset code is 0 and stays
				// invisible because hasCode reads the bit.
				result.code_ = code_;
				if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
					to_bitField0_ |= 0x00000002;
				}
				// msg_ may be a String or a ByteString, and whichever form the builder holds is
				// shared with the message without conversion.
				result.msg_ = msg_;
				if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
					to_bitField0_ |= 0x00000004;
				}
				// When a nested builder exists, it holds the current value rather than resultVo_,
				// because resultVo_ is nulled once the field builder is created.
				if (resultVoBuilder_ == null) {
					result.resultVo_ = resultVo_;
				} else {
					result.resultVo_ = resultVoBuilder_.build();
				}
				// The presence bits are assigned last, after all values, replacing the message's
				// initial zero.
				result.bitField0_ = to_bitField0_;
				// When this builder has a parent, onBuilt marks it clean, so the next change
				// notifies that parent again.
				onBuilt();
				return result;
			}

			/** <code>required int32 code = 1;</code> */
			public UserLoginRspBuilder clearCode() {
				// Clearing the bit makes hasCode false, so build() fails until setCode is called
				// again, because code is required.
				bitField0_ = (bitField0_ & ~0x00000001);
				code_ = 0;
				// onChanged tells a parent builder, if there is one, that this builder's content
				// changed.
				onChanged();
				return this;
			}

			/** <code>optional string msg = 2;</code> */
			public UserLoginRspBuilder clearMsg() {
				// Clears the presence of msg. isInitialized is unaffected because msg is optional.
				bitField0_ = (bitField0_ & ~0x00000002);
				// The default instance's msg is the empty string set by its no-argument
				// constructor.
				msg_ = getDefaultInstance().getMsg();
				onChanged();
				return this;
			}

			/** <code>optional .calsator.UserLoginRsp.Result resultVo = 3;</code> */
			public UserLoginRspBuilder clearResultVo() {
				// Without a nested builder, the stored Result is dropped and the getters fall back
				// to Result.getDefaultInstance(). With one, the nested builder itself is reset.
				if (resultVoBuilder_ == null) {
					resultVo_ = null;
					onChanged();
				} else {
					resultVoBuilder_.clear();
				}
				// Bit 0x4 is cleared in both branches, so hasResultVo reports false afterwards.
				bitField0_ = (bitField0_ & ~0x00000004);
				return this;
			}

			@Override
			public UserLoginRspBuilder clone() {
				// Copies this builder's state into a new builder. The override only narrows the
				// return type for chaining.
				return super.clone();
			}

			@Override
			public UserLoginRspBuilder setField(Descriptors.FieldDescriptor field, Object value) {
				// This and the next four overrides delegate to the descriptor-based base
				// implementations and only narrow the return type to UserLoginRspBuilder.
				return super.setField(field, value);
			}

			@Override
			public UserLoginRspBuilder clearField(Descriptors.FieldDescriptor field) {
				return super.clearField(field);
			}

			@Override
			public UserLoginRspBuilder clearOneof(Descriptors.OneofDescriptor oneof) {
				return super.clearOneof(oneof);
			}

			@Override
			public UserLoginRspBuilder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
				return super.setRepeatedField(field, index, value);
			}

			@Override
			public UserLoginRspBuilder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
				return super.addRepeatedField(field, value);
			}

			/** <code>required int32 code = 1;</code> */
			public int getCode() {
				// Returns 0 when code was never set; use hasCode to tell the two cases apart.
				return code_;
			}

			@Override
			public Descriptors.Descriptor getDescriptorForType() {
				// Same descriptor as the static getDescriptor below, taken from User's static
				// block.
				return User.userLoginRspDescriptor;
			}

			/** <code>optional string msg = 2;</code> */
			public String getMsg() {
				// msg_ holds either a String or raw UTF-8 bytes from parsing or setMsgBytes, and
				// the bytes are decoded on demand.
				Object ref = msg_;
				if (!(ref instanceof String)) {
					ByteString bs = (ByteString) ref;
					String s = bs.toStringUtf8();
					// The decoded String replaces the bytes only when they are valid UTF-8.
					// Otherwise the bytes stay stored, so getMsgBytes still returns them
					// unchanged, and every call decodes them again.
					if (bs.isValidUtf8()) {
						msg_ = s;
					}
					return s;
				} else {
					return (String) ref;
				}
			}

			/** <code>optional string msg = 2;</code> */
			public ByteString getMsgBytes() {
				// The reverse conversion: a String is encoded once and the ByteString replaces it,
				// so the next getMsg decodes again.
				Object ref = msg_;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					msg_ = b;
					return b;
				} else {
					return (ByteString) ref;
				}
			}

			/** <code>optional .calsator.UserLoginRsp.Result resultVo = 3;</code> */
			public Result getResultVo() {
				// Falls back to the shared default Result when the field was never set, so callers
				// never receive null.
				if (resultVoBuilder_ == null) {
					return resultVo_ == null ? Result.getDefaultInstance() : resultVo_;
				} else {
					// getMessage turns the nested builder's current state into a Result.
					return resultVoBuilder_.getMessage();
				}
			}

			/** <code>optional .calsator.UserLoginRsp.Result resultVo = 3;</code> */
			public Result.ResultBuilder getResultVoBuilder() {
				// Sets the presence bit before returning the nested builder. Merely asking for it
				// therefore makes hasResultVo true and serializes a Result, even if nothing on it
				// is ever set.
				bitField0_ |= 0x00000004;
				onChanged();
				// Creates the field builder if needed. Changes made through the returned builder
				// reach this builder through the parent link.
				return getResultVoFieldBuilder().getBuilder();
			}

			/** <code>optional .calsator.UserLoginRsp.Result resultVo = 3;</code> */
			public ResultOrBuilder getResultVoOrBuilder() {
				// Unlike getResultVoBuilder, this has no side effects: it neither sets the
				// presence bit nor creates a field builder.
				if (resultVoBuilder_ != null) {
					return resultVoBuilder_.getMessageOrBuilder();
				} else {
					return resultVo_ == null ? Result.getDefaultInstance() : resultVo_;
				}
			}

			/** <code>required int32 code = 1;</code> */
			public boolean hasCode() {
				// Bit 0x1 is set by setCode or by a merge, and cleared by clearCode or clear.
				return ((bitField0_ & 0x00000001) == 0x00000001);
			}

			/** <code>optional string msg = 2;</code> */
			public boolean hasMsg() {
				// Bit 0x2 marks msg. An explicitly set empty string still counts as present.
				return ((bitField0_ & 0x00000002) == 0x00000002);
			}

			/** <code>optional .calsator.UserLoginRsp.Result resultVo = 3;</code> */
			public boolean hasResultVo() {
				// Bit 0x4 marks resultVo, including when it was set only by calling
				// getResultVoBuilder.
				return ((bitField0_ & 0x00000004) == 0x00000004);
			}

			@Override
			public final boolean isInitialized() {
				// Builders are mutable, so unlike the message's version this check is not memoized
				// and reruns on every call.
				if (!hasCode()) {
					return false;
				}
				// The nested Result is checked only when present. An absent resultVo never fails
				// the check, even though Result has required fields.
				if (hasResultVo()) {
					if (!getResultVo().isInitialized()) {
						return false;
					}
				}
				return true;
			}

			@Override
			public final UserLoginRspBuilder mergeUnknownFields(final UnknownFieldSet unknownFields) {
				// Only narrows the return type; the base builder merges the unknown fields.
				return super.mergeUnknownFields(unknownFields);
			}

			/** <code>required int32 code = 1;</code> */
			public UserLoginRspBuilder setCode(int value) {
				// Any int is accepted. On the wire a negative code costs 10 bytes of varint,
				// because int32 values are sign-extended to 64 bits.
				bitField0_ |= 0x00000001;
				code_ = value;
				onChanged();
				return this;
			}

			/** <code>optional string msg = 2;</code> */
			public UserLoginRspBuilder setMsg(String value) {
				// The null check comes before any state change, so a rejected call leaves the
				// builder as it was.
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000002;
				msg_ = value;
				onChanged();
				return this;
			}

			/** <code>optional string msg = 2;</code> */
			public UserLoginRspBuilder setMsgBytes(ByteString value) {
				// The bytes are stored without UTF-8 validation. getMsg decodes them later,
				// replacing malformed sequences, while getMsgBytes returns them as given.
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000002;
				msg_ = value;
				onChanged();
				return this;
			}

			/** <code>optional .calsator.UserLoginRsp.Result resultVo = 3;</code> */
			public UserLoginRspBuilder setResultVo(Result value) {
				// Without a field builder the value is stored directly; with one, the field
				// builder takes it and reports the change itself.
				if (resultVoBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					resultVo_ = value;
					onChanged();
				} else {
					resultVoBuilder_.setMessage(value);
				}
				// The presence bit is set only after the value has been accepted.
				bitField0_ |= 0x00000004;
				return this;
			}

			/** <code>optional .calsator.UserLoginRsp.Result resultVo = 3;</code> */
			public UserLoginRspBuilder setResultVo(Result.ResultBuilder builderForValue) {
				// The given builder is built now, so later changes to it are not seen here. Its
				// build() throws if ID, Token or Tgt is missing, for example a builder holding
				// only ID and Token.
				if (resultVoBuilder_ == null) {
					resultVo_ = builderForValue.build();
					onChanged();
				} else {
					resultVoBuilder_.setMessage(builderForValue.build());
				}
				bitField0_ |= 0x00000004;
				return this;
			}

			@Override
			public final UserLoginRspBuilder setUnknownFields(final UnknownFieldSet unknownFields) {
				// Replaces the unknown fields rather than merging them; only the return type is
				// narrowed.
				return super.setUnknownFields(unknownFields);
			}

			private UserLoginRspBuilder() {
				// Private: callers obtain builders through UserLoginRsp.newBuilder or toBuilder.
				maybeForceBuilderInitialization();
			}

			private UserLoginRspBuilder(GeneratedMessageV3.BuilderParent parent) {
				// Used when this builder is nested inside another builder, which is then notified
				// of changes through onChanged.
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				// alwaysUseFieldBuilders is a static flag of GeneratedMessageV3. When it is true,
				// the resultVo field builder is created up front instead of on first use.
				if (UserLoginRsp.alwaysUseFieldBuilders) {
					getResultVoFieldBuilder();
				}
			}

			public static final Descriptors.Descriptor getDescriptor() {
				// Static accessor for the response descriptor assigned in User's static block.
				return User.userLoginRspDescriptor;
			}

			public UserLoginRspBuilder mergeFrom(final Message other) {
				// A UserLoginRsp goes through the typed merge below. Any other message goes to the
				// base builder's reflective merge, which rejects messages of a different type.
				if (other instanceof UserLoginRsp) {
					return mergeUserLoginRsp((UserLoginRsp) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public UserLoginRspBuilder mergeFrom(final com.google.protobuf.CodedInputStream input,
					final com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
				UserLoginRsp parsedMessage = null;
				try {
					// parsePartialFrom does not check required fields, so input that lacks code is
					// accepted here and build() reports it later.
					parsedMessage = UserLoginRsp.PARSER.parsePartialFrom(input, extensionRegistry);
				} catch (final com.google.protobuf.InvalidProtocolBufferException e) {
					// On a parse error the partly read message is kept, and the finally block
					// merges it before the exception propagates. Fields read before the error
					// therefore end up in this builder.
					parsedMessage = (UserLoginRsp) e.getUnfinishedMessage();
					// unwrapIOException rethrows the underlying IOException when the failure came
					// from I/O rather than from malformed data.
					throw e.unwrapIOException();
				} finally {
					if (parsedMessage != null) {
						mergeUserLoginRsp(parsedMessage);
					}
				}
				// Reached only when parsing succeeded.
				return this;
			}

			/** <code>optional .calsator.UserLoginRsp.Result resultVo = 3;</code> */
			public UserLoginRspBuilder mergeResultVo(Result value) {
				// Merging into a set, non-default Result combines the two field by field.
				// Otherwise the incoming Result simply replaces the stored one.
				if (resultVoBuilder_ == null) {
					// Example: the stored Result has ID "a" and Email "e". Merging one with ID "b"
					// and Token "t" yields ID "b", Email "e" and Token "t".
					if (((bitField0_ & 0x00000004) == 0x00000004) && resultVo_ != null
							&& resultVo_ != Result.getDefaultInstance()) {
						// The stored Result is immutable, so the merge builds a new one.
						// buildPartial skips the required-field check.
						resultVo_ = Result.newBuilder(resultVo_).mergeResult(value).buildPartial();
					} else {
						resultVo_ = value;
					}
					onChanged();
				} else {
					// With a field builder, the merge happens inside it, so references to that
					// nested builder stay valid.
					resultVoBuilder_.mergeFrom(value);
				}
				// The bit is set in both branches, so even merging the default Result marks
				// resultVo present.
				bitField0_ |= 0x00000004;
				return this;
			}

			public UserLoginRspBuilder mergeUserLoginRsp(UserLoginRsp other) {
				// Identity check against the shared default instance, which has nothing set, so
				// merging it would change nothing.
				if (other == UserLoginRsp.getDefaultInstance()) {
					return this;
				}
				// Set fields in other overwrite this builder's values; unset ones leave this
				// builder's values alone.
				if (other.hasCode()) {
					setCode(other.getCode());
				}
				if (other.hasMsg()) {
					bitField0_ |= 0x00000002;
					// Copies the raw field, keeping other's String or ByteString form without
					// decoding it.
					msg_ = other.msg_;
					onChanged();
				}
				// resultVo is merged recursively rather than replaced.
				if (other.hasResultVo()) {
					mergeResultVo(other.getResultVo());
				}
				// other's unknown fields are merged into this builder's.
				this.mergeUnknownFields(other.unknownFields);
				onChanged();
				return this;
			}

			/** <code>optional string msg = 2;</code> */
			private Object msg_ = "";

			/** <code>optional .calsator.UserLoginRsp.Result resultVo = 3;</code> */
			private Result resultVo_ = null;

			/** <code>optional .calsator.UserLoginRsp.Result resultVo = 3;</code> */
			private com.google.protobuf.SingleFieldBuilderV3<Result, Result.ResultBuilder, ResultOrBuilder> resultVoBuilder_;

			/**
			 * Presence bits: 0x1 code, 0x2 msg, 0x4 resultVo.
			 */
			private int bitField0_;

			private com.google.protobuf.SingleFieldBuilderV3<Result, Result.ResultBuilder, ResultOrBuilder> getResultVoFieldBuilder() {
				// Created once. Afterwards resultVo_ stays null and every accessor reads through
				// resultVoBuilder_ instead.
				if (resultVoBuilder_ == null) {
					// Seeded with the current value (or the default Result) and linked to this
					// builder as parent. isClean tells it whether this builder has changes not yet
					// reported to its own parent.
					resultVoBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<Result, Result.ResultBuilder, ResultOrBuilder>(
							getResultVo(), getParentForChildren(), isClean());
					// Nulling the plain field leaves the field builder as the only holder of the
					// value.
					resultVo_ = null;
				}
				return resultVoBuilder_;
			}

		}

		/**
		 * Protobuf type {@code calsator.UserLoginRsp.Result}
		 */
		public static final class Result extends GeneratedMessageV3 implements ResultOrBuilder {
			/**
			 * Protobuf type {@code calsator.UserLoginRsp.Result}
			 */
			public static final class ResultBuilder extends GeneratedMessageV3.Builder<ResultBuilder>
					implements ResultOrBuilder {
				/**
				 * Presence bits, one per field number 1 to 9 in order: 0x1 ID, 0x2 Token, 0x4
				 * Email, 0x8 NickName, 0x10 Tgt, 0x20 Mobile, 0x40 userName, 0x80 headImgUrl,
				 * 0x100 Data.
				 */
				private int bitField0_;

				public static final Descriptors.Descriptor getDescriptor() {
					// Static accessor for the nested descriptor, which User's static block takes
					// from the response descriptor.
					return User.resultDescriptor;
				}

				@Override
				public ResultBuilder clear() {
					// Resets all eight strings to empty and clears their bits, then handles Data
					// the way the response builder handles resultVo.
					super.clear();
					iD_ = "";
					bitField0_ = (bitField0_ & ~0x00000001);
					token_ = "";
					bitField0_ = (bitField0_ & ~0x00000002);
					email_ = "";
					bitField0_ = (bitField0_ & ~0x00000004);
					nickName_ = "";
					bitField0_ = (bitField0_ & ~0x00000008);
					tgt_ = "";
					bitField0_ = (bitField0_ & ~0x00000010);
					mobile_ = "";
					bitField0_ = (bitField0_ & ~0x00000020);
					userName_ = "";
					bitField0_ = (bitField0_ & ~0x00000040);
					headImgUrl_ = "";
					bitField0_ = (bitField0_ & ~0x00000080);
					// A live Data field builder is reset in place rather than replaced.
					if (dataBuilder_ == null) {
						data_ = null;
					} else {
						dataBuilder_.clear();
					}
					// After the Data bit is cleared, build() still fails until ID, Token and Tgt
					// are set again.
					bitField0_ = (bitField0_ & ~0x00000100);
					return this;
				}

				@Override
				public Result getDefaultInstanceForType() {
					return Result.getDefaultInstance();
				}

				@Override
				public Result build() {
					// Example: a builder with ID and Token but no Tgt builds partially, fails
					// isInitialized, and throws UninitializedMessageException.
					Result result = buildPartial();
					if (!result.isInitialized()) {
						throw newUninitializedMessageException(result);
					}
					return result;
				}

				@Override
				public Result buildPartial() {
					// The field values and bits are copied below; the constructor takes only the
					// unknown fields.
					Result result = new Result(this);
					int from_bitField0_ = bitField0_;
					int to_bitField0_ = 0;
					// Each bit maps to the same bit in the message, from 0x1 for ID up to 0x100
					// for Data.
					if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
						to_bitField0_ |= 0x00000001;
					}
					// Strings are shared in whatever form, String or ByteString, the builder
					// currently holds them.
					result.iD_ = iD_;
					if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
						to_bitField0_ |= 0x00000002;
					}
					result.token_ = token_;
					if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
						to_bitField0_ |= 0x00000004;
					}
					result.email_ = email_;
					if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
						to_bitField0_ |= 0x00000008;
					}
					result.nickName_ = nickName_;
					if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
						to_bitField0_ |= 0x00000010;
					}
					result.tgt_ = tgt_;
					if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
						to_bitField0_ |= 0x00000020;
					}
					result.mobile_ = mobile_;
					if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
						to_bitField0_ |= 0x00000040;
					}
					result.userName_ = userName_;
					if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
						to_bitField0_ |= 0x00000080;
					}
					result.headImgUrl_ = headImgUrl_;
					if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
						to_bitField0_ |= 0x00000100;
					}
					// When a Data field builder exists, it holds the current value, so it is built
					// here instead of reading data_.
					if (dataBuilder_ == null) {
						result.data_ = data_;
					} else {
						result.data_ = dataBuilder_.build();
					}
					// The bits are assigned after all values.
					result.bitField0_ = to_bitField0_;
					onBuilt();
					return result;
				}

				/** <code>optional .calsator.ExtensionsData Data = 9;</code> */
				public ResultBuilder clearData() {
					// Either drops the stored ExtensionsData or resets the field builder. getData
					// then returns the ExtensionsData default instance.
					if (dataBuilder_ == null) {
						data_ = null;
						onChanged();
					} else {
						dataBuilder_.clear();
					}
					bitField0_ = (bitField0_ & ~0x00000100);
					return this;
				}

				/** <code>optional string Email = 3;</code> */
				public ResultBuilder clearEmail() {
					// Email is optional, so clearing it only removes it from the output and from
					// equals and hashCode.
					bitField0_ = (bitField0_ & ~0x00000004);
					email_ = getDefaultInstance().getEmail();
					onChanged();
					return this;
				}

				/** <code>optional string headImgUrl = 8;</code> */
				public ResultBuilder clearHeadImgUrl() {
					// headImgUrl is optional. Clearing resets it to the default instance's empty
					// string and clears bit 0x80.
					bitField0_ = (bitField0_ & ~0x00000080);
					headImgUrl_ = getDefaultInstance().getHeadImgUrl();
					onChanged();
					return this;
				}

				/** <code>required string ID = 1;</code> */
				public ResultBuilder clearID() {
					// ID is required, so after clearing it build() throws until setID or
					// setIDBytes is called.
					bitField0_ = (bitField0_ & ~0x00000001);
					iD_ = getDefaultInstance().getID();
					onChanged();
					return this;
				}

				/** <code>optional string Mobile = 6;</code> */
				public ResultBuilder clearMobile() {
					// Mobile is optional. The empty default is not written, because writeTo emits
					// only fields whose bit is set.
					bitField0_ = (bitField0_ & ~0x00000020);
					mobile_ = getDefaultInstance().getMobile();
					onChanged();
					return this;
				}

				/** <code>optional string NickName = 4;</code> */
				public ResultBuilder clearNickName() {
					// NickName is optional. Clearing resets the value to empty and bit 0x8 to 0.
					bitField0_ = (bitField0_ & ~0x00000008);
					nickName_ = getDefaultInstance().getNickName();
					onChanged();
					return this;
				}

				/** <code>required string Tgt = 5;</code> */
				public ResultBuilder clearTgt() {
					// Tgt is required, so clearing it makes isInitialized return false.
					bitField0_ = (bitField0_ & ~0x00000010);
					tgt_ = getDefaultInstance().getTgt();
					onChanged();
					return this;
				}

				/** <code>required string Token = 2;</code> */
				public ResultBuilder clearToken() {
					// Token is required; clearing it affects build() the same way as clearing ID.
					bitField0_ = (bitField0_ & ~0x00000002);
					token_ = getDefaultInstance().getToken();
					onChanged();
					return this;
				}

				/** <code>optional string userName = 7;</code> */
				public ResultBuilder clearUserName() {
					// userName is optional. Clearing resets it to the default instance's empty
					// string and clears bit 0x40.
					bitField0_ = (bitField0_ & ~0x00000040);
					userName_ = getDefaultInstance().getUserName();
					onChanged();
					return this;
				}

				@Override
				public ResultBuilder clone() {
					// Copies this builder. The override only narrows the return type.
					return super.clone();
				}

				@Override
				public ResultBuilder setField(Descriptors.FieldDescriptor field, Object value) {
					// This and the following four overrides delegate to the descriptor-based base
					// implementation and only narrow the return type to ResultBuilder.
					return super.setField(field, value);
				}

				@Override
				public ResultBuilder clearField(Descriptors.FieldDescriptor field) {
					return super.clearField(field);
				}

				@Override
				public ResultBuilder clearOneof(Descriptors.OneofDescriptor oneof) {
					return super.clearOneof(oneof);
				}

				@Override
				public ResultBuilder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
					return super.setRepeatedField(field, index, value);
				}

				@Override
				public ResultBuilder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
					return super.addRepeatedField(field, value);
				}

				/** <code>optional .calsator.ExtensionsData Data = 9;</code> */
				public ExtensionsData getData() {
					// Never returns null: an unset Data reads as the ExtensionsData default
					// instance.
					if (dataBuilder_ == null) {
						return data_ == null ? ExtensionsData.getDefaultInstance() : data_;
					} else {
						return dataBuilder_.getMessage();
					}
				}

				/** <code>optional .calsator.ExtensionsData Data = 9;</code> */
				public ExtensionsData.Builder getDataBuilder() {
					// Marks Data present before handing out the nested builder, so edits made
					// through it are kept and serialized.
					bitField0_ |= 0x00000100;
					onChanged();
					return getDataFieldBuilder().getBuilder();
				}

				/** <code>optional .calsator.ExtensionsData Data = 9;</code> */
				public ExtensionsDataOrBuilder getDataOrBuilder() {
					// Reads through the field builder when one exists. Otherwise it returns the
					// stored value or the default, with no side effects.
					if (dataBuilder_ != null) {
						return dataBuilder_.getMessageOrBuilder();
					} else {
						return data_ == null ? ExtensionsData.getDefaultInstance() : data_;
					}
				}

				@Override
				public Descriptors.Descriptor getDescriptorForType() {
					// Same descriptor as the static getDescriptor above.
					return User.resultDescriptor;
				}

				/** <code>optional string Email = 3;</code> */
				public String getEmail() {
					// Email holds a String or raw bytes. The bytes are decoded on demand and
					// cached as a String only when they are valid UTF-8.
					Object ref = email_;
					if (!(ref instanceof String)) {
						ByteString bs = (ByteString) ref;
						String s = bs.toStringUtf8();
						if (bs.isValidUtf8()) {
							email_ = s;
						}
						return s;
					} else {
						return (String) ref;
					}
				}

				/** <code>optional string Email = 3;</code> */
				public ByteString getEmailBytes() {
					// Encodes a String value once and stores the resulting bytes in its place.
					Object ref = email_;
					if (ref instanceof String) {
						ByteString b = ByteString.copyFromUtf8((String) ref);
						email_ = b;
						return b;
					} else {
						return (ByteString) ref;
					}
				}

				/** <code>optional string headImgUrl = 8;</code> */
				public String getHeadImgUrl() {
					// Lazy decoding for headImgUrl. Invalid UTF-8 bytes are decoded again on every
					// call.
					Object ref = headImgUrl_;
					if (!(ref instanceof String)) {
						ByteString bs = (ByteString) ref;
						String s = bs.toStringUtf8();
						if (bs.isValidUtf8()) {
							headImgUrl_ = s;
						}
						return s;
					} else {
						return (String) ref;
					}
				}

				/** <code>optional string headImgUrl = 8;</code> */
				public ByteString getHeadImgUrlBytes() {
					// Converts headImgUrl to bytes and caches them; the next String read decodes
					// them again.
					Object ref = headImgUrl_;
					if (ref instanceof String) {
						ByteString b = ByteString.copyFromUtf8((String) ref);
						headImgUrl_ = b;
						return b;
					} else {
						return (ByteString) ref;
					}
				}

				/** <code>required string ID = 1;</code> */
				public String getID() {
					// Lazy decoding for ID. A value set through setIDBytes is first decoded here.
					Object ref = iD_;
					if (!(ref instanceof String)) {
						ByteString bs = (ByteString) ref;
						String s = bs.toStringUtf8();
						if (bs.isValidUtf8()) {
							iD_ = s;
						}
						return s;
					} else {
						return (String) ref;
					}
				}

				/** <code>required string ID = 1;</code> */
				public ByteString getIDBytes() {
					// Returns ID's UTF-8 bytes, encoding and caching them if a String was stored.
					Object ref = iD_;
					if (ref instanceof String) {
						ByteString b = ByteString.copyFromUtf8((String) ref);
						iD_ = b;
						return b;
					} else {
						return (ByteString) ref;
					}
				}

				/** <code>optional string Mobile = 6;</code> */
				public String getMobile() {
					// Lazy decoding for Mobile, caching the String only for valid UTF-8.
					Object ref = mobile_;
					if (!(ref instanceof String)) {
						ByteString bs = (ByteString) ref;
						String s = bs.toStringUtf8();
						if (bs.isValidUtf8()) {
							mobile_ = s;
						}
						return s;
					} else {
						return (String) ref;
					}
				}

				/** <code>optional string Mobile = 6;</code> */
				public ByteString getMobileBytes() {
					// Bytes view of Mobile; replaces a stored String with its encoding.
					Object ref = mobile_;
					if (ref instanceof String) {
						ByteString b = ByteString.copyFromUtf8((String) ref);
						mobile_ = b;
						return b;
					} else {
						return (ByteString) ref;
					}
				}

				/** <code>optional string NickName = 4;</code> */
				public String getNickName() {
					// Lazy decoding for NickName, caching only valid UTF-8.
					Object ref = nickName_;
					if (!(ref instanceof String)) {
						ByteString bs = (ByteString) ref;
						String s = bs.toStringUtf8();
						if (bs.isValidUtf8()) {
							nickName_ = s;
						}
						return s;
					} else {
						return (String) ref;
					}
				}

				/** <code>optional string NickName = 4;</code> */
				public ByteString getNickNameBytes() {
					// Bytes view of NickName, cached in place of the String.
					Object ref = nickName_;
					if (ref instanceof String) {
						ByteString b = ByteString.copyFromUtf8((String) ref);
						nickName_ = b;
						return b;
					} else {
						return (ByteString) ref;
					}
				}

				/** <code>required string Tgt = 5;</code> */
				public String getTgt() {
					// Lazy decoding for Tgt, a required field that returns its empty default when
					// unset.
					Object ref = tgt_;
					if (!(ref instanceof String)) {
						ByteString bs = (ByteString) ref;
						String s = bs.toStringUtf8();
						if (bs.isValidUtf8()) {
							tgt_ = s;
						}
						return s;
					} else {
						return (String) ref;
					}
				}

				/** <code>required string Tgt = 5;</code> */
				public ByteString getTgtBytes() {
					// Bytes view of Tgt.
					Object ref = tgt_;
					if (ref instanceof String) {
						ByteString b = ByteString.copyFromUtf8((String) ref);
						tgt_ = b;
						return b;
					} else {
						return (ByteString) ref;
					}
				}

				/** <code>required string Token = 2;</code> */
				public String getToken() {
					// Lazy decoding for Token. It returns empty when unset, so check hasToken.
					Object ref = token_;
					if (!(ref instanceof String)) {
						ByteString bs = (ByteString) ref;
						String s = bs.toStringUtf8();
						if (bs.isValidUtf8()) {
							token_ = s;
						}
						return s;
					} else {
						return (String) ref;
					}
				}

				/** <code>required string Token = 2;</code> */
				public ByteString getTokenBytes() {
					// Bytes view of Token.
					Object ref = token_;
					if (ref instanceof String) {
						ByteString b = ByteString.copyFromUtf8((String) ref);
						token_ = b;
						return b;
					} else {
						return (ByteString) ref;
					}
				}

				/** <code>optional string userName = 7;</code> */
				public String getUserName() {
					// Lazy decoding for userName.
					Object ref = userName_;
					if (!(ref instanceof String)) {
						ByteString bs = (ByteString) ref;
						String s = bs.toStringUtf8();
						if (bs.isValidUtf8()) {
							userName_ = s;
						}
						return s;
					} else {
						return (String) ref;
					}
				}

				/** <code>optional string userName = 7;</code> */
				public ByteString getUserNameBytes() {
					// Bytes view of userName.
					Object ref = userName_;
					if (ref instanceof String) {
						ByteString b = ByteString.copyFromUtf8((String) ref);
						userName_ = b;
						return b;
					} else {
						return (ByteString) ref;
					}
				}

				/** <code>optional .calsator.ExtensionsData Data = 9;</code> */
				public boolean hasData() {
					// Bit 0x100, the ninth bit, stands for field 9.
					return ((bitField0_ & 0x00000100) == 0x00000100);
				}

				/** <code>optional string Email = 3;</code> */
				public boolean hasEmail() {
					// Bit 0x4 stands for field 3.
					return ((bitField0_ & 0x00000004) == 0x00000004);
				}

				/** <code>optional string headImgUrl = 8;</code> */
				public boolean hasHeadImgUrl() {
					// Bit 0x80 stands for field 8.
					return ((bitField0_ & 0x00000080) == 0x00000080);
				}

				/** <code>required string ID = 1;</code> */
				public boolean hasID() {
					// Bit 0x1 stands for field 1, one of the three bits isInitialized requires.
					return ((bitField0_ & 0x00000001) == 0x00000001);
				}

				/** <code>optional string Mobile = 6;</code> */
				public boolean hasMobile() {
					// Bit 0x20 stands for field 6.
					return ((bitField0_ & 0x00000020) == 0x00000020);
				}

				/** <code>optional string NickName = 4;</code> */
				public boolean hasNickName() {
					// Bit 0x8 stands for field 4.
					return ((bitField0_ & 0x00000008) == 0x00000008);
				}

				/** <code>required string Tgt = 5;</code> */
				public boolean hasTgt() {
					// Bit 0x10 stands for field 5, which is required.
					return ((bitField0_ & 0x00000010) == 0x00000010);
				}

				/** <code>required string Token = 2;</code> */
				public boolean hasToken() {
					// Bit 0x2 stands for field 2, which is required.
					return ((bitField0_ & 0x00000002) == 0x00000002);
				}

				/** <code>optional string userName = 7;</code> */
				public boolean hasUserName() {
					// Bit 0x40 stands for field 7.
					return ((bitField0_ & 0x00000040) == 0x00000040);
				}

				@Override
				protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
					// Binds the reflective accessors for Result and its builder on first use,
					// using the names listed in User's static block.
					return User.resultFieldAccessorTable.ensureFieldAccessorsInitialized(Result.class,
							ResultBuilder.class);
				}

				@Override
				public final boolean isInitialized() {
					// ID, Token and Tgt must all be present. Email, NickName, Mobile, userName and
					// headImgUrl are optional.
					if (!hasID()) {
						return false;
					}
					if (!hasToken()) {
						return false;
					}
					if (!hasTgt()) {
						return false;
					}
					// Data is checked only when present, through ExtensionsData's own
					// isInitialized.
					if (hasData()) {
						if (!getData().isInitialized()) {
							return false;
						}
					}
					return true;
				}

				@Override
				public final ResultBuilder mergeUnknownFields(final UnknownFieldSet unknownFields) {
					// Only narrows the return type.
					return super.mergeUnknownFields(unknownFields);
				}

				/** <code>optional .calsator.ExtensionsData Data = 9;</code> */
				public ResultBuilder mergeData(ExtensionsData value) {
					// Same rule as mergeResultVo: a set, non-default Data is merged field by
					// field, and otherwise the incoming value replaces it.
					if (dataBuilder_ == null) {
						if (((bitField0_ & 0x00000100) == 0x00000100) && data_ != null
								&& data_ != ExtensionsData.getDefaultInstance()) {
							// Builds the merged ExtensionsData with buildPartial, so its
							// required-field check is not applied here.
							data_ = ExtensionsData.newBuilder(data_).mergeFrom(value).buildPartial();
						} else {
							data_ = value;
						}
						onChanged();
					} else {
						dataBuilder_.mergeFrom(value);
					}
					// Marks Data present even when the merged value was the default instance.
					bitField0_ |= 0x00000100;
					return this;
				}

				public ResultBuilder mergeFrom(final Message other) {
					// A Result goes through the typed merge. Other messages go to the base
					// builder's reflective merge.
					if (other instanceof Result) {
						return mergeResult((Result) other);
					} else {
						super.mergeFrom(other);
						return this;
					}
				}

				public ResultBuilder mergeResult(Result other) {
					// The shared default instance has nothing set, so merging it is skipped.
					if (other == Result.getDefaultInstance()) {
						return this;
					}
					if (other.hasID()) {
						// Each present string overwrites this builder's value in its raw form;
						// absent ones leave the value unchanged.
						bitField0_ |= 0x00000001;
						iD_ = other.iD_;
						onChanged();
					}
					if (other.hasToken()) {
						bitField0_ |= 0x00000002;
						token_ = other.token_;
						onChanged();
					}
					if (other.hasEmail()) {
						bitField0_ |= 0x00000004;
						email_ = other.email_;
						onChanged();
					}
					if (other.hasNickName()) {
						bitField0_ |= 0x00000008;
						nickName_ = other.nickName_;
						onChanged();
					}
					if (other.hasTgt()) {
						bitField0_ |= 0x00000010;
						tgt_ = other.tgt_;
						onChanged();
					}
					if (other.hasMobile()) {
						bitField0_ |= 0x00000020;
						mobile_ = other.mobile_;
						onChanged();
					}
					if (other.hasUserName()) {
						bitField0_ |= 0x00000040;
						userName_ = other.userName_;
						onChanged();
					}
					if (other.hasHeadImgUrl()) {
						bitField0_ |= 0x00000080;
						headImgUrl_ = other.headImgUrl_;
						onChanged();
					}
					// Data is merged recursively rather than replaced.
					if (other.hasData()) {
						mergeData(other.getData());
					}
					// other's unknown fields are merged into this builder's.
					this.mergeUnknownFields(other.unknownFields);
					onChanged();
					return this;
				}

				public ResultBuilder mergeFrom(final com.google.protobuf.CodedInputStream input,
						final com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
					Result parsedMessage = null;
					try {
						// A partial parse: a missing ID, Token or Tgt does not fail here.
						parsedMessage = Result.PARSER.parsePartialFrom(input, extensionRegistry);
					} catch (final com.google.protobuf.InvalidProtocolBufferException e) {
						// Keeps what was parsed before the error, so the finally block can merge
						// it.
						parsedMessage = (Result) e.getUnfinishedMessage();
						throw e.unwrapIOException();
					} finally {
						if (parsedMessage != null) {
							mergeResult(parsedMessage);
						}
					}
					return this;
				}

				/** <code>optional string Email = 3;</code> */
				public ResultBuilder setEmail(String value) {
					// Rejects null before touching any state. An empty string is accepted and
					// counts as present.
					if (value == null) {
						throw new NullPointerException();
					}
					bitField0_ |= 0x00000004;
					email_ = value;
					onChanged();
					return this;
				}

				/** <code>optional string Email = 3;</code> */
				public ResultBuilder setEmailBytes(ByteString value) {
					// Stores the bytes without validation; getEmail decodes them later.
					if (value == null) {
						throw new NullPointerException();
					}
					bitField0_ |= 0x00000004;
					email_ = value;
					onChanged();
					return this;
				}

				/** <code>optional string headImgUrl = 8;</code> */
				public ResultBuilder setHeadImgUrl(String value) {
					// Rejects null first, then sets bit 0x80.
					if (value == null) {
						throw new NullPointerException();
					}
					bitField0_ |= 0x00000080;
					headImgUrl_ = value;
					onChanged();
					return this;
				}

				/** <code>optional string headImgUrl = 8;</code> */
				public ResultBuilder setHeadImgUrlBytes(ByteString value) {
					// Stores the bytes as given; decoding is deferred to getHeadImgUrl.
					if (value == null) {
						throw new NullPointerException();
					}
					bitField0_ |= 0x00000080;
					headImgUrl_ = value;
					onChanged();
					return this;
				}

				/** <code>required string ID = 1;</code> */
				public ResultBuilder setID(String value) {
					// Setting ID satisfies one of the three required checks in isInitialized.
					if (value == null) {
						throw new NullPointerException();
					}
					bitField0_ |= 0x00000001;
					iD_ = value;
					onChanged();
					return this;
				}

				/** <code>required string ID = 1;</code> */
				public ResultBuilder setIDBytes(ByteString value) {
					// Raw bytes for ID, not checked for UTF-8 here.
					if (value == null) {
						throw new NullPointerException();
					}
					bitField0_ |= 0x00000001;
					iD_ = value;
					onChanged();
					return this;
				}

				/** <code>optional string Mobile = 6;</code> */
				public ResultBuilder setMobile(String value) {
					// Rejects null, then sets bit 0x20.
					if (value == null) {
						throw new NullPointerException();
					}
					bitField0_ |= 0x00000020;
					mobile_ = value;
					onChanged();
					return this;
				}

				/** <code>optional string Mobile = 6;</code> */
				public ResultBuilder setMobileBytes(ByteString value) {
					// Stores Mobile bytes unvalidated.
					if (value == null) {
						throw new NullPointerException();
					}
					bitField0_ |= 0x00000020;
					mobile_ = value;
					onChanged();
					return this;
				}

				/** <code>optional string NickName = 4;</code> */
				public ResultBuilder setNickName(String value) {
					// Rejects null, then sets bit 0x8.
					if (value == null) {
						throw new NullPointerException();
					}
					bitField0_ |= 0x00000008;
					nickName_ = value;
					onChanged();
					return this;
				}

				/** <code>optional string NickName = 4;</code> */
				public ResultBuilder setNickNameBytes(ByteString value) {
					// Stores NickName bytes unvalidated.
					if (value == null) {
						throw new NullPointerException();
					}
					bitField0_ |= 0x00000008;
					nickName_ = value;
					onChanged();
					return this;
				}

				/** <code>required string Tgt = 5;</code> */
				public ResultBuilder setTgt(String value) {
					// Setting Tgt satisfies a required check.
					if (value == null) {
						throw new NullPointerException();
					}
					bitField0_ |= 0x00000010;
					tgt_ = value;
					onChanged();
					return this;
				}

				/** <code>required string Tgt = 5;</code> */
				public ResultBuilder setTgtBytes(ByteString value) {
					// Raw bytes for Tgt.
					if (value == null) {
						throw new NullPointerException();
					}
					bitField0_ |= 0x00000010;
					tgt_ = value;
					onChanged();
					return this;
				}

				/** <code>required string Token = 2;</code> */
				public ResultBuilder setToken(String value) {
					// Setting Token satisfies a required check.
					if (value == null) {
						throw new NullPointerException();
					}
					bitField0_ |= 0x00000002;
					token_ = value;
					onChanged();
					return this;
				}

				/** <code>required string Token = 2;</code> */
				public ResultBuilder setTokenBytes(ByteString value) {
					// Raw bytes for Token.
					if (value == null) {
						throw new NullPointerException();
					}
					bitField0_ |= 0x00000002;
					token_ = value;
					onChanged();
					return this;
				}

				/** <code>optional string userName = 7;</code> */
				public ResultBuilder setUserName(String value) {
					// Rejects null, then sets bit 0x40.
					if (value == null) {
						throw new NullPointerException();
					}
					bitField0_ |= 0x00000040;
					userName_ = value;
					onChanged();
					return this;
				}

				/** <code>optional string userName = 7;</code> */
				public ResultBuilder setUserNameBytes(ByteString value) {
					// Stores userName bytes unvalidated.
					if (value == null) {
						throw new NullPointerException();
					}
					bitField0_ |= 0x00000040;
					userName_ = value;
					onChanged();
					return this;
				}

				/** <code>optional .calsator.ExtensionsData Data = 9;</code> */
				public ResultBuilder setData(ExtensionsData value) {
					// Null is rejected here only on the direct path; with a field builder, the
					// value is passed to setMessage.
					if (dataBuilder_ == null) {
						if (value == null) {
							throw new NullPointerException();
						}
						data_ = value;
						onChanged();
					} else {
						dataBuilder_.setMessage(value);
					}
					bitField0_ |= 0x00000100;
					return this;
				}

				/** <code>optional .calsator.ExtensionsData Data = 9;</code> */
				public ResultBuilder setData(ExtensionsData.Builder builderForValue) {
					// The given builder is built now, so later edits to it are not reflected here.
					if (dataBuilder_ == null) {
						data_ = builderForValue.build();
						onChanged();
					} else {
						dataBuilder_.setMessage(builderForValue.build());
					}
					bitField0_ |= 0x00000100;
					return this;
				}

				@Override
				public final ResultBuilder setUnknownFields(final UnknownFieldSet unknownFields) {
					// Replaces the unknown fields; only the return type is narrowed.
					return super.setUnknownFields(unknownFields);
				}

				/** <code>optional .calsator.ExtensionsData Data = 9;</code> */
				private SingleFieldBuilderV3<ExtensionsData, ExtensionsData.Builder, ExtensionsDataOrBuilder> getDataFieldBuilder() {
					// Created once, seeded with the current Data or its default, and linked to
					// this builder as parent. data_ is then nulled so the field builder alone
					// holds the value.
					if (dataBuilder_ == null) {
						dataBuilder_ = new SingleFieldBuilderV3<ExtensionsData, ExtensionsData.Builder, ExtensionsDataOrBuilder>(
								getData(), getParentForChildren(), isClean());
						data_ = null;
					}
					return dataBuilder_;
				}

				private ResultBuilder() {
					// Private: obtained through Result.newBuilder or toBuilder.
					maybeForceBuilderInitialization();
				}

				private ResultBuilder(GeneratedMessageV3.BuilderParent parent) {
					// Used when this builder is nested under a parent builder, which is then
					// notified of changes.
					super(parent);
					maybeForceBuilderInitialization();
				}

				private void maybeForceBuilderInitialization() {
					// Creates the Data field builder eagerly only when the static
					// alwaysUseFieldBuilders flag is on.
					if (Result.alwaysUseFieldBuilders) {
						getDataFieldBuilder();
					}
				}

				/** <code>optional string Email = 3;</code> */
				private Object email_ = "";

				/** <code>optional string headImgUrl = 8;</code> */
				private Object headImgUrl_ = "";

				/** <code>required string ID = 1;</code> */
				private Object iD_ = "";
				/** <code>optional string Mobile = 6;</code> */
				private Object mobile_ = "";
				/** <code>optional string NickName = 4;</code> */
				private Object nickName_ = "";
				/** <code>required string Tgt = 5;</code> */
				private Object tgt_ = "";
				/** <code>required string Token = 2;</code> */
				private Object token_ = "";
				/** <code>optional string userName = 7;</code> */
				private Object userName_ = "";

				/** <code>optional .calsator.ExtensionsData Data = 9;</code> */
				private ExtensionsData data_ = null;

				/** <code>optional .calsator.ExtensionsData Data = 9;</code> */
				private com.google.protobuf.SingleFieldBuilderV3<ExtensionsData, ExtensionsData.Builder, ExtensionsDataOrBuilder> dataBuilder_;

			}

			public static final Descriptors.Descriptor getDescriptor() {
				// Static accessor for the Result descriptor.
				return User.resultDescriptor;
			}

			/** <code>optional .calsator.ExtensionsData Data = 9;</code> */
			public static final int DATA_FIELD_NUMBER = 9;

			/** <code>optional string Email = 3;</code> */
			public static final int EMAIL_FIELD_NUMBER = 3;

			/** <code>optional string headImgUrl = 8;</code> */
			public static final int HEADIMGURL_FIELD_NUMBER = 8;

			/** <code>required string ID = 1;</code> */
			public static final int ID_FIELD_NUMBER = 1;

			/** <code>optional string Mobile = 6;</code> */
			public static final int MOBILE_FIELD_NUMBER = 6;

			/** <code>optional string NickName = 4;</code> */
			public static final int NICKNAME_FIELD_NUMBER = 4;

			/** <code>required string Tgt = 5;</code> */
			public static final int TGT_FIELD_NUMBER = 5;

			/** <code>required string Token = 2;</code> */
			public static final int TOKEN_FIELD_NUMBER = 2;

			/** <code>optional string userName = 7;</code> */
			public static final int USERNAME_FIELD_NUMBER = 7;

			/**
			 * Parser for Result. It is marked deprecated; parser() and getParserForType() return
			 * this same object.
			 */
			@Deprecated
			public static final Parser<Result> PARSER = new AbstractParser<Result>() {

				@Override
				public Result parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
						throws InvalidProtocolBufferException {
					// Only runs the parsing constructor. AbstractParser's parseFrom variants add
					// the required-field check on top.
					return new Result(input, extensionRegistry);
				}
			};

			/**
			 * Fixed serialization version for this Serializable message class.
			 */
			private static final long serialVersionUID = 0;

			/**
			 * All fields unset, strings empty, Data null. toBuilder treats this instance as the
			 * empty case.
			 */
			private static final Result DEFAULT_INSTANCE = new Result();

			public static Result getDefaultInstance() {
				// Shared immutable instance, also returned for every unset resultVo.
				return DEFAULT_INSTANCE;
			}

			/**
			 * Cache for isInitialized: -1 not yet computed, 0 false, 1 true. The cache stays valid
			 * because a message never changes.
			 */
			private byte memoizedIsInitialized = -1;

			/** <code>optional .calsator.ExtensionsData Data = 9;</code> */
			private ExtensionsData data_;

			/** <code>optional string Email = 3;</code> */
			private volatile Object email_;

			/** <code>optional string headImgUrl = 8;</code> */
			private volatile Object headImgUrl_;

			/** <code>required string ID = 1;</code> */
			private volatile Object iD_;

			/** <code>optional string Mobile = 6;</code> */
			private volatile Object mobile_;

			/** <code>optional string NickName = 4;</code> */
			private volatile Object nickName_;

			/** <code>required string Tgt = 5;</code> */
			private volatile Object tgt_;

			/** <code>required string Token = 2;</code> */
			private volatile Object token_;

			/** <code>optional string userName = 7;</code> */
			private volatile Object userName_;

			/**
			 * Presence bits in the builder's layout. They are set only by the parsing constructor
			 * or by buildPartial.
			 */
			private int bitField0_;

			public static ResultBuilder newBuilder() {
				// toBuilder on the default instance returns an empty builder without merging
				// anything.
				return DEFAULT_INSTANCE.toBuilder();
			}

			public static ResultBuilder newBuilder(Result prototype) {
				// Starts from an empty builder and merges in the prototype, copying each set
				// field.
				return DEFAULT_INSTANCE.toBuilder().mergeResult(prototype);
			}

			public static Result parseDelimitedFrom(InputStream input) throws IOException {
				// Reads a varint length prefix and then that many bytes. Returns null when the
				// stream is already at its end.
				return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
			}

			public static Result parseDelimitedFrom(InputStream input,
					ExtensionRegistryLite extensionRegistry) throws IOException {
				return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
			}

			public static Result parseFrom(byte[] data) throws InvalidProtocolBufferException {
				// Throws InvalidProtocolBufferException on malformed input, or when ID, Token or
				// Tgt is missing.
				return PARSER.parseFrom(data);
			}

			public static Result parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return PARSER.parseFrom(data, extensionRegistry);
			}

			public static Result parseFrom(CodedInputStream input) throws IOException {
				// Reads until the stream reports end of input; IOException is passed through as
				// is.
				return GeneratedMessageV3.parseWithIOException(PARSER, input);
			}

			public static Result parseFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry) throws IOException {
				return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
			}

			public static Result parseFrom(ByteString data) throws InvalidProtocolBufferException {
				// Parses an existing ByteString and checks the required fields.
				return PARSER.parseFrom(data);
			}

			public static Result parseFrom(InputStream input) throws IOException {
				// Reads the whole InputStream as one message.
				return GeneratedMessageV3.parseWithIOException(PARSER, input);
			}

			public static Result parseFrom(InputStream input,
					ExtensionRegistryLite extensionRegistry) throws IOException {
				return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
			}

			public static Result parseFrom(ByteString data,
					ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
				return PARSER.parseFrom(data, extensionRegistry);
			}

			public static Parser<Result> parser() {
				// Preferred accessor for the shared parser.
				return PARSER;
			}

			private Result(GeneratedMessageV3.Builder<?> builder) {
				// Used by buildPartial. The base constructor copies the unknown fields from the
				// builder, and buildPartial assigns the fields.
				super(builder);
			}

			private Result(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				// Starts from the empty defaults, so absent strings read as "" rather than null.
				this();
				// Fields whose tags are not listed below are collected here and kept for
				// re-serialization.
				final com.google.protobuf.UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
				try {
					boolean done = false;
					while (!done) {
						// readTag returns 0 at end of input, which ends the loop.
						final int tag = input.readTag();
						switch (tag) {
						case 0:
							done = true;
							break;
						default: {
							// parseUnknownField returns false on an end-group tag, which also ends
							// this message.
							if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
								done = true;
							}
							break;
						}
						// Tag 10 is (1 << 3) | 2: field 1 with the length-delimited wire type. The
						// bytes are stored raw and decoded by getID on demand.
						case 10: {
							bitField0_ |= 0x00000001;
							iD_ = input.readBytes();
							break;
						}
						// Tag 18 = (2 << 3) | 2, field 2, Token.
						case 18: {
							bitField0_ |= 0x00000002;
							token_ = input.readBytes();
							break;
						}
						// Tag 26 = (3 << 3) | 2, field 3, Email.
						case 26: {
							bitField0_ |= 0x00000004;
							email_ = input.readBytes();
							break;
						}
						// Tag 34 = (4 << 3) | 2, field 4, NickName.
						case 34: {
							bitField0_ |= 0x00000008;
							nickName_ = input.readBytes();
							break;
						}
						// Tag 42 = (5 << 3) | 2, field 5, Tgt.
						case 42: {
							bitField0_ |= 0x00000010;
							tgt_ = input.readBytes();
							break;
						}
						// Tag 50 = (6 << 3) | 2, field 6, Mobile.
						case 50: {
							bitField0_ |= 0x00000020;
							mobile_ = input.readBytes();
							break;
						}
						// Tag 58 = (7 << 3) | 2, field 7, userName.
						case 58: {
							bitField0_ |= 0x00000040;
							userName_ = input.readBytes();
							break;
						}
						// Tag 66 = (8 << 3) | 2, field 8, headImgUrl. For every string field, a
						// later occurrence replaces an earlier one.
						case 66: {
							bitField0_ |= 0x00000080;
							headImgUrl_ = input.readBytes();
							break;
						}
						// Tag 74 = (9 << 3) | 2, field 9, an embedded ExtensionsData message.
						case 74: {
							ExtensionsData.Builder subBuilder = null;
							// If Data already appeared earlier in the input, the new occurrence is
							// merged into it instead of replacing it.
							if (((bitField0_ & 0x00000100) == 0x00000100)) {
								subBuilder = data_.toBuilder();
							}
							// readMessage reads a length prefix and parses exactly that many bytes
							// with ExtensionsData's parser.
							data_ = input.readMessage(ExtensionsData.PARSER, extensionRegistry);
							if (subBuilder != null) {
								subBuilder.mergeFrom(data_);
								data_ = subBuilder.buildPartial();
							}
							bitField0_ |= 0x00000100;
							break;
						}
						}
					}
				} catch (final com.google.protobuf.InvalidProtocolBufferException e) {
					// Attaches the partly built message, so callers such as mergeFrom can keep
					// what was read.
					throw e.setUnfinishedMessage(this);
				} catch (final java.io.IOException e) {
					// Other I/O failures are wrapped in the parse exception type, which also
					// carries the partial message.
					throw new com.google.protobuf.InvalidProtocolBufferException(e).setUnfinishedMessage(this);
				} finally {
					// Runs on success and failure alike, so a partial message still carries its
					// unknown fields.
					this.unknownFields = unknownFields.build();
					// Also in the finally block, so it runs however parsing ended.
					makeExtensionsImmutable();
				}
			}

			private Result() {
				// Strings start empty. Data stays null and reads as its default instance.
				iD_ = "";
				token_ = "";
				email_ = "";
				nickName_ = "";
				tgt_ = "";
				mobile_ = "";
				userName_ = "";
				headImgUrl_ = "";
			}

			@Override
			public final UnknownFieldSet getUnknownFields() {
				// The unknown fields collected while parsing or copied from the builder.
				return unknownFields;
			}

			@Override
			public int getSerializedSize() {
				// memoizedSize is -1 until first computed. The message is immutable, so the cached
				// size stays valid.
				int size = memoizedSize;
				if (size != -1) {
					return size;
				}

				size = 0;
				if (((bitField0_ & 0x00000001) == 0x00000001)) {
					// A set field with a one-byte tag adds 1 + length varint + UTF-8 bytes; for
					// example, ID "abc" adds 1 + 1 + 3 = 5.
					size += GeneratedMessageV3.computeStringSize(1, iD_);
				}
				if (((bitField0_ & 0x00000002) == 0x00000002)) {
					size += GeneratedMessageV3.computeStringSize(2, token_);
				}
				if (((bitField0_ & 0x00000004) == 0x00000004)) {
					size += GeneratedMessageV3.computeStringSize(3, email_);
				}
				if (((bitField0_ & 0x00000008) == 0x00000008)) {
					size += GeneratedMessageV3.computeStringSize(4, nickName_);
				}
				if (((bitField0_ & 0x00000010) == 0x00000010)) {
					size += GeneratedMessageV3.computeStringSize(5, tgt_);
				}
				if (((bitField0_ & 0x00000020) == 0x00000020)) {
					size += GeneratedMessageV3.computeStringSize(6, mobile_);
				}
				if (((bitField0_ & 0x00000040) == 0x00000040)) {
					size += GeneratedMessageV3.computeStringSize(7, userName_);
				}
				if (((bitField0_ & 0x00000080) == 0x00000080)) {
					size += GeneratedMessageV3.computeStringSize(8, headImgUrl_);
				}
				if (((bitField0_ & 0x00000100) == 0x00000100)) {
					// Data adds its tag byte, a length varint and its own serialized size.
					size += CodedOutputStream.computeMessageSize(9, getData());
				}
				// Unknown fields are counted as well, since writeTo emits them.
				size += unknownFields.getSerializedSize();
				memoizedSize = size;
				return size;
			}

			@Override
			public boolean equals(final Object obj) {
				// Identical references are equal without comparing fields.
				if (obj == this) {
					return true;
				}
				if (!(obj instanceof Result)) {
					// Other types fall back to the base comparison, which requires a message with
					// the same descriptor.
					return super.equals(obj);
				}
				Result other = (Result) obj;

				boolean equal = true;
				// Presence must match before values are compared. An unset field equals only
				// another unset field, even though both read as "".
				equal = equal && (hasID() == other.hasID());
				if (hasID()) {
					equal = equal && getID().equals(other.getID());
				}
				equal = equal && (hasToken() == other.hasToken());
				if (hasToken()) {
					equal = equal && getToken().equals(other.getToken());
				}
				equal = equal && (hasEmail() == other.hasEmail());
				if (hasEmail()) {
					equal = equal && getEmail().equals(other.getEmail());
				}
				equal = equal && (hasNickName() == other.hasNickName());
				if (hasNickName()) {
					equal = equal && getNickName().equals(other.getNickName());
				}
				equal = equal && (hasTgt() == other.hasTgt());
				if (hasTgt()) {
					equal = equal && getTgt().equals(other.getTgt());
				}
				equal = equal && (hasMobile() == other.hasMobile());
				if (hasMobile()) {
					equal = equal && getMobile().equals(other.getMobile());
				}
				equal = equal && (hasUserName() == other.hasUserName());
				if (hasUserName()) {
					equal = equal && getUserName().equals(other.getUserName());
				}
				equal = equal && (hasHeadImgUrl() == other.hasHeadImgUrl());
				if (hasHeadImgUrl()) {
					equal = equal && getHeadImgUrl().equals(other.getHeadImgUrl());
				}
				equal = equal && (hasData() == other.hasData());
				if (hasData()) {
					equal = equal && getData().equals(other.getData());
				}
				// Unknown fields take part, so two messages with the same known fields but
				// different unknown data are not equal.
				equal = equal && unknownFields.equals(other.unknownFields);
				return equal;
			}

			@Override
			public int hashCode() {
				// 0 means not computed yet; a hash that happens to come out as 0 is recomputed on
				// each call.
				if (memoizedHashCode != 0) {
					return memoizedHashCode;
				}
				// Seeds with 41 and mixes in the descriptor's hash, so messages of different types
				// start from different values.
				int hash = 41;
				hash = 19 * hash + getDescriptorForType().hashCode();
				if (hasID()) {
					// Each present field mixes in its number and then its value. With running hash
					// h and ID "a", h becomes 53 * (37 * h + 1) + 97, since "a".hashCode() is 97;
					// int overflow simply wraps.
					hash = (37 * hash) + 1;
					hash = (53 * hash) + getID().hashCode();
				}
				if (hasToken()) {
					hash = (37 * hash) + 2;
					hash = (53 * hash) + getToken().hashCode();
				}
				if (hasEmail()) {
					hash = (37 * hash) + 3;
					hash = (53 * hash) + getEmail().hashCode();
				}
				if (hasNickName()) {
					hash = (37 * hash) + 4;
					hash = (53 * hash) + getNickName().hashCode();
				}
				if (hasTgt()) {
					hash = (37 * hash) + 5;
					hash = (53 * hash) + getTgt().hashCode();
				}
				if (hasMobile()) {
					hash = (37 * hash) + 6;
					hash = (53 * hash) + getMobile().hashCode();
				}
				if (hasUserName()) {
					hash = (37 * hash) + 7;
					hash = (53 * hash) + getUserName().hashCode();
				}
				if (hasHeadImgUrl()) {
					hash = (37 * hash) + 8;
					hash = (53 * hash) + getHeadImgUrl().hashCode();
				}
				if (hasData()) {
					hash = (37 * hash) + 9;
					hash = (53 * hash) + getData().hashCode();
				}
				// Unknown fields are mixed in last.
				hash = (29 * hash) + unknownFields.hashCode();
				memoizedHashCode = hash;
				return hash;
			}

			@Override
			protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
				// Binds the reflective accessors on first use, like the builder's version.
				return User.resultFieldAccessorTable.ensureFieldAccessorsInitialized(Result.class,
						ResultBuilder.class);
			}

			@Override
			public final boolean isInitialized() {
				// After the first computation, returns the cached answer.
				final byte isInitialized = memoizedIsInitialized;
				if (isInitialized == 1) {
					return true;
				}
				if (isInitialized == 0) {
					return false;
				}

				// A missing ID, Token or Tgt caches 0.
				if (!hasID()) {
					memoizedIsInitialized = 0;
					return false;
				}
				if (!hasToken()) {
					memoizedIsInitialized = 0;
					return false;
				}
				if (!hasTgt()) {
					memoizedIsInitialized = 0;
					return false;
				}
				// A present Data must itself be initialized; an absent Data is not checked.
				if (hasData()) {
					if (!getData().isInitialized()) {
						memoizedIsInitialized = 0;
						return false;
					}
				}
				// Caches success so later calls return at once.
				memoizedIsInitialized = 1;
				return true;
			}

			@Override
			public ResultBuilder newBuilderForType() {
				// Same as the static newBuilder: an empty builder.
				return newBuilder();
			}

			@Override
			public ResultBuilder toBuilder() {
				// A non-default message yields a builder prefilled by merging this message into
				// it.
				return this == DEFAULT_INSTANCE ? new ResultBuilder() : new ResultBuilder().mergeResult(this);
			}

			@Override
			protected ResultBuilder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
				// Creates a builder linked to a parent, used when this message is edited as a
				// nested field.
				return new ResultBuilder(parent);
			}

			@Override
			public Result getDefaultInstanceForType() {
				// Instance-level access to the shared default.
				return DEFAULT_INSTANCE;
			}

			@Override
			public void writeTo(final CodedOutputStream output) throws IOException {
				// Writes only fields whose bit is set, in field-number order, matching the sizes
				// counted in getSerializedSize. No required-field check is made here.
				if (((bitField0_ & 0x00000001) == 0x00000001)) {
					GeneratedMessageV3.writeString(output, 1, iD_);
				}
				if (((bitField0_ & 0x00000002) == 0x00000002)) {
					GeneratedMessageV3.writeString(output, 2, token_);
				}
				if (((bitField0_ & 0x00000004) == 0x00000004)) {
					GeneratedMessageV3.writeString(output, 3, email_);
				}
				if (((bitField0_ & 0x00000008) == 0x00000008)) {
					GeneratedMessageV3.writeString(output, 4, nickName_);
				}
				if (((bitField0_ & 0x00000010) == 0x00000010)) {
					GeneratedMessageV3.writeString(output, 5, tgt_);
				}
				if (((bitField0_ & 0x00000020) == 0x00000020)) {
					GeneratedMessageV3.writeString(output, 6, mobile_);
				}
				if (((bitField0_ & 0x00000040) == 0x00000040)) {
					GeneratedMessageV3.writeString(output, 7, userName_);
				}
				if (((bitField0_ & 0x00000080) == 0x00000080)) {
					GeneratedMessageV3.writeString(output, 8, headImgUrl_);
				}
				if (((bitField0_ & 0x00000100) == 0x00000100)) {
					// The embedded Data is written as tag, length and then its bytes.
					output.writeMessage(9, getData());
				}
				// Unknown fields are written last.
				unknownFields.writeTo(output);
			}

			/** <code>optional .calsator.ExtensionsData Data = 9;</code> */
			public ExtensionsData getData() {
				// A null data_ reads as the ExtensionsData default instance.
				return data_ == null ? ExtensionsData.getDefaultInstance() : data_;
			}

			/** <code>optional .calsator.ExtensionsData Data = 9;</code> */
			public ExtensionsDataOrBuilder getDataOrBuilder() {
				// Same fallback as getData.
				return data_ == null ? ExtensionsData.getDefaultInstance() : data_;
			}

			/** <code>optional string Email = 3;</code> */
			public String getEmail() {
				// The field is volatile, so a decoded String written back by one thread is seen by
				// others; both forms hold the same text.
				final Object ref = email_;
				if (ref instanceof String) {
					return (String) ref;
				} else {
					final ByteString bs = (ByteString) ref;
					final String s = bs.toStringUtf8();
					if (bs.isValidUtf8()) {
						email_ = s;
					}
					return s;
				}
			}

			/** <code>optional string Email = 3;</code> */
			public ByteString getEmailBytes() {
				// Encodes a String once and caches the bytes in its place.
				final Object ref = email_;
				if (ref instanceof String) {
					final ByteString b = ByteString.copyFromUtf8((String) ref);
					email_ = b;
					return b;
				} else {
					return (ByteString) ref;
				}
			}

			/** <code>optional string headImgUrl = 8;</code> */
			public String getHeadImgUrl() {
				// Lazy decoding of headImgUrl; invalid UTF-8 is not cached.
				final Object ref = headImgUrl_;
				if (ref instanceof String) {
					return (String) ref;
				} else {
					final ByteString bs = (ByteString) ref;
					final String s = bs.toStringUtf8();
					if (bs.isValidUtf8()) {
						headImgUrl_ = s;
					}
					return s;
				}
			}

			/** <code>optional string headImgUrl = 8;</code> */
			public ByteString getHeadImgUrlBytes() {
				// Bytes view of headImgUrl.
				final Object ref = headImgUrl_;
				if (ref instanceof String) {
					final ByteString b = ByteString.copyFromUtf8((String) ref);
					headImgUrl_ = b;
					return b;
				} else {
					return (ByteString) ref;
				}
			}

			/** <code>required string ID = 1;</code> */
			public String getID() {
				// Lazy decoding of ID, returning "" when unset.
				final Object ref = iD_;
				if (ref instanceof String) {
					return (String) ref;
				} else {
					final ByteString bs = (ByteString) ref;
					final String s = bs.toStringUtf8();
					if (bs.isValidUtf8()) {
						iD_ = s;
					}
					return s;
				}
			}

			/** <code>required string ID = 1;</code> */
			public ByteString getIDBytes() {
				// Bytes view of ID.
				final Object ref = iD_;
				if (ref instanceof String) {
					final ByteString b = ByteString.copyFromUtf8((String) ref);
					iD_ = b;
					return b;
				} else {
					return (ByteString) ref;
				}
			}

			/** <code>optional string Mobile = 6;</code> */
			public String getMobile() {
				// Lazy decoding of Mobile.
				final Object ref = mobile_;
				if (ref instanceof String) {
					return (String) ref;
				} else {
					final ByteString bs = (ByteString) ref;
					final String s = bs.toStringUtf8();
					if (bs.isValidUtf8()) {
						mobile_ = s;
					}
					return s;
				}
			}

			/** <code>optional string Mobile = 6;</code> */
			public ByteString getMobileBytes() {
				// Bytes view of Mobile.
				final Object ref = mobile_;
				if (ref instanceof String) {
					final ByteString b = ByteString.copyFromUtf8((String) ref);
					mobile_ = b;
					return b;
				} else {
					return (ByteString) ref;
				}
			}

			/**
			 * Instance accessor for PARSER.
			 */
			@Override
			public Parser<Result> getParserForType() {
				return PARSER;
			}

			/** <code>optional string NickName = 4;</code> */
			public String getNickName() {
				// Lazy decoding of NickName.
				final Object ref = nickName_;
				if (ref instanceof String) {
					return (String) ref;
				} else {
					final ByteString bs = (ByteString) ref;
					final String s = bs.toStringUtf8();
					if (bs.isValidUtf8()) {
						nickName_ = s;
					}
					return s;
				}
			}

			/** <code>optional string NickName = 4;</code> */
			public ByteString getNickNameBytes() {
				// Bytes view of NickName.
				final Object ref = nickName_;
				if (ref instanceof String) {
					final ByteString b = ByteString.copyFromUtf8((String) ref);
					nickName_ = b;
					return b;
				} else {
					return (ByteString) ref;
				}
			}

			/** <code>required string Tgt = 5;</code> */
			public String getTgt() {
				// Lazy decoding of Tgt.
				final Object ref = tgt_;
				if (ref instanceof String) {
					return (String) ref;
				} else {
					final ByteString bs = (ByteString) ref;
					final String s = bs.toStringUtf8();
					if (bs.isValidUtf8()) {
						tgt_ = s;
					}
					return s;
				}
			}

			/** <code>required string Tgt = 5;</code> */
			public ByteString getTgtBytes() {
				// Bytes view of Tgt.
				final Object ref = tgt_;
				if (ref instanceof String) {
					final ByteString b = ByteString.copyFromUtf8((String) ref);
					tgt_ = b;
					return b;
				} else {
					return (ByteString) ref;
				}
			}

			/** <code>required string Token = 2;</code> */
			public String getToken() {
				// Lazy decoding of Token.
				final Object ref = token_;
				if (ref instanceof String) {
					return (String) ref;
				} else {
					final ByteString bs = (ByteString) ref;
					final String s = bs.toStringUtf8();
					if (bs.isValidUtf8()) {
						token_ = s;
					}
					return s;
				}
			}

			/** <code>required string Token = 2;</code> */
			public ByteString getTokenBytes() {
				// Bytes view of Token.
				final Object ref = token_;
				if (ref instanceof String) {
					final ByteString b = ByteString.copyFromUtf8((String) ref);
					token_ = b;
					return b;
				} else {
					return (ByteString) ref;
				}
			}

			/** <code>optional string userName = 7;</code> */
			public String getUserName() {
				// Lazy decoding of userName.
				final Object ref = userName_;
				if (ref instanceof String) {
					return (String) ref;
				} else {
					final ByteString bs = (ByteString) ref;
					final String s = bs.toStringUtf8();
					if (bs.isValidUtf8()) {
						userName_ = s;
					}
					return s;
				}
			}

			/** <code>optional string userName = 7;</code> */
			public ByteString getUserNameBytes() {
				// Bytes view of userName.
				final Object ref = userName_;
				if (ref instanceof String) {
					final ByteString b = ByteString.copyFromUtf8((String) ref);
					userName_ = b;
					return b;
				} else {
					return (ByteString) ref;
				}
			}

			/** <code>optional .calsator.ExtensionsData Data = 9;</code> */
			public boolean hasData() {
				// Bit 0x100 stands for field 9.
				return ((bitField0_ & 0x00000100) == 0x00000100);
			}

			/** <code>optional string Email = 3;</code> */
			public boolean hasEmail() {
				// Bit 0x4 stands for field 3.
				return ((bitField0_ & 0x00000004) == 0x00000004);
			}

			/** <code>optional string headImgUrl = 8;</code> */
			public boolean hasHeadImgUrl() {
				// Bit 0x80 stands for field 8.
				return ((bitField0_ & 0x00000080) == 0x00000080);
			}

			/** <code>required string ID = 1;</code> */
			public boolean hasID() {
				// Bit 0x1 stands for field 1, which is required.
				return ((bitField0_ & 0x00000001) == 0x00000001);
			}

			/** <code>optional string Mobile = 6;</code> */
			public boolean hasMobile() {
				// Bit 0x20 stands for field 6.
				return ((bitField0_ & 0x00000020) == 0x00000020);
			}

			/** <code>optional string NickName = 4;</code> */
			public boolean hasNickName() {
				// Bit 0x8 stands for field 4.
				return ((bitField0_ & 0x00000008) == 0x00000008);
			}

			/** <code>required string Tgt = 5;</code> */
			public boolean hasTgt() {
				// Bit 0x10 stands for field 5, which is required.
				return ((bitField0_ & 0x00000010) == 0x00000010);
			}

			/** <code>required string Token = 2;</code> */
			public boolean hasToken() {
				// Bit 0x2 stands for field 2, which is required.
				return ((bitField0_ & 0x00000002) == 0x00000002);
			}

			/** <code>optional string userName = 7;</code> */
			public boolean hasUserName() {
				// Bit 0x40 stands for field 7.
				return ((bitField0_ & 0x00000040) == 0x00000040);
			}

		}

		/**
		 * Protobuf interface {@code calsator.UserLoginRsp.Result}
		 */
		public interface ResultOrBuilder extends
				com.google.protobuf.MessageOrBuilder {

			/** <code>optional .calsator.ExtensionsData Data = 9;</code> */
			com.jincetrade.tradecommon.proto.RaltarelBaseProto.ExtensionsData getData();

			/** <code>optional .calsator.ExtensionsData Data = 9;</code> */
			com.jincetrade.tradecommon.proto.RaltarelBaseProto.ExtensionsDataOrBuilder getDataOrBuilder();

			/** <code>optional string Email = 3;</code> */
			String getEmail();

			/** <code>optional string Email = 3;</code> */
			ByteString getEmailBytes();

			/** <code>optional string headImgUrl = 8;</code> */
			String getHeadImgUrl();

			/** <code>optional string headImgUrl = 8;</code> */
			ByteString getHeadImgUrlBytes();

			/** <code>required string ID = 1;</code> */
			String getID();

			/** <code>required string ID = 1;</code> */
			ByteString getIDBytes();

			/** <code>optional string Mobile = 6;</code> */
			String getMobile();

			/** <code>optional string Mobile = 6;</code> */
			ByteString getMobileBytes();

			/** <code>optional string NickName = 4;</code> */
			String getNickName();

			/** <code>optional string NickName = 4;</code> */
			ByteString getNickNameBytes();

			/** <code>required string Tgt = 5;</code> */
			String getTgt();

			/** <code>required string Tgt = 5;</code> */
			ByteString getTgtBytes();

			/** <code>required string Token = 2;</code> */
			String getToken();

			/** <code>required string Token = 2;</code> */
			ByteString getTokenBytes();

			/** <code>optional string userName = 7;</code> */
			String getUserName();

			/** <code>optional string userName = 7;</code> */
			ByteString getUserNameBytes();

			/** <code>optional .calsator.ExtensionsData Data = 9;</code> */
			boolean hasData();

			/** <code>optional string Email = 3;</code> */
			boolean hasEmail();

			/** <code>optional string headImgUrl = 8;</code> */
			boolean hasHeadImgUrl();

			/** <code>required string ID = 1;</code> */
			boolean hasID();

			/** <code>optional string Mobile = 6;</code> */
			boolean hasMobile();

			/** <code>optional string NickName = 4;</code> */
			boolean hasNickName();

			/** <code>required string Tgt = 5;</code> */
			boolean hasTgt();

			/** <code>required string Token = 2;</code> */
			boolean hasToken();

			/** <code>optional string userName = 7;</code> */
			boolean hasUserName();
		}

		/** <code>required int32 code = 1;</code> */
		public static final int CODE_FIELD_NUMBER = 1;

		/** <code>optional string msg = 2;</code> */
		public static final int MSG_FIELD_NUMBER = 2;

		/** <code>optional .calsator.UserLoginRsp.Result resultVo = 3;</code> */
		public static final int RESULTVO_FIELD_NUMBER = 3;

		/**
		 * Parser for the response; parser() and getParserForType() return the same object.
		 */
		@Deprecated
		public static final Parser<UserLoginRsp> PARSER = new AbstractParser<UserLoginRsp>() {

			@Override
			public UserLoginRsp parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				// A partial parse through the private constructor; the parseFrom variants add the
				// required check.
				return new UserLoginRsp(input, extensionRegistry);
			}
		};

		/** <code>required int32 code = 1;</code> */
		private int code_;

		/** <code>optional .calsator.UserLoginRsp.Result resultVo = 3;</code> */
		private Result resultVo_;

		/**
		 * Presence bits 0x1 code, 0x2 msg, 0x4 resultVo, fixed once the message is constructed.
		 */
		private int bitField0_;

		/**
		 * isInitialized cache: -1 unknown, 0 false, 1 true.
		 */
		private byte memoizedIsInitialized = -1;

		/** <code>optional string msg = 2;</code> */
		private volatile Object msg_;

		/**
		 * Assigned in the static block below, after PARSER has been created.
		 */
		private static final UserLoginRsp DEFAULT_INSTANCE;

		public static UserLoginRsp getDefaultInstance() {
			// Shared empty response: code unset and 0, msg "", resultVo null.
			return DEFAULT_INSTANCE;
		}

		/** <code>required int32 code = 1;</code> */
		public int getCode() {
			// Returns 0 when unset; hasCode tells the cases apart.
			return code_;
		}

		public static final Descriptors.Descriptor getDescriptor() {
			// Descriptor from User's static block.
			return User.userLoginRspDescriptor;
		}

		/** <code>optional string msg = 2;</code> */
		public String getMsg() {
			// Decodes msg on demand and caches the String only for valid UTF-8 bytes.
			final Object ref = msg_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				final ByteString bs = (ByteString) ref;
				final String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					msg_ = s;
				}
				return s;
			}
		}

		/** <code>optional string msg = 2;</code> */
		public ByteString getMsgBytes() {
			// Caches msg's encoding in place of the String.
			final Object ref = msg_;
			if (ref instanceof String) {
				final ByteString b = ByteString.copyFromUtf8((String) ref);
				msg_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		static {
			// Runs the private no-argument constructor, which leaves every presence bit clear.
			DEFAULT_INSTANCE = new UserLoginRsp();
		}

		/** <code>optional .calsator.UserLoginRsp.Result resultVo = 3;</code> */
		public Result getResultVo() {
			// An unset resultVo reads as the default Result, never null.
			return resultVo_ == null ? Result.getDefaultInstance() : resultVo_;
		}

		/** <code>optional .calsator.UserLoginRsp.Result resultVo = 3;</code> */
		public ResultOrBuilder getResultVoOrBuilder() {
			// Same fallback as getResultVo; a message has no nested builder to return.
			return resultVo_ == null ? Result.getDefaultInstance() : resultVo_;
		}

		public static UserLoginRspBuilder newBuilder() {
			// Returns an empty builder.
			return DEFAULT_INSTANCE.toBuilder();
		}

		public static UserLoginRspBuilder newBuilder(UserLoginRsp prototype) {
			// Returns a builder prefilled from the prototype's set fields.
			return DEFAULT_INSTANCE.toBuilder().mergeUserLoginRsp(prototype);
		}

		public static UserLoginRsp parseDelimitedFrom(InputStream input)
				throws IOException {
			// Reads a varint length prefix and then the message; returns null at end of stream.
			return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
		}

		public static UserLoginRsp parseDelimitedFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			// Delimited read with an extension registry.
			return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
		}

		public static UserLoginRsp parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			// Throws InvalidProtocolBufferException on malformed input, when code is missing, or
			// when a present resultVo lacks its required fields.
			return PARSER.parseFrom(data);
		}

		public static UserLoginRsp parseFrom(byte[] data,
				ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			// Byte-array parse with an extension registry and the same checks.
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static UserLoginRsp parseFrom(CodedInputStream input) throws IOException {
			// Stream parse; IOException passes through unchanged.
			return GeneratedMessageV3.parseWithIOException(PARSER, input);
		}

		public static UserLoginRsp parseFrom(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			// Stream parse with an extension registry.
			return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
		}

		public static UserLoginRsp parseFrom(ByteString data)
				throws InvalidProtocolBufferException {
			// Parses an existing ByteString.
			return PARSER.parseFrom(data);
		}

		public static UserLoginRsp parseFrom(ByteString data,
				ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			// ByteString parse with an extension registry.
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static UserLoginRsp parseFrom(InputStream input) throws IOException {
			// Reads the whole InputStream as one message.
			return GeneratedMessageV3.parseWithIOException(PARSER, input);
		}

		public static UserLoginRsp parseFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			// Same as above, with an extension registry.
			return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
		}

		public static Parser<UserLoginRsp> parser() {
			// Preferred accessor for the shared parser.
			return PARSER;
		}

		private UserLoginRsp(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			// Defaults first: code 0 and msg "".
			this();
			// Collects fields whose tags are not listed below.
			final com.google.protobuf.UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
			try {
				boolean done = false;
				while (!done) {
					// A tag of 0 means end of input.
					final int tag = input.readTag();
					switch (tag) {
					case 0:
						done = true;
						break;
					default: {
						// Returns false on an end-group tag, which stops reading.
						if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
							done = true;
						}
						break;
					}
					// Tag 8 = (1 << 3) | 0: field 1 encoded as a varint.
					case 8: {
						bitField0_ |= 0x00000001;
						// readInt32 keeps the low 32 bits of the varint, so the 10-byte
						// sign-extended encoding of -1 reads back as -1.
						code_ = input.readInt32();
						break;
					}
					// Tag 18 = (2 << 3) | 2: the msg bytes, decoded later by getMsg.
					case 18: {
						bitField0_ |= 0x00000002;
						msg_ = input.readBytes();
						break;
					}
					// Tag 26 = (3 << 3) | 2: the embedded Result.
					case 26: {
						Result.ResultBuilder subBuilder = null;
						// A repeated resultVo occurrence merges into the earlier one; for example,
						// a first with ID "a" and a second with Token "t" give both.
						if (((bitField0_ & 0x00000004) == 0x00000004)) {
							subBuilder = resultVo_.toBuilder();
						}
						// Parsed with Result's partial parser, so missing required fields inside
						// it are not an error here.
						resultVo_ = input.readMessage(Result.PARSER, extensionRegistry);
						if (subBuilder != null) {
							subBuilder.mergeResult(resultVo_);
							// buildPartial keeps the merged Result without a required-field check.
							resultVo_ = subBuilder.buildPartial();
						}
						bitField0_ |= 0x00000004;
						break;
					}
					}
				}
			} catch (final com.google.protobuf.InvalidProtocolBufferException e) {
				// Attaches the partial message for mergeFrom's recovery.
				throw e.setUnfinishedMessage(this);
			} catch (final java.io.IOException e) {
				// Other IOExceptions are wrapped along with the partial message as well.
				throw new com.google.protobuf.InvalidProtocolBufferException(e).setUnfinishedMessage(this);
			} finally {
				// Unknown fields are kept whether or not parsing succeeded.
				this.unknownFields = unknownFields.build();
				makeExtensionsImmutable();
			}
		}

		private UserLoginRsp(GeneratedMessageV3.Builder<?> builder) {
			// Called from buildPartial, which then fills in the fields.
			super(builder);
		}

		private UserLoginRsp() {
			// These defaults serve DEFAULT_INSTANCE and the start of parsing.
			code_ = 0;
			msg_ = "";
		}

		@Override
		public final UnknownFieldSet getUnknownFields() {
			// The unknown fields gathered at parse time or copied from the builder.
			return unknownFields;
		}

		@Override
		public int getSerializedSize() {
			// Cached after the first computation; -1 means not yet computed.
			int size = memoizedSize;
			if (size != -1) {
				return size;
			}

			size = 0;
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				// Tag byte plus varint: code 0 adds 2 bytes, 300 adds 3, and any negative code
				// adds 11 because it is encoded in 10 bytes.
				size += CodedOutputStream.computeInt32Size(1, code_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				size += GeneratedMessageV3.computeStringSize(2, msg_);
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				// resultVo adds its tag, a length prefix and the nested Result's size.
				size += CodedOutputStream.computeMessageSize(3, getResultVo());
			}
			// Unknown fields are counted too.
			size += unknownFields.getSerializedSize();
			memoizedSize = size;
			return size;
		}

		@Override
		protected UserLoginRspBuilder newBuilderForType(
				final GeneratedMessageV3.BuilderParent parent) {
			// Creates a builder with a parent, for nested editing.
			return new UserLoginRspBuilder(parent);
		}

		@Override
		public boolean equals(final Object obj) {
			// The same reference is equal.
			if (obj == this) {
				return true;
			}
			if (!(obj instanceof UserLoginRsp)) {
				// Other types use the base comparison, which requires the same descriptor.
				return super.equals(obj);
			}
			UserLoginRsp other = (UserLoginRsp) obj;

			boolean equal = true;
			// Presence must match; code is then compared as an int.
			equal = equal && (hasCode() == other.hasCode());
			if (hasCode()) {
				equal = equal && (getCode() == other.getCode());
			}
			equal = equal && (hasMsg() == other.hasMsg());
			if (hasMsg()) {
				equal = equal && getMsg().equals(other.getMsg());
			}
			equal = equal && (hasResultVo() == other.hasResultVo());
			if (hasResultVo()) {
				equal = equal && getResultVo().equals(other.getResultVo());
			}
			// Unknown fields must match as well.
			equal = equal && unknownFields.equals(other.unknownFields);
			return equal;
		}

		@Override
		public int hashCode() {
			// 0 means not computed yet.
			if (memoizedHashCode != 0) {
				return memoizedHashCode;
			}
			int hash = 41;
			// Seeds with 41 mixed with the descriptor's hash.
			hash = 19 * hash + getDescriptorForType().hashCode();
			if (hasCode()) {
				hash = (37 * hash) + 1;
				// Example: with running hash h and code 5, h becomes 53 * (37 * h + 1) + 5;
				// overflow wraps without error.
				hash = (53 * hash) + getCode();
			}
			if (hasMsg()) {
				hash = (37 * hash) + 2;
				hash = (53 * hash) + getMsg().hashCode();
			}
			if (hasResultVo()) {
				hash = (37 * hash) + 3;
				hash = (53 * hash) + getResultVo().hashCode();
			}
			// Unknown fields are mixed in last.
			hash = (29 * hash) + unknownFields.hashCode();
			memoizedHashCode = hash;
			return hash;
		}

		@Override
		protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
			// Binds the reflective accessors for the response and its builder.
			return User.userLoginRspFieldAccessorTable.ensureFieldAccessorsInitialized(UserLoginRsp.class,
					UserLoginRspBuilder.class);
		}

		@Override
		public final boolean isInitialized() {
			// Returns the cached answer after the first call.
			final byte isInitialized = memoizedIsInitialized;
			if (isInitialized == 1) {
				return true;
			}
			if (isInitialized == 0) {
				return false;
			}

			// code is the only required field here; if it is missing, 0 is cached.
			if (!hasCode()) {
				memoizedIsInitialized = 0;
				return false;
			}
			// resultVo is checked only if present, and its own answer is memoized separately.
			if (hasResultVo()) {
				if (!getResultVo().isInitialized()) {
					memoizedIsInitialized = 0;
					return false;
				}
			}
			// Caches success.
			memoizedIsInitialized = 1;
			return true;
		}

		@Override
		public UserLoginRspBuilder newBuilderForType() {
			// Returns an empty builder through the static newBuilder.
			return newBuilder();
		}

		@Override
		public UserLoginRspBuilder toBuilder() {
			// The default instance yields an empty builder; any other message yields a prefilled
			// copy.
			return this == DEFAULT_INSTANCE ? new UserLoginRspBuilder() : new UserLoginRspBuilder()
					.mergeUserLoginRsp(this);
		}

		@Override
		public void writeTo(final CodedOutputStream output) throws IOException {
			// Emits only set fields, in field order, matching getSerializedSize; required fields
			// are not checked here.
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				// writeInt32 sign-extends a negative code to a 64-bit varint.
				output.writeInt32(1, code_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				GeneratedMessageV3.writeString(output, 2, msg_);
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				// The nested Result is written length-delimited.
				output.writeMessage(3, getResultVo());
			}
			// Unknown fields are written last.
			unknownFields.writeTo(output);
		}

		/**
		 * Fixed serialization version for this Serializable message class.
		 */
		private static final long serialVersionUID = 0;

		@Override
		public UserLoginRsp getDefaultInstanceForType() {
			// The shared default.
			return DEFAULT_INSTANCE;
		}

		@Override
		public Parser<UserLoginRsp> getParserForType() {
			// Returns PARSER.
			return PARSER;
		}

		@Override
		public boolean hasCode() {
			// Bit 0x1, the code field.
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}

		@Override
		public boolean hasMsg() {
			// Bit 0x2, the msg field.
			return ((bitField0_ & 0x00000002) == 0x00000002);
		}

		@Override
		public boolean hasResultVo() {
			// Bit 0x4, the resultVo field.
			return ((bitField0_ & 0x00000004) == 0x00000004);
		}
	}

	/**
	 * Protobuf interface {@code calsator.UserLoginRsp}
	 */
	public interface UserLoginRspOrBuilder extends
			com.google.protobuf.MessageOrBuilder {

		/** <code>required int32 code = 1;</code> */
		int getCode();

		/** <code>optional string msg = 2;</code> */
		String getMsg();

		/** <code>optional string msg = 2;</code> */
		ByteString getMsgBytes();

		/** <code>optional .calsator.UserLoginRsp.Result resultVo = 3;</code> */
		UserLoginRsp.Result getResultVo();

		/** <code>optional .calsator.UserLoginRsp.Result resultVo = 3;</code> */
		UserLoginRsp.ResultOrBuilder getResultVoOrBuilder();

		/** <code>required int32 code = 1;</code> */
		boolean hasCode();

		/** <code>optional string msg = 2;</code> */
		boolean hasMsg();

		/** <code>optional .calsator.UserLoginRsp.Result resultVo = 3;</code> */
		boolean hasResultVo();
	}

	/**
	 * Descriptor of the request, index 0 of the file's message types.
	 */
	private static final Descriptors.Descriptor userLoginReqDescriptor;
	/**
	 * Reflective accessor table for the request, keyed by the camel-case names given in the static
	 * block.
	 */
	private static final GeneratedMessageV3.FieldAccessorTable userLoginReqFieldAccessorTable;
	/**
	 * Not final, because the assigner callback sets it during descriptor building, before
	 * getFileDescriptor is first read.
	 */
	private static Descriptors.FileDescriptor fileDescriptor;

	/**
	 * Descriptor of the response, index 1 of the file's message types.
	 */
	private static final com.google.protobuf.Descriptors.Descriptor userLoginRspDescriptor;

	/**
	 * Accessor table for the response.
	 */
	private static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable userLoginRspFieldAccessorTable;

	/**
	 * Descriptor of Result, the first nested type of the response.
	 */
	private static final com.google.protobuf.Descriptors.Descriptor resultDescriptor;

	/**
	 * Accessor table for Result.
	 */
	private static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable resultFieldAccessorTable;

	public static Descriptors.FileDescriptor getFileDescriptor() {
		// Returns null until the static block's build call has run the assigner.
		return fileDescriptor;
	}

	/**
	 * The body is empty: nothing is added to the registry.
	 */
	public static void registerAllExtensions(ExtensionRegistryLite registry) {
	}

	static {
		// A serialized file descriptor in escaped string form, split into pieces that the build
		// call joins before parsing. Every index and name used below must agree with it.
		final String[] descriptorData = { "\n\nuser.proto\022\007jcproto\032\nbase.proto\"x\n\014UserLo"
				+ "ginReq\022\016\n\006UserId\030\001 \002(\t\022\020\n\010Password\030\002 \002(\t"
				+ "\022\023\n\013Application\030\003 \002(\t\022\017\n\007AppType\030\004 \002(\t\022\017"
				+ "\n\007channel\030\005 \002(\t\022\017\n\007service\030\006 \001(\t\"\212\002\n\014Use"
				+ "rLoginRsp\022\014\n\004code\030\001 \002(\005\022\013\n\003msg\030\002 \001(\t\022.\n\010"
				+ "resultVo\030\003 \001(\0132\034.jcproto.UserLoginRsp.Re"
				+ "sult\032\256\001\n\006Result\022\n\n\002ID\030\001 \002(\t\022\r\n\005Token\030\002 \002"
				+ "(\t\022\r\n\005Email\030\003 \001(\t\022\020\n\010NickName\030\004 \001(\t\022\013\n\003Tg"
				+ "t\030\005 \002(\t\022\016\n\006Mobile\030\006 \001(\t\022\020\n\010userName\030\007 \001(" + "\t\022\022\n\nheadImgUrl\030\010 \001(\t\022%\n\004Data\030\t \001(\0132",
				"\027.jcproto.ExtensionsData" };
		// Callback that the build call invokes with the finished FileDescriptor.
		final Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			public com.google.protobuf.ExtensionRegistry assignDescriptors(final Descriptors.FileDescriptor root) {
				// Stores the root, so getFileDescriptor works in the lines that follow.
				fileDescriptor = root;
				// Returning null means no extension registry has to be filled for this file.
				return null;
			}
		};
		// The base descriptor is passed as a dependency so the reference to calsator.ExtensionsData
		// in the Data field can be resolved. Building throws if that dependency does not match.
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
				new Descriptors.FileDescriptor[] { com.jincetrade.tradecommon.proto.RaltarelBaseProto.getDescriptor() },
				assigner);
		// Index 0 must be the request type in the serialized descriptor's message order.
		userLoginReqDescriptor = getFileDescriptor().getMessageTypes().get(0);
		// Each name is combined with get, has, set and clear to find methods by reflection; for
		// example, "Channel" maps to getChannel and hasChannel. A name with no matching method
		// fails when the table is first bound.
		userLoginReqFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(userLoginReqDescriptor,
				new String[] { "UserId", "Password", "Application", "AppType", "Channel", "Service", });
		// Index 1 is the response type.
		userLoginRspDescriptor = getFileDescriptor().getMessageTypes()
				.get(1);
		// Code, Msg and ResultVo map to getCode, getMsg, getResultVo and their sibling methods.
		userLoginRspFieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
				userLoginRspDescriptor, new String[] { "Code", "Msg", "ResultVo", });
		// Result is looked up as a nested type of the response, not as a top-level type.
		resultDescriptor = userLoginRspDescriptor.getNestedTypes().get(0);
		// Names are listed in field order 1 to 9; "UserName" and "HeadImgUrl" map to getUserName
		// and getHeadImgUrl.
		resultFieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(resultDescriptor,
				new String[] { "ID", "Token", "Email", "NickName", "Tgt", "Mobile", "UserName", "HeadImgUrl", "Data", });
		// The return value is discarded. The call only makes sure the class holding the base
		// descriptor has been initialized.
		com.jincetrade.tradecommon.proto.RaltarelBaseProto.getDescriptor();
	}

	/**
	 * Protobuf type {@code calsator.UserLoginReq}
	 */
	public static final class UserLoginReq extends GeneratedMessageV3 implements UserLoginReqOrBuilder {
		/**
		 * Protobuf type {@code calsator.UserLoginReq}
		 */
		public static final class UserLoginReqBuilder extends GeneratedMessageV3.Builder<UserLoginReqBuilder>
				implements UserLoginReqOrBuilder {

			/**
			 * Presence bits 0x1 UserId, 0x2 Password, 0x4 Application, 0x8 AppType, 0x10 channel,
			 * 0x20 service.
			 */
			private int bitField0_;

			public static final Descriptors.Descriptor getDescriptor() {
				// Static accessor for the request descriptor.
				return User.userLoginReqDescriptor;
			}

			@Override
			protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
				// Binds the reflective accessors for the request and its builder on first use.
				return User.userLoginReqFieldAccessorTable.ensureFieldAccessorsInitialized(UserLoginReq.class,
						UserLoginReqBuilder.class);
			}

			@Override
			public UserLoginReqBuilder clear() {
				// Drops the unknown fields, then resets all six strings to empty and clears their
				// bits.
				super.clear();
				userId_ = "";
				bitField0_ = (bitField0_ & ~0x00000001);
				password_ = "";
				bitField0_ = (bitField0_ & ~0x00000002);
				application_ = "";
				bitField0_ = (bitField0_ & ~0x00000004);
				appType_ = "";
				bitField0_ = (bitField0_ & ~0x00000008);
				channel_ = "";
				bitField0_ = (bitField0_ & ~0x00000010);
				service_ = "";
				bitField0_ = (bitField0_ & ~0x00000020);
				return this;
			}

			@Override
			public UserLoginReq getDefaultInstanceForType() {
				// The shared empty request.
				return UserLoginReq.getDefaultInstance();
			}

			@Override
			public UserLoginReq build() {
				// Example: with every field set except channel, the partly built message fails
				// isInitialized and build throws UninitializedMessageException.
				UserLoginReq result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			@Override
			public UserLoginReq buildPartial() {
				// Values and bits are filled in below; the constructor copies only the unknown
				// fields.
				UserLoginReq result = new UserLoginReq(this);
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				// Builder and message share the same bit layout, so the bits are copied one by
				// one.
				if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
					to_bitField0_ |= 0x00000001;
				}
				// Each string is shared in its current String or ByteString form.
				result.userId_ = userId_;
				if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
					to_bitField0_ |= 0x00000002;
				}
				result.password_ = password_;
				if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
					to_bitField0_ |= 0x00000004;
				}
				result.application_ = application_;
				if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
					to_bitField0_ |= 0x00000008;
				}
				result.appType_ = appType_;
				if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
					to_bitField0_ |= 0x00000010;
				}
				result.channel_ = channel_;
				if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
					to_bitField0_ |= 0x00000020;
				}
				result.service_ = service_;
				// The bits are assigned after the values.
				result.bitField0_ = to_bitField0_;
				// Marks the builder clean when it has a parent, so the next change notifies that
				// parent.
				onBuilt();
				return result;
			}

			@Override
			public UserLoginReqBuilder clone() {
				// Copies this builder; the return type is narrowed.
				return super.clone();
			}

			@Override
			public UserLoginReqBuilder setField(Descriptors.FieldDescriptor field, Object value) {
				// This and the next four overrides pass through to the descriptor-based base
				// builder.
				return super.setField(field, value);
			}

			@Override
			public UserLoginReqBuilder clearField(Descriptors.FieldDescriptor field) {
				return super.clearField(field);
			}

			@Override
			public UserLoginReqBuilder clearOneof(Descriptors.OneofDescriptor oneof) {
				return super.clearOneof(oneof);
			}

			@Override
			public UserLoginReqBuilder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
				return super.setRepeatedField(field, index, value);
			}

			@Override
			public UserLoginReqBuilder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
				return super.addRepeatedField(field, value);
			}

			@Override
			public Descriptors.Descriptor getDescriptorForType() {
				// Same descriptor as the static getDescriptor.
				return User.userLoginReqDescriptor;
			}

			@Override
			public boolean hasAppType() {
				// Bit 0x8, field 4, required.
				return ((bitField0_ & 0x00000008) == 0x00000008);
			}

			@Override
			public boolean hasApplication() {
				// Bit 0x4, field 3, required.
				return ((bitField0_ & 0x00000004) == 0x00000004);
			}

			@Override
			public boolean hasChannel() {
				// Bit 0x10, field 5, required.
				return ((bitField0_ & 0x00000010) == 0x00000010);
			}

			@Override
			public boolean hasPassword() {
				// Bit 0x2, field 2, required.
				return ((bitField0_ & 0x00000002) == 0x00000002);
			}

			@Override
			public boolean hasService() {
				// Bit 0x20, field 6, the only field isInitialized does not check.
				return ((bitField0_ & 0x00000020) == 0x00000020);
			}

			@Override
			public boolean hasUserId() {
				// Bit 0x1, field 1, required.
				return ((bitField0_ & 0x00000001) == 0x00000001);
			}

			@Override
			public final boolean isInitialized() {
				// Five fields are required and service is never checked. The result is not
				// memoized because the builder can change.
				if (!hasUserId()) {
					return false;
				}
				if (!hasPassword()) {
					return false;
				}
				if (!hasApplication()) {
					return false;
				}
				if (!hasAppType()) {
					return false;
				}
				if (!hasChannel()) {
					return false;
				}
				return true;
			}

			@Override
			public final UserLoginReqBuilder mergeUnknownFields(final UnknownFieldSet unknownFields) {
				// Only narrows the return type.
				return super.mergeUnknownFields(unknownFields);
			}

			public UserLoginReqBuilder mergeFrom(final Message other) {
				// A request goes through the typed merge. Other messages go through the base
				// reflective merge, which rejects other types.
				if (other instanceof UserLoginReq) {
					return mergeUserLoginReq((UserLoginReq) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public UserLoginReqBuilder mergeFrom(final com.google.protobuf.CodedInputStream input,
					final com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
				UserLoginReq parsedMessage = null;
				try {
					// A partial parse: missing required fields do not fail here.
					parsedMessage = UserLoginReq.PARSER.parsePartialFrom(input, extensionRegistry);
				} catch (final com.google.protobuf.InvalidProtocolBufferException e) {
					// Keeps what was read before the error.
					parsedMessage = (UserLoginReq) e.getUnfinishedMessage();
					throw e.unwrapIOException();
				} finally {
					// Merges the parsed or partial request into this builder before returning or
					// rethrowing.
					if (parsedMessage != null) {
						mergeUserLoginReq(parsedMessage);
					}
				}
				return this;
			}

			public UserLoginReqBuilder mergeUserLoginReq(UserLoginReq other) {
				// The shared empty request is skipped.
				if (other == UserLoginReq.getDefaultInstance()) {
					return this;
				}
				// Present fields overwrite in raw form; absent ones keep this builder's values.
				if (other.hasUserId()) {
					bitField0_ |= 0x00000001;
					userId_ = other.userId_;
					onChanged();
				}
				if (other.hasPassword()) {
					bitField0_ |= 0x00000002;
					password_ = other.password_;
					onChanged();
				}
				if (other.hasApplication()) {
					bitField0_ |= 0x00000004;
					application_ = other.application_;
					onChanged();
				}
				if (other.hasAppType()) {
					bitField0_ |= 0x00000008;
					appType_ = other.appType_;
					onChanged();
				}
				if (other.hasChannel()) {
					bitField0_ |= 0x00000010;
					channel_ = other.channel_;
					onChanged();
				}
				if (other.hasService()) {
					bitField0_ |= 0x00000020;
					service_ = other.service_;
					onChanged();
				}
				// other's unknown fields are merged in.
				this.mergeUnknownFields(other.unknownFields);
				onChanged();
				return this;
			}

			/** <code>required string AppType = 4;</code> */
			private Object appType_ = "";

			/** <code>required string Application = 3;</code> */
			private Object application_ = "";

			/** <code>required string channel = 5;</code> */
			private Object channel_ = "";

			/** <code>required string Password = 2;</code> */
			private Object password_ = "";

			/** <code>optional string service = 6;</code> */
			private Object service_ = "";

			/** <code>required string AppType = 4;</code> */
			public UserLoginReqBuilder clearAppType() {
				// AppType is required, so clearing it makes build() fail until it is set again.
				bitField0_ = (bitField0_ & ~0x00000008);
				appType_ = getDefaultInstance().getAppType();
				onChanged();
				return this;
			}

			/** <code>required string Application = 3;</code> */
			public UserLoginReqBuilder clearApplication() {
				// Application is required, so clearing it has the same effect on build().
				bitField0_ = (bitField0_ & ~0x00000004);
				application_ = getDefaultInstance().getApplication();
				onChanged();
				return this;
			}

			/** <code>required string channel = 5;</code> */
			public UserLoginReqBuilder clearChannel() {
				// channel is required, so clearing it also makes build() fail.
				bitField0_ = (bitField0_ & ~0x00000010);
				channel_ = getDefaultInstance().getChannel();
				onChanged();
				return this;
			}

			/** <code>required string Password = 2;</code> */
			public UserLoginReqBuilder clearPassword() {
				// Password is required. Clearing resets it to "" and clears bit 0x2.
				bitField0_ = (bitField0_ & ~0x00000002);
				password_ = getDefaultInstance().getPassword();
				onChanged();
				return this;
			}

			/** <code>optional string service = 6;</code> */
			public UserLoginReqBuilder clearService() {
				// service is optional, so clearing it only drops it from the output.
				bitField0_ = (bitField0_ & ~0x00000020);
				service_ = getDefaultInstance().getService();
				onChanged();
				return this;
			}

			/** <code>required string UserId = 1;</code> */
			private Object userId_ = "";

			/** <code>required string AppType = 4;</code> */
			public String getAppType() {
				// Holds a String or raw bytes, decoded on demand and cached only when the bytes
				// are valid UTF-8.
				final Object ref = appType_;
				if (!(ref instanceof String)) {
					final ByteString bs = (ByteString) ref;
					final String s = bs.toStringUtf8();
					if (bs.isValidUtf8()) {
						appType_ = s;
					}
					return s;
				} else {
					return (String) ref;
				}
			}

			/** <code>required string Application = 3;</code> */
			public String getApplication() {
				// Lazy decoding of Application.
				final Object ref = application_;
				if (!(ref instanceof String)) {
					final ByteString bs = (ByteString) ref;
					final String s = bs.toStringUtf8();
					if (bs.isValidUtf8()) {
						application_ = s;
					}
					return s;
				} else {
					return (String) ref;
				}
			}

			/** <code>required string Application = 3;</code> */
			public ByteString getApplicationBytes() {
				// Bytes view; caches the encoding in place of the String.
				final Object ref = application_;
				if (ref instanceof String) {
					final ByteString b = ByteString.copyFromUtf8((String) ref);
					application_ = b;
					return b;
				} else {
					return (ByteString) ref;
				}
			}

			/** <code>required string AppType = 4;</code> */
			public ByteString getAppTypeBytes() {
				// Bytes view of AppType.
				final Object ref = appType_;
				if (ref instanceof String) {
					final ByteString b = ByteString.copyFromUtf8((String) ref);
					appType_ = b;
					return b;
				} else {
					return (ByteString) ref;
				}
			}

			/** <code>required string channel = 5;</code> */
			public String getChannel() {
				// Lazy decoding of channel.
				final Object ref = channel_;
				if (!(ref instanceof String)) {
					final ByteString bs = (ByteString) ref;
					final String s = bs.toStringUtf8();
					if (bs.isValidUtf8()) {
						channel_ = s;
					}
					return s;
				} else {
					return (String) ref;
				}
			}

			/** <code>required string channel = 5;</code> */
			public ByteString getChannelBytes() {
				// Bytes view of channel.
				final Object ref = channel_;
				if (ref instanceof String) {
					final ByteString b = ByteString.copyFromUtf8((String) ref);
					channel_ = b;
					return b;
				} else {
					return (ByteString) ref;
				}
			}

			/** <code>required string Password = 2;</code> */
			public String getPassword() {
				// Lazy decoding of Password.
				final Object ref = password_;
				if (!(ref instanceof String)) {
					final ByteString bs = (ByteString) ref;
					final String s = bs.toStringUtf8();
					if (bs.isValidUtf8()) {
						password_ = s;
					}
					return s;
				} else {
					return (String) ref;
				}
			}

			/** <code>required string Password = 2;</code> */
			public ByteString getPasswordBytes() {
				// Bytes view of Password.
				final Object ref = password_;
				if (ref instanceof String) {
					final ByteString b = ByteString.copyFromUtf8((String) ref);
					password_ = b;
					return b;
				} else {
					return (ByteString) ref;
				}
			}

			/** <code>optional string service = 6;</code> */
			public String getService() {
				// Lazy decoding of service; returns "" when unset.
				final Object ref = service_;
				if (!(ref instanceof String)) {
					final ByteString bs = (ByteString) ref;
					final String s = bs.toStringUtf8();
					if (bs.isValidUtf8()) {
						service_ = s;
					}
					return s;
				} else {
					return (String) ref;
				}
			}

			/** <code>optional string service = 6;</code> */
			public ByteString getServiceBytes() {
				// Bytes view of service.
				final Object ref = service_;
				if (ref instanceof String) {
					final ByteString b = ByteString.copyFromUtf8((String) ref);
					service_ = b;
					return b;
				} else {
					return (ByteString) ref;
				}
			}

			/** <code>required string UserId = 1;</code> */
			public String getUserId() {
				// Lazy decoding of UserId.
				final Object ref = userId_;
				if (!(ref instanceof String)) {
					final ByteString bs = (ByteString) ref;
					final String s = bs.toStringUtf8();
					if (bs.isValidUtf8()) {
						userId_ = s;
					}
					return s;
				} else {
					return (String) ref;
				}
			}

			/** <code>required string UserId = 1;</code> */
			public ByteString getUserIdBytes() {
				// Bytes view of UserId.
				final Object ref = userId_;
				if (ref instanceof String) {
					final ByteString b = ByteString.copyFromUtf8((String) ref);
					userId_ = b;
					return b;
				} else {
					return (ByteString) ref;
				}
			}

			/** <code>required string AppType = 4;</code> */
			public UserLoginReqBuilder setAppType(String value) {
				// Rejects null first. An empty string is accepted and counted as present.
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000008;
				appType_ = value;
				onChanged();
				return this;
			}

			/** <code>required string Application = 3;</code> */
			public UserLoginReqBuilder setApplication(String value) {
				// Rejects null, then sets bit 0x4.
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000004;
				application_ = value;
				onChanged();
				return this;
			}

			/** <code>required string AppType = 4;</code> */
			public UserLoginReqBuilder setAppTypeBytes(ByteString value) {
				// Raw bytes, not validated as UTF-8.
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000008;
				appType_ = value;
				onChanged();
				return this;
			}

			/** <code>required string Application = 3;</code> */
			public UserLoginReqBuilder setApplicationBytes(ByteString value) {
				// Raw bytes for Application.
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000004;
				application_ = value;
				onChanged();
				return this;
			}

			/** <code>required string channel = 5;</code> */
			public UserLoginReqBuilder setChannel(String value) {
				// Rejects null, then sets bit 0x10.
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000010;
				channel_ = value;
				onChanged();
				return this;
			}

			/** <code>required string Password = 2;</code> */
			public UserLoginReqBuilder setPassword(String value) {
				// Rejects null, then sets bit 0x2.
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000002;
				password_ = value;
				onChanged();
				return this;
			}

			/** <code>required string channel = 5;</code> */
			public UserLoginReqBuilder setChannelBytes(ByteString value) {
				// Raw bytes for channel.
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000010;
				channel_ = value;
				onChanged();
				return this;
			}

			/** <code>required string Password = 2;</code> */
			public UserLoginReqBuilder setPasswordBytes(ByteString value) {
				// Raw bytes for Password.
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000002;
				password_ = value;
				onChanged();
				return this;
			}

			/** <code>optional string service = 6;</code> */
			public UserLoginReqBuilder setService(String value) {
				// Rejects null, then sets bit 0x20.
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000020;
				service_ = value;
				onChanged();
				return this;
			}

			/** <code>optional string service = 6;</code> */
			public UserLoginReqBuilder setServiceBytes(ByteString value) {
				// Raw bytes for service.
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000020;
				service_ = value;
				onChanged();
				return this;
			}

			/** <code>required string UserId = 1;</code> */
			public UserLoginReqBuilder setUserId(String value) {
				// Rejects null, then sets bit 0x1.
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000001;
				userId_ = value;
				onChanged();
				return this;
			}

			/** <code>required string UserId = 1;</code> */
			public UserLoginReqBuilder setUserIdBytes(ByteString value) {
				// Raw bytes for UserId.
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000001;
				userId_ = value;
				onChanged();
				return this;
			}

			@Override
			public final UserLoginReqBuilder setUnknownFields(final UnknownFieldSet unknownFields) {
				// Replaces the unknown fields; only the return type is narrowed.
				return super.setUnknownFields(unknownFields);
			}

			private UserLoginReqBuilder() {
				// Private: obtained through UserLoginReq.newBuilder or toBuilder.
				maybeForceBuilderInitialization();
			}

			private UserLoginReqBuilder(GeneratedMessageV3.BuilderParent parent) {
				// Used when nested under a parent builder.
				super(parent);
				maybeForceBuilderInitialization();
			}

			// This message has no message-typed fields, so there is no field builder to create.
			private void maybeForceBuilderInitialization() {
				if (UserLoginReq.alwaysUseFieldBuilders) {
				}
			}

			/** <code>required string UserId = 1;</code> */
			public UserLoginReqBuilder clearUserId() {
				// UserId is required, so after clearing it build() fails until setUserId or
				// setUserIdBytes is called.
				bitField0_ = (bitField0_ & ~0x00000001);
				userId_ = getDefaultInstance().getUserId();
				onChanged();
				return this;
			}
		}

		/** <code>optional string service = 6;</code> */
		public static final int SERVICE_FIELD_NUMBER = 6;

		/** <code>required string Application = 3;</code> */
		public static final int APPLICATION_FIELD_NUMBER = 3;

		/** <code>required string AppType = 4;</code> */
		public static final int APPTYPE_FIELD_NUMBER = 4;

		/** <code>required string channel = 5;</code> */
		public static final int CHANNEL_FIELD_NUMBER = 5;

		/** <code>required string Password = 2;</code> */
		public static final int PASSWORD_FIELD_NUMBER = 2;

		/** <code>required string UserId = 1;</code> */
		public static final int USERID_FIELD_NUMBER = 1;

		/**
		 * Parser for the request; parser() and getParserForType() return the same object.
		 */
		@Deprecated
		public static final Parser<UserLoginReq> PARSER = new AbstractParser<UserLoginReq>() {

			@Override
			public UserLoginReq parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				// A partial parse through the private constructor.
				return new UserLoginReq(input, extensionRegistry);
			}
		};

		/**
		 * Fixed serialization version for this Serializable message class.
		 */
		private static final long serialVersionUID = 0;

		/**
		 * All six strings are empty and unset.
		 */
		private static final UserLoginReq DEFAULT_INSTANCE = new UserLoginReq();

		public static UserLoginReq getDefaultInstance() {
			// The shared empty request.
			return DEFAULT_INSTANCE;
		}

		/**
		 * isInitialized cache: -1 unknown, 0 false, 1 true.
		 */
		private byte memoizedIsInitialized = -1;

		/** <code>required string AppType = 4;</code> */
		private volatile Object appType_;

		/** <code>required string Application = 3;</code> */
		private volatile Object application_;

		/** <code>required string channel = 5;</code> */
		private volatile Object channel_;

		/** <code>required string Password = 2;</code> */
		private volatile Object password_;

		/** <code>optional string service = 6;</code> */
		private volatile Object service_;

		/** <code>required string UserId = 1;</code> */
		private volatile Object userId_;

		/**
		 * Presence bits in the builder's layout, fixed after construction.
		 */
		private int bitField0_;

		public static UserLoginReqBuilder newBuilder() {
			// Returns an empty builder.
			return DEFAULT_INSTANCE.toBuilder();
		}

		public static UserLoginReqBuilder newBuilder(UserLoginReq prototype) {
			// Returns a builder prefilled with the prototype's set fields.
			return DEFAULT_INSTANCE.toBuilder().mergeUserLoginReq(prototype);
		}

		public static UserLoginReq parseDelimitedFrom(InputStream input)
				throws IOException {
			// A length-prefixed read; returns null at end of stream.
			return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
		}

		public static UserLoginReq parseDelimitedFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			// Delimited read with an extension registry.
			return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
		}

		public static UserLoginReq parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			// Throws on malformed input, or when any of the five required fields is missing.
			return PARSER.parseFrom(data);
		}

		public static UserLoginReq parseFrom(byte[] data,
				ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			// Byte-array parse with an extension registry.
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static UserLoginReq parseFrom(CodedInputStream input) throws IOException {
			// Stream parse; IOException passes through.
			return GeneratedMessageV3.parseWithIOException(PARSER, input);
		}

		public static UserLoginReq parseFrom(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			// Stream parse with an extension registry.
			return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
		}

		public static UserLoginReq parseFrom(ByteString data)
				throws InvalidProtocolBufferException {
			// Parses an existing ByteString.
			return PARSER.parseFrom(data);
		}

		public static UserLoginReq parseFrom(InputStream input) throws IOException {
			// Reads the whole InputStream as one message.
			return GeneratedMessageV3.parseWithIOException(PARSER, input);
		}

		public static UserLoginReq parseFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			// Same as above, with an extension registry.
			return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
		}

		public static UserLoginReq parseFrom(ByteString data,
				ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			// ByteString parse with an extension registry.
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static Parser<UserLoginReq> parser() {
			// Preferred accessor for the shared parser.
			return PARSER;
		}

		public static final Descriptors.Descriptor getDescriptor() {
			// Descriptor from User's static block.
			return User.userLoginReqDescriptor;
		}

		private UserLoginReq(GeneratedMessageV3.Builder<?> builder) {
			// Used by buildPartial, which fills in the fields afterwards.
			super(builder);
		}

		private UserLoginReq() {
			// Empty defaults, used by DEFAULT_INSTANCE and at the start of parsing.
			userId_ = "";
			password_ = "";
			application_ = "";
			appType_ = "";
			channel_ = "";
			service_ = "";
		}

		@Override
		public final UnknownFieldSet getUnknownFields() {
			// The unknown fields from parsing or from the builder.
			return unknownFields;
		}

		private UserLoginReq(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			// Defaults first, so absent fields read as "".
			this();
			// Collects fields whose tags are not listed below.
			final com.google.protobuf.UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
			try {
				boolean done = false;
				while (!done) {
					// A tag of 0 ends the input.
					final int tag = input.readTag();
					switch (tag) {
					case 0:
						done = true;
						break;
					default: {
						// Returns false on an end-group tag, which stops reading.
						if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
							done = true;
						}
						break;
					}
					// Tag 10 = (1 << 3) | 2: UserId, kept as raw bytes.
					case 10: {
						bitField0_ |= 0x00000001;
						userId_ = input.readBytes();
						break;
					}
					// Tag 18 = (2 << 3) | 2: Password.
					case 18: {
						bitField0_ |= 0x00000002;
						password_ = input.readBytes();
						break;
					}
					// Tag 26 = (3 << 3) | 2: Application.
					case 26: {
						bitField0_ |= 0x00000004;
						application_ = input.readBytes();
						break;
					}
					// Tag 34 = (4 << 3) | 2: AppType.
					case 34: {
						bitField0_ |= 0x00000008;
						appType_ = input.readBytes();
						break;
					}
					// Tag 42 = (5 << 3) | 2: channel.
					case 42: {
						bitField0_ |= 0x00000010;
						channel_ = input.readBytes();
						break;
					}
					// Tag 50 = (6 << 3) | 2: service. A later occurrence of any of these strings
					// replaces the earlier one.
					case 50: {
						bitField0_ |= 0x00000020;
						service_ = input.readBytes();
						break;
					}
					}
				}
			} catch (final com.google.protobuf.InvalidProtocolBufferException e) {
				// Attaches the partial message for recovery by mergeFrom.
				throw e.setUnfinishedMessage(this);
			} catch (final java.io.IOException e) {
				// Other IOExceptions are wrapped along with the partial message.
				throw new com.google.protobuf.InvalidProtocolBufferException(e).setUnfinishedMessage(this);
			} finally {
				// Unknown fields are kept on success and on failure.
				this.unknownFields = unknownFields.build();
				makeExtensionsImmutable();
			}
		}

		@Override
		public int getSerializedSize() {
			// Cached after the first computation; -1 means not yet computed.
			int size = memoizedSize;
			if (size != -1) {
				return size;
			}

			size = 0;
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				// For example, UserId "u1" adds 1 tag byte, 1 length byte and 2 bytes, 4 in total.
				size += GeneratedMessageV3.computeStringSize(1, userId_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				size += GeneratedMessageV3.computeStringSize(2, password_);
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				size += GeneratedMessageV3.computeStringSize(3, application_);
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				size += GeneratedMessageV3.computeStringSize(4, appType_);
			}
			if (((bitField0_ & 0x00000010) == 0x00000010)) {
				size += GeneratedMessageV3.computeStringSize(5, channel_);
			}
			if (((bitField0_ & 0x00000020) == 0x00000020)) {
				size += GeneratedMessageV3.computeStringSize(6, service_);
			}
			// Unknown fields are counted too.
			size += unknownFields.getSerializedSize();
			memoizedSize = size;
			return size;
		}

		/** <code>required string AppType = 4;</code> */
		public String getAppType() {
			// The field is volatile, so the cached String is visible across threads. Bytes are
			// decoded on demand and cached only when valid.
			final Object ref = appType_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				final ByteString bs = (ByteString) ref;
				final String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					appType_ = s;
				}
				return s;
			}
		}

		/** <code>required string Application = 3;</code> */
		public String getApplication() {
			// Lazy decoding of Application.
			final Object ref = application_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				final ByteString bs = (ByteString) ref;
				final String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					application_ = s;
				}
				return s;
			}
		}

		/** <code>required string Application = 3;</code> */
		public ByteString getApplicationBytes() {
			// Bytes view of Application.
			final Object ref = application_;
			if (ref instanceof String) {
				final ByteString b = ByteString.copyFromUtf8((String) ref);
				application_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		/** <code>required string AppType = 4;</code> */
		public ByteString getAppTypeBytes() {
			// Bytes view of AppType.
			final Object ref = appType_;
			if (ref instanceof String) {
				final ByteString b = ByteString.copyFromUtf8((String) ref);
				appType_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		/** <code>required string channel = 5;</code> */
		public String getChannel() {
			// Lazy decoding of channel.
			final Object ref = channel_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				final ByteString bs = (ByteString) ref;
				final String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					channel_ = s;
				}
				return s;
			}
		}

		/** <code>required string channel = 5;</code> */
		public ByteString getChannelBytes() {
			// Bytes view of channel.
			final Object ref = channel_;
			if (ref instanceof String) {
				final ByteString b = ByteString.copyFromUtf8((String) ref);
				channel_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		/** <code>required string Password = 2;</code> */
		public String getPassword() {
			// Lazy decoding of Password.
			final Object ref = password_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				final ByteString bs = (ByteString) ref;
				final String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					password_ = s;
				}
				return s;
			}
		}

		/** <code>required string Password = 2;</code> */
		public ByteString getPasswordBytes() {
			// Bytes view of Password.
			final Object ref = password_;
			if (ref instanceof String) {
				final ByteString b = ByteString.copyFromUtf8((String) ref);
				password_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		/** <code>optional string service = 6;</code> */
		public String getService() {
			// Lazy decoding of service.
			final Object ref = service_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				final ByteString bs = (ByteString) ref;
				final String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					service_ = s;
				}
				return s;
			}
		}

		/** <code>optional string service = 6;</code> */
		public ByteString getServiceBytes() {
			// Bytes view of service.
			final Object ref = service_;
			if (ref instanceof String) {
				final ByteString b = ByteString.copyFromUtf8((String) ref);
				service_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		/** <code>required string UserId = 1;</code> */
		public String getUserId() {
			// Lazy decoding of UserId.
			final Object ref = userId_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				final ByteString bs = (ByteString) ref;
				final String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					userId_ = s;
				}
				return s;
			}
		}

		/** <code>required string UserId = 1;</code> */
		public ByteString getUserIdBytes() {
			// Bytes view of UserId.
			final Object ref = userId_;
			if (ref instanceof String) {
				final ByteString b = ByteString.copyFromUtf8((String) ref);
				userId_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		/** <code>optional string service = 6;</code> */
		public boolean hasService() {
			// Bit 0x20, field 6.
			return ((bitField0_ & 0x00000020) == 0x00000020);
		}

		/** <code>required string Application = 3;</code> */
		public boolean hasApplication() {
			// Bit 0x4, field 3.
			return ((bitField0_ & 0x00000004) == 0x00000004);
		}

		@Override
		protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
			// Binds the reflective accessors on first use.
			return User.userLoginReqFieldAccessorTable.ensureFieldAccessorsInitialized(UserLoginReq.class,
					UserLoginReqBuilder.class);
		}

		/** <code>required string AppType = 4;</code> */
		public boolean hasAppType() {
			// Bit 0x8, field 4.
			return ((bitField0_ & 0x00000008) == 0x00000008);
		}

		/** <code>required string channel = 5;</code> */
		public boolean hasChannel() {
			// Bit 0x10, field 5.
			return ((bitField0_ & 0x00000010) == 0x00000010);
		}

		/** <code>required string Password = 2;</code> */
		public boolean hasPassword() {
			// Bit 0x2, field 2.
			return ((bitField0_ & 0x00000002) == 0x00000002);
		}

		@Override
		protected UserLoginReqBuilder newBuilderForType(
				final GeneratedMessageV3.BuilderParent parent) {
			// Creates a builder linked to a parent, for nested editing.
			return new UserLoginReqBuilder(parent);
		}

		@Override
		public boolean equals(final Object obj) {
			// The same reference is equal.
			if (obj == this) {
				return true;
			}
			if (!(obj instanceof UserLoginReq)) {
				// Other types use the base comparison, which requires the same descriptor.
				return super.equals(obj);
			}
			UserLoginReq other = (UserLoginReq) obj;

			boolean equal = true;
			// Presence must match first, then the decoded strings are compared.
			equal = equal && (hasUserId() == other.hasUserId());
			if (hasUserId()) {
				equal = equal && getUserId().equals(other.getUserId());
			}
			equal = equal && (hasPassword() == other.hasPassword());
			if (hasPassword()) {
				equal = equal && getPassword().equals(other.getPassword());
			}
			equal = equal && (hasApplication() == other.hasApplication());
			if (hasApplication()) {
				equal = equal && getApplication().equals(other.getApplication());
			}
			equal = equal && (hasAppType() == other.hasAppType());
			if (hasAppType()) {
				equal = equal && getAppType().equals(other.getAppType());
			}
			equal = equal && (hasChannel() == other.hasChannel());
			if (hasChannel()) {
				equal = equal && getChannel().equals(other.getChannel());
			}
			equal = equal && (hasService() == other.hasService());
			if (hasService()) {
				equal = equal && getService().equals(other.getService());
			}
			// Unknown fields must match as well.
			equal = equal && unknownFields.equals(other.unknownFields);
			return equal;
		}

		@Override
		public int hashCode() {
			// 0 means not computed yet.
			if (memoizedHashCode != 0) {
				return memoizedHashCode;
			}
			int hash = 41;
			// Seeds with 41 mixed with the descriptor's hash.
			hash = 19 * hash + getDescriptorForType().hashCode();
			// Example: with running hash h and UserId "a", h becomes 53 * (37 * h + 1) + 97.
			if (hasUserId()) {
				hash = (37 * hash) + 1;
				hash = (53 * hash) + getUserId().hashCode();
			}
			if (hasPassword()) {
				hash = (37 * hash) + 2;
				hash = (53 * hash) + getPassword().hashCode();
			}
			if (hasApplication()) {
				hash = (37 * hash) + 3;
				hash = (53 * hash) + getApplication().hashCode();
			}
			if (hasAppType()) {
				hash = (37 * hash) + 4;
				hash = (53 * hash) + getAppType().hashCode();
			}
			if (hasChannel()) {
				hash = (37 * hash) + 5;
				hash = (53 * hash) + getChannel().hashCode();
			}
			if (hasService()) {
				hash = (37 * hash) + 6;
				hash = (53 * hash) + getService().hashCode();
			}
			// Unknown fields are mixed in last.
			hash = (29 * hash) + unknownFields.hashCode();
			memoizedHashCode = hash;
			return hash;
		}

		/** <code>required string UserId = 1;</code> */
		public boolean hasUserId() {
			// Bit 0x1, field 1.
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}

		@Override
		public final boolean isInitialized() {
			// Returns the cached answer after the first call.
			final byte isInitialized = memoizedIsInitialized;
			if (isInitialized == 1) {
				return true;
			}
			if (isInitialized == 0) {
				return false;
			}

			// Each missing required field caches 0; service is not checked.
			if (!hasUserId()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasPassword()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasApplication()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasAppType()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasChannel()) {
				memoizedIsInitialized = 0;
				return false;
			}
			// Caches success.
			memoizedIsInitialized = 1;
			return true;
		}

		@Override
		public UserLoginReqBuilder newBuilderForType() {
			// Returns an empty builder.
			return newBuilder();
		}

		@Override
		public UserLoginReqBuilder toBuilder() {
			// The default instance yields an empty builder; any other message yields a prefilled
			// copy.
			return this == DEFAULT_INSTANCE ? new UserLoginReqBuilder() : new UserLoginReqBuilder()
					.mergeUserLoginReq(this);
		}

		@Override
		public Parser<UserLoginReq> getParserForType() {
			// Returns PARSER.
			return PARSER;
		}

		@Override
		public UserLoginReq getDefaultInstanceForType() {
			// The shared default.
			return DEFAULT_INSTANCE;
		}

		@Override
		public void writeTo(final CodedOutputStream output) throws IOException {
			// Writes only set fields, in field order, matching getSerializedSize; required fields
			// are not checked here.
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				GeneratedMessageV3.writeString(output, 1, userId_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				GeneratedMessageV3.writeString(output, 2, password_);
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				GeneratedMessageV3.writeString(output, 3, application_);
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				GeneratedMessageV3.writeString(output, 4, appType_);
			}
			if (((bitField0_ & 0x00000010) == 0x00000010)) {
				GeneratedMessageV3.writeString(output, 5, channel_);
			}
			if (((bitField0_ & 0x00000020) == 0x00000020)) {
				GeneratedMessageV3.writeString(output, 6, service_);
			}
			// Unknown fields are written last.
			unknownFields.writeTo(output);
		}
	}

	/**
	 * Protobuf interface {@code calsator.UserLoginReq}
	 */
	public interface UserLoginReqOrBuilder extends
			com.google.protobuf.MessageOrBuilder {

		/** <code>required string AppType = 4;</code> */
		String getAppType();

		/** <code>required string AppType = 4;</code> */
		ByteString getAppTypeBytes();

		/** <code>required string Application = 3;</code> */
		String getApplication();

		/** <code>required string Application = 3;</code> */
		ByteString getApplicationBytes();

		/** <code>required string channel = 5;</code> */
		String getChannel();

		/** <code>required string channel = 5;</code> */
		ByteString getChannelBytes();

		/** <code>required string Password = 2;</code> */
		String getPassword();

		/** <code>required string Password = 2;</code> */
		ByteString getPasswordBytes();

		/** <code>optional string service = 6;</code> */
		String getService();

		/** <code>optional string service = 6;</code> */
		ByteString getServiceBytes();

		/** <code>required string UserId = 1;</code> */
		String getUserId();

		/** <code>required string UserId = 1;</code> */
		ByteString getUserIdBytes();

		/** <code>required string AppType = 4;</code> */
		boolean hasAppType();

		/** <code>required string Application = 3;</code> */
		boolean hasApplication();

		/** <code>required string channel = 5;</code> */
		boolean hasChannel();

		/** <code>required string Password = 2;</code> */
		boolean hasPassword();

		/** <code>optional string service = 6;</code> */
		boolean hasService();

		/** <code>required string UserId = 1;</code> */
		boolean hasUserId();
	}
}
