package com.zenbevio.xs;

final class ExitHelper$1 implements Runnable{

	@Override
	public void run() {
		// Ends the whole process with status 0 without finishing activities.
		System.exit(0);
		
	}
	
}
