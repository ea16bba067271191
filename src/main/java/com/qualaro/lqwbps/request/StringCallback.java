/*
 * uploadImages calls onStart, then one of onFailure or onSuccess on the main thread.
 */
package com.qualaro.lqwbps.request;

public interface StringCallback {
    void onStart();

    void onFailure(String error);

    void onSuccess(String result);
}
