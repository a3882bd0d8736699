/*
 * Converts a flat string map to and from a user-info XML element. serialize writes one child
 * element per entry inside the wrapper. parse walks pull events up to the wrapper's end tag and
 * rebuilds the map.
 */
package app.call.webrtc;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.connection.XmlCodec;

import org.jivesoftware.smack.util.XmlStringBuilder;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UserInfoXmlCodec implements XmlCodec {
    @Override
    public XmlStringBuilder serialize(Object object) {
        XmlStringBuilder xml = new XmlStringBuilder();
        xml.openElement(ElementName.USER_INFO.getValue());

        Map<String, String> map = (Map) object;
        for (String key : map.keySet()) {
            xml.element(key, map.get(key));
        }
        xml.closeElement(ElementName.USER_INFO.getValue());
        return xml;
    }

    @Override
    public Object parse(XmlPullParser parser) {
        Map<String, String> itemMap = new HashMap<>();
        String elementName = "";
        String userInfoElementValue = null;


        try {
            while (!elementName.equals(ElementName.USER_INFO.getValue())) {

                if (parser.getEventType() == XmlPullParser.TEXT) {
                    userInfoElementValue = parser.getText();
                } else if (parser.getEventType() == XmlPullParser.END_TAG) {
                    elementName = parser.getName();

                    // A child end tag with no text before it, such as an empty element, adds no
                    // entry. A repeated element name keeps the last value.
                    if (userInfoElementValue != null) {
                        itemMap.put(elementName, userInfoElementValue);
                        userInfoElementValue = null;
                    }
                }

                parser.next();

            }
        } catch (XmlPullParserException | IOException e) {
            // On a parse error the exception is printed and the entries collected so far are
            // returned.
            e.printStackTrace();
        }

        return itemMap;
    }
}
