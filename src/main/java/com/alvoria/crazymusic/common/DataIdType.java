/*
 * Request data ids, numbered from 100 in declaration order (SetToken is 104).
 */
package com.alvoria.crazymusic.common;

public enum DataIdType {
	UserAccount, PayCheck,PayLog,PayChannelLog,SetToken,
	Update_upload, Update_download;
	
	public int getValue(){
		return this.ordinal() + 100;
	}
}
