/*
 * Stand-in for the web view library's listener registration: keeps the listeners of one web page
 * under its key.
 */
package listeners;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WarningPresenter {
    public static final Map<Integer, List<WarningItem>> registered = new HashMap<>();

    public WarningPresenter(Context context, int key, List<WarningItem> listeners) {
        registered.put(key, listeners);
    }
}
