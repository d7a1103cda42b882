/*
 * Adds a fixed arity, reported by e(), to the caching continuation c_2, and renders itself with
 * u_2.a when p() returns null, otherwise with the superclass toString.
 */
package mb;

import sb.i_2;
import sb.t_2;
import sb.u_2;

public abstract class h_2 extends c_2 implements sb.f_2<Object> {
    
    private final int arity;

    public h_2(int arity, kb.d_2<Object> continuation) {
        super(continuation);
        this.arity = arity;
    }

    @Override
    public final String toString() {
        String rendered;
        if (p() == null) {
            t_2.a.getClass();
            rendered = u_2.a(this);
            i_2.e(rendered, "renderLambdaToString(this)");
        } else {
            rendered = super.toString();
        }
        return rendered;
    }

    @Override
    public final int e() {
        return this.arity;
    }
}
