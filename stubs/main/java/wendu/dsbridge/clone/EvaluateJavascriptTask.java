/* Stand-in (see DWebView): evaluates a script in the DSBridge web view's page. */
package wendu.dsbridge.clone;

public final class EvaluateJavascriptTask implements Runnable {
    public final DWebView webView;
    public final String script;

    public EvaluateJavascriptTask(DWebView webView, String script) {
        this.webView = webView;
        this.script = script;
    }

    @Override
    public void run() {
        webView.evaluateJavascript(script, null);
    }
}
