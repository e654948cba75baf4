/*
 * Records mono 16-bit microphone audio on an AsyncTask into a CAF file and into a shared in-memory
 * buffer, then tells a RecordingCallback. The constructor probes sample rates and leaves
 * sampleRate at 0 if none works, and in that case record does nothing. record writes the header
 * and then appends each read both to BUFFER and to the open file. A stop request, a read error or
 * a full buffer makes it patch the data chunk length and close the file. requestStop may be called
 * from another thread and sets the volatile flag that the loop polls.
 */
package uk.co.galvalia.scalehelpercore.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Process;
import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;

public class AudioRecorder extends AsyncTask<Void, Void, Void>
{

    /**
     * The rates are tried from highest to lowest; the first one with a valid minimum buffer and an
     * initialised AudioRecord wins.
     */
    private final static int[] SAMPLE_RATES = {44100, 22050, 11025, 8000};

    // Buffer holds 3 minutes of audio
    private final static byte[] BUFFER = new byte[44100 * 180 * 2];

    private AudioRecord audioRecord;
    private int sampleRate = 0;
    private RecordingCallback listener;
    private File file;
    private RandomAccessFile output;
    private boolean finished;
    private volatile boolean stopRequested;
    private int bufferSize;
    private int bytesRecorded;

    public AudioRecorder(RecordingCallback listener, File cafFile)
    {
        this.listener = listener;
        this.file = cafFile;

        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
        finished = false;
        stopRequested = false;

        for (int rate : SAMPLE_RATES) {
            try {
                bufferSize = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                if (bufferSize != AudioRecord.ERROR_BAD_VALUE) {
                    audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO,
                            AudioFormat.ENCODING_PCM_16BIT, bufferSize);
                    if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                        sampleRate = rate;
                        break;
                    } else {
                        audioRecord.release();
                    }
                }
            } catch (Exception e) {
                Log.e("Audio", e.getMessage());
            }
        }

        if (sampleRate <= 0) {
            Log.e("Audio", "Set up failed");
        }
    }

    /**
     * Creates or truncates the file and writes a CAF header whose data chunk length is a
     * placeholder; output stays open so record can append samples and finishFile can patch the
     * length. On failure it closes the file and returns false.
     */
    private boolean writeHeader(File cafFile)
    {
        boolean okay = true;

        try {
            output = new RandomAccessFile(cafFile, "rw");

            // Initial file length is empty
            output.setLength(0);

            // File header
            output.writeBytes("caff");  // File type
            output.writeShort(1);       // Version
            output.writeShort(0);       // Flags

            // First chunk  - description
            output.writeBytes("desc");  // Chunk type
            // 32 bytes: the 8-byte rate, the 4-byte format tag and five 4-byte ints.
            output.writeLong(32L);      // Chunk length
            // The description always says 44100 Hz, whatever rate the constructor picked.
            // CafFile accepts no other rate, and playback and pitch detection count time at 44100.
            output.writeDouble(44100.0);
            output.writeBytes("lpcm");
            output.writeInt(2);         // Flags
            output.writeInt(2);         // Bytes Per Packet
            output.writeInt(1);         // Frames Per Packet
            output.writeInt(1);         // Channels Per Frame
            output.writeInt(16);        // Bits Per Channel

            // Second chunk - audio data
            output.writeBytes("data");  // Chunk type
            // Stays zero until finishFile overwrites it once the byte count is known.
            output.writeLong(0L);       // Chunk length
            output.writeInt(1);         // Edit Count

        } catch (Exception e) {

            Log.e("Audio", "ERROR opening file:" + e.getMessage());
            try {
                if (output != null) output.close();
            } catch (Exception e2) {
            }
            okay = false;
        }

        return okay;
    }

    private void finishFile()
    {
        try {
            // Offset 56 is the 8-byte file header, the 12-byte desc chunk header, its 32-byte body
            // and the 4-byte data tag. The length counts the 4-byte edit count plus the samples,
            // so 88200 recorded bytes store 88204, and CafFile subtracts the 4 again.
            output.seek(56);            // Chunk length location
            output.writeLong(bytesRecorded + 4);
            output.close();

        } catch (Exception e) {

            Log.e("Audio", "ERROR closing file:" + e.getMessage());
        }
    }

    protected Void record(Void... params)
    {
        int bytesRead = 0;

        if (sampleRate != 0 && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {

            try {
                if (writeHeader(file)) {

                    audioRecord.startRecording();
                    bytesRecorded = 0;

                    while (true) {

                        // Once the time limit for this sample rate is reached, wait for a stop request
                        if (bytesRecorded < (sampleRate * 180 * 2)) {
                            // The limit is three minutes at the chosen rate. At 8000 Hz it is
                            // 2,880,000 bytes, well short of BUFFER's 15,876,000, so after that
                            // the loop reads nothing and only a stop request ends it; at 44100 Hz
                            // the limit equals BUFFER.length and isFull ends it.
                            int spaceLeft = BUFFER.length - bytesRecorded;
                            // Reading at offset bytesRecorded keeps the whole take contiguous in
                            // BUFFER, which getBuffer exposes after recording.
                            bytesRead = audioRecord.read(BUFFER, bytesRecorded, Math.min(bufferSize, spaceLeft));

                            if (bytesRead > 0) {
                                output.write(BUFFER, bytesRecorded, bytesRead);
                            }
                        } else {
                            bytesRead = 0;
                        }

                        if (bytesRead > 0) {
                            bytesRecorded += bytesRead;
                        }

                        if (stopRequested || bytesRead < 0 || isFull()) {
                            finishFile();
                            break;
                        }
                    }
                }

                // This is also reached when writeHeader fails, so the recorder is released and
                // marked finished without a file.
                audioRecord.release();
                finished = true;
                stopRequested = false;

            } catch (Exception e) {

                Log.e("Audio", "ERROR during record:" + e.getMessage());
                finishFile();
                audioRecord.release();
            }
        }

        return null;
    }

    protected void notifyFinished(Void data)
    {
        if (listener != null) {
            listener.onRecordingFinished();
        }
    }

    /**
     * BUFFER is static, so every recorder shares it and a new recording overwrites the samples of
     * the previous one; only the first getBytesRecorded bytes belong to this take.
     */
    public byte[] getBuffer()
    {
        return BUFFER;
    }

    public int getBytesRecorded()
    {
        return bytesRecorded;
    }

    public boolean isFull()
    {
        return bytesRecorded >= BUFFER.length;
    }

    public int getSampleRate()
    {
        return sampleRate;
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        return record(params);
    }

    public boolean isFinished()
    {
        return finished;
    }

    public boolean requestStop()
    {
        boolean result;

        if (finished || stopRequested) {
            result = false;
        } else {
            // Stopping the AudioRecord from the calling thread ends capture at once; the loop then
            // sees the flag and finishes the file.
            stopRequested = true;
            // Stop recording immediately
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)
                audioRecord.stop();
            result = true;
        }

        return result;
    }

    @Override
    protected void onPostExecute(Void data)
    {
        // Runs on the UI thread after record returns, whether or not anything was recorded.
        notifyFinished(data);
    }
}
