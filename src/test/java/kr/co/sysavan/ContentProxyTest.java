/*
 * Tests SSGameContentProxy downloads end to end. Each test serves files through ContentServer,
 * starts a download, and reads the native state callbacks that NativeRecorder recorded. A callback
 * reads url, downloaded, total, state. The tests expect state 1 with progress, 2 with full counts
 * after a complete download, 3 on downloading a finished file again, 4 after a cancel, 5 after the
 * host cuts the transfer and 6 for a bad checksum. awaitState polls for a state and returns its
 * byte counts, so it must follow the call that leads to that state.
 */
package kr.co.sysavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.function.Predicate;

import org.cocos2dx.lib.NativeRecorder;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.ContentServer;
import host.ScriptPlayer;
import host.ServerStandIn;
import kr.co.sysavan.sscore.CoreTestSupport;
import schedule.FileUtilsKt;

/** From the app's start: content downloads from the content host stand-in, with the native state callbacks. */
@RunWith(RobolectricTestRunner.class)
public class ContentProxyTest {
    @BeforeClass
    public static void server() throws Exception {
        ServerStandIn.start(); // as the launcher does: before the app's start builds its HTTP client, which takes the proxy setting then
    }

    @Before
    public void launch() throws Exception {
        // Clearing after the launch drops the callbacks of earlier tests and of the start itself.
        ScriptPlayer.launch();
        NativeRecorder.clear();
    }

    /** Waits for the state callback of url that ends in state; returns "downloaded, total". */
    static String awaitState(String url, int state) {
        // The state is the last argument, so the prefix and suffix pick out this url and state; a
        // call ending in 300000, 300000, 2) yields 300000, 300000.
        String prefix = "onSSGameContentProxyDownloadState(" + url + ", ";
        Predicate<String> match = call -> call.startsWith(prefix) && call.endsWith(", " + state + ")");
        assertTrue("no state " + state + " for " + url, CoreTestSupport.waitUntil(10_000, () -> NativeRecorder.calls().stream().anyMatch(match)));
        // findFirst returns the earliest match, so a test that waits for one state of a url twice
        // must clear the recorder between the two waits.
        String call = NativeRecorder.calls().stream().filter(match).findFirst().get();
        // Keeps the text between the prefix and the last comma: downloaded and total.
        return call.substring(prefix.length(), call.lastIndexOf(", "));
    }

    @Test
    public void downloadReportsProgressAndCompletion() throws Exception {
        String md5 = ContentServer.put("k1.zip", 300_000);
        String url = ContentServer.url("k1.zip");
        assertTrue(SSGameContentProxy.download(url, md5, true));
        assertEquals("300000, 300000", awaitState(url, 2));
        // A fresh file's first progress callback starts at 0 of 300000.
        assertTrue(NativeRecorder.calls().contains("onSSGameContentProxyDownloadState(" + url + ", 0, 300000, 1)"));
        // The saved file must hash to the md5 that ContentServer returned for it.
        assertEquals(md5, FileUtilsKt.md5Hex(new File(SSGameContentProxy.getFilePathFromUrl(url))));
        SSGameContentProxy.download(url, md5, true);
        // A second download of the finished file reports 1, 1 with state 3.
        assertEquals("1, 1", awaitState(url, 3));
    }

    @Test
    public void localFileQueries() throws Exception {
        String url = ContentServer.url("k2.zip");
        ContentServer.put("k2.zip", 100_000);
        // After the cut, less than the full size is saved, as the check below asserts.
        ContentServer.cut("k2.zip");
        SSGameContentProxy.download(url, "", false);
        awaitState(url, 5);
        File file = new File(SSGameContentProxy.getFilePathFromUrl(url));
        assertEquals("k2.zip", file.getName());
        // Only part of the file is on disk, yet getContentSize reports the full 100000 until
        // deleteFile brings it to 0.
        assertTrue(SSGameContentProxy.getDonwloadedSize(url) < 100_000);
        assertEquals(100_000, SSGameContentProxy.getContentSize(url));
        // Asking for exactly the free space must fail the check.
        assertFalse(SSGameContentProxy.checkFreeSpace(SSGameContentProxy.getFreeSpace()));
        assertTrue(SSGameContentProxy.deleteFile(url));
        assertEquals(0, SSGameContentProxy.getContentSize(url));
    }

