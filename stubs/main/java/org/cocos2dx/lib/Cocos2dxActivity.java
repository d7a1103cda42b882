/*
 * Stand-in for the Cocos2d-x engine's Java activity (the engine is not in this repository); an
 * AppCompatActivity here. It keeps just the members that the project calls: it creates the GL view over
 * a placeholder for the movie and camera views, applies the designed orientation, and hands the
 * environment JSON to the engine, which here only prints it.
 */
package org.cocos2dx.lib;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import org.json.JSONObject;

public abstract class Cocos2dxActivity extends AppCompatActivity {
    public enum DesignedOrientation { Landscape, Portrait }

    private static Cocos2dxActivity sContext;
    protected FrameLayout mSurfaceViewPlaceHolder;
    protected Cocos2dxGLSurfaceView mGLSurfaceView;

    public static Cocos2dxActivity getActivity() {
        return sContext;
    }

    public JSONObject getEnvJson() {
        return new JSONObject();
    }

    public DesignedOrientation getDesignedOrientation() {
        return DesignedOrientation.Landscape;
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        setRequestedOrientation(getDesignedOrientation() == DesignedOrientation.Landscape
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        // the placeholder (movie and camera views) lies under the GL view, which turns translucent over them
        FrameLayout frame = new FrameLayout(this);
        mSurfaceViewPlaceHolder = new FrameLayout(this);
        frame.addView(mSurfaceViewPlaceHolder);
        mGLSurfaceView = onCreateView();
        frame.addView(mGLSurfaceView);
        setContentView(frame);
        String env = getEnvJson().toString();
        mGLSurfaceView.queueEvent(() -> NativeRecorder.record("engineEnvJson", new Object[] {env}));
    }

    @Override
    protected void onDestroy() {
        if (sContext == this) sContext = null;
        mGLSurfaceView.onDestroy();
        super.onDestroy();
    }

    public void useImmersiveMode() {
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        controller.hide(WindowInsetsCompat.Type.systemBars());
    }

    public void useKeepScreenOn() {
        mGLSurfaceView.removeCallbacks(clearKeepScreenOn);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void useKeepScreenOn(long timeMillis) {
        useKeepScreenOn();
        mGLSurfaceView.postDelayed(clearKeepScreenOn, timeMillis);
    }

    private final Runnable clearKeepScreenOn =
            () -> getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
}
