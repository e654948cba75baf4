/*
 * Loads a whole CAF file in its constructor and keeps its audio data chunk as raw bytes. It reads
 * the file header, then reads chunks one after another until a data chunk has yielded bytes or the
 * stream ends. A desc chunk must state 44100 Hz, and any other chunk type is skipped. Reads are
 * big-endian through DataInputStream, which matches the layout AudioRecorder writes. Any parse
 * error is logged, and if no data chunk was read, getAudioData returns null.
 */
package uk.co.galvalia.scalehelpercore.audio;

import android.util.Log;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class CafFile
{

    public static final int SAMPLING_RATE = 44100;

    private DataInputStream input;
    private int fileType;

    private short version;
    private short flags;

    /**
     * Besides the rate check, the desc fields are used only in the debug log.
     */
    private double sampleRate;
    private int formatId;
    private int formatFlags;
    private int bytesPerPacket;
    private int framesPerPacket;
    private int channelsPerFrame;
    private int bitsPerChannel;

    private byte[] audioData;

    private boolean done;

    private boolean debug;

    public CafFile(File cafFile)
    {
        FileInputStream fis = null;

        input = null;
        audioData = null;
        done = false;

        debug = false;

        try {
            fis = new FileInputStream(cafFile);
            input = new DataInputStream(fis);

            readFileHeader();
            // The data chunk sets done; when the file has no readable data chunk, an EOFException
            // ends the loop instead.
            while (!done) {
                readChunk();
            }

        } catch (EOFException eof) {

            Log.d("CafFile", "EOF");

        } catch (Exception ex) {

            Log.e("CafFile", ex.toString());
            for (StackTraceElement elem : ex.getStackTrace()) {
                Log.e("DoProcessing", elem.toString());
            }
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
            }
        }
    }

    private void readFileHeader() throws IOException
    {
        fileType = input.readInt();
        version = input.readShort();
        flags = input.readShort();

        if (debug) {
            Log.d("CafFile", String.format("FileHeader Type(%04X) Version(%02X) Flags(%02X)",
                    fileType, version, flags));
        }
    }

    private void readChunk() throws IOException
    {
        int chunkType = input.readInt();
        long chunkLength = input.readLong();
        int bytesRead, totalBytes;

        if (debug) {
            Log.d("CafFile", String.format("ChunkHeader Type(%04X) Size(%08X)", chunkType, chunkLength));
        }

        switch (chunkType) {

            case 0x64617461:  // data

                try {

                    input.readInt();  // Edit count
                    int lastRead = 0;

                    // The stored length includes the 4-byte edit count just read, so a chunk
                    // length of 88204 leaves 88200 bytes of samples. A length below 4 makes the
                    // array size negative, and the catch below then stops parsing with audioData
                    // still null.
                    chunkLength -= 4;

                    audioData = new byte[(int) chunkLength];
                    totalBytes = 0;

                    while (true) {

                        int spaceLeft = (int) chunkLength - totalBytes;
                        // Reads in pieces of at most 4096 bytes; once totalBytes reaches
                        // chunkLength the requested length is 0, read returns 0 and the loop ends.
                        // If the file is short, read returns -1 and the rest of audioData stays
                        // zero.
                        lastRead = input.read(audioData, totalBytes, Math.min(spaceLeft, 4096));

                        if (lastRead > 0) {
                            totalBytes += lastRead;
                            // If no byte arrives, done stays false and the next readChunk hits the
                            // end of the stream.
                            done = true;
                        }

                        if (lastRead <= 0) {
                            break;
                        }
                    }

                    if (debug) {
                        Log.d("CafFile", "Buffer size=" + chunkLength + " last_read=" + lastRead + " total=" + totalBytes);
                    }

                } catch (Exception e) {

                    Log.d("CafFile", "ERROR during read:" + e.getMessage());
                    for (StackTraceElement elem : e.getStackTrace()) {
                        Log.e("CafFile", elem.toString());
                    }
                    // The rest of the file is audio, not chunk headers.
                    done = true;
                }

                break;

            case 0x64657363:  // desc

                sampleRate = input.readDouble();

                // The cast truncates, so any rate from 44100.0 up to just under 44101 passes. The
                // exception ends parsing in the constructor's catch.
                if ((int) sampleRate != SAMPLING_RATE) {
                    throw new IOException("Unexpected sample rate " + sampleRate + " expecting " + SAMPLING_RATE);
                }

                formatId = input.readInt();
                formatFlags = input.readInt();
                bytesPerPacket = input.readInt();
                framesPerPacket = input.readInt();
                channelsPerFrame = input.readInt();
                bitsPerChannel = input.readInt();

                if (debug) {

                    Log.d("CafFile", String.format("  mSampleRate(%.1f)", sampleRate));
                    Log.d("CafFile", String.format("  mFormatID(%04X)", formatId));
                    Log.d("CafFile", String.format("  mFormatFlags(%04X)", formatFlags));
                    Log.d("CafFile", String.format("  mBytesPerPacket(%04X)", bytesPerPacket));
                    Log.d("CafFile", String.format("  mFramesPerPacket(%04X)", framesPerPacket));
                    Log.d("CafFile", String.format("  mChannelsPerFrame(%04X)", channelsPerFrame));
                    Log.d("CafFile", String.format("  mBitsPerChannel(%04X)", bitsPerChannel));
                }

                break;

            default:
                totalBytes = 0;

                while (true) {
                    // skipBytes may skip fewer bytes than asked, so the loop repeats until the
                    // whole chunk is passed; a zero return, as at the end of the stream, stops it.
                    bytesRead = input.skipBytes((int) (chunkLength - totalBytes));

                    if (bytesRead > 0) {
                        totalBytes += bytesRead;
                    }

                    if (bytesRead <= 0 || totalBytes >= chunkLength) {
                        break;
                    }
                }
        }
    }

    public byte[] getAudioData()
    {
        return audioData;
    }
}
