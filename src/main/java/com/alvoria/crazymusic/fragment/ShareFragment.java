/*
 * Shows a share dialog with WeChat friend, WeChat timeline, Sina Weibo and cancel buttons. Each
 * share button plays a sound, checks reachability, sends the share and then pops the dialog. The
 * WeChat path builds a SendMessageToWX request whose content depends on code. With
 * SHARE_CODE_INVITE it sends a webpage card with the launcher icon. With SHARE_CODE_SHARE it reads
 * image, thumb and music from the dataIn HashMap. The Sina path authorizes first when there is no
 * token, otherwise it saves the image to a file and uploads it with a status text.
 */
package com.alvoria.crazymusic.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alvoria.crazymusic.R;
import com.alvoria.crazymusic.activity.CGApplication;
import com.alvoria.crazymusic.activity.CGBaseActivity;
import com.alvoria.crazymusic.common.CGGlobalVars;
import com.alvoria.crazymusic.sns.CGTokenInfo;
import com.alvoria.crazymusic.sns.SinaUploadListener;
import com.alvoria.crazymusic.sns.SinaWeiBo;
import com.alvoria.sdk.base.KXFragment;
import com.alvoria.sdk.image.ImageCache;
import com.alvoria.sdk.net.KXRequestManager;
import com.alvoria.sdk.ui.SimpleButton;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXMusicObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.api.StatusesAPI;

import java.util.HashMap;

