/*
 * Fetches the body at a URL and hands it to a ResponseHandler as one string. run opens the
 * connection and decodes the stream as UTF-8 one character at a time into a buffer. It then closes
 * the stream before the connection and finally calls onTextLoaded.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Downloads text via HTTP.
 */
final class HttpFetcher implements Runnable {

    private final String url;
    private final ResponseHandler callback;

    HttpFetcher(ResponseHandler _callback, String _url) {
        callback = _callback;
        url = _url;
    }

    public final void run() {
        HttpConnection connection = null;
        InputStream input = null;
        StringBuffer response = new StringBuffer();
        try {
            connection = (HttpConnection) Connector.open(url);
            input = connection.openInputStream();
            InputStreamReader reader = new InputStreamReader(input, "UTF-8");
            int ch;
            while ((ch = reader.read()) != -1) {
                response.append((char) ch);
            }
        } catch (IOException ioError) {
            ioError.printStackTrace();
            // Dropping the buffer here is what makes the callback receive null, so any partial
            // text read before the failure is discarded.
            response = null;
        } catch (SecurityException secError) {
            // A security refusal is also reported to the handler's listener when one is set, in
            // addition to the callback below.
            if (ResponseHandler.getListener(callback) != null) {
                ResponseHandler.getListener(callback).notifySecurityError();
            }
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (connection != null) {
                    connection.close();
                }
            } catch (IOException ioError) {
                ioError.printStackTrace();
            }
            // The callback always fires; a network error gives it null, a security refusal an empty
            // string.
            callback.onTextLoaded(response != null ? response.toString() : null);
        }
    }
}
