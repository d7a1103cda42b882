package kr.co.sysavan.cocos2dx.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import host.MediaActions;
import host.ScriptPlayer;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;

import npk.EntityInputStream;
import npk.NpkCache;
import npk.NpkEntity;

import org.cocos2dx.lib.NativeRecorder;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        player.play(Arrays.asList(P + "startMoviePlayer", "display"));
    }

    @Test
    public void assetMovieReportsPrepareAndPlayingInfoAndEnds() throws Exception {
        // the movie lies in an asset sub-folder; prepare reports (success, duration, position)
        player.play(Arrays.asList(P + "loadMovie assets/movie/intro.mp4", P + "play", "wait 1500"));
        assertNotNull(NativeRecorder.await("nativeNotifyOnPrepareComplete(true, 3000, ", 0));
        assertNotNull(NativeRecorder.await("nativeNotifyOnPlayingInfo(true, ", 0));
        NativeRecorder.clear();
        player.play(Arrays.asList(P + "pause", P + "seek 2500", "wait 1500"));
        assertNotNull(NativeRecorder.await("nativeNotifyOnPlayingInfo(false, ", 0));
        assertEquals("no ticks while paused", 1, NativeRecorder.calls().size());
        player.play(Arrays.asList(P + "play", "wait 1500", P + "endMoviePlayer"));
        assertNotNull(NativeRecorder.await("nativeNotifyOnMoviePlayerComplete()", 0));
        assertNull(MediaActions.find(player.activity().getWindow().getDecorView()));
    }

    @Test
    public void missingFileReportsError() throws Exception {
        player.play(Arrays.asList(P + "loadMovie assets/movie/missing.mp4", "wait 4500"));
        assertNotNull(NativeRecorder.await("nativeNotifyOnMoviePlayerError()", 0));
    }

    @Test
    public void npkEntryPlays() throws Exception {
        player.play(Arrays.asList("npk $FILES/a.npk intro.mp4 movie/intro.mp4",
                P + "loadMovieNPK $FILES/a.npk intro.mp4 none", P + "play", "wait 1500",
                P + "loadMovieNPK $FILES/a.npk other.mp4 none", "wait 4500"));
        assertNotNull(NativeRecorder.await("nativeNotifyOnPrepareComplete(true, 3000, ", 0));
        assertNotNull("an unknown entry is an error", NativeRecorder.await("nativeNotifyOnMoviePlayerError()", 0));
    }

    @Test
    public void entityStreamReadsUnalignedPositions() throws Exception {
        File file = MediaActions.file("$FILES/b.npk");
        MediaActions.npk(file, "intro.mp4", "movie/intro.mp4");
        byte[] expected;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("movie/intro.mp4")) {
            expected = in.readAllBytes();
        }
        NpkEntity entity = NpkCache.openEntity(file, "intro.mp4", new Integer[0]);
        assertEquals(expected.length, entity.getEntitySize());
        EntityInputStream in = new EntityInputStream(entity);
        in.skip(13);
        byte[] read = new byte[10];
        assertEquals(10, in.read(read, 0, 10));
        assertArrayEquals(Arrays.copyOfRange(expected, 13, 23), read);
    }
}
