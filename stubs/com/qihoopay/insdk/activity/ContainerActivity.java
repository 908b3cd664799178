// Stand-in for the 360 SDK's login/pay screen: a plain activity that closes at once.
package com.qihoopay.insdk.activity;

import android.app.Activity;
import android.os.Bundle;

public class ContainerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
