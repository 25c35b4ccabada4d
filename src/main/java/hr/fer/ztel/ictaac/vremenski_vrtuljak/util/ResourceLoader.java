package hr.fer.ztel.ictaac.vremenski_vrtuljak.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ResourceLoader {

    public static final String GODISNJA_DOBA = "godisnja_doba";
    public static final String MJESECI = "mjeseci";
    public static final String DANI = "dani";
    public static final String POMOCNO = "pomocno";
    public static final String MALE_SOUNDS = "muski";
    public static final String FEMALE_SOUNDS = "zenski";
    public static final String SA_POZADINOM = "sa_pozadinom";
    public static final String BEZ_POZADINE = "bez_pozadine";


    public static final String ASSET_PREFIX = "asset:///";
    public static final String ASSET_PROTOCOL = "file:///android_asset";
    public static final String DEFAULTS_DIR = "defaults";
    public static final String SYMBOLS_DIR = "symbols";
    public static final String SOUNDS_DIR = "sounds";
    public static final String SOUND_SUBDIR = SOUNDS_DIR;
    public static final String IMAGE_SUBDIR = "images";
    public static final String ALBUM_NAME = "vremenski_vrtuljak";
    public static final String SOUND_EXT = ".mp3";

    private Context context;
    private AssetManager assetManager;

    /**
     * Stays null until the first sound lookup; if that listing fails it stays null, so the next
     * lookup lists the folder again.
     */
    private Set<String> soundSet = null;

    public ResourceLoader(Context context, AssetManager assetManager) {
        this.context = context;
        this.assetManager = assetManager;
    }

    /**
     * Returns null when the asset listing throws, so callers must handle null as well as an empty
     * array.
     */
    public String[] getGalleries() {
        String[] galleries = null;

        try {
            galleries = assetManager.list(SYMBOLS_DIR);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return galleries;
    }

    /**
     * Merges categories from every named gallery in first-seen order, keeping one copy of each
     * name; passing no galleries gives an empty array. If any one gallery listing throws, the
     * whole result is null rather than a partial list.
     */
    public String[] getCategories(String... galleryNames) {
        String[] categories = null;

        try {
            ArrayList<String> categoryList = new ArrayList<String>();

            for (String curGallery : galleryNames) {
                for (String curCategory : assetManager.list(SYMBOLS_DIR+ File.separator+curGallery)) {
                    if (!categoryList.contains(curCategory)) {
                        categoryList.add(curCategory);
                    }
                }
            }

            categories = categoryList.toArray(new String[0]);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return categories;
    }

    public String[] getImages(String galleryName, String category) {
        String[] images = null;

        try {
            String path = SYMBOLS_DIR+ File.separator+galleryName+ File.separator+category;
            images = assetManager.list(path);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return images;
    }

    public InputStream getImageAsInputStream(String imagePath) {
        InputStream inputStream = null;
        Log.d(this.getClass().getCanonicalName(), "READ = "+imagePath);
        if (imagePath.startsWith(ASSET_PREFIX)) {
            try {
                inputStream = assetManager.open(imagePath.substring(ASSET_PREFIX.length()));

            } catch (IOException e) {
                e.printStackTrace();
                // A missing asset ends in an unchecked exception, while a missing private file in
                // the branch below only yields null.
                throw new RuntimeException();
            }
        } else {
            try {
                Log.d(this.getClass().getCanonicalName(), "READ REAL = "+context.getFilesDir() + "/" + imagePath);

                // openFileInput resolves imagePath as a name inside getFilesDir(), which is the
                // path the debug line above logs.
                inputStream = new BufferedInputStream(
                        context.openFileInput(imagePath));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        return inputStream;
    }

    public AssetFileDescriptor getSoundDescriptor(String soundPath) throws IOException {
        AssetFileDescriptor assetFileDescriptor = null;

        if (soundPath.startsWith(ASSET_PREFIX)) {
            String assetPath = soundPath.substring(ASSET_PREFIX.length());
            assetFileDescriptor = assetManager.openFd(assetPath);
        }
        return assetFileDescriptor;
    }

    public String getSoundPath(String sound) {
        String realPath = sound;

        if (sound != null) {
            if (sound.startsWith(ASSET_PREFIX)) {
                String assetPath = sound.substring(ASSET_PREFIX.length());
                realPath = ASSET_PROTOCOL + File.separator + assetPath;
            }
        }

        return realPath;
    }

    public String getImageAssetPath(String gallery, String category, String image) {
        String path = SYMBOLS_DIR+ File.separator+gallery+ File.separator+category+ File.separator+image;
        return ASSET_PREFIX+path;
    }

    public String getSoundAssetPath(String symbolCleanName) {
        String soundAssetPath = null;

        // Lists the sounds folder once and keeps the names, so each later lookup is a set check
        // instead of an asset listing.
        if (soundSet == null) {
            try {
                soundSet = new HashSet<String>(
                        Arrays.asList(assetManager.list(SOUNDS_DIR)));
            } catch (IOException e) {
                e.printStackTrace();
                return soundAssetPath;
            }
        }

        String soundFile = symbolCleanName+SOUND_EXT;
        if (soundSet.contains(soundFile)) {
            soundAssetPath = ASSET_PREFIX+SOUND_SUBDIR+File.separator+soundFile;
        }

        return soundAssetPath;
    }

    @TargetApi(8)
    public File getExternalImageDirectory() {
        // mkdirs creates the album folder under the public Pictures directory when it is missing;
        // the File is returned whether or not that succeeded.
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), ALBUM_NAME);
        file.mkdirs();
        return file;
    }

    public File getInternalSoundStorage() {
        File file = new File(context.getFilesDir(), SOUND_SUBDIR);
        file.mkdirs();
        return file;
    }

    public File getAppCacheDir() {
        File file = null;

        // On API level 8 exactly, the external files directory is used; on every other level the
        // external cache directory is used. Either call can return null when external storage is
        // unavailable.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO) {
            file = context.getExternalFilesDir(null);
        } else {
            file = context.getExternalCacheDir();
        }

        return file;
    }

    public String getImagePath(String imageFileName) {
        // Create imageDir
        File directory = context.getDir(IMAGE_SUBDIR, Context.MODE_PRIVATE);
        // The File(parent, child) constructor places the name inside directory even with the
        // leading "/", so the result sits in the private images directory.
        File mypath=new File(directory, "/" + imageFileName);
        return mypath.toString();
    }
}
