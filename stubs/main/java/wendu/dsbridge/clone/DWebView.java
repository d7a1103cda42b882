/*
 * Stand-in for the DSBridge web view (DSBridge-Android, which no registry serves) that the app carries as a copy
 * under wendu.dsbridge.clone: a WebView whose page calls Java objects through window._dsbridge.call(method, args)
 * and gets {"code":0,"data":...} back, and to which Java sends calls via window._handleMessageFromNative(info).
 * Members have DSBridge's names: javaScriptNamespaceInterfaces (the namespace objects), callID, callInfoList (calls
 * queued until the page is ready), CallInfo (one call), runOnMainThread. Synchronous calls only.
 */
package wendu.dsbridge.clone;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWebView extends WebView {
    /** Namespace ("" for the default one) -> the object whose @JavascriptInterface methods the page may call. */
    public final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    public int callID;
    public ArrayList<CallInfo> callInfoList;

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    public final void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    /** One call from Java to the page. */
    public static final class CallInfo {
        public final int callbackId;
        public final Object[] args;

        public CallInfo(int callbackId, Object[] args) {
            this.callbackId = callbackId;
            this.args = args;
        }

        @Override
        public String toString() {
            JSONObject info = new JSONObject();
            try {
                info.put("callbackId", callbackId);
                info.put("data", new JSONArray(args).toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return info.toString();
        }
    }

    /** What the page's dsBridge.call(method, arg) reaches. */
    public final class Bridge {
        @JavascriptInterface
        public String call(String methodName, String argStr) throws Exception {
            int dot = methodName.lastIndexOf('.');
            Object target = javaScriptNamespaceInterfaces.get(dot < 0 ? "" : methodName.substring(0, dot));
            String name = methodName.substring(dot + 1);
            JSONObject ret = new JSONObject().put("code", -1).put("data", "");
            if (target == null) return ret.toString();
            Object arg = new JSONObject(argStr).opt("data");
            for (Method method : target.getClass().getMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == 1
                        && method.isAnnotationPresent(JavascriptInterface.class)) {
                    Object result = method.invoke(target, arg);
                    return ret.put("code", 0).put("data", result == null ? "" : result).toString();
                }
            }
            return ret.toString();
        }
    }
}
