/*
 * Fragment with no behaviour of its own, showing only the empty master-room layout.
 */
package com.galridex.live.ui.fragment;

import com.fast.library.ui.ContentView;
import com.galridex.live.R;

@ContentView(R.layout.fragment_master_room_empty)
public class FragmentMasterEmpty extends FragmentBase {
}
