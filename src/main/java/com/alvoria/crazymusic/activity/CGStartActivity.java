/*
 * Start screen that wires up the menu buttons (play, invite, sound toggle, ad offers, free coins),
 * triggers the initializer's start phase and starts the push service if it is not running.
 * Behavior depends on the distribution channel. "mm" hides the ad and free-coin buttons and
 * initializes PayMM in register. "m360" initializes its payment SDK and clears its token on
 * destroy. "goapk" hides the ad button and coin icon. It also asks the update agent for a new
 * version and, if the user accepts, downloads the APK on a worker thread and installs it, showing
 * progress in a waiting view.
 */
package com.alvoria.crazymusic.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alvoria.crazymusic.R;
import com.alvoria.crazymusic.adv.YouMi;
import com.alvoria.crazymusic.common.CGGlobalVars;
import com.alvoria.crazymusic.common.Channel;
import com.alvoria.crazymusic.fragment.ShareFragment;
import com.alvoria.crazymusic.pay.PayMM;
import com.alvoria.crazymusic.pay.PayManager;
import com.alvoria.crazymusic.service.PushService;
import com.alvoria.crazymusic.sns.QiHooToken;
import com.alvoria.crazymusic.subject.CGSubjectManager;
import com.alvoria.crazymusic.utils.ServiceUtil;
import com.alvoria.sdk.ui.SimpleButton;
import com.alvoria.sdk.ui.WaittingAlertView;
import com.alvoria.sdk.utils.AnimationUtil;
import com.alvoria.sdk.utils.DownloadAndInstallApkUtil;
import com.alvoria.sdk.utils.PreferenceUtils;
import com.qihoopay.insdk.matrix.Matrix;
import com.qihoopay.sdk.protocols.IDispatcherCallback;
import com.umeng.analytics.MobclickAgent;
import com.umeng.newxp.controller.ExchangeDataService;
import com.umeng.newxp.view.ExchangeViewManager;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;

public class CGStartActivity extends CGBaseActivity {
	
	/**
	 * Points at the most recently created instance; each onCreate replaces it.
	 */
	public static CGStartActivity INSTANCE;
	
	private SimpleButton startButton;
	private SimpleButton inviteButton;
	private SimpleButton soundButton;
	private SimpleButton advButton;
    private SimpleButton freeCoinButton;
	private TextView titleTip;

	/**
	 * Loaded only outside the "mm" channel, the only branch whose click listener reads it.
	 */
	private Boolean mAdvAward;
	/**
	 * Guards register so its SDK setup runs once per activity instance.
	 */
	private Boolean mInit = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		INSTANCE = this;
		
		UmengUpdateAgent.update(this);
		// 初始化资源
		initialize();
		
		// Relies on CGApplication.onCreate having already run, which the platform guarantees
		// before any activity is created.
		CGApplication.INSTANCE.start();
		

		// Any exception from the channel SDK init is swallowed so start-up continues.
		try {
			// 奇虎360初始化接口
			if(Channel.getInstance().channel().equals("m360")){
				Matrix.init(this, false, new IDispatcherCallback() {
					public void onFinished(String data) {
					}
				});
			}
		} catch (Exception e) {
		}
		
        startService(getBaseContext());
        
