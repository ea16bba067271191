/*
 * Serializable holder for an account record: a balance, a frozen amount and an id, all kept as
 * strings that start empty, so getters return "" until set.
 */
package com.qualaro.lqwbps.entity;

import java.io.Serializable;

public class AccountEntity implements Serializable {
    private String acc = "";
    private String frozenacc = "";
    private String id = "";

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getFrozenacc() {
        return frozenacc;
    }

    public void setFrozenacc(String frozenacc) {
        this.frozenacc = frozenacc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
