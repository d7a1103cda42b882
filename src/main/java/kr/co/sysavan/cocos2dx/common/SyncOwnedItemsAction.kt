/*
 * A () -> Unit object that syncs owned items without a progress overlay.
 */
package kr.co.sysavan.cocos2dx.common

object SyncOwnedItemsAction : () -> Unit
{
    override operator fun invoke() {
        MembershipProxy.syncOwnedItems(false)
    }
}
