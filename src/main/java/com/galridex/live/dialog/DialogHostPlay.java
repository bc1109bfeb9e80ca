/*
 * Runs the form a host fills in before going live. showHostPlay stores the room bean and activity,
 * shows the fragment, registers for events and starts the stream-key check, whose listener sets
 * isAuth. The start button then runs a chain of steps, each started by the previous one's success:
 * a location choice, a share to WeChat moments or chat that is skipped when WeChat is unsupported,
 * hostStartLive, prideLix and finally the host room route. A cover picture chosen in the
 * take-photo screen comes back as an event and is uploaded, and its URL goes out with
 * hostStartLive. The bound views and the event bus registration are released on dismiss.
 */
package com.galridex.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import cnc.cad.validsdk.ValidListener;
import cnc.cad.validsdk.ValidParam;
import cnc.cad.validsdk.ValidSdk;

import com.fast.library.glide.GlideLoader;
import com.fast.library.tools.EventMessage;
import com.fast.library.ui.ToastHelper;
import com.fast.library.utils.JsonUtils;
import com.fast.library.utils.KeyboardUtils;
import com.fast.library.utils.StringUtils;
import com.fast.library.utils.UIUtils;
import com.galridex.live.R;
import com.galridex.live.datamanager.DataManager;
import com.galridex.live.datamanager.XLoadListener;
import com.galridex.live.datebase.XxSp;
import com.galridex.live.datebase.helper.RouteHelper;
import com.galridex.live.dialog.center.DialogMaker;
import com.galridex.live.pojo.ReadyPushManBean;
import com.galridex.live.pojo.ServerConfig;
import com.galridex.live.ui.activity.ActivityBase;
import com.galridex.live.ui.activity.ActivityTakePhoto;
import com.galridex.live.utils.EventUtils;
import com.galridex.live.utils.ShareUtils;
import com.galridex.live.utils.GalriDexUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DialogHostPlay extends DialogFragment
{
    @Bind(R.id.iv_master_play_pic)
    CircleImageView ivMasterPlayPic;
    @Bind(R.id.et_master_play_name)
    EditText etMasterPlayName;
    @Bind(R.id.iv_select_share_circle)
    ImageView ivShareCircle;
    @Bind(R.id.iv_select_share_wx)
    ImageView ivShareWx;

    /**
     * Set by showHostPlay and used as the context for HostDialog, the loading dialog and toasts.
     * It is null when the fragment is recreated without that call, which onCreate checks.
     */
    private ActivityBase mActivity;
    /**
     * Supplied by showHostPlay. Its channel name, image URL and topic feed the form and every
     * server call, so none of them work before it is set.
     */
    private ReadyPushManBean mReadyPushManBean;
    /**
     * Holds the share target the start flow uses. Only CIRCLE or WX is ever stored, so hostShare
     * always takes one of its two branches.
     */
    private int currentPlate = HostSharePlateform.CIRCLE;
    /**
     * Filled from the upload response in updateUserPhoto. hostStartLive sends whatever value it
     * holds at that moment, so starting without an upload sends the initial value.
     */
    private String hostPlayPicUrl = "";
    /**
     * Set to 1 or 0 by the two options in setHostLocation before every hostShare call. The start
     * flow therefore never sends the initial value.
     */
    private int hostPlayLocation = 1;

    /**
     * 验证状态
     */
    private boolean isAuth = false;

    /**
     * Both values are only compared against currentPlate, to mark which share icon is selected.
     */
    private interface HostSharePlateform
    {
        int CIRCLE = 6544;
        int WX = 6545;
    }

    /**
     * Prefills the form from the room bean and is called from onViewCreated after binding. When a
     * topic is present, the cursor moves to its end so typing adds to it.
     */
    private void onInit()
    {
        GalriDexUtils.setUserAvatar(ivMasterPlayPic, this.mReadyPushManBean.getImgurl());

        if (StringUtils.isNotEmpty(this.mReadyPushManBean.getTopic())) {
            this.etMasterPlayName.setText(this.mReadyPushManBean.getTopic());
            this.etMasterPlayName.setSelection(this.mReadyPushManBean.getTopic().length());
        }
    }

    @OnClick({R.id.iv_close_master_play, R.id.btn_master_play_pic_upload, R.id.btn_master_play_start,
            R.id.iv_select_share_wx,R.id.iv_select_share_circle,R.id.iv_select_share_qq})
    public void onClick(View v)
    {
        // One handler serves all six bound ids by switching on the clicked view's id. The share
        // icon cases swap both drawables together so exactly one icon looks selected, and they do
        // nothing when that icon is already current.
        switch (v.getId()) {
            case R.id.iv_close_master_play:
                dismiss();
                break;
            case R.id.btn_master_play_pic_upload:
                showSelectedDialog();
                break;
            case R.id.iv_select_share_circle:
                if(this.currentPlate != HostSharePlateform.CIRCLE){
                    this.currentPlate = HostSharePlateform.CIRCLE;
                    ivShareCircle.setImageResource(R.drawable.host_play_circle_selected);
                    ivShareWx.setImageResource(R.drawable.host_play_wx_normal);
                }
                break;
            case R.id.iv_select_share_qq:
                ToastHelper.get()
                        .show("暂未开通");
                break;
            case R.id.iv_select_share_wx:
                if(this.currentPlate != HostSharePlateform.WX){
                    this.currentPlate = HostSharePlateform.WX;
                    ivShareCircle.setImageResource(R.drawable.host_play_circle_normal);
                    ivShareWx.setImageResource(R.drawable.host_play_wx_selected);
                }
                break;

            case R.id.btn_master_play_start:
                // Two checks guard the start: XxSp must report publishing ready, and the
                // stream-key check must have set isAuth. Either failure shows a toast and keeps
                // the dialog open. The typed topic, possibly empty, is read here and carried
                // through the whole chain.
                final  String liveName = etMasterPlayName.getText().toString();
                if (!XxSp.isReadyPublish()) {
                    ToastHelper.get()
                            .show("主播请稍后重试~");
                    return;
                }
                if(!isAuth){
                    ToastHelper.get().show(R.string.ws_auth_error);
                    return;
                }
                setHostLocation(liveName);
                break;
        }
    }
    /**
     * Asks for the broadcast location before anything is sent. Each option stores its code and
     * continues to hostShare, so closing the picker without a choice ends the flow.
     */
    private void setHostLocation(final  String liveName){
        SelectedDialog.SelectBuilder builder = new SelectedDialog.SelectBuilder(mActivity);
        SelectedDialog.SelectSpan takeGallery = new SelectedDialog.SelectSpan();
        takeGallery.content = UIUtils.getString(R.string.selected_host_location_china);
        takeGallery.listener = new SelectedDialog.SpanClickListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                hostPlayLocation = 1;
                hostShare(liveName);
                dialog.dismiss();
            }
        };

        SelectedDialog.SelectSpan takePhoto = new SelectedDialog.SelectSpan();
        takePhoto.content = UIUtils.getString(R.string.selected_host_location_other);
        takePhoto.listener = new SelectedDialog.SpanClickListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                hostPlayLocation = 0;
                hostShare(liveName);
                dialog.dismiss();
            }
        };
        builder.setTitleText(UIUtils.getString(R.string.selected_host_location_title))
                .addSelectSpan(takeGallery, takePhoto);
        builder.build().showSelected();
    }
    private void hostShare(final  String liveName){
        // When WeChat sharing is unsupported, the share step is skipped and the stream starts at
        // once.
        if(!ShareUtils.isSupportWeChat(getContext())){
            //不支持微信
            startLive(liveName);
        }else {
            // roomShare fetches the share content for this channel. onStart shows the loading
            // dialog and onFinish closes it, so onSucc shows it again for the share itself.
            DataManager.roomShare(GalriDexUtils.getChannelName(this.mReadyPushManBean.getChannelName()), "anchor",new XLoadListener<String>(){
                @Override
                public void onStart() {
                    DialogMaker.showLoading(mActivity, false, false);
                }

                @Override
                public void onSucc(String s) {
                    ShareSDK.initSDK(mActivity);
                    String url = JsonUtils.getString(s, "url");
                    String image = JsonUtils.getString(s, "image");
                    String topic = JsonUtils.getString(s, "topic");
                    String title = JsonUtils.getString(s, "title");
                    // Fallbacks fill a missing image or topic so the share always carries both.
                    if (StringUtils.isEmpty((CharSequence) image))
                    {
                        image =
                                "http://b.hiphotos.baidu.com/image/h%3D200/sign" +
                                        "=239b2b62d3ca7bcb627bc02f8e086b3f/7dd98d1001e9390170aa9f9f7fec54e737d196e2.jpg";
                    }
                    if (StringUtils.isEmpty((CharSequence) topic))
                    {
                        topic = "我在洋主播看直播，来跟我一起吧！";
                    }
                    ShareUtils.PlatformActionAdapter adapter = new ShareUtils.PlatformActionAdapter(){

                        // Cancel and error close the loading dialog and end the chain, so the
                        // stream starts only after a completed share.
                        @Override
                        public void onCancel(Platform platform, int i) {
                            DialogMaker.dismissLoading();
                            ToastHelper.get().show("取消分享");
                        }

                        // The loading dialog stays open here. startLive's onStart shows it again
                        // and its onFinish closes it.
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> errorMap) {
                            //最终发起直播
                            startLive(liveName);

                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            DialogMaker.dismissLoading();
                            ToastHelper.get().show("分享出错");
                        }
                    };
                    if(currentPlate == HostSharePlateform.CIRCLE){
                        DialogMaker.showLoading(mActivity, false, false);
                        ShareUtils.shareMoments(topic, title, image, url, adapter);
                    }else if(currentPlate == HostSharePlateform.WX){
                        DialogMaker.showLoading(mActivity, false, false);
                        ShareUtils.shareWeChat(topic, title, image, url, adapter);
                    }
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    ToastHelper.get().show(errMsg);
                }

                @Override
                public void onFinish() {
                    DialogMaker.dismissLoading();
                }
            });
        }
    }

    /**
     * Asks the server to open the stream with the channel, topic, picture URL and location code.
     * On success the publish time is saved before the returned push URL is checked.
     */
    private void startLive(String liveName){
        DataManager.hostStartLive(this.mReadyPushManBean.getChannelName(),liveName,hostPlayPicUrl,hostPlayLocation, new XLoadListener<String>()
        {
            @Override
            public void onStart()
            {
                DialogMaker.showLoading(mActivity, false, false);
            }

            @Override
            public void onSucc(String result)
            {
                XxSp.savePublishTime();
                String url = JsonUtils.getString(result, "url");
                // prideLix is reached only with a non-empty push URL.
                if (!StringUtils.isEmpty((CharSequence) url)) {
                    prideLix(url, mReadyPushManBean.getChannelName());
                }
                else {
                    ToastHelper.get()
                            .show("推流地址为空");
                }
            }

            @Override
            public void onFail(int errCode, String errMsg)
            {
                mActivity.shortToast(errMsg);
            }

            @Override
            public void onFinish()
            {
                DialogMaker.dismissLoading();
            }
        });
    }

    /**
     * Sends the push URL to prideLix and passes that call's result, with the channel name, to the
     * host room route.
     */
    private void prideLix(String publishKey, final String channelName)
    {
        DataManager.prideLix(publishKey,new XLoadListener<String>(){
            @Override
            public void onStart() {
                DialogMaker.showLoading(mActivity, false, false);
            }

            @Override
            public void onSucc(String result) {
                RouteHelper.startHostRoom(mActivity,result,channelName);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                ToastHelper.get().show(errMsg);
            }

            // The dialog closes here rather than in onSucc. So once onFinish is called, the dialog
            // is dismissed after a failed request too.
            @Override
            public void onFinish() {

                DialogMaker.dismissLoading();
                DialogHostPlay.this.dismiss();
            }
        });
    }

    /**
     * Offers the gallery or the camera for the cover picture, after hiding the keyboard so it does
     * not cover the picker. Both options open the take-photo screen with the tag that getUploadPic
     * filters on, passing their numeric codes as given.
     */
    private void showSelectedDialog()
    {
        KeyboardUtils.hideKeyboard(etMasterPlayName);

        SelectedDialog.SelectBuilder builder = new SelectedDialog.SelectBuilder(
               getContext());

        SelectedDialog.SelectSpan takeGallery = new SelectedDialog.SelectSpan();
        takeGallery.content = UIUtils.getString(R.string.selected_take_gallery);
        takeGallery.listener = new SelectedDialog.SpanClickListener()
        {
            @Override
            public void onClick(View v, Dialog dialog)
            {
                RouteHelper.startActivityTakePhoto(getContext(),274,"id_take_photo_host_play");
                dialog.dismiss();
            }
        };

        SelectedDialog.SelectSpan takePhoto = new SelectedDialog.SelectSpan();
        takePhoto.content = UIUtils.getString(R.string.selected_take_photo);
        takePhoto.listener = new SelectedDialog.SpanClickListener()
        {
            @Override
            public void onClick(View v, Dialog dialog)
            {
                RouteHelper.startActivityTakePhoto(getContext(),273,"id_take_photo_host_play");
                dialog.dismiss();
            }
        };
        builder.setTitleText(UIUtils.getString(R.string.host_play_pic_title))
                .addSelectSpan(takeGallery, takePhoto);
        builder.build().showSelected();
    }

    /**
     * Receives picture results on the main thread. The tag check drops events meant for other
     * users of the take-photo screen, and events only arrive between showHostPlay and dismiss.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUploadPic(EventMessage<File> event){
        if(ActivityTakePhoto.isTakePhotoType(event,"id_take_photo_host_play")){
            File file = event.data;
            updateUserPhoto(file);
        }
    }

    /**
     * Uploads the picture. The preview switches to the local file only after the server returns
     * its URL, so a failed upload keeps both the old preview and the old URL.
     */
    private void updateUserPhoto(final File file)
    {
        DataManager.readPushImg(file,new XLoadListener<String>(){
            @Override
            public void onStart() {
                DialogMaker.showLoading(mActivity, false, false);
            }

            @Override
            public void onSucc(String s) {
                hostPlayPicUrl = JsonUtils.getString(s, "url");
                GlideLoader.load(ivMasterPlayPic, file);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                mActivity.shortToast(R.string.host_play_upload_pic_fail);

            }

            @Override
            public void onFinish() {
                DialogMaker.dismissLoading();
            }
        });
    }

    /**
     * Runs the check only while isAuth is false. A missing client id or auth key shows an error
     * without calling the SDK, which leaves isAuth false and keeps the start button blocked.
     */
    private void wsAuthKeyValid()
    {
        if (!isAuth) {
            ServerConfig serverConfig = XxSp.getServerConfig();
            final String clientId = serverConfig.getPublish_ws()
                    .getClientId();
            final String authKey = serverConfig.getPublish_ws()
                    .getAuthKey();

            if (StringUtils.isEmpty((CharSequence) clientId) || StringUtils.isEmpty((CharSequence) authKey)) {
                ToastHelper.get().show(R.string.ws_auth_error);
                return;
            }
            DialogMaker.showLoading(mActivity, false, false);
            ValidSdk.valid(new ValidParam("STREAMER_SDK",1, clientId, authKey),
                    mActivity.getApplicationContext(),
                    mValidListener, 1,
                    true);
        }
    }

    /**
     * UI work is posted through runOnUiThread, so it runs on the main thread whichever thread the
     * SDK calls back on.
     */
    private ValidListener mValidListener = new ValidListener()
    {
        @Override
        public void onError(int errcode, String msg)
        {
            mActivity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    isAuth = false;
                    ToastHelper.get().show(R.string.ws_auth_error);
                    DialogMaker.dismissLoading();
                }
            });
        }

        @Override
        public void onInfo(int errcode, String msg)
        {

        }

        @Override
        public void onComplete(int errcode, String msg)
        {
            // Only errcode 1 sets isAuth; any other completion code leaves it as it was. The flag
            // is written on the calling thread, outside the posted runnable.
            if (errcode == 1) {
                isAuth = true;
            }
            mActivity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    DialogMaker.dismissLoading();
                }
            });
        }
    };

    /**
     * Binding must come before onInit, which writes into the bound views. On API 19 and up, the
     * dialog window gets a translucent status bar.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getDialog().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        onInit();
    }

    /**
     * The bean is set before show so that onInit can read it. show commits a transaction that runs
     * later on the main thread, so mActivity is still assigned before onCreate and onCreateDialog
     * read it. Validation starts at once and may finish before or after the view appears.
     */
    public void showHostPlay(ActivityBase mActivity, FragmentManager fragmentManager,ReadyPushManBean readyPushManBean)
    {
        this.mReadyPushManBean = readyPushManBean;
        show(fragmentManager, DialogHostPlay.class.getSimpleName());
        EventUtils.registerEventBus(this);
        this.mActivity = mActivity;
        wsAuthKeyValid();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system (e.g. on rotation) without showHostPlay: there is no activity or
        // room bean, so the dialog closes and the host opens it again.
        if (mActivity == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = new HostDialog(mActivity);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                EventUtils.unRegisterEventBus(DialogHostPlay.this);
                ButterKnife.unbind(DialogHostPlay.this);
            }
        });
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        // DialogFragment installs itself as the dialog's dismiss listener, so the cleanup runs here.
        EventUtils.unRegisterEventBus(DialogHostPlay.this);
        ButterKnife.unbind(DialogHostPlay.this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // This layout is what ButterKnife binds in onViewCreated, so its ids must match the ones
        // in DialogHostPlay$$ViewBinder.
        return inflater.inflate(R.layout.dialog_host_play, container, false);
    }

    /**
     * A dialog using the XXDialog style. The bottom slide animation is set in the constructor, so
     * it applies from the first show.
     */
    private class HostDialog extends Dialog
    {
        public HostDialog(Context context)
        {
            super(context, R.style.XXDialog);
            Window window = getWindow();
            window.setWindowAnimations(R.style.Dialog_Anim_Bottom);
        }
    }
}
