/*
 * Serializable message with a title, content and date, each a string that starts empty. No date
 * parsing happens here, so msgdate holds whatever text was set.
 */
package com.qualaro.lqwbps.entity;

import java.io.Serializable;

public class MessageMsgEntity implements Serializable {
    private String msgcontent = "";
    private String msgdate = "";
    private String msgtitle = "";

    public String getMsgcontent() {
        return msgcontent;
    }

    public void setMsgcontent(String msgcontent) {
        this.msgcontent = msgcontent;
    }

    public String getMsgdate() {
        return msgdate;
    }

    public void setMsgdate(String msgdate) {
        this.msgdate = msgdate;
    }

    public String getMsgtitle() {
        return msgtitle;
    }

    public void setMsgtitle(String msgtitle) {
        this.msgtitle = msgtitle;
    }
}
