/*
 * Drives the game's bridge classes through one ScriptPlayer. Call lines invoke a static method
 * with arguments split on spaces, tap lines press a view, and play returns what was printed, such
 * as return values and launched intents. Answers to the native side are read from NativeRecorder
 * and dialogs from ShadowDialog. The helpers run in a fixed order in one test and share the one
 * launch.
 */
package kr.co.sysavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.EditText;

import host.ScriptPlayer;
import kr.co.sysavan.sscore.CoreTestSupport;

import org.cocos2dx.lib.NativeRecorder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The game's UI bridges from the app's start: messages, boxes, web pages and the push consent alert. */
@RunWith(RobolectricTestRunner.class)
public class GameUiTest {
    /**
     * Set by the single test and used by every helper after it.
     */
    private ScriptPlayer player;

    /** One launch per class (the app's process-wide state belongs to one launch): each bridge in turn. */
    @Test
    public void uiBridgesFromOneStart() throws Exception {
        player = ScriptPlayer.launch();
        messageBoxAnswersTheTappedButtonAndInputBoxTheText();
        timeHelpersAndCsMail();
        installedAppIsFoundAndLaunchedMissingOneOpensItsStorePage();
        fixedPagesOpenTheirUrlsAndACustomTabOpensBehindTheKidsLock();
        immersiveAlertAwaitsTheTappedButton();
    }

    /** Lets time pass until the output shows part (a slow machine takes longer), then returns it. */
    private String awaitPrinted(String part) {
        // Waits up to 10 seconds; on timeout it still returns the output, so the caller's assert
        // fails with that output as its message.
        CoreTestSupport.waitUntil(10_000, () -> player.printed().contains(part));
        return player.printed();
    }

