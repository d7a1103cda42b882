/*
 * Sends check_permission from app start and checks that no native answer goes out until the CAMERA
 * prompt is granted, and that SUCCESS_ALL follows the grant.
 */
package kr.co.sysavan.sspermission;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import host.ScriptPlayer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.cocos2dx.lib.NativeRecorder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the app's start: the client's check_permission is answered SUCCESS_ALL once the player allows CAMERA. */
@RunWith(RobolectricTestRunner.class)
public class CheckPermissionStartTest {
    @Test
    public void checkPermissionAnswersSuccessAllWhenRequiredGranted() throws Exception {
        // The stream handed to launch writes into a buffer the test keeps no reference to, so
        // printed script output is dropped.
        ScriptPlayer player = ScriptPlayer.launch(new PrintStream(new ByteArrayOutputStream(), true));
        player.step(new String[] {"message", "check_permission"});
        // The substring test over the whole call list catches any call naming check_permission
        // while the prompt is still open.
        assertFalse(NativeRecorder.calls().toString().contains("check_permission"));
        player.step(new String[] {"grant"});
        assertTrue(NativeRecorder.calls().contains("nativeSendMessageToClient(check_permission, SUCCESS_ALL)"));
    }
}
