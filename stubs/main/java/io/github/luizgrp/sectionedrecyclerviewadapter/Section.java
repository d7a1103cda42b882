/*
 * Stand-in for the sectioned RecyclerView adapter library that the app used (Section; not served by
 * Maven Central): its item count, header and item view holders, and their binding.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Section {
    final SectionParameters parameters;

    public Section(SectionParameters parameters) {
        this.parameters = parameters;
    }

    public abstract int getContentItemsTotal();

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        throw new UnsupportedOperationException("section has no header");
    }

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);
}
