/*
 * Stand-in for the video-chat SDK's codec of a chat-message extension (the SDK is not served by any
 * registry here), under the app's package name: an object written as XML, and read back from a
 * parser that stands at its element.
 */
package app.connection;

import org.jivesoftware.smack.util.XmlStringBuilder;
import org.xmlpull.v1.XmlPullParser;

public interface XmlCodec {
    XmlStringBuilder serialize(Object object);

    Object parse(XmlPullParser parser);
}
