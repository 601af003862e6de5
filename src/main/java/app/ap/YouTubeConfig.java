/*
 * Holds a public, mutable static API key string, which getApiKey returns.
 */
package app.ap;

public class YouTubeConfig {
     public static String apiKey = "YOUR_YOUTUBE_API_KEY";

    public static String getApiKey(){
        return apiKey;
    }

}
