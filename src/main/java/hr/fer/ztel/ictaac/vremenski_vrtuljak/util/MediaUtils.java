package hr.fer.ztel.ictaac.vremenski_vrtuljak.util;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

public class MediaUtils {

    /**
     * A prepared player for an "asset:///" path or a file path. It releases itself when the sound
     * has played, then calls the given listener, if any. Null when the sound cannot be loaded.
     */
    public static MediaPlayer createAutoreleaseMediaPlayer(ResourceLoader resourceLoader, String soundPath,
                                                           final MediaPlayer.OnCompletionListener onCompletionListener) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            if (soundPath.startsWith(ResourceLoader.ASSET_PREFIX)) {
                AssetFileDescriptor descriptor = resourceLoader.getSoundDescriptor(soundPath);
                try {
                    mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                } finally {
                    // MediaPlayer lets the caller close the descriptor once setDataSource returns,
                    // so it is closed here, even when setting the source fails.
                    descriptor.close();
                }
            } else {
                mediaPlayer.setDataSource(soundPath);
            }
            mediaPlayer.prepare();
        } catch (IOException | RuntimeException e) {
            Log.w(Constants.TAG, "Sound " + soundPath + " cannot be played", e);
            mediaPlayer.release();
            return null;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                // The player is released before the caller's listener runs, so that listener must
                // not use the player it is handed.
                player.release();
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(player);
                }
            }
        });
        return mediaPlayer;
    }
}