    private void messageBoxAnswersTheTappedButtonAndInputBoxTheText() throws Exception {
        // With Yes added before No, tapping No answers request 7 with index 1, counted from 0.
        player.play("call kr.co.sysavan.SSGameMsgBox.addBtn Yes", "call kr.co.sysavan.SSGameMsgBox.addBtn No",
                "call kr.co.sysavan.SSGameMsgBox.showMsgBox Quit? Really 7 2", "tap No");
        assertNotNull(NativeRecorder.await("onSSGameMsgBoxResult(7, 1)", 1000));
        // reset clears Yes and No, so OK is the input box's only button and is answered as index 0
        // together with the typed text.
        player.play("call kr.co.sysavan.SSGameMsgBox.reset", "call kr.co.sysavan.SSGameMsgBox.addBtn OK",
                "call kr.co.sysavan.SSGameMsgBox.showMsgInputBox Name Who 8 1");
        // The text is set on the dialog's input field before the tap, so the answer carries it.
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(kr.co.sysavan.ssgamelib.R.id.editTextDialogUserInput)).setText("Kim");
        player.play("tap OK");
        assertNotNull(NativeRecorder.await("onSSGameMsgInputBoxResult(8, 0, Kim)", 1000));
    }

    private void timeHelpersAndCsMail() throws Exception {
        // The 14-digit stamps end in minutes and seconds, so 90 seconds turns the last four digits
        // from 0000 into 0130; an unparsable stamp gives an empty string.
        assertEquals("20240101000130", SSGameUtils.getTimeWithDelta("20240101000000", 90));
        // 31 days in seconds (2678400) carries the stamp past the end of a 31-day month into the
        // next one.
        assertEquals("20240201000000", SSGameUtils.getTimeWithDelta("20240101000000", 31 * 86400));
        assertEquals("", SSGameUtils.getTimeWithDelta("bad", 1));
        // Stamps one minute apart give 60 seconds.
        assertEquals(60, SSGameUtils.getElapsedTimeInSec("20240101000000", "20240101000100"));
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        try {
            // one of the two keeps summer time at any date: the offset is the one in force now
            for (String id : new String[] {"Europe/Berlin", "Australia/Sydney"}) {
                java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(id));
                assertEquals(id, java.time.ZoneId.of(id).getRules().getOffset(java.time.Instant.now()).getTotalSeconds(), SSGameUtils.getTimeZoneOffsetInSec());
            }
        } finally {
            // Restores the default zone so later steps see the machine's zone again.
            java.util.TimeZone.setDefault(zone);
        }
        // The printed intent must show the send action, the mail type and the subject; the body is
        // URL-encoded, so its line breaks show as %0A and spaces as %20, with an AppName line
        // after a dashed separator.
        String printed = player.play("call kr.co.sysavan.SSGameUtils.sendCSEmail help@x.example Hi Body true");
        assertTrue(printed, printed.contains("action=android.intent.action.SEND;type=message/rfc822;S.android.intent.extra.SUBJECT=Hi")
                && printed.contains("Body%0A%0A--------%0AAppName%3A%20Game"));
    }

    private void installedAppIsFoundAndLaunchedMissingOneOpensItsStorePage() throws Exception {
        // After install adds com.example.game with its scheme, getProperPkgName finds it by scheme
        // for an unknown package, isInstalled finds it by package even with another scheme, runApp
        // launches the scheme, and installApp for a missing package opens its store page.
        String printed = player.play("install com.example.game example://",
                "call kr.co.sysavan.SSGameAppLaunch.getProperPkgName com.other example://",
                "call kr.co.sysavan.SSGameAppLaunch.isInstalled com.example.game x://",
                "call kr.co.sysavan.SSGameAppLaunch.runApp com.example.game example://",
                "call kr.co.sysavan.SSGameAppLaunch.installApp googlemarket com.missing game campaign1");
        assertTrue(printed, printed.contains("return: com.example.game\n") && printed.contains("return: true\n")
                && printed.contains("intent: example://")
                && printed.contains("intent: https://play.google.com/store/apps/details?id=com.missing"));
    }

    private void fixedPagesOpenTheirUrlsAndACustomTabOpensBehindTheKidsLock() throws Exception {
        // Each pair is a call and the URL its intent must print on the line right after the echoed
        // call.
        String[][] pages = {{"cocos2dx.common.MembershipProxy.privacyKo", "https://www.company.example/ko/privacy/"},
                {"SSGameUtils.openWebPage https://www.company.example/news/", "https://www.company.example/news/"}};
        for (String[] page : pages) {
            String call = "call kr.co.sysavan." + page[0];
            String printed = player.play(call);
            assertTrue(printed, printed.contains("> " + call + "\nintent: " + page[1] + "\n"));
        }
        // The custom tab does not open at once: a KidsLockDialog shows first.
        String printed = player.play("call kr.co.sysavan.pinkfongid.membership.ui.CustomTabWebActivity$UrlLauncher.showUrlDialog null https://www.company.example/help/");
        assertTrue(printed, ShadowDialog.getLatestDialog() instanceof game.ui.KidsLockDialog && ShadowDialog.getLatestDialog().isShowing());
        // Once the shop kidslock step has passed the lock, the intent is printed later, so the
        // test waits for it.
        player.play("shop kidslock");
        printed = awaitPrinted("intent: https://www.company.example/help/#Intent;");
        assertTrue(printed, printed.contains("intent: https://www.company.example/help/#Intent;")
                && printed.contains("i.androidx.browser.customtabs.extra.SHARE_STATE=2"));
    }

    private void immersiveAlertAwaitsTheTappedButton() throws Exception {
        // With the notification permission granted and setInKorea true, first-time registration
        // shows the consent alert answered below.
        player.play("grant android.permission.POST_NOTIFICATIONS", "call kr.co.sysavan.sscore.SSCore.setInKorea true",
                "call kr.co.sysavan.SSGamePush.registerServiceAtFirstTime");
        String printed = awaitPrinted(", 동의]");
        Dialog consent = ShadowDialog.getLatestDialog();
        // The alert must be focusable, with FLAG_NOT_FOCUSABLE cleared, and its system bars must
        // show only as transient bars on a swipe.
        assertTrue(printed, consent.isShowing() && (consent.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0);
        assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, consent.getWindow().getInsetsController().getSystemBarsBehavior());
        // Tapping the alert's other button prints a follow-up message, which is awaited and then
        // closed with its own button.
        player.play("tap 동의안함");
        printed = awaitPrinted("거부하셨습니다.");
        assertTrue(printed, printed.contains("의 광고성 정보 알림 수신을 거부하셨습니다."));
        player.play("tap 확인");
    }
}
