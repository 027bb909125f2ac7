/*
 * Copies the stream into memory in reads of up to 4096 bytes until end of stream and decodes the
 * bytes as UTF-8. If an IOException occurs, it is printed and the bytes read before it are still
 * returned.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class StreamUtil {

    // The whole text of the stream (UTF-8), "" for no stream; closes it
    public static String readString(InputStream in) {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // The try-with-resources closes the caller's stream on every path.
        try (InputStream stream = in) {
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
