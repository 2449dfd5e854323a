// Stand-in for the Google Play billing helper: setup succeeds, nothing is owned and every purchase ends unpaid.
package com.pelrovel.app.ex.iabUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    private static final Set<String> ownedSkus = new HashSet<>();

    public IabHelper(Context context, String base64PublicKey) {
    }

    // Nothing here logs.
    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    // Callbacks run before these methods return, so no async call is ever left running and
    // IabAsyncInProgressException is never thrown.
    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        Inventory inventory;
        synchronized (ownedSkus) {
            inventory = new Inventory(ownedSkus);
        }
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
                                   String extraData) throws IabAsyncInProgressException {
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase not paid."), null);
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        boolean owned;
        synchronized (ownedSkus) {
            owned = purchase != null && ownedSkus.remove(purchase.getSku());
        }
        listener.onConsumeFinished(purchase, owned
                ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
                : new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned"));
    }

    // Holds no connection, so there is nothing to release.
    public void dispose() throws IabAsyncInProgressException {
    }

    // No purchase screen is ever started, so no result belongs to this helper.
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    // For tests only: the account now owns sku, as if it had been bought and paid for.
    public static void recordPurchaseForTest(String sku) {
        synchronized (ownedSkus) {
            ownedSkus.add(sku);
        }
    }

    // For tests only: the account owns nothing again.
    public static void clearPurchasesForTest() {
        synchronized (ownedSkus) {
            ownedSkus.clear();
        }
    }

    public static class IabAsyncInProgressException extends Exception {
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }
}
