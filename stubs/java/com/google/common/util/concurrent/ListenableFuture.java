// Stand-in for Guava's com.google.common.util.concurrent.ListenableFuture (the interface that
// CameraX's ProcessCameraProvider.getInstance returns). The jar that holds it is only on the runtime
// class path here, so the compile needs this copy; it declares the same single member.
package com.google.common.util.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ListenableFuture<V> extends Future<V> {
    void addListener(Runnable listener, Executor executor);
}
