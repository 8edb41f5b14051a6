/*
 * Shows one printable image full size, loaded from the URL in the "printable_full_url" argument,
 * under a header whose left button goes back. onCreateView inflates the layout and then runs
 * initializeView, manageHeaderView and manageClicks in that order. The later two use mActivity and
 * the views that initializeView sets, so it must come first. Tapping the download text shows a
 * confirmation dialog and then posts a notification whose big picture is the shared static
 * mBigBitmap.
 */
package com.galdatec.lentapp.view.fragment;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdatec.lentapp.R;
import com.galdatec.lentapp.control.HeaderViewManager;
import com.galdatec.lentapp.control.LoadImageFromCloud;
import com.galdatec.lentapp.iHelper.HeaderViewClickListener;
import com.galdatec.lentapp.utils.AndroidAppUtils;
import com.galdatec.lentapp.utils.AppDialogUtils;

import java.util.Random;

/**
 * LentBigPrintableFragment use to show Big Image.
 */
public class LentBigPrintableFragment extends Fragment {
    private Activity mActivity;
    private View view;
    private static final String TAG = LentBigPrintableFragment.class.getSimpleName();
    private String positionImageFullURL = "";
    private ImageView printableBigImage;
    private ProgressBar fullImageProgress;
    private TextView downloadImage;
    /**
     * Static and public, so one bitmap is shared by every instance of this fragment.
     * sendNotification reads it when the notification is built, and this class never assigns it.
     */
    public static Bitmap mBigBitmap = null;

    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder builder;
    private PendingIntent contentIntent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.printable_big_view, container, false);

        initializeView();
        manageHeaderView();
        manageClicks();

        return view;
    }

    /*
    **set initial values
    **/

    private void initializeView() {
        mActivity = getActivity();

        printableBigImage = (ImageView) view.findViewById(R.id.printableBigImage);
        fullImageProgress = (ProgressBar)view.findViewById(R.id.fullImageProgress);

        downloadImage = (TextView) view.findViewById(R.id.downloadImage);

        // The argument is required. When it holds an empty string no loader is started and only an
        // error is logged.
        positionImageFullURL = getArguments().getString("printable_full_url");
        if (!positionImageFullURL.isEmpty()) {
            // The loader is handed the image view and progress bar and is not kept afterwards.
            new LoadImageFromCloud(mActivity, positionImageFullURL, printableBigImage, fullImageProgress);
        } else {
            AndroidAppUtils.showErrorLog(TAG, "Image URL Not Found.");
        }
    }
    /*
    **manage all click
    **/
    private void manageClicks() {
        downloadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDialogUtils.showAlertDialog(mActivity, "Downloaded successfully. \nYou can find printable images inside Download folder of your phone.", mActivity.getResources().getString(R.string.ok), null);
                sendNotification();
            }
        });
    }


       /*
    **to manage header view
    **/

    public void manageHeaderView() {
        HeaderViewManager.getInstance().InitializeHeaderView(null, view, manageHeaderClick());
        // Header title
        HeaderViewManager.getInstance().setHeading(true,mActivity.getResources().getString(R.string.printable));
        // Set Left Icon
        HeaderViewManager.getInstance().setLeftSideHeaderView(true, R.drawable.back_icon);
    }
    /*
       **to manage header view click
       **/
    private HeaderViewClickListener manageHeaderClick() {

        HeaderViewClickListener headerViewClickListener = new HeaderViewClickListener() {
            @Override
            public void onClickOfHeaderLeftView() {
                mActivity.onBackPressed();
            }

            @Override
            public void onClickOfHeaderRightView() {

            }
        };
        return headerViewClickListener;
    }

    /*
   **Create and send notification data to Android Native
   **/
    private void sendNotification() {
        mNotificationManager = (NotificationManager)mActivity.getSystemService(Context.NOTIFICATION_SERVICE);

        // The picture is read at tap time, so whatever bitmap mBigBitmap holds at that moment is
        // the one shown.
        NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle().bigPicture(mBigBitmap);
        // The vibrate pattern waits 1000 ms and then vibrates for 1000 ms. Auto-cancel removes the
        // notification once the user taps it. The content text is empty, so only the app name
        // title and the big picture carry information.
        builder = new NotificationCompat.Builder(mActivity)
                .setSmallIcon(getNotificationIcon())
                .setContentTitle(mActivity.getString(R.string.app_name))
                .setStyle(s)
                .setAutoCancel(true)
                .setVibrate(new long[] { 1000, 1000})
                .setContentText("");

        // nextInt(8999) yields 0 to 8998, so ids run from 1000 to 9998. A new id on each tap keeps
        // earlier notifications from being replaced, since notify with an id already shown updates
        // that notification instead.
        int notificationId = new Random().nextInt(8999) + 1000;
        mNotificationManager.notify(notificationId, builder.build());
    }

    private int getNotificationIcon() {
        // The version check has no body, so app_icon is returned on every SDK level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

        }
        return R.drawable.app_icon;
    }
}
