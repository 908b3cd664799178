/*
 * Game screen. The top bar shows the question number and the coin balance, the back button closes
 * the screen, and the coin button pushes the coin shop fragment onto this activity's fragment
 * stack.
 */
package com.alvoria.crazymusic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvoria.crazymusic.R;
import com.alvoria.crazymusic.common.CGGlobalVars;
import com.alvoria.crazymusic.fragment.PayFragment;
import com.alvoria.crazymusic.subject.CGSubjectManager;
import com.alvoria.sdk.ui.SimpleButton;

/**
 * 游戏界面：顶栏显示当前题号和金币数，金币按钮打开购买页
 */
public class CGPlayActivity extends CGBaseActivity {
	private SimpleButton mCoinBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play);

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Sound 3 maps to 3 % 4 = 3 in CGGlobalVars.SOUND_TONES and plays once for 150 ms;
				// nothing plays when sound is off.
				CGGlobalVars.getInstance().playSound(3, 0);
				finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.center_text);
		// currentIndex is zero-based, so index 0 is shown as question 1 in the cur_question_tip
		// format.
		title.setText(String.format(getString(R.string.cur_question_tip),
				CGSubjectManager.getInstance().currentIndex() + 1));
		mCoinBtn = (SimpleButton) findViewById(R.id.btn_coin);
		mCoinBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				CGGlobalVars.getInstance().playSound(3, 0);
				// The shop is pushed with a fade, no input data and code 0, into play_push_stack,
				// which must exist in activity_play.
				pushFragment(PayFragment.class, R.id.play_push_stack, null, true, 0);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The balance is read again on every resume, so a change made while the screen was away
		// shows when it returns.
		mCoinBtn.setText(String.valueOf(CGGlobalVars.getInstance().userConfig().coin));
	}
}
