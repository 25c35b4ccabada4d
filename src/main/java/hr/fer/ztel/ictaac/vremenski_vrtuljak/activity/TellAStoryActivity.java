/*
 * Shows one story's images so they can be told in order. The story comes from the launching intent
 * and is refreshed from the database, and its images are loaded in order. The settings choose the
 * layout: when the number of images per screen is zero, a paged drag-and-drop grid is used;
 * otherwise a horizontal scroll view is sized to fit that many images. A row of pagination dots in
 * the window's content frame follows page-change callbacks from either view. The lock button turns
 * scrolling on or off in whichever views exist, closing the settings dialog rebuilds the
 * interface, and audio playback stops on pause and on back.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ca.lanteria.mobile.pageddragdropgrid.OnPageChangedListener;
import ca.lanteria.mobile.pageddragdropgrid.PagedDragDropGrid;

import hr.fer.ztel.ictaac.vremenski_vrtuljak.Application;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.R;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.anko.TellAStoryActivityUI;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.adapter.TellAStoryAdapter;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.components.CustomHorizontalScrollView;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.model.Story;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.model.StoryImage;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dialog.SettingsDialog;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.helper.ApplicationSettings;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.ResourceLoader;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.ScreenUtils;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TellAStoryActivity extends Activity {

	/**
	 * Scaled once when the class loads; it is the margin kept around images when buildScrollView
	 * sizes them (counted four times for two images, twice otherwise).
	 */
	private static final int STORY_IMAGE_MARGIN = ScreenUtils.scale(110);
	private TellAStoryActivityUI tellAStoryActivityUI = new TellAStoryActivityUI();
	private Application application;
	private ApplicationSettings currentSettings;
	/**
	 * Copy of the settings used for the last build, null until the first build; buildInterface
	 * compares against it to skip rebuilding when nothing changed.
	 */
	private ApplicationSettings lastSettings;
	private ResourceLoader resourceLoader;
	private CustomHorizontalScrollView scrollView;
	private PagedDragDropGrid pagedGridView;
	private List<ImageView> pagination;
	private LinearLayout rootContainer, paginationHolder, mainContainer;
	private ImageView lockButtonIcon;
	private SettingsDialog settingsDialog;
	/**
	 * lockIsEnabled is read whenever a grid or scroll view is built, so a rebuilt view starts in
	 * the current lock state.
	 */
	private boolean forceRefresh, lockIsEnabled = false;
	/**
	 * currentPageNumber is the index of the dot currently drawn as selected and must be a valid
	 * index into pagination.
	 */
	private int currentPageNumber, numberOfPages, imageHeight, imageWidth;
	private Story story;
	private List<StoryImage> storyImages;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must run before setContentView, otherwise Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ScreenUtils.overrideFonts(this, findViewById(android.R.id.content));
		application = (Application) getApplication();
		currentSettings = application.getSettings();
		resourceLoader = application.getResourceLoader();
		setContentView(tellAStoryActivityUI.bind(this));
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			// The story must be passed under this key, because refreshDAO and initViews both use
			// it.
			story = (Story) extras.get("STORY_OBJECT_INTENT_PARAM");
		}
		// Runs before initViews because initViews reads the story name and buildInterface needs
		// storyImages.
		refreshDAO();
		try
		{
			initViews();
		} catch (IOException e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Method for initialisation of global variables
	 * @throws IOException Input/Output exception
	 */
	private void initViews() throws IOException
	{
		mainContainer = (LinearLayout) findViewById(R.id.tell_a_story_act_main_container);
		TextView headerTitle = (TextView) findViewById(R.id.tell_a_story_act_header_title);
		rootContainer = (LinearLayout) findViewById(R.id.tell_a_story_act_root);
		lockButtonIcon = (ImageView) findViewById(R.id.tell_a_story_act_button_lock_icon);
		String storyName = story.getName();
		// Names longer than 20 characters are cut to the first 20 plus an ellipsis, so a
		// 25-character name shows as 23 characters.
		if (storyName.length() > 20)
		{
			storyName = storyName.substring(0, 20) + "...";
			headerTitle.setText(storyName);
		} else
		{
			headerTitle.setText(storyName);
		}

		// Build pagination
		paginationHolder = new LinearLayout(this);
		FrameLayout.LayoutParams paginationHolderLp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		paginationHolderLp.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
		paginationHolderLp.bottomMargin = ScreenUtils.scale(4);
		paginationHolder.setGravity(Gravity.CENTER);
		paginationHolder.setLayoutParams(paginationHolderLp);
		// The holder goes into the window's content FrameLayout instead of the bound layout, so it
		// sits over the bottom centre of the screen.
		FrameLayout rootView = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
		rootView.addView(paginationHolder);
		// Must run last, because buildInterface clears and fills paginationHolder.
		buildInterface();
	}

	/**
	 * Method for restoring story data
	 */
	private void refreshDAO()
	{
		try
		{
			// Reloads the story's fields from the database; if that fails, the error is logged and
			// the images are still loaded for the story as it was passed.
			application.getStoryRepository().getStoryDao().refresh(story);
		} catch (SQLException e)
		{
			e.printStackTrace();
			Log.e(getLocalClassName(), e.getMessage());
		}
		storyImages = application.getStoryImageRepository().getAllOrderedStoryImagesForStory(story);
	}

	/**
	 * This method builds Tell A Story interface
	 * @throws IOException Input/Output exception
	 */
	private void buildInterface() throws IOException
	{
		// Reloads the stored settings; the rest rebuilds only if they differ from the last build
		// or a refresh was forced.
		currentSettings.refresh();
		if (!currentSettings.equals(lastSettings) || forceRefresh)
		{
			if (forceRefresh)
			{
				forceRefresh = false;
			}
			ApplicationSettings.setBackgroundColor(currentSettings, rootContainer);
			// Old dots are removed and the page index reset before the new view builds its own
			// dots.
			paginationHolder.removeAllViews();
			currentPageNumber = 0;
			if (currentSettings.getNumOfImages() == 0)
			{
				mainContainer.removeAllViews();
				// With exactly seven images, three empty placeholders (ids 100 to 102) are added
				// to the shared list, making ten; buildScrollView removes them again if the scroll
				// layout is chosen later.
				if(storyImages.size() == 7)
				{
					storyImages.add(new StoryImage("", 100, "", "", "", new Story()));
					storyImages.add(new StoryImage("", 101, "", "", "", new Story()));
					storyImages.add(new StoryImage("", 102, "", "", "", new Story()));
				}
				buildPagedView(storyImages);
			}
			else
			{
				mainContainer.removeAllViews();
				buildScrollView(storyImages);
			}
			// A separate copy is stored, so later refreshes of currentSettings cannot change what
			// it is compared against.
			lastSettings = new ApplicationSettings(currentSettings);
		}
	}

	/**
	 * Method that creates a PagedDragDropGrid depending on the settings
	 */
	private void buildPagedView(List<StoryImage> storyImages)
	{
		pagedGridView = new PagedDragDropGrid(this);
		if (lockIsEnabled) {
			pagedGridView.disableScroll();
		}
		LinearLayout.LayoutParams pagedGridViewLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		pagedGridViewLp.setMargins(0, 0, 0, 0);
		pagedGridView.setLayoutParams(pagedGridViewLp);
		pagedGridView.setPadding(0, ScreenUtils.scale(10), 0, 0);
		pagedGridView.setAdapter(new TellAStoryAdapter(
				TellAStoryActivity.this, storyImages, pagedGridView));
		pagedGridView.setVisibility(View.VISIBLE);
		pagedGridView.setOnPageChangedListener(new OnPageChangedListener() {
			@Override
			public void onPageChanged(int newPageNumber) {
				changePaginationPage(newPageNumber);
			}
		});
		// With the page count fixed at one, buildPagination creates no dots and
		// changePaginationPage(1) has nothing to select.
		numberOfPages = 1;
		buildPagination(numberOfPages);
		changePaginationPage(1);
		mainContainer.addView(pagedGridView);
	}

	/**
	 * Method that creates a CustomHorizontalScrollView depending on the settings
	 *
	 * @param storyImageList list of story images
	 */
	private void buildScrollView(List<StoryImage> storyImageList) {
		LinearLayout.LayoutParams scrollViewWrapperLp;
		int numOfImages = currentSettings.getNumOfImages();
		// A ten-entry list that ends in an entry with no image holds the three placeholders added
		// for the paged grid, so they are dropped here. Removing from the highest index down keeps
		// the lower indices from shifting.
		if(storyImageList.size() == 10 && storyImageList.get(9).getImagePath().isEmpty())
		{
			storyImageList.remove(9);
			storyImageList.remove(8);
			storyImageList.remove(7);
		}
		if (numOfImages == 0)
		{
			// With no count set, every image is fitted on one screen.
			numOfImages = storyImageList.size();
		}
		int imageMargin;
		// Example with a 1280 by 800 screen and a margin of 110: two images get width (1280 - 440)
		// / 2 = 420, height 420, and gaps (1280 - 840) / 3 = 146.
		if (numOfImages == 2) {
			imageWidth = (this.application.getScreenWidth() - (STORY_IMAGE_MARGIN * 4)) / numOfImages;
			imageHeight = imageWidth;
			imageMargin = (int) ((this.application.getScreenWidth() - (imageWidth * 2)) / 3.0);
		} else if (numOfImages == 1) {
			imageHeight = this.application.getScreenHeight() - (STORY_IMAGE_MARGIN * 2);
			imageWidth = imageHeight;
			imageMargin = (int) ((this.application.getScreenWidth() - imageWidth) / 2.0);
		} else {
			// Three or more images share the height: with the same screen and three images, height
			// is (800 - 220) / 3 = 193 and the margin is (1280 - 193) / 4 = 271.
			imageHeight = (this.application.getScreenHeight() - (STORY_IMAGE_MARGIN * 2)) / numOfImages;
			imageWidth = imageHeight;
			imageMargin = (this.application.getScreenWidth() - imageWidth) / (numOfImages + 1);
		}

		scrollView = new CustomHorizontalScrollView(TellAStoryActivity.this, storyImageList, imageWidth, imageHeight, imageMargin);
		if (lockIsEnabled) {
			scrollView.disableScroll();
		}
		LinearLayout scrollViewWrapper = new LinearLayout(TellAStoryActivity.this);
		scrollViewWrapperLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		scrollViewWrapper.setLayoutParams(scrollViewWrapperLp);
		scrollViewWrapper.addView(scrollView);
		scrollViewWrapper.setVisibility(View.VISIBLE);
		// One dot per image, but one fewer when two images are visible, so five images give four
		// dots.
		numberOfPages = storyImageList.size();
		if (numOfImages == 2 && numberOfPages > 0) {
			numberOfPages--;
		}
		buildPagination(numberOfPages);
		// Selects the first dot; currentPageNumber was reset to 0 in buildInterface, so clearing
		// index 0 first is valid.
		changePaginationPage(0);
		scrollView.setOnPageChangedListener(new CustomHorizontalScrollView.OnPageChangedListener() {

			@Override
			public void onPageChanged(int newPageNumber) {
				changePaginationPage(newPageNumber);
			}
		});
		mainContainer.addView(scrollViewWrapper);
	}

	/**
	 * This method defines actions when lock button is selected
	 */
	public void onLockSelected() {
		// Each branch flips the flag and applies it to whichever of the two views currently
		// exists.
		if (lockIsEnabled) {
			lockIsEnabled = false;
			// unlocked
			lockButtonIcon.setImageResource(R.drawable.ic_action_unlocked);
			if (scrollView != null) {
				scrollView.enableScroll();
			}
			if (pagedGridView != null) {
				pagedGridView.enableScroll();
			}
		} else {
			lockIsEnabled = true;
			// locked
			lockButtonIcon.setImageResource(R.drawable.ic_action_locked);
			if (scrollView != null) {
				scrollView.disableScroll();
			}
			if (pagedGridView != null) {
				pagedGridView.disableScroll();
			}
		}
	}

	/**
	 * Defines actions when settings button is selected
	 */
	public void onSettingsSelected() {
		// The dialog is created once and reused on later taps.
		if(settingsDialog == null)
		{
			// create new dialog box
			settingsDialog = new SettingsDialog(TellAStoryActivity.this);
			settingsDialog.setCanceledOnTouchOutside(true);
			// The window size is set after show, capped at a scaled 600 wide or screen width minus
			// 60, and a scaled 650 high or screen height.
			settingsDialog.show();
			WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
			wlp.copyFrom(settingsDialog.getWindow().getAttributes());
			wlp.width = Math.min(ScreenUtils.scale(600), Application.SCREEN_WIDTH - 60);
			wlp.height = Math.min(ScreenUtils.scale(650), Application.SCREEN_HEIGHT);
			settingsDialog.getWindow().setAttributes(wlp);

			//Add dismiss listener to rebuild interface when dialog is closed
			settingsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					try
					{
						// buildInterface itself skips the rebuild if the settings did not change
						// while the dialog was open.
						buildInterface();
					} catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			});
		} else
		{
			// show dialog
			settingsDialog.readSettings();
			settingsDialog.show();
		}
	}


	/**
	 * Method for building pagination
	 *
	 * @param numberOfPages number of pages
	 */
	private void buildPagination(int numberOfPages) {
		if (pagination == null) {
			pagination = new ArrayList<ImageView>();
		} else
		{
			pagination.clear();
		}
		// A single page gets no dots, leaving pagination empty.
		if (numberOfPages > 1)
		{
			for (int i = 0; i < numberOfPages; i++) {
				ImageView paginationDot = new ImageView(TellAStoryActivity.this);
				LinearLayout.LayoutParams paginationDotLp = new LinearLayout.LayoutParams(
						ScreenUtils.scale(16), ScreenUtils.scale(15));
				// Only dots after the first get a left margin, so the spacing falls between dots.
				if (i > 0) {
					paginationDotLp.leftMargin = ScreenUtils.scale(10);
				}
				paginationDot.setLayoutParams(paginationDotLp);
				paginationDot
						.setImageResource(R.drawable.pagination_dot_unselected);
				pagination.add(paginationDot);
				paginationHolder.addView(paginationDot);
			}
		}
	}

	/**
	 * This method changes pagination page to newPageNumber
	 *
	 * @param newPageNumber new page number
	 */
	public void changePaginationPage(int newPageNumber)
	{
		// Calls with no dots, or with an index past the last dot, are ignored; the previously
		// selected dot is cleared before the new one is marked.
		if (!pagination.isEmpty() && newPageNumber <= pagination.size()-1)
		{
			pagination.get(currentPageNumber).setImageResource(
					R.drawable.pagination_dot_unselected);
			pagination.get(newPageNumber)
					.setImageResource(R.drawable.pagination_dot_selected);
			currentPageNumber = newPageNumber;
		}
	}

	@Override
	protected void onPause()
	{
		// Stops audio in whichever view exists; the grid's adapter is cast because buildPagedView
		// always sets a TellAStoryAdapter.
		if(scrollView != null)
		{
			scrollView.stopMediaPlayer();
		}
		if(pagedGridView != null)
		{
			((TellAStoryAdapter)pagedGridView.getAdapter()).stopMediaPlayer();
		}
		super.onPause();
	}

	@Override
	public void onBackPressed()
	{
		// Audio is stopped before the default back handling closes the activity.
		if(scrollView != null)
		{
			scrollView.stopMediaPlayer();
		}
		if(pagedGridView != null)
		{
			((TellAStoryAdapter)pagedGridView.getAdapter()).stopMediaPlayer();
		}
		super.onBackPressed();
	}
}
