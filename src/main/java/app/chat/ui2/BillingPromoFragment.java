/*
 * Shows four promotional heart packs and starts a purchase when one is tapped. onCreateView makes
 * this fragment the click listener for each pack view. onClick maps the tapped view id to its
 * promo SKU. purchasePromo hands the SKU to the billing manager with a small JSON payload naming
 * the user.
 */
package app.chat.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;

import app.auth2.Credentials;
import app.auth2.CredentialsManager;
import app.billing.sku.HeartsSku;
import app.billing2.BillingManager;

import dalvinex.anonymous.chat.R;

public class BillingPromoFragment extends Fragment implements View.OnClickListener {
    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_billing_items_promo, container, false);
        inflate.findViewById(R.id.item_small).setOnClickListener(this);
        inflate.findViewById(R.id.item_medium).setOnClickListener(this);
        inflate.findViewById(R.id.item_large).setOnClickListener(this);
        inflate.findViewById(R.id.item_extra_large).setOnClickListener(this);
        return inflate;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Ids other than the four pack views fall to default and do nothing.
        switch (view.getId()) {
            case R.id.item_extra_large:
                purchasePromo(HeartsSku.EXTRA_LARGE_PROMO);
                return;
            case R.id.item_large:
                purchasePromo(HeartsSku.LARGE_PROMO);
                return;
            case R.id.item_medium:
                purchasePromo(HeartsSku.MEDIUM_PROMO);
                return;
            case R.id.item_small:
                purchasePromo(HeartsSku.SMALL_PROMO);
                return;
            default:
                return;
        }
    }

    /**
     * Needs the fragment attached, since requireActivity throws IllegalStateException otherwise.
     * The payload is a JSON object with one property, for example {"username":"u1"} when the
     * credentials' userId is u1.
     */
    public void purchasePromo(HeartsSku sku) {
        BillingManager billingManager = BillingManager.getInstance();
        FragmentActivity activity = requireActivity();
        String skuString = sku.getSku();
        Credentials creds = CredentialsManager.getInstance().getCredentials();
        JsonObject json = new JsonObject();
        json.addProperty("username", creds.userId);
        billingManager.launchPurchaseFlow(activity, skuString, json.toString());
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
