package com.raltarel.quote.protobuf;

/**
 * Callback that stores the built file descriptor in RaltarelMsgIDProto's static field.
 */
final class RaltarelMsgIDAssigner implements com.google.protobuf.Descriptors.FileDescriptor.    InternalDescriptorAssigner {
	  @Override
	public com.google.protobuf.ExtensionRegistry assignDescriptors(
	      com.google.protobuf.Descriptors.FileDescriptor root) {
	    RaltarelMsgIDProto.descriptor = root;
	    // Returning null means no extensions are registered.
	    return null;
	  }
	}
