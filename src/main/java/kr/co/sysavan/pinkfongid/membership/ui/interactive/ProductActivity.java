/*
 * Screen for the membership product flow. It holds a ProductViewModelImpl obtained lazily through
 * ViewModelLazy, a MembershipFragment added to the frame at creation, and a hidden
 * ItemDeleteFragment created on the first addHiddenFragment call. onCreate wires the view-model
 * observers, the back stack listener, the product fragment and an auth handler chain. The
 * DelegatingHandler created last in onCreate then receives activity results and supplies saved
 * state, so onCreate must finish before onActivityResult or onSaveInstanceState runs. The
 * view-model factory is built on first request from the injected ProductUseCase.
 */
package kr.co.sysavan.pinkfongid.membership.ui.interactive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;

import app.membership.BaseActivity;
import base.HiddenFragmentHost;
import app.membership.ProductViewModelFactory;

import domain.ProductUseCase;

import injection.Injection;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import kr.co.sysavan.ssgamelib.R;

import observers.DispatchObserver;

import ui.MembershipFragment;
import app.membership.interactive.ProductBackStackListener;
import app.membership.interactive.ProductViewModelImpl;
import app.membership.interactive.PurchaseStatusResolver;

import app.purchase.AuthSessionHandler;
import app.purchase.DelegatingHandler;
import app.purchase.ProductObserver;

public final class ProductActivity extends BaseActivity implements HiddenFragmentHost {
    public static final int INITIAL_STATE = 0;

    public final int layoutResId = R.layout.activity_product;
    /**
     * Lazy, so the ItemDeleteFragment is not built until addHiddenFragment first reads it; later
     * calls reuse that same instance.
     */
    public final Lazy hiddenFragment;
    /**
     * A new instance exists for each activity object, but it is added to the frame only on a fresh
     * start.
     */
    public final MembershipFragment productFragment;

    /**
     * Set at the end of onCreate; reading it through onSaveInstanceState or onActivityResult
     * before then throws UninitializedPropertyAccessException.
     */
    public DelegatingHandler activityResultDelegate;
    public ProgressBar progressBar;

    public final ViewModelLazy viewModel;
    @Override
    public final void addHiddenFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        supportFragmentManager.getClass();
        FragmentTransaction backStackRecord = supportFragmentManager.beginTransaction();
        // Replaces whatever is shown in the frame with the hidden fragment; the back stack entry
        // added below lets Back pop it and bring back the previous fragment.
        backStackRecord.replace(R.id.frame, (Fragment) hiddenFragment.getValue(), "hidden_fragment");
        // Throws when the transaction has had back stack use disallowed.
        if (!backStackRecord.isAddToBackStackAllowed()) {
            throw new IllegalStateException(
                    "This FragmentTransaction is not allowed to be added to the back stack.");
        }
        backStackRecord.addToBackStack(null);
        backStackRecord.commit();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must contain R.id.progress, otherwise the null check throws.
        View findViewById = findViewById(R.id.progress);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.progress)");
        progressBar = (ProgressBar) findViewById;

        ((ProductViewModelImpl)this.viewModel.getValue()).boolEventView.observe(this, new DispatchObserver( 3,this));
        // Messages of the hidden test screen.
        ((ProductViewModelImpl)this.viewModel.getValue()).stringEventView.observe(this, message -> androidx.lifecycle.UiUtils.showMessage(this, message));

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Registered before the product fragment commit so it sees every later back stack change.
        ProductBackStackListener backStackListener = new ProductBackStackListener(fragmentManager, this);
        // Register the back stack listener directly on the fragment manager
        fragmentManager.addOnBackStackChangedListener(backStackListener);

        FragmentTransaction backStackRecord = fragmentManager.beginTransaction();
        // After recreation the fragment manager restores the earlier product fragment itself, so
        // adding this new one would duplicate it; the empty transaction is still committed.
        if (savedInstanceState == null) backStackRecord.add(R.id.frame, productFragment, "product_fragment");
        backStackRecord.commit();

        // Each observe call below starts watching one of the view model's outputs, with this
        // activity as the screen that reacts.
        ProductObserver observer = new ProductObserver(this, (ProductViewModelImpl)this.viewModel.getValue());
        observer.observeProducts();
        observer.observeMessages();
        observer.observeRetryOver();
        observer.observeRestore();
        observer.observeState();
        observer.observeErrors();
        observer.observeSubscription();

        AuthSessionHandler authSessionHandler;
        DelegatingHandler delegatingHandler = new DelegatingHandler(authSessionHandler = new AuthSessionHandler((ProductViewModelImpl)this.viewModel.getValue()));
        // Restores the token saved under "skuForLoginAfterPurchase" by onSaveInstanceState; on a
        // fresh start it is null.
        delegatingHandler.setToken(savedInstanceState != null ? savedInstanceState.getString("skuForLoginAfterPurchase") : null);
        authSessionHandler.startAuth(this);
        this.activityResultDelegate = delegatingHandler;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        super.onSaveInstanceState(outState);

        DelegatingHandler delegatingHandler = this.activityResultDelegate;
        if (delegatingHandler != null) {
            // Writes the delegate's token under the same key onCreate reads, so it survives
            // recreation.
            outState.putString("skuForLoginAfterPurchase", delegatingHandler.getToken());
            return;
        }

        Intrinsics.throwUninitializedPropertyAccessException("activityResultDelegate");
        throw null;

    }

    /**
     * Built on the first call to getDefaultViewModelProviderFactory and reused on every later
     * call.
     */
    public ProductViewModelFactory viewModelFactory;
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        if (viewModelFactory == null) {
            Context applicationContext = getApplicationContext();
            ProductUseCase productUseCase = Injection.provideProductUseCase((Context)applicationContext);
            viewModelFactory = new ProductViewModelFactory(productUseCase, new PurchaseStatusResolver());
        }

        ProductViewModelFactory productViewModelFactory = this.viewModelFactory;
        if (productViewModelFactory != null) {
            return (ViewModelProvider.Factory)productViewModelFactory;
        }

        Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
        throw null;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DelegatingHandler delegatingHandler = this.activityResultDelegate;
        if (delegatingHandler != null) {
            delegatingHandler.onActivityResult(this, requestCode, resultCode, data);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("activityResultDelegate");
            throw null;
        }
    }

    @Override
    public final int getLayoutResId() { return this.layoutResId; }

    /**
     * The getters only read from this activity when ViewModelLazy first resolves the view model,
     * which happens in onCreate, so wiring them in the constructor is fine.
     */
    public ProductActivity() {
        Function0 constructor = ProductFragmentProvider.INSTANCE;
        ComponentActivity activity = this;
        ViewModelStoreGetter getter = new ViewModelStoreGetter(activity);
        DefaultViewModelFactoryGetter factoryGetter = new DefaultViewModelFactoryGetter(activity);
        CreationExtrasGetter extrasGetter = new CreationExtrasGetter(activity);

        viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(ProductViewModelImpl.class), getter, factoryGetter, extrasGetter);

        productFragment = new MembershipFragment();

        // The shared ProductFragmentProvider runs at most once per activity, the first time the
        // lazy value is read.
        hiddenFragment = kotlin.LazyKt.lazy(constructor);

    }
}
