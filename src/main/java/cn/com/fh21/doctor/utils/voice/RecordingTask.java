/*
 * Runs on its own thread and pulls samples from the recorder into a buffered file until
 * isRecording turns false. Each read fills the recorder's shared short buffer. The samples are
 * then split into bytes and written, and maxAmplitude is updated along the way for the recorder to
 * read. The stream is always closed at the end, even after a write error.
 */
package cn.com.fh21.doctor.utils.voice;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Reads the recorder's samples while it records and writes them to the file as raw 16-bit little-endian PCM
 * (16 kHz mono, the input Mp3Conveter.encodeFile takes). Paused samples are read and dropped. The loudest sample
 * read is kept as the recorder's maxAmplitude.
 */
class RecordingTask implements Runnable {

	private static final String TAG = "RecordingTask";

	private final MyAudioRecorder recorder;
	private final File file;

	RecordingTask(MyAudioRecorder recorder, File file) {
		this.recorder = recorder;
		this.file = file;
	}

	@Override
	public void run() {
		// The recorder's buffer sets the read size; bytes is twice as long because each 16-bit
		// sample becomes two bytes.
		short[] buffer = recorder.buffer;
		byte[] bytes = new byte[buffer.length * 2];
		OutputStream out = null;
		try {
			out = new BufferedOutputStream(new FileOutputStream(file));
			while (recorder.isRecording) {
				int read = recorder.recorder.read(buffer, 0, buffer.length);
				// Negative error codes and empty reads are skipped and the loop simply reads
				// again; paused samples are never written.
				if (read <= 0 || recorder.isPaused) {
					continue;
				}
				for (int i = 0; i < read; i++) {
					// Widened to int first, so the most negative sample, -32768, gives 32768
					// instead of staying negative.
					int amplitude = Math.abs((int) buffer[i]);
					if (amplitude > recorder.maxAmplitude) {
						recorder.maxAmplitude = amplitude;
					}
					// Low byte first, then the high byte: sample 0x1234 becomes 0x34, 0x12.
					bytes[2 * i] = (byte) buffer[i];
					bytes[2 * i + 1] = (byte) (buffer[i] >> 8);
				}
				// Only this read's read*2 bytes are written; the rest of the array may still hold
				// older data.
				out.write(bytes, 0, read * 2);
			}
		} catch (IOException e) {
			// A write error ends the loop and is only logged; recording to this file stops there.
			Log.e(TAG, "writing " + file, e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Log.e(TAG, "closing " + file, e);
				}
			}
		}
	}
}
