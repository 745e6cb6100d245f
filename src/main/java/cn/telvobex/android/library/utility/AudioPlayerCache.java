/*
 * Keeps one AudioPlayer per attachment id in a static map behind a lazily created singleton, so
 * callers that use the same id share a player; stopAll silences every cached player and then
 * empties the map.
 */
package cn.telvobex.android.library.utility;

import java.util.HashMap;
import java.util.Map;

public class AudioPlayerCache {
    private static AudioPlayerCache instance;
    private static HashMap<String, AudioPlayer> players = new HashMap<>();

    private AudioPlayerCache() {
    }

    public static AudioPlayerCache getInstance() {
        if (instance == null) {
            instance = new AudioPlayerCache();
        }
        return instance;
    }

    public AudioPlayer getOrCreatePlayer(String attachId, AudioPlayer mediaPlayer) {
        // A supplied player is stored only when the id is new; for a known id it is ignored and
        // the cached player is returned.
        if (!players.containsKey(attachId)) {
            if (mediaPlayer == null) {
                mediaPlayer = new AudioPlayer();
            }
            players.put(attachId, mediaPlayer);
        }
        return players.get(attachId);
    }

    public int stopAll() {
        int stopNum = 0;
        for(Map.Entry<String, AudioPlayer> entry : players.entrySet()){
            AudioPlayer entryValue = entry.getValue();
            // Playing players are stopped and the rest get resetProgress, and both report state 0;
            // every non-null entry counts, so the result is not just the number that were playing.
            if (entryValue != null && entryValue.isPlaying()) {
                entryValue.stop();
                stopNum += 1;
            } else if (entryValue != null) {
                entryValue.resetProgress();
                stopNum += 1;
            }
        }
        clearPlayers();
        return stopNum;
    }

    public void clearPlayers() {
        players.clear();
    }

    public AudioPlayer getPlayer(String attachId) {
        if (players.containsKey(attachId)) {
            return players.get(attachId);
        }
        return null;
    }

}
