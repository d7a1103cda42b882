/*
 * Stand-in for the maker's web-log collector: takes the batches that SSWebLog posts (form field `data`,
 * a JSON object whose `log` array holds the events), keeps them, and answers 200. The app reaches it
 * through the manifest meta-data ssweblog.endpoint_url.
 * Script actions:
 *   weblog                    prints the batches received since the last weblog action (their event names)
 *                             and how many events wait in the app's queue (ssweblog_db)
 *   weblogevent NAME [COUNT]  logs COUNT events NAME through SSWebLog.logEventPairs, as the game's callers do
 *   background / foreground   the player leaves the app (home key) / comes back to it
 *   idle SECONDS              lets SECONDS of (looper) time pass at once
 */
package host;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.database.Cursor;
import android.os.Looper;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kr.co.sysavan.ssweblog.SSWebLog;
import kr.co.sysavan.ssweblog.db.WebLogDatabase;
import androidx.work.impl.background.systemjob.SystemJobService;
import okhttp3.mockwebserver.MockResponse;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

public final class WebLogServer {
    /** Every batch received: the decoded `data` object. */
    public static final List<JSONObject> batches = new ArrayList<>();
    private static int printed;

    private WebLogServer() {
    }

    public static void install(ServerStandIn server) {
        server.route("/weblog/", request -> {
            String body = request.getBody().clone().readUtf8();
            for (String field : body.split("&")) {
                if (!field.startsWith("data=")) continue;
                try {
                    JSONObject data = new JSONObject(URLDecoder.decode(field.substring(5), StandardCharsets.UTF_8.name()));
                    synchronized (batches) {
                        batches.add(data);
                    }
                    return new MockResponse().setBody("{\"result\":\"ok\",\"count\":" + data.getJSONArray("log").length() + "}");
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(400).setBody(String.valueOf(e));
                }
            }
            return new MockResponse().setResponseCode(400).setBody("no data");
        });
        ScriptPlayer.actions.put("weblog", (player, words) -> {
            synchronized (batches) {
                for (; printed < batches.size(); printed++) {
                    player.print("weblog batch: " + eventNames(batches.get(printed)));
                }
            }
            player.print("weblog queue: " + queued());
        });
        ScriptPlayer.actions.put("weblogevent", (player, words) -> {
            int count = words.length > 1 ? Integer.parseInt(words[1]) : 1;
            for (int i = 0; i < count; i++) SSWebLog.INSTANCE.logEventPairs(words[0]);
        });
        ScriptPlayer.actions.put("background", (player, words) -> player.game().pause().stop());
        ScriptPlayer.actions.put("foreground", (player, words) -> player.game().restart().resume());
        ScriptPlayer.actions.put("idle", (player, words) -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(words[0])));
            runDueJobs(Long.parseLong(words[0]) * 1000);
        });
    }

    /**
     * The system's job scheduler after MS of idle time: starts the jobs (WorkManager's SystemJobService) whose delay
     * has passed; the device's network is up, so their network constraint is met.
     */
    private static void runDueJobs(long ms) {
        JobScheduler scheduler = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            if (job.getMinLatencyMillis() > ms) continue;
            scheduler.cancel(job.getId());
            JobParameters parameters = Shadow.newInstanceOf(JobParameters.class);
            ReflectionHelpers.setField(parameters, "extras", job.getExtras());
            Robolectric.setupService(SystemJobService.class).onStartJob(parameters);
        }
    }

    /** The event names of a batch, in order. */
    public static List<String> eventNames(JSONObject batch) {
        List<String> names = new ArrayList<>();
        JSONArray log = batch.optJSONArray("log");
        for (int i = 0; log != null && i < log.length(); i++) names.add(log.optJSONObject(i).optString("event"));
        return names;
    }

    /** Events waiting in the app's queue. */
    public static int queued() {
        try (Cursor c = WebLogDatabase.lazyDatabase.getValue().query("SELECT COUNT(*) FROM WebLogEvent", null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }
}
