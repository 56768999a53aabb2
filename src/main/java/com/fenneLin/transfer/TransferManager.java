/*
 * Runs avatar uploads. upload first tells the listeners, then reads the whole file into memory and
 * posts it for the task's account. It stores the reply text in the task and reports success
 * (status 200) or failure to every listener. A file read error fails at once on the caller's
 * thread; the HTTP result arrives later on the main thread.
 */
package com.fenneLin.transfer;

import com.fenneLin.io.StreamUtils;
import com.fenneLin.net.Http;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class TransferManager {

	public interface TransferListener {
		void onComplete(TransferTask task);

		void onFail(TransferTask task);

		void onUploadUpdate(TransferTask task);

		void onDownloadUpdate(TransferTask task);
	}

	private static final TransferManager instance = new TransferManager();
	/**
	 * Listeners are called in the order they were added; a listener added twice is called twice.
	 */
	private final List<TransferListener> listeners = new ArrayList<TransferListener>();

	public static TransferManager getInstance() {
		return instance;
	}

	public void addListener(TransferListener listener) {
		listeners.add(listener);
	}

	public void removeListener(TransferListener listener) {
		listeners.remove(listener);
	}

	public void upload(final TransferTask task) {
		// Iterates over a copy, so a listener may add or remove listeners during its callback.
		for (TransferListener l : new ArrayList<TransferListener>(listeners)) {
			l.onUploadUpdate(task);
		}
		byte[] body;
		try {
			body = readFile(task.getPath());
		} catch (IOException e) {
			finish(task, false);
			return;
		}
		Http.post("/avatar?account=" + Http.enc(task.getAccount()), body, new Http.Callback() {
			@Override
			public void onResult(int code, String text) {
				// Set before finish so listeners can read it; it is null when no answer came.
				task.result = text;
				// Any other status, including -1 for no answer, counts as failure.
				finish(task, code == 200);
			}
		});
	}

	private void finish(TransferTask task, boolean success) {
		for (TransferListener l : new ArrayList<TransferListener>(listeners)) {
			if (success) {
				l.onComplete(task);
			} else {
				l.onFail(task);
			}
		}
	}

	private static byte[] readFile(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			StreamUtils.copy(in, buf);
			return buf.toByteArray();
		} finally {
			in.close();
		}
	}
}
