/*
 * Lets a host set a cover picture and a title and then start a live broadcast. getIntentData reads
 * the ReadyPushManBean that onInitStart and startLive depend on. The upload button opens a picture
 * dialog that starts the take-photo screen through RouteHelper. The chosen file comes back over
 * EventBus to getUploadPic, is uploaded, and leaves its URL in hostPlayPicUrl. The start button
 * sends the channel name, the title and that URL to the server, and moves to the host room when
 * the reply holds a URL.
 */
package com.galridex.live.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.fast.library.tools.EventMessage;
import com.fast.library.utils.JsonUtils;
import com.fast.library.utils.KeyboardUtils;
import com.fast.library.utils.StatusBarUtils;
import com.fast.library.utils.StringUtils;
import com.fast.library.utils.UIUtils;
import com.fast.library.glide.GlideLoader;
import com.fast.library.ui.ContentView;
import com.galridex.live.R;
import com.galridex.live.datamanager.DataManager;
import com.galridex.live.datamanager.XLoadListener;
import com.galridex.live.datebase.XxSp;
import com.galridex.live.datebase.helper.RouteHelper;
import com.galridex.live.dialog.SelectedPicDialog;
import com.galridex.live.pojo.ReadyPushManBean;
import com.galridex.live.utils.GalriDexUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 主播直播间
 */
@ContentView(R.layout.activity_host_play)
public class ActivityHostPlay extends ActivityBase {

	/**
	 * Intent extra key for the parcelable ReadyPushManBean. Without it mReadyPushManBean is null
	 * and onInitStart fails on getImgurl.
	 */
	public static final String HOST_PLAY_DATA = "host_play_data";

	@Bind(R.id.iv_master_play_pic)
	CircleImageView ivMasterPlayPic;
	@Bind(R.id.et_master_play_name)
	EditText etMasterPlayName;

	private ReadyPushManBean mReadyPushManBean;
	/**
	 * Created on the first use in showSelectedDialog and reused on later taps, keeping the
	 * listener set at creation.
	 */
	private SelectedPicDialog mSelectedPicDialog;
	// 直播间的封面
	private String hostPlayPicUrl = "";

	@Override
	public void onInitStart() {
		GalriDexUtils.setUserAvatar(ivMasterPlayPic, mReadyPushManBean.getImgurl());
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		return null;
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
	}

	@Override
	public void getIntentData(Intent intent) {
		super.getIntentData(intent);
		mReadyPushManBean = intent.getParcelableExtra(HOST_PLAY_DATA);
	}

	/**
	 * getUploadPic receives photo events only because this returns true.
	 */
	@Override
	public boolean isRegisterEventBus() {
		return true;
	}

	/**
	 * 获取上传头像信息
	 * 
	 * @param dataFile
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void getUploadPic(EventMessage<File> dataFile) {
		// Only files tagged id_take_photo_host_play are taken. Both dialog actions pass that tag,
		// so photos meant for other screens are ignored.
		if (ActivityTakePhoto.isTakePhotoType(dataFile, "id_take_photo_host_play")) {
			updateUserPhoto(dataFile.data);
		}
	}

	@Override
	@OnClick({ R.id.iv_close_master_play, R.id.btn_master_play_pic_upload, R.id.btn_master_play_start })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close_master_play:
			finish();
			break;
		case R.id.btn_master_play_pic_upload: {
			showSelectedDialog();
			break;
		}
		case R.id.btn_master_play_start: {
			// An empty title is sent as is. Only XxSp.isReadyPublish() decides whether the start
			// request goes out.
			String title = etMasterPlayName.getText().toString();
			if (XxSp.isReadyPublish()) {
				startLive(title);
			} else {
				shortToast("主播请稍后重试~");
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void setStatusBar() {
		StatusBarUtils.setTranslucentForImageView(this, 0, null);
	}

	/**
	 * 显示选择图片
	 */
	private void showSelectedDialog() {
		KeyboardUtils.hideKeyboard(etMasterPlayName);
		if (mSelectedPicDialog == null) {
			mSelectedPicDialog = new SelectedPicDialog(this);
			mSelectedPicDialog.setPicTitle(UIUtils.getString(R.string.host_play_pic_title));
			mSelectedPicDialog.setPicListener(new SelectedPicDialog.PicSelectListener() {
				@Override
				public void onTakePicture() {
					// Both actions open the same screen with the same tag and differ only in the
					// number passed, 273 or 274.
					RouteHelper.startActivityTakePhoto(ActivityHostPlay.this,
											   273, "id_take_photo_host_play");
				}

				@Override
				public void onSelectImage() {
					RouteHelper.startActivityTakePhoto(ActivityHostPlay.this,
											   274, "id_take_photo_host_play");
				}
			});
		}
		mSelectedPicDialog.show();
	}

	/**
	 * 开始直播
	 * 
	 * @param title
	 */
	private void startLive(String title) {
		// hostPlayPicUrl is still empty here when no cover upload has succeeded. This form has no
		// region choice: it sends 1 (中国), DialogHostPlay's default.
		DataManager.hostStartLive(mReadyPushManBean.getChannelName(), title, hostPlayPicUrl, 1, new XLoadListener<String>() {

			@Override
			public void onStart() {
				showLoading(false, false);
			}

			// The publish time is saved before the reply is checked, so it is stored even when no
			// url comes back.
			@Override
			public void onSucc(String t) {
				/** 保存推流时间戳 */
				XxSp.savePublishTime();
				String url = JsonUtils.getString(t, "url");
				int rs = JsonUtils.getInt(t, "rs");
				// When url is not empty, the host room opens with url and the channel name and
				// this screen finishes. Otherwise nothing further happens.
				if (!StringUtils.isEmpty((CharSequence) url)) {
					RouteHelper.startHostRoom(ActivityHostPlay.this, url, mReadyPushManBean.getChannelName());
					finish();
				}
			}

			@Override
			public void onFail(int statusCode, String desc) {
				shortToast(desc);
			}

			// Closes the loading dialog opened in onStart.
			@Override
			public void onFinish() {
				dismissLoading();
			}
		});
	}

	/**
	 * 上传图片
	 * 
	 * @param file
	 */
	private void updateUserPhoto(final File file) {
		DataManager.readPushImg(file, new XLoadListener<String>() {

			@Override
			public void onStart() {
				showLoading(false, false);
			}

			@Override
			public void onSucc(String t) {
				// The cover URL is stored only on success, and the local file is what gets shown.
				// A failed upload keeps the previous URL and picture.
				hostPlayPicUrl = JsonUtils.getString(t, "url");
				GlideLoader.load(ivMasterPlayPic, file);
			}

			@Override
			public void onFail(int statusCode, String desc) {
				shortToast(R.string.host_play_upload_pic_fail);
			}

			@Override
			public void onFinish() {
				dismissLoading();
			}
		});

	}

}
