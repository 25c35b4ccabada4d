/*
 * Feeds a paged drag-and-drop grid with story images laid out in two rows. The constructor picks
 * the column count and cell size from the image count and screen size, then builds
 * StoryImageViewPage objects. view() turns each page item into a tappable card that plays the
 * image's sound and shows its label according to the current settings. Drag callbacks from the
 * grid swap items inside a page or move them to a neighbouring page, which changes what later
 * view() calls return. The single mediaPlayer field holds the latest sound, and stopMediaPlayer()
 * is called before each new one starts.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ca.lanteria.mobile.pageddragdropgrid.PagedDragDropGrid;
import ca.lanteria.mobile.pageddragdropgrid.PagedDragDropGridAdapter;

import hr.fer.ztel.ictaac.vremenski_vrtuljak.Application;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.R;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.components.StoryImageView;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.components.StoryImageViewPage;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.model.StoryImage;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.helper.ApplicationSettings;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.MediaUtils;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.ResourceLoader;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TellAStoryAdapter implements PagedDragDropGridAdapter {

	/**
	 * ROW_COUNT also divides the free screen height when the cell height is worked out in the
	 * constructor.
	 */
	private static int ROW_COUNT = 2;
	/**
	 * Static and rewritten by each constructor, so a newly built adapter changes the value
	 * columnCount() returns for every earlier instance too.
	 */
	private static int COLUMN_COUNT = 3;

	private List<StoryImageViewPage> pages = new ArrayList<StoryImageViewPage>();
	private Context context;
	private List<StoryImage> storyImageList;
	private int imageWidth;
	private int imageHeight;
	private Application application;
	private ApplicationSettings settings;
	private MediaPlayer mediaPlayer;
	private boolean isDefaultStory;

	public TellAStoryAdapter(Context context, List<StoryImage> storyImageList, PagedDragDropGrid gridView) {
		this.context = context;
		this.application = (Application) context.getApplicationContext();
		this.settings = application.getSettings();
		// Only the first image is checked, and an empty list counts as not default; when true and
		// the voice type is "M", taps play getSoundPath2() instead.
		isDefaultStory = storyImageList.size() > 0 && storyImageList.get(0).getImagePath().contains("//defaults/");
		this.storyImageList = storyImageList;
		// Seven images get five columns. Otherwise the count is half the images rounded up, so 5
		// images give 3 columns and 10 give 5; an empty list gets one column.
		if (storyImageList.size() == 7) {
			COLUMN_COUNT = 5;
		} else {
			COLUMN_COUNT = Math.max(1, (int) Math.ceil(storyImageList.size() / 2.0));
		}
		int headerHeight = ScreenUtils.scale(50);
		// Divides the screen width by the column count plus a scaled spacing term, then subtracts
		// a scaled gap; both terms use integer division, so with 3 columns they are 5/4 = 1 and
		// (20/3)*2 = 12 before scaling, and from 5 columns up the spacing term is 0 before
		// scaling.
		imageWidth = application.getScreenWidth() / (COLUMN_COUNT + ScreenUtils.scale(Math.round(5 / (COLUMN_COUNT + 1)))) - ScreenUtils.scale(Math.round((20 / COLUMN_COUNT) * 2));
		// The height is 1.2 times the width unless that is too tall: each of the two rows gets the
		// screen height minus the scaled 50 header, halved, minus a further scaled 80.
		imageHeight = Math.min((int) (imageWidth * 1.2), (application.getScreenHeight() - headerHeight) / ROW_COUNT - ScreenUtils.scale(80));
        initializeGridView(storyImageList);
	}

	private void initializeGridView(List<StoryImage> storyImageList) {
		ResourceLoader resourceLoader = application.getResourceLoader();
		StoryImageViewPage page = null;
		this.storyImageList = storyImageList;
		// The padded layout is recognised by an empty tenth image path; view() repeats the same
		// test to find the placeholder cells.
		if (storyImageList.size() == 10 && storyImageList.get(9).getImagePath().isEmpty()) {
			for (int i = 0; i < storyImageList.size(); i++) {
				// i % size is zero only at i == 0, so this loop creates exactly one page and adds
				// nothing to it; the cards are added afterwards in a fixed order.
				if (i % storyImageList.size() == 0) {
					if (page != null) {
						pages.add(page);
					}
					page = new StoryImageViewPage();
				}
			}

			// For seven images padded to ten, positions 5 to 9 are filled with images 7, 5, 8, 6,
			// 9. Positions 5, 7 and 9 therefore hold the placeholders 7, 8 and 9, which view()
			// draws with a transparent background and border.
			page.addItem(new StoryImageView(context, storyImageList.get(0), resourceLoader));
			page.addItem(new StoryImageView(context, storyImageList.get(1), resourceLoader));
			page.addItem(new StoryImageView(context, storyImageList.get(2), resourceLoader));
			page.addItem(new StoryImageView(context, storyImageList.get(3), resourceLoader));
			page.addItem(new StoryImageView(context, storyImageList.get(4), resourceLoader));
			page.addItem(new StoryImageView(context, storyImageList.get(7), resourceLoader));
			page.addItem(new StoryImageView(context, storyImageList.get(5), resourceLoader));
			page.addItem(new StoryImageView(context, storyImageList.get(8), resourceLoader));
			page.addItem(new StoryImageView(context, storyImageList.get(6), resourceLoader));
			page.addItem(new StoryImageView(context, storyImageList.get(9), resourceLoader));

		} else {
			for (int i = 0; i < storyImageList.size(); i++) {
				// Same test as above: only the first pass creates a page, so every image goes onto
				// a single page in list order.
				if (i % storyImageList.size() == 0) {
					if (page != null) {
						pages.add(page);
					}
					page = new StoryImageViewPage();
				}

				page.addItem(new StoryImageView(context, storyImageList.get(i), resourceLoader));
			}
		}
		// The loops store a page only when they start a new one, so the last page built is stored
		// here.
		if (page != null) {
			pages.add(page);
		}

		// An empty image list still yields one empty page, so pageCount() is at least 1.
		if (pages.isEmpty()) {
			pages.add(new StoryImageViewPage());
		}
	}

	@Override
	public View view(int page, int index) {
		final StoryImageView item = getItem(page, index);
		RelativeLayout container = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.story_image_view, null);
		// The card is the image height plus a scaled 40, which is the fixed label row height set
		// at the end of this method.
		container.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageHeight + ScreenUtils.scale(40)));

		ImageView image = (ImageView) container.findViewById(R.id.image);

		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setImageBitmap(item.getBitmap());
		image.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageHeight));
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(ContextCompat.getColor(context, R.color.white));
		gd.setCornerRadius(5);
		gd.setStroke(2, settings.getBorderColor());
		image.setBackground(gd);
		// index is the position within the page, not within the list, so this matches the
		// reordered cells; the stroke widens to 10, but it is transparent.
		if (storyImageList.size() == 10 && storyImageList.get(9).getImagePath().isEmpty() && (index == 5 || index == 7 || index == 9)) {
			gd.setColor(ContextCompat.getColor(context, R.color.transparent));
			gd.setStroke(10, ContextCompat.getColor(context, R.color.transparent));
			image.setBackground(gd);
		}
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Ends any earlier sound first so that taps on different cards do not play over
				// each other.
				stopMediaPlayer();
				String soundPath = item.getSoundPath();
				if (isDefaultStory && settings.getVoiceType().equals("M")) {
					soundPath = item.getSoundPath2();
				}
				// A card with no sound path only stops the previous sound.
				if (soundPath != null) {
					mediaPlayer = MediaUtils.createAutoreleaseMediaPlayer(
							application.getResourceLoader(),
							soundPath,
							null
					);
					if (mediaPlayer != null) {
						mediaPlayer.start();
					}
				}
			}
		});

		LinearLayout storyImageWrapper = (LinearLayout) container.findViewById(R.id.story_image_wrapper);

		FrameLayout.LayoutParams storyImageLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT
				, FrameLayout.LayoutParams.MATCH_PARENT);
		storyImageLp.setMargins(0, 0, 0, 0);
		storyImageWrapper.setLayoutParams(storyImageLp);
		storyImageWrapper.setPadding(0, 0, 0, ScreenUtils.scale(5));

		TextView label = (TextView) container.findViewById(R.id.label);
		// Long labels stay on one line and end with an ellipsis rather than wrapping inside the
		// fixed 40-unit row.
		label.setSingleLine(true);
		label.setHorizontallyScrolling(true);
		label.setEllipsize(TextUtils.TruncateAt.END);
		label.setPadding(0, ScreenUtils.scale(3), 0, 0);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(17));
		// With text below images turned off, the label is emptied but keeps its height, so card
		// sizes stay the same.
		if (settings.isTextBelowImage()) {
			if (settings.isTextTypeUpper()) {
				label.setText(item.getLabel().toUpperCase());
			} else {
				label.setText(item.getLabel());
			}
			label.setTextColor(settings.getTextColor());
		} else {
			label.setText("");
		}
		label.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scale(40)));
		return container;
	}

	private StoryImageView getItem(int page, int index) {
		List<StoryImageView> items = itemsInPage(page);
		return items.get(index);
	}

	@Override
	public int pageCount() {
		return pages.size();
	}

	private List<StoryImageView> itemsInPage(int page) {
		// A page index past the end yields an empty list, so itemCountInPage() reports 0 for it.
		return pages.size() > page ? pages.get(page).getItems() : Collections.<StoryImageView>emptyList();
	}

	@Override
	public int rowCount() {
		return ROW_COUNT;
	}

	@Override
	public int columnCount() {
		return COLUMN_COUNT;
	}

	@Override
	public int itemCountInPage(int page) {
		return itemsInPage(page).size();
	}

	private StoryImageViewPage getPage(int pageIndex) {
		return pages.get(pageIndex);
	}

	@Override
	public void swapItems(int pageIndex, int itemIndexA, int itemIndexB) {
		StoryImageViewPage page = getPage(pageIndex);
		// Reorders items within one page; the next view() calls for these indexes show the swapped
		// items.
		page.swapItems(itemIndexA, itemIndexB);
	}

	@Override
	public void moveItemToPreviousPage(int pageIndex, int itemIndex) {
		int leftPageIndex = pageIndex - 1;
		// The first page has no left neighbour, so a move from it is ignored.
		if (leftPageIndex >= 0) {
			StoryImageViewPage startPage = getPage(pageIndex);
			StoryImageViewPage landingPage = getPage(leftPageIndex);

			// addItem appends, so the moved item lands at the end of the neighbouring page.
			StoryImageView item = startPage.removeItem(itemIndex);
			landingPage.addItem(item);
		}
	}

	@Override
	public void moveItemToNextPage(int pageIndex, int itemIndex) {
		int rightPageIndex = pageIndex + 1;
		// The last page has no right neighbour, so a move from it is ignored.
		if (rightPageIndex < pageCount()) {
			StoryImageViewPage startPage = getPage(pageIndex);
			StoryImageViewPage landingPage = getPage(rightPageIndex);

			StoryImageView item = startPage.removeItem(itemIndex);
			landingPage.addItem(item);
		}
	}

	@Override
	public int getPageWidth() {
		return 0;
	}

	@Override
	public Object getItemAt(int page, int index) {
		return null;
	}

	@Override
	public boolean disableZoomAnimationsOnChangePage() {
		// Returning false leaves the grid's page-change zoom animation on.
		return false;
	}

	public void stopMediaPlayer() {
		try {
			// Only a player that is still playing is stopped and released; any exception from the
			// player clears the field.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				mediaPlayer.release();
			}
		} catch (Exception e) {
			mediaPlayer = null;
		}
	}
}
