/*
 * On click, opens the banner currently held by the fragment's view model through BannerNavigator,
 * using the fragment's host activity.
 */
package app.membership.interactive;

import ui.MembershipFragment;
import android.view.View;

import kr.co.sysavan.pinkfongid.membership.data.Banner;
import navigation.BannerNavigator;

public final class BannerClickListener implements View.OnClickListener {
    public final MembershipFragment owner;

    public BannerClickListener(MembershipFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        MembershipFragment fragment = this.owner;
        Banner banner = (Banner) fragment.getViewModel()
                .banner.getValue();
        // When the view model holds no banner, the click does nothing.
        if (banner != null) {
            BannerNavigator.open(fragment.requireActivity(), banner);
        }
    }
}
