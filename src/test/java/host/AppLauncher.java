package host;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric (its host here): MainApplication is created, GameActivity is
 * launched as the launcher intent does, then the script named by -Dscript is played.
 * Not a test (surefire's default includes skip it): run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @BeforeClass
    public static void server() throws Exception {
        ServerStandIn.start();
    }

    @Test
    public void start() throws Exception {
        ScriptPlayer player = ScriptPlayer.launch(System.out);
        String script = System.getProperty("script");
        if (script != null) player.play(Files.readAllLines(Paths.get(script)));
    }
}
