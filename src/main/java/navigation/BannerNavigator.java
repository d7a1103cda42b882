package navigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import kr.co.sysavan.pinkfongid.membership.data.Banner;
import kr.co.sysavan.pinkfongid.membership.data.NavigationHeader;

/** Opens what the shop's banner links to. */
public final class BannerNavigator {
    private BannerNavigator() {}

    /** A banner of kind DETAIL or EXTERNAL with a link opens it in the browser; kind None opens nothing. */
    public static void open(Activity activity, Banner banner) {
        if (!(banner instanceof NavigationHeader)) return;
        NavigationHeader header = (NavigationHeader) banner;
        if (header.getLink() == null || NavigationHeader.Kind.None.getValue().equals(header.getKind())) return;
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(header.getLink())));
    }
}
