// Stand-in for the Tencent LiteAV player's com.tencent.rtmp.ITXLivePlayListener (not served in a
// form this host can run): play events (2001 connected, 2004 play begins, ...) and network status.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {

    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
