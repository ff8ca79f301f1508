// Stand-in for the in-app billing wrapper's connector (Play Billing is not served here): made with the
// base plans, one-time product ids, subscription ids and the licence key; its billing service
// connects at once and answers unpaid (see BillingService).
package billing;

import android.content.Context;

import java.util.List;

public class BillingConnector {
    private final BillingService billingService;

    // There is no purchase here whose signature the key could check, so the key is not kept.
    public BillingConnector(Context context, List<String> basePlans, List<String> productIds, List<String> subsIds, String key) {
        billingService = new BillingService(subsIds);
        billingService.connect();
    }

    public BillingService getBillingService() {
        return billingService;
    }
}
