// Stand-in for the billing wrapper's purchase record (Play Billing is not served here): the product
// id (sku) bought.
package billing;

public class PurchaseInfo {
    private final String sku;

    public PurchaseInfo(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
