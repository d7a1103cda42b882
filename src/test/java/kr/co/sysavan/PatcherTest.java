/*
 * Runs SSGamePatcher against PatchServer through ServerStandIn and checks native callbacks, stored
 * files, dialogs and event popup records. launch relaunches the app and resets the shared patch
 * state before each test. Most tests then give onCheckToBeUpdatedFile a file list through
 * NativeRecorder.answers, call initPatcher and wait for onPatchComplete. The static helpers poll
 * for a native call or a newly shown dialog, since the patch run goes on after the call returns.
 * The last test checks KeyedLockMap's per-key mutex directly, with two threads.
 */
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

/** From the app's start: the patch run against the version server stand-in, patch data access and event popups. */
@RunWith(RobolectricTestRunner.class)
public class PatcherTest {
    /**
     * Static so the static helpers can build URLs and read the request log; replaced in every
     * launch.
     */
    static ServerStandIn server;
    private ScriptPlayer player;

    @Before
    public void launch() throws Exception {
        player = ScriptPlayer.launch();
        server = ServerStandIn.start();
        NativeRecorder.clear();
        // Resets to latest version 0, no events and no database instance left by the previous
        // test.
        PatchServer.latestVersion = 0;
        PatchServer.events.clear();
        PatcherDatabase.instance = null;
    }

    /** Waits for a native call that starts with prefix; returns it. */
    static String until(String prefix) {
        // Polls up to 10 seconds, then returns the earliest recorded call with the prefix.
        assertTrue("no " + prefix, CoreTestSupport.waitUntil(10_000, () -> NativeRecorder.calls().stream().anyMatch(c -> c.startsWith(prefix))));
        return NativeRecorder.calls().stream().filter(c -> c.startsWith(prefix)).findFirst().get();
    }

