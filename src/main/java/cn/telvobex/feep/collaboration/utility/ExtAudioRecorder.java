/*
 * Records microphone audio to a WAV file at 8000 Hz, 16-bit mono. prepare opens the device and the
 * file and writes a header with zero length; start runs a thread that appends PCM chunks to the
 * file and counts them in payloadSize; stop ends that loop, waits for the thread and rewrites the
 * header with the real length; release frees the device and closes the file. Calls must follow
 * that order, and getInstance returns a new recorder on each call, so one object must be kept from
 * prepare to release.
 */
package cn.telvobex.feep.collaboration.utility;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import cn.telvobex.feep.core.common.Logger;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 录制 WAV (16 位单声道 PCM): setOutputFile, prepare, start, stop, release
 */
public class ExtAudioRecorder {

    private static final int SAMPLE_RATE = 8000;

    private String outputFile;
    private AudioRecord audioRecord;
    private RandomAccessFile writer;
    private Thread recordThread;
    private volatile boolean recording;
    private int payloadSize;

    public static ExtAudioRecorder getInstance() {
        return new ExtAudioRecorder();
    }

    public void setOutputFile(String outputFile) {
        this.outputFile = outputFile;
    }

    /** 打开录音设备, 写入 WAV 文件头 (数据长度在 stop 时补上) */
    public void prepare() {
        try {
            // At least SAMPLE_RATE / 5 = 1600 bytes, that is 800 16-bit samples or 0.1 s of audio,
            // or the device minimum if that is larger.
            int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 5);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            writer = new RandomAccessFile(outputFile, "rw");
            // Truncates any earlier file so no stale bytes remain after a shorter new recording.
            writer.setLength(0);
            writer.write(header(0));
            payloadSize = 0;
        } catch (Exception e) {
            Logger.error("ExtAudioRecorder", "prepare failed: " + e);
            // release nulls the device and the writer, so a later start returns without recording.
            release();
        }
    }

    public void start() {
        if (audioRecord == null || writer == null) {
            return;
        }
        audioRecord.startRecording();
        recording = true;
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Reads at most 1600 bytes per pass; read returns the byte count, and zero or
                // negative results are skipped.
                byte[] buffer = new byte[SAMPLE_RATE / 5];
                while (recording) {
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    if (read > 0) {
                        try {
                            writer.write(buffer, 0, read);
                            payloadSize += read;
                        } catch (IOException e) {
                            // A write error ends the loop; stop still joins and writes a header
                            // for the bytes counted so far.
                            recording = false;
                        }
                    }
                }
            }
        });
        recordThread.start();
    }

    /** 停止录音并补全文件头中的长度 */
    public void stop() {
        // Clearing the flag lets the loop end; join then waits for the thread, so payloadSize is
        // final and the thread no longer writes before the header is rewritten.
        recording = false;
        try {
            if (recordThread != null) {
                recordThread.join();
            }
            if (audioRecord != null) {
                audioRecord.stop();
            }
            if (writer != null) {
                // Overwrites the 44-byte header at the start of the file; the file itself is
                // closed only by release.
                writer.seek(0);
                writer.write(header(payloadSize));
            }
        } catch (Exception e) {
            Logger.error("ExtAudioRecorder", "stop failed: " + e);
        }
    }

    public void release() {
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
            writer = null;
        }
    }

    private static byte[] header(int dataSize) {
        // Bytes per second for 16-bit mono: 8000 * 2 = 16000.
        int byteRate = SAMPLE_RATE * 2;
        // Lengths are stored low byte first, as RIFF requires; the RIFF size is dataSize + 36, the
        // file length minus 8. For 16000 data bytes that is 16036, written as 0xA4, 0x3E, 0, 0.
        return new byte[]{'R', 'I', 'F', 'F', (byte) (dataSize + 36), (byte) ((dataSize + 36) >> 8),
                (byte) ((dataSize + 36) >> 16), (byte) ((dataSize + 36) >> 24), 'W', 'A', 'V', 'E',
                'f', 'm', 't', ' ', 16, 0, 0, 0, 1, 0, 1, 0,
                (byte) SAMPLE_RATE, (byte) (SAMPLE_RATE >> 8), 0, 0,
                (byte) byteRate, (byte) (byteRate >> 8), (byte) (byteRate >> 16), 0, 2, 0, 16, 0,
                'd', 'a', 't', 'a', (byte) dataSize, (byte) (dataSize >> 8), (byte) (dataSize >> 16), (byte) (dataSize >> 24)};
    }
}
