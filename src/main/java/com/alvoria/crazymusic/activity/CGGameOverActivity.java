/*
 * End-of-game screen that marks the game completed, resets question progress and the user config,
 * and then offers sharing a screenshot or starting a new round.
 */
package com.alvoria.crazymusic.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.view.View;

import com.alvoria.crazymusic.R;
import com.alvoria.crazymusic.common.CGGlobalVars;
import com.alvoria.crazymusic.fragment.ShareFragment;
import com.alvoria.crazymusic.subject.CGSubjectManager;
import com.alvoria.sdk.ui.SimpleButton;
import com.alvoria.sdk.utils.AnimationUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class CGGameOverActivity extends CGBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gameover);
		
		CGGlobalVars.getInstance().userConfig().setGameCompleted();
		CGSubjectManager.getInstance().reset();
		CGGlobalVars.getInstance().userConfig().reset();
		
		SimpleButton mShareBtn = (SimpleButton)findViewById(R.id.gameover_btn_share);
		mShareBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				CGGlobalVars.getInstance().playSound(3, 0);
				share2Friend();
				MobclickAgent.onEvent(getBaseContext(), "event_guess_share_completed");
			}
		});
		SimpleButton mRestart = (SimpleButton)findViewById(R.id.gameover_btn_restart);
		mRestart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				MobclickAgent.onEvent(getBaseContext(), "event_guess_replay");
				CGGlobalVars.getInstance().playSound(3, 0);
				reStartGame();
			}
		});
	}
	
	private void share2Friend(){
		HashMap<String, Object> data = new HashMap<String, Object>();
		Bitmap bitmap = getBitmapOfView(getWindow().getDecorView().findViewById(android.R.id.content));
		// extractThumbnail scales and center-crops the screenshot to a 400 by 400 thumbnail; the
		// full-size bitmap is passed alongside it under "image".
		Bitmap bitmapCompress = ThumbnailUtils.extractThumbnail(bitmap, 400, 400);
        data.put("thumb", bitmapCompress);
		data.put("image", bitmap);
		// ShareFragment is pushed into the play_push_stack container with the share code and gets
		// both bitmaps through this map.
		pushFragment(ShareFragment.class, R.id.play_push_stack, data, true, ShareFragment.SHARE_CODE_SHARE);
	}
	
    private void reStartGame(){
    	Intent it = new Intent(this, CGPlayActivity.class);
		// Starts a fresh CGPlayActivity; progress was already reset in onCreate.
		AnimationUtil.startActivity(this, it, 3);
    }
}
