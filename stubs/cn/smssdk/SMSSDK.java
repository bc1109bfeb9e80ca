// Stand-in for Mob SMSSDK (cn.smssdk.SMSSDK), an SMS verification service that no registry serves.
// No SMS leaves this host: "sending" a code makes a random 4-digit code, keeps it for the country
// and phone, and writes it to the log (tag "SMSSDK"); submitting a code checks it against the kept
// one. Results go to the registered EventHandlers on the main thread.
package cn.smssdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {

    public static final int EVENT_GET_SUPPORTED_COUNTRIES = 1;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int EVENT_GET_VOICE_VERIFICATION_CODE = 8;

    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final String TAG = "SMSSDK";

    private static final List<EventHandler> sHandlers = new CopyOnWriteArrayList<>();
    /** country + " " + phone -> the last code sent to it */
    private static final Map<String, String> sCodes = new HashMap<>();
    private static final SecureRandom sRandom = new SecureRandom();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void initSDK(Context context, String appKey, String appSecret) {
    }

    public static void registerEventHandler(EventHandler handler) {
        if (handler != null && !sHandlers.contains(handler)) {
            sHandlers.add(handler);
        }
    }

    public static void unregisterEventHandler(EventHandler handler) {
        sHandlers.remove(handler);
    }

    public static void getVerificationCode(String country, String phone) {
        sendCode(EVENT_GET_VERIFICATION_CODE, country, phone, "SMS");
    }

    public static void getVoiceVerifyCode(String country, String phone) {
        sendCode(EVENT_GET_VOICE_VERIFICATION_CODE, country, phone, "voice");
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        String sent;
        synchronized (sCodes) {
            sent = sCodes.get(key(country, phone));
            // A code is good for one successful check.
            if (sent != null && sent.equals(code)) {
                sCodes.remove(key(country, phone));
            }
        }
        if (sent != null && sent.equals(code)) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("country", country);
            data.put("phone", phone);
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
        } else {
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
                    new Throwable(sent == null ? "no code was sent to +" + country + " " + phone : "wrong verification code"));
        }
    }

    private static void sendCode(int event, String country, String phone, String way) {
        if (TextUtils.isEmpty(phone)) {
            afterEvent(event, RESULT_ERROR, new Throwable("phone number is empty"));
            return;
        }
        String code = String.format("%04d", sRandom.nextInt(10000));
        synchronized (sCodes) {
            sCodes.put(key(country, phone), code);
        }
        Log.i(TAG, "verification code (" + way + ") for +" + country + " " + phone + ": " + code);
        // false: the code was sent (not a "smart" verification without a code)
        afterEvent(event, RESULT_COMPLETE, Boolean.FALSE);
    }

    private static String key(String country, String phone) {
        return country + " " + phone;
    }

    private static void afterEvent(final int event, final int result, final Object data) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (EventHandler handler : sHandlers) {
                    handler.afterEvent(event, result, data);
                }
            }
        });
    }
}
