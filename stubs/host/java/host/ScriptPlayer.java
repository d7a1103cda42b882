/*
 * Stand-in for the native game client and the player at run time: plays a script, one action a line,
 * against the app running under Robolectric, and prints what comes back (native calls, return values,
 * toasts, dialogs, intents started for other apps, requests the server stand-in received).
 * Actions:
 *   message KEY [VALUE...]        a client message through HostClientProxy.onMessageFromClient
 *   call CLASS.METHOD [ARG...]    a JNI call of the native client (static or Kotlin object method)
 *   answer NAME VALUE             the value that the native method NAME returns from now on
 *   tap TARGET                    the player taps a view (id name or text) on the top window
 *   intent URI                    a VIEW intent delivered to the game activity (onNewIntent)
 *   wait MS                       lets MS milliseconds pass
 * The word $FILES stands for the app's files directory.
 */
package host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.PrintStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import org.cocos2dx.lib.NativeRecorder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

public final class ScriptPlayer {
    private final PrintStream out;
    private final ActivityController<? extends Activity> game;
    private final ServerStandIn server;
    /** Further actions that areas add: name -> (player, words after the name). */
    public static final Map<String, BiConsumer<ScriptPlayer, String[]>> actions = new LinkedHashMap<>();
    private int toastsSeen;
    private int dialogsSeen;
    private java.io.ByteArrayOutputStream printed;

    public ScriptPlayer(ActivityController<? extends Activity> game, ServerStandIn server, PrintStream out) {
        this.game = game;
        this.server = server;
        this.out = out;
        NativeRecorder.printer = out::println;
    }

