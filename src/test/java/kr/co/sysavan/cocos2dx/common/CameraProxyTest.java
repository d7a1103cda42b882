/*
 * Launches the app with console output and replays scripted commands against the camera bridge,
 * album registration and the image picker, then reads back the native callbacks NativeRecorder
 * captured. Each test starts from a cleared recorder, so expected sequences count only calls made
 * after launch. states() reduces the recorded state callbacks to a digit string that is compared
 * in order.
 */
package kr.co.sysavan.cocos2dx.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import host.MediaActions;
import host.ScriptPlayer;
import kr.co.sysavan.sscore.CoreTestSupport;

import java.io.File;
import java.util.Arrays;

import org.cocos2dx.lib.NativeRecorder;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The camera, the photo album and the image picker from the app's start, as the native client drives
 * them, over Robolectric's camera shadow (its picture data is empty: the capture's decode, crop and JPEG
 * write run on what Robolectric's graphics make of it, so only that a file is written is checked).
 */
@RunWith(RobolectricTestRunner.class)
public class CameraProxyTest {
    private static final String C = "call kr.co.sysavan.cocos2dx.common.CameraProxy.";
    private ScriptPlayer player;

    @Before
    public void start() throws Exception {
        player = ScriptPlayer.launch(System.out);
        NativeRecorder.clear();
    }

    /**
     * "nativeNotifyOnCameraProxyState(" is 31 characters long, so index 31 is the first character
     * of the argument. Only that character is kept, so a multi-digit state would show just its
     * first digit.
     */
    private static String states() {
        StringBuilder s = new StringBuilder();
        for (String c : NativeRecorder.calls()) {
            if (c.startsWith("nativeNotifyOnCameraProxyState(")) s.append(c.charAt(31));
        }
        return s.toString();
    }

    @Test
    public void cameraStatesAndCapture() throws Exception {
        player.play(Arrays.asList("camera", C + "initCamera 0.25 0.25 0.5 0.5 false", C + "startCamera", C + "capture none.jpg"));
        // await returns the matching recorded call, or null if none arrives within 2000 ms.
        String failed = NativeRecorder.await("nativeNotifyOnCameraProxyCaptureComplete(", 2000);
        // A failed capture ends with false and an empty last argument.
        assertTrue("a capture without an open camera fails: " + failed, failed != null && failed.endsWith(", false, )"));
        player.play(Arrays.asList(C + "endCamera"));
        assertEquals("without the permission", "2841", states());
        // Cleared so that states() below holds only the states of the run with the permission
        // granted.
        NativeRecorder.clear();
        player.play(Arrays.asList("grant android.permission.CAMERA", C + "startCamera", C + "switchFace",
                C + "capture shot.jpg", "wait 3000", C + "endCamera"));
        // The expected string below has eight digits (2, 3, 1, 2, 3, 4, 1, 1), so this waits for
        // all of them before comparing.
        CoreTestSupport.waitUntil(() -> states().length() >= 8);
        assertEquals("23" + "123" + "41" + "1", states());
        String done = NativeRecorder.await("nativeNotifyOnCameraProxyCaptureComplete(", 2000);
        assertTrue(done, done.endsWith(".jpg, true, )"));
        // The path is the text between the opening parenthesis and the first comma, e.g.
        // "(/x/shot.jpg, true, )" gives "/x/shot.jpg".
        String path = done.substring(done.indexOf('(') + 1, done.indexOf(','));
        assertEquals("the photo lies where capture asked", kr.co.sysavan.sscore.FileLocator.resolveFile("shot.jpg").getAbsolutePath(), path);
        assertTrue(new File(path).length() > 0);
    }

    @Test
    public void albumRegistration() throws Exception {
        player.play(Arrays.asList("picture $FILES/p.jpg", C + "registerToPhotoAlbum $FILES/p.jpg Game",
                C + "registerToPhotoAlbum $FILES/none.jpg Game"));
        // MediaActions.file resolves $FILES to a real path, so the expected call carries the same
        // path the bridge reports. The existing picture gives 0 and the missing one gives 2.
        assertNotNull(NativeRecorder.await("nativeNotifyOnCameraProxyRegisterPhotoAlbumComplete(" + MediaActions.file("$FILES/p.jpg") + ", 0)", 2000));
        assertNotNull(NativeRecorder.await("nativeNotifyOnCameraProxyRegisterPhotoAlbumComplete(" + MediaActions.file("$FILES/none.jpg") + ", 2)", 2000));
    }

    @Test
    public void pickerCopiesThePickAndReportsCancel() throws Exception {
        String p = "call kr.co.sysavan.SSGameImagePicker.";
        File face = MediaActions.file("$FILES/face.jpg");
        // "pick ok" answers the picker so the chosen image is written to face.jpg; 128 is passed
        // through as pickImageToFile's second argument.
        player.play(Arrays.asList(p + "setTemporaryPath tmp", p + "pickImageToFile $FILES/face.jpg 128", "pick ok"));
        assertNotNull(NativeRecorder.await("onSSGameImagePickerResult(" + face + ")", 2000));
        assertTrue(face.length() > 0);
        player.play(Arrays.asList(p + "pickImageToFile $FILES/face2.jpg 128", "pick cancel"));
        // A cancelled pick reports an empty argument.
        assertNotNull(NativeRecorder.await("onSSGameImagePickerResult()", 2000));
    }
}
