/*
 * Holds the JavaScript callbacks that pages register for balance changes and calls them when the
 * balance changes. addCallback stores a url and function-name pair only if the name passes
 * isFunctionName and the TaskInfo is valid. onPointBalanceChange builds a javascript: command for
 * each stored entry and hands it to WebCommandDispatcher for that url. No method of this class
 * removes an entry.
 */
package com.renrerio.offers.points;

import com.renrerio.offers.PointsChangeNotify;
import com.renrerio.webcache.TaskInfo;
import com.renrerio.webcache.browser.bridge.WebCommandDispatcher;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Passes balance changes to javascript callbacks registered by pages.
 */
public class WebPointsCallback implements PointsChangeNotify{
	
	private static WebPointsCallback instance;
	private HashSet callbacks = new HashSet();
	
	public static synchronized WebPointsCallback sharedInstance(){
		if(instance == null) instance = new WebPointsCallback();
		return instance;
	}
	
	public void addCallback(String url,String func){
		if(func == null || url == null) return;
		if(!isFunctionName(func)) return;
		try{
			TaskInfo t = new TaskInfo(url, func);
			if(t.isValid()){
				callbacks.add(t);
			}			
		}catch(Throwable e){}
	}

	@Override
	public void onPointBalanceChange(int balance) {
		try{
			if(callbacks == null || callbacks.size() <= 0) return;
			Iterator iter = callbacks.iterator();
			if(iter == null) return;
			StringBuilder parsebuilder = new StringBuilder();
			while(iter.hasNext()){
				try {
					if(parsebuilder.length() > 0){
						// The builder is reused and cleared for each entry so that no command
						// carries text left over from the previous one.
						parsebuilder.delete(0, parsebuilder.length());
					}
					TaskInfo t = (TaskInfo) iter.next();
					// The name is checked again before use because it ends up inside script text.
					if(!t.isValid() || !isFunctionName(t.getFunctionName())) continue;
					
					// For function onPoints and balance 120 the command is
					// javascript:onPoints(120);
					String cmd = parsebuilder.append("javascript:").
							append(t.getFunctionName()).
							append('(').
							append(balance).
							append(");").
							toString();
					WebCommandDispatcher.getInstance().dispatch(t.getUrl(), cmd);
				}catch(Throwable e){}
			}
		}catch(Throwable e){}
	}

	/**
	 * Accepts dotted names whose segments follow Java identifier rules. start begins true and
	 * becomes false after a valid character, and a dot is allowed only while start is false. So
	 * app.onPoints passes, while .a, a..b and 1a fail, and the final !start rejects a trailing dot
	 * as in a.
	 */
	private static boolean isFunctionName(String name){
		if(name == null || name.length() == 0) return false;
		boolean start = true;
		for(int i=0;i<name.length();i++){
			char c = name.charAt(i);
			if(c == '.'){
				if(start) return false;
				start = true;
			}else if(!Character.isIdentifierIgnorable(c)
					&& (start ? Character.isJavaIdentifierStart(c) : Character.isJavaIdentifierPart(c))){
				start = false;
			}else{
				return false;
			}
		}
		return !start;
	}
}