public class ShareFragment extends KXFragment {
	/**
	 * pubTo compares code against these two values to choose between invite content and
	 * shared-image content.
	 */
	public static int SHARE_CODE_INVITE = 1;
	public static int SHARE_CODE_SHARE = 2;
	public static int WX_SHARE_TYPE_WEIXIN = 1;
	public static int WX_SHARE_TYPE_CIRCLE = 2;

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_share;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			android.view.ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		initialize((ViewGroup)view);
		return view;
	}
	
	private void initialize(ViewGroup viewGroup) {
		SimpleButton shareWeixin = (SimpleButton) viewGroup.findViewById(R.id.share_btn_weixin);
		shareWeixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The arguments to playSound are passed through unchanged.
				CGGlobalVars.getInstance().playSound(3, 0);
				if(checkNet()){
					// scene 0: WeChat friend session
					pubTo(0);
				}
				// The dialog is popped whether or not the share was sent, so it also closes when
				// checkNet fails.
				getContext().popTopFragment();
			}
		});
		SimpleButton shareCircle = (SimpleButton) viewGroup.findViewById(R.id.share_btn_circle);
		shareCircle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CGGlobalVars.getInstance().playSound(3, 0);
				if(checkNet()){
					// scene 1: WeChat timeline
					pubTo(1);
				}
				getContext().popTopFragment();
			}
		});
		SimpleButton shareSina = (SimpleButton) viewGroup.findViewById(R.id.share_btn_sina);
		shareSina.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CGGlobalVars.getInstance().playSound(3, 0);
				if(checkNet()){
					pubToSina();
				}
				getContext().popTopFragment();
			}
		});
		SimpleButton shareCancel = (SimpleButton) viewGroup.findViewById(R.id.share_btn_cancel);
		shareCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sound playback is wrapped so that an exception there cannot stop the dialog from
				// being popped.
				try {
					CGGlobalVars.getInstance().playSound(3, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				getContext().popTopFragment();
			}
		});
	}
	
	/**
	 * Only NotReachable counts as offline, so every other status returns true. The offline case
	 * shows a toast at the bottom of the screen before returning false.
	 */
	private Boolean checkNet(){
		Boolean flag = true;
		KXRequestManager.NetworkStatus status = KXRequestManager.getInstance().getNetworkReachableType();
		if (status == KXRequestManager.NetworkStatus.NotReachable) {
			Toast toast = Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.BOTTOM, 0, 0);
			toast.show();
			flag = false;
		}
		return flag;
	}
	
	
	private void pubTo(int type){
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the request's transaction identifier.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.scene = type;
		
		WXMediaMessage msg = new WXMediaMessage();
		if(code == SHARE_CODE_INVITE){
			msg.title = getString(R.string.share_invite_title);
			msg.description = getString(R.string.share_invite_detail);
			// The launcher icon is decoded from resources and used as the card thumbnail.
			Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			msg.setThumbImage(thumb);
			WXWebpageObject webpage = new WXWebpageObject();
			webpage .webpageUrl = getString(R.string.share_invite_url);
			msg.mediaObject = webpage;
		}else if(code == SHARE_CODE_SHARE){
			// In the share case, dataIn must be a HashMap with "image" and "thumb" Bitmaps and an
			// optional "music" name.
			if(dataIn != null && dataIn instanceof HashMap<?, ?>){
				Bitmap image = (Bitmap) ((HashMap<?, ?>)dataIn).get("image");
				Bitmap thumb = (Bitmap) ((HashMap<?, ?>)dataIn).get("thumb");
				msg.setThumbImage(thumb);
				msg.title = getString(R.string.share_invite_title);
				msg.description = getString(R.string.share_help_detail);
				WXImageObject imgObj = new WXImageObject(image);
				WXMusicObject music = new WXMusicObject();
				String musicname = (String) ((HashMap<?, ?>)dataIn).get("music");
				// The track name becomes a file name with .mp3 appended under a fixed path, so
				// "abc" gives .../abc.mp3. A null name turns into the text "null" here, but the
				// check below then sends the image instead.
				String musicUrl = "http://img.musicgame.example/baobei/music/"+musicname+".mp3";
				music .musicDataUrl = musicUrl;
				music .musicUrl = "http://baby.musicsite.example/music";
				// The music object is used only for a non-empty name. Otherwise the plain image
				// object is sent and the music URL is ignored.
				if(!TextUtils.isEmpty(musicname)){
					msg.mediaObject  = music;
				}else{
					msg.mediaObject  = imgObj;
				}
			}
		}
		
		req.message = msg;
		CGApplication.INSTANCE.api.sendReq(req);
		// The analytics event fires only when dataIn holds a "help" key. Scene 1 logs the timeline
		// event and any other scene logs the friend event.
		if(dataIn != null && dataIn instanceof HashMap<?, ?> && ((HashMap<?, ?>)dataIn).containsKey("help")){
			if(type == 1){
				MobclickAgent.onEvent(getContext(), "event_guess_share_help_timeline");
			}else{
				MobclickAgent.onEvent(getContext(), "event_guess_share_help_friend");
			}
		}
	}
	
	private void pubToSina(){
		Oauth2AccessToken accessToken = CGTokenInfo.getInstance().getToken();
		// The hosting context must be a CGBaseActivity, since its mSina instance is used for
		// authorization.
		SinaWeiBo mSina = ((CGBaseActivity)getContext()).mSina;
		// Without a token this click only starts authorization and logs an event, and nothing is
		// uploaded. A later click, after a token exists, performs the upload.
		if(accessToken == null){
			mSina.authorize();
			MobclickAgent.onEvent(getContext(), "event_guess_share_authorize_sina");
		}else{
			if(dataIn != null && dataIn instanceof HashMap<?, ?>){
				HashMap<?, ?> data = (HashMap<?, ?>) dataIn;
				Bitmap image = (Bitmap) data.get("image");
				// Every upload writes to the same fixed file on external storage, overwriting the
				// previous one.
				String path = Environment.getExternalStorageDirectory()+"/crazymusic/kxcrazymusic_upload_tmp.jpg";
				// The bitmap is written to disk first because upload takes a file path, not a
				// Bitmap.
				ImageCache.saveBitmapToFileWithAbsolutePath(getContext(), image, null, path);
				// The status is the invite detail string with a fixed link appended.
				String status = getString(R.string.share_invite_detail)+"http://baby.musicsite.example/music";
		        StatusesAPI mStatusesAPI = new StatusesAPI(accessToken);
				// The completion toast and the event wait for the upload's result (0 success).
				final Context ctx = getContext();
		        mStatusesAPI.upload(status, path, "", "", new SinaUploadListener(new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if (msg.what != 0) {
							return;
						}
						Toast toast = Toast.makeText(ctx, R.string.share_sina_complete, Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.BOTTOM, 0, 0);
						toast.show();
						MobclickAgent.onEvent(ctx, "event_guess_share_sina_complete");
					}
				}));
			}
		}
	}
}
