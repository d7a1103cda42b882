/*
 * Holds two lifecycle observers, one for login and one for the profile screen. Each one registers
 * a StartActivityForResult launcher on the given ActivityResultRegistry under a fixed key when its
 * owner's onCreate fires. Login results go to LoginResultCallback and profile results go to
 * CallbackAdapter, each of which is built with the observer itself. An observer must be added
 * before its owner reaches STARTED, because registering with a lifecycle owner at or past STARTED
 * throws. Until then the launcher stays null.
 */
package kr.co.sysavan.pinkfongid;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.DefaultLifecycleObserver;

import app.purchase.CallbackAdapter;

import app.wrappers.LoginResultCallback;

import kr.co.sysavan.cocos2dx.common.AuthenticationResultHandler;
import kr.co.sysavan.cocos2dx.common.NoOpAction;

import garnofen.PinkfongID;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public abstract class PinkfongIDActivityResultLauncher {
    /**
     * The private constructor limits subclasses to the nested classes.
     */
    private PinkfongIDActivityResultLauncher() {}

    /**
     * Lifecycle observer whose onCreate registers the login launcher; the other callbacks do nothing.
     */
    public static final class Login extends PinkfongIDActivityResultLauncher implements DefaultLifecycleObserver {

        /**
         * Stays null until onCreate has run.
         */
        public ActivityResultLauncher<Intent> launcher;
        public final ActivityResultRegistry registry;
        /**
         * The constructor always sets this to AuthenticationResultHandler.INSTANCE; no other value
         * can be passed in.
         */
        public final Function1<PinkfongID.UserCancelledResult, Unit> loginCallback;

        public Login(ActivityResultRegistry registry) {
            super();
            this.registry = registry;
            this.loginCallback = AuthenticationResultHandler.INSTANCE;
        }

        @Override
        public final void onResume(LifecycleOwner owner) { }

        @Override
        public final void onCreate(LifecycleOwner owner) {
            ActivityResultContract<Intent, ActivityResult> contract = new ActivityResultContracts.StartActivityForResult();
            // Keys must be unique within one registry. This class uses "PIDLogin" and ShowProfile
            // uses "PIDProfile", so the two can share a registry.
            final String key = "PIDLogin";
            final LoginResultCallback callback = new LoginResultCallback(this);
            // Registering with the owner ties the launcher to its lifecycle, and the registry
            // unregisters it when the owner is destroyed.
            launcher = registry.register(key, owner, contract, callback);
        }

        @Override
        public final void onPause(LifecycleOwner owner) { }

        @Override
        public final void onStop(LifecycleOwner owner) { }

        @Override
        public final void onDestroy(LifecycleOwner owner) { }

        @Override
        public final void onStart(LifecycleOwner owner) { }
    }

    /**
     * Mirrors Login for the profile screen; the launcher stays null until onCreate runs.
     */
    public static final class ShowProfile extends PinkfongIDActivityResultLauncher implements DefaultLifecycleObserver {
        public ActivityResultLauncher<Intent> launcher;
        public final ActivityResultRegistry registry;
        /**
         * Fixed to NoOpAction.INSTANCE by the constructor.
         */
        public final Function0<Unit> profileCallback;

        public ShowProfile(ActivityResultRegistry registry) {
            super();
            this.registry = registry;
            profileCallback = NoOpAction.INSTANCE;
        }

        @Override
        public final void onResume(LifecycleOwner owner) { }

        @Override
        public final void onCreate(LifecycleOwner owner) {
            ActivityResultContract<Intent, ActivityResult> contract = new ActivityResultContracts.StartActivityForResult();
            final String key = "PIDProfile";
            final CallbackAdapter callback = new CallbackAdapter(this);
            // Results for "PIDProfile" go to the CallbackAdapter, which is built with this
            // observer.
            launcher = registry.register(key, owner, contract, callback);
        }

        @Override
        public final void onPause(LifecycleOwner owner) { }

        @Override
        public final void onStop(LifecycleOwner owner) { }

        @Override
        public final void onDestroy(LifecycleOwner owner) { }

        @Override
        public final void onStart(LifecycleOwner owner) { }
    }
}