    /** Waits for a dialog other than previous to show; returns it. */
    static android.app.Dialog dialog(android.app.Dialog previous) {
        // A dialog counts only once it is showing and differs from previous, so passing the retry
        // dialog waits for the one after it.
        assertTrue("no dialog", CoreTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != previous
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog();
    }

    static void answerFiles(String checksumOfSecond) {
        // Two entries: config.json with its real md5, and title.png with the given checksum, so a
        // test picks whether the second matches, fails or has none.
        NativeRecorder.answers.put("onCheckToBeUpdatedFile", "[{\"url\":\"" + server.url("/patch/data/config.json") + "\",\"checksum\":\""
                + PatchServer.md5("data/config.json") + "\"},{\"url\":\"" + server.url("/patch/img/title.png") + "\",\"checksum\":\"" + checksumOfSecond + "\"}]");
    }

    @Test
    public void patchRunDownloadsTheFilesTheClientPicks() throws Exception {
        answerFiles(PatchServer.md5("img/title.png"));
        // Only retryAndUpdatePromptsAct passes false here, and only that test waits for the retry
        // and update dialogs.
        SSGamePatcher.setStartWithoutVersionInfo(true);
        SSGamePatcher.initPatcher("shapescolors_googlemarket", "app");
        until("onPatchComplete(");
        assertTrue(until("onCheckToBeUpdatedFile(").contains("title.png"));
        assertTrue(NativeRecorder.calls().contains("onNotiDownloadStatus(2, 2)"));
        String url = server.url("/patch/data/config.json");
        // The downloaded config reads back as its text, is present, and its stored copy hashes to
        // the served md5; the list config holds a files key.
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
        // The file with the right checksum is kept, while the one with the wrong checksum is not
        // left behind.
        assertTrue(SSGamePatcher.isPatchFileExist(server.url("/patch/data/config.json")));
        assertFalse(SSGamePatcher.isPatchFileExist(server.url("/patch/img/title.png")));
    }

    @Test
    public void retryAndUpdatePromptsAct() throws Exception {
        answerFiles(PatchServer.md5("img/title.png"));
        // One failing request and a latest version of 99 lead to a retry dialog, then an update
        // dialog.
        PatchServer.failNext.set(1);
        PatchServer.latestVersion = 99;
        SSGamePatcher.setStartWithoutVersionInfo(false);
        SSGamePatcher.initPatcher("shapescolors_googlemarket", "app");
        AlertDialog retry = (AlertDialog) dialog(null);
        // The retry button closes its dialog and the run goes on to the update prompt, whose
        // positive button then lets the patch complete.
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog update = (AlertDialog) dialog(retry);
        assertFalse(retry.isShowing());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until("onPatchComplete(");
        assertFalse(update.isShowing());
    }

    @Test
    public void showableEventIsShownOnceAndRecorded() throws Exception {
        showEvent("e1", "alert");
        AlertDialog popup = (AlertDialog) dialog(null);
        // Closing the alert with its negative button reports false to the native side.
        popup.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("onEventPopupClosed(false)", until("onEventPopupClosed("));
        // The record may not be written yet, so the test polls; each DAO query runs through
        // supplyAsync, off the test's main thread.
        assertTrue(CoreTestSupport.waitUntil(() -> java.util.concurrent.CompletableFuture.supplyAsync(
                () -> PatcherDatabase.getInstance().eventPopupRecordDao().find("e1")).join() != null));
        // A show count of 1 after the single display.
        assertEquals(1, java.util.concurrent.CompletableFuture.supplyAsync(
                () -> PatcherDatabase.getInstance().eventPopupRecordDao().find("e1")).join().getShownCount());
        NativeRecorder.clear();
        // A second showEvents reports a close without a new popup showing, since e1 was already
        // shown.
        SSGamePatcher.showEvents();
        until("onEventPopupClosed(");
        assertFalse(ShadowDialog.getLatestDialog() != popup && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fileWithoutChecksumIsKeptAcrossRuns() throws Exception {
        // Counted before the runs, so GETs already in the log do not count.
        long before = titleGets();
        // An empty checksum for title.png: after two runs the file must exist and have been
        // fetched only once.
        answerFiles("");
        SSGamePatcher.setStartWithoutVersionInfo(true);
        SSGamePatcher.initPatcher("shapescolors_googlemarket", "app");
        until("onPatchComplete(");
        NativeRecorder.clear();
        // The second run with the same answer must keep the file from the first run.
        SSGamePatcher.initPatcher("shapescolors_googlemarket", "app");
        until("onPatchComplete(");
        assertTrue(SSGamePatcher.isPatchFileExist(server.url("/patch/img/title.png")));
        assertEquals("downloaded once", before + 1, titleGets());
    }

    /** Patches with one event of the kind, then shows the events. */
    static void showEvent(String id, String kind) throws Exception {
        answerFiles(PatchServer.md5("img/title.png"));
        PatchServer.addEvent(server, id, kind);
        SSGamePatcher.setStartWithoutVersionInfo(true);
        SSGamePatcher.initPatcher("shapescolors_googlemarket", "app");
        until("onPatchComplete(");
        SSGamePatcher.showEvents();
    }

    static long titleGets() {
        // Reads the log under its own lock while counting the GETs of title.png.
        synchronized (server.log) {
            return server.log.stream().filter(l -> l.equals("GET /patch/img/title.png")).count();
        }
    }

    @Test
    public void imageEventHotspotsLieOnTheDrawnImage() throws Exception {
        showEvent("e2", "image");
        android.view.View decor = player.activity().getWindow().getDecorView();
        // The image popup appears in the activity's window later, so the test polls the decor view
        // for it.
        assertTrue("no image popup", CoreTestSupport.waitUntil(10_000, () -> ScriptPlayer.find(decor, app.eventpopup.ScaledBitmapView.class) != null));
        app.eventpopup.ScaledBitmapView popup = ScriptPlayer.find(decor, app.eventpopup.ScaledBitmapView.class);
        // The layout size is the image as drawn; child 2 is its close hotspot.
        int width = popup.getLayoutParams().width, height = popup.getLayoutParams().height;
        // the image is 200x100; its close hotspot is its right half (100, 0, 100, 100)
        android.widget.RelativeLayout.LayoutParams close = (android.widget.RelativeLayout.LayoutParams) popup.getChildAt(2).getLayoutParams();
        // The right-half hotspot must end at the drawn right and bottom edges within 2 pixels: a
        // 200x100 image drawn 400 wide gives left margin 200 and width 200, ending at 400.
        assertEquals(width, close.leftMargin + close.width, 2);
        assertEquals(height, close.topMargin + close.height, 2);
    }

    /** Three callers of one path: the third, arriving while the second holds the lock, shares the second's mutex. */
    @Test
    public void pathLockIsKeptWhileAnotherCallerHoldsIt() throws Exception {
        patcher.KeyedLockMap.StringKeyedLockMap map = new patcher.KeyedLockMap.StringKeyedLockMap();
        java.util.concurrent.CountDownLatch firstIn = new java.util.concurrent.CountDownLatch(1), firstGo = new java.util.concurrent.CountDownLatch(1);
        java.util.concurrent.CountDownLatch secondIn = new java.util.concurrent.CountDownLatch(1), secondGo = new java.util.concurrent.CountDownLatch(1);
        // The first thread takes the lock on /files/a.png and holds it; the second then asks for
        // the same key.
        Thread first = lockOn(map, firstIn, firstGo);
        assertTrue(firstIn.await(5, java.util.concurrent.TimeUnit.SECONDS));
        Thread second = lockOn(map, secondIn, secondGo);
        // A waiting or timed-waiting state shows the second thread is blocked on the key while the
        // first holds it.
        assertTrue("second caller waits", CoreTestSupport.waitUntil(() -> second.getState() == Thread.State.WAITING || second.getState() == Thread.State.TIMED_WAITING));
        firstGo.countDown();
        first.join(5000);
        assertTrue(secondIn.await(5, java.util.concurrent.TimeUnit.SECONDS));
        // After the first releases, the entry stays in the map because the second caller now holds
        // it.
        assertTrue("the entry stays while the second caller holds it", map.getMutexes().containsKey("/files/a.png"));
        secondGo.countDown();
        second.join(5000);
        // Once the last holder releases, the map is empty.
        assertTrue("the last caller removes it", map.getMutexes().isEmpty());
    }

    private static Thread lockOn(patcher.KeyedLockMap.StringKeyedLockMap map, java.util.concurrent.CountDownLatch in, java.util.concurrent.CountDownLatch go) {
        // Each thread counts in down inside the lock and keeps the lock until go is counted down.
        Thread t = new Thread(() -> {
            try {
                // runBlocking hands its continuation c to the lambda, which passes it as
                // withKeyLock's last argument, as Java must when calling a Kotlin suspend
                // function.
                kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                        (scope, c) -> map.withKeyLock("/files/a.png", done -> {
                            in.countDown();
                            try {
                                // Blocking on go inside the lock keeps the lock held for as long
                                // as the test chooses.
                                go.await();
                            } catch (InterruptedException e) {
                                // The lambda cannot throw the checked InterruptedException, so it
                                // is rethrown as an unchecked exception.
                                throw new IllegalStateException(e);
                            }
                            return kotlin.Unit.INSTANCE;
                        }, c));
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        t.start();
        return t;
    }
}
