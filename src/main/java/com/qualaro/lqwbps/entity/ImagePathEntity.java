/*
 * Describes one image record as six string properties: gid and pid values, a path, a type label
 * with its id, and an upload date. All six default to empty and are exposed through plain getters
 * and setters. The class is Serializable.
 */
package com.qualaro.lqwbps.entity;

import java.io.Serializable;

public class ImagePathEntity implements Serializable {
    private String gid="";
    private String imagepath="";
    /**
     * imagetype holds a label and imagetypeid holds its matching id. Nothing here keeps the two
     * consistent, so set them together.
     */
    private String imagetype="";//	图片类型
    private String imagetypeid="";//图片类型id
    private String pid="";
    /**
     * The date is a plain string with no enforced format, so any parsing or comparison is up to
     * the caller.
     */
    private String uploaddate="";//	上传日期

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public String getImagetype() {
        return imagetype;
    }

    public void setImagetype(String imagetype) {
        this.imagetype = imagetype;
    }

    public String getImagetypeid() {
        return imagetypeid;
    }

    public void setImagetypeid(String imagetypeid) {
        this.imagetypeid = imagetypeid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getUploaddate() {
        return uploaddate;
    }

    public void setUploaddate(String uploaddate) {
        this.uploaddate = uploaddate;
    }
}
