/*
 * Stand-in for the maker's content file host (the CMS host, whose URLs the game names): serves the
 * files of a small list of its own under /content/NAME with Content-Length, honours "Range: bytes=N-"
 * (206) and sends bodies at a limited rate so that a download can be cancelled or cut. The app
 * reaches the CMS host through the machine's proxy setting, which sends http://cms.appstudio.example
 * to the server stand-in.
 * Script actions:
 *   contentfile NAME SIZE   puts a file of SIZE bytes on the host and prints its md5
 *   contentcut NAME         the next response for NAME breaks off in the middle of its body
 */
package host;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

public final class ContentServer {
    public static final String HOST = "cms.appstudio.example";
    public static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private static final Set<String> cutNext = ConcurrentHashMap.newKeySet();

    private ContentServer() {
    }

    public static void install(ServerStandIn server) {
        ProxySelector system = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (HOST.equals(uri.getHost())) {
                    return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", ServerStandIn.PORT)));
                }
                return system != null ? system.select(uri) : List.of(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        server.route("/content/", request -> {
            String name = request.getRequestLine().split(" ")[1].replaceFirst("^.*/content/", "");
            byte[] data = files.get(name);
            if (data == null) return new MockResponse().setResponseCode(404);
            String range = request.getHeader("Range");
            int from = range != null && range.startsWith("bytes=") ? Integer.parseInt(range.substring(6, range.indexOf('-'))) : 0;
            if (from >= data.length) return new MockResponse().setResponseCode(416);
            MockResponse response = new MockResponse()
                    .setBody(new Buffer().write(data, from, data.length - from))
                    .throttleBody(64 * 1024, 50, TimeUnit.MILLISECONDS);
            if (from > 0) {
                response.setResponseCode(206).setHeader("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
            }
            if (cutNext.remove(name)) response.setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY);
            return response;
        });
        ScriptPlayer.actions.put("contentfile", (player, words) ->
                player.print("server: content " + words[0] + " md5=" + put(words[0], Integer.parseInt(words[1]))));
        ScriptPlayer.actions.put("contentcut", (player, words) -> cutNext.add(words[0]));
    }

    /** Puts a file whose bytes follow from its name and size; returns its md5. */
    public static String put(String name, int size) {
        byte[] data = new byte[size];
        int seed = name.hashCode();
        for (int i = 0; i < size; i++) data[i] = (byte) ((i * 31 + seed) ^ (i >>> 8));
        files.put(name, data);
        return md5(data);
    }

    public static String url(String name) {
        return "http://" + HOST + "/content/" + name;
    }

    public static void cut(String name) {
        cutNext.add(name);
    }

    static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
