package injection

import android.content.Context
import domain.ProductUseCase
import domain.ProductUseCaseImpl

/** Hands the screens the objects they work with. */
object Injection {
    @JvmStatic fun provideProductUseCase(context: Context): ProductUseCase = ProductUseCaseImpl(context)
}
