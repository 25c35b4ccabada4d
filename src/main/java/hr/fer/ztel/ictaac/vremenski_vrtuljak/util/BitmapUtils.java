/*
 * Loads images as reduced bitmaps and pads bitmaps with a colored border. All getThumbnail
 * overloads route to getThumbnailFromUri, which reads the source twice: first decoding only its
 * dimensions, then decoding pixels with a sample size from getPowerOfTwoForSampleRatio.
 * getInternallyStoredBitmap repeats the same two passes for a file in the app's private storage.
 * getSymbolBitmap is independent and draws a bitmap onto a larger canvas filled with a border
 * color.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * <p/>
 * Helper class used in scaling and adding borders to bitmaps.
 */
public class BitmapUtils {
    /**
     * Target length in pixels for the longer side when picking the sample ratio.
     */
    public static final int THUMBNAIL_SIZE = 256;

    public static Bitmap getThumbnail(File file, ContentResolver contentResolver) throws IOException {
        return getThumbnail(Uri.fromFile(file), contentResolver);
    }

    public static Bitmap getThumbnail(Uri thumbnailLocation, ContentResolver contentResolver) throws IOException {
        return getThumbnailFromUri(thumbnailLocation, contentResolver);
    }

    public static Bitmap getThumbnail(Uri thumbnailLocation, AssetManager assetManager) throws IOException {
        return getThumbnailFromUri(thumbnailLocation, assetManager);
    }

    public static Bitmap getThumbnail(String uri, AssetManager assetManager) throws IOException {
        return getThumbnailFromUri(Uri.parse(uri), assetManager);
    }

    /**
     * The public overloads pass only a ContentResolver or an AssetManager; the AssetManager branch
     * opens the URI's path component as an asset name.
     */
    private static Bitmap getThumbnailFromUri(Uri thumbnailLocation, Object fromResolverOrAssetManager) throws IOException {
        InputStream input = null;
        if (fromResolverOrAssetManager instanceof ContentResolver) {
            input = ((ContentResolver) fromResolverOrAssetManager).openInputStream(thumbnailLocation);
        } else if (fromResolverOrAssetManager instanceof AssetManager) {
            input = ((AssetManager) fromResolverOrAssetManager).open(thumbnailLocation.getPath());
        }
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true; //optional
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated; the stream is consumed, so it is closed here and reopened for the second
        // pass.
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        // BitmapFactory reports -1 dimensions when it cannot decode the stream, and then null is
        // returned instead of a bitmap.
        if ((onlyBoundsOptions.outWidth == -1) || onlyBoundsOptions.outHeight == -1) {
            return null;
        }

        int originalSize = (onlyBoundsOptions.outHeight > onlyBoundsOptions.outWidth) ? onlyBoundsOptions.outHeight : onlyBoundsOptions.outWidth;

        // The division is between ints, so 1000 / 256 gives 3, stored as 3.0, and 300 / 256 gives
        // 1; sources of 256 pixels or less use 1.0.
        double ratio = (originalSize > THUMBNAIL_SIZE) ? (originalSize / THUMBNAIL_SIZE) : 1.0;

        Rect rect;

        // side is half the gap between THUMBNAIL_SIZE and the longer dimension: for a 100-pixel
        // height it is 78, and for a 1000-pixel height it is -372.
        if (onlyBoundsOptions.outHeight > onlyBoundsOptions.outWidth) {
            int side = (int) (0.5 * (THUMBNAIL_SIZE - onlyBoundsOptions.outHeight));
            rect = new Rect(0, side, 0, side);
        } else {
            int side = (int) (0.5 * (THUMBNAIL_SIZE - onlyBoundsOptions.outWidth));
            rect = new Rect(side, 0, side, 0);
        }


        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // For a ratio of 3.0 the sample size is 2, so a 1000-pixel side decodes to about 500.
        bitmapOptions.inSampleSize = getPowerOfTwoForSampleRatio(ratio);
        bitmapOptions.inDither = true; //optional
        input = null;
        if (fromResolverOrAssetManager instanceof ContentResolver) {
            input = ((ContentResolver) fromResolverOrAssetManager).openInputStream(thumbnailLocation);
        } else if (fromResolverOrAssetManager instanceof AssetManager) {
            input = ((AssetManager) fromResolverOrAssetManager).open(thumbnailLocation.getPath());
        }
        // rect is passed as the padding argument of decodeStream.
        Bitmap bmp = BitmapFactory.decodeStream(input, rect, bitmapOptions);
        input.close();
        return bmp;
    }

    private static int getPowerOfTwoForSampleRatio(double ratio) {
        // highestOneBit rounds the floored ratio down to a power of two: 3 gives 2, 5 gives 4, and
        // 8 stays 8.
        int k = Integer.highestOneBit((int) Math.floor(ratio));
        // k is 0 only when the floored ratio is 0; this guard keeps the sample size at least 1.
        if (k == 0) return 1;
        else return k;
    }

    /**
     * Method used for outer border creation.
     *
     * @param bmp         primary image
     * @param thickness   border thickness
     * @param borderColor
     * @return border added image.
     */
    public static Bitmap getSymbolBitmap(Bitmap bmp, int thickness, int borderColor) {
        // With thickness 10, width grows by (int)(10 * 2 * 1.2) = 24 and height by 20, so the side
        // borders are 1.2 times as thick as the top and bottom borders.
        Bitmap bmpWithBorder = Bitmap.createBitmap(bmp.getWidth() + (int) (thickness * 2 * 1.2), bmp.getHeight() + thickness * 2, bmp.getConfig());
        Canvas canvas = new Canvas(bmpWithBorder);
        // The whole canvas is filled first; the source is then drawn at (12, 10) for thickness 10,
        // leaving the border color visible only around it.
        canvas.drawColor(borderColor);
        canvas.drawBitmap(bmp, (int) (thickness * 1.2), thickness, null);
        return bmpWithBorder;
    }

    public static Bitmap getInternallyStoredBitmap(Context context, String filePath) throws IOException {
        // openFileInput resolves filePath inside the app's private files directory.
        FileInputStream inputStream = context.openFileInput(filePath);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true; //optional
        BitmapFactory.decodeStream(inputStream, null, onlyBoundsOptions);
        inputStream.close();
        if ((onlyBoundsOptions.outWidth == -1) || onlyBoundsOptions.outHeight == -1) {
            return null;
        }

        int originalSize = (onlyBoundsOptions.outHeight > onlyBoundsOptions.outWidth) ? onlyBoundsOptions.outHeight : onlyBoundsOptions.outWidth;

        double ratio = (originalSize > THUMBNAIL_SIZE) ? (originalSize / THUMBNAIL_SIZE) : 1.0;

        Rect rect;

        if (onlyBoundsOptions.outHeight > onlyBoundsOptions.outWidth) {
            int side = (int) (0.5 * (THUMBNAIL_SIZE - onlyBoundsOptions.outHeight));
            rect = new Rect(0, side, 0, side);
        } else {
            int side = (int) (0.5 * (THUMBNAIL_SIZE - onlyBoundsOptions.outWidth));
            rect = new Rect(side, 0, side, 0);
        }


        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = getPowerOfTwoForSampleRatio(ratio);
        bitmapOptions.inDither = true; //optional

        // Reopened because the bounds pass consumed and closed the first stream.
        inputStream = context.openFileInput(filePath);

        Bitmap bmp = BitmapFactory.decodeStream(inputStream, rect, bitmapOptions);
        inputStream.close();
        return bmp;

    }
}
