// Stand-in for the Google Play billing helper's Purchase.
package com.pelrovel.app.ex.iabUtil;

public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
