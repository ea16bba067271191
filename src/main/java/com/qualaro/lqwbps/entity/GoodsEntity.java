/*
 * Serializable goods line holding packages, product, quantity, volume and weight. Every field is a
 * string that starts empty, so numeric values such as qty and weight are kept as text.
 */
package com.qualaro.lqwbps.entity;

import java.io.Serializable;

public class GoodsEntity implements Serializable {
    private String packages = "";
    private String product = "";
    /**
     * qty is text, so an empty value means it was never set, and callers must parse it before
     * adding quantities.
     */
    private String qty = "";
    private String volumn = "";
    private String weight = "";

    public String getPackages() {
        return packages;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getVolumn() {
        return volumn;
    }

    public void setVolumn(String volumn) {
        this.volumn = volumn;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
