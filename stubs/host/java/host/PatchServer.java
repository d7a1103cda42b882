/*
 * Stand-in for the maker's version server and patch/event file hosts: answers the version data of the
 * app (/app/version/<cms id>_<variant>, test mode /version/...) from its own state (latest app version,
 * patch list, event popups), serves the patch files /patch/NAME (text {"file":"NAME"}) and one-colour
 * PNG placeholders for image events /event/NAME.png. The app reaches it through the string resource
 * sspatcher_version_url.
 * Script actions:
 *   patchversion N          the latest app version code that the version data names
 *   patchfail N             the next N version requests fail (HTTP 500)
 *   patchevent ID alert|image   adds an event popup to the version data
 */
package host;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

public final class PatchServer {
    public static volatile long latestVersion = 0;
    public static final AtomicInteger failNext = new AtomicInteger();
    public static final List<String> events = new CopyOnWriteArrayList<>();
    /** The patch files that the list names. */
    public static final List<String> files = List.of("data/config.json", "img/title.png");

    private PatchServer() {
    }

    public static void install(ServerStandIn server) {
        server.route("/app/version/", request -> version(server));
        server.route("/version/", request -> version(server));
        server.route("/patch/", request -> new MockResponse().setBody(content(request.getPath().substring("/patch/".length()))));
        server.route("/event/", request -> new MockResponse().setBody(new Buffer().write(png())));
        ScriptPlayer.actions.put("patchversion", (player, words) -> latestVersion = Long.parseLong(words[0]));
        ScriptPlayer.actions.put("patchfail", (player, words) -> failNext.set(Integer.parseInt(words[0])));
        ScriptPlayer.actions.put("patchevent", (player, words) -> addEvent(server, words[0], words[1]));
    }

    public static String content(String name) {
        return "{\"file\":\"" + name + "\"}";
    }

    public static String md5(String name) {
        return ContentServer.md5(content(name).getBytes(StandardCharsets.UTF_8));
    }

    private static MockResponse version(ServerStandIn server) {
        if (failNext.getAndUpdate(n -> Math.max(0, n - 1)) > 0) return new MockResponse().setResponseCode(500);
        StringBuilder list = new StringBuilder();
        for (String name : files) {
            if (list.length() > 0) list.append(',');
            list.append("{\"url\":\"").append(server.url("/patch/" + name)).append("\",\"checksum\":\"").append(md5(name)).append("\"}");
        }
        return new MockResponse().setBody("{\"version\":" + latestVersion + ",\"list\":{\"files\":[" + list + "]},\"events\":["
                + String.join(",", events) + "]}");
    }

    public static void addEvent(ServerStandIn server, String id, String type) {
        String dialog = type.equals("image")
                ? "{\"type\":\"image\",\"image\":{\"url\":\"" + server.url("/event/" + id + ".png") + "\"},\"ok_rect\":[0,0,100,100],\"close_rect\":[100,0,100,100]}"
                : "{\"type\":\"alert\",\"title\":\"Event " + id + "\",\"message\":\"Open the store page?\",\"ok_btn\":\"OK\",\"close_btn\":\"Close\"}";
        events.add("{\"event_id\":\"" + id + "\",\"start_date\":\"20200101000000\",\"end_date\":\"20991231235959\","
                + "\"url\":\"market://details?id=kr.co.sysavan.shapescolors\",\"expose\":{\"type\":\"times\",\"value\":1},\"dialog\":" + dialog + "}");
    }

    private static byte[] png() {
        try {
            BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 200; x++) for (int y = 0; y < 100; y++) image.setRGB(x, y, Color.ORANGE.getRGB());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
