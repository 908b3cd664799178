/*
 * Hosts a WebView with JavaScript enabled and loads the "url" entry of the dataIn HashMap, with an
 * optional "title" and an IWebView "delegate". The delegate decides whether a URL is overridden,
 * and each finished page puts its own title in the header. Both the on-screen back button and
 * system back step through the WebView history first. The on-screen button pops the fragment once
 * there is no history left.
 */
package com.alvoria.crazymusic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alvoria.crazymusic.R;
import com.alvoria.sdk.base.KXFragment;
import com.alvoria.sdk.ui.SimpleButton;
import com.alvoria.sdk.utils.Utils;

import java.util.HashMap;

public class WebViewFragement extends KXFragment{
	private TextView title;
	private WebView webView;
	private IWebView delegate;

	@Override
	public View onCreateView(LayoutInflater inflater,
			android.view.ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		initUI((ViewGroup)view);
		return view;
	};
	
	@Override
	protected int getLayoutId() {
		return R.layout.webview_fragment;
	}
	
	private void initUI(ViewGroup viewGroup){
		SimpleButton back = (SimpleButton) viewGroup.findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
			    	  webView.goBack();
			      } else {
			    	getContext().popTopFragment();
			      }
			}
		});
		SimpleButton coin = (SimpleButton) viewGroup.findViewById(R.id.btn_coin);
		coin.setVisibility(View.INVISIBLE);
		title = (TextView) viewGroup.findViewById(R.id.center_text);
		title.setTextSize(14);
		webView = (WebView) viewGroup.findViewById(R.id.webView);
		webView .getSettings().setJavaScriptEnabled(true);
		webView .requestFocus(View.FOCUS_DOWN);
		webView.setWebViewClient(new WebViewClient() {   
            // Without a delegate this returns false, so the WebView loads the URL itself.
            public boolean shouldOverrideUrlLoading(WebView view, String url) { 
            	boolean flag = false;
            	if(delegate != null){
            		flag = delegate.shouldOverrideUrl(WebViewFragement.this, view, url);
            	}
            	return flag;
            } 
            
            public void onPageFinished(WebView view, String url) {
            	// This runs after every page load, so it replaces any title supplied through
            	// dataIn.
            	setTitle(webView.getTitle());
            };
            

        });  
		//load url
		if(dataIn != null && dataIn instanceof HashMap<?, ?>){
			HashMap<?, ?> data = (HashMap<?, ?>) dataIn;
			if(data != null && data.containsKey("url")){
				String url = (String) data.get("url");
				// The delegate is read only when a "url" key exists, so a map with a delegate but
				// no url leaves delegate null.
				delegate = (IWebView) data.get("delegate");
				if(url != null && url.length() > 0){
					webView.loadUrl(url);
				}
			}
			if(data .containsKey("title")){
				// String.valueOf accepts a non-String title value as well.
				String str = String.valueOf(data.get("title"));
				if(!Utils.isNullOrEmpty(str)){
					setTitle(str);
				}
			}
		}
	}
	
	private void setTitle(String str){
		title.setText(str);
	}
	
	@Override
	public boolean onBackPressed() {
		if (webView.canGoBack()) {
			  webView.goBack();
			  return false;
		  }
		return true;
	}
	
	@Override
	public void onDetach() {
		// Stops any page load still in progress before the fragment is detached.
		webView.stopLoading();
		super.onDetach();
	}
	

	/**
	 * Callback for URL navigation. Returning true keeps the WebView from loading the URL, and
	 * returning false lets it load normally.
	 */
	public interface IWebView{
		public boolean shouldOverrideUrl(WebViewFragement fragment,WebView view, String url);
	}
}