        if(Channel.getInstance().channel().equals("goapk")){
			findViewById(R.id.btn_start_adv).setVisibility(View.INVISIBLE);
			findViewById(R.id.adv_coin).setVisibility(View.INVISIBLE);
		}
		checkUpdateNewVersion();
	}
	
	public void register() {
		if (!mInit) {
			// The "mm" channel uses its payment SDK instead of registering the user with the ad
			// SDK.
			if(Channel.getInstance().channel().equals("mm")){
				PayMM.getInstance(this).init();
			}else{
				// 注册一个用户唯一标识
				YouMi.getInstance(this).setUserUnique(CGGlobalVars.getInstance().uid());
				YouMi.getInstance(this).register();
			}
			mInit = true;
		}
	}

	private void startService(Context context) {
		// Checking by class name first avoids sending another start request to a push service that
		// is already running.
		boolean isServiceRunning = ServiceUtil.isServiceRunning(context, PushService.class.getName());
        if(!isServiceRunning){
        	Intent newIntent = new Intent(context, PushService.class);
        	context.startService(newIntent);
		}
	}
	
	private void initialize(){
		titleTip = (TextView)findViewById(R.id.cur_question_tip_text);
		
		startButton = (SimpleButton)findViewById(R.id.btn_start_start);
		startButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				MobclickAgent.onEvent(getBaseContext(), "event_guess_play");
				CGGlobalVars.getInstance().playSound(3, 0);
				Intent it = new Intent(CGStartActivity.this, CGPlayActivity.class);
				AnimationUtil.startActivity(CGStartActivity.this, it, 3);
			}
		});
		
		inviteButton = (SimpleButton)findViewById(R.id.btn_start_invite);
		inviteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				CGGlobalVars.getInstance().playSound(3, 0);
				pushFragment(ShareFragment.class, R.id.start_push_stack, null, true, ShareFragment.SHARE_CODE_INVITE);
				MobclickAgent.onEvent(getBaseContext(), "event_guess_share_invite");
			}
		});
		
		soundButton = (SimpleButton)findViewById(R.id.btn_start_sound);
		setSoundBtnText();
		soundButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				CGGlobalVars.getInstance().playSound(3, 0);
				Boolean soundOn = CGGlobalVars.getInstance().soundOn();
				if (soundOn) { // 当前声音开着，按钮显示声音关
					((TextView)view).setText(R.string.start_sound_off);
					// The event value is "0" when sound is being turned off and "1" when it is
					// turned on; the new state is saved after the label changes.
					MobclickAgent.onEvent(getBaseContext(), "event_guess_sound_on", "0");
				} else {
					((TextView)view).setText(R.string.start_sound_on);
					MobclickAgent.onEvent(getBaseContext(), "event_guess_sound_on", "1");
				}
				CGGlobalVars.getInstance().setSoundOn(!soundOn);

			}
		});
		
		advButton = (SimpleButton)findViewById(R.id.btn_start_adv);
		
        freeCoinButton = (SimpleButton) findViewById(R.id.free_get_coin);
        
        if(Channel.getInstance().channel().equals("mm")){
        	advButton.setVisibility(View.GONE);
        	freeCoinButton.setVisibility(View.GONE);
        }else{
        	// The one-time ad reward is remembered across launches. While it is unclaimed, the
        	// button shows the tip with " +20" and the coin icon is visible.
        	mAdvAward = PreferenceUtils.getPreferences().getBoolean("adv_award_gived", false);
			if (!mAdvAward) {
				String str = getString(R.string.start_adv_tip) + " +20";
				findViewById(R.id.adv_coin).setVisibility(View.VISIBLE);
				advButton.setText(str);
			}
			
			advButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// 广告详情页面
					if (!mAdvAward) {
						// The flag is committed before crediting 20 coins, so later clicks skip
						// the reward and only open the exchange view.
						PreferenceUtils.getPreferences().edit().putBoolean("adv_award_gived", true).commit();
						mAdvAward = true;
						advButton.setText(getString(R.string.start_adv_tip));

						CGGlobalVars.getInstance().userConfig().operateCoin(20);
						findViewById(R.id.adv_coin).setVisibility(View.GONE);
					}
					ExchangeDataService exchangeDataService = new ExchangeDataService("");
					exchangeDataService.autofill = 0;
					ExchangeViewManager exchangeViewManager = new ExchangeViewManager(CGStartActivity.this,exchangeDataService);
					exchangeViewManager.addView(7,null, new Drawable[]{});
					MobclickAgent.onEvent(getBaseContext(), "event_guess_btn_adv");
				}
			});
			String free = freeCoinButton.getText().toString();
			// Appends "<<" to the label from the layout; this runs once per onCreate.
			freeCoinButton.setText(free + "<<");
	        freeCoinButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					YouMi.getInstance(CGStartActivity.this).show();
				}
			});
        }
	}
	
	private void setSoundBtnText(){
		Boolean soundOn = CGGlobalVars.getInstance().soundOn();
		if (soundOn) {
			soundButton.setText(R.string.start_sound_on);
		} else {
			soundButton.setText(R.string.start_sound_off);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Refreshes the progress tip when the screen is shown and when it is left, so it follows
		// the subject manager's current index.
		setTitle();
	}

	@Override
	public void onPause() {
		super.onPause();
		setTitle();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing the update listener drops the anonymous callback that refers to this activity.
		UmengUpdateAgent.setUpdateListener(null);
		Matrix.destroy(this);
		YouMi.getInstance(this).clear();
		PayManager.getInstance(this).clear();
		if(Channel.getInstance().channel().equals("m360")){
			QiHooToken.getInstance(this).clear();
		}
	}

	private void setTitle() {
		// The index gets 1 added for display: index 4 shows as 5.
		String tip = String.format(
				getString(R.string.cur_question_tip),
				CGSubjectManager.getInstance().currentIndex() + 1);
		titleTip.setText(tip);
	}
	
	private void checkUpdateNewVersion(){
        UmengUpdateAgent.update(this);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
     		@Override
 		    public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
 				// Only status 0 opens the dialog; every other status is ignored.
 				switch (updateStatus) {
 		        case 0: // has update 目前有新版本
 		        	final String  urlapk = updateInfo.path;
 		        	new AlertDialog.Builder(CGStartActivity.this).setMessage(updateInfo.updateLog)//弹出更新对话框
 		            .setPositiveButton("快乐的去升级",new DialogInterface.OnClickListener() {
 		                public void onClick(DialogInterface dialog,int which) {							
 		        	    	//显示一个更新进度对话框，显示已下载百分比
 							downloadApk(urlapk);
 		                }
 					}).setNegativeButton("悲伤的使用旧版", null)
 					.show();
 		            break;
 		        }
 		    }
         });
	}
	
	//下载APK
	private void downloadApk(final String url){
		//显示一个更新进度对话框，显示已下载百分比
		final WaittingAlertView waittingView = WaittingAlertView.createWaittingAlertView(this);
		waittingView.setLoadingText("已下载0%");
		final DownloadAndInstallApkUtil downloader = new DownloadAndInstallApkUtil(this);
		// Created on the UI thread, since downloadApk runs from the dialog click. The download
		// callbacks fire on the worker thread started below and post their UI work through this
		// handler.
		final Handler uiHandler = new Handler();
		downloader.setDownloadParams(url);
		downloader.setListener(new DownloadAndInstallApkUtil.DownloadListener() {
			@Override
			public void onProcess(final int rate) {
				uiHandler.post(new Runnable() {
					public void run() {
						waittingView.setLoadingText("已下载"+rate+"%");
					}
				});				
			}
			@Override
			public void onError(final String msg, final int errorCode) {
				uiHandler.post(new Runnable() {
					public void run() {
						Toast.makeText(CGStartActivity.this, msg + ", error code:" + errorCode, -1).show();
						waittingView.dismiss();
					}
				});
			}
			@Override
			public void onComplete(final File file) {
				uiHandler.post(new Runnable() {
					public void run() {
						waittingView.dismiss();
					}
				});
				// Installation starts on the download thread right after the dismiss is posted,
				// without waiting for it to run.
				downloader.installApk(file);
			}
		});
		// Shown before the thread starts, so the view is on screen before the first progress
		// update arrives.
		waittingView.show();
		//开启新线程开始下载
		new Thread(){
			public void run() {
				downloader.downLoadFile();
			}
		}.start();
	}
}
