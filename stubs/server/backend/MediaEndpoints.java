/*
 * Part of the chat backend stand-in (see ChatBackend): stickers and images. It serves the sticker
 * list (the app's "url_stickers" address, stickers.php beside the other endpoints), sendsticker and
 * sendimage (a multipart upload), and keeps the sticker and image files on a small file host of its
 * own on loopback (a second MockWebServer), so that every picture the app loads comes from here.
 * Sent stickers and images become messages of the two users' conversation (ConversationEndpoints).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class MediaEndpoints {
    /** The collection that the app's sticker panel shows. */
    public static final String COLLECTION = "gifs";

    /** The one instance that the running stand-in uses (set when it registers). */
    public static MediaEndpoints instance;

    private final ChatBackend backend;
    /** The file host: path (e.g. "/media/stickers/1.png") -> bytes and type. */
    private final MockWebServer files = new MockWebServer();
    private final Map<String, byte[]> fileBytes = new ConcurrentHashMap<>();
    private final Map<String, String> fileTypes = new ConcurrentHashMap<>();
    private final Map<String, Integer> fileLoads = new ConcurrentHashMap<>();
    private final AtomicInteger nextImage = new AtomicInteger(1);

    /** The stickers of the collection, as the app's StickerItem names their fields. */
    public final List<JsonObject> stickers = new ArrayList<>();

    public MediaEndpoints(ChatBackend backend) {
        this.backend = backend;
        instance = this;
        files.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                byte[] bytes = fileBytes.get(path);
                if (bytes == null) {
                    return new MockResponse().setResponseCode(404);
                }
                fileLoads.merge(path, 1, Integer::sum);
                return new MockResponse().setHeader("Content-Type", fileTypes.get(path))
                        .setBody(new Buffer().write(bytes));
            }
        });
        try {
            files.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String[] titles = {"Smile", "Wink", "Heart", "Party", "Thumbs up", "Wave"};
        int[] colors = {0xF4C430, 0x7FB3D5, 0xE74C3C, 0x9B59B6, 0x27AE60, 0xE67E22};
        for (int i = 0; i < titles.length; i++) {
            String id = String.valueOf(i + 1);
            JsonObject sticker = new JsonObject();
            sticker.addProperty("id", id);
            sticker.addProperty("title", titles[i]);
            sticker.addProperty("url", putFile("/media/stickers/" + id + ".png", "image/png", png(128, 128, colors[i])));
            sticker.addProperty("thumbnail_url", putFile("/media/stickers/" + id + "_thumb.png", "image/png", png(32, 32, colors[i])));
            stickers.add(sticker);
        }
        backend.on("stickers.php", (params, request) -> stickerList());
        backend.on("sendsticker.php", (params, request) -> sendSticker(params));
        backend.on("sendimage.php", (params, request) -> sendImage(request));
    }

    /** Stores a file on the file host and returns its address. */
    public String putFile(String path, String type, byte[] bytes) {
        fileBytes.put(path, bytes);
        fileTypes.put(path, type);
        return files.url(path).toString();
    }

    /** The bytes of a file that the file host serves at {@code url}, or null. */
    public byte[] file(String url) {
        return fileBytes.get(okhttp3.HttpUrl.get(url).encodedPath());
    }

    /** How often the file at {@code url} has been loaded. */
    public int loads(String url) {
        return fileLoads.getOrDefault(okhttp3.HttpUrl.get(url).encodedPath(), 0);
    }

    // ---- endpoints ----

    /** The sticker list: not in the usual envelope, the app reads {"gifs": [...]}. */
    private JsonObject stickerList() {
        JsonArray list = new JsonArray();
        stickers.forEach(list::add);
        JsonObject response = new JsonObject();
        response.add(COLLECTION, list);
        return response;
    }

    private JsonObject sendSticker(Map<String, String> params) {
        ChatBackend.Account caller = backend.caller(params);
        if (caller == null) {
            return backend.error("INVALID_CREDENTIALS", "Please sign in again.");
        }
        ChatBackend.Account target = SocialEndpoints.instance.byNickname(params.get("target"));
        if (target == null || target == caller) {
            return backend.error("UNKNOWN_ID", "There is no user " + params.get("target") + ".");
        }
        JsonObject sticker = null;
        for (JsonObject candidate : stickers) {
            if (COLLECTION.equals(params.get("collection")) && candidate.get("id").getAsString().equals(params.get("id"))) {
                sticker = candidate;
            }
        }
        if (sticker == null) {
            return backend.error("UNKNOWN_ID", "There is no such sticker.");
        }
        return backend.success(message(caller, target, "sticker", sticker.get("url").getAsString()));
    }

    /** The upload's parts: user, pass, target, source and the image file. */
    private JsonObject sendImage(RecordedRequest request) {
        Map<String, String> fields = new HashMap<>();
        byte[] image = null;
        String fileName = null;
        try {
            MediaType type = MediaType.get(request.getHeader("Content-Type"));
            try (MultipartReader reader = new MultipartReader(request.getBody(), type.parameter("boundary"))) {
                MultipartReader.Part part;
                while ((part = reader.nextPart()) != null) {
                    String disposition = part.headers().get("Content-Disposition");
                    String name = dispositionValue(disposition, "name");
                    if ("image".equals(name)) {
                        fileName = dispositionValue(disposition, "filename");
                        image = part.body().readByteArray();
                    } else if (name != null) {
                        fields.put(name, part.body().readUtf8());
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            return backend.error("UNKNOWN_ID", "The upload can't be read.");
        }
        ChatBackend.Account caller = backend.caller(fields);
        if (caller == null) {
            return backend.error("INVALID_CREDENTIALS", "Please sign in again.");
        }
        ChatBackend.Account target = SocialEndpoints.instance.byNickname(fields.get("target"));
        if (target == null || target == caller) {
            return backend.error("UNKNOWN_ID", "There is no user " + fields.get("target") + ".");
        }
        String extension = imageType(image);
        if (extension == null) {
            return backend.error("USER_MESSAGE", "The file " + fileName + " is not an image.");
        }
        String url = putFile("/media/images/" + nextImage.getAndIncrement() + "." + extension,
                "image/" + extension, image);
        return backend.success(message(caller, target, "image", url));
    }

    // ---- helpers ----

    /**
     * Adds the message from the caller to the target to their conversation (ConversationEndpoints)
     * and returns it as the sender sees it (the app's Message model).
     */
    private JsonObject message(ChatBackend.Account caller, ChatBackend.Account target, String type, String text) {
        ConversationEndpoints.Message sent = ConversationEndpoints.instance.deliver(caller, target, text, type);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject message = new JsonObject();
        message.addProperty("id", sent.id);
        message.addProperty("target", target.profile.get("nickname").getAsString());
        message.addProperty("message", sent.text);
        message.addProperty("type", sent.type);
        message.addProperty("direction", "outgoing");
        message.addProperty("when", format.format(new Date(sent.time)));
        message.addProperty("status", sent.blocked ? "blocked" : "active");
        return message;
    }

    private static String dispositionValue(String disposition, String key) {
        if (disposition == null) {
            return null;
        }
        for (String piece : disposition.split(";")) {
            String[] pair = piece.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals(key)) {
                return pair[1].replace("\"", "");
            }
        }
        return null;
    }

    /** "jpeg", "png" or "gif" by the file's first bytes; null for anything else. */
    private static String imageType(byte[] bytes) {
        if (bytes == null || bytes.length < 4) {
            return null;
        }
        if ((bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xD8) {
            return "jpeg";
        }
        if ((bytes[0] & 0xFF) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G') {
            return "png";
        }
        if (bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F') {
            return "gif";
        }
        return null;
    }

    /** A PNG picture of one colour. */
    public static byte[] png(int width, int height, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflate = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < height; y++) {
                    deflate.write(0);
                    for (int x = 0; x < width; x++) {
                        deflate.write(rgb >> 16 & 0xFF);
                        deflate.write(rgb >> 8 & 0xFF);
                        deflate.write(rgb & 0xFF);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height)
                    .put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(name);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
