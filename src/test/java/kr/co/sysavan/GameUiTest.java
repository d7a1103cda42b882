package kr.co.sysavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import host.ScriptPlayer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.cocos2dx.lib.NativeRecorder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The game's UI bridges from the app's start (issue 16: N1-N3). */
@RunWith(RobolectricTestRunner.class)
public class GameUiTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private ScriptPlayer player;

    /** One launch per class (the app's process-wide state belongs to one launch): N1-N3 in turn. */
    @Test
    public void messageBoxUtilsAndAppLaunchFromOneStart() throws Exception {
        player = ScriptPlayer.launch(new PrintStream(out, true));
        n1_messageBoxAnswersTheTappedButtonAndInputBoxTheText();
        n2_timeHelpersAndCsMail();
        n3_installedAppIsFoundAndLaunchedMissingOneOpensItsStorePage();
    }

    private String play(String... lines) throws Exception {
        player.play(Arrays.asList(lines));
        return out.toString();
    }

    private void n1_messageBoxAnswersTheTappedButtonAndInputBoxTheText() throws Exception {
        play("call kr.co.sysavan.SSGameMsgBox.addBtn Yes", "call kr.co.sysavan.SSGameMsgBox.addBtn No",
                "call kr.co.sysavan.SSGameMsgBox.showMsgBox Quit? Really 7 2", "tap No");
        assertNotNull(NativeRecorder.await("onSSGameMsgBoxResult(7, 1)", 1000));
        play("call kr.co.sysavan.SSGameMsgBox.reset", "call kr.co.sysavan.SSGameMsgBox.addBtn OK",
                "call kr.co.sysavan.SSGameMsgBox.showMsgInputBox Name Who 8 1");
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(kr.co.sysavan.ssgamelib.R.id.editTextDialogUserInput)).setText("Kim");
        play("tap OK");
        assertNotNull(NativeRecorder.await("onSSGameMsgInputBoxResult(8, 0, Kim)", 1000));
    }

    private void n2_timeHelpersAndCsMail() throws Exception {
        assertEquals("20240101000130", SSGameUtils.getTimeWithDelta("20240101000000", 90));
        assertEquals("20240201000000", SSGameUtils.getTimeWithDelta("20240101000000", 31 * 86400));
        assertEquals("", SSGameUtils.getTimeWithDelta("bad", 1));
        assertEquals(60, SSGameUtils.getElapsedTimeInSec("20240101000000", "20240101000100"));
        String printed = play("call kr.co.sysavan.SSGameUtils.sendCSEmail help@x.example Hi Body true");
        assertTrue(printed, printed.contains("action=android.intent.action.SEND;type=message/rfc822;S.android.intent.extra.SUBJECT=Hi")
                && printed.contains("Body%0A%0A--------%0AAppName%3A%20Shapes%20and%20Colors"));
    }

    private void n3_installedAppIsFoundAndLaunchedMissingOneOpensItsStorePage() throws Exception {
        String printed = play("install com.example.game example://",
                "call kr.co.sysavan.SSGameAppLaunch.getProperPkgName com.other example://",
                "call kr.co.sysavan.SSGameAppLaunch.isInstalled com.example.game x://",
                "call kr.co.sysavan.SSGameAppLaunch.runApp com.example.game example://",
                "call kr.co.sysavan.SSGameAppLaunch.installApp googlemarket com.missing game campaign1");
        assertTrue(printed, printed.contains("return: com.example.game\n") && printed.contains("return: true\n")
                && printed.contains("intent: example://")
                && printed.contains("intent: https://play.google.com/store/apps/details?id=com.missing"));
    }
}
