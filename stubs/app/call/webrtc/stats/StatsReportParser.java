/*
 * Stand-in for the video-chat SDK's call statistics (the SDK is not served by any registry here),
 * under the app's package name: the last report of each kind as a name -> value map, byte
 * counters that give a bitrate, and the bandwidth figures of the last "bweforvideo" report. The
 * parsing itself is the app's (StatsCollector).
 */
package app.call.webrtc.stats;

import android.os.SystemClock;

import org.webrtc.StatsReport;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class StatsReportParser {
    /** The last report of each kind ("video_send", "audio_rcv", "bwe" ...). */
    public final Map<String, Map<String, String>> reports = new HashMap<>();

    public final ByteCounter videoSendBytes = new ByteCounter();
    public final ByteCounter audioSendBytes = new ByteCounter();
    public final ByteCounter videoRecvBytes = new ByteCounter();
    public final ByteCounter audioRecvBytes = new ByteCounter();
    public final ByteCounter connectionSendBytes = new ByteCounter();
    public final ByteCounter connectionRecvBytes = new ByteCounter();

    /** Bitrates in bits per second. */
    public long videoSendBitrate;
    public long audioSendBitrate;
    public long videoRecvBitrate;
    public long audioRecvBitrate;
    public long connectionSendBitrate;
    public long connectionRecvBitrate;

    public long availableSendBandwidth;
    public long availableReceiveBandwidth;
    public long actualEncBitrate;
    public long targetEncBitrate;

    /** The report's values by name. */
    public Map<String, String> reportToMap(StatsReport report) {
        Map<String, String> map = new LinkedHashMap<>();
        for (StatsReport.Value value : report.values) {
            map.put(value.name, value.value);
        }
        return map;
    }

    /** Keeps the map as the parser's last report of that kind. */
    public static void storeReport(Map<String, String> map, String kind, StatsReportParser parser) {
        parser.reports.put(kind, map);
    }

    /** The number in the text; 0 when there is none. */
    public long parseValue(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A running byte total: each update gives the rate since the one before. */
    public static class ByteCounter {
        private long lastBytes = -1;
        private long lastTime;
        private long rate;

        public void update(int bytes) {
            long now = SystemClock.elapsedRealtime();
            if (lastBytes >= 0 && now > lastTime && bytes >= lastBytes) {
                rate = (bytes - lastBytes) * 8 * 1000 / (now - lastTime);
            }
            lastBytes = bytes;
            lastTime = now;
        }

        /** Bits per second between the last two updates; 0 until there are two. */
        public long getRate() {
            return rate;
        }
    }
}
