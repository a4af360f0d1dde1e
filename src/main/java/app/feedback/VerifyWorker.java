/*
 * Runs verification work on one background HandlerThread. Callers post an integer message code
 * with sendMessage or sendMessageDelayed, and MessageHandler sends each code to one private method
 * on that thread. Those methods read or flush the shared buffers in VerifyPageState, build bridge
 * response envelopes, pass results to VerifyController callbacks, save a string to the h5_storage
 * table, or start a session report. startThread must run first; any message sent before the
 * handler exists is silently dropped.
 */
package app.feedback;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import turing.verify.settings.ReporterContext;
import turing.verify.settings.SessionReporter;
import app.feedback.storage.StorageHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifyWorker {

	/**
	 * The holder class creates one shared worker the first time the holder class is initialized.
	 */
	public static class InstanceHolder {
		public static VerifyWorker instance = new VerifyWorker();
	}

	/**
	 * Message codes that handleMessage dispatches; each of these ten values maps to exactly one
	 * method below.
	 */
	public static final int TS_UPLOAD_LOG = 2;
	public static final int TS_FETCH_LOG = 3;
	public static final int TS_TOUCH = 4;
	public static final int TS_CLEAN = 5;
	public static final int TS_PUSH_TOUCH = 6;
	public static final int TS_PULL_TOUCH = 7;
	public static final int TS_TOUCH_CALLBACK = 8;
	public static final int TS_FETCH_TOUCH = 9;
	public static final int TS_STORAGE_SAVE = 10;
	public static final int TS_CLEAN_BUFFER = 11;

	public class MessageHandler extends Handler {
		public MessageHandler(Looper looper) {
			super(looper);
		}
		
		@Override
		public void handleMessage(Message msg) {
			// All cases run on the worker's single looper thread, so no two of these methods ever
			// run at the same time; a code with no case is ignored.
			switch (msg.what) {
				case TS_PUSH_TOUCH:
					pushTouch(msg);
					break;
				case TS_PULL_TOUCH:
					pullTouch(msg);
					break;
				case TS_TOUCH_CALLBACK:
					touchCallback(msg);
					break;
				case TS_FETCH_TOUCH:
					fetchTouch(msg);
					break;
				case TS_TOUCH:
					touch(msg);
					break;
				case TS_FETCH_LOG:
					fetchLog(msg);
					break;
				case TS_UPLOAD_LOG:
					uploadLog(msg);
					break;
				case TS_CLEAN:
					clean(msg);
					break;
				case TS_CLEAN_BUFFER:
					cleanTouchBuffer(msg);
					break;
				case TS_STORAGE_SAVE:
					VerifyWorker.this.storageSave(msg);
			}
		}
	}

	/**
	 * Both fields stay null until startThread runs; the send methods check handler and drop
	 * messages while it is null.
	 */
	public HandlerThread thread;
	public MessageHandler handler;

	public VerifyWorker() {
	}

	private void clean(Message msg) {
		// Submits a snapshot of the event buffer without clearing it; cleanTouchBuffer is the path
		// that resets it.
		VerifyPageState.submit(VerifyPageState.toJsonArray(VerifyPageState.eventBuffer));
	}

	private void cleanTouchBuffer(Message msg) {
		VerifyPageState.reset();
	}

	private void fetchLog(Message msg) {
		VerifyPageState.dispatch(VerifyPageState.wrapData(VerifyPageState.toJsonArray(VerifyPageState.eventBuffer)), false);
	}

	private void pullTouch(Message msg) {
		// Keep polling while data is still pending
		if (VerifyPageState.hasPending()) {
			// Re-posts itself every 500 ms, so polling continues until hasPending returns false.
			sendMessageDelayed(TS_PULL_TOUCH, null, 500L);
		}
	}

	private void pushTouch(Message msg) {
		Object obj = msg.obj;
		if (obj != null) {
			VerifyPageState.submit((JSONArray) obj);
		}
	}

	public void startThread() {
		if (this.thread != null) {
			return;
		}

		// The second null check inside the lock stops two racing callers from each creating a
		// thread, while the first check skips locking once startup is done.
		synchronized (VerifyWorker.class) {
			if (this.thread != null) {
				return;
			}
			this.thread = new HandlerThread("TuringVerifyThread");
			this.thread.start();
			// getLooper blocks until the new thread has prepared its looper, so handler is usable
			// as soon as this method returns.
			this.handler = new MessageHandler(this.thread.getLooper());
		}
	}

	private void storageSave(Message msg) {
		Object o = msg.obj;
		if (o == null) {
			return;
		}
		String data = (String) o;
		StorageHelper instance = StorageHelper.getInstance();
		instance.open();
		// If open() leaves the database null or closed, the write is skipped without any error.
		SQLiteDatabase db = instance.database;
		if (db == null || !db.isOpen()) {
			return;
		}
		ContentValues values = new ContentValues();
		// A single fixed row keyed "url" is updated first, and a new row is inserted only when the
		// update matched nothing, so the newest content and time replace the old ones.
		values.put("primary_key", "url");
		values.put("time_stamp", StorageHelper.currentTime());
		values.put("content", data);
		String whereClause = "primary_key=?";
		String[] whereArgs = {"url"};
		try {
			int count = db.update("h5_storage", values, whereClause, whereArgs);
			if (count != 0L) {
				return;
			}
			db.insert("h5_storage", null, values);
		} catch (SQLException e) {
			// A failed write is dropped silently
		}
	}

	private void touch(Message msg) {
		String result = null;
		// msg.obj must be a ResponseEnvelope or null; any other type makes this cast throw
		// ClassCastException.
		VerifyController.JsBridge.ResponseEnvelope envelope = (VerifyController.JsBridge.ResponseEnvelope) msg.obj;
		VerifyPageState.logCall(false, "bytedcert.getData");
		JSONArray data = VerifyPageState.toJsonArray(VerifyPageState.eventBuffer);
		if (data == null) {
			// An empty array is used instead, so the response always carries a "data" field.
			data = new JSONArray();
		}
		JSONObject params = new JSONObject();

		try {
			params.put("data", data);
			result = VerifyController.JsBridge.ResponseEnvelope.build(1, "callback", params, envelope).toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// If building the envelope threw, result is still null and null is what gets dispatched.
		VerifyPageState.dispatch(result, true);
	}

	private void touchCallback(Message msg) {
		Object obj = msg.obj;
		if (obj == null) {
			return;
		}

		((ResultCallback) obj).invoke();
	}

	private void fetchTouch(Message msg) {
		String result = null;
		VerifyController.JsBridge.ResponseEnvelope envelope = (VerifyController.JsBridge.ResponseEnvelope) msg.obj;
		// Copies touchEvents while holding touchLock, clears the list, and returns the copy under
		// "touch" to the controller's callback.
		VerifyPageState.logCall(false, "bytedcert.getTouch");
		try {
			JSONObject params = new JSONObject();
			params.put("os_name", "android");
			VerifyPageState.touchLock.lockInterruptibly();
			JSONArray data = new JSONArray(VerifyPageState.touchEvents);
			try {
				VerifyPageState.touchLock.lockInterruptibly();
				VerifyPageState.touchEvents.clear();
				VerifyPageState.touchLock.unlock();
			} catch (Exception e) {
				e.printStackTrace();
			}
			VerifyPageState.touchLock.unlock();
			params.put("touch", data);
			result = VerifyController.JsBridge.ResponseEnvelope.build(1, "callback", params, envelope).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		VerifyController vc = VerifyController.ControllerHolder.instance;
		ResultCallback cb;
		// The primary callback wins; fallbackCallback is used only when callback is null, and the
		// result may be null if building failed.
		if (vc.callback != null) {
			cb = vc.callback;
		} else {
			cb = vc.fallbackCallback;
		}
		if (cb != null) {
			cb.onResult(result);
		}
	}

	private void uploadLog(Message msg) {
		VerifyController controller = VerifyController.ControllerHolder.instance;
		ReporterContext reporterContext = controller.reporterContext;
		if (reporterContext != null) {
			SessionReporter reporter = reporterContext.reporter;
			// Copies the controller's current report settings onto the reporter before each
			// report, so later config changes take effect.
			reporter.reportSettings = controller.config.reportSettings;
			reporter.report();
		}
	}

	public void sendMessage(int type, Object obj) {
		MessageHandler handler = this.handler;
		if (handler == null) {
			return;
		}
		// obtainMessage takes a Message from the platform pool instead of allocating a new one.
		Message msg = handler.obtainMessage(type, obj);
		this.handler.sendMessage(msg);
	}

	public void sendMessageDelayed(int type, Object obj, long delay) {
		MessageHandler handler = this.handler;
		if (handler == null) {
			return;
		}
		Message msg = handler.obtainMessage(type, obj);
		this.handler.sendMessageDelayed(msg, delay);
	}
}
