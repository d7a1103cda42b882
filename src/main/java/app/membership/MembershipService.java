/*
 * Declares the membership operations: syncing, logging out and purchasing through parameter
 * objects, and reading owned items either as full records or as identifiers.
 */
package app.membership;

import java.util.List;

import kr.co.sysavan.pinkfongid.membership.data.OwnedItem;
import kr.co.sysavan.pinkfongid.membership.data.param.PurchaseParams;
import kr.co.sysavan.pinkfongid.membership.data.param.SyncParams;

import membership.LogoutResultAdapter;

public interface MembershipService {
    public void sync(SyncParams params);

    public void logout(LogoutResultAdapter params);

    public void purchase(PurchaseParams params);

    public List<OwnedItem> getOwnedItems();

    public List<String> getOwnedItemIds();
}
