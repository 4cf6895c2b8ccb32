/*
 * Connects to Play's billing service and turns the purchase screen's answer into a BillingResult
 * for a listener. startSetup binds the service. The connection callback stores the service and
 * marks set-up done. dispose unbinds, and after it checkNotDisposed blocks any later use.
 * flagStartAsync lets only one named flow run at a time, and handleActivityResult ends that flow
 * with flagEndAsync before reporting. No method here sets requestCode or purchaseListener, so a
 * caller fills them in before a flow starts.
 */
package billing;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

/** In-app billing through Google Play's billing service, version 3, one purchase flow at a time. */
public class BillingHelper {

    /**
     * Null until the connection callback runs, and null again after a disconnect or dispose.
     */
    public IInAppBillingService service;
    public Context context;
    public boolean subscriptionsSupported;
    /**
     * handleActivityResult claims only activity results that carry this code; it starts at 0.
     */
    public int requestCode;
    public PurchaseFinishedListener purchaseListener;
    public String purchasingItemType;
    /**
     * Set only when the service connects and never cleared, so it stays true after a disconnect
     * even though service goes back to null.
     */
    private boolean setupDone;
    private boolean disposed;
    /**
     * Name of the flow under way, or null when idle; flagStartAsync refuses a second one while
     * this is set.
     */
    private String asyncOperation;
    /**
     * Kept so dispose can unbind; null before startSetup or when the bind was refused.
     */
    private ServiceConnection connection;

    public interface PurchaseFinishedListener {
        /** productId is the bought product, null on failure. */
        void onPurchaseFinished(BillingResult result, String productId);
    }

    public BillingHelper(Context context) {
        // Binding through the application context keeps the bind from being tied to the activity
        // handed in.
        this.context = context.getApplicationContext();
    }

    /** Binds Play's billing service; set-up is done once it connects. */
    public void startSetup() {
        // A disposed helper can't be set up again: this throws.
        checkNotDisposed();
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                // The connection arrives later, through this callback, so checkSetupDone still
                // throws between startSetup and here.
                setupDone = true;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        };
        // The package is set because Android rejects implicit intents for binding a service.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            // Refused bind: the connection is dropped so that dispose won't try to unbind it, and
            // set-up never completes.
            connection = null;
        }
    }

    public void dispose() {
        if (connection != null) {
            context.unbindService(connection);
        }
        // Marked even if set-up never completed; every later checkNotDisposed throws.
        disposed = true;
        service = null;
    }

    public void checkNotDisposed() {
        if (disposed) {
            throw new IllegalStateException("BillingHelper was disposed of.");
        }
    }

    public void checkSetupDone(String operation) {
        if (!setupDone) {
            throw new IllegalStateException("Billing isn't set up: can't do " + operation + ".");
        }
    }

    public void flagStartAsync(String operation) {
        // For example, starting launchPurchaseFlow while launchPurchaseFlow is still under way
        // throws with both names in the message.
        if (asyncOperation != null) {
            throw new IllegalStateException("Can't start " + operation + " while " + asyncOperation + " is under way.");
        }
        asyncOperation = operation;
    }

    public void flagEndAsync() {
        asyncOperation = null;
    }

    /** A missing RESPONSE_CODE means OK, 0. */
    public static int getResponseCodeFromBundle(Bundle bundle) {
        return bundle == null ? 0 : bundle.getInt("RESPONSE_CODE", 0);
    }

    private static final String[] RESPONSE_DESCS = {"OK", "User cancelled", "Service unavailable", "Billing unavailable",
            "Item unavailable", "Developer error", "Error", "Item already owned", "Item not owned"};

    public static String getResponseDesc(int code) {
        // Codes outside the table fall to a generic text: 7 gives "7:Item already owned", and
        // -1005 gives "-1005:Unknown error".
        return code + ":" + (code >= 0 && code < RESPONSE_DESCS.length ? RESPONSE_DESCS[code] : "Unknown error");
    }

    /** Ends this flow with the purchase screen's answer; false when the result isn't this flow's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Checked first, so results for other requests pass through untouched, even on a disposed
        // helper.
        if (requestCode != this.requestCode) {
            return false;
        }
        checkNotDisposed();
        // The flow ends before the result is judged, so a failed or cancelled purchase still frees
        // the helper for the next flow.
        flagEndAsync();
        // A null intent gives code 0 and no purchase data; with RESULT_OK that ends as -1002 "No
        // purchase data."
        int response = data == null ? 0 : getResponseCodeFromBundle(data.getExtras());
        String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        String productId = null;
        BillingResult result = new BillingResult(0, "Purchase successful.");
        // A cancel wins over any response code. After it come a non-zero code, then missing data,
        // then the JSON, checked in that order.
        if (resultCode == Activity.RESULT_CANCELED) {
            result = new BillingResult(-1005, "Purchase cancelled.");
        } else if (response != 0) {
            // For example, code 6 gives "Purchase failed: 6:Error".
            result = new BillingResult(response, "Purchase failed: " + getResponseDesc(response));
        } else if (purchaseData == null) {
            result = new BillingResult(-1002, "No purchase data.");
        } else {
            try {
                // getString throws when the key is missing, so JSON without productId also ends as
                // -1002; productId stays null on every failure.
                productId = new JSONObject(purchaseData).getString("productId");
            } catch (JSONException e) {
                result = new BillingResult(-1002, "Unreadable purchase data.");
            }
        }
        // With no listener the result is dropped, yet the call still reports it as handled.
        if (purchaseListener != null) {
            purchaseListener.onPurchaseFinished(result, productId);
        }
        return true;
    }
}
