/*
 * Stand-in for the native side of the Cocos2d-x engine (libcocos2dcpp is not in this repository).
 * The C functions in stubs/native record every call that the Java code makes into native code here,
 * so that the script player can print it and tests can read it. A native method that returns a value
 * answers what the script or test set for it in answers.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public final class NativeRecorder {
    private static final List<String> calls = new ArrayList<>();
    public static final Map<String, Object> answers = new ConcurrentHashMap<>();
    public static volatile Consumer<String> printer;

    private NativeRecorder() {
    }

    /** Called from C for each native method: records "name(arg, arg)" and returns the set answer. */
    public static Object record(String name, Object[] args) {
        StringBuilder line = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) line.append(", ");
            Object a = args[i];
            line.append(a instanceof byte[] ? "byte[" + ((byte[]) a).length + "]"
                    : a instanceof Object[] ? Arrays.toString((Object[]) a) : String.valueOf(a));
        }
        String call = line.append(')').toString();
        synchronized (calls) {
            calls.add(call);
            calls.notifyAll();
        }
        Consumer<String> out = printer;
        if (out != null) out.accept("native: " + call);
        return answers.get(name);
    }

    public static List<String> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    public static void clear() {
        synchronized (calls) {
            calls.clear();
        }
    }

    /** Waits up to timeoutMs for a recorded call that starts with prefix; returns it or null. */
    public static String await(String prefix, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (calls) {
            while (true) {
                for (String c : calls) if (c.startsWith(prefix)) return c;
                long left = end - System.currentTimeMillis();
                if (left <= 0) return null;
                calls.wait(left);
            }
        }
    }
}
