package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for Google Play's billing service, as a phone with Play answers the bind: it hands out
 * a buy intent for any product, and its purchase screen takes no payment, so it answers cancelled.
 */
public class PlayBillingService extends IInAppBillingService.Stub {

    private final Context context;

    public PlayBillingService(Context context) {
        this.context = context;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Intent purchase = new Intent(context, PurchaseScreen.class).putExtra("productId", sku);
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, purchase, PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    /** Play's purchase screen: no payment can be made here. */
    public static class PurchaseScreen extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
