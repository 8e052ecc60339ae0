/* Stand-in for XXPermissions (com.hjq.permissions), written from this app's callers: the answer to a permission request. */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** Called when at least one permission is granted; all is true only when every asked one is. */
    void onGranted(List<String> permissions, boolean all);

    /** The permissions not granted (yet); never is true when some of them cannot be asked for with a prompt. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
