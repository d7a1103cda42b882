/*
 * Screen that lists items by SKU with their ownership status. It lets the user delete an item
 * after confirming, toggle a pre-live setting and copy tokens. onCreate builds the adapter and
 * starts observing the view model's products through InteractiveListObserver. onCreateView
 * inflates the layout and assigns every lateinit view, and onViewCreated then attaches the adapter
 * and listeners, so it depends on onCreateView having run first. Each listener is handed the
 * fragment itself.
 */
package app.membership.interactive

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kr.co.sysavan.ssgamelib.R
import moreapps.ClickHandler

class ItemDeleteFragment : Fragment() {

    lateinit var listAdapter: ItemAdapter
    lateinit var ncItemListView: RecyclerView
    lateinit var preLiveSwitchView: SwitchCompat
    lateinit var rgTokenBtnView: Button
    lateinit var accessTokenBtnView: Button
    lateinit var ownedItemDeleteAllBtnView: Button
    /**
     * Asks for confirmation, naming the item's SKU. Only the delete button passes the item and
     * this fragment to ConfirmDeleteListener. Uses requireContext, so it may only run while the
     * fragment is attached.
     */
    val onDeleteClick: (ItemAdapter.Item) -> Unit = { item ->
        AlertDialog.Builder(requireContext())
            .setMessage("${item.sku}를 삭제하시겠습니까??")
            .setNegativeButton("취소",DismissDialogListener())
            .setPositiveButton("삭제",ConfirmDeleteListener(item,this))
            .create()
            .show()
    }
    /**
     * Scoped to the host activity, so every fragment of that activity gets the same instance and
     * product list.
     */
    val itemViewModel: ProductViewModelImpl  by activityViewModels()
    /**
     * Looked up on first use, which must happen while the fragment is attached because
     * requireContext throws otherwise.
     */
    val clipboardManager: ClipboardManager by lazy {
        requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built here and not in onViewCreated, so the observer can fill it before any view exists
        // and the same adapter is reused when the view is recreated.
        listAdapter = ItemAdapter(onDeleteClick)
        itemViewModel.products.observe(this, InteractiveListObserver(this))

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ncItemListView.adapter = listAdapter
        ncItemListView.layoutManager = LinearLayoutManager(requireContext())
        // The saved state is applied before the listener is attached, so setting it does not fire
        // PreLiveToggleListener.
        preLiveSwitchView.isChecked = itemViewModel.useCase.isPreLive()
        preLiveSwitchView.setOnCheckedChangeListener(PreLiveToggleListener(this))
        rgTokenBtnView.setOnClickListener(RgTokenCopyListener(this))
        accessTokenBtnView.setOnClickListener(AccessTokenCopyListener(this))
        ownedItemDeleteAllBtnView.setOnClickListener(ClickHandler(1, this))

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_hidden_for_interactive, container, false)
        ncItemListView = view.findViewById(R.id.nc_item_list)
        preLiveSwitchView = view.findViewById(R.id.pre_live_switch)
        rgTokenBtnView = view.findViewById(R.id.rg_token)
        accessTokenBtnView = view.findViewById(R.id.access_token)
        ownedItemDeleteAllBtnView = view.findViewById(R.id.delete_owned_item_all)
        return view
    }

    class ItemAdapter(val onItemClick: (Item) -> Unit) :
        RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {
        val items = ArrayList<Item>()

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.content_nc_item_for_delete, parent, false)
            return ItemViewHolder(view, onItemClick)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val item = items[position]
            holder.skuText.text = item.sku
            // A subscribed item reads as owned only when it is bound to the current id, and
            // otherwise as bound to another PID. Unsubscribed items read as not purchased.
            holder.hasProductText.text = when (item.isSubscribed) {
                true -> if (item.isBindingCurrentId) "소유됨" else "타PID에 바인딩됨"
                false -> "구매안됨"
            }
            // Set on every bind, so a recycled holder's listener always refers to the item now
            // shown at that position.
            holder.itemView.setOnClickListener(ItemClickListener(  holder,item))
        }

        class ItemViewHolder(
            val view: View,
            val onClick: (Item) -> Unit,
        ) : RecyclerView.ViewHolder(view) {
            val skuText: TextView = view.findViewById(R.id.sku)
            val hasProductText: TextView = view.findViewById(R.id.has_product)
        }

        data class Item(
            val sku: String,
            val type: String,
            val purchaseToken: String?,
            val isSubscribed: Boolean,
            val isBindingCurrentId: Boolean,
        )

    }

}
