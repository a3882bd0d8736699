/*
 * Receives WebRTC stats reports for a call session and turns each one into figures on the
 * session's stats parser. Each report is routed by its type and id to one of several handlers:
 * send or receive streams (audio or video), the bandwidth estimate, or the active candidate pair.
 * Each handler stores the report's fields under a category and updates cumulative byte counters,
 * from which bitrates are read. Once the whole batch is processed, the session's current state is
 * handed the parser.
 */
package app.call.webrtc;

import android.os.SystemClock;

import app.call.webrtc.stats.StatsReportParser;
import app.util.LogUtils;

import java.util.Map;
import java.util.Objects;

import org.webrtc.StatsObserver;
import org.webrtc.StatsReport;

public class StatsCollector implements StatsObserver {
    public final CallSession session;

    public StatsCollector(CallSession session) {
        this.session = session;
    }

    @Override
    public void onComplete(StatsReport[] reports) {
        for (StatsReport report : reports) {
            CallSession.LOG.d(session.tag, "report : id " + report.id + ", type : " + report.type);

            // The parser is checked once per report, so an empty batch reaches the final callback
            // without this check.
            StatsReportParser parser = session.statsParser;
            Objects.requireNonNull(parser);
            LogUtils.d("parseStatsReport");
            String type = report.type;
            String id = report.id;
            // Stream reports need both type ssrc and an id naming ssrc. An ssrc report whose id
            // contains neither send nor recv is skipped, and an id containing both counts as send.
            if (type.equals("ssrc") && id.contains("ssrc")) {
                if (id.contains("send")) {
                    LogUtils.d("parseSendSsrcStatsReport");
                    String trackId = parser.reportToMap(report).get("googTrackId");
                    // Video tracks are told apart from audio tracks by their track id
                    if (trackId != null && trackId.contains("ARDAMSv0")) {
                        Map<String, String> map = parser.reportToMap(report);
                        LogUtils.d("parseVideoSendStatsReport: report=" + map.toString());
                        long startTime = SystemClock.uptimeMillis();
                        StatsReportParser.storeReport(map, "video_send", parser);
                        // A missing or non-numeric bytesSent makes Integer.valueOf throw
                        // NumberFormatException, which ends processing of the whole batch and
                        // skips the final callback.
                        Integer bytesSent = Integer.valueOf(map.get("bytesSent"));
                        // The counter is given the running byte total and the bitrate is read from
                        // it afterwards, so the rate reflects this update.
                        parser.videoSendBytes.update(bytesSent);
                        parser.videoSendBitrate = parser.videoSendBytes.getRate();
                        LogUtils.d("time measure=" + (SystemClock.uptimeMillis() - startTime));
                    } else {
                        // Any send report whose track id is absent or lacks the video marker is
                        // treated as audio.
                        Map<String, String> map = parser.reportToMap(report);
                        LogUtils.d("parseAudioSendStatsReport: report=" + map.toString());
                        long startTime = SystemClock.uptimeMillis();
                        StatsReportParser.storeReport(map, "audio_send", parser);
                        int bytesSent = Integer.valueOf(map.get("bytesSent"));
                        parser.audioSendBytes.update(bytesSent);
                        parser.audioSendBitrate = parser.audioSendBytes.getRate();
                        LogUtils.d("time measure=" + (SystemClock.uptimeMillis() - startTime));
                    }
                } else if (id.contains("recv")) {
                    LogUtils.d("parseRecvSsrcStatsReport");
                    Map<String, String> map = parser.reportToMap(report);
                    // Only video receive reports carry a frame width
                    if (map.get("googFrameWidthReceived") != null) {
                        LogUtils.d("parseVideoRecvStatsReport");
                        StatsReportParser.storeReport(map, "video_rcv", parser);
                        int bytesReceived = Integer.valueOf(map.get("bytesReceived"));
                        parser.videoRecvBytes.update(bytesReceived);
                        parser.videoRecvBitrate = parser.videoRecvBytes.getRate();
                    } else {
                        LogUtils.d("parseAudioRecvStatsReport");
                        StatsReportParser.storeReport(map, "audio_rcv", parser);
                        int bytesReceived = Integer.valueOf(map.get("bytesReceived"));
                        parser.audioRecvBytes.update(bytesReceived);
                        parser.audioRecvBitrate = parser.audioRecvBytes.getRate();
                    }
                }
            } else if (id.equals("bweforvideo")) {
                LogUtils.d("parseBweStatsReport");
                Map<String, String> map = parser.reportToMap(report);
                StatsReportParser.storeReport(map, "bwe", parser);
                parser.availableSendBandwidth = parser.parseValue(map.get("googAvailableSendBandwidth"));
                parser.availableReceiveBandwidth = parser.parseValue(map.get("googAvailableReceiveBandwidth"));
                parser.actualEncBitrate = parser.parseValue(map.get("googActualEncBitrate"));
                parser.targetEncBitrate = parser.parseValue(map.get("googTargetEncBitrate"));
            } else if (type.equals("googCandidatePair")) {
                LogUtils.d("parseConnectionStatsReport");
                Map<String, String> map = parser.reportToMap(report);
                // Only the pair currently carrying traffic feeds the connection counters; other
                // candidate pairs are parsed but not stored.
                if ("true".equals(map.get("googActiveConnection"))) {
                    StatsReportParser.storeReport(map, "connextion", parser);
                    int bytesReceived = Integer.valueOf(map.get("bytesReceived"));
                    parser.connectionRecvBytes.update(bytesReceived);
                    parser.connectionRecvBitrate = parser.connectionRecvBytes.getRate();
                    int bytesSent = Integer.valueOf(map.get("bytesSent"));
                    parser.connectionSendBytes.update(bytesSent);
                    parser.connectionSendBitrate = parser.connectionSendBytes.getRate();
                }
            }
        }
        // Runs once per batch, after every report, even if none matched.
        session.state.onStatsReady(session.statsParser, session);
    }
}
