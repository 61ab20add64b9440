/*
 * Reads /proc/meminfo to work out available and total memory and a used-memory percentage.
 * getMemoryInfo scans the lines, takes the first digit run from each matching line through
 * parseFirstInt, and reports {0, 0} on any failure, which getMemoryUsagePercent turns into 0.
 */
package com.baidu.scenery.helper;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileReader;
import java.io.IOException;

public class MemoryInfo {
    /**
     * 获取系统当前内存使用占比
     */
    public static int getMemoryUsagePercent() {
        int[] info = getMemoryInfo();
        int availableSize = info[0];
        int totalSize = info[1];
        // Example: a total of 2000000 and an available size of 500000 give 1500000 / 2000000 * 100
        // = 75. With {0, 0} the divisor becomes 1 and the result is 0.
        return (int)((totalSize - availableSize) * 1.0f / (totalSize <= 0 ? 1 : totalSize) * 100);
    }

    /**
     * 返回有效内存和总内存
     */
    public static int[] getMemoryInfo() {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader("/proc/meminfo"));
            int count = 0;

            String line;
            int totalSize = 0;
            int availableSize = 0;
            // The available size adds MemFree to each line containing "Cached", and a later
            // MemTotal line overwrites the total. The scan stops once three matching lines have
            // been counted.
            while ((line = br.readLine()) != null) {
                if (line.contains("MemTotal")) {
                    count++;
                    totalSize = parseFirstInt(line, 0);
                } else if (line.contains("MemFree")) {
                    count++;
                    availableSize += parseFirstInt(line, 0);
                } else if (line.contains("Cached")) {
                    count++;
                    availableSize += parseFirstInt(line, 0);
                }
                if (count == 3) {
                    break;
                }
            }

            // Values stay in the kB units that /proc/meminfo reports, with no conversion.
            if (availableSize > 0 && totalSize > 0) {
                return new int[] {availableSize, totalSize};
            } else {
                return new int[] {0, 0};
            }
        } catch (Exception e) {
            return new int[] {0, 0};
        } finally {
            closeQuietly(br);
        }
    }

    /**
     * Returns the first run of decimal digits in input and ignores any sign. Example: "MemTotal:
     * 2048000 kB" gives 2048000, and "abc" gives defaultValue. A run too large for an int throws
     * NumberFormatException, which getMemoryInfo catches and turns into {0, 0}.
     */
    public static int parseFirstInt(String input, int defaultValue) {
        int value = defaultValue;
        boolean started = false;
        int startIndex = 0;
        int endIndex;
        for (int i = 0, length = input.length(); i < length; i++) {
            char ch = input.charAt(i);
            if (ch >= '0' && ch <= '9') {
                if (!started) {
                    started = true;
                    startIndex = i;
                }
                if (i == length - 1) {
                    // digits run to the end of the input
                    value = Integer.parseInt(input.substring(startIndex));
                }
            } else if (started) {
                endIndex = i;
                value = Integer.parseInt(input.substring(startIndex, endIndex));
                break;
            }
        }
        return value;
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            SceneryLog.warn("scenery", "Failed to close the target", e);
        }
    }
}
