/*
 * Holds three counters as strings, each defaulting to empty, with plain getters and setters and
 * support for Java serialization.
 */
package com.qualaro.lqwbps.entity;

import java.io.Serializable;

public class FetchScoreGlsEntity implements Serializable {
    /**
     * The values stay strings, so any arithmetic on them needs parsing, and the empty default must
     * be handled first.
     */
    private String fetchcount="";//	带取单
    private String score="";//积分
    private String glssum="";//里程数

    public String getFetchcount() {
        return fetchcount;
    }

    public void setFetchcount(String fetchcount) {
        this.fetchcount = fetchcount;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getGlssum() {
        return glssum;
    }

    public void setGlssum(String glssum) {
        this.glssum = glssum;
    }
}
