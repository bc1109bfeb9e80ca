/*
 * Stand-in for cnc.cad.validsdk.ValidSdk, the client of the streaming SDK's licence server.
 * There is no licence server here, so this check ALWAYS REFUSES: checkValid answers -1 (denied)
 * and valid(...) reports onError with a refusal to its listener; it never reports onComplete.
 * Nothing can make it pass: no key, parameter, setting, flag or subclass (the class is final and
 * has no state).
 */
package cnc.cad.validsdk;

import android.content.Context;

public final class ValidSdk {
    /**
     * The only answer: the licence is refused.
     */
    private static final int REFUSED = -1;
    private static final String REFUSED_MESSAGE = "licence refused: no licence server";

    private ValidSdk() {
    }

    /**
     * Asks for the licence of param. The answer is always a refusal, reported at once to listener
     * (which may be null).
     */
    public static void valid(ValidParam param, Context context, ValidListener listener, int mode, boolean async) {
        if (listener != null) {
            listener.onError(REFUSED, REFUSED_MESSAGE);
        }
    }

    /**
     * 1 valid, 0 validating, -1 denied: always -1.
     */
    public static int checkValid(ValidParam param, Context context, ValidListener listener) {
        return REFUSED;
    }
}
