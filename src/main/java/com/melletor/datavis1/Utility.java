package com.melletor.datavis1;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Helpers that the screens share.
 */
public class Utility {

	/** Today's date as the server's requests take it, yyyy-MM-dd. */
	public static String currentDate() {
		// A new formatter on each call, so no SimpleDateFormat is shared between threads. It uses
		// the device's time zone.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/**
	 * Headroom for a chart axis whose max is a multiple of 6: about a tenth of the max, itself
	 * a multiple of 6, so that the six labels stay on whole numbers.
	 */
	public static int addFactor(int max) {
		// Integer division. For max 120, 120/60 + 1 = 3, giving 18. Any max under 60 gives 6.
		return (max / 60 + 1) * 6;
	}
}
