/*
 * Maps ActionResult constants by ordinal to small ints: UnSupport to 1 and Success to 2, with
 * every other constant left at 0.
 */
package com.renrerio.view.handlers;

import com.renrerio.webcache.ActionResult;

class StatusSwitchMapB {
	
    static final int[] $SwitchMap$com$renrerio$core$webcache$ActionResult;

    static {
        $SwitchMap$com$renrerio$core$webcache$ActionResult = new int[ActionResult.values() .length];
        // Separate try blocks let a constant absent from ActionResult at run time skip only its
        // own entry.
        try {
            StatusSwitchMapB.$SwitchMap$com$renrerio$core$webcache$ActionResult[ActionResult.UnSupport .ordinal()] = 1;
        } catch (final NoSuchFieldError localNoSuchFieldError1) {
        }
        try {
            StatusSwitchMapB.$SwitchMap$com$renrerio$core$webcache$ActionResult[ActionResult.Success .ordinal()] = 2;
        } catch (final NoSuchFieldError localNoSuchFieldError2) {
        }
    }
}
