/*
 * Serializable record of one bank card: bank code, bank name, card id and record id. Every field
 * is a string that starts empty, so an unset field reads as "" rather than null.
 */
package com.qualaro.lqwbps.entity;

import java.io.Serializable;

public class BankCardInfoEntity implements Serializable {
    private String bankcode = "";
    private String id = "";
    private String bankname = "";
    private String cardid = "";

    public String getBankcode() {
        return bankcode;
    }

    public void setBankcode(String bankcode) {
        this.bankcode = bankcode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getCardid() {
        return cardid;
    }

    public void setCardid(String cardid) {
        this.cardid = cardid;
    }
}
