/*
 * Stand-in for the sectioned RecyclerView adapter library that the app used (Section; not served by
 * Maven Central): a(): item count, b/c: header/item view holders, e/f: bind header/item.
 */
package wd;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class d_2 {
    final b_2 parameters;

    public d_2(b_2 parameters) {
        this.parameters = parameters;
    }

    public abstract int a();

    public RecyclerView.ViewHolder b(View view) {
        throw new UnsupportedOperationException("section has no header");
    }

    public abstract RecyclerView.ViewHolder c(View view);

    public void e(RecyclerView.ViewHolder holder) {
    }

    public abstract void f(RecyclerView.ViewHolder holder, int position);
}
