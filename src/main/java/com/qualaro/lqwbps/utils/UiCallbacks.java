/*
 * Holds the callback that PrinterUtils2 invokes with the printer type after a device is chosen.
 */
package com.qualaro.lqwbps.utils;

public class UiCallbacks {
    public interface RefreshListener {
        void OnRefreshUI(Object object);
    }
}
