/*
 * Runs one blocking HTTP request and returns its status code and its body decoded as UTF-8. send
 * opens the connection, sets the timeouts and headers, POSTs a body if one is given, then reads
 * the success or error stream. It always disconnects, even when an exception is thrown.
 */
package ads.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Plain HTTP requests; IOExceptions reach the caller.
 */
public final class HttpClient {
    /**
     * Applied separately to connecting and to each read, so a slow request can take longer than
     * this in total.
     */
    public static final int TIMEOUT_MS = 15000;

    public static HttpResponse fetch(URL url, Map<String, String> headers) throws IOException {
        return send(url, headers, null);
    }

    /** POSTs body when it is not null, else GETs. */
    public static HttpResponse send(URL url, Map<String, String> headers, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.getOutputStream().write(body);
            }
            HttpResponse response = new HttpResponse();
            response.code = connection.getResponseCode();
            // Codes of 400 and above read the error stream, which can be null, so body is then
            // left null.
            InputStream in = response.code < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
                response.body = out.toString("UTF-8");
            }
            return response;
        } finally {
            // Runs on both the return and an IOException.
            connection.disconnect();
        }
    }
}
