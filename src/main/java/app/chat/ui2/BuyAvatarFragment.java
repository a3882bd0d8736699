/*
 * Hosts the avatar purchase screen. It places an AvatarItemsFragment child in
 * billing_item_container on every resume and listens for local "purchase_update" broadcasts from
 * onStart to onStop. Each broadcast first asks BillingManager to refresh purchases, then its
 * "purchase_state" extra drives the UI: LOADING shows a loading dialog tagged "checking", ERROR
 * dismisses it and shows a failure alert, and PURCHASED dismisses it, flags credits as bought,
 * shows a success alert and reloads the profile. loadProfile fetches the profile for the stored
 * credentials and caches it, both at creation and after each successful purchase.
 */
package app.chat.ui2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.auth2.Credentials;
import app.auth2.CredentialsManager;
import app.billing2.BillingManager;
import app.billing2.PurchaseState;
import app.ui.boost.AvatarItemsFragment;
import app.network.ChatCallback;
import app.util.AppUtils;
import app.util3.UserUtils;
import dalvinex.anonymous.chat.R;
import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.model.Profile;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import dalvinex.anonymous.chat.utils.AppGlobals;
import retrofit2.Call;

public class BuyAvatarFragment extends Fragment {

    public static String TAG = BuyAvatarFragment.class.getSimpleName();
    /**
     * Created lazily by showLoading and kept after dismissal for reuse, since showLoading checks
     * isAdded. When it is null, dismissLoading falls back to the child fragment tagged "checking",
     * such as a dialog restored after re-creation.
     */
    public LoadingDialogFragment loadingDialog = null;

