// Stand-in for Umeng push's com.umeng.message.UmengMessageService, a push service: no push server
// is reached. The service hands each intent it is started with to onMessage, on its worker thread,
// as the push SDK does with the messages it receives (the message JSON in the extra "body").
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class UmengMessageService extends IntentService {

    public UmengMessageService() {
        super("UmengMessageService");
    }

    public abstract void onMessage(Context context, Intent intent);

    @Override
    protected void onHandleIntent(Intent intent) {
        onMessage(this, intent);
    }
}
