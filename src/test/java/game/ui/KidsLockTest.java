/*
 * Drives the kids lock through a ScriptPlayer. Each showKidsLock call opens a dialog with two
 * operands. The test taps an answer, and NativeRecorder waits for the native result carrying the
 * same request number.
 */
package game.ui;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.widget.TextView;

import host.ScriptPlayer;

import kr.co.sysavan.ssgamelib.R;

import org.cocos2dx.lib.NativeRecorder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The kids lock as the native client asks for it, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class KidsLockTest {
    /**
     * Reads both operand views and adds them, giving the answer the tap must name; operands 3 and
     * 4 give tap num7.
     */
    private static int sum(Dialog lock) {
        return Integer.parseInt(((TextView) lock.findViewById(R.id.operand_left)).getText().toString())
                + Integer.parseInt(((TextView) lock.findViewById(R.id.operand_right)).getText().toString());
    }

    @Test
    public void rightAnswerSendsTrueWrongThenCloseSendsFalse() throws Exception {
        ScriptPlayer player = ScriptPlayer.launch();
        player.play("call kr.co.sysavan.cocos2dx.common.KidsLockProxy.showKidsLock 7");
        player.play("tap num" + sum(ShadowDialog.getLatestDialog()), "wait 1200");
        assertNotNull(NativeRecorder.await("nativeSendKidsLockResult(true, 7)", 2000));
        player.play("call kr.co.sysavan.cocos2dx.common.KidsLockProxy.showKidsLock 8");
        // One more than the sum is never the right answer; after the wait, closing the lock sends
        // false for request 8.
        player.play("tap num" + (sum(ShadowDialog.getLatestDialog()) + 1), "wait 1200", "tap close");
        assertNotNull(NativeRecorder.await("nativeSendKidsLockResult(false, 8)", 2000));
    }
}
