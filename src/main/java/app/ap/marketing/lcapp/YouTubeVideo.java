package app.ap.marketing.lcapp;

/**
 * A video entry: videoUrl holds the iframe HTML shown in the list, embed the YouTube id passed to
 * the player screens.
 */
public class YouTubeVideo {

    String videoUrl,title,embed;

    public YouTubeVideo(String videoUrl, String title, String embed) {
        this.videoUrl = videoUrl;
        this.title = title;
        this.embed = embed;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getEmbed() {
        return embed;
    }
}
