/*
 * Response without a payload that reports an error whenever its error string is non-empty,
 * regardless of its code.
 */
package com.pelvivio.aps.meetmobile.lib.network.resp.v1;

import android.text.TextUtils;

public abstract class BaseResults extends com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result<Void> {

    public boolean isError() {
        return !TextUtils.isEmpty(getErrorString());
    }
}
