/*
 * Supplies the story tiles of a reorderable grid. Each item is a StoryView, and getView inflates
 * or recycles a tile whose holder binds that item's drawable and story. Tile size is worked out
 * once in the constructor from the screen size and applied both when a holder is created and on
 * every bind. A shared touch listener gives press feedback and, outside the grid's edit mode,
 * reports the released story to the hosting activity, which must implement IStoryGalleryActivity.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak.components;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import hr.fer.ztel.ictaac.vremenski_vrtuljak.Application;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.R;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.IStoryGalleryActivity;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.model.Story;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.ScreenUtils;

import java.util.List;

import org.askerov.dynamicgrid.BaseDynamicGridAdapter;
import org.askerov.dynamicgrid.DynamicGridView;

/**
 * Story adapter object construction graphical components.
 * Provides functionality for setting and loading story views and components used for story library graphical design.
 */
public class StoryAdapter extends BaseDynamicGridAdapter {

    private static int STORY_MARGIN;
    Application application;
    int imageWidth;
    int imageHeight;
    Context context;

    public StoryAdapter(Context context, List<?> items, int columnCount) {
        super(context, items, columnCount);

        this.application = (Application) context.getApplicationContext();
        this.context = context;
        this.STORY_MARGIN = ScreenUtils.scale(30);
        // Width fits three tiles across with four margin gaps. If ScreenUtils.scale(30) returned
        // 30 on a 1200 pixel wide screen, imageWidth would be (1200 - 120) / 3 = 360. Height is
        // half the screen height, using integer division.
        this.imageWidth = (application.getScreenWidth() - STORY_MARGIN * 4) / 3;
        this.imageHeight = (application.getScreenHeight() / 2);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StoryViewHolder storyViewHolder;
        // Only a freshly inflated tile gets a new holder and the touch listener. A recycled
        // convertView already carries both in its tag and listener, so only build needs to run
        // again.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.story_view, null);
            storyViewHolder = new StoryViewHolder(convertView);
            convertView.setTag(storyViewHolder);
            convertView.setOnTouchListener(storyOnTouchListener);
        } else {
            storyViewHolder = (StoryViewHolder) convertView.getTag();
        }
        storyViewHolder.build(position);
        return convertView;
    }

    /**
     * Returns true, consuming the event, only when the parent grid is not in edit mode. In edit
     * mode it returns false and does nothing, so the touch goes on to the view's default handling.
     * The tile's parent must be a DynamicGridView or the cast fails.
     */
    private View.OnTouchListener storyOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            boolean shouldContinueDraggingOnLongPress = false;

            DynamicGridView dynamicGridView = (DynamicGridView) view.getParent();
            if (!dynamicGridView.isEditMode()) {
                shouldContinueDraggingOnLongPress = true;

                StoryViewHolder storyViewHolder = (StoryViewHolder) view.getTag();
                int action = motionEvent.getAction();
                // Press feedback: the tile slides 5 pixels down over 100 ms and stays there
                // because fillAfter is true.
                if (action == MotionEvent.ACTION_DOWN) {
                    TranslateAnimation buttonMoveAnim = new TranslateAnimation(0, 0, 0, 5);
                    buttonMoveAnim.setDuration(100);
                    buttonMoveAnim.setFillAfter(true);
                    view.startAnimation(buttonMoveAnim);
                } else if (action == MotionEvent.ACTION_UP) {
                    // Release selects the tile's story through the context, which must be an
                    // IStoryGalleryActivity. A zero-offset animation without fill then returns the
                    // tile to its layout position.
                    IStoryGalleryActivity storyGalleryActivity = (IStoryGalleryActivity) getContext();
                    storyGalleryActivity.onGameSelect(storyViewHolder.story);

                    TranslateAnimation buttonMoveAnim = new TranslateAnimation(0, 0, 0, 0);
                    buttonMoveAnim.setDuration(100);
                    buttonMoveAnim.setFillAfter(false);
                    view.startAnimation(buttonMoveAnim);
                } else if (action == MotionEvent.ACTION_CANCEL) {
                    // A cancelled gesture only undoes the press offset; no story is selected.
                    TranslateAnimation buttonMoveAnim = new TranslateAnimation(0, 0, 0, 0);
                    buttonMoveAnim.setDuration(100);
                    buttonMoveAnim.setFillAfter(false);
                    view.startAnimation(buttonMoveAnim);
                }
            }
            return shouldContinueDraggingOnLongPress;
        }
    };

    private class StoryViewHolder {
        private Story story;
        private ImageView storyImage;
        private RelativeLayout storyContainer;
        private StoryView storyView;
        /**
         * Both container and image get the computed tile size once, when the holder is made.
         * Foreground gravity is set only on API 23 and above, where View gained that setter.
         */
        private StoryViewHolder(View view) {
            this.storyImage = (ImageView) view.findViewById(R.id.story_image_wrapper_book);
            this.storyContainer = (RelativeLayout) view.findViewById(R.id.story_container);

            RelativeLayout.LayoutParams storyFrameLp = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
            storyContainer.setLayoutParams(storyFrameLp);

            storyImage.setLayoutParams(storyFrameLp);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                storyImage.setForegroundGravity(Gravity.CENTER);
                storyContainer.setForegroundGravity(Gravity.CENTER);
            }
        }

        /**
         * Rebinds the holder to the item at position, which must be a StoryView. The image size is
         * reset to the tile size on every bind, and the drawable set may be null if the StoryView
         * could not load one.
         */
        public void build(Integer position) {
            storyView = (StoryView) getItem(position);
            story = storyView.getStory();

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageWidth, imageHeight);
            storyImage.setLayoutParams(params);
            storyImage.setImageDrawable(storyView.getImageDrawable());
        }
    }
}
