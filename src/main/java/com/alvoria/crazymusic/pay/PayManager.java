/*
 * Sells coin packs and credits coins through one shared singleton. `pay` picks a payment path from
 * the current `Channel` index, and both tables come from `initPrice`. The PayAnZhi and Pay360
 * paths install a `PaySuccHandler` that looks up the reported price and adds its coins through
 * `operateCoin`. Every other channel opens a web payment gateway page instead. `mCtx` is replaced
 * by each `getInstance` call, so toasts and fragment pushes use the caller that asked most
 * recently.
 */
package com.alvoria.crazymusic.pay;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.alvoria.crazymusic.R;
import com.alvoria.crazymusic.common.CGEnvironment;
import com.alvoria.crazymusic.common.CGGlobalVars;
import com.alvoria.crazymusic.common.Channel;
import com.alvoria.crazymusic.fragment.PayFragment;
import com.alvoria.crazymusic.fragment.WebViewFragement;
import com.alvoria.sdk.base.KXFragmentActivity;
import com.alvoria.sdk.net.KXRequestManager;
import com.alvoria.sdk.utils.KXJson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * this class is used for pay manage.
 * 
 */
public class PayManager {
	
    /**
     * Maps a price to the coins it buys, e.g. 6 → 1000 and 258 → 99000.
     */
    private HashMap<Integer, Integer> mCoinMap;
    
    /**
     * Prices in product order, so a product index picks its price; an index outside 0–5 makes
     * `get` throw IndexOutOfBoundsException.
     */
    private ArrayList<Integer> mPrices;
    
    /**
     * Success callback most recently passed to a payment class; `payGoApk` and `payQiHoo` each
     * replace it.
     */
    private PaySuccHandler mSuccHandler;
	
	private static PayManager mInstance;
	
    private Context mCtx;
	
	/**
	 * The instance is built once, but the context is overwritten on every call, even with the same
	 * object.
	 */
	public synchronized static PayManager getInstance(Context ctx) {
		if (mInstance == null) {
			mInstance = new PayManager(ctx);
		}
		mInstance.setContext(ctx);
		return mInstance;
	}
	
	private PayManager(Context ctx) {
	    mCtx = ctx;
	    initPrice();
	}
	
	public void setContext(Context ctx) {
	    mCtx = ctx;
	}
	
	/**
	 * Channel index 0 goes to PayAnZhi, 1 to Pay360 and 25 to PayMM; any other index uses the web
	 * gateway.
	 */
	public void pay(int id) {
		Channel channel = Channel.getInstance();
		int type = channel.getIndex(channel.channel());
		switch (type) {
		case 0:
			payGoApk(id);
			break;
		case 1:
			payQiHoo(id);
			break;
		case 25:
			payMM(id);
			break;
		default:
			payCommon(id);
			break;
		}
	}
	
	private void payGoApk(int id) {
	    mSuccHandler = new PaySuccHandler() {
            @Override
            public void onSucc(int price) {
                // Coins are credited only when the price reported back is a key of `mCoinMap`; an
                // unknown price credits nothing.
                if (mCoinMap.containsKey(price)) {
                    int got = mCoinMap.get(price);
                    CGGlobalVars.getInstance().userConfig().operateCoin(got);
                }
            }
        };
        PayAnZhi.getInstance(mCtx).setPaySuccHandler(mSuccHandler);
        // For example, id 2 gives key 25 and 7800 coins, and the price is sent on as 25.0f.
        int key = mPrices.get(id);
        int num = mCoinMap.get(key);
        float price = key;
        PayAnZhi.getInstance(mCtx).pay(price, num);
	}
	
	private void payQiHoo(int id) {
	    mSuccHandler = new PaySuccHandler() {
            @Override
            public void onSucc(int price) {
                if (mCoinMap.containsKey(price)) {
                    int got = mCoinMap.get(price);
                    CGGlobalVars.getInstance().userConfig().operateCoin(got);
                }
            }
        };
        Pay360.getInstance(mCtx).setPaySuccHandler(mSuccHandler);
        int price = mPrices.get(id);
        int num = mCoinMap.get(price);
        Pay360.getInstance(mCtx).pay(price, num);
	}
	
	private void payMM(int id) {
        int key = mPrices.get(id);
        int num = mCoinMap.get(key);
        
        // PayMM receives the product index itself together with the coin count.
        PayMM.getInstance(mCtx).pay(id, num);
	}
	
    private void payCommon(int id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sid", String.valueOf(id));
        String uid  = CGGlobalVars.getInstance().uid();
        // A missing uid or "0" falls back to the cached account. If that has no uid either, a
        // buy_fail toast is shown and no page opens.
        if (uid == null || uid.equals("0")) {
            KXJson account = CGGlobalVars.getInstance().initUserWithCache();
            if (account != null && account.containsKey("uid")) {
                uid = account.getStringForKey("uid");
            } else {
                Toast toast = Toast.makeText(mCtx,
                        R.string.buy_fail,
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.BOTTOM, 0, 0);
                toast.show();
                return;
            }
        } 
        params.put("uid", uid);

        // Public request arguments are merged into the same map, so they end up in the gateway
        // query string next to sid and uid.
        KXRequestManager.getInstance().appendPublicArgs(params);
        RequestParams requestParams = new RequestParams(params);
        String url = AsyncHttpClient.getUrlWithQueryString(
                CGEnvironment.API_PREFIX + "/iap/gateway/", requestParams);
        HashMap<String, Object> webHashMap = new HashMap<String, Object>();
        webHashMap.put("url", url);
        webHashMap.put("delegate", PayFragment.INSTANCE);
        // Only a KXFragmentActivity can host the page; with any other context the URL is built but
        // nothing is shown.
        if (mCtx instanceof KXFragmentActivity) {
            KXFragmentActivity activity = (KXFragmentActivity) mCtx;
            activity.pushFragment(WebViewFragement.class, R.id.play_push_stack, webHashMap, 
                    true, 0);
        }
    }
    
    /**
     * Credits the coins for a product index with no payment step, e.g. id 5 → 258 → 99000 coins.
     */
    public void awardById(int id) {
        int key = mPrices.get(id);
        int coin = mCoinMap.get(key);
        CGGlobalVars.getInstance().userConfig().operateCoin(coin);
    }
    
    /**
     * Every price in `mPrices` needs a key in `mCoinMap`; otherwise the `get` results unbox a null
     * and throw NullPointerException.
     */
    private void initPrice() {
        mCoinMap = new HashMap<Integer, Integer>();
        mCoinMap.put(6, 1000);
        mCoinMap.put(12, 2500);
        mCoinMap.put(25, 7800);
        mCoinMap.put(68, 22000);
        mCoinMap.put(128, 45000);
        mCoinMap.put(258, 99000);
        
        mPrices = new ArrayList<Integer>();
        mPrices.add(6);
        mPrices.add(12);
        mPrices.add(25);
        mPrices.add(68);
        mPrices.add(128);
        mPrices.add(258);
    }
	
	/**
	 * Dropping the singleton makes the next `getInstance` rebuild the tables; all three channel
	 * payers are then destroyed with the current context.
	 */
	public void clear() {
		mInstance = null;
		PayAnZhi.getInstance(mCtx).destroy();
		Pay360.getInstance(mCtx).destroy();
		PayMM.getInstance(mCtx).destroy();
	}

}
