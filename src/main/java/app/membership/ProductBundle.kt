package app.membership

import kr.co.sysavan.pinkfongid.membership.data.Product

/** A product as the shop shows it, with whether the player is signed in. */
sealed class ProductBundle<T : Product> {
    abstract val product: T
    abstract val isLoggedIn: Boolean

    /** One product card; a secondary card stamps what the player owns rather than what was bought. */
    class Item<T : Product>(
        override val product: T,
        override val isLoggedIn: Boolean,
        @JvmField val secondary: Boolean = false
    ) : ProductBundle<T>()

    /** Several products in one card; the product card widgets take single cards only. */
    class ProductBundleGroup<T : Product>(
        override val product: T,
        override val isLoggedIn: Boolean
    ) : ProductBundle<T>()
}

