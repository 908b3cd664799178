/*
 * Adds fragments by class into a container view and records them in a list in push order.
 * popTopFragment removes the last one. The back key asks that fragment first and uses the normal
 * activity back only when the list is empty.
 */
package com.alvoria.sdk.base;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * Keeps the pushed fragments in push order; back goes to the most recent one.
 */
public class KXFragmentActivity extends Activity {
	/**
	 * Holds only fragments added through pushFragment; its last element is the top.
	 */
	private ArrayList<KXFragment> mFragments = new ArrayList<KXFragment>();

	public void pushFragment(Class<? extends KXFragment> cls, int containerId, Object dataIn,
			boolean animated, int code) {
		KXFragment fragment;
		try {
			// The class needs an accessible no-argument constructor; any reflection failure is
			// rethrown unchecked.
			fragment = cls.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		fragment.dataIn = dataIn;
		fragment.code = code;
		FragmentManager manager = getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		if (animated)
			transaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
		transaction.add(containerId, fragment);
		// This commit is allowed after state has been saved, where a plain commit would throw.
		transaction.commitAllowingStateLoss();
		// The add runs now, so the fragment is attached before pushFragment returns.
		manager.executePendingTransactions();
		mFragments.add(fragment);
	}

	public void popTopFragment() {
		// Needs at least one pushed fragment; on an empty list remove(-1) throws
		// IndexOutOfBoundsException.
		KXFragment fragment = mFragments.remove(mFragments.size() - 1);
		FragmentManager manager = getFragmentManager();
		manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
		manager.executePendingTransactions();
	}

	@Override
	public void onBackPressed() {
		if (mFragments.isEmpty()) {
			super.onBackPressed();
		} else if (mFragments.get(mFragments.size() - 1).onBackPressed()) {
			popTopFragment();
		}
	}
}
