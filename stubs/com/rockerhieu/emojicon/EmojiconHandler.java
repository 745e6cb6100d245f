// Stands in for the emojicon library (com.rockerhieu.emojicon, not served): a small local replacement, written from the app's calls.
package com.rockerhieu.emojicon;

/** Emoji images and the text codes they stand for. */
public final class EmojiconHandler {
    /** The text code of an emoji image: this replacement ships no emoji images, so there is none (""). */
    public static String getEmojiCode(int resourceId) {
        return "";
    }
}
