// Stand-in for the billing wrapper's one-time product listener (Play Billing is not served here).
package billing;

import java.util.List;
import java.util.Map;

public interface ProductListener {
    void onProductPurchased(PurchaseInfo purchaseInfo);

    void onPurchaseFailed(PurchaseInfo purchaseInfo, Integer billingResponseCode);

    void onProductRestored(PurchaseInfo purchaseInfo);

    void onPricesUpdated(Map<String, List<ProductDetails>> skuDetailsMap);
}
