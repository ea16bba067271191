/*
 * Serializable notice with a title, content, date, an image reference and a link reference, all
 * strings that start empty. The class only stores these values; it neither loads noticeimg nor
 * opens noticeurl.
 */
package com.qualaro.lqwbps.entity;

import java.io.Serializable;

public class MessageNoticeEntity implements Serializable {
    private String noticecontent = "";
    private String noticedate = "";
    /**
     * Stored as text only; whatever shows the notice decides how to load it.
     */
    private String noticeimg = "";
    private String noticetitle = "";
    private String noticeurl = "";

    public String getNoticecontent() {
        return noticecontent;
    }

    public void setNoticecontent(String noticecontent) {
        this.noticecontent = noticecontent;
    }

    public String getNoticedate() {
        return noticedate;
    }

    public void setNoticedate(String noticedate) {
        this.noticedate = noticedate;
    }

    public String getNoticeimg() {
        return noticeimg;
    }

    public void setNoticeimg(String noticeimg) {
        this.noticeimg = noticeimg;
    }

    public String getNoticetitle() {
        return noticetitle;
    }

    public void setNoticetitle(String noticetitle) {
        this.noticetitle = noticetitle;
    }

    public String getNoticeurl() {
        return noticeurl;
    }

    public void setNoticeurl(String noticeurl) {
        this.noticeurl = noticeurl;
    }
}
