/*
 * Collects settings for an AlertDialog. The constructor creates the builder, with a theme only
 * when one is given. The button setters turn a string resource into text through the builder's
 * context and store that text with its listener in public fields. Each listener starts as a shared
 * no-op that returns Unit, so an unset button still holds a callable function, while the text
 * fields stay null until their setter runs.
 */
package alert;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import static kotlin.jvm.internal.Intrinsics.checkNotNullParameter;

public final class AlertDialogHelper {
    public final Activity activity;
    public final AlertDialog.Builder builder;
    public String positiveText;
    public Function0<Unit> positiveListener = PositiveNoOp.instance;
    public String negativeText;
    public Function0<Unit> negativeListener = NegativeNoOp.instance;
    public Function0<Unit> cancelListener = DismissNoOp.instance;

    public AlertDialogHelper(Activity activity) {
        // Theme 0 is the sentinel for no explicit theme.
        this(activity, 0);
    }

    public AlertDialogHelper(Activity activity, int theme) {
        checkNotNullParameter(activity, "activity");
        this.activity = activity;
        // A zero theme picks Builder(activity), so the dialog uses the activity's default alert
        // theme.
        this.builder = theme != 0 ? new AlertDialog.Builder(activity, theme) : new AlertDialog.Builder(activity);
    }

    public final void setNegativeButton(int textRes, Function0<Unit> listener) {
        checkNotNullParameter(listener, "listener");
        // The resource is resolved right away, so an invalid id throws here rather than when the
        // dialog is shown.
        this.negativeText = this.builder.getContext().getString(textRes);
        this.negativeListener = listener;
    }

    public final void setPositiveButton(int textRes, Function0<Unit> listener) {
        checkNotNullParameter(listener, "listener");
        this.positiveText = this.builder.getContext().getString(textRes);
        this.positiveListener = listener;
    }

    /**
     * Shared instance. invoke() does nothing and returns Unit.
     */
    public static final class DismissNoOp extends Lambda<Unit> implements Function0<Unit> {

        /**
         * The class keeps no state, so this one instance can be shared by every helper.
         */
        public static final DismissNoOp instance = new DismissNoOp();

        public DismissNoOp() {
            super(0);
        }

        @Override
        public final Unit invoke() {
            return Unit.INSTANCE;
        }
    }

    public static final class NegativeNoOp extends Lambda<Unit> implements Function0<Unit> {

        public static final NegativeNoOp instance = new NegativeNoOp();

        public NegativeNoOp() {
            super(0);
        }

        @Override
        public final Unit invoke() {
            return Unit.INSTANCE;
        }
    }

    public static final class PositiveNoOp extends Lambda<Unit> implements Function0<Unit> {

        public static final PositiveNoOp instance = new PositiveNoOp();

        public PositiveNoOp() {
            super(0);
        }

        @Override
        public final Unit invoke() {
            return Unit.INSTANCE;
        }
    }
}
