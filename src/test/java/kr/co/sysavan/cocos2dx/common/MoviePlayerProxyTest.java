/*
 * Starts the movie player and attaches a display before each test, then drives loading, playback,
 * pausing, seeking and ending through script commands. It checks the native notifications
 * NativeRecorder captured. Movies come from an asset path or from an entry inside an npk archive
 * that MediaActions builds. The last test opens NpkEntityDataSource directly to check that a byte
 * range stops at its requested length.
 */
package kr.co.sysavan.cocos2dx.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import host.MediaActions;
import host.ScriptPlayer;

import java.util.Arrays;

import org.cocos2dx.lib.NativeRecorder;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The movie player from the app's start, as the native client drives it. Robolectric has no video
 * decoder: the host's "display" gives a pass-through one and a surface, so ExoPlayer's real pipeline
 * (extractor, renderer, clock) runs and reports positions; no picture content is checked.
 */
@RunWith(RobolectricTestRunner.class)
public class MoviePlayerProxyTest {
    private static final String P = "call kr.co.sysavan.cocos2dx.common.MoviePlayerProxy.";
    private ScriptPlayer player;

    @Before
    public void start() throws Exception {
        player = ScriptPlayer.launch(System.out);
        NativeRecorder.clear();
        // Every test needs the player started and a display attached before loading, so both
        // happen here after the recorder is cleared.
        player.play(Arrays.asList(P + "startMoviePlayer", "display"));
    }

    @Test
    public void assetMovieReportsPrepareAndPlayingInfoAndEnds() throws Exception {
        // the movie lies in an asset sub-folder; prepare reports (success, duration, position)
        player.play(Arrays.asList(P + "loadMovie assets/movie/intro.mp4", P + "play", "wait 1500"));
        // Only a prefix is matched, so the position argument is not checked.
        assertNotNull(NativeRecorder.await("nativeNotifyOnPrepareComplete(true, 3000, ", 2000));
        assertNotNull(NativeRecorder.await("nativeNotifyOnPlayingInfo(true, ", 2000));
        // Cleared so the count below includes only calls made after pausing.
        NativeRecorder.clear();
        player.play(Arrays.asList(P + "pause", P + "seek 2500", "wait 1500"));
        assertNotNull(NativeRecorder.await("nativeNotifyOnPlayingInfo(false, ", 2000));
        // Exactly one call after the clear, the single playing-info report with false, so no
        // periodic reports arrive while paused.
        assertEquals("no ticks while paused", 1, NativeRecorder.calls().size());
        player.play(Arrays.asList(P + "play", "wait 1500", P + "endMoviePlayer"));
        assertNotNull(NativeRecorder.await("nativeNotifyOnMoviePlayerComplete()", 2000));
        // After endMoviePlayer no PlayerView remains in the activity's view tree.
        assertNull(ScriptPlayer.find(player.activity().getWindow().getDecorView(), com.google.android.exoplayer2.ui.PlayerView.class));
    }

    @Test
    public void missingFileReportsError() throws Exception {
        // The wait gives loading time to fail before the recorder is checked.
        player.play(Arrays.asList(P + "loadMovie assets/movie/missing.mp4", "wait 4500"));
        assertNotNull(NativeRecorder.await("nativeNotifyOnMoviePlayerError()", 2000));
    }

    @Test
    public void npkEntryPlays() throws Exception {
        // The "npk" command writes an archive holding intro.mp4 taken from the movie asset; the
        // second load names an entry the archive does not hold.
        player.play(Arrays.asList("npk $FILES/a.npk intro.mp4 movie/intro.mp4",
                P + "loadMovieNPK $FILES/a.npk intro.mp4 none", P + "play", "wait 1500",
                P + "loadMovieNPK $FILES/a.npk other.mp4 none", "wait 4500"));
        assertNotNull(NativeRecorder.await("nativeNotifyOnPrepareComplete(true, 3000, ", 2000));
        assertNotNull("an unknown entry is an error", NativeRecorder.await("nativeNotifyOnMoviePlayerError()", 2000));
    }

    @Test
    public void npkRangeEndsAtItsLength() throws Exception {
        java.io.File npk = MediaActions.file("$FILES/b.npk");
        MediaActions.npk(npk, "intro.mp4", "movie/intro.mp4");
        kr.co.sysavan.exoplayer_npk.NpkEntityDataSource source = new kr.co.sysavan.exoplayer_npk.NpkEntityDataSource();
        // The archive path goes in the URI path and the entry name in the "entity" query
        // parameter.
        android.net.Uri uri = new android.net.Uri.Builder().scheme("npk").path(npk.getAbsolutePath()).appendQueryParameter("entity", "intro.mp4").build();
        // A DataSpec at position 100 with length 10 asks for ten bytes of the entry, and open
        // returns that length.
        assertEquals(10, source.open(new com.google.android.exoplayer2.upstream.DataSpec(uri, 100, 10)));
        byte[] buffer = new byte[4096];
        int total = 0;
        // Reads until -1 marks the end; with a 4096-byte buffer and a 10-byte range, total must
        // stop at 10 rather than run on to the entry's end.
        for (int read; (read = source.read(buffer, 0, buffer.length)) != -1; ) total += read;
        source.close();
        assertEquals(10, total);
    }
}
