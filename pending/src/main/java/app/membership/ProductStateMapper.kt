package app.membership

import kr.co.sysavan.pinkfongid.membership.data.Product

/** Decides what a tap on a product leads to, from the product and the whole list. */
interface ProductStateMapper<T : Product> {
    fun mapState(bundle: ProductBundle<T>, products: List<T>): ResultState

    sealed class ResultState {
        /** The product may be bought at once. */
        object Success : ResultState()

        /** It may be bought after the player confirms the status. */
        class Warning(val status: String) : ResultState()

        /** It cannot be bought, for the status given. */
        class Impossible(val status: String) : ResultState()

        /** Nothing to offer. */
        object Empty : ResultState()
    }
}
