/*
 * Wraps a StoryImage for the slideshow, copying its name, index and sound paths and loading its
 * picture as a Bitmap at construction. The flags for correct selection and for the odd one out
 * start false and change only through their setters.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.model.StoryImage;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.BitmapUtils;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.ResourceLoader;

import java.io.IOException;

/**
 * Story slideshow image view object construction and loading.
 */
public class StoryImageView {
    private String soundPath;
    private String soundPath2;
    private Bitmap bitmap;
    private String id;
    private Integer index;
    private boolean isCorrectlySelected;
    private boolean isOddOne;
    private StoryImage storyImage;
    private boolean isImageFromSymbol;

    /**
     * Delegates to the main constructor with createRoundedBitmap set to true.
     */
    public StoryImageView(Context context, StoryImage storyImage, ResourceLoader resourceLoader) {
        this(context, storyImage, true);
    }

    public StoryImageView(Context context, StoryImage storyImage, boolean createRoundedBitmap) {
        this.id = storyImage.getName();
        this.index = storyImage.getCurrentIndex();
        this.storyImage = storyImage;
        this.soundPath = storyImage.getSoundPath();
        this.soundPath2 = storyImage.getSoundPath2();
        String imageName = storyImage.getImagePath();
        if(imageName.contains("symbols")) {
            isImageFromSymbol = true;
        }

        if (createRoundedBitmap) {
            try {
                if (imageName.startsWith("asset:///")) {
                    this.bitmap = BitmapUtils.getThumbnail(imageName.substring("asset:///".length()), context.getAssets());
                } else {
                    this.bitmap = BitmapUtils.getInternallyStoredBitmap(context, imageName);
                }
            } catch (IOException e) {
                // A failed read is only printed, leaving bitmap null.
                e.printStackTrace();
            }
            if(isImageFromSymbol){
                if (imageName.contains("sclera")) {
                    this.bitmap = BitmapUtils.getSymbolBitmap(bitmap, 30, Color.BLACK);
                } else {
                    this.bitmap = BitmapUtils.getSymbolBitmap(bitmap, 30, Color.WHITE);
                }
            }
        } else {
            try {
                this.bitmap = BitmapUtils.getInternallyStoredBitmap(context, imageName);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the name from storyImage on each call rather than returning the id copied at
     * construction.
     */
    public String getLabel() {
        return storyImage != null ? storyImage.getName() : null;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getId() {
        return id;
    }

    public StoryImage getStoryImage() {
        return storyImage;
    }

    public String getSoundPath() {
        return soundPath;
    }

    public Integer getIndex() {
        return index;
    }

    public boolean isCorrectlySelected() {
        return isCorrectlySelected;
    }

    public void setCorrectlySelected(boolean correctlySelected) {
        isCorrectlySelected = correctlySelected;
    }

    public boolean isOddOne() {
        return isOddOne;
    }

    public void setOddOne(boolean oddOne) {
        isOddOne = oddOne;
    }

    public String getSoundPath2() {
        return soundPath2;
    }
}
