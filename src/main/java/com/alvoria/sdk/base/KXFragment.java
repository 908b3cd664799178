package com.alvoria.sdk.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment pushed by KXFragmentActivity, with the data and code it was pushed with.
 */
public abstract class KXFragment extends Fragment {
	/**
	 * Set by pushFragment before the fragment is added.
	 */
	public Object dataIn;
	public int code;

	protected abstract int getLayoutId();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the view to the container
		// itself.
		return inflater.inflate(getLayoutId(), container, false);
	}

	/**
	 * This assumes the host is a KXFragmentActivity; any other host throws ClassCastException.
	 */
	@Override
	public KXFragmentActivity getContext() {
		return (KXFragmentActivity) getActivity();
	}

	/**
	 * Back key while this fragment is on top; true lets the activity pop it.
	 */
	public boolean onBackPressed() {
		return true;
	}
}
