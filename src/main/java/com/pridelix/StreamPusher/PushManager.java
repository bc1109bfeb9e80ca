/*
 * Runs one streaming session: it turns an SPConfig into settings, camera and microphone configs,
 * and encoders, then binds those encoders to an RTMP pusher and, on request, to a file muxer. The
 * public control methods do not touch the camera or encoders. Each posts a UniqueEvent code
 * through the EventBus to the single-thread handler that initComponents registers. The
 * package-level static helpers whose names end in Indeed take the manager explicitly and change
 * the camera, encoders and pusher. They share the package fields state, pushConfig, videoSource,
 * audioSource, the encoders, videoCamera and rtmpPusher. prepare must run first, because until
 * then every method that posts a UniqueEvent returns false.
 */
package com.pridelix.StreamPusher;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cnc.cad.validsdk.ValidParam;
import cnc.cad.validsdk.ValidSdk;

import com.pridelix.StreamPusher.audio.AudioConfig;
import com.pridelix.StreamPusher.audio.AudioHwEncoder;
import com.pridelix.StreamPusher.audio.AudioLoopManager;
import com.pridelix.StreamPusher.audio.AudioSwEncoder;
import com.pridelix.StreamPusher.rtc.CameraUtils;
import com.pridelix.StreamPusher.settings.StreamSettings;
import com.pridelix.StreamPusher.event.AuthReporter;
import com.pridelix.StreamPusher.event.BaseEvent;
import com.pridelix.StreamPusher.event.ErrorReporter;
import com.pridelix.StreamPusher.event.EventBus;
import com.pridelix.StreamPusher.event.EventHandler2;
import com.pridelix.StreamPusher.event.SimpleEvent;
import com.pridelix.StreamPusher.event.StateReporter;
import com.pridelix.StreamPusher.event.UniqueEvent;
import com.pridelix.StreamPusher.muxer.FlvMuxer;
import com.pridelix.StreamPusher.muxer.Mp4Muxer;
import com.pridelix.StreamPusher.rtmp.RtmpPusher;
import com.pridelix.StreamPusher.sdk.SPConfig;
import com.pridelix.StreamPusher.sdk.SPManager;
import com.pridelix.StreamPusher.utils.ALog;
import com.pridelix.StreamPusher.video.VideoSource;
import com.pridelix.StreamPusher.video.VideoConfig;
import com.pridelix.StreamPusher.video.VideoHwEncoder;
import com.pridelix.StreamPusher.video.VideoSurfaceEncoder;
import com.pridelix.StreamPusher.video.VideoSwEncoder;

import java.io.File;

/**
 * Lazily created singleton; the private constructor leaves all setup to prepare, so a fresh
 * instance has no handlers, configs or encoders.
 */
final public class PushManager {
	private static PushManager instance = null;
	/**
	 * Set once, from the first prepare, to the application context rather than the Context passed
	 * in, so it does not hold an Activity; it is never replaced afterwards.
	 */
	public static Context appContext = null;

	static {
		// Loaded when the class is initialized, before any instance exists; a missing library
		// makes class initialization fail with UnsatisfiedLinkError.
		System.loadLibrary("rtmp");
		System.loadLibrary("adapter");
	}

	/**
	 * Live session flags; getPushState hands out a field-by-field copy, and initComponents resets
	 * it on each prepare.
	 */
	SPManager.PushState state = new SPManager.PushState();

	private String recordDir;
	private Muxer muxer;

	/**
	 * Held while encoders and configs are bound into rtmpPusher or muxer, so each sink sees one
	 * consistent choice of tracks from state.hasVideo and state.hasAudio.
	 */
	final Object pushLock = new Object();
	/**
	 * Guards creation of singleHandler and every UniqueEvent post, so a control call never posts
	 * to a half-registered handler.
	 */
	private final Object controlLock = new Object();

	StreamSettings pushConfig = null;
	/**
	 * Null when the matching track is disabled; initVideoEncoder, initAudioEncoder and the bind
	 * calls pass these straight through.
	 */
	VideoConfig videoSource = null;
	AudioConfig audioSource = null;
	Encoder videoEncoder = null;
	Encoder audioEncoder = null;
	/**
	 * Holds a VideoSource in practice, since initVideoSource is the only place that builds one,
	 * and several helpers cast it back to VideoSource.
	 */
	PreviewHolder videoCamera = null;

