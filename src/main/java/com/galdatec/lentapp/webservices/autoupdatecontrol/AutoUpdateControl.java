/*
 * Compares a version number from a JSON object, delivered to a listener passed to
 * VersionCheckAPIHandler, with the installed version name. When the server's number is higher, it
 * offers to download the newer package over Wi-Fi through DownloadManager. The dialog's OK button
 * sets downloadManager and stores the enqueued id in downloadReference, and the broadcast receiver
 * reads both to match its completion event. initReceiver must be called before the download
 * completes for the install step to run, and removeReceiver undoes it. Before installing, the
 * archive must carry this app's package name and the same signing certificates as the installed
 * copy.
 */
package com.galdatec.lentapp.webservices.autoupdatecontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.galdatec.lentapp.R;
import com.galdatec.lentapp.webservices.VersionCheckAPIHandler;
import com.galdatec.lentapp.webservices.iHelper.WebAPIResponseListener;

import org.json.JSONObject;

import java.util.Arrays;

public class AutoUpdateControl {
    /**
     * JSON key for the latest version, which is parsed as a float.
     */
    String LATEST_VERSION = "latestVersion";
    /**
     * JSON key for the URI of the package to download.
     */
    String UPDATED_APP_URL = "appURI";
    /**
     * Stays null until OK is tapped in the update dialog.
     */
    private DownloadManager downloadManager;
    /**
     * Id returned by enqueue. It stays 0 until a download is queued, and completion broadcasts are
     * matched against it.
     */
    private long downloadReference;
    private Activity mActivity;

    public AutoUpdateControl(Activity pActivity) {
        mActivity = pActivity;
        // The listener built below is the only route by which version data reaches
        // onAutoUpdateAPiResponse.
        new VersionCheckAPIHandler(mActivity, autoUpdateResponseListener());
    }

    /**
     * Registers the download complete receiver
     */
    public void initReceiver() {
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The receiver gets completion broadcasts for every DownloadManager download, which is why
        // onReceive compares ids.
        mActivity.registerReceiver(downloadReceiver, filter);
    }

    /**
     * Unregisters the download complete receiver
     */
    public void removeReceiver() {
        // downloadReceiver is set by its field initializer, so the null check passes.
        // Unregistering a receiver that was never registered throws, and that exception is caught
        // here.
        try {
            if (downloadReceiver != null) {
                mActivity.unregisterReceiver(downloadReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Version Check API Listener
     */
    private WebAPIResponseListener autoUpdateResponseListener() {
        // Only the success callback acts: its first parameter is cast to JSONObject, and an empty
        // array or a wrong type leads to no action. Failure and offline responses are ignored, so
        // no update is offered then.
        WebAPIResponseListener mListener = new WebAPIResponseListener() {
            @Override
            public void onSuccessResponse(Object... params) {
                try {
                    if (params.length > 0) {
                        onAutoUpdateAPiResponse((JSONObject) params[0]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailResponse(Object... params) {
            }

            @Override
            public void onOfflineResponse(Object... params) {
            }
        };
        return mListener;
    }

    /**
     * Parse Version Details
     *
     * @param pObject
     */
    private void onAutoUpdateAPiResponse(JSONObject pObject) {
        // Only the presence of a success key is tested, not its value.
        if (pObject.has("success")) {
            try {
                // Both versions start at 0 and keep that value if parsing fails. An unreadable
                // latest version (0) is therefore not greater than an installed 1.0, and no dialog
                // appears.
                float mLatestVersion = 0;
                float mCurrentVersion = 0;
                try {
                    mLatestVersion = Float.parseFloat(pObject.getString(LATEST_VERSION));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A missing appURI key throws JSONException into the outer catch, so no dialog is
                // shown even when a newer version exists.
                final String appURI = pObject.getString(UPDATED_APP_URL);
                PackageInfo pInfo = null;
                try {
                    pInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // If the package lookup failed, pInfo is null and the resulting exception is
                // caught here, leaving the current version at 0.
                try {
                    mCurrentVersion = Float.parseFloat(pInfo.versionName);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Versions compare as floats: a latest value of 1.2 against an installed 1.1 shows
                // the dialog, while equal values do not.
                if (mLatestVersion > mCurrentVersion) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    // The dialog has only an OK button, so dismissing it queues nothing.
                    builder.setMessage("There is newer version of this application available, click OK to upgrade now?")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Fetched on OK and kept in the field because the receiver and
                                    // hasMatchingSignature use it later.
                                    downloadManager = (DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
                                    Uri Download_Uri = Uri.parse(appURI);
                                    DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
                                    //Restrict the types of networks over which this download may proceed.
                                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
                                    //Set whether this download may proceed over a roaming connection.
                                    request.setAllowedOverRoaming(false);
                                    //Set the title of this download, to be displayed in notifications (if enabled).
                                    request.setTitle(mActivity.getResources().getString(R.string.app_name));
                                    //Set the local destination for the downloaded file to a path within the application's external files directory
                                    request.setDestinationInExternalFilesDir(mActivity, Environment.DIRECTORY_DOWNLOADS, mActivity.getResources().getString(R.string.app_name) + ".apk");
                                    //Enqueue a new download and save the referenceId
                                    downloadReference = downloadManager.enqueue(request);
                                }
                            });
                    builder.create().show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Broad cast reciever
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // -1 is the fallback when the broadcast carries no id.
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            // Broadcasts for other downloads carry other ids and are ignored.
            if (downloadReference == referenceId) {

                // A mismatched package name or signature stops here, so the installer is never
                // opened for that file.
                if (!hasMatchingSignature(referenceId)) {
                    return;
                }

                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                // Points the view intent at the finished download's URI, using the MIME type for
                // Android packages so the package installer handles it.
                installIntent.setDataAndType(downloadManager.getUriForDownloadedFile(downloadReference),
                        "application/vnd.android.package-archive");
                // NEW_TASK lets the installer start in a task of its own.
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                /**
                 * start the installation of the latest version
                 */
                mActivity.startActivity(installIntent);
            }
        }
    };

    /**
     * Checks that the downloaded package is this application, signed with the same certificates
     */
    private boolean hasMatchingSignature(long pDownloadId) {
        // Looks up the download's row by id. A null cursor, an empty result or a missing local URI
        // each give false.
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(pDownloadId));
        if (cursor == null) {
            return false;
        }
        try {
            if (!cursor.moveToFirst()) {
                return false;
            }
            String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            if (localUri == null) {
                return false;
            }
            String path = Uri.parse(localUri).getPath();
            PackageManager pm = mActivity.getPackageManager();
            // Reads the package name and signatures directly from the downloaded file. A file that
            // cannot be parsed as a package gives null.
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || archiveInfo.signatures == null
                    || !mActivity.getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            PackageInfo installedInfo = pm.getPackageInfo(mActivity.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the certificate arrays element by element in order, so both
            // copies must list the same certificates in the same order.
            return installedInfo.signatures != null && Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (Exception e) {
            // Any exception while reading the row or package info counts as no match.
            e.printStackTrace();
            return false;
        } finally {
            // Runs on every return after the null check, including the early false results.
            cursor.close();
        }
    }
}
