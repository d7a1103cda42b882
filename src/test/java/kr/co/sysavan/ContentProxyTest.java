package kr.co.sysavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.startup.InitializationProvider;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.NativeRecorder;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import host.ContentServer;
import host.ServerStandIn;
import kr.co.sysavan.sscore.SSNetworkState;
import schedule.FileUtilsKt;

/** K1, K2: content downloads from the content host stand-in, with the native state callbacks. */
@RunWith(RobolectricTestRunner.class)
public class ContentProxyTest {
    public static class Game extends Cocos2dxActivity {
    }

    @BeforeClass
    public static void host() throws Exception {
        ServerStandIn.start();
        System.loadLibrary("cocos2dcpp");
    }

    @Before
    public void game() throws InterruptedException {
        // as on a device: the startup provider runs before the game, whose start brings the process to the foreground
        Robolectric.setupContentProvider(InitializationProvider.class, RuntimeEnvironment.getApplication().getPackageName() + ".androidx-startup");
        Robolectric.buildActivity(Game.class).setup();
        online();
        NativeRecorder.clear();
    }

    /** The device's network comes up validated (Robolectric's default network lacks the capabilities the app asks). */
    static void online() throws InterruptedException {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        Network network = cm.getActiveNetwork();
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED);
        shadowOf(cm).setNetworkCapabilities(network, caps);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) callback.onAvailable(network);
        for (int i = 0; i < 50 && !SSNetworkState.isConnected(); i++) Thread.sleep(50);
    }

    /** Waits for the state callback of url that ends in state; returns "downloaded, total". */
    static String awaitState(String url, int state) throws InterruptedException {
        String prefix = "onSSGameContentProxyDownloadState(" + url + ", ";
        for (int i = 0; i < 200; i++) {
            for (String call : NativeRecorder.calls()) {
                if (call.startsWith(prefix) && call.endsWith(", " + state + ")")) {
                    return call.substring(prefix.length(), call.lastIndexOf(", "));
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no state " + state + " for " + url + " in " + NativeRecorder.calls());
    }

    @Test
    public void downloadReportsProgressAndCompletion() throws Exception {
        String md5 = ContentServer.put("k1.zip", 300_000);
        String url = ContentServer.url("k1.zip");
        assertTrue(SSGameContentProxy.download(url, md5, true));
        assertEquals("300000, 300000", awaitState(url, 2));
        assertTrue(NativeRecorder.calls().contains("onSSGameContentProxyDownloadState(" + url + ", 0, 300000, 1)"));
        assertEquals(md5, FileUtilsKt.md5Hex(new File(SSGameContentProxy.getFilePathFromUrl(url))));
        SSGameContentProxy.download(url, md5, true);
        assertEquals("1, 1", awaitState(url, 3));
    }

    @Test
    public void localFileQueries() throws Exception {
        String url = ContentServer.url("k2.zip");
        ContentServer.put("k2.zip", 100_000);
        ContentServer.cut("k2.zip");
        SSGameContentProxy.download(url, "", false);
        awaitState(url, 5);
        File file = new File(SSGameContentProxy.getFilePathFromUrl(url));
        assertEquals("k2.zip", file.getName());
        assertTrue(SSGameContentProxy.getDonwloadedSize(url) < 100_000);
        assertEquals(100_000, SSGameContentProxy.getContentSize(url));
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
        long cutAt = Long.parseLong(awaitState(url, 5).split(", ")[0]);
        assertTrue(cutAt > 0 && cutAt < 2_000_000);
        NativeRecorder.clear();
        SSGameContentProxy.download(url, md5, true);
        assertNotNull(NativeRecorder.await("onSSGameContentProxyDownloadState(" + url + ", " + cutAt + ", 2000000, 1)", 5000));
        SSGameContentProxy.setHandlerCallbackFrequency(0);
        SSGameContentProxy.cancelDownload(url);
        long cancelledAt = Long.parseLong(awaitState(url, 4).split(", ")[0]);
        NativeRecorder.clear();
        SSGameContentProxy.download(url, md5, true);
        assertNotNull(NativeRecorder.await("onSSGameContentProxyDownloadState(" + url + ", " + cancelledAt + ", 2000000, 1)", 5000));
        assertEquals("2000000, 2000000", awaitState(url, 2));
        SSGameContentProxy.setHandlerCallbackFrequency(100);
    }

    @Test
    public void wrongChecksumIsReportedAndTheFileRemoved() throws Exception {
        ContentServer.put("bad.zip", 50_000);
        String url = ContentServer.url("bad.zip");
        SSGameContentProxy.download(url, "0123456789abcdef0123456789abcdef", true);
        assertEquals("0, 50000", awaitState(url, 6));
        assertFalse(new File(SSGameContentProxy.getFilePathFromUrl(url)).exists());
    }
}
