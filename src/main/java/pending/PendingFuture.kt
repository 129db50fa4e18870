package pending

import com.google.common.util.concurrent.ListenableFuture

typealias PendingFuture = ListenableFuture<Any?>
