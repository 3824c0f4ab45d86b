// Stand-in for the Tingyun/NetworkBench APM marker annotation (not served).
package com.networkbench.agent.impl.instrumentation;

public @interface NBSInstrumented {
}
