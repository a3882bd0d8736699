/*
 * Shows four heart packs, labels each with a store price when one is known, and starts a purchase
 * when a pack is tapped. onCreateView registers the fragment as click listener for the four pack
 * views and fills their price labels through showPrice. onClick maps the tapped view's id to a
 * HeartsSku and hands it to purchaseItem, which passes the host activity, the SKU id and a JSON
 * payload with the signed-in user's id to the shared BillingManager.
 */
package app.chat.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.auth2.Credentials;
import app.auth2.CredentialsManager;
import app.billing2.BillingManager;
import app.billing.sku.HeartsSku;
import androidx.fragment.app.FragmentActivity;
import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.views.BillingItem;
import com.google.gson.JsonObject;

import java.util.Map;

public class BillingItemsFragment extends Fragment implements View.OnClickListener {
    public BillingItemsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_billing_items_regular, container, false);
        view.findViewById(R.id.item_small).setOnClickListener(this);
        view.findViewById(R.id.item_medium).setOnClickListener(this);
        view.findViewById(R.id.item_large).setOnClickListener(this);
        view.findViewById(R.id.item_extra_large).setOnClickListener(this);
        // Each pack shows the price that the store listed for its SKU, once one has been loaded.
        Map<String, String> prices = BillingManager.loadItemPrices();
        showPrice(view.findViewById(R.id.item_small), prices.get(HeartsSku.SMALL.getSku()));
        showPrice(view.findViewById(R.id.item_medium), prices.get(HeartsSku.MEDIUM.getSku()));
        showPrice(view.findViewById(R.id.item_large), prices.get(HeartsSku.LARGE.getSku()));
        showPrice(view.findViewById(R.id.item_extra_large), prices.get(HeartsSku.EXTRA_LARGE.getSku()));
        return view;
    }

    /**
     * When the store has no price for a SKU the label keeps the text the layout gave it, so a
     * missing map entry never blanks it.
     */
    private static void showPrice(BillingItem item, String price) {
        if (price != null) {
            item.priceView.setText(price);
        }
    }

    @Override
    public void onClick(View v) {
        // A view with any other id falls through the switch and starts no purchase.
        switch (v.getId()){
            case R.id.item_small: purchaseItem(HeartsSku.SMALL);break;
            case R.id.item_medium:purchaseItem(HeartsSku.MEDIUM);break;
            case R.id.item_large:purchaseItem(HeartsSku.LARGE);break;
            case R.id.item_extra_large:purchaseItem(HeartsSku.EXTRA_LARGE);break;

        }
    }

    public void purchaseItem(HeartsSku sku){
        BillingManager billingManager = BillingManager.getInstance();
        // requireActivity throws IllegalStateException when the fragment is not attached, so a
        // purchase only starts from an attached fragment.
        FragmentActivity mainActivity = requireActivity();
        String skuId = sku.getSku();
        Credentials credentials = CredentialsManager.getInstance().getCredentials();
        // The payload is a JSON object with one "username" property; for user id "42" its string
        // form is {"username":"42"}, and that string travels with the purchase request.
        JsonObject payload = new JsonObject();
        payload.addProperty("username", credentials.userId);
        billingManager.launchPurchaseFlow(mainActivity, skuId, payload.toString());
    }
}
