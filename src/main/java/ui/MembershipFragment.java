/*
 * Shows the membership shop in a fragment. It wires the back, reload, action and banner views to
 * listeners that receive the fragment. It also observes the banner, products and notices of the
 * activity-scoped ProductViewModelImpl for as long as the view lives. Products fill a RecyclerView
 * whose card taps, gated by a one-second ClickGuard, ask the view model to decide on a purchase.
 * Products are requested only on a fresh creation when the view model holds no list yet.
 */
package ui;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.membership.ProductBundle;
import app.membership.interactive.ActionCallbackListener;
import app.membership.interactive.BackButtonListener;
import app.membership.interactive.BannerClickListener;
import app.membership.interactive.ProductViewModelImpl;
import app.membership.interactive.RefreshClickListener;
import base.HiddenFragmentHost;
import kr.co.sysavan.pinkfongid.membership.data.NavigationHeader;
import kr.co.sysavan.pinkfongid.membership.data.Notice;
import kr.co.sysavan.pinkfongid.membership.data.Product;
import kr.co.sysavan.pinkfongid.membership.ui.view.SalePriceTextView;
import kr.co.sysavan.pinkfongid.membership.ui.view.StampView;
import kr.co.sysavan.ssgamelib.R;
import membership.HelperRegistry;

/**
 * The membership product list screen: banner, product cards (tap one to buy it), notices, and the
 * back, reload and action buttons. In debug mode a long press on the title opens the hidden test
 * screen of the host.
 */
public class MembershipFragment extends Fragment {
    /** Lets a button act once per second at most, so a double tap does not run its action twice. */
    public final ClickGuard clickGuard = new ClickGuard();
    /** The page reload follows the same guard. */
    public final ClickGuard refreshPolicy = clickGuard;
    /**
     * Created once per fragment, so the same adapter and its items are attached to each new
     * RecyclerView after the view is recreated.
     */
    private final ProductAdapter adapter = new ProductAdapter();

    /** The shop's view model, shared with the activity that shows this screen. */
    public ProductViewModelImpl getViewModel() {
        // Scoped to the activity, so every call returns the instance the activity and its other
        // fragments share. Card taps fetch it again here rather than caching it.
        return new ViewModelProvider(requireActivity()).get(ProductViewModelImpl.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_membership, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.back).setOnClickListener(new BackButtonListener(this));
        view.findViewById(R.id.refresh).setOnClickListener(new RefreshClickListener(this));
        view.findViewById(R.id.action).setOnClickListener(new ActionCallbackListener(this));
        TextView banner = view.findViewById(R.id.banner);
        banner.setOnClickListener(new BannerClickListener(this));
        // Returning false outside debug mode, or when the host is not a HiddenFragmentHost, leaves
        // the long press unconsumed.
        view.findViewById(R.id.title).setOnLongClickListener(v -> {
            if (!HelperRegistry.debugMode || !(requireActivity() instanceof HiddenFragmentHost)) return false;
            ((HiddenFragmentHost) requireActivity()).addHiddenFragment();
            return true;
        });
        RecyclerView list = view.findViewById(R.id.product_list);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
        TextView notices = view.findViewById(R.id.notices);

        ProductViewModelImpl viewModel = getViewModel();
        // A banner that is not a NavigationHeader, or has a null link, sets empty text, so an
        // earlier link does not stay on screen.
        viewModel.banner.observe(getViewLifecycleOwner(), header -> banner.setText(
                header instanceof NavigationHeader && ((NavigationHeader) header).getLink() != null ? ((NavigationHeader) header).getLink() : ""));
        viewModel.products.observe(getViewLifecycleOwner(), adapter::submit);
        viewModel.notices.observe(getViewLifecycleOwner(), items -> {
            StringBuilder text = new StringBuilder();
            // Each notice is written through its toString on its own line; trim drops the last
            // newline, and an empty list gives empty text.
            for (Notice notice : items) text.append(notice).append('\n');
            notices.setText(text.toString().trim());
        });
        // Loaded once; coming back from the hidden test screen, the back stack listener reloads.
        if (savedInstanceState == null && viewModel.products.getValue() == null) viewModel.loadProducts();

    }

    /** The product cards; a tap asks the view model whether and how the product may be bought. */
    final class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.Card> {
        private final List<ProductBundle<Product.Interactive>> items = new ArrayList<>();

        /**
         * Replaces the whole list and redraws every card. A null list leaves zero cards.
         */
        void submit(List<ProductBundle<Product.Interactive>> products) {
            items.clear();
            if (products != null) items.addAll(products);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public Card onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Card(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false));
        }

        @Override
        public void onBindViewHolder(Card card, int position) {
            ProductBundle<Product.Interactive> bundle = items.get(position);
            Product.Interactive product = bundle.getProduct();
            // Shows the in-app SKU when the product has an in-app part, otherwise its type.
            card.name.setText(product.getInApp() != null ? product.getInApp().getSku() : product.getType());
            card.stamp.setProduct(bundle);
            card.price.setProduct(bundle);
            card.itemView.setOnClickListener(v -> {
                // The view model gets a copy made at tap time, so a later submit does not change
                // the list it was given.
                if (clickGuard.canClick()) getViewModel().applyPurchaseDecision(bundle, new ArrayList<>(items));
            });
        }

        final class Card extends RecyclerView.ViewHolder {
            final TextView name;
            final StampView stamp;
            final SalePriceTextView price;

            Card(View view) {
                super(view);
                name = view.findViewById(R.id.product_name);
                stamp = view.findViewById(R.id.stamp);
                price = view.findViewById(R.id.price);
            }
        }
    }

    /**
     * One shared timestamp gate. The first call passes; later calls fail until 1000 ms have passed
     * since the last accepted one. Example: accepted at 5000, then 5600 is rejected and 6000 is
     * accepted, since 6000 - 5000 is not below 1000. elapsedRealtime is unaffected by wall-clock
     * changes.
     */
    public static final class ClickGuard {
        private long lastClick;

        public boolean canClick() {
            long now = SystemClock.elapsedRealtime();
            // A rejected call does not move lastClick, so the window always counts from the last
            // accepted click. Zero means nothing has been accepted yet.
            if (lastClick != 0 && now - lastClick < 1000L) return false;
            lastClick = now;
            return true;
        }

        /**
         * Runs the same check and updates the same timestamp. Because refreshPolicy is the
         * clickGuard object, a reload and a card tap within one second block each other.
         */
        public boolean isRefreshable() {
            return canClick();
        }
    }
}
