/*
 * Bridges an OkHttp Callback to a coroutine continuation. A network failure resumes the
 * continuation with that IOException, and a response resumes it with either the Response or an
 * IOException.
 */
package schedule;

import java.io.IOException;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CancellableContinuation;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class CallbackBridge implements Callback {
    public final CancellableContinuation<Response> continuation;

    public CallbackBridge(final CancellableContinuation<Response> continuation) {
       this.continuation = continuation;
    }

    @Override
    public final void onFailure(final Call call, final IOException e) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(e, "e");
        // Cancelling a Call makes OkHttp report onFailure, so this check avoids resuming a
        // continuation that is already cancelled.
        if (!this.continuation.isCancelled()) {
            this.continuation.resumeWith(ResultKt.createFailure(e));
        }
    }

    @Override
    public final void onResponse(final Call call, final Response response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // Both branches resume the continuation. A response failing isSuccessful resumes with a wrapped
        // IOException whose message joins response.code and response.message with a space.
        if (response.isSuccessful()) {
            this.continuation.resumeWith(response);
        } else {
            // For example, a 404 with message Not Found gives "Unexpected HTTP response: 404 Not
            // Found".
            final Object failure = ResultKt.createFailure(new IOException(new StringBuilder("Unexpected HTTP response: ").append(response.code()).append(' ').append(response.message()).toString()));
            this.continuation.resumeWith(failure);
        }
    }
}
