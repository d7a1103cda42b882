/*
 * Stand-in for the interactive membership server's product page (GET /api/v2/products): the shop's
 * catalogue, each product marked as the signed-in player owns it on the membership stand-in, with a
 * banner and a notice. Script action `shop` prints the open shop screen's cards; `shop kidslock`
 * solves the kids lock on top; `shop tap <id or text>` taps a view of the shop (a card by its SKU).
 */
package host;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.Map;

import kr.co.sysavan.sscore.ActivityTracker;
import okhttp3.mockwebserver.MockResponse;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

public final class ShopServer {
    /** SKU -> type and price of the catalogue. */
    public static final Map<String, Object[]> catalogue = new LinkedHashMap<>();

    static {
        catalogue.put("shapes_pack", new Object[] {"nc-item", 1990});
        catalogue.put("membership_monthly", new Object[] {"total-subs", 4990});
    }

    public static void install(ServerStandIn s) {
        s.route("/api/v2/products", r -> {
            if (MembershipServer.failing) return new MockResponse().setResponseCode(500);
            try {
                boolean signedIn = MembershipServer.authorized(r);
                JSONArray products = new JSONArray();
                for (Map.Entry<String, Object[]> e : catalogue.entrySet()) {
                    boolean owned = signedIn && MembershipServer.owned.containsKey(e.getKey());
                    boolean subs = "total-subs".equals(e.getValue()[0]);
                    products.put(new JSONObject().put("inapp", new JSONObject().put("inapp_id", e.getKey()))
                            .put("type", e.getValue()[0]).put("price", e.getValue()[1]).put("market_item", e.getKey())
                            .put("is_purchasable", true).put("is_purchased", owned).put("is_owned", owned)
                            .put("is_subscribed", subs && owned).put("is_binding_current_id", owned));
                }
                JSONObject page = new JSONObject()
                        .put("navigation_header", new JSONObject().put("kind", "EXTERNAL").put("link", "http://127.0.0.1:18080/event"))
                        .put("notices", new JSONArray().put(new JSONObject().put("title", "Welcome").put("seq", 1)))
                        .put("products", products);
                return new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody(new JSONObject().put("result", true).put("data", page).toString());
            } catch (Exception e) {
                return new MockResponse().setResponseCode(500);
            }
        });
        ScriptPlayer.actions.put("shop", ShopServer::shop);
    }

    private static void shop(ScriptPlayer player, String[] words) {
        ShadowLooper.idleMainLooper();
        Activity activity = ActivityTracker.getCurrentActivity();
        View root = activity.getWindow().getDecorView();
        if (words.length > 0 && "kidslock".equals(words[0])) {
            // The player solves the kids lock on top: taps the sum of its two operands.
            View lock = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
            int sum = Integer.parseInt(((TextView) ScriptPlayer.find(lock, "operand_left")).getText().toString())
                    + Integer.parseInt(((TextView) ScriptPlayer.find(lock, "operand_right")).getText().toString());
            ScriptPlayer.find(lock, "num" + sum).performClick();
            ShadowLooper.idleMainLooper();
            return;
        }

        if (words.length > 1 && "tap".equals(words[0])) {
            View v = ScriptPlayer.find(root, words[1]);
            if (v == null) throw new IllegalStateException("no view " + words[1]);
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
            v.performClick();
            ShadowLooper.idleMainLooper();
            return;
        }
        RecyclerView list = root.findViewById(kr.co.sysavan.ssgamelib.R.id.product_list);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            ViewGroup card = (ViewGroup) list.getChildAt(i);
            StringBuilder line = new StringBuilder("product:");
            for (int c = 0; c < card.getChildCount(); c++) {
                View v = card.getChildAt(c);
                if (v instanceof TextView) line.append(' ').append(((TextView) v).getText());
                else if (v.getVisibility() == View.VISIBLE) line.append(" [stamp]");
            }
            player.print(line.toString());
        }
    }
}
