package hr.fer.ztel.ictaac.vremenski_vrtuljak.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import hr.fer.ztel.ictaac.vremenski_vrtuljak.Application;

import java.sql.SQLException;

/**
 * Service used for default content import so that it is done on background.
 */
public class AssetImportService extends Service {

    private Application application;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding is refused.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = (Application) getApplication();
        // The import runs off the main thread as soon as the service is created.
        new ImportAssetTask().execute();
    }

    /**
     * Async task used to import default content from the assets folder.
     */
    private class ImportAssetTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                application.importAssetsToDb();
            } catch (SQLException e) {
                // A failed import is only logged, and the finished broadcast is still sent.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Listeners are notified whether or not the import succeeded. The service then stops
            // itself.
            Intent i = new Intent(Application.ACTION_IMPORT_FINISHED);
            sendBroadcast(i);
            stopSelf();
        }
    }
}
