/*
 * Fetches image bytes over HTTP on a new thread, decodes them to a Bitmap, and hands the result to
 * the UI thread to fill the ImageView and hide the progress bar. A non-null progress bar marks the
 * full-size case: only then is the bitmap published to the fragment's static field and the raw
 * bytes written to disk. On failure the error is logged and the view keeps its previous image.
 */
package com.galdatec.lentapp.control;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.galdatec.lentapp.utils.AndroidAppUtils;
import com.galdatec.lentapp.view.fragment.LentBigPrintableFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image off the main thread and shows it on the ImageView; constructing it starts
 * the work. With a progress bar (the full-size printable) the picture is also kept in
 * LentBigPrintableFragment.mBigBitmap and saved into the public Download folder.
 */
public class LoadImageFromCloud {

    private String TAG = LoadImageFromCloud.class.getSimpleName();
    private Activity mActivity;

    public LoadImageFromCloud(Activity mActivity, final String imageURL, final ImageView mImageView, final ProgressBar mProgressBar) {
        this.mActivity = mActivity;
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        // Network access is not allowed on the main thread, so the download runs on a plain thread
        // that is not tied to the activity's lifecycle.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadImage(imageURL, mImageView, mProgressBar);
            }
        }).start();
    }

    private void loadImage(String imageURL, final ImageView mImageView, final ProgressBar mProgressBar) {
        Bitmap bitmap = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(imageURL).openConnection();
            byte[] imageBytes = AndroidAppUtils.readAll(connection.getInputStream());
            connection.disconnect();
            // decodeByteArray returns null for bytes it cannot decode, which skips both the save
            // and setImageBitmap below.
            bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

            if (mProgressBar != null && bitmap != null) {
                LentBigPrintableFragment.mBigBitmap = bitmap;
                // The downloaded bytes are written as they came, not re-encoded from the bitmap,
                // so the file keeps the server's image format.
                saveIntoDownloads(imageURL, imageBytes);
            }
        } catch (Exception e) {
            AndroidAppUtils.showErrorLog(TAG, "Image not loaded : " + imageURL + " " + e);
        }

        final Bitmap mBitmap = bitmap;
        // Views may only be changed on the UI thread; this step is reached after a failure too, so
        // the progress bar is hidden either way.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBitmap != null) {
                    mImageView.setImageBitmap(mBitmap);
                }
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Saves the image under its own file name in the public Download folder.
     */
    private void saveIntoDownloads(String imageURL, byte[] imageBytes) {
        try {
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            folder.mkdirs();
            // The name is the URL's last path segment, e.g. .../files/cross.png gives cross.png;
            // FileOutputStream overwrites a file already there with that name.
            File file = new File(folder, Uri.parse(imageURL).getLastPathSegment());
            FileOutputStream fileOut = new FileOutputStream(file);
            fileOut.write(imageBytes);
            fileOut.close();
            AndroidAppUtils.showLog(TAG, "Printable saved : " + file.getAbsolutePath());
        } catch (Exception e) {
            AndroidAppUtils.showErrorLog(TAG, "Printable not saved : " + e);
        }
    }
}
