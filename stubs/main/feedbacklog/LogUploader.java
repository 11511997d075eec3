// Stand-in for the feedback SDK's log uploader: POSTs a log file to the feedback REST server.
package feedbacklog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import feedback.FeedbackHelper;
import feedbackconfig.UrlConstants;
import logging.AppLogger;

public final class LogUploader {
    public static void printHeaders(Map<String, String> headers) {
        if (FeedbackHelper.debugMode) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                AppLogger.d("LogUploader", e.getKey() + "=" + e.getValue());
            }
        }
    }

    /** Sends the file as the body of a POST for feedback {@code id}; the server's answer, or null on an error status. */
    public byte[] upload(String path, String id) throws IOException {
        URL url = new URL(UrlConstants.restUrl + "/feedback-app/log/upload?id=" + id);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            try (OutputStream out = conn.getOutputStream()) {
                Files.copy(Paths.get(path), out);
            }
            return conn.getResponseCode() / 100 == 2 ? conn.getInputStream().readAllBytes() : null;
        } finally {
            conn.disconnect();
        }
    }
}
