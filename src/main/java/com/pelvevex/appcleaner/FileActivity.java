/*
 * Finds files of one category in the background and deletes the ones marked. getFiles runs Task,
 * which picks ExplorerUtils queries by the option string given at construction and, back on the UI
 * thread, stores the list in mApps and sends it as an Object array under the event name "File".
 * deleteFiles runs TaskDelete, which removes the files of checked entries in mApps and then starts
 * a new load, so listeners receive the list as it is after deletion.
 */
package com.pelvevex.appcleaner;

import android.app.Activity;
import android.os.AsyncTask;

import com.pelvevex.libs.utils.InterfaceUtils;
import com.pelvevex.model.AppModel;
import com.pelvevex.util.AppCleanerUtils;
import com.pelvevex.util.ExplorerUtils;
import com.pelvevex.util.KeyUtils;

import java.util.ArrayList;

public class FileActivity extends InterfaceUtils {

    private ArrayList<AppModel> mApps;
    private Activity mContext;
    private String mOption;

    public FileActivity(Activity context, String option) {
        mOption = option;
        mApps = new ArrayList<AppModel>();
        mContext = context;
    }

    public void getFiles() {
        // mApps is emptied at once, so a delete started before this load finishes finds no
        // entries.
        mApps = new ArrayList<AppModel>();
        new Task().execute();
    }

    public void deleteFiles() {
        new TaskDelete().execute();
    }

    private class Task extends AsyncTask<Void, Void, ArrayList<AppModel>> {
        @Override
        public void onPreExecute() {

        }

        @Override
        protected ArrayList<AppModel> doInBackground(Void... params) {

            ArrayList<AppModel> apps = new ArrayList<AppModel>();
            // APK_FOLDER joins APKs, other files and empty folders in that order; an option
            // matching no branch returns an empty list.
            if (mOption.equals(KeyUtils.APK_FOLDER)) {
                apps = ExplorerUtils.getAPK(mContext);
                apps.addAll(ExplorerUtils.getOther(mContext));
                apps.addAll(ExplorerUtils.getEmptyFolder(mContext));
            } else if (mOption.equals(KeyUtils.MEDIA)) {
                apps = ExplorerUtils.getVideo(mContext);
                apps.addAll(ExplorerUtils.getPicture(mContext));
                apps.addAll(ExplorerUtils.getMusic(mContext));
            } else if (mOption.equals(KeyUtils.DOCUMENT)) {
                apps = ExplorerUtils.getDocument(mContext);
            } else if (mOption.equals(KeyUtils.RESIDUAL_JUNK_FILE)) {
                apps = ExplorerUtils.getJUNK(mContext);
            }

            return apps;
        }

        @Override
        public void onPostExecute(final ArrayList<AppModel> apps) {
            mApps = apps;
            // Copies the list into a plain Object array, the form passed to sendEvent.
            Object[] objects = new Object[apps.size()];
            for (int i = 0; i < apps.size(); i++) {
                objects[i] = apps.get(i);
            }
            sendEvent("File", objects);
        }
    }

    private class TaskDelete extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... params) {
            // Works on mApps from the last finished load and deletes only the entries whose
            // mIsCheck is set. The list is read once, since a new load replaces mApps.
            ArrayList<AppModel> apps = mApps;
            for (int i = 0; i < apps.size(); i++) {
                if (apps.get(i).mIsCheck) {
                    AppCleanerUtils.deleteFile(apps.get(i).mPath);
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // Reloads with the same option so the list sent out no longer holds deleted files.
            new Task().execute();
        }
    }
}
