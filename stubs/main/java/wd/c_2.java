/*
 * Stand-in for the sectioned RecyclerView adapter library that the app used (SectionedRecyclerViewAdapter;
 * not served by Maven Central): sections added with g() are laid out one after another, each as its
 * header row (when it has one) and then its items.
 */
package wd;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class c_2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<d_2> sections = new ArrayList<>();

    public final void g(d_2 section) {
        sections.add(section);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (d_2 s : sections) count += rows(s);
        return count;
    }

    private static int rows(d_2 s) {
        return (s.parameters.headerResourceId != null ? 1 : 0) + s.a();
    }

    /** View type: section index * 2, plus 1 for a header row. */
    @Override
    public int getItemViewType(int position) {
        for (int i = 0; i < sections.size(); i++) {
            d_2 s = sections.get(i);
            if (position < rows(s)) return i * 2 + (s.parameters.headerResourceId != null && position == 0 ? 1 : 0);
            position -= rows(s);
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        d_2 s = sections.get(viewType / 2);
        boolean header = viewType % 2 == 1;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(header ? s.parameters.headerResourceId : s.parameters.itemResourceId, parent, false);
        return header ? s.b(view) : s.c(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        for (d_2 s : sections) {
            if (position < rows(s)) {
                if (s.parameters.headerResourceId == null) s.f(holder, position);
                else if (position == 0) s.e(holder);
                else s.f(holder, position - 1);
                return;
            }
            position -= rows(s);
        }
    }
}
