/*
 * Plays a permanent CAMERA denial after a check_permission message: a plain deny, then a deny with
 * never, then a tap on the settings dialog's Finish button, checking the dialog text, that the
 * activity is finishing and the recorded native calls.
 */
package kr.co.sysavan.sspermission;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import host.ScriptPlayer;

import org.cocos2dx.lib.NativeRecorder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the app's start: CAMERA denied for good -> the settings alert; "Finish" -> no SUCCESS_ALL, the app exits. */
@RunWith(RobolectricTestRunner.class)
public class PermanentDenialStartTest {
    @Test
    public void permanentDenialShowsSettingsAlertAndFinishExits() throws Exception {
        ScriptPlayer player = ScriptPlayer.launch();
        player.step(new String[] {"message", "check_permission"});
        player.step(new String[] {"deny"});
        // A plain deny, without never, must not bring up the settings alert yet.
        assertFalse(player.printed().contains("Go to settings"));
        player.step(new String[] {"deny", "never"});
        assertTrue(player.printed(), player.printed().contains("dialog: [A required permission was denied. Allow it in Settings to use the app., Finish, Go to settings]"));
        player.step(new String[] {"tap", "Finish"});
        assertTrue(player.activity().isFinishing());
        // Finishing must end the flow without any SUCCESS_ALL reaching native code.
        assertFalse(NativeRecorder.calls().toString().contains("SUCCESS_ALL"));
    }
}
