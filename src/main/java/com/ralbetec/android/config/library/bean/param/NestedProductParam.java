/*
 * Carries a product ID and the network client to use when requesting that product's config.
 * Instances come from the two build factories, which both reject a null or empty product ID;
 * createEnginePackageInfo copies just the ID into a ProductInfo and leaves the client behind.
 */
package com.ralbetec.android.config.library.bean.param;

import android.text.TextUtils;

import com.ralbetec.jalnoren.network.NetworkClient;
import com.ralbetec.jalnoren.network.NetworkFactory;

public class NestedProductParam {

    private String productID;

    private NetworkClient network;

    public static NestedProductParam build(NetworkClient client, String productID) {
        if (client == null || TextUtils.isEmpty(productID))
            throw new IllegalArgumentException("productID/network实例 can't be null or empty ");
        NestedProductParam param = new NestedProductParam();
        param.productID = productID;
        param.network = client;
        return param;
    }

    /**
     * 需要系统自动填充网络实例
     */
    public static NestedProductParam build(String productID) {
        if (TextUtils.isEmpty(productID))
            throw new IllegalArgumentException("productID" +
                    "can't be null or empty ");
        NestedProductParam param = new NestedProductParam();
        param.productID = productID;
        // Falls back to the client that NetworkFactory reports as default, taken at build time.
        param.network = NetworkFactory.getDefaultClient();
        return param;
    }

    public NetworkClient getNetwork() {
        return network;
    }

    public String getProductID() {
        return productID;
    }

    public ProductInfo createEnginePackageInfo() {
        ProductInfo enginePackageInfo = new ProductInfo();
        enginePackageInfo.productID = productID;
        return enginePackageInfo;
    }

    public class ProductInfo {
        private String productID;

        public ProductInfo() {
        }

        public String getProductID() {
            return productID;
        }

        public void setProductID(String productID) {
            this.productID = productID;
        }
    }

}
