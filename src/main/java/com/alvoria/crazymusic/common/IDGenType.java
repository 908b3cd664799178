/*
 * Counter kinds for IDGenerator; SOUND has value 100.
 */
package com.alvoria.crazymusic.common;

public enum IDGenType {
	SOUND;
	
	public int getValue(){
		return this.ordinal() + 100;
	}
}
