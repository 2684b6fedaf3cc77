package lhg.app.callrecorderpastmaster;

/**
 * 可由服务停下的线程：停下后 isRunning() 为 false，线程在下一步检查时结束。
 */
abstract class TimedThread extends Thread {
	private volatile boolean running = true;

	final boolean isRunning() {
		return this.running;
	}

	final void stopRunning() {
		this.running = false;
	}
}
