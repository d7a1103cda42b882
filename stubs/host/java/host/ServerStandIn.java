/*
 * Stand-in for the maker's servers (membership, sign-in, push, web log, patch and content files...):
 * one okhttp MockWebServer on 127.0.0.1:18080, the address that the app's settings name. Each area
 * registers the endpoints its code calls (route); answers are computed from the request and the small
 * state that the handlers keep, and every request received is printed by the script player.
 */
package host;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Function;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class ServerStandIn {
    public static final int PORT = 18080;
    private static ServerStandIn running;
    private final MockWebServer server = new MockWebServer();
    private final Map<String, Function<RecordedRequest, MockResponse>> routes = new LinkedHashMap<>();
    /** Requests received and not yet printed: "METHOD /path body". */
    public final ConcurrentLinkedQueue<String> received = new ConcurrentLinkedQueue<>();
    public final List<String> log = new ArrayList<>();

    private ServerStandIn() {
    }

    /** Starts the server once per process; later calls return the running one. */
    public static synchronized ServerStandIn start() throws IOException {
        if (running != null) return running;
        ServerStandIn s = new ServerStandIn();
        s.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = request.getBody().clone().readUtf8();
                // A request sent through a proxy setting (ContentServer) names the whole URL: route on its path.
                String target = request.getRequestLine().split(" ")[1];
                String path = target.startsWith("/") ? request.getPath() : target.replaceFirst("^[a-z]+://[^/]+", "");
                String line = request.getMethod() + " " + path + (body.isEmpty() ? "" : " " + body);
                s.received.add(line);
                synchronized (s.log) {
                    s.log.add(line);
                }
                Function<RecordedRequest, MockResponse> handler = null;
                int best = -1;
                synchronized (s.routes) {
                    for (Map.Entry<String, Function<RecordedRequest, MockResponse>> e : s.routes.entrySet()) {
                        if (path.startsWith(e.getKey()) && e.getKey().length() > best) {
                            handler = e.getValue();
                            best = e.getKey().length();
                        }
                    }
                }
                return handler == null ? new MockResponse().setResponseCode(404) : handler.apply(request);
            }
        });
        // Another test JVM on this machine may hold the port for a while: wait until it is free.
        for (int tries = 0; ; tries++) {
            try (java.net.ServerSocket probe = new java.net.ServerSocket(PORT, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
                break;
            } catch (java.net.BindException busy) {
                if (tries == 240) throw busy;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
        }
        s.server.start(java.net.InetAddress.getByName("127.0.0.1"), PORT);
        ContentServer.install(s);
        UiActions.install(s);
        PushServer.install(s);
        MediaActions.install(s);
        PatchServer.install(s);
        MembershipServer.install(s);
        ShopServer.install(s);
        WebLogServer.install(s);
        PermissionHost.install(s);
        CoreActions.install(s);
        MoreAppsServer.install(s);
        running = s;
        return s;
    }

    /** Answers requests whose path starts with prefix (the longest matching prefix wins). */
    public void route(String prefix, Function<RecordedRequest, MockResponse> handler) {
        synchronized (routes) {
            routes.put(prefix, handler);
        }
    }

    public String url(String path) {
        return "http://127.0.0.1:" + PORT + path;
    }
}
