package prinebex.hc.com.vn.ahtivi.v2.youtube;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YoutubeUtils {
    private static final Pattern VIDEO_ID =
            Pattern.compile("(?:youtu\\.be/|youtube\\.com/(?:watch\\?(?:.*&)?v=|embed/|v/))([\\w-]{11})");

    /**
     * The video id of a YouTube link; empty for any other link or null.
     */
    public static String getVideoId(String url) {
        if (url == null) {
            return "";
        }
        Matcher matcher = VIDEO_ID.matcher(url);
        return matcher.find() ? matcher.group(1) : "";
    }
}
