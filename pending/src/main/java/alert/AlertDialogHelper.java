package alert;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import kotlinx.coroutines.launch.h_2;
import kotlinx.coroutines.launch.m_2;

import ib.l_2;

import sb.i_2;
import sb.j_2;

import app.errors.p0_2;

public final class AlertDialogHelper {
    public final Activity activity;
    public final AlertDialog.Builder builder;
    public String positiveText;
    /**
     * Listeners default to no-ops so buttons can be left unset. Texts stay null until a setter
     * runs.
     */
    public rb.a_2<l_2> positiveListener = PositiveNoOp.instance;
    public String negativeText;
    public rb.a_2<l_2> negativeListener = NegativeNoOp.instance;
    public DismissNoOp dismissListener = DismissNoOp.instance;

    public AlertDialogHelper(Activity activity) {
        this(activity, 0);
    }

    public AlertDialogHelper(Activity activity, int theme) {
        i_2.f(activity, "activity");
        this.activity = activity;
        // A theme of 0 uses the builder's default theme.
        this.builder = theme != 0 ? new AlertDialog.Builder(activity, theme) : new AlertDialog.Builder(activity);
    }

    public final void setNegativeButton(int textRes, rb.a_2 listener) {
        i_2.f(listener, "listener");
        // The text is resolved right away through the builder's context, so textRes must be a
        // valid string resource.
        this.negativeText = this.builder.getContext().getString(textRes);
        this.negativeListener = listener;
    }

    public final void setPositiveButton(int textRes, rb.a_2 listener) {
        i_2.f(listener, "listener");
        this.positiveText = this.builder.getContext().getString(textRes);
        this.positiveListener = listener;
    }

    /**
     * Shared instance. j() does nothing and returns l_2.a.
     */
    public static final class DismissNoOp extends j_2 implements rb.a_2 {

        public static final DismissNoOp instance = new DismissNoOp();

        public DismissNoOp() {
            super(0);
        }

        @Override
        public final Object j() {
            return l_2.a;
        }
    }

    public static final class NegativeNoOp extends j_2 implements rb.a_2 {

        public static final NegativeNoOp instance = new NegativeNoOp();

        public NegativeNoOp() {
            super(0);
        }

        @Override
        public final Object j() {
            return l_2.a;
        }
    }

    public static final class PositiveNoOp extends j_2 implements rb.a_2 {

        public static final PositiveNoOp instance = new PositiveNoOp();

        public PositiveNoOp() {
            super(0);
        }

        @Override
        public final Object j() {
            return l_2.a;
        }
    }

    /**
     * Passes this helper and true to ShowAlertCoroutine, and returns what h_2.n gives for the
     * continuation and m_2.a.
     */
    public static Object showAndAwait(final AlertDialogHelper alertDialogHelper, kb.d_2 continuation) {
        fc.c_2 dispatcher = p0_2.a;
        return h_2.n(continuation, m_2.a, new ShowAlertCoroutine(alertDialogHelper, true, null));
    }
}
