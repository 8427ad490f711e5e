/*
 * Helpers for reading CPU information from text: a filter that accepts entries named cpu followed
 * only by digits, a parser for the first integer on a byte line, and a reader for ranges of the
 * form 0-N. Two static fields hold a read flag and a count defaulting to 1; nothing shown here
 * writes them.
 */
package app.system;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class CpuInfo {
    public static boolean hasReadCpuInfo = false;

    public static int cpuCount = 1;

    public static final FileFilter CPU_DIR_FILTER = new FileFilter() {
        @Override
        public final boolean accept(File file) {
            String fileName = file.getName();
            // Digits are checked from index 3, right after the prefix, so "cpu0" and "cpu12" pass
            // while "cpufreq" fails. A bare "cpu" also passes, because the loop never runs.
            if (fileName.startsWith("cpu")) {
                for (int i = 3; i < fileName.length(); i++) {
                    if (!Character.isDigit(fileName.charAt(i))) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Scans from start up to the first newline for a run of ASCII digits and parses it. Returns -1
     * if no digit comes before the newline or the end. Example: bytes "MHz: 1800\n" give 1800.
     */
    public static int parseIntFromBytes(int start, byte[] bytes) {
        for (int i = start; i < bytes.length; i++) {
            byte b = bytes[i];
            if (b == '\n') {
                break;
            }
            if (Character.isDigit(b)) {
                int end = i + 1;
                while (end < bytes.length && Character.isDigit(bytes[end])) {
                    ++end;
                }
                // The String constructor with high byte 0 maps each byte to the char of the same
                // value, giving just the digit run.
                return Integer.parseInt(new String(bytes, 0, i, end - i));
            }
        }
        return -1;
    }

    /**
     * Reads only the first line. For "0-7" it returns 8, the count of entries in the range. Any
     * other format, an empty file or an I/O error gives -1.
     */
    public static int readNextIndex(String path) {
        int nextIndex = -1;
        InputStream stream = null;
        try {
            stream = new FileInputStream(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            String line = reader.readLine();
            reader.close();
            if (line != null && line.matches("0-[\\d]+$")) {
                nextIndex = Integer.valueOf(line.substring(2)).intValue() + 1;
            }
        } catch (IOException ignored) {
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {}
            }
        }
        return nextIndex;
    }
}
