package com.alvoria.crazymusic.pay;

/**
 * in different paying function, after success, call this function
 * 
 */
public interface PaySuccHandler {
    /**
     * call this function when paying success.
     * @param price
     */
    public void onSucc(int price);
}
