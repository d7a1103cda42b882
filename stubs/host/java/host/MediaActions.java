/*
 * Stand-in for the device and the other apps around the movie and camera bridges, as script actions:
 *   display                   the device's video decoder and a surface for the movie view (Robolectric's
 *                             MediaCodec has no codecs and its SurfaceView no Surface): a pass-through
 *                             H.264 decoder, so ExoPlayer runs its real pipeline and renders frames
 *   npk FILE ENTRY ASSET      the game's package file: FILE holds the app's asset ASSET as entry ENTRY, in
 *                             the container of the NPKApi stand-in
 *   camera                    the device has a back and a front camera (Robolectric's camera shadow)
 *   picture FILE              a JPEG photo at FILE
 *   pick ok|cancel            the gallery and crop app answers the last picker request: ok writes a
 *                             cropped JPEG to the request's output Uri; cancel answers without data
 * A word $FILES is the app's files directory.
 */
package host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.Uri;
import android.view.Surface;
import android.view.View;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import static org.robolectric.Shadows.shadowOf;

public final class MediaActions {
    private MediaActions() {}

    public static void install(ServerStandIn s) {
        ScriptPlayer.actions.put("display", (player, w) -> display(player.activity()));
        ScriptPlayer.actions.put("npk", (player, w) -> run(() -> npk(file(w[0]), w[1], w[2])));
        ScriptPlayer.actions.put("camera", (player, w) -> cameras());
        ScriptPlayer.actions.put("picture", (player, w) -> run(() -> picture(file(w[0]))));
        ScriptPlayer.actions.put("pick", (player, w) -> run(() -> pick(player.activity(), w[0].equals("ok"))));
    }

    private interface IoAction {
        void run() throws IOException;
    }

    private static void run(IoAction action) {
        try {
            action.run();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static File file(String word) {
        return new File(word.replace("$FILES", RuntimeEnvironment.getApplication().getFilesDir().getPath()));
    }

    /** Registers the decoder and gives the movie view's player a surface. */
    public static void display(Activity activity) {
        String name = "host.decoder.avc";
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, "video/avc");
        MediaCodecInfo.CodecProfileLevel level = new MediaCodecInfo.CodecProfileLevel();
        level.profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
        level.level = MediaCodecInfo.CodecProfileLevel.AVCLevel62;
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(false)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format)
                        .setIsEncoder(false).setProfileLevels(new MediaCodecInfo.CodecProfileLevel[] {level})
                        .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible})
                        .build())
                .build());
        ShadowMediaCodec.addDecoder(name, new ShadowMediaCodec.CodecConfig(100_000, 100_000,
                (in, out) -> out.put(in)));
        PlayerView view = ScriptPlayer.find(activity.getWindow().getDecorView(), PlayerView.class);
        if (view != null) ((ExoPlayer) view.getPlayer()).setVideoSurface(new Surface(new SurfaceTexture(0)));
    }

    /** Writes FILE with ENTRY holding the asset's bytes. */
    public static void npk(File file, String entry, String asset) throws IOException {
        byte[] data;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(asset)) {
            data = in.readAllBytes();
        }
        file.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("NPK0");
            out.writeInt(1);
            out.writeUTF(entry);
            out.writeInt(data.length);
            out.write(data);
        }
    }

    public static void cameras() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
    }

    public static void picture(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            jpeg(out, 80, 60);
        }
    }

    private static void jpeg(OutputStream out, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
    }

    public static void pick(Activity activity, boolean ok) throws IOException {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        if (request == null) throw new IllegalStateException("no picker was started");
        if (!ok) {
            shadow.receiveResult(request.intent, Activity.RESULT_CANCELED, null);
            return;
        }
        Uri output = request.intent.getParcelableExtra("output", Uri.class);
        int size = request.intent.getIntExtra("outputX", 64);
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            jpeg(out, size, size);
        }
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(output));
    }
}
