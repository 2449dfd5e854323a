// Stand-in for the Google Play billing helper's Inventory: the purchases the account owns.
package com.pelrovel.app.ex.iabUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<>();

    Inventory(Set<String> ownedSkus) {
        for (String sku : ownedSkus) {
            purchases.put(sku, new Purchase(sku));
        }
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
