package app.membership.interactive;

import android.view.View;

/**
 * Forwards a row click to the holder's onClick callback. It passes the Item captured when
 * this listener was created.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final ItemDeleteFragment.ItemAdapter.ItemViewHolder owner;
    public final ItemDeleteFragment.ItemAdapter.Item item;

    public ItemClickListener(ItemDeleteFragment.ItemAdapter.ItemViewHolder owner, ItemDeleteFragment.ItemAdapter.Item item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        ItemDeleteFragment.ItemAdapter.ItemViewHolder holder = this.owner;
        ItemDeleteFragment.ItemAdapter.Item item = this.item;
        holder.getOnClick().invoke(item);
    }
}
