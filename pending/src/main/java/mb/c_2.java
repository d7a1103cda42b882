/*
 * Caches a continuation obtained from a context element and later releases it. t() looks up the
 * element registered under kb.e_2.a_2.t on first use, asks it to wrap this object, and stores the
 * result, or this object itself when there is no element or no result. s() hands a cached value
 * other than this object back to that element's i0, then replaces the cache with b_2.t.
 */
package mb;

import sb.i_2;

public abstract class c_2 extends a_2 {
    private transient kb.d_2<Object> intercepted;

    private final kb.f_2 _context;

    public c_2(kb.d_2<Object> continuation) {
        // A null continuation gives a null context, which getContext then passes through i_2.c.
        this(continuation, continuation != null ? continuation.getContext() : null);
    }

    public c_2(kb.d_2<Object> continuation, kb.f_2 coroutineContext) {
        super(continuation);
        _context = coroutineContext;
    }

    @Override
    public kb.f_2 getContext() {
        kb.f_2 coroutineContext = _context;
        i_2.c(coroutineContext);
        return coroutineContext;
    }

    @Override
    public void s() {
        kb.d_2<Object> continuation = this.intercepted;
        // Release is skipped when t() never ran or fell back to this object, because no element
        // produced that value.
        if (continuation != null && continuation != this) {
            kb.f_2 context = getContext();
            int interceptorInit = kb.e_2.g;
            kb.f_2.b_2 element = context.get(kb.e_2.a_2.t);
            i_2.c(element);
            ((kb.e_2) element).i0(continuation);
        }
        this.intercepted = b_2.t;
    }

    public final kb.d_2<Object> t() {
        kb.d_2<Object> continuation = this.intercepted;
        if (continuation == null) {
            kb.e_2 interceptor = getContext().get(kb.e_2.a_2.t);
            // With no element under the key, or a null result from its t, the cache falls back to
            // this object.
            continuation = interceptor != null ? interceptor.t(this) : null;
            if (continuation == null) {
                continuation = this;
            }
            this.intercepted = continuation;
        }
        return continuation;
    }
}
