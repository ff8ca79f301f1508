// Stand-in for the in-app billing wrapper's service (Play Billing is not served here). It answers
// unpaid: it connects (connection listeners hear it on the main thread), restores no purchase, has no
// product ready, and a launched purchase fails with BILLING_UNAVAILABLE. Only a test's own call to
// deliverPrices or deliverPurchase (no app code calls them) makes a product ready or delivers a
// purchase.
package billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class BillingService {
    public static final int OK = 0;
    public static final int BILLING_UNAVAILABLE = 3;

    public interface ConnectionListener {
        void onConnectionChanged(boolean connected, int responseCode);
    }

    public final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    public final List<ProductListener> productListeners = new CopyOnWriteArrayList<>();
    public final List<SubscriptionListener> subscriptionListeners = new CopyOnWriteArrayList<>();

    private final List<String> subsIds;
    private final Map<String, List<ProductDetails>> readyProducts = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    BillingService(List<String> subsIds) {
        this.subsIds = subsIds;
    }

    // Purchases are looked up once connected; there are none, so nothing is restored.
    void connect() {
        mainHandler.post(() -> {
            for (ConnectionListener listener : connectionListeners) {
                listener.onConnectionChanged(true, OK);
            }
        });
    }

    public synchronized boolean isSkuReady(String productId) {
        return readyProducts.containsKey(productId);
    }

    public void launchPurchase(Activity activity, String productId, String type) {
        mainHandler.post(() -> {
            if ("subs".equals(type)) {
                for (SubscriptionListener listener : subscriptionListeners) {
                    listener.onPurchaseFailed(null, BILLING_UNAVAILABLE);
                }
            } else {
                for (ProductListener listener : productListeners) {
                    listener.onPurchaseFailed(null, BILLING_UNAVAILABLE);
                }
            }
        });
    }

    public void notifyError(String message) {
        Log.e("BillingService", message);
    }

    /** For tests only: makes the products ready and tells the listeners their prices. */
    public void deliverPrices(Map<String, List<ProductDetails>> details) {
        Map<String, List<ProductDetails>> products = new HashMap<>();
        Map<String, List<ProductDetails>> subscriptions = new HashMap<>();
        synchronized (this) {
            readyProducts.putAll(details);
        }
        for (Map.Entry<String, List<ProductDetails>> entry : details.entrySet()) {
            (subsIds.contains(entry.getKey()) ? subscriptions : products).put(entry.getKey(), entry.getValue());
        }
        if (!products.isEmpty()) {
            for (ProductListener listener : productListeners) {
                listener.onPricesUpdated(products);
            }
        }
        if (!subscriptions.isEmpty()) {
            for (SubscriptionListener listener : subscriptionListeners) {
                listener.onPricesUpdated(subscriptions);
            }
        }
    }

    /** For tests only: tells the listeners that the product was bought. */
    public void deliverPurchase(PurchaseInfo purchaseInfo) {
        if (subsIds.contains(purchaseInfo.getSku())) {
            for (SubscriptionListener listener : subscriptionListeners) {
                listener.onSubscriptionPurchased(purchaseInfo);
            }
        } else {
            for (ProductListener listener : productListeners) {
                listener.onProductPurchased(purchaseInfo);
            }
        }
    }
}
