/*
 * Fetches the home notice from a remote text file and caches it under the key homeNotice.
 * getHomeNotice reads the cache, and on a miss it starts a background download and returns an
 * empty notice at once. The download joins the file's lines with a marker and hands the text to
 * the main thread. There it is split back into background colour, text colour and message, cached
 * and announced with a HomeNoticeChangedEvent.
 */
package de.jalnora.boersennews.home.notice;

import com.galdato.serenity4.app.Application;
import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.event.EventSystem;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class HomeNoticeManager {

    /**
     * 10 * 60 gives 600, the lifetime passed to Cache.put for a fetched notice.
     */
    public static final int    CACHE_TIME  = 10 * 60;
    public static final String NEW_LINE    = "%break%";
    public static final String NOTICE_URL = "https://notice.example/status.txt";

    public static HomeNoticeManager get() {
        return new HomeNoticeManager();
    }

    public HomeNotice getHomeNotice() {

        HomeNotice homeNotice = Cache.get("homeNotice", true);

        if (homeNotice == null) {
            updateHomeNotice();
            // The placeholder has no message, so isValid stays false until the fetched notice is
            // cached.
            homeNotice = new HomeNotice();
        }

        return homeNotice;
    }

    protected void onFileContentRead(String response) {

        HomeNotice homeNotice = new HomeNotice();

        try {
            // A file of fewer than three lines throws an index error here, which is logged, and
            // nothing is cached or posted.
            String arr[] = response.split(NEW_LINE);
            homeNotice.setBackgroundColor(arr[0]);
            homeNotice.setTextColor(arr[1]);
            homeNotice.setMessage(arr[2]);
            setHomeNotice(homeNotice);

        } catch (Exception e) {
            LogStore.e(
                    "HomeNoticeManager",
                    e.getMessage() != null
                            ? "Parse error: " + e.getMessage()
                            : "Unable to parse file"
            );
        }

    }

    protected void setHomeNotice(HomeNotice homeNotice) {
        Cache.put("homeNotice", homeNotice, CACHE_TIME);
        EventSystem.getMainBus().post(new HomeNoticeChangedEvent());
    }

    protected void updateHomeNotice() {
        new Thread(() -> {
            try {
                URLConnection conn = new URL(NOTICE_URL).openConnection();
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String response = "";
                String line;
                while ((line = br.readLine()) != null ) {
                    // Lines are rejoined with the marker instead of newlines so that
                    // onFileContentRead can split them again; lines a, b, c become
                    // a%break%b%break%c.
                    response += (response.length() > 0 ? NEW_LINE : "") + line;
                }
                br.close();
                // A separate final copy, since the lambda cannot capture the reassigned response.
                String content = response;
                Application.runOnMainThread(() -> onFileContentRead(content));

            } catch (Exception e) {
                LogStore.e(
                        "HomeNoticeManager",
                        e.getMessage() != null ? e.getMessage() : "Unable to read file from network"
                );
            }
        }).start();
    }

}
