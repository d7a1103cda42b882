/*
 * Stand-in for the web view library's builder (a FinestWebView-style library that no registry serves
 * in the form PIDLocalWebBrowser uses): the settings of one in-app web page, handed to the web view
 * activity as the "FinestWebView" extra. Only the fields PIDLocalWebBrowser sets are here.
 */
package deeplink;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import listeners.WarningItem;

public class FinestWebViewBuilder implements Serializable {
    public final transient Context context;
    public Boolean showProgressIndicator;
    public Boolean showMenuItems;
    public Boolean showZoomControlsMenuItem;
    public Boolean cacheEnabled;
    public Class<? extends FinestWebViewActivity> activityClass = FinestWebViewActivity.class;
    public String webViewUrl;
    public String webViewTitle;
    public int key;
    public final transient List<WarningItem> listeners = new ArrayList<>();
    public int animationOpenEnter;
    public int animationOpenExit;

    public FinestWebViewBuilder(Context context) {
        this.context = context;
    }
}
