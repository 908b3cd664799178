/*
 * Boots the app environment and then fetches the user account. init must run first. It records the
 * application, sets display metrics, configures the environment and the data and request managers,
 * then looks up the account data object and registers this object as its observer. start queues
 * the account request. On success the account JSON goes into CGGlobalVars before
 * CGStartActivity.INSTANCE.register() is called; on failure register() is still called, so startup
 * continues either way.
 */
package com.alvoria.crazymusic.common;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.alvoria.crazymusic.activity.CGApplication;
import com.alvoria.crazymusic.activity.CGStartActivity;
import com.alvoria.sdk.base.KXLocalDisplay;
import com.alvoria.sdk.image.ImageCache;
import com.alvoria.sdk.image.ImageDownLoaderManager;
import com.alvoria.sdk.image.ImageDownloader;
import com.alvoria.sdk.net.KXBaseData;
import com.alvoria.sdk.net.KXDataManager;
import com.alvoria.sdk.net.KXDataTask;
import com.alvoria.sdk.net.KXRequestManager;
import com.alvoria.sdk.utils.KXJson;

public class Initializer extends DataRequester {
	private CGApplication mContext;
	private KXBaseData accountData;
	public Boolean mEnvInited = false;

	/**
	 * 应用初始化完成回调
	 */
	public interface IInitializer {
		public void onActivateSucc();
		public void onActivateFail();
	}
	
	private static Initializer INSTANCE;
	public static Initializer getInstance() {
		if (INSTANCE == null)
			INSTANCE = new Initializer();
		return INSTANCE;
	}

	public void init(CGApplication context) {
		this.mContext = context;
		
		// initConfig asks KXDataManager for a data object, and initEnv initializes that manager,
		// so initEnv must run before initConfig.
		initDisplay();
		initEnv();
		initConfig();
		initModule();
	}

	public void start() {
		activate();
	}
	
	private void initConfig() {
		// accountData stays null until init runs, so start or getAccountFromServer before init
		// would fail here.
		accountData = KXDataManager.getInstance().getDataForCategory("CGDataAccount");
		KXRequestManager.getInstance().registerRequestObserver(this, accountData.getDataCategory());
				
		// This is the only place mEnvInited becomes true, and it is reached only at the end of
		// init; isEnvCompleted reports it.
		mEnvInited = true;
	}

	private void initDisplay() {
		DisplayMetrics dm = new DisplayMetrics();  
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);  
        wm.getDefaultDisplay().getMetrics(dm);  
        KXLocalDisplay.init(dm);
        
	}

	private void initEnv() {
		CGEnvironment.init("001");
		KXDataManager.getInstance().initialize("com.alvoria.crazymusic.datamodel");
		KXRequestManager.getInstance().initialize(CGEnvironment.API_PREFIX, mContext );
		
		
	}
	
	public Boolean isEnvCompleted(){
		return mEnvInited;
	}

	private void initModule() {
		ImageCache.getInstance().setContext(mContext);
		ImageDownLoaderManager.getInstance().setContext(mContext);
		ImageDownloader.getInstance().setContext(mContext);
		
	}


	private void activate() {
		getAccountFromServer();
	}

	public void getAccountFromServer() {
		// Builds a task with category "CGDataAccount" and data id 100 (UserAccount); CGDataAccount
		// turns it into the POST to /user/account/.
		KXDataTask task = KXDataTask.createTask(accountData.getDataCategory(), 0, DataIdType.UserAccount.getValue());
		KXRequestManager.getInstance().addTask(task);
	}

	@Override
	public void requestSuccessForTask(KXDataTask task) {
		if (task.dataCategory.equals("CGDataAccount")) {
			KXJson json = accountData.getKXJsonObjectForDataId(DataIdType.UserAccount.getValue());
			// The stored account is read back from accountData, which CGDataAccount.processJson
			// filled from the response's "account" object.
			CGGlobalVars.getInstance().setUser(json);
			CGStartActivity.INSTANCE.register();
		} 
	}

	@Override
	public void requestFailedForTask(KXDataTask task, Throwable error) {
		if (task.dataCategory.equals("CGDataAccount")) {
			// register() is still called on failure, so the start screen proceeds without server
			// account data.
			CGStartActivity.INSTANCE.register();
		} 
	}

}
