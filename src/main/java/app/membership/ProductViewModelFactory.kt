package app.membership

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.membership.interactive.ProductViewModelImpl
import app.membership.interactive.PurchaseStatusResolver
import domain.ProductUseCase

/** Makes the shop screen's view model over the use case and the purchase decision rules. */
class ProductViewModelFactory(
    private val useCase: ProductUseCase,
    private val mapper: PurchaseStatusResolver
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ProductViewModelImpl(useCase, mapper) as T
}
