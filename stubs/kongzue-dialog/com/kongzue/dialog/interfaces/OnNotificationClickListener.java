/* Stand-in for Kongzue DialogV3 (com.kongzue.dialog), written from this app's callers: an in-app notification was tapped. */
package com.kongzue.dialog.interfaces;

public interface OnNotificationClickListener {
    void onClick();
}
