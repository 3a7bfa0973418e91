/*
 * Carries one purchase from the game into AbsSDKPlugin.createOrder, which posts its fields to the
 * backend and stores the backend's reply in serverPayData before the plug-in's pay runs.
 */
package com.lorvetor.sdk.api;

/**
 * One purchase as the game asks for it, with the buying role. serverPayData is the channel's pay
 * data that the SDK's backend answered for this order, a JSON object.
 */
public class PayInfo extends RoleInfo {

    /**
     * The pay test shows the game's price 100 reaching the channel as amount=1.00.
     */
    private int price;
    /**
     * Sent to the backend, and handed back to the game as key_order_id when the pay succeeds.
     */
    private String orderId;
    private String productId;
    private String productName;
    private String ext;
    private String serverPayData;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getServerPayData() {
        return serverPayData;
    }

    public void setServerPayData(String serverPayData) {
        this.serverPayData = serverPayData;
    }
}
