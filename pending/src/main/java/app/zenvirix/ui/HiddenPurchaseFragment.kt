/*
 * Shows three fixed legacy subscription SKUs in a list; tapping one builds a Google subscription
 * PurchaseRequest and sends it to the activity-scoped ProductViewModelImpl. A switch reads and
 * sets the use case's pre-live flag, and two buttons copy the rg token and access token from
 * UseCase.pref to the clipboard. onCreateView finds the views and onViewCreated wires them, so the
 * lateinit fields must be set before any listener or adapter is attached.
 */
package app.zenvirix.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kr.co.sysavan.pinkfongid.membership.data.request.PurchaseRequest
import kr.co.sysavan.ssgamelib.R

class HiddenPurchaseFragment : Fragment() {

    companion object {
        private const val INITIAL_VALUE = 0
    }

    /**
     * 레거시 구독 상품 목록
     */
    private val skuItems = listOf(
        SkuItemAdapter.Item("zenvirix.ko.1month_sspromo"),
        SkuItemAdapter.Item("zenvirix.ko.1year_subscription"),
        SkuItemAdapter.Item("zenvirix.ko.1month.pinkfong")
    )

    /**
     * Lazy, so requireContext runs only on the first button tap, when the fragment is attached;
     * reading it earlier would throw.
     */
    private val clipboardManager by lazy { requireContext().getSystemService( Context.CLIPBOARD_SERVICE ) as ClipboardManager }

    /**
     * Scoped to the host activity, so this fragment shares the view model instance with the
     * activity and its other fragments.
     */
    private val viewModel:ProductViewModelImpl by activityViewModels()

    /**
     * The adapter is built with the fragment, but requireActivity is called only inside the click
     * lambda, when a view exists and the fragment is attached.
     */
    private val adapter = SkuItemAdapter{ item ->
        val req = PurchaseRequest.Google.Subs( requireActivity(), item.sku )
        viewModel.requestPurchase( req )
    }
    /**
     * The four view fields are assigned in onCreateView; reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var legacyListView:RecyclerView
    private lateinit var preLiveSwitchView:SwitchCompat
    private lateinit var rgTokenBtnView: Button
    private lateinit var accessTokenBtnView: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_hidden_for_ptv, container, false)
        legacyListView = v.findViewById(R.id.legacy_list)
        preLiveSwitchView = v.findViewById(R.id.pre_live_switch)
        rgTokenBtnView = v.findViewById( R.id.rg_token )
        accessTokenBtnView = v.findViewById( R.id.access_token )
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        legacyListView.adapter = adapter
        legacyListView.layoutManager = LinearLayoutManager( requireContext() )

        // The stored state is applied before the listener is attached, so this assignment does not
        // call setEnablePreLive.
        preLiveSwitchView.isChecked = viewModel.useCase.isPreLiveEnabled
        preLiveSwitchView.setOnCheckedChangeListener { _, isChecked ->
            if( isChecked ){
                // pre-live 허용 시작
                viewModel.useCase.setEnablePreLive()
            }else{
                // pre-live 허용 중지
                viewModel.useCase.setEnablePreLive(false)
            }
        }
        rgTokenBtnView.setOnClickListener {
            clipboardManager.setPrimaryClip(ClipData.newPlainText("rg token", UseCase.pref.rgToken ) )
        }
        accessTokenBtnView.setOnClickListener {
            clipboardManager.setPrimaryClip(ClipData.newPlainText("access token", UseCase.pref.accessToken ) )
        }
        // The adapter outlives the view, so the list is cleared before refilling; otherwise each
        // recreated view would append the three SKUs again.
        adapter.items.clear()
        adapter.items.addAll( skuItems )
        adapter.notifyDataSetChanged()
    }

    private class SkuItemAdapter( private val onItemClick:(SkuItemAdapter.Item)->Unit ) : RecyclerView.Adapter<SkuItemAdapter.SkuItemViewHolder>() {

        /**
         * type defaults to "subs" and is private; the adapter reads only sku, but data-class
         * equality compares both fields.
         */
        data class Item(val sku:String, private val type:String="subs")

        /**
         * The holder carries the click callback so onBindViewHolder can route taps without
         * reaching the fragment.
         */
        class SkuItemViewHolder( val view: View, val onClick:(SkuItemAdapter.Item)->Unit ) : RecyclerView.ViewHolder(view) {
            val skuText:TextView = view.findViewById(R.id.sku)
        }
        val items = ArrayList<Item>()
        override fun getItemCount(): Int {
            return items.size
        }
        override fun onCreateViewHolder( parent: ViewGroup, viewType: Int ): SkuItemViewHolder {
            val v = LayoutInflater.from( parent.context )
                .inflate( R.layout.content_legacy_item_for_ptv, parent, false )
            return SkuItemViewHolder( v, onItemClick )
        }
        override fun onBindViewHolder( holder: SkuItemViewHolder, position: Int ) {
            val item = items[ position ]
            val v = holder.itemView
            holder.skuText.text = item.sku
            // Holders are recycled, so the listener is set again on each bind and captures the
            // item for this position rather than a stale one.
            v.setOnClickListener { holder.onClick( item ) }
        }
    }
}
