package schedule;

import flowlimit.q_2;

import fe.d0_2;
import fe.e_2;
import fe.y_2;

import java.io.IOException;

import sb.i_2;

import app.errors.j_2;
import app.errors.k_2;

public final class CallbackBridge implements e_2 {
    public final j_2<d0_2> continuation;

    public CallbackBridge(final k_2 continuation) {
       this.continuation = continuation;
    }

    @Override
    public final void a(final y_2 call, final IOException e) {
        i_2.f(call, "call");
        i_2.f(e, "e");
        // A failure is delivered only if the continuation is not already cancelled.
        if (!this.continuation.isCancelled()) {
            this.continuation.k(q_2.f(e));
        }
    }

    @Override
    public final void b(final y_2 call, final d0_2 response) {
        i_2.f(call, "call");
        i_2.f(response, "response");
        // Both branches resume the continuation. A response failing c() resumes with a wrapped
        // IOException whose message joins response.v and response.w with a space.
        if (response.c()) {
            this.continuation.k((Object)response);
        } else {
            final Object failure = q_2.f(new IOException(android.support.v4.media.e_2.a("Unexpected HTTP response: ").append(response.v).append(' ').append(response.w).toString()));
            this.continuation.k(failure);
        }
    }
}