    @Test
    public void cutAndCancelledDownloadsResumeByRange() throws Exception {
        String md5 = ContentServer.put("resume.zip", 2_000_000);
        String url = ContentServer.url("resume.zip");
        ContentServer.cut("resume.zip");
        SSGameContentProxy.download(url, md5, true);
        // The first number of the state-5 callback is where the cut left the file, strictly
        // between 0 and the full size.
        long cutAt = Long.parseLong(awaitState(url, 5).split(", ")[0]);
        assertTrue(cutAt > 0 && cutAt < 2_000_000);
        NativeRecorder.clear();
        SSGameContentProxy.download(url, md5, true);
        // The next download's first progress starts at cutAt, not 0, so it went on from the bytes
        // already saved.
        assertNotNull(NativeRecorder.await("onSSGameContentProxyDownloadState(" + url + ", " + cutAt + ", 2000000, 1)", 5000));
        // The frequency is set back to 100 at the end of this test.
        SSGameContentProxy.setHandlerCallbackFrequency(0);
        SSGameContentProxy.cancelDownload(url);
        long cancelledAt = Long.parseLong(awaitState(url, 4).split(", ")[0]);
        // Cleared so the await below cannot match the progress of the earlier resume.
        NativeRecorder.clear();
        SSGameContentProxy.download(url, md5, true);
        assertNotNull(NativeRecorder.await("onSSGameContentProxyDownloadState(" + url + ", " + cancelledAt + ", 2000000, 1)", 5000));
        // After the second resume the download completes at the full 2000000 bytes.
        assertEquals("2000000, 2000000", awaitState(url, 2));
        SSGameContentProxy.setHandlerCallbackFrequency(100);
    }

    @Test
    public void wholeBodyAnswerToARangeIsNotAppended() throws Exception {
        // i * 7 cast to a byte gives a repeating pattern, so a body appended in the wrong place
        // would not equal data.
        byte[] data = new byte[200_000];
        for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 7);
        // a host that ignores Range
        ServerStandIn.start().route("/whole/", request -> new okhttp3.mockwebserver.MockResponse().setBody(new okio.Buffer().write(data)));
        String url = "http://" + ContentServer.HOST + "/whole/w.zip";
        File file = new File(SSGameContentProxy.getFilePathFromUrl(url));
        file.getParentFile().mkdirs();
        // The first 50000 bytes are already saved, so the download starts from a partial file
        // while this host answers with the whole 200000.
        java.nio.file.Files.write(file.toPath(), java.util.Arrays.copyOf(data, 50_000));
        SSGameContentProxy.download(url, "", false);
        assertEquals("200000, 200000", awaitState(url, 2));
        // The file must equal data exactly: the whole body replaced the partial file instead of
        // being added after it, which would give 250000 bytes.
        org.junit.Assert.assertArrayEquals(data, java.nio.file.Files.readAllBytes(file.toPath()));
    }

    @Test
    public void wrongChecksumIsReportedAndTheFileRemoved() throws Exception {
        ContentServer.put("bad.zip", 50_000);
        String url = ContentServer.url("bad.zip");
        SSGameContentProxy.download(url, "0123456789abcdef0123456789abcdef", true);
        // The mismatch is reported as 0 of 50000, and the file is deleted.
        assertEquals("0, 50000", awaitState(url, 6));
        assertFalse(new File(SSGameContentProxy.getFilePathFromUrl(url)).exists());
    }
}
