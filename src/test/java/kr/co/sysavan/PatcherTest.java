package kr.co.sysavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.io.File;

import org.cocos2dx.lib.NativeRecorder;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.PatchServer;
import host.ServerStandIn;
import kr.co.sysavan.sspatcher.db.PatcherDatabase;

/** J1-J4: the patch run against the version server stand-in, patch data access and event popups. */
@RunWith(RobolectricTestRunner.class)
public class PatcherTest {
    static ServerStandIn server;

    @BeforeClass
    public static void host() throws Exception {
        server = ServerStandIn.start();
        System.loadLibrary("cocos2dcpp");
    }

    @Before
    public void game() {
        Robolectric.buildActivity(ContentProxyTest.Game.class).setup();
        NativeRecorder.clear();
        PatchServer.latestVersion = 0;
        PatchServer.events.clear();
        PatcherDatabase.instance = null;
    }

    /** Runs the main looper until a native call starts with prefix. */
    static String until(String prefix) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String call : NativeRecorder.calls()) if (call.startsWith(prefix)) return call;
            Thread.sleep(20);
        }
        throw new AssertionError("no " + prefix + " in " + NativeRecorder.calls());
    }

    /** Runs the main looper until a dialog shows; returns it. */
    static android.app.Dialog dialog() throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing()) return d;
            Thread.sleep(20);
        }
        throw new AssertionError("no dialog");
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
        AlertDialog retry = (AlertDialog) dialog();
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog update = (AlertDialog) dialog();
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
        AlertDialog popup = (AlertDialog) dialog();
        popup.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("onEventPopupClosed(false)", until("onEventPopupClosed("));
        records.EventPopupRecord record = null;
        for (int i = 0; i < 50 && record == null; i++, Thread.sleep(20)) {
            record = java.util.concurrent.CompletableFuture.supplyAsync(() -> PatcherDatabase.getInstance().eventPopupRecordDao().find("e1")).get();
        }
        assertEquals(1, record.getShownCount());
        NativeRecorder.clear();
        SSGamePatcher.showEvents();
        until("onEventPopupClosed(");
        assertFalse(ShadowDialog.getLatestDialog() != popup && ShadowDialog.getLatestDialog().isShowing());
    }
}
