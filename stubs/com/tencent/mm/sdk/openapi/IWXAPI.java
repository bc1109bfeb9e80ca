// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI (not served by any registry):
// the app's line to the WeChat client.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

    /**
     * @return whether the intent held a request or answer from WeChat (handed to the handler)
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
