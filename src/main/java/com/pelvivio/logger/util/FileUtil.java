package com.pelvivio.logger.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;

/**
 * A utility class which deal with file operation.
 */
public class FileUtil {
    private static final String TAG = "ActiveLog:FileUtil";
    private static final long FILE_MAX_SIZE = 50 * (1024 * 1024); // 50 MB

    /**
     * Append string to the given file.
     * @param file The file to be appended.
     * @param string The text to be appended.
     */
    public static void appendLine(File file, String string) {
        if (file == null) {
            return;
        }

        PrintWriter printWriter = null;
        try {
            printWriter = new PrintWriter(
                new BufferedWriter(new FileWriter(file, true)));
            if (!TextUtils.isEmpty(string)) {
                printWriter.println(string);
            }
        } catch (IOException e) {
            Log.e(TAG, "appendLine caught exception.");
        } finally {
            if (printWriter != null) {
                printWriter.flush();
                printWriter.close();
            }
        }
    }

    /**
     * Append string to the given file in circular way if the file size larger than {@code FILE_MAX_SIZE}.
     * Note: This function won't handle a single log file larger than {@code FILE_MAX_SIZE}.
     * @param file The file to be appended.
     * @param string The text to be appended.
     * @param position The position at which the text is written.
     * @return The position after the written text, or {@code position} if writing failed.
     */
    public static long appendLineCircularly(File file, String string, long position) {
        if (file == null) {
            return 0;
        }

        long writePosition = position;
        try (RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw")) {
            if (writePosition > FILE_MAX_SIZE) {
                writePosition = 0;
            }

            if (randomAccessFile.length() != 0) {
                randomAccessFile.seek(writePosition);
            }

            randomAccessFile.writeBytes(string);
            writePosition += string.length();
        } catch (IOException e) {
            Log.e(TAG, "appendLineCircularly caught exception.");
            return position;
        }

        return writePosition;
    }
}
