/*
 * Two constant hint texts: one explains a request, the other warns that required permissions are
 * missing.
 */
package com.qualaro.lqwbps.utils.permission;

/**
 * 申请权限时的提示文字
 */
public class PermissionRationale {
    public static class RationaleStrings {
        public static final String NORMAL_HINT = "为了正常拨打电话、拍照上传签收图片，需要您授予以下权限";
        public static final String FORCE_HINT = "缺少必要的权限，应用将无法正常使用，请授予权限";
    }
}
