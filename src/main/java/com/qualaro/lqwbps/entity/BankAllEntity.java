/*
 * Serializable pair of a bank name and an int image value; the image starts at 0 and the name at
 * the empty string.
 */
package com.qualaro.lqwbps.entity;

import java.io.Serializable;

public class BankAllEntity implements Serializable {
    private int bankImage;
    private String bankName = "";

    public int getBankImage() {
        return bankImage;
    }

    public void setBankImage(int bankImage) {
        this.bankImage = bankImage;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
