/*
 * Stand-in for an unidentified third-party SDK (obfuscated as com.unity.pu.a_2; no registry serves
 * it) whose hook the game activity calls before its own onCreate. Its work is unknown; the stand-in
 * only accepts the activity.
 */
package com.unity.pu;

import android.app.Activity;

public final class a_2 {
    private a_2() {
    }

    public static void r(Activity activity) {
    }
}
