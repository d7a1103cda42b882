/*
 * Builds the list of the ten TextViews whose ids run from num0 to num9, looked up in the owner
 * dialog.
 */
package game.ui;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kr.co.sysavan.ssgamelib.R;

public final class NumberButtonsProvider extends Lambda<List<TextView>> implements Function0<List<TextView>> {
    public final KidsLockDialog owner;

    public NumberButtonsProvider(KidsLockDialog owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final List<TextView> invoke() {
        // Array order sets list order, so position i holds the view with id numI.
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
        Iterable <?> ids = CollectionsKt.listOf(arrID);

        KidsLockDialog $this$$iv = owner;
        // collectionSizeOrDefault returns the real size here, which is 10, so the list never has
        // to grow.
        List<TextView> destination = new ArrayList<TextView>(CollectionsKt.collectionSizeOrDefault(ids, 10));
        for (Object v : ids) {

           // Each Integer id is unboxed through Number before the lookup.
           View v1 = $this$$iv.findViewById(((Number)v).intValue());
            // checkNotNull throws if the layout lacks one of the ids, so the list never holds
            // null; a view that is not a TextView fails the cast.
            Intrinsics.checkNotNull(v1);
            destination.add((TextView)v1);
        }
        return destination;
    }
}
