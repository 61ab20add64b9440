package com.baidu.security.samplewanted.manager;

import com.baidu.security.net.FileDownloader;
import com.baidu.security.net.request.ServerConfig;
import com.baidu.security.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Samples the engine marked for upload. upload() posts each file that still exists to the sample
 * server; a sample stays queued until its post is answered.
 */
public class SampleWantedManager {

    private static final List<String[]> sQueue = new ArrayList<String[]>();

    public void addSampleWanted(String filePath, List<String> virusNames, int deviceAdmin) {
        synchronized (sQueue) {
            sQueue.add(new String[]{filePath, String.valueOf(virusNames), String.valueOf(deviceAdmin)});
        }
    }

    public void upload() {
        List<String[]> pending;
        synchronized (sQueue) {
            pending = new ArrayList<String[]>(sQueue);
        }
        FileDownloader http = new FileDownloader();
        for (String[] sample : pending) {
            File file = new File(sample[0]);
            boolean done = !file.isFile();
            if (!done) {
                try {
                    String url = ServerConfig.getBaseUrl() + "v1/security/sampleupload?name="
                            + URLEncoder.encode(file.getName(), "UTF-8") + "&virus="
                            + URLEncoder.encode(sample[1], "UTF-8") + "&admin=" + sample[2];
                    String reply = http.post(url, read(file));
                    done = reply != null && reply.length() > 0;
                } catch (Exception e) {
                    FileUtils.logThrowable(e);
                }
            }
            if (done) {
                synchronized (sQueue) {
                    sQueue.remove(sample);
                }
            }
        }
    }

    private static byte[] read(File file) throws Exception {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int r;
            while ((r = in.read(buffer)) != -1) {
                out.write(buffer, 0, r);
            }
            return out.toByteArray();
        } finally {
            FileUtils.closeQuietly(in);
        }
    }
}
