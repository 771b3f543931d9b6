/*
 * Collects the shared int codes for playback info, errors, buffer limits and display sizes, plus
 * the callback interfaces a player uses to report preparation, size changes, completion, index
 * changes, info, errors, raw data and progress. Callers compare reported values against these
 * codes and implement only the listeners they need.
 */
package com.velvalin.videoplayer.core;

public interface PlayerConstants {

	// 显示状态
	int INFO_START = 1;// 开始播放
	int INFO_PAUSE = 2;// 暂停
	int INFO_RESUME = 3;// 继续播放
	int INFO_BUFFER_START = 700;// 开始缓冲数据
	int INFO_BUFFER_END = 701;// 结束缓冲数据
	int INFO_SEEK_DONE = 702;// seek完毕
	int STATE_UNKNOWN = 1;// 播放状态未知

	/**
	 * These error codes carry the same values as Android MediaPlayer's MEDIA_ERROR_IO,
	 * MEDIA_ERROR_MALFORMED, MEDIA_ERROR_UNSUPPORTED and MEDIA_ERROR_TIMED_OUT, so those
	 * MediaPlayer errors can be matched against them directly.
	 */
	int ERROR_IO = -1004;
	int ERROR_MALFORMED = -1007;
	int ERROR_UNSUPPORTED = -1010;
	int ERROR_TIMED_OUT = -110;
	int ERROR_INVALID = -2000;

	// 缓存大小
	int BUFFER_LIMIT = 100;
	int BUFFER_MAX = 200;

	// 播放尺寸
	int SIZE_SMALL = 800;
	int SIZE_MEDIUM = 801;
	int SIZE_LARGE = 802;
	int SIZE_DEFAULT = 900;
	int SIZE_ORIGINAL = 901;
	int TRACK_OFFSET = -16;
	int MODE_NONE = 0;
	int MODE_STEP = 16;

	// 定义播放监听器
	interface PreparedListener {
		void onPrepared();
	}

	interface SizeChangeListener {
		void onSizeChange(int videoWidth, int videoHeight);
	}

	interface CompletionListener {
		void onCompletion();
	}

	interface IndexListener {
		void onIndexChange(int index);
	}

	interface InfoListener {
		boolean onInfo(int what, int extra);
	}

	interface ErrorListener {
		boolean onError(int what, int extra);
	}

	interface ActionListener {
		void onAction();
	}

	interface DataListener {
		void onData(byte data[], int index, int pieceSize);

		void onMessage(String message);
	}

	interface ProgressListener {
		void onProgress(long position, long duration);
	}

}
