/*
 * Unchecked exception whose message names the given tag, or a generic message when the tag is
 * null.
 */
package com.qualaro.lqwbps.utils.permission;

public class PermissionNotRegisteredException extends RuntimeException {
    PermissionNotRegisteredException(String tag) {
        super(tag == null ? "No permissions are registered in the manifest file" : tag + ": Permissions are not registered in the manifest file");
    }
}
