/*
 * Holds order and price data set through fluent setters and hands the whole object to a
 * payment-extras store in the background. startPurchase calls saveExtras and startRestore calls
 * updateExtras. Each emits one item on an RxJava Observable, maps it to the store call and
 * subscribes, with both the work and the delivery on the io scheduler. Both calls return at once,
 * and nothing reports completion or the boolean result back to the caller.
 */
package app.price;

import com.ralbetec.android.engine.bean.PriceInfoBean;

import io.reactivex.Observable;

import pay.extra.PayExtraSync;

public class PriceOrderBuilder {
    private String orderId;
    private double originalPrice;
    private double finalPrice;
    private int priceType;
    private String currency;
    private PriceInfoBean priceInfo;
    private int discount;
    private double price;
    private int quantity;

    /**
     * Runs on an io thread. The Boolean argument is the single true item from just(true), and the
     * returned true is the mapped value, which the bare subscribe() drops.
     */
    private Boolean doPurchase(Boolean b) throws Exception {
        PayExtraSync.saveExtras(this);
        return true;
    }

    /**
     * Same shape as doPurchase, but calls updateExtras instead of saveExtras.
     */
    private Boolean doRestore(Boolean b) throws Exception {
        PayExtraSync.updateExtras(this);
        return true;
    }

    /**
     * The store receives this live object, not a snapshot, on another thread, so set the fields
     * before calling this.
     */
    public void startPurchase() {
        Observable.just(true)
                .map(this::doPurchase)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe();
    }

    /**
     * Independent of startPurchase: both run on the io pool, so calling one after the other gives
     * no ordering guarantee between the two store calls.
     */
    public void startRestore() {
        Observable.just(true)
                .map(this::doRestore)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe();
    }

    public String getOrderId() {
        return orderId;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public double getFinalPrice() {
        return finalPrice;
    }

    public int getPriceType() {
        return priceType;
    }

    public String getCurrency() {
        return currency;
    }

    public PriceInfoBean getPriceInfo() {
        return priceInfo;
    }

    public int getDiscount() {
        return discount;
    }

    public double getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public PriceOrderBuilder setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public PriceOrderBuilder setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
        return this;
    }

    public PriceOrderBuilder setFinalPrice(double finalPrice) {
        this.finalPrice = finalPrice;
        return this;
    }

    public PriceOrderBuilder setPriceType(int priceType) {
        this.priceType = priceType;
        return this;
    }

    public PriceOrderBuilder setCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public PriceOrderBuilder setPriceInfo(PriceInfoBean priceInfo) {
        this.priceInfo = priceInfo;
        return this;
    }

    public PriceOrderBuilder setDiscount(int discount) {
        this.discount = discount;
        return this;
    }

    public PriceOrderBuilder setPrice(double price) {
        this.price = price;
        return this;
    }

    public PriceOrderBuilder setQuantity(int quantity) {
        this.quantity = quantity;
        return this;
    }
}
