package com.raltarel.quote.protobuf;

import com.raltarel.push.protobuf.RaltarelPushProto;

/**
 * Callback that stores the built descriptor in RaltarelPushProto's descriptor field.
 */
public final class RaltarelPushProtoDescriptorAssigner implements
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner {
  public com.google.protobuf.ExtensionRegistry assignDescriptors(
      com.google.protobuf.Descriptors.FileDescriptor root) {
    RaltarelPushProto.descriptor = root;
    // Returning null means there are no extensions to register.
    return null;
  }
}
