package kr.co.sysavan.ssweblog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;

import entity.WebLogEvent;
import host.ServerStandIn;
import host.WebLogServer;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kr.co.sysavan.sscore.CoreTestSupport;
import kr.co.sysavan.ssweblog.db.WebLogDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SSWebLogTest {
    private int seen;

    @Before
    public void start() throws Exception {
        ServerStandIn.start();
        seen = WebLogServer.batches.size();
    }

    /** Event names of each batch the collector got since the test began, once COUNT events arrived. */
    private List<List<String>> received(int count) {
        List<List<String>> out = new ArrayList<>();
        CoreTestSupport.waitUntil(10_000, () -> {
            out.clear();
            synchronized (WebLogServer.batches) {
                for (int b = seen; b < WebLogServer.batches.size(); b++) out.add(WebLogServer.eventNames(WebLogServer.batches.get(b)));
            }
            return out.stream().mapToInt(List::size).sum() >= count;
        });
        return out;
    }

    private static void insert(WebLogEvent... events) throws Exception {
        BuildersKt.runBlocking(Dispatchers.getIO(), (scope, c) -> WebLogDatabase.lazyDatabase.getValue().getDao().insertAll(events, c));
    }

    // events left queued by an earlier run are uploaded when the app starts
    @Test
    public void startupUploadsWhatAnEarlierRunLeft() throws Exception {
        AppStart.start();
        AppStart.foreground();
        received(2); // ubid, start_app
        seen = WebLogServer.batches.size();
        insert(new WebLogEvent(0, "{\"event\":\"left_over\"}"));
        AppStart.start(false); // the next run, with the network known to be up
        assertEquals(List.of(List.of("left_over")), received(1));
        assertTrue(CoreTestSupport.waitUntil(() -> WebLogServer.queued() == 0)); // a batch leaves the queue once its answer is back
    }

    // logged events reach the collector in batches of at most 20 (25 events: a full one and the rest), then the queue is empty
    @Test
    public void loggedEventsArriveInBatchesOfTwenty() throws Exception {
        AppStart.start();
        AppStart.foreground();
        received(2); // this run's ubid and start_app go out first, however long the start took
        seen = WebLogServer.batches.size();
        for (int i = 0; i < 25; i++) SSWebLog.INSTANCE.logEventPairs("test_event");
        List<List<String>> batches = received(25);
        // an event that the start logs late may share a batch: every batch holds at most 20, and 25 needs a full one
        assertEquals(25, batches.stream().flatMap(List::stream).filter("test_event"::equals).count());
        assertEquals(20, batches.stream().mapToInt(List::size).max().getAsInt());
        assertTrue(CoreTestSupport.waitUntil(() -> WebLogServer.queued() == 0)); // a batch leaves the queue once its answer is back
    }

    // the first foreground logs ubid and start_app; the foreground time is kept for the delayed tts work
    // after the background, and goes out at once when the app exits with its process killed
    @Test
    public void foregroundLogsStartAppAndForegroundTimeGoesOutAsTts() throws Exception {
        android.app.Application app = AppStart.start();
        AppStart.foreground();
        assertEquals(List.of("start_app", "ubid"), received(2).stream().flatMap(List::stream).sorted().toList());
        Thread.sleep(1500);
        seen = WebLogServer.batches.size();
        CoreTestSupport.process(Lifecycle.State.CREATED);
        assertEquals(androidx.work.WorkInfo.State.ENQUEUED, androidx.work.WorkManager.getInstance(app)
                .getWorkInfosForUniqueWork("ssweblog.sendtts").get().get(0).getState());
        TtsFlushCallback.instance.invoke(true); // SSCore's exit listener, process killed
        assertEquals(List.of(List.of("tts")), received(1));
        assertTrue(WebLogServer.batches.get(seen).getJSONArray("log").getJSONObject(0).getInt("stime") >= 1);
    }
}