    /** Starts the server stand-in and launches the game activity as the launcher intent does. */
    @SuppressWarnings("unchecked")
    public static ScriptPlayer launch(PrintStream out) throws Exception {
        ServerStandIn server = ServerStandIn.start();
        NativeRecorder.clear();
        online();
        // Statics outlive Robolectric's per-test application: if an earlier test's start left the core holding its
        // application, the core starts again on this one, as in a new process, with the network already up.
        boolean restart = kr.co.sysavan.sscore.SSAppHolder.getSharedApplication() != RuntimeEnvironment.getApplication();
        if (restart) kr.co.sysavan.sscore.CoreTestSupport.INSTANCE.startCore();
        browserInstalled();
        // On a device the startup provider runs before the Application; Robolectric creates no provider.
        org.robolectric.Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class,
                RuntimeEnvironment.getApplication().getPackageName() + ".androidx-startup");
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName("kr.co.sysavan.shapescolors.GameActivity");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), main.getName());
        NativeRecorder.printer = out::println;
        ScriptPlayer player = new ScriptPlayer(org.robolectric.Robolectric.buildActivity(main, launcher).setup(), server, out);
        if (restart) kr.co.sysavan.sscore.CoreTestSupport.process(androidx.lifecycle.Lifecycle.State.RESUMED); // the process start that the game's start makes
        online(); // the core's default-network callback, registered as the process started, learns of the network
        player.settle(300);
        return player;
    }

    /** Launches as launch(PrintStream) does, keeping what the player prints for printed(). */
    public static ScriptPlayer launch() throws Exception {
        java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
        ScriptPlayer player = launch(new PrintStream(printed, true));
        player.printed = printed;
        return player;
    }

    /** All that a player from launch() has printed so far, with what has come back since its last step. */
    public String printed() {
        report();
        return printed.toString();
    }

    /** How often part occurs in what the player has printed so far. */
    public int count(String part) {
        return printed().split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    /** Plays the lines; returns all that a player from launch() has printed so far. */
    public String play(String... lines) throws Exception {
        play(java.util.Arrays.asList(lines));
        return printed();
    }

    /** The device's network is up and validated, as on a phone with a working connection. */
    public static void online() {
        android.net.ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        android.net.Network network = cm.getActiveNetwork();
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED);
        shadowOf(cm).setNetworkCapabilities(network, caps);
        for (android.net.ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) callback.onAvailable(network);
    }

    /** The device's web browser (AppAuth opens the sign-in page in it). */
    public static void browserInstalled() {
        android.content.pm.PackageInfo browser = new android.content.pm.PackageInfo();
        browser.packageName = "org.example.browser";
        browser.signatures = new android.content.pm.Signature[] {new android.content.pm.Signature("00")};
        browser.applicationInfo = new android.content.pm.ApplicationInfo();
        browser.applicationInfo.packageName = browser.packageName;
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(browser);
        android.content.ComponentName main = new android.content.ComponentName(browser.packageName, browser.packageName + ".Main");
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        pm.addActivityIfNotPresent(main);
        pm.addIntentFilterForActivity(main, filter);
    }

    public Activity activity() {
        return game.get();
    }

    public ActivityController<? extends Activity> game() {
        return game;
    }

    public void print(String line) {
        out.println(line);
    }

    public void play(List<String> lines) throws Exception {
        settle(300);
        for (String raw : lines) {
            String line = raw.replaceAll("(^|\\s)#.*$", "").trim();
            line = line.replace("$FILES", RuntimeEnvironment.getApplication().getFilesDir().getPath());
            if (line.isEmpty()) continue;
            out.println("> " + line);
            step(line.split("\\s+"));
        }
    }

    public void step(String[] w) throws Exception {
        String[] rest = Arrays.copyOfRange(w, 1, w.length);
        switch (w[0]) {
            case "message":
                invoke("kr.co.sysavan.cocos2dx.common.HostClientProxy.onMessageFromClient",
                        new String[] {rest[0], rest.length > 1 ? String.join(" ", Arrays.copyOfRange(rest, 1, rest.length)) : null});
                break;
            case "call":
                Object result = invoke(rest[0], Arrays.copyOfRange(rest, 1, rest.length));
                if (result != NO_RESULT) out.println("return: " + result);
                break;
            case "answer":
                NativeRecorder.answers.put(rest[0], String.join(" ", Arrays.copyOfRange(rest, 1, rest.length)));
                break;
            case "tap":
                tap(String.join(" ", rest));
                break;
            case "intent":
                game.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(rest[0])));
                break;
            case "wait":
                settle(Long.parseLong(rest[0]));
                return;
            default:
                BiConsumer<ScriptPlayer, String[]> action = actions.get(w[0]);
                if (action == null) throw new IllegalArgumentException("unknown action: " + w[0]);
                action.accept(this, rest);
        }
        settle(300);
    }

    private static final Object NO_RESULT = new Object();

    /** Calls a static (or Kotlin object) method by name with the words converted to its parameter types. */
    public static Object invoke(String target, String[] args) throws Exception {
        int dot = target.lastIndexOf('.');
        Class<?> cls = Class.forName(target.substring(0, dot));
        String name = target.substring(dot + 1);
        for (Method m : cls.getDeclaredMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != args.length) continue;
            Object receiver = null;
            if (!Modifier.isStatic(m.getModifiers())) receiver = cls.getField("INSTANCE").get(null);
            Class<?>[] types = m.getParameterTypes();
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++) values[i] = convert(args[i], types[i]);
            m.setAccessible(true);
            Object result = m.invoke(receiver, values);
            return m.getReturnType() == void.class ? NO_RESULT : result;
        }
        throw new NoSuchMethodException(target + " with " + args.length + " arguments");
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class t, String s) {
        return Enum.valueOf(t, s);
    }

    private static Object convert(String s, Class<?> t) {
        if (s == null || s.equals("null")) return null;
        if (t == int.class || t == Integer.class) return Integer.parseInt(s);
        if (t == long.class || t == Long.class) return Long.parseLong(s);
        if (t == boolean.class || t == Boolean.class) return Boolean.parseBoolean(s);
        if (t == float.class || t == Float.class) return Float.parseFloat(s);
        if (t == double.class || t == Double.class) return Double.parseDouble(s);
        if (t.isEnum()) return enumValue(t, s);
        return s.replace("\\s", " ");
    }

    private void tap(String target) {
        View root = topWindowRoot();
        View v = find(root, target);
        if (v == null) throw new IllegalStateException("no view " + target);
        v.performClick();
    }

    private View topWindowRoot() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        return game.get().getWindow().getDecorView();
    }

    /** The first view of the type under v, depth first; null when there is none. */
    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static View find(View v, String target) {
        if (v.getId() != View.NO_ID) {
            try {
                if (v.getResources().getResourceEntryName(v.getId()).equals(target)) return v;
            } catch (RuntimeException ignored) {
                // ids made in code have no name
            }
        }
        if (v instanceof TextView && target.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), target);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lets time pass: runs the main looper's due tasks and gives other threads real time, printing what came back. */
    public void settle(long ms) throws InterruptedException {
        long step = 50;
        for (long t = 0; t < ms; t += step) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(step));
            Thread.sleep(20);
            report();
        }
        shadowOf(Looper.getMainLooper()).idle();
        report();
    }

    private void report() {
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            out.println("toast: " + org.robolectric.util.ReflectionHelpers.getField(shadowOf(toasts.get(toastsSeen)), "text"));
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
            out.println("dialog: " + texts(dialogs.get(dialogsSeen).getWindow().getDecorView(), new ArrayList<>()));
        }
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent started;
        while ((started = app.getNextStartedActivity()) != null) {
            lastStarted = started;
            out.println("intent: " + started.toUri(0));
            if (startOwn(started) != null) out.println("activity: " + started.getComponent().getShortClassName());
        }
        String request;
        while (server != null && (request = server.received.poll()) != null) {
            out.println("server: " + request);
        }
    }

    /** The latest intent the app started. */
    public static Intent lastStarted;

    /** The activities that startOwn launched, the latest of each class. */
    public static final Map<String, ActivityController<? extends Activity>> launched = new LinkedHashMap<>();

    /** Carries out an intent started for one of the app's own activities (the host would); null for other apps. */
    @SuppressWarnings("unchecked")
    public static Activity startOwn(Intent intent) {
        if (intent.getComponent() == null
                || !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) return null;
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> started = org.robolectric.Robolectric.buildActivity(cls, intent);
            launched.put(cls.getName(), started);
            return started.setup().get();
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static List<String> texts(View v, List<String> into) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.isShown()) {
            into.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), into);
        }
        return into;
    }
}
