/*
 * A thread that checks a flag every 100 ms and runs doWork once when schedule has been called.
 */
package app.imageloader;

public abstract class PeriodicTask extends Thread {
	protected boolean running = true;
	protected boolean pending = false;

	public void schedule() {
		pending = true;
	}

	public void shutdown() {
		running = false;
	}

	protected abstract void doWork();
	
	@Override
	public void run() {
		while (running) {
			try {
				if (pending == true) {
					// Several schedule calls between checks lead to one run. If doWork throws,
					// pending stays true and the work is retried on the next check.
					doWork();
					pending = false;
				}
				
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
