// Stands in for the emojicon library (com.rockerhieu.emojicon, not served): a small local replacement, written from the app's calls.
package com.rockerhieu.emojicon;

import com.rockerhieu.emojicon.emoji.Emojicon;

/** Only the click callback of the emoji grid is used. */
public class EmojiconGridFragment {
    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }
}
