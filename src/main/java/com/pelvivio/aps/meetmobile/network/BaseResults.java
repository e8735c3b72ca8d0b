/*
 * Result without a payload whose isError is true only when the error string is neither null nor
 * empty, independent of the code that isSuccess checks.
 */
package com.pelvivio.aps.meetmobile.network;

import android.text.TextUtils;

public abstract class BaseResults extends Result<Void> {

    public boolean isError() {
        return !TextUtils.isEmpty(getErrorString());
    }

}
