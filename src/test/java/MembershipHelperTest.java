import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import garnofen.PinkfongID;
import host.MembershipServer;
import host.ServerStandIn;
import kr.co.sysavan.pinkfongid.PIDAuthStateShareProvider;
import membership.HelperRegistry;
import membership.MembershipSettings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** G8: the membership start loads the shared sign-in (refresh token, email) before the game asks. */
@RunWith(RobolectricTestRunner.class)
public class MembershipHelperTest {
    @Test
    public void membershipStartLoadsTheSharedSignIn() throws Exception {
        ServerStandIn.start();
        org.robolectric.Robolectric.buildActivity(androidx.activity.ComponentActivity.class).setup(); // the process is in the foreground, as with the game
        ContentValues shared = new ContentValues();
        shared.put("REFRESH_TOKEN", MembershipServer.REFRESH_TOKEN);
        shared.put("EMAIL", MembershipServer.EMAIL);
        PIDAuthStateShareProvider.Companion.writePrefs(shared, true);
        MembershipSettings.Builder builder = MembershipSettings.ConfigFactory.newBuilder();
        builder.setMarket(MembershipSettings.Markets.GoogleMarket.instance);
        builder.setEnvironment(new MembershipSettings.Environment.InteractiveEnvironment(false));
        HelperRegistry.initialize(RuntimeEnvironment.getApplication(), builder.build());
        HelperRegistry.ensureInitialized();
        assertTrue(PinkfongID.INSTANCE.hasRefreshToken());
        assertEquals(MembershipServer.EMAIL, PinkfongID.email);
    }
}
