package membership.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kr.co.sysavan.pinkfongid.membership.data.State;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StateDialogsTest {
    /** A server error offers close/retry; retry is reported to the caller. */
    @Test
    public void serverErrorOffersRetry() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        List<StateDialogs.StateAction> actions = new ArrayList<>();
        StateDialogs.showStateDialog(new StateDialogs.StatePparams(activity, State.ServerError, a -> {
            actions.add((StateDialogs.StateAction) a);
            return Unit.INSTANCE;
        }));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Retry]", actions.toString());
    }
}
