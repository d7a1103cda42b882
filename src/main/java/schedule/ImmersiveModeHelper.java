/*
 * Shows a dialog while copying the activity's system bar state onto the dialog window. The dialog
 * window is marked non-focusable before showAction runs and made focusable again afterwards. On
 * API 30 and up, the dialog is created first, its insets controller takes the activity's system
 * bar behavior, and it hides each bar that is hidden on the activity; errors on that path are
 * logged. Below API 30 the activity decor's systemUiVisibility is copied instead.
 */
package schedule;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.Iterator;

import kr.co.sysavan.sscore.Logger;
import kr.co.sysavan.sscore.SSCore;

import static kotlin.jvm.internal.Intrinsics.checkNotNullParameter;

public final class ImmersiveModeHelper {
    /**
     * Wraps dialog.show in a ShowDialogAction so that applyImmersive decides when showing happens.
     */
    public static void  enterImmersive(final AlertDialog dialog,final Activity activity) {
        Function0<Unit> showAction = (Function0<Unit>) new ShowDialogAction(dialog);
        applyImmersive(dialog, activity, showAction);
    }

    public static final void applyImmersive(final AppCompatDialog dialog, final Activity activity, Function0<Unit> showAction) {
        checkNotNullParameter(dialog, "<this>");
        checkNotNullParameter(showAction, "showAction");
        final Window win = dialog.getWindow();
        // The flag is held only across showAction and is cleared at the end.
        if (win != null) {
            // 8 is WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            win.setFlags(8, 8);
        }
        int sdk_int = Build.VERSION.SDK_INT;
        if (30 <= sdk_int) {
            // create runs only on API 30 and up, the same level that takes the insets controller
            // path below.
            dialog.create();
        }
        Window $this$applyImmersive ;

        $this$applyImmersive = dialog.getWindow();
        // A null activity skips all copying; the flag handling and showAction still run.
        Window   window2 = activity != null?activity.getWindow():null;
        if ($this$applyImmersive != null && window2 != null) {
            if (sdk_int >= 30) {
                Object t = null;
                try {
                    WindowInsetsController c1 = $this$applyImmersive.getInsetsController();
                    WindowInsetsController c2 = window2.getInsetsController();
                   // Behavior is copied only when both windows have a controller.
                   if(c1 !=null && c2 != null) {  c1.setSystemBarsBehavior(c2.getSystemBarsBehavior());}

                   // getRootWindowInsets is null for a decor that is not attached, and then
                   // nothing is hidden.
                   WindowInsets insets = window2.getDecorView().getRootWindowInsets();
                    if (insets != null) {
                        // hide on the dialog every system bar that is hidden on the activity
                        final Iterable $this$filterNot$iv = kotlin.collections.CollectionsKt.listOf(new Integer[]{android.view.WindowInsets.Type.statusBars(),android.view.WindowInsets.Type.navigationBars(), android.view.WindowInsets.Type.captionBar()});
                        Iterator i = $this$filterNot$iv.iterator();
                        while(i.hasNext()) {
                            final Object type = i.next();
                            final WindowInsets it = insets;
                            // For example, if the activity hides its navigation bar but shows its
                            // status bar, only navigationBars is hidden on the dialog.
                            if (!it.isVisible(((Number)type).intValue())) {


                                WindowInsetsController controller = $this$applyImmersive.getInsetsController();
                                if(controller != null) {
                                    controller.hide(((Number)type).intValue());
                                }
                            }

                        }
                        t = Unit.INSTANCE;
                    }

                } catch (Throwable error) {
                    t = kotlin.ResultKt.createFailure(error);
                }

                // t is a Failure only when the catch ran, and the error is logged with an empty
                // message; the dialog is shown regardless.
                final Throwable e = t instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) t).exception : null;
                if (e != null) {
                    SSCore instance = SSCore.INSTANCE;
                    SSCore.getLogger().logError("", e);
                }
            } else {
                final Window w2 = window2;
                // Below API 30 the flags are copied as a whole, not bar by bar.
                $this$applyImmersive.getDecorView().setSystemUiVisibility(w2.getDecorView().getSystemUiVisibility());
            }
        }
        // showAction runs on every path, even when either window or the activity is null.
        showAction.invoke();
        $this$applyImmersive = dialog.getWindow();
        if ($this$applyImmersive != null) {
            // Clearing FLAG_NOT_FOCUSABLE after showing lets the dialog window take focus and
            // input again.
            $this$applyImmersive.clearFlags(8);
        }
    }
}
