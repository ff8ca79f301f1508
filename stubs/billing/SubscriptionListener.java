// Stand-in for the billing wrapper's subscription listener (Play Billing is not served here).
package billing;

import java.util.List;
import java.util.Map;

public interface SubscriptionListener {
    void onSubscriptionPurchased(PurchaseInfo purchaseInfo);

    void onSubscriptionRestored(PurchaseInfo purchaseInfo);

    void onPurchaseFailed(PurchaseInfo purchaseInfo, Integer billingResponseCode);

    void onPricesUpdated(Map<String, List<ProductDetails>> skuDetailsMap);
}