	/**
	 * Created once and reused across sessions; initRtmpPusher calls reset() before rebinding.
	 */
	RtmpPusher rtmpPusher = new RtmpPusher();

	/**
	 * Built on the first authenticate call with non-empty credentials and cached after that; while
	 * either credential is empty it stays null, so each call retries.
	 */
	private ValidParam validParam = null;

	private PushManager() {
	}

	public static PushManager getInstance() {
		if (instance == null) {
			synchronized (PushManager.class) {
				if (instance == null) {
					instance = new PushManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Registers the five event handlers, each at most once for the life of the instance, then
	 * rebuilds the per-session state: the record directory, reset flags, track configs and rotated
	 * video size. It finishes by posting UniqueEvent code 0. Calling it again on a later prepare
	 * replaces the configs but keeps the handlers.
	 */
	private synchronized void initComponents(Context context, StreamSettings config) {
		if (appContext == null) {
			appContext = context.getApplicationContext();
		}
		if (singleHandler == null) {
			// Rechecked under controlLock because the public control methods read singleHandler
			// under the same lock.
			synchronized (controlLock) {
				if (singleHandler == null) {
					singleHandler = new ManagerEventHandler(this);
					singleHandler.setName(UniqueEvent.class.getSimpleName()).setThreadMode(EventHandler2.ThreadMode.SINGLE);
					EventBus.getInstance().register(singleHandler);
				}
			}
		}
		// Each remaining handler is named after one event class, SimpleEvent, AuthReporter,
		// ErrorReporter or StateReporter; only the last sets POSTING thread mode.
		if (genericHandler == null) {
			genericHandler = new ErrorEventHandler(this);
			genericHandler.setName(SimpleEvent.class.getSimpleName());
			EventBus.getInstance().register(genericHandler);
		}

		if (deviceHandler == null) {
			deviceHandler = new StateErrorEventHandler(this);
			deviceHandler.setName(AuthReporter.class.getSimpleName());
			EventBus.getInstance().register(deviceHandler);
		}
		if (statusHandler == null) {
			statusHandler = new StateEventHandler(this);
			statusHandler.setName(ErrorReporter.class.getSimpleName());
			EventBus.getInstance().register(statusHandler);
		}

		if (postingHandler == null) {
			postingHandler = new SettingEventHandler(this);
			postingHandler.setName(StateReporter.class.getSimpleName()).setThreadMode(EventHandler2.ThreadMode.POSTING);
			EventBus.getInstance().register(postingHandler);
		}

		File file = null;
		// Recordings go into a Recorder subdirectory of the storage dir; mkdir's result is not
		// checked.
		File dir = StreamSettings.getStorageDir(appContext);
		if (dir != null) {
			file = new File(dir, "Recorder");
			if (!file.exists()) {
				file.mkdir();
			}
		}

		recordDir = file.getPath();
		// Reset comes first, so afterwards only disabled tracks need their flag cleared explicitly
		// below.
		state.reset();
		pushConfig = config;
		if (pushConfig.hasVideo) {
			videoSource = new VideoConfig(appContext, pushConfig);
		} else {
			state.hasVideo = false;
			videoSource = null;
		}
		if (pushConfig.hasAudio) {
			audioSource = new AudioConfig(pushConfig);
		} else {
			state.hasAudio = false;
			audioSource = null;
		}

		if (videoSource != null) {
			videoSource.rotation = CameraUtils.getRotation(pushConfig.surfaceView.getContext(), pushConfig.cameraId);
			// At 90 or 270 degrees, width and height swap so the encoded frame matches the rotated
			// camera; for example, 1280x720 becomes 720x1280, and state records the swapped size.
			if (videoSource.rotation == 90 || videoSource.rotation == 270) {
				int temp = videoSource.width;
				videoSource.width = videoSource.height;
				videoSource.height = temp;
			}
			if (state != null) {
				state.video_height = videoSource.height;
				state.video_width = videoSource.width;
			}
		}

		// Code 0 is posted last, as a repeatable event, once every field above is set.
		synchronized (controlLock) {
			if (singleHandler != null) {
				BaseEvent event = UniqueEvent.createRepeatable(0, true);
				event.post();
			}
		}
	}

	/**
	 * Applies a new SPConfig only while not pushing and returns true; while pushing it changes
	 * nothing and returns false. The order is URL, bitrate, encoder mode, frame rate, then
	 * auto-bitrate. Each stage rechecks isPushing, because state can change while it runs.
	 */
	static boolean changeConfigIndeed(PushManager manager, SPConfig config) {
		boolean changed;
		if (!manager.state.isPushing) {
			String rtmpUrl = config.getRtmpUrl();
			ALog.d("Manager", "setUrlIndeed 1");
			if (!manager.state.isPushing) {
				manager.pushConfig.rtmpUrl = rtmpUrl;
				manager.rtmpPusher.setUrl(rtmpUrl);
			}
			ALog.d("Manager", "setUrlIndeed 2");

			int videoBitrate = config.getVideoBitrate();
			ALog.d("Manager", "setVideoBitrateIndeed 1");
			if (!manager.state.isPushing) {
				// keep the bitrate within the range of the current resolution
				if (manager.pushConfig.enabled) {
					switch (manager.pushConfig.videoResolution) {
						case VIDEO_RESOLUTION_360P:
							if (videoBitrate < SPManager.VideoResolution.VIDEO_RESOLUTION_360P.getMinBitrate()) {
								videoBitrate = SPManager.VideoResolution.VIDEO_RESOLUTION_360P.getMinBitrate();
							} else if (videoBitrate > SPManager.VideoResolution.VIDEO_RESOLUTION_360P.getMaxBitrate()) {
								videoBitrate = SPManager.VideoResolution.VIDEO_RESOLUTION_360P.getMaxBitrate();
							}
							break;
						case VIDEO_RESOLUTION_480P:
							if (videoBitrate < SPManager.VideoResolution.VIDEO_RESOLUTION_480P.getMinBitrate()) {
								videoBitrate = SPManager.VideoResolution.VIDEO_RESOLUTION_480P.getMinBitrate();
							} else if (videoBitrate > SPManager.VideoResolution.VIDEO_RESOLUTION_480P.getMaxBitrate()) {
								videoBitrate = SPManager.VideoResolution.VIDEO_RESOLUTION_480P.getMaxBitrate();
							}
							break;
						case VIDEO_RESOLUTION_540P:
							if (videoBitrate < SPManager.VideoResolution.VIDEO_RESOLUTION_540P.getMinBitrate()) {
								videoBitrate = SPManager.VideoResolution.VIDEO_RESOLUTION_540P.getMinBitrate();
							} else if (videoBitrate > SPManager.VideoResolution.VIDEO_RESOLUTION_540P.getMaxBitrate()) {
								videoBitrate = SPManager.VideoResolution.VIDEO_RESOLUTION_540P.getMaxBitrate();
							}
							break;
						case VIDEO_RESOLUTION_720P:
							if (videoBitrate < SPManager.VideoResolution.VIDEO_RESOLUTION_720P.getMinBitrate()) {
								videoBitrate = SPManager.VideoResolution.VIDEO_RESOLUTION_720P.getMinBitrate();
							} else if (videoBitrate > SPManager.VideoResolution.VIDEO_RESOLUTION_720P.getMaxBitrate()) {
								videoBitrate = SPManager.VideoResolution.VIDEO_RESOLUTION_720P.getMaxBitrate();
							}
							break;
						default:
							break;
					}
				}
				manager.pushConfig.videoBitrate = videoBitrate;
				if (manager.videoSource != null) {
					manager.videoSource.bitrate = videoBitrate;
				}
				// Posts ErrorReporter code 5303 with the final, possibly clamped, bitrate as a
				// decimal string.
				BaseEvent event = ErrorReporter.create(5303);
				event.message = String.valueOf(videoBitrate);
				event.post();
			}
			ALog.d("Manager", "setVideoBitrateIndeed 2");

			manager.pushConfig.encoderMode = config.getEncoderMode();

			int fps = config.getFps();
			boolean varFramerate = config.isVarFramerate();
			ALog.d("Manager", "setFpsIndeed 1");
			if (!manager.state.isPushing) {
				// The frame rate is clamped to 5..30, so 60 becomes 30 and 0 becomes 5.
				if (fps < 5) {
					fps = 5;
				} else if (fps > 30) {
					fps = 30;
				}
				manager.pushConfig.fps = fps;
				manager.pushConfig.varFramerate = varFramerate;
				if (manager.videoSource != null) {
					manager.videoSource.frameRate = fps;
					manager.videoSource.mirror = varFramerate;
				}
			}
			ALog.d("Manager", "setFpsIndeed 2");

			// pushConfig.enabled and videoSource.hardwareEncode both take isAutoBitrate;
			// fillConfig later copies hardwareEncode back into enabled.
			manager.pushConfig.enabled = config.isAutoBitrate();
			if (manager.videoSource != null) {
				manager.videoSource.hardwareEncode = config.isAutoBitrate();
			}
			// This reads videoSource.frameRate, which depends on videoCamera being built only from
			// a non-null videoSource in initVideoSource.
			if (manager.videoCamera != null) {
				((VideoSource) manager.videoCamera).onFpsChanged(manager.videoSource.frameRate);
			}
			changed = true;
		} else {
			changed = false;
		}
		return changed;
	}

	/**
	 * Calls onPause on any existing holder before replacing it. A new VideoSource is attached to
	 * the configured SurfaceView only when a video config exists; otherwise videoCamera becomes
	 * null.
	 */
	static void initVideoSource(PushManager manager) {
		ALog.d("Manager", "initVideoSource ...");
		if (manager.videoCamera != null) {
			manager.videoCamera.onPause();
		}
		if (manager.videoSource != null) {
			manager.videoCamera = new VideoSource(manager.videoSource);
			manager.videoCamera.attachSurface(manager.pushConfig.surfaceView);
		} else {
			manager.videoCamera = null;
		}
	}

	/**
	 * Forwards value unchanged to the holder's onFrameRotated; without a camera it only logs.
	 */
	static void flashCameraIndeed(PushManager manager, int value) {
		ALog.d("Manager", "flashCameraIndeed 1");
		if (manager.videoCamera != null) {
			manager.videoCamera.onFrameRotated(value);
		}
		ALog.d("Manager", "flashCameraIndeed 2");
	}

	/**
	 * Encoder mode 0 uses API level: 18 and up get VideoSurfaceEncoder on the SurfaceView, and 16
	 * and 17 get VideoHwEncoder. Mode 1 uses VideoSwEncoder and any other mode yields null. A
	 * non-null encoder gets the current camera as its preview before prepare(). A null one posts
	 * SimpleEvent 1101 with the mode in the message.
	 */
	static void initVideoEncoder(PushManager manager) {
		if (!manager.pushConfig.hasVideo) {
			manager.videoEncoder = null;
		} else {
			if (manager.pushConfig.encoderMode == 0) {
				if (Build.VERSION.SDK_INT >= 18) {
					manager.videoEncoder = new VideoSurfaceEncoder(manager.videoSource, manager.pushConfig.surfaceView);
				} else if (Build.VERSION.SDK_INT >= 16) {
					manager.videoEncoder = new VideoHwEncoder(manager.videoSource);
				}
			} else if (manager.pushConfig.encoderMode == 1) {
				manager.videoEncoder = new VideoSwEncoder(manager.videoSource);
			} else {
				manager.videoEncoder = null;
			}
			if (manager.videoEncoder != null) {
				manager.videoEncoder.setPreview(manager.videoCamera).prepare();
			} else {
				ALog.e("Manager", "encoderMode =" + manager.pushConfig.encoderMode + " error mode!");
				BaseEvent event = SimpleEvent.create(1101);
				event.message = "encoderMode =" + manager.pushConfig.encoderMode + " error mode!";
				event.post();
			}
		}
	}

	/**
	 * A value of 1 means mute and anything else means unmute. The flag flips only when it differs
	 * from the request, so repeating the same request does nothing. The audio encoder, if present,
	 * is paused to match.
	 */
	static void muteMicIndeed(PushManager manager, int value) {
		boolean mute = value == 1;
		ALog.d("Manager", "muteMic : " + mute);
		if (manager.state.isMute != mute) {
			manager.state.isMute = !manager.state.isMute;
			if (manager.audioEncoder != null) {
				manager.audioEncoder.setPaused(manager.state.isMute);
			}
			ALog.d("Manager", "set muteMic " + manager.state.isMute);
		}
	}

	/**
	 * Mode 0 gives AudioHwEncoder on API 16 and up, mode 1 gives AudioSwEncoder, and any other
	 * mode is logged and set to null. A built encoder gets a new PreviewHolder in mode 1. A null
	 * one posts SimpleEvent 1101, as the video path does.
	 */
	static void initAudioEncoder(PushManager manager) {
		if (!manager.pushConfig.hasAudio) {
			manager.audioEncoder = null;
		} else {
			if (manager.pushConfig.encoderMode == 0) {
				if (Build.VERSION.SDK_INT >= 16) {
					manager.audioEncoder = new AudioHwEncoder(manager.audioSource);
				}
			} else if (manager.pushConfig.encoderMode == 1) {
				manager.audioEncoder = new AudioSwEncoder(manager.audioSource);
			} else {
				ALog.e("Manager", "encoderMode =" + manager.pushConfig.encoderMode + " error mode!");
				manager.audioEncoder = null;
			}
			if (manager.audioEncoder != null) {
				manager.audioEncoder.setPreview(new PreviewHolder().setMode(1));
			} else {
				ALog.e("Manager", "encoderMode =" + manager.pushConfig.encoderMode + " error mode!");
				BaseEvent event = SimpleEvent.create(1101);
				event.message = "encoderMode =" + manager.pushConfig.encoderMode + " error mode!";
				event.post();
			}
		}
	}

	/**
	 * The index goes to the camera's onBitrateChanged and is stored as FilterType by ordinal, so
	 * it must be a valid ordinal, as setFilter supplies. state.filter changes only when a camera
	 * exists.
	 */
	static void switchFilterIndeed(PushManager manager, int filter) {
		ALog.d("Manager", "switchFilterIndeed 1");
		if (manager.videoCamera != null) {
			manager.videoCamera.onBitrateChanged(filter);
			manager.state.filter = SPManager.FilterType.values()[filter];
		}
		ALog.d("Manager", "switchFilterIndeed 2");
	}

	/**
	 * Output path is recordDir, a separator, "M" and the current time in milliseconds; format is a
	 * SPManager.OutputFormat ordinal. A value outside the two cases leaves muxer as it was. Tracks
	 * are bound under pushLock, and a disabled track is bound as explicit nulls before startMuxer.
	 */
	final synchronized void startRecording(int format) {
		StringBuilder sb = new StringBuilder();
		sb.append(recordDir).append(File.separator).append("M").append(System.currentTimeMillis());
		String path = sb.toString();
		switch (SPManager.OutputFormat.values()[format]) {
			case MUXER_OUTPUT_MPEG_4:
				muxer = new Mp4Muxer(path);
				break;

			case MUXER_OUTPUT_FLV:
				muxer = new FlvMuxer(path);
				break;
		}

		synchronized (pushLock) {
			if (state.hasVideo) {
				muxer.bindVideo(videoEncoder, videoSource);
			} else {
				muxer.bindVideo((Encoder) null, (VideoConfig) null);
			}

			if (state.hasAudio) {
				muxer.bindAudio(audioEncoder, audioSource);
			} else {
				muxer.bindAudio((Encoder) null, (AudioConfig) null);
			}
		}

		if (muxer != null) {
			muxer.startMuxer();
		}
	}

	/**
	 * Resets the shared pusher and sets the configured URL before binding, so no binding from an
	 * earlier session carries over. Disabled tracks are bound as explicit nulls under pushLock.
	 */
	static void initRtmpPusher(PushManager manager) {
		manager.rtmpPusher.reset().setUrl(manager.pushConfig.rtmpUrl);
		synchronized (manager.pushLock) {
			if (manager.state.hasVideo) {
				manager.rtmpPusher.bindVideo(manager.videoEncoder, manager.videoSource);
			} else {
				manager.rtmpPusher.bindVideo((Encoder) null, (VideoConfig) null);
			}

			if (manager.state.hasAudio) {
				manager.rtmpPusher.bindAudio(manager.audioEncoder, manager.audioSource);
			} else {
				manager.rtmpPusher.bindAudio((Encoder) null, (AudioConfig) null);
			}
		}
	}

	static void setManualFocusIndeed(PushManager manager, int value) {
		// Only value 1 sets manual focus in pushConfig, but the raw value is forwarded to the
		// camera.
		manager.pushConfig.manualFocusMode = value == 1;
		if (manager.videoCamera != null) {
			manager.videoCamera.setManualFocus(value);
		}
	}

	static void switchAudioLoopIndeed(PushManager manager, int value) {
		ALog.d("Manager", "switchAudioLoopIndeed 1 , state : " + value);
		// Value 1 enables the process-wide AudioLoopManager and anything else disables it.
		AudioLoopManager.getInstance().setEnabled(value == 1);
		ALog.d("Manager", "switchAudioLoopIndeed 2");
	}

	/**
	 * With an empty RTMP URL, this posts ErrorReporter 3302, starts nothing and returns false.
	 * Otherwise it posts StateReporter 5000 with data true, rebinds audio and marks it present,
	 * then starts the pusher. Only after that does it call the static Encoder.resetStartTime and
	 * start the video and then the audio encoder.
	 */
	static boolean startPushStreamIndeed(PushManager manager) {
		boolean started = true;
		if (TextUtils.isEmpty(manager.pushConfig.rtmpUrl)) {
			BaseEvent event = ErrorReporter.create(3302);
			event.message = "start push failed, rtmp url is empty";
			event.post();
			started = false;
		} else {
			ALog.d("Manager", "startPushStreamIndeed 1");
			BaseEvent event = StateReporter.create(5000);
			event.data = true;
			event.post();
			if (manager.pushConfig.hasAudio) {
				manager.rtmpPusher.bindAudio(manager.audioEncoder, manager.audioSource);
				manager.state.hasAudio = true;
			}
			if (manager.rtmpPusher != null) {
				manager.rtmpPusher.startPush();
			}
			ALog.d("Manager", "startPushStreamIndeed 2");
			Encoder.resetStartTime();
			if (manager.videoEncoder != null) {
				manager.videoEncoder.startEncoding();
			}
			ALog.d("Manager", "startPushStreamIndeed 3");
			if (manager.audioEncoder != null) {
				manager.audioEncoder.startEncoding();
			}
			ALog.d("Manager", "startPushStreamIndeed 4");
		}
		return started;
	}

	/**
	 * Runs in the reverse of start order: both encoders stop before the pusher, then StateReporter
	 * 5000 is posted with data false. state.isPushing is not touched here.
	 */
	static void stopPushStreamIndeed(PushManager manager) {
		ALog.d("Manager", "stopPushStreamIndeed 1");
		if (manager.videoEncoder != null) {
			manager.videoEncoder.stopEncoding();
		}
		ALog.d("Manager", "stopPushStreamIndeed 2");
		if (manager.audioEncoder != null) {
			manager.audioEncoder.stopEncoding();
		}
		ALog.d("Manager", "stopPushStreamIndeed 3");
		if (manager.rtmpPusher != null) {
			manager.rtmpPusher.stopPush();
		}
		BaseEvent event = StateReporter.create(5000);
		event.data = false;
		event.post();
		ALog.d("Manager", "stopPushStreamIndeed 4");
	}

	/**
	 * Stops whichever muxer startRecording last created; the reference is kept afterwards.
	 */
	final synchronized void stopRecording() {
		if (muxer != null) {
			muxer.stopMuxer();
		}
	}

	static void switchCameraIndeed(PushManager manager) {
		// Forwards to the holder's onResume; a no-op apart from logging when there is no camera.
		ALog.d("Manager", "switchCameraIndeed 1");
		if (manager.videoCamera != null) {
			manager.videoCamera.onResume();
		}
		ALog.d("Manager", "switchCameraIndeed 2");
	}

	static void flipCameraIndeed(PushManager manager) {
		// Forwards to the holder's onRelease; a no-op apart from logging when there is no camera.
		ALog.d("Manager", "flipCameraIndeed 1");
		if (manager.videoCamera != null) {
			manager.videoCamera.onRelease();
		}
		ALog.d("Manager", "flipCameraIndeed 2");
	}

	/**
	 * Starts validation with ValidSdk.valid, then polls checkValid while it returns 0. It checks
	 * at i = 0..10 with ten 200 ms sleeps between, so it blocks the caller for about 2000 ms at
	 * most. A result of 1 or any value other than 0 and -1 returns true. A result still 0 at the
	 * end posts AuthReporter 2001, -1 posts AuthReporter 2105, and both return false.
	 */
	final boolean authenticate() {
		boolean result = false;
		if (validParam == null) {
			String appId = pushConfig.appId;
			String uuid = pushConfig.authKey;

			if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(uuid)) {
				ALog.e("Manager", "authenticate appId or authKey is empty, you must provider all of them.");
				validParam = null;
			} else {
				validParam = new ValidParam("STREAMER_SDK", 1, appId, uuid);
			}
		}

		if (validParam != null) {
			ValidSdk.valid(validParam, appContext, null, 1, false);

			// poll the validation result for up to about two seconds
			int i = 0;
			int validResult;
			while (true) {
				validResult = ValidSdk.checkValid(validParam, appContext, null);
				if (validResult != 0 || i >= 10) {
					break;
				}
				// An interrupt is printed and polling continues; the interrupt flag is not
				// restored.
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				i++;
			}
			BaseEvent evt;
			switch (validResult) {
				case 1:
					ALog.i("Manager", "authenticate has successed!!!!");
					result = true;
					break;
				case 0:
					ALog.e("Manager", "authenticating now, you can do nothing !!!!");
					evt = AuthReporter.create(2001);
					evt.message = "authenticating";
					evt.post();
					break;
				case -1:
					ALog.e("Manager", "authenticate error, you don't have push stream permission!!!!");
					evt = AuthReporter.create(2105);
					evt.message = "authenticate error";
					evt.post();
					break;
				default:
					result = true;
					break;
			}
		} else {
			ALog.e("Manager", "authenticate appId or authKey is empty, you must provider all of them.");
			BaseEvent e = SimpleEvent.create(1101);
			e.message = "appId or authKey is empty";
			e.post();
		}
		return result;
	}

	static void onResumeIndeed(PushManager manager) {
		ALog.d("Manager", "onResumeIndeed 1");
		// Starts preview on the VideoSource, if one exists.
		if (manager.videoCamera != null) {
			((VideoSource) manager.videoCamera).startPreview();
		}
		ALog.d("Manager", "onResumeIndeed 2");
	}

	static void onPauseIndeed(PushManager manager) {
		ALog.d("Manager", "onPauseIndeed 1");
		// Stops preview on the VideoSource, if one exists.
		if (manager.videoCamera != null) {
			((VideoSource) manager.videoCamera).stopPreview();
		}
		ALog.d("Manager", "onPauseIndeed 2");
	}

	/**
	 * Wraps the caller's SPConfig in a new StreamSettings on every call, so each prepare starts
	 * from the caller's values rather than the previous session's.
	 */
	public final void prepare(Context context, SPConfig config) {
		initComponents(context, new StreamSettings(config));
	}

	/**
	 * Copies current settings into the caller's config and returns the same object; before prepare
	 * it comes back unchanged. When video exists, cameraFacing, flip and hardwareEncode are first
	 * copied from videoSource into pushConfig, so the caller sees what the camera actually holds.
	 */
	public final SPConfig fillConfig(SPConfig config) {
		if (pushConfig != null) {
			config.setAudioSampleRate(pushConfig.audioSampleRate);
			if (videoSource != null) {
				pushConfig.cameraId = videoSource.cameraFacing;
				pushConfig.manualFocusMode = videoSource.flip;
				pushConfig.enabled = videoSource.hardwareEncode;
			}

			config.setCameraId(pushConfig.cameraId);
			config.setEncoderMode(pushConfig.encoderMode);
			config.setDecoderMode(pushConfig.decoderMode);

			config.setAudioPlayMode(pushConfig.audioPlayMode);
			config.setFps(pushConfig.fps);
			config.setVarFramerate(pushConfig.varFramerate);

			config.setRtmpUrl(pushConfig.rtmpUrl);
			config.setSurfaceView(pushConfig.surfaceView);
			config.setVideoBitrate(pushConfig.videoBitrate);
			config.setVideoResolution(pushConfig.videoResolution);
			config.setHasAudio(pushConfig.hasAudio);
			config.setHasVideo(pushConfig.hasVideo);
			config.setCameraManualFocusMode(pushConfig.manualFocusMode);
			config.setAutoBitrate(pushConfig.enabled);
		}
		return config;
	}

	/**
	 * Null until the first initComponents; after that each stays registered on the EventBus for
	 * the life of the singleton.
	 */
	private EventHandler2 singleHandler = null;
	private EventHandler2 genericHandler = null;
	private EventHandler2 deviceHandler = null;
	private EventHandler2 statusHandler = null;
	private EventHandler2 postingHandler = null;


	/**
	 * Each control method from here posts a UniqueEvent with a fixed code under controlLock and
	 * returns the post result. Before prepare no handler exists, so nothing is posted and false is
	 * returned.
	 */
	public final boolean stopPreview() {
		synchronized (controlLock) {
			if (singleHandler != null) {
				BaseEvent event = UniqueEvent.create(1);
				return event.post();
			}
		}
		return false;
	}

	public final boolean startPreview() {
		synchronized (controlLock) {
			if (singleHandler != null) {
				BaseEvent event = UniqueEvent.create(2);
				return event.post();
			}
		}
		return false;
	}

	public final boolean startVideo() {
		synchronized (controlLock) {
			if (singleHandler != null) {
				BaseEvent event = UniqueEvent.create(3);
				return event.post();
			}
		}
		return false;
	}

	public final boolean releaseCamera() {
		synchronized (controlLock) {
			if (singleHandler != null) {
				BaseEvent event = UniqueEvent.create(6);
				return event.post();
			}
		}
		return false;
	}

	public final boolean turnOnFlash() {
		synchronized (controlLock) {
			if (singleHandler != null) {
				// Both flash requests are created as repeatable events, unlike most other control
				// requests.
				BaseEvent event = UniqueEvent.createRepeatable(9, true);
				return event.post();
			}
		}
		return false;
	}

	public final boolean turnOffFlash() {
		synchronized (controlLock) {
			if (singleHandler != null) {
				BaseEvent event = UniqueEvent.createRepeatable(10, true);
				return event.post();
			}
		}
		return false;
	}

	public final boolean setZoom(int level) {
		// Any level other than 1 becomes 0, so 5 or -1 both send 0.
		if (level != 1) {
			level = 0;
		}

		synchronized (controlLock) {
			if (singleHandler != null) {
				BaseEvent event = UniqueEvent.create(4);
				event.data = level;
				return event.post();
			}
		}
		return false;
	}

	public final boolean setFilter(SPManager.FilterType filter) {
		synchronized (controlLock) {
			if (singleHandler != null) {
				BaseEvent event = UniqueEvent.create(7);
				// Sends the ordinal, which switchFilterIndeed maps back through
				// FilterType.values().
				event.data = filter.ordinal();
				return event.post();
			}
		}
		return false;
	}

	public final boolean setBrightness(int value) {
		synchronized (controlLock) {
			if (singleHandler != null) {
				BaseEvent event = UniqueEvent.create(11);
				event.data = value;
				return event.post();
			}
		}
		return false;
	}

	public final boolean setContrast(int value) {
		synchronized (controlLock) {
			if (singleHandler != null) {
				BaseEvent event = UniqueEvent.create(12);
				event.data = value;
				return event.post();
			}
		}
		return false;
	}

	public final boolean setMirror(int position) {
		// Normalized like setZoom: any position other than 1 is sent as 0.
		if (position != 1) {
			position = 0;
		}
		synchronized (controlLock) {
			if (singleHandler != null) {
				BaseEvent event = UniqueEvent.create(5);
				event.data = position;
				return event.post();
			}
		}
		return false;
	}

	public final boolean setConfig(SPConfig config) {
		// Refused while pushing: it logs an error and returns false without posting.
		// changeConfigIndeed checks isPushing again when the event is handled.
		if (state.isPushing) {
			ALog.e("Manager", "正在推流，无法改变配置参数");
		} else {
			synchronized (controlLock) {
				if (singleHandler != null) {
					BaseEvent event = UniqueEvent.create(8);
					event.data = config;
					return event.post();
				}
			}
		}

		return false;
	}

	/**
	 * Returns a new PushState filled field by field, so callers cannot change the live state
	 * through it.
	 */
	public final SPManager.PushState getPushState() {
		SPManager.PushState result = new SPManager.PushState();
		result.isPushing = state.isPushing;
		result.isFlashing = state.isFlashing;
		result.isMute = state.isMute;
		result.filter = state.filter;
		result.isSupportFlash = state.isSupportFlash;
		result.hasAudio = state.hasAudio;
		result.hasVideo = state.hasVideo;
		result.audioLoopActive = state.audioLoopActive;
		result.video_height = state.video_height;
		result.video_width = state.video_width;
		result.preview_height = state.preview_height;
		result.preview_width = state.preview_width;
		return result;
	}

}
