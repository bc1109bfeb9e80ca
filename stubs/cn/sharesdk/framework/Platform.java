// Stand-in for Mob ShareSDK's cn.sharesdk.framework.Platform (not served by any registry): one
// sign-in/share platform. There is no platform client and no platform service on this host, so a
// platform is never authorized, and showUser and share end in onError (on the main thread), never
// in onComplete.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    public static final int SHARE_WEBPAGE = 4;

    /**
     * What is shared: type, title, text, image and link.
     */
    public static class ShareParams {
        private int shareType;
        private String title;
        private String text;
        private String imageUrl;
        private String url;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private PlatformActionListener mListener;

    protected Platform(Context context) {
    }

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /**
     * Whether the platform's own app is installed: none is here.
     */
    public boolean isClientValid() {
        return false;
    }

    /**
     * Whether a sign-in is stored: none ever completes here.
     */
    public boolean isValid() {
        return false;
    }

    public void removeAccount() {
    }

    public void showUser(String account) {
        reportError(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        reportError(ACTION_SHARE);
    }

    /**
     * The error a request ends in when the platform can't be reached.
     */
    protected Throwable unreachable() {
        return new IllegalStateException(getName() + " is not reachable");
    }

    private void reportError(final int action) {
        final PlatformActionListener listener = mListener;
        if (listener == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(Platform.this, action, unreachable());
            }
        });
    }
}
