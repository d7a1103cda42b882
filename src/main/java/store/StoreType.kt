package store

import kr.co.sysavan.pinkfongid.membership.data.Market

/** Whether the current store lets the test screen consume an owned item. */
sealed class StoreType {
    object Supported : StoreType()
    object Unsupported : StoreType()

    companion object {
        @JvmStatic fun current(): StoreType = if (Market.getCurrent() == Market.GOOGLE_PLAY) Supported else Unsupported
    }
}
