package kr.co.sysavan.pinkfongid.membership;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import callback.ResultCallback;

import kotlin.Unit;

import kr.co.sysavan.cocos2dx.common.SyncOwnedItemsAction;
import kr.co.sysavan.pinkfongid.membership.ui.interactive.ProductActivity;
import kr.co.sysavan.sscore.SSAppHolder;

import membership.HelperRegistry;
import membership.MembershipSettings;

import kotlin.jvm.functions.Function0;

/**
 * 멤버쉽 Activity 결과를 처리하기 위한 클래스.
 * 외부에서 이 클래스를 생성하고 lifecycle에 등록하여 멤버쉽 Activity를 실행 가능합니다.
 * lifecycle observer로 등록하면 ActivityResultRegistry에 launcher가 등록되어,
 * 멤버쉽 Activity 결과를 Registry callback을 통해 처리할 수 있습니다.
 *
 * ----------- How to use -------------
 * val membershipPage = MembershipActivityResultLauncher.MembershipPage(
 *      activity.activityResultRegistry)
 * lifecycle.addObserver(membershipPage)
 * membershipPage.launchProductActivity(null)
 * ------------------------------------
 */
public abstract class MembershipActivityResultLauncher {
    /**
     * The private constructor means only classes nested in this file can extend it.
     */
    private MembershipActivityResultLauncher() {}

    /**
     * Call onCreate by adding this as a lifecycle observer before launchProductActivity. launcher stays
     * null until onCreate has run.
     */
    public static final class MembershipPage extends MembershipActivityResultLauncher implements DefaultLifecycleObserver {
        public final ActivityResultRegistry registry;
        public ActivityResultLauncher launcher;
        public final Function0<Unit> closeCallback;

        public MembershipPage(ActivityResultRegistry registry) {
            this.registry = registry;
            this.closeCallback = SyncOwnedItemsAction.INSTANCE;
        }

        public final void launchProductActivity(Bundle bundle) {
            // 대화형 멤버쉽만 지원
            Application application = SSAppHolder.getSharedApplication();

            // Only the interactive environment is accepted. Any other settings environment makes
            // this throw IllegalArgumentException before any Intent is built.
            if (!(HelperRegistry.settings.environment instanceof MembershipSettings.Environment.InteractiveEnvironment)) {
                throw new IllegalArgumentException();
            }

            Intent intent = new Intent(application, ProductActivity.class);

            // Caller extras are copied first, so the "screen_orientation" put below always
            // overrides a caller value under the same key.
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            intent.putExtra("screen_orientation", false);
            // This needs onCreate to have run. Otherwise launcher is still null.
            launcher.launch(intent);
        }

        @Override
        public final void onResume(LifecycleOwner owner) {}

        /**
         * Registers under the fixed key "MembershipPage" and ties it to owner's lifecycle. Results
         * come back through the ResultCallback built with this instance.
         */
        @Override
        public final void onCreate(LifecycleOwner owner) {
            // owner의 lifecycle에 묶어 launcher 등록
            launcher = registry.register(
                "MembershipPage",
                owner,
                new ActivityResultContracts.StartActivityForResult(),
                new ResultCallback(3, this)
            );
        }

        @Override
        public final void onPause(LifecycleOwner owner) {}

        @Override
        public final void onStop(LifecycleOwner owner) {}

        @Override
        public final void onDestroy(LifecycleOwner owner) {}

        @Override
        public final void onStart(LifecycleOwner owner) {}

    }
}
