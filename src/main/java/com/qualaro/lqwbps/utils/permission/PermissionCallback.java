package com.qualaro.lqwbps.utils.permission;

import java.util.List;

/**
 * 对指定权限作出处理
 */
public interface PermissionCallback {
    /**
     * 有权限时调用
     * @param permissions 授权权限
     * @param isAll       是否已全部授权
     */
    void hasPermission(List<String> permissions, boolean isAll);

    /**
     * 无对应的权限时调用
     * @param permissions 未授权权限
     * @param isAll       是否已全部未授权
     */
    void noPermission(List<String> permissions, boolean isAll);
}
