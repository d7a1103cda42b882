package kr.co.sysavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;


import org.cocos2dx.lib.NativeRecorder;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.PatchServer;
import host.ScriptPlayer;
import host.ServerStandIn;
import kr.co.sysavan.sscore.CoreTestSupport;
import kr.co.sysavan.sspatcher.db.PatcherDatabase;

/** J1-J4 from the app's start: the patch run against the version server stand-in, patch data access and event popups. */
@RunWith(RobolectricTestRunner.class)
public class PatcherTest {
    static ServerStandIn server;

    @Before
    public void launch() throws Exception {
        ScriptPlayer.launch();
        server = ServerStandIn.start();
        NativeRecorder.clear();
        PatchServer.latestVersion = 0;
        PatchServer.events.clear();
        PatcherDatabase.instance = null;
    }

    /** Waits for a native call that starts with prefix; returns it. */
    static String until(String prefix) {
        assertTrue("no " + prefix, CoreTestSupport.waitUntil(10_000, () -> NativeRecorder.calls().stream().anyMatch(c -> c.startsWith(prefix))));
        return NativeRecorder.calls().stream().filter(c -> c.startsWith(prefix)).findFirst().get();
    }

    /** Waits for a dialog other than previous to show; returns it. */
    static android.app.Dialog dialog(android.app.Dialog previous) {
        assertTrue("no dialog", CoreTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != previous
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog();
    }

    static void answerFiles(String checksumOfSecond) {
        NativeRecorder.answers.put("onCheckToBeUpdatedFile", "[{\"url\":\"" + server.url("/patch/data/config.json") + "\",\"checksum\":\""
                + PatchServer.md5("data/config.json") + "\"},{\"url\":\"" + server.url("/patch/img/title.png") + "\",\"checksum\":\"" + checksumOfSecond + "\"}]");
    }

    @Test
    public void patchRunDownloadsTheFilesTheClientPicks() throws Exception {
        answerFiles(PatchServer.md5("img/title.png"));
        SSGamePatcher.setStartWithoutVersionInfo(true);
        SSGamePatcher.initPatcher("shapescolors_googlemarket", "app");
        until("onPatchComplete(");
        assertTrue(until("onCheckToBeUpdatedFile(").contains("title.png"));
        assertTrue(NativeRecorder.calls().contains("onNotiDownloadStatus(2, 2)"));
        String url = server.url("/patch/data/config.json");
        assertEquals("{\"file\":\"data/config.json\"}", SSGamePatcher.getTextDataFromUrl(url));
        assertTrue(SSGamePatcher.isPatchFileExist(url));
        assertEquals(PatchServer.md5("data/config.json"), SSGamePatcher.calcMD5(SSGamePatcher.getPatchFilePath(url)));
        assertTrue(SSGamePatcher.getListConfig().contains("\"files\""));
    }

    @Test
    public void wrongChecksumLeavesNoFile() throws Exception {
        answerFiles("0123456789abcdef0123456789abcdef");
        SSGamePatcher.setStartWithoutVersionInfo(true);
        SSGamePatcher.initPatcher("shapescolors_googlemarket", "app");
        until("onPatchComplete(");
        assertTrue(SSGamePatcher.isPatchFileExist(server.url("/patch/data/config.json")));
        assertFalse(SSGamePatcher.isPatchFileExist(server.url("/patch/img/title.png")));
    }

    @Test
    public void retryAndUpdatePromptsAct() throws Exception {
        answerFiles(PatchServer.md5("img/title.png"));
        PatchServer.failNext.set(1);
        PatchServer.latestVersion = 99;
        SSGamePatcher.setStartWithoutVersionInfo(false);
        SSGamePatcher.initPatcher("shapescolors_googlemarket", "app");
        AlertDialog retry = (AlertDialog) dialog(null);
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog update = (AlertDialog) dialog(retry);
        assertFalse(retry.isShowing());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until("onPatchComplete(");
        assertFalse(update.isShowing());
    }

    @Test
    public void showableEventIsShownOnceAndRecorded() throws Exception {
        answerFiles(PatchServer.md5("img/title.png"));
        PatchServer.addEvent(server, "e1", "alert");
        SSGamePatcher.setStartWithoutVersionInfo(true);
        SSGamePatcher.initPatcher("shapescolors_googlemarket", "app");
        until("onPatchComplete(");
        SSGamePatcher.showEvents();
        AlertDialog popup = (AlertDialog) dialog(null);
        popup.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("onEventPopupClosed(false)", until("onEventPopupClosed("));
        assertTrue(CoreTestSupport.waitUntil(() -> java.util.concurrent.CompletableFuture.supplyAsync(
                () -> PatcherDatabase.getInstance().eventPopupRecordDao().find("e1")).join() != null));
        assertEquals(1, java.util.concurrent.CompletableFuture.supplyAsync(
                () -> PatcherDatabase.getInstance().eventPopupRecordDao().find("e1")).join().getShownCount());
        NativeRecorder.clear();
        SSGamePatcher.showEvents();
        until("onEventPopupClosed(");
        assertFalse(ShadowDialog.getLatestDialog() != popup && ShadowDialog.getLatestDialog().isShowing());
    }
}
