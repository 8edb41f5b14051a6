// Stand-in for the YouTube player library's YoutubePlayerView (not served by any registry here): a WebView showing the embed player.
package com.jaedongchicken.ytplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class YoutubePlayerView extends WebView {

    public YoutubePlayerView(Context context) {
        this(context, null);
    }

    public YoutubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setMediaPlaybackRequiresUserGesture(false);
        setWebChromeClient(new WebChromeClient());
    }

    /** Loads the embed player for the video id and starts it. */
    public void loadVideo(String videoId) {
        String html = "<html><body style=\"margin:0;background:#000\">"
                + "<iframe id=\"player\" width=\"100%\" height=\"100%\" frameborder=\"0\" allow=\"autoplay\" allowfullscreen"
                + " src=\"https://www.youtube.com/embed/" + android.net.Uri.encode(videoId)
                + "?autoplay=1&playsinline=1&enablejsapi=1\"></iframe></body></html>";
        loadDataWithBaseURL("https://www.youtube.com", html, "text/html", "utf-8", null);
    }

    public void pause() {
        evaluateJavascript("var p=document.getElementById('player');if(p){p.contentWindow.postMessage("
                + "'{\"event\":\"command\",\"func\":\"pauseVideo\",\"args\":\"\"}','*');}", null);
    }
}
