/*
 * postRequest calls onStart, then one of onSuccess or onFailure on the main thread.
 */
package com.qualaro.lqwbps.request;

import java.util.List;

public interface ListCallback<T> {
    void onStart();

    void onSuccess(ApiResult<List<T>> result);

    void onFailure(String msg);
}
