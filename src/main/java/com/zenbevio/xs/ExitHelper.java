package com.zenbevio.xs;

import android.content.Context;

public class ExitHelper {
	/**
	 * Does nothing, so calling it has no effect on exit handling.
	 */
	public static void init(Context ctx) {
	}
}
