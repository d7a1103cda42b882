package alert;

import ib.l_2;

import sb.j_2;

/**
 * Shared instance. j() does nothing and returns l_2.a.
 */
public final class ShowNoOp extends j_2 implements rb.a_2 {
    public static final ShowNoOp instance = new ShowNoOp();

    public ShowNoOp() {
        super(0);
    }

    @Override
    public final Object j() {
        return l_2.a;
    }
}
