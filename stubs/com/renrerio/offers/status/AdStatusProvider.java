// Stand-in for the ad service's ad status type: what a page host set as a handler's hostListener answers.
package com.renrerio.offers.status;

public interface AdStatusProvider {
	boolean canShowAdNow();
}
