/*
 * Reads an InputStream to its end in 1024-byte chunks into an in-memory array and closes it; an
 * empty stream yields an empty array, and an IOException from read leaves the close skipped.
 */
package app.util3;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {
    public static byte[] readBytes(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024];
        for (int read; (read = input.read(buffer)) != -1;) {
            output.write(buffer, 0, read);
        }

        input.close();
        return output.toByteArray();
    }
}
