// Stand-in for the billing wrapper's product details (Play Billing is not served here): a product's
// price as shown (price) and as a number (priceAmount).
package billing;

public class ProductDetails {
    private final String price;
    private final double priceAmount;

    public ProductDetails(String price, double priceAmount) {
        this.price = price;
        this.priceAmount = priceAmount;
    }

    public String getPrice() {
        return price;
    }

    public double getPriceAmount() {
        return priceAmount;
    }
}
