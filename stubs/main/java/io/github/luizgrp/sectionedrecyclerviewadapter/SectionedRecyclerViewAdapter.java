/*
 * Stand-in for the sectioned RecyclerView adapter library that the app used (SectionedRecyclerViewAdapter;
 * not served by Maven Central): sections added with addSection() are laid out one after another, each as its
 * header row (when it has one) and then its items.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<Section> sections = new ArrayList<>();

    public final void addSection(Section section) {
        sections.add(section);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section s : sections) count += rows(s);
        return count;
    }

    private static int rows(Section s) {
        return (s.parameters.headerResourceId != null ? 1 : 0) + s.getContentItemsTotal();
    }

    /** View type: section index * 2, plus 1 for a header row. */
    @Override
    public int getItemViewType(int position) {
        for (int i = 0; i < sections.size(); i++) {
            Section s = sections.get(i);
            if (position < rows(s)) return i * 2 + (s.parameters.headerResourceId != null && position == 0 ? 1 : 0);
            position -= rows(s);
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Section s = sections.get(viewType / 2);
        boolean header = viewType % 2 == 1;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(header ? s.parameters.headerResourceId : s.parameters.itemResourceId, parent, false);
        return header ? s.getHeaderViewHolder(view) : s.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        for (Section s : sections) {
            if (position < rows(s)) {
                if (s.parameters.headerResourceId == null) s.onBindItemViewHolder(holder, position);
                else if (position == 0) s.onBindHeaderViewHolder(holder);
                else s.onBindItemViewHolder(holder, position - 1);
                return;
            }
            position -= rows(s);
        }
    }
}
