/*
 * Serializable version record with a name, a url and a float verision; verision starts at 0 and,
 * unlike the string fields, can be compared numerically.
 */
package com.qualaro.lqwbps.entity;

import java.io.Serializable;

public class VersionEntity implements Serializable {
    private String name = "";
    private String url = "";
    private float verision;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public float getVerision() {
        return verision;
    }

    public void setVerision(float verision) {
        this.verision = verision;
    }
}
