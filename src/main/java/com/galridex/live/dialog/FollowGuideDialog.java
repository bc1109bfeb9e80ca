/*
 * A dialog that shows a user's avatar with a follow button. showFollowGuide sets the avatar and
 * then shows the dialog, and tapping follow posts "master_to_follow" and closes it.
 */
package com.galridex.live.dialog;

import android.content.Context;

import butterknife.Bind;
import butterknife.OnClick;

import com.galridex.live.R;
import com.galridex.live.utils.EventUtils;
import com.galridex.live.utils.GalriDexUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class FollowGuideDialog extends CommonDialog {

	@Bind(R.id.civ_user_avatar)
	CircleImageView civUserAvatar;

	public FollowGuideDialog(Context mContext) {
		super(mContext);
	}

	@Override
	public int setDialogView() {
		return R.layout.dialog_follow_guide;
	}

	@Override
	public void onCreate() {
		// Back and a tap outside both close the dialog without posting the event.
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}


	public void showFollowGuide(String userAvatar) {
		GalriDexUtils.setUserAvatar(civUserAvatar, userAvatar);
		show();
	}

	@OnClick(R.id.rb_follow_me)
	public void onClick() {
		EventUtils.postDefult("master_to_follow");
		dismiss();
	}
}
