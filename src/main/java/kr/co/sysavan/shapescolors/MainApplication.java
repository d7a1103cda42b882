/*
 * Starts the app's libraries when the process is created. Firebase comes first, then the core
 * library with its exit and force-kill options switched on before it is initialised. Push and
 * membership follow, and the billing public key is loaded last.
 */
package kr.co.sysavan.shapescolors;

import android.app.Application;

import app.billing.google.BillingKeys;

import com.google.firebase.FirebaseApp;

import kr.co.sysavan.sscore.SSCore;
import kr.co.sysavan.sscore.SSTestMode;
import kr.co.sysavan.sspush.SSPush;

import membership.HelperRegistry;
import membership.MembershipSettings;

import push.ConfigVO;

public final class MainApplication extends Application {
    @Override // android.app.Application
    public final void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        SSCore.INSTANCE.getClass();
        SSCore.enableExit();
        SSCore.enableForceKill();
        SSCore.initialize(this);
        // Read after SSCore.initialize; this one flag configures both the push config and the
        // membership environment.
        boolean TEST_MODE = SSTestMode.isActivated();
        SSPush.INSTANCE.getClass();

        SSPush.init(new ConfigVO(TEST_MODE));
        MembershipSettings.Builder config = MembershipSettings.ConfigFactory.newBuilder();
        config.setMarket(MembershipSettings.Markets.GoogleMarket.instance);
        config.setEnvironment(new MembershipSettings.Environment.InteractiveEnvironment(TEST_MODE));

        HelperRegistry.initialize(this, config.build());
        BillingKeys.loadPublicKey();
    }
}
