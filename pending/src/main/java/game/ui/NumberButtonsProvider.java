package game.ui;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;

import kr.co.sysavan.ssgamelib.R;

import rb.a_2;

import sb.i_2;
import sb.j_2;

public final class NumberButtonsProvider extends j_2 implements a_2 {
    public final KidsLockDialog owner;

    public NumberButtonsProvider(KidsLockDialog owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final Object j() {
        // Array order sets list order, so index i holds the view for digit i.
        final Integer[] arrID = new Integer[10];
        arrID[0] = R.id.num0;
        arrID[1] = R.id.num1;
        arrID[2] = R.id.num2;
        arrID[3] = R.id.num3;
        arrID[4] = R.id.num4;
        arrID[5] = R.id.num5;
        arrID[6] = R.id.num6;
        arrID[7] = R.id.num7;
        arrID[8] = R.id.num8;
        arrID[9] = R.id.num9;
        Iterable <?> ids = b0.e_2.h(arrID);

        KidsLockDialog $this$$iv = owner;
        Collection<TextView> destination = new ArrayList<TextView>(jb.d_2.k(ids));
        for (Object v : ids) {

           // Every id must be in the dialog's layout. Every view must be a TextView, or the cast
           // throws ClassCastException.
           View v1 = $this$$iv.findViewById(((Number)v).intValue());
            i_2.c(v1);
            destination.add((TextView)v1);
        }
        return destination;
    }
}
