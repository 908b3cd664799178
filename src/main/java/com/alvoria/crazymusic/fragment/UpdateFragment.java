/*
 * Lets the user push their data to the server and pull it back, using tasks for the "CGUpdateData"
 * category. The fragment registers as the request observer for that category when its view is
 * created and unregisters on destroy. The isUpload and isDownload flags block a second task of the
 * same kind until its success or failure callback clears the flag. Download is offered only after
 * an upload response sets canDownload. A download whose coin value is positive resets the user's
 * coin count.
 */
package com.alvoria.crazymusic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alvoria.crazymusic.R;
import com.alvoria.crazymusic.common.CGGlobalVars;
import com.alvoria.crazymusic.common.DataIdType;
import com.alvoria.sdk.base.KXFragment;
import com.alvoria.sdk.net.KXBaseData;
import com.alvoria.sdk.net.KXDataManager;
import com.alvoria.sdk.net.KXDataTask;
import com.alvoria.sdk.net.KXRequestManager;
import com.alvoria.sdk.net.KXRequestObserver;
import com.alvoria.sdk.ui.SimpleButton;
import com.alvoria.sdk.utils.KXJson;

public class UpdateFragment extends KXFragment implements KXRequestObserver {

	private boolean isUpload = false;
	private boolean isDownload = false;
	/**
	 * Starts false, so download is refused until an upload response in this fragment instance
	 * reports true for "upload".
	 */
	private boolean canDownload;
	
	KXBaseData updateData;
	
	SimpleButton upload;
	SimpleButton download;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			android.view.ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		initView(view);
		registerTask();
		return view;
	};
	
	private void initView(View v){
		TextView userid = (TextView) v.findViewById(R.id.user_id);
		String uid = CGGlobalVars.getInstance().uid();
		// When no uid is available, placeholder text is shown instead.
		if(uid == null){
			uid = "获取失败";
		}
		userid.setText(uid);
		upload = (SimpleButton) v.findViewById(R.id.upload);
		download = (SimpleButton) v.findViewById(R.id.download);
		upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				upload();
			}
		});
		download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(canDownload){
					download();
				}else{
					Toast.makeText(getActivity(), "请先同步数据到云端", -1).show();
				}
			}
		});
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_update;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters only when registerTask has run, which is when updateData was set.
		if(updateData != null){
			KXRequestManager.getInstance().unregisterRequestObserver(this);
		}
	}
	
	private void registerTask(){
		// Must run before any click handler, because upload and download read updateData's
		// category; onCreateView calls it right after initView.
		updateData = KXDataManager.getInstance().getDataForCategory("CGUpdateData");
		KXRequestManager.getInstance().registerRequestObserver(this, updateData.getDataCategory());
		
	}
	
	private void upload(){
		// The flag stays set until requestSuccessForTask or requestFailedForTask clears it, so
		// repeated taps queue only one task.
		if(!isUpload){
			isUpload = true;
			KXDataTask task = KXDataTask.createTask(updateData.getDataCategory(), 0, DataIdType.Update_upload.getValue());
			KXRequestManager.getInstance().addTask(task);
		}
	}

	private void download(){
		if(!isDownload){
			isDownload = true;
			KXDataTask task = KXDataTask.createTask(updateData.getDataCategory(), 0, DataIdType.Update_download.getValue());
			KXRequestManager.getInstance().addTask(task);
		}
	}
	
	@Override
	public void requestSuccessForTask(KXDataTask task) {
		if(task.dataId == DataIdType.Update_upload.getValue()){
			isUpload = false;
			// canDownload takes the response's "upload" flag, and the success toast appears only
			// when that flag is true.
			canDownload = updateData.getKXJsonObjectForDataId(task.dataId).getBoolForKey("upload");
			if(canDownload){
				Toast.makeText(getActivity(), "上传成功", -1).show();
			}
		}else if(task.dataId == DataIdType.Update_download.getValue()){
			isDownload = false;
			KXJson data = updateData.getKXJsonObjectForDataId(task.dataId);
			canDownload = data.getBoolForKey("upload");
			// A coin value of 120 resets the stored coins to 120. A value of zero or below is
			// treated as a failed sync, and coins are left unchanged.
			int value = data.getIntForKey("coin");
			if(value > 0){
				CGGlobalVars.getInstance().userConfig().resetCoin(value);
				Toast.makeText(getActivity(), "同步完成", -1).show();
			}else{
				Toast.makeText(getActivity(), "同步操作异常退出", -1).show();
			}
		}
	}

	@Override
	public void requestFailedForTask(KXDataTask task, Throwable error) {
		// Clearing the matching flag lets the user retry. The network error toast is shown for
		// either kind of task.
		if(task.dataId == DataIdType.Update_upload.getValue()){
			isUpload = false;
		}else if(task.dataId == DataIdType.Update_download.getValue()){
			isDownload = false;
		}
		Toast.makeText(getActivity(), "网络异常，请稍后再试", -1).show();
	}

	/**
	 * Required by KXRequestObserver; there is nothing to do for data changes or for queued tasks.
	 */
	@Override
	public void requestDataModifyForTask(KXDataTask task) {
		
	}

	@Override
	public void taskAddedToRequestManager(KXDataTask task) {
		
	}
}
