/*
 * Shows story images in one horizontal row and snaps the scroll so that a single image is the
 * active item. Touch handling records the finger's raw x at the first move of a drag. On release,
 * if the finger moved at least a tenth of an item width, activeItem steps by one, the page
 * listener is told, and the view smooth-scrolls to activeItem times itemWidth. Each ScrollViewItem
 * inflates one card and plays its sound on tap after stopping every card's player. With story
 * listing enabled, the card calls nextItem() and passes the new index to the hosting
 * TellAStoryActivity when the sound ends or when no player could be made.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak.components;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hr.fer.ztel.ictaac.vremenski_vrtuljak.Application;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.R;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.TellAStoryActivity;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.model.StoryImage;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.helper.ApplicationSettings;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.MediaUtils;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomHorizontalScrollView extends HorizontalScrollView implements View.OnTouchListener, GestureDetector.OnGestureListener {

	private static final int SWIPE_MIN_DISTANCE = 50;
	private static final int SWIPE_THRESHOLD_VELOCITY = 800;
	private static final int SWIPE_PAGE_ON_FACTOR = 10; //scroll to another page if user scrolled atleast itemWidth/SWIPE_PAGE_ON_FACTOR

	private GestureDetector gestureDetector;
	private ArrayList<ScrollViewItem> scrollViewItems;
	/**
	 * Target scroll offset; wherever it is set, it equals activeItem times itemWidth.
	 */
	private int scrollTo = 0;
	/**
	 * Image width plus margin, which is the distance between the left edges of neighbouring cards.
	 */
	private int itemWidth = 0;
	private int maxItem = 0; //maxItem (number of story images)
	private int activeItem = 0; //from 0 to maxItem - 1
	/**
	 * Despite the name, holds the finger's raw screen x at the first move event of a drag, not a
	 * scroll offset.
	 */
	private float prevScrollX = 0;
	/**
	 * Stays true until the first move of a drag records prevScrollX, and is set back to true on
	 * release.
	 */
	private boolean start = true;
	private OnPageChangedListener onPageChangedListener;
	private Context context;
	private List<StoryImage> storyImageList;
	private int imageWidth;
	private int imageHeight;
	private int imageMargin;

	public CustomHorizontalScrollView(Context context) {
		super(context);
		this.context = context;
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	public CustomHorizontalScrollView(Context context, List<StoryImage> storyImageList, int imageWidth, int imageHeight, int imageMargin) {
		this(context);
		this.storyImageList = storyImageList;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		this.imageMargin = imageMargin;
		itemWidth = imageWidth + imageMargin;
		// init() reads storyImageList and the sizes, so it must run after they are assigned; each
		// ScrollViewItem constructor also reads storyImageList from this view.
		init();
	}

	private void init() {
		// With an empty list maxItem is 0, so maxItem - 1 is -1 and every advance check fails.
		maxItem = storyImageList.size();
		// The detector reports to this view's OnGestureListener methods: onDown, onScroll and
		// onSingleTapUp return false, and onFling returns false before doing anything.
		gestureDetector = new GestureDetector(this);
		setOnTouchListener(this);
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
		LinearLayout scrollViewContent = new LinearLayout(context);
		scrollViewContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		scrollViewContent.setOrientation(LinearLayout.HORIZONTAL);
		scrollViewItems = new ArrayList<ScrollViewItem>();
		for (int i = 0; i < storyImageList.size(); i++) {
			ScrollViewItem scrollViewItem = new ScrollViewItem(context, storyImageList.get(i), imageWidth, imageHeight, this);
			scrollViewItems.add(scrollViewItem);
			// Only the last card gets a right margin, so the row ends with the same gap it starts
			// with.
			View view = scrollViewItem.buildView(imageMargin, i == storyImageList.size() - 1);
			scrollViewContent.addView(view);
		}
		addView(scrollViewContent);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// flinging is disabled; paging is handled in onTouch
		boolean flingDisable = true;
		if (flingDisable) {
			return false;
		}
		boolean ret = false;
		if (e1 == null || e2 == null)
			return false;

		float ptx1 = e1.getX();
		float ptx2 = e2.getX();

		if ((ptx1 - ptx2) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
			if (activeItem < maxItem - 1) {
				activeItem++;
			}
			ret = true;
		}
		if ((ptx2 - ptx1) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
			if (activeItem > 0) {
				activeItem--;
			}
			ret = true;
		}

		scrollTo = activeItem * itemWidth;
		this.smoothScrollTo(0, scrollTo);
		return ret;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/*
	 * Snaps to the neighbouring item when a drag ends far enough from where it started
	 */
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		boolean ret = true;
		// When the detector does not claim the event, it is passed to the detector a second time
		// and that result is returned for moves; a false result lets HorizontalScrollView's own
		// onTouchEvent run and drag the content.
		if (!gestureDetector.onTouchEvent(motionEvent)) {

			ret = gestureDetector.onTouchEvent(motionEvent);
			final int action = motionEvent.getAction();
			final int x = (int) motionEvent.getRawX();
			switch (action) {
				case MotionEvent.ACTION_MOVE:
					if (start) {
						prevScrollX = x;
						start = false;
					}
					break;
				case MotionEvent.ACTION_UP:
					start = true;
					float currentScrollX = x;
					// Example: an itemWidth of 300 gives minFactor 30, and a finger moving from x
					// 500 to x 460 goes 40 to the left, so the next item becomes active.
					int minFactor = (itemWidth) / SWIPE_PAGE_ON_FACTOR;
					if (prevScrollX - currentScrollX > minFactor) { //swipe left
						if (activeItem < maxItem - 1) {
							activeItem++;
							if (onPageChangedListener != null) {
								onPageChangedListener.onPageChanged(activeItem);
							}
						}
					} else if (currentScrollX - prevScrollX > minFactor) {//swipe right
						if (activeItem > 0) {
							activeItem--;
							if (onPageChangedListener != null) {
								onPageChangedListener.onPageChanged(activeItem);
							}
						}
					}

					// The snap runs on every release, so a short drag scrolls back to the current
					// item; returning true keeps the base class's onTouchEvent, and its own fling,
					// from handling the release.
					scrollTo = activeItem * itemWidth;
					smoothScrollTo(scrollTo, 0);
					ret = true;
					break;
			}
		}
		return ret;
	}

	public void disableScroll() {
		// Consumes every touch, so neither the snap logic nor the base scrolling runs;
		// enableScroll() sets this view back as the listener.
		this.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return true;
			}
		});
	}

	public void enableScroll() {
		this.setOnTouchListener(this);
	}

	public void nextItem() {
		if (activeItem < maxItem - 1) {
			activeItem++;
			scrollTo = activeItem * itemWidth;
			// Animates the scrollX property without calling onPageChangedListener, so callers
			// report the new index themselves.
			ObjectAnimator animator = ObjectAnimator.ofInt(this, "scrollX", scrollTo);
			animator.start();
		}

	}

	public interface OnPageChangedListener {
		void onPageChanged(int page);
	}

	public void setOnPageChangedListener(OnPageChangedListener onPageChangedListener) {
		this.onPageChangedListener = onPageChangedListener;
	}

	public void stopMediaPlayer() {
		// Stops every card's player, so a new tap never plays over another card's sound in this
		// view.
		for (ScrollViewItem scrollViewItem : scrollViewItems) {
			scrollViewItem.stopMediaPlayer();
		}
	}

	/**
	 * A non-static inner class: it reads the outer storyImageList and calls the outer nextItem()
	 * and activeItem.
	 */
	public class ScrollViewItem {

		private Context context;
		private StoryImageView storyImageView;
		private MediaPlayer mediaPlayer;
		private Application application;
		private ApplicationSettings settings;
		private int imageWidth;
		private int imageHeight;
		/**
		 * The image count comes from settings; only the value 2 changes the layout, giving a
		 * larger top margin and a smaller label text.
		 */
		private int numOfImages;
		private boolean isDefaultStory;
		private CustomHorizontalScrollView parent;
		private Map<String, Drawable> svgMap;

		public ScrollViewItem(Context context, StoryImage storyImage, int imageWidth, int imageHeight, CustomHorizontalScrollView parent) {
			this.context = context;
			this.imageWidth = imageWidth;
			this.imageHeight = imageHeight;
			this.application = (Application) context.getApplicationContext();
			this.settings = application.getSettings();
			this.storyImageView = new StoryImageView(context, storyImage, application.getResourceLoader());
			this.numOfImages = settings.getNumOfImages();
			// Reads the whole list from the outer view, so the value is the same for every card:
			// true when the first image path contains //defaults/.
			this.isDefaultStory = storyImageList.size() > 0 && storyImageList.get(0).getImagePath().contains("//defaults/");
			this.parent = parent;
			this.svgMap = application.getSvgMap();
		}

		public Drawable getSvgDrawable(String label) {
			// The lookup uses the upper-cased label, so only upper-case keys in the map can match.
			return svgMap.get(label.toUpperCase());
		}

		private View buildView(int itemMargin, boolean isLastItem) {
			View container = LayoutInflater.from(context).inflate(R.layout.story_image_view, null);
			// The height adds a scaled 110 for the label row sized in buildStoryImageView. Left
			// margins put card i at margin + i * itemWidth, so scrolling to i * itemWidth leaves
			// that card one margin from the left edge.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, imageHeight + ScreenUtils.scale(110));
			int topMargin = ScreenUtils.scale(30);
			if (numOfImages == 2) {
				topMargin = ScreenUtils.scale(100);
			}
			layoutParams.setMargins(itemMargin, topMargin, 0, 0);
			if (isLastItem) {
				layoutParams.setMargins(itemMargin, topMargin, itemMargin, 0);
			}
			container.setLayoutParams(layoutParams);
			buildStoryImageView(storyImageView, container);
			return container;
		}

		public void buildStoryImageView(final StoryImageView item, View container) {
			ImageView image = (ImageView) container.findViewById(R.id.image);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setImageBitmap(item.getBitmap());
			// The image fills the card width at imageHeight, leaving the rest of the card's height
			// for the label.
			image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageHeight));
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(ContextCompat.getColor(context, R.color.white));
			gd.setCornerRadius(5);
			gd.setStroke(2, settings.getBorderColor());
			image.setBackground(gd);

			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Stops every card's sound through the parent, not only this card's, before a
					// new player is made.
					parent.stopMediaPlayer();
					String soundPath = item.getSoundPath();
					if (isDefaultStory && settings.getVoiceType().equals("M")) {
						soundPath = item.getSoundPath2();
					}
					mediaPlayer = MediaUtils.createAutoreleaseMediaPlayer(
							application.getResourceLoader(),
							soundPath,
							null
					);
					if (mediaPlayer != null) {
						mediaPlayer.start();
						// When the sound ends, listing advances and then reports the new item, as the
						// branch without a player does.
						mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mediaPlayer) {
								if (settings.isStoryListingEnabled()) {
									nextItem();
									((TellAStoryActivity) context).changePaginationPage(activeItem);
								}
							}
						});
					} else {
						// Without a player the listing advances at once; the cast requires the
						// context to be a TellAStoryActivity whenever listing is enabled.
						if (settings.isStoryListingEnabled()) {
							nextItem();
							((TellAStoryActivity) context).changePaginationPage(activeItem);
						}
					}
				}
			});


			TextView label = (TextView) container.findViewById(R.id.label);
			// Label text is a scaled 28, or a scaled 25 when two images are shown.
			label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(28));
			if (numOfImages == 2) {
				label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(25));
			}
			label.setPadding(0, ScreenUtils.scale(5), 0, ScreenUtils.scale(10));
			if (settings.isTextBelowImage()) {
				if (settings.isTextTypeUpper()) {
					label.setText(item.getLabel().toUpperCase());
				} else {
					label.setText(item.getLabel());
				}
				label.setTextColor(settings.getTextColor());
			} else {
				// Hidden text keeps the label's fixed height, so the card size does not change.
				label.setText("");
			}
			label.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scale(110)));
		}

		public void stopMediaPlayer() {
			try {
				// Stops the player only while it is playing, but always resets, releases and
				// clears it, so the next tap creates a fresh player; an exception just drops the
				// reference.
				if (mediaPlayer != null) {
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.stop();
					}
					mediaPlayer.reset();
					mediaPlayer.release();
					mediaPlayer = null;
				}
			} catch (Exception e) {
				mediaPlayer = null;
			}
		}
	}
}
