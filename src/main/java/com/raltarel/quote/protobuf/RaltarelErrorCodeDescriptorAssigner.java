package com.raltarel.quote.protobuf;

/**
 * Callback that stores the built descriptor in RaltarelErrorCodeProto's package-private field.
 */
final class RaltarelErrorCodeDescriptorAssigner implements
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner {
  public com.google.protobuf.ExtensionRegistry assignDescriptors(
      com.google.protobuf.Descriptors.FileDescriptor root) {
    RaltarelErrorCodeProto.descriptor = root;
    // Returning null means there are no extensions to register.
    return null;
  }
}
