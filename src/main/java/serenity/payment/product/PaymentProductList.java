package serenity.payment.product;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Lookups here scan the list in order, so with duplicate ids the first entry wins.
 */
public class PaymentProductList extends ArrayList<PaymentProductItem>
        implements Serializable
{
    /**
     * Find product purchased status
     *
     * @param   id  product id user specified
     */
    public boolean isPurchased(String id) {
        boolean purchased = false;
        for (PaymentProductItem product : this) {
            // Calling equals on the item's id means an item with a null id throws a
            // NullPointerException.
            if (product.getId().equals(id) && product.isPurchased()) {
                purchased = true;
                break;
            }
        }
        return purchased;
    }

    /**
     * Find product by id
     *
     * @param   id  product id user specified
     */
    public PaymentProductItem findItem(String id) {
        // Returns null when no item has the id.
        PaymentProductItem item = null;
        for (PaymentProductItem product : this) {
            if (product.getId().equals(id)) {
                item = product;
                break;
            }
        }
        return item;
    }
}
