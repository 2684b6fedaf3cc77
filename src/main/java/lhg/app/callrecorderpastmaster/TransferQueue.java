package lhg.app.callrecorderpastmaster;

import java.util.ArrayList;

/**
 * 服务的传输队列：文件名和进度（百分比）。
 */
final class TransferQueue {
	private final ArrayList<String> names = new ArrayList<String>();
	private final ArrayList<Integer> progress = new ArrayList<Integer>();

	final synchronized void add(String name) {
		this.names.add(name);
		this.progress.add(Integer.valueOf(0));
	}

	final synchronized int indexOf(String name) {
		return this.names.indexOf(name);
	}

	final synchronized int getProgress(int index) {
		return this.progress.get(index).intValue();
	}

	final synchronized void updateProgress(String name, int value) {
		int i = this.names.indexOf(name);
		if (i != -1) {
			this.progress.set(i, Integer.valueOf(value));
		}
	}

	final synchronized void removeItem(String name) {
		int i = this.names.indexOf(name);
		if (i != -1) {
			this.names.remove(i);
			this.progress.remove(i);
		}
	}
}
