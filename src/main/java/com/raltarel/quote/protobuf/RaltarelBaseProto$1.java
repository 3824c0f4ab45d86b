package com.raltarel.quote.protobuf;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;

/**
 * Stores the built file descriptor as RaltarelBaseProto.descriptor; null means no extensions are
 * registered.
 */
final class RaltarelBaseProto$1
        implements Descriptors.FileDescriptor.InternalDescriptorAssigner
{
    @Override
    public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root)
    {
        RaltarelBaseProto.descriptor = root;
        return null;
    }
}
