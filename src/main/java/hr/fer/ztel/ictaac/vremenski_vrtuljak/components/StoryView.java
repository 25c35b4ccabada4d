/*
 * Represents one story tile in the library grid, holding the story and the drawable shown for it.
 * Stories built from data get a fixed cover image, chosen by a name match and read as an asset
 * stream. The second constructor builds a tile from a named drawable resource with an empty
 * placeholder story. Equality and hashing use the story and the drawable, not the id.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak.components;

import android.content.Context;
import android.graphics.drawable.Drawable;

import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.model.Story;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.model.StoryImage;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.ResourceLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/*
    * Story view items operations.
 */
public class StoryView {
    private String id;
    private Drawable imageDrawable;
    private Story story;
    private boolean isImageFromSymbol;
    private boolean isDefaultStory;

    public static String NEW_STORY = "NEW_STORY";

    /**
     * The cover is loaded only when the story has a non-null image collection with at least one
     * image, and the images are sorted by their natural order first. A read failure is printed and
     * leaves imageDrawable null, and try-with-resources closes the stream either way.
     */
    public StoryView(Story story, ResourceLoader resourceLoader) {
        this.id = story.getName();
        this.story = story;
        if (story.getStoryImages() != null) {
            List<StoryImage> storyImages = story.getStoryImagesAsList();
            Collections.sort(storyImages);
            String headImageDir = getHeadImagePath(story);

            if (storyImages.size() > 0) {
                String headImagePath = "asset:///defaults" + File.separator + headImageDir;
                if(headImagePath.startsWith("asset:///defaults" + File.separator)) {
                    isDefaultStory = true;
                }
                try (InputStream headImageStream = resourceLoader.getImageAsInputStream(headImagePath)) {
                    imageDrawable = Drawable.createFromStream(headImageStream, null);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Looks up the drawable by resource name at runtime. If name matches no drawable,
     * getIdentifier returns 0 and getDrawable throws Resources.NotFoundException.
     */
    public StoryView(Context context, String id, String name) {
        this.id = id;
        this.story = new Story("", 0);

        int drawableId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        this.imageDrawable = context.getResources().getDrawable(drawableId);
    }

    public String getTitle() {
        return story != null ? story.getName() : null;
    }

    /**
     * Picks the cover by the first substring the story name contains, checked in this order, so a
     * name holding both Dani and Mjeseci gets the dani cover. No match yields an empty string,
     * which leaves the path as the bare defaults folder.
     */
    private String getHeadImagePath(Story story){
        String headImagePath = "";

        if (story.getName().contains("Dani")) {
            headImagePath = "dani" + File.separator + "dani_u_tjednu_pocetna_bez_pozadine.png";
        } else if(story.getName().contains("Mjeseci")){
            headImagePath = "mjeseci" + File.separator + "mjeseci_u_godini_pocetna_bez_pozadine.png";
        } else if(story.getName().contains("Godi\u0161nja")){
            headImagePath = "godisnja_doba" + File.separator + "godisnja_doba_pocetna_bez_pozadine.png";
        }

        return headImagePath;
    }

    public String getId() {
        return id;
    }

    public Drawable getImageDrawable() {
        return imageDrawable;
    }

    public Story getStory() {
        return story;
    }

    public boolean isImageFromSymbol() {
        return isImageFromSymbol;
    }

    public boolean isDefaultStory() {
        return isDefaultStory;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StoryView)) return false;

        StoryView that = (StoryView) o;

        // The id is not compared, so two views with the same story and drawable are equal even
        // with different ids. hashCode combines the same two fields, so equal views hash alike.
        return (imageDrawable != null ? imageDrawable.equals(that.imageDrawable) : that.imageDrawable == null)
                && (story != null ? story.equals(that.story) : that.story == null);

    }

    @Override
    public int hashCode() {
        int result = story != null ? story.hashCode() : 0;
        result = 31 * result + (imageDrawable != null ? imageDrawable.hashCode() : 0);
        return result;
    }
}