    /**
     * Registered in onStart and unregistered in onStop, so broadcasts sent while the fragment is
     * stopped are never seen here.
     */
    public final BroadcastReceiver purchaseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent == null){
                return;
            }
            if("purchase_update".equals(intent.getAction())){

                // The refresh runs for every purchase_update, whatever its state, including
                // broadcasts with no state extra.
                BuyAvatarFragment.this.onBillingEvent();

                // Without a "purchase_state" extra the state stays NONE, which matches none of the
                // branches below, so only the refresh above happens.
                PurchaseState state = PurchaseState.NONE;

                if(intent.hasExtra("purchase_state")){
                    // Enum.valueOf throws IllegalArgumentException for a string that names no
                    // PurchaseState constant, and NullPointerException for a null string.
                    state = PurchaseState.valueOf(intent.getStringExtra("purchase_state"));
                }

                // This check does not return. A LOADING state also reaches the else branch below,
                // where it does nothing because it is not PURCHASED.
                if(PurchaseState.LOADING == state){
                    showLoading();
                }

                if(PurchaseState.ERROR == state){
                    Log.e(getClass().getSimpleName(), "credits buy failed ");
                    onPaymentFailed();
                }else{

                    if(PurchaseState.PURCHASED == state){
                        onPaymentSuccessful();
                    }
                }

            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Purchases are refreshed at creation and again on each purchase_update broadcast through
        // onBillingEvent.
        BillingManager.getInstance().refreshPurchasesIfReady(false);
        loadProfile();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_buy_avatar, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // set avatars fragment as child
        if(getContext() != null){
            // This runs on every resume and is skipped when getContext() is null. Each pass creates a new
            // AvatarItemsFragment for billing_item_container.
            AvatarItemsFragment avatarItemsFragment = new AvatarItemsFragment();
            // replace removes whatever child is already in billing_item_container, so repeated
            // resumes leave a single AvatarItemsFragment there.
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.billing_item_container, avatarItemsFragment, null);
            // commitAllowingStateLoss commits even after the instance state has been saved, and
            // the change is dropped if that saved state is later restored.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // requireContext throws IllegalStateException when the fragment is not attached, which is
        // not the case during onStart.
        LocalBroadcastManager bm = LocalBroadcastManager.getInstance(requireContext());
        bm.registerReceiver(purchaseReceiver, new IntentFilter("purchase_update"));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager bm = LocalBroadcastManager.getInstance(requireContext());
        // Paired with the registration in onStart. Every start registers the receiver and every
        // stop removes it, so it is never registered twice.
        bm.unregisterReceiver(purchaseReceiver);
    }

    private void onBillingEvent(){

        BillingManager.getInstance().refreshPurchasesIfReady(false);
    }

    /**
     * Reads the current credentials and enqueues an asynchronous profile request. Only a success
     * carrying non-null data touches the cache. API errors, cancellation, network failures and
     * parse failures are all ignored, which leaves any earlier cached profile in place.
     */
    public final void loadProfile(){

        // get credentials
        Credentials cr = CredentialsManager.getInstance().getCredentials();

        // call api
        AppUtils.getApiService().getProfile(cr.userId, cr.password).enqueue(new ChatCallback<ACResponse<Profile>>() {

            @Override
            public void onSuccess(Call<ACResponse<Profile>> call, ACResponse<Profile> response) {

                // A success with no data leaves the cached profile unchanged.
                if(response.getData() == null){
                    return;
                }

                // save profile in the cache
                 UserUtils.cacheProfile(response.getData());
            }

            // These failure callbacks are empty on purpose. No error is shown and the request is
            // not retried.
            @Override
            public void onApiError(Call<ACResponse<Profile>> call, ApiError error) {

            }

            @Override
            public void onCanceled(Call<ACResponse<Profile>> call) {

            }

            @Override
            public void onNetworkFailure(Call<ACResponse<Profile>> call, Throwable t) {

            }

            @Override
            public void onParseFailure(Call<ACResponse<Profile>> call, Throwable t) {

            }
        });
    }

    private void onPaymentSuccessful(){
        Log.d(TAG, "Credits purchased");
        // Set before the dialog work, so the flag is recorded even if showing the alert fails
        // afterwards.
        AppGlobals.setUserBoughtCredits(true);

        // hide loading
        dismissLoading();

        // show success dialog
        AppUtils.showAlertWithListener(getContext(), R.string.purchase_success_title, R.string.purchase_success_message,
                DismissDialogListener.INSTANCE,null);

        // update profile to get credits value
        loadProfile();
    }

    /**
     * Reached only for an ERROR state. The loading dialog is dismissed first so it does not sit
     * over the failure alert.
     */
    private void onPaymentFailed(){
        Log.d(TAG, "Credits purchase failed");
        // hide loading
        dismissLoading();

        // show failure dialog
        AppUtils.showAlert(getContext(), R.string.purchase_fail_title, R.string.purchase_fail_message);
    }

    /**
     * Does nothing while the fragment is detached, or while a child fragment tagged "checking"
     * already exists. Repeated LOADING broadcasts therefore stack at most one dialog.
     */
    private void showLoading(){
        Log.e(TAG, "showLoading: " );
        if(getContext() == null){
            return;
        }
        if(getChildFragmentManager().findFragmentByTag("checking") != null){
            return;
        }

        if(loadingDialog == null){
            loadingDialog = LoadingDialogFragment.withMessage(getString(R.string.dlg_updating_user));
        }

        // Anything thrown by show is caught and only logged, such as the IllegalStateException a
        // fragment transaction raises after state has been saved.
        try{
            Log.e(TAG, "showLoading: "+loadingDialog.isAdded() );
            if(!loadingDialog.isAdded()){
                loadingDialog.show(getChildFragmentManager(), "checking");
            }
        }catch (Throwable e){
            Log.e(TAG, "error showing loading", e);
        }
    }

    /**
     * When the field is null and no "checking" fragment exists, nothing is dismissed. The field
     * keeps the dialog afterwards, so a later showLoading reuses it.
     */
    public final void dismissLoading(){
        if(getContext() == null){
            return;
        }

        if(loadingDialog == null){
            loadingDialog = (LoadingDialogFragment) getChildFragmentManager().findFragmentByTag("checking");
        }

        if(loadingDialog != null ){
            loadingDialog.dismiss();
        }
    }
}
