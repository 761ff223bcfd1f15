/*
 * Provides a Runnable that ends the whole process with exit status 0.
 */
package com.zenbevio.xs;

import android.content.Context;

public class ExitHelper {
	public static void init(Context ctx) {
	}

	static final class ExitRunnable implements Runnable{

		@Override
		public void run() {
			System.exit(0);
			
		}
		
	}
}
