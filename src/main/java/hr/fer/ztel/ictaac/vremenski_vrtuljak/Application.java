/*
 * Sets up process-wide state when the app starts and holds it for the other components to use.
 * onCreate runs a fixed sequence: it measures the screen and fills the static size and scale
 * fields, loads four fonts into static fields, opens the ORMLite database and builds the
 * repositories, then prepares preferences, the image loader and the symbol drawable map. Only
 * after that does it launch the splash activity and start the asset import service.
 * importAssetsToDb rebuilds the default stories and their images from the static name table, so it
 * depends on initializeDatabase having already set connectionSource and the repositories.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.LoadingSplashActivity;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.DatabaseHelper;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.model.Gallery;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.model.Story;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.model.StoryImage;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.repository.CategoryRepository;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.repository.StoryImageRepository;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.repository.StoryRepository;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.repository.SymbolRepository;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.helper.ApplicationSettings;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.service.AssetImportService;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.KeyUtils;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.ResourceLoader;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.ScreenUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class Application extends android.app.Application {

    public static final String RENAME_MAP_FILE = "rename_map.bin";

    // VIEW SIZING CONSTANTS
    public static final float IPAD_HEIGHT = 786f;
    /**
     * Zero until calculateDisplaySize runs in onCreate, so static code that reads these sizes
     * before the Application is created sees 0.
     */
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    public static float SCREEN_SCALE_FACTOR;

    public static Typeface FONT_BOLD;
    public static Typeface FONT_LIGHT;
    public static Typeface FONT_REGULAR;
    public static Typeface FONT_SEMI_BOLD;

    /**
     * Registered in onCreate as the only action of the receiver created there.
     */
    public static final String ACTION_IMPORT_FINISHED = KeyUtils.key("import_finished");

    /**
     * Maps a story prefix plus a zero-based index to the display name of that image. Each prefix
     * has exactly as many entries as the matching loop in importDefaultStories runs: 7, 12 and 4.
     */
    private static Map<String, String> defaultStories = new HashMap<String, String>();
    static {
        String storyPrefix = "dani_u_tjednu_";
        defaultStories.put(storyPrefix + 0, "Ponedjeljak");
        defaultStories.put(storyPrefix + 1, "Utorak");
        defaultStories.put(storyPrefix + 2, "Srijeda");
        defaultStories.put(storyPrefix + 3, "Četvrtak");
        defaultStories.put(storyPrefix + 4, "Petak");
        defaultStories.put(storyPrefix + 5, "Subota");
        defaultStories.put(storyPrefix + 6, "Nedjelja");

        storyPrefix = "mjeseci_u_godini_";
        defaultStories.put(storyPrefix + 0, "Siječanj");
        defaultStories.put(storyPrefix + 1, "Veljača");
        defaultStories.put(storyPrefix + 2, "Ožujak");
        defaultStories.put(storyPrefix + 3, "Travanj");
        defaultStories.put(storyPrefix + 4, "Svibanj");
        defaultStories.put(storyPrefix + 5, "Lipanj");
        defaultStories.put(storyPrefix + 6, "Srpanj");
        defaultStories.put(storyPrefix + 7, "Kolovoz");
        defaultStories.put(storyPrefix + 8, "Rujan");
        defaultStories.put(storyPrefix + 9, "Listopad");
        defaultStories.put(storyPrefix + 10, "Studeni");
        defaultStories.put(storyPrefix + 11, "Prosinac");

        storyPrefix = "godisnja_doba_";
        defaultStories.put(storyPrefix + 0, "Proljeće");
        defaultStories.put(storyPrefix + 1, "Ljeto");
        defaultStories.put(storyPrefix + 2, "Jesen");
        defaultStories.put(storyPrefix + 3, "Zima");
    }

    private ResourceLoader resourceLoader = null;
    private DatabaseHelper databaseHelper;
    private ConnectionSource connectionSource;
    private CategoryRepository categoryRepository = null;
    private Dao<Gallery, Long> galleryDao = null;
    private SymbolRepository symbolRepository = null;
    private StoryRepository storyRepository = null;
    private StoryImageRepository storyImageRepository = null;

    private SQLiteDatabase db;

    private ApplicationSettings applicationSettings;
    private boolean isSplashShown;
    private ImageLoader imageLoader;
    private SharedPreferences sharedPreferences;

    public Map<String, Drawable> svgMap;

    @Override
    public void onCreate() {
        super.onCreate();

        Context context = getApplicationContext();
        // Runs first so the static sizes and scale factor are ready before any activity is started
        // at the end of this method.
        calculateDisplaySize(context);
        initializeFonts(context);
        // The database and repositories have to exist before the splash activity or the import
        // service is started below, because both are launched from this method.
        initializeDatabase();

        BroadcastReceiver br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // TODO add handling actions here
            }
        };
        // The receiver is never unregistered, so it stays registered for the life of the process.
        registerReceiver(br, new IntentFilter(ACTION_IMPORT_FINISHED));

        sharedPreferences = getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE);
        applicationSettings = new ApplicationSettings(sharedPreferences);

        //Universal Image loader
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
        // Needs getResources, which is available here because super.onCreate has already run.
        svgMap = initSvgMap();

        Intent launchIntent = new Intent(getApplicationContext(), LoadingSplashActivity.class);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ACTIVITY_NEW_TASK is required because the call is made from an Application context
        // rather than from an Activity.
        startActivity(launchIntent);

        Intent svcIntent = new Intent(this, AssetImportService.class);
        startService(svcIntent);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // The check makes sure the helper is released only if initializeDatabase obtained one.
        // Android does not call onTerminate on production devices, so this release normally
        // happens only in emulated processes.
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }

    }

    private void calculateDisplaySize(Context context) {
        Point screenSize = ScreenUtils.getDisplaySize(context);
        SCREEN_WIDTH = screenSize.x;
        SCREEN_HEIGHT = screenSize.y;

        // Float division because IPAD_HEIGHT is a float. For example, a height of 1572 gives 2.0
        // and a height of 786 gives 1.0, so layouts scale relative to a 786-pixel-high reference
        // screen.
        SCREEN_SCALE_FACTOR = SCREEN_HEIGHT / IPAD_HEIGHT;

        Log.d("{{{vremenski_vrtuljak}}}", "SCREEN_WIDTH = " + SCREEN_WIDTH);
        Log.d("{{{vremenski_vrtuljak}}}", "SCREEN_HEIGHT = " + SCREEN_HEIGHT);
        Log.d("{{{vremenski_vrtuljak}}}", "SCALE_FACTOR = " + SCREEN_SCALE_FACTOR);
    }

    private void initializeFonts(Context context) {
        FONT_REGULAR = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf");
        FONT_BOLD = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Bold.ttf");
        FONT_SEMI_BOLD = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Semibold.ttf");
        FONT_LIGHT = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Light.ttf");
    }

    public Typeface getBoldTypeface() {
        return FONT_BOLD;
    }

    private void initializeDatabase() {
        if (databaseHelper == null) {
            // OpenHelperManager keeps a reference count for the helper. The releaseHelper call in
            // onTerminate balances this one.
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
            // Opening the writable database here forces it to be created or upgraded now, rather
            // than on the first DAO query.
            databaseHelper.getWritableDatabase();
        }
        // Everything from here on runs on every call, even when the helper already existed, so
        // calling this again replaces the repositories with new instances.
        resourceLoader = new ResourceLoader(this, this.getAssets());
        connectionSource = databaseHelper.getConnectionSource();
        categoryRepository = new CategoryRepository(databaseHelper.getCategoryDao());
        galleryDao = databaseHelper.getGalleryDao();
        symbolRepository = new SymbolRepository(databaseHelper.getSymbolDao());
        storyRepository = new StoryRepository(databaseHelper.getStoryDao());
        storyImageRepository = new StoryImageRepository(databaseHelper.getStoryImageDao());
    }

    public void importAssetsToDb() throws SQLException {
        importDefaultStories();
    }

    public Map<String, Drawable> initSvgMap() {
        // Keys are upper-case names for the four seasons and the seven days. There are no entries
        // for months, so a month lookup returns null.
        Map<String, Drawable> map = new HashMap();

        map.put("PROLJEĆE", getResources().getDrawable(R.drawable.ic_godisnja_doba_0_svg));
        map.put("LJETO", getResources().getDrawable(R.drawable.ic_godisnja_doba_1_svg));
        map.put("JESEN", getResources().getDrawable(R.drawable.ic_godisnja_doba_2_svg));
        map.put("ZIMA", getResources().getDrawable(R.drawable.ic_godisnja_doba_3_svg));

        map.put("PONEDJELJAK", getResources().getDrawable(R.drawable.dani_u_tjednu_0_svg));
        map.put("UTORAK", getResources().getDrawable(R.drawable.dani_u_tjednu_1_svg));
        map.put("SRIJEDA", getResources().getDrawable(R.drawable.dani_u_tjednu_2_svg));
        map.put("ČETVRTAK", getResources().getDrawable(R.drawable.dani_u_tjednu_3_svg));
        map.put("PETAK", getResources().getDrawable(R.drawable.dani_u_tjednu_4_svg));
        map.put("SUBOTA", getResources().getDrawable(R.drawable.dani_u_tjednu_5_svg));
        map.put("NEDJELJA", getResources().getDrawable(R.drawable.dani_u_tjednu_6_svg));

        return map;
    }

    public Map<String, Drawable> getSvgMap() {
        // A null or empty map gives a new empty map each time, and that map is not stored, so
        // anything a caller puts into it is lost.
        if (svgMap != null && !svgMap.isEmpty()) {
            return svgMap;
        } else {
            return new HashMap<>();
        }
    }

    private void importDefaultStories() throws SQLException {
        // Both tables are cleared before anything is inserted, so each import replaces the default
        // stories instead of adding duplicates. Any user-created stories and images are deleted as
        // well.
        TableUtils.clearTable(this.connectionSource, Story.class);
        TableUtils.clearTable(this.connectionSource, StoryImage.class);

        String defPath = "asset:///defaults" + File.separator;
        String imgPath;
        String femaleSoundPath;
        String maleSoundPath;

        Story s;


        //TJEDAN
        s = new Story("Dani u tjednu", 0);
        // The story is created first so that each StoryImage below can refer to the saved row.
        storyRepository.create(s);
        String storyPrefix = "dani_u_tjednu_";
        maleSoundPath = defPath + "dani" + File.separator + "muski" + File.separator + storyPrefix;
        femaleSoundPath = defPath + "dani" + File.separator + "zenski" + File.separator + storyPrefix;
        imgPath = defPath + "dani" + File.separator + "bez_pozadine" + File.separator + storyPrefix;
        for (int i = 0; i < 7; i++) {
            // The index i is used both as the image position and as the suffix of the name key and
            // the file names. A key missing from defaultStories would give a null name.
            storyImageRepository.create(new StoryImage(defaultStories.get(storyPrefix + i), i, imgPath + i + ".png", femaleSoundPath + i + ".mp3", maleSoundPath + i + ".mp3", s));
        }

        //GODINA
        s = new Story("Mjeseci u godini", 1);
        storyRepository.create(s);
        storyPrefix = "mjeseci_u_godini_";
        maleSoundPath = defPath + "mjeseci" + File.separator + "muski" + File.separator + storyPrefix;
        femaleSoundPath = defPath + "mjeseci" + File.separator + "zenski" + File.separator + storyPrefix;
        imgPath = defPath + "mjeseci" + File.separator + "bez_pozadine" + File.separator + storyPrefix;
        // The loop bound 12 matches the mjeseci_u_godini_ entries 0 to 11 in defaultStories.
        for (int i = 0; i < 12; i++) {
            storyImageRepository.create(new StoryImage(defaultStories.get(storyPrefix + i), i, imgPath + i + ".png", femaleSoundPath + i + ".mp3", maleSoundPath + i + ".mp3", s));
        }


        //GODISNJA DOBA
        s = new Story("Godišnja doba", 2);
        storyRepository.create(s);
        storyPrefix = "godisnja_doba_";
        maleSoundPath = defPath + "godisnja_doba" + File.separator + "muski" + File.separator + storyPrefix;
        femaleSoundPath = defPath + "godisnja_doba" + File.separator + "zenski" + File.separator + storyPrefix;
        imgPath = defPath + "godisnja_doba" + File.separator + "bez_pozadine" + File.separator + storyPrefix;
        // The loop bound 4 matches the godisnja_doba_ entries 0 to 3 in defaultStories.
        for (int i = 0; i < 4; i++) {
            storyImageRepository.create(new StoryImage(defaultStories.get(storyPrefix + i), i, imgPath + i + ".png", femaleSoundPath + i + ".mp3", maleSoundPath + i + ".mp3", s));
        }
    }

    public boolean isDbEmpty() {
        // Only the symbol table is checked. Stories and images can be present while this still
        // returns true.
        return symbolRepository.count() == 0;
    }

    public int getScreenWidth() {
        return SCREEN_WIDTH;
    }

    public int getScreenHeight() {
        return SCREEN_HEIGHT;
    }

    public StoryRepository getStoryRepository() {
        return storyRepository;
    }

    public StoryImageRepository getStoryImageRepository() {
        return storyImageRepository;
    }

    public ResourceLoader getResourceLoader() {
        return resourceLoader;
    }

    public ApplicationSettings getSettings() {
        return applicationSettings;
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    /**
     * Held only in memory, so it resets to false whenever the process restarts.
     */
    public boolean isSplashShown() {
        return isSplashShown;
    }

    public void setSplashShown(boolean isSplashShown) {
        this.isSplashShown = isSplashShown;
    }
}
