/*
 * Starts six background sync tasks as soon as it is constructed: survey, checklist, geotag, order,
 * inventory and collection, each given the same one-pair parameter list. Alongside them, the class
 * holds six listener objects of the same shape. Each one builds a non-cancellable progress dialog
 * from custom_progress_dialog with its own message in onPreDownload, keeps it in its own dialog
 * field, and dismisses it in onPostDownload. The dialogs are built on MainActivity.app_context, so
 * that context must be set before any of them is shown.
 */
package com.calverix.digisales;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calverix.tej.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SyncAll {

    /**
     * Survey listener; the five after it differ only in their interface and the message text they
     * show.
     */
    SyncSurvey.SyncSurveyDataListener SyncSurveyDataListener = new SyncSurvey.SyncSurveyDataListener() {

        // Set by onPreDownload and read by onPostDownload, so onPreDownload must run first or the
        // dismiss call finds null.
        AlertDialog dialog = null;

        @Override
        public Context onPreDownload() {

            final AlertDialog.Builder build = new AlertDialog.Builder(MainActivity.app_context);
            LayoutInflater layInflater = LayoutInflater.from(MainActivity.app_context);
            // Inflating with no parent drops the layout_ attributes of the layout's root, so the
            // dialog decides the view's size.
            View v = layInflater.inflate(R.layout.custom_progress_dialog, null);
            build.setView(v);
            build.setCancelable(false);
            final TextView tvDialogMessage = (TextView) v.findViewById(R.id.tvDialogMessage);
            ProgressBar pbDialogProgress = (ProgressBar) v.findViewById(R.id.pbDialogProgress);
            tvDialogMessage.requestFocusFromTouch();
            // The spinner is made visible here whatever visibility the layout gives it.
            pbDialogProgress.setVisibility(View.VISIBLE);
            tvDialogMessage.setText("Syncing Survey ...");
            dialog = build.create();
            // Setting the view again on the built dialog, with zero spacing on all four sides,
            // removes the default padding around the custom layout.
            dialog.setView(v, 0, 0, 0, 0);
            // Non-cancellable on both the builder and the dialog, so neither Back nor a tap
            // outside can close it; only onPostDownload does.
            dialog.setCancelable(false);
            // The dismiss listener does nothing, so closing the dialog has no further effect.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            // show needs the main thread; SyncChecklist and SyncCollection call onPreDownload from
            // onPreExecute, which AsyncTask runs there.
            dialog.show();
            // Returns the same context the dialog was built on.
            return MainActivity.app_context;

        }

        @Override
        public void onPostDownload(Object result) {
            // Closes the dialog from onPreDownload whatever the result, null included.
            dialog.dismiss();
        }

        // Does nothing, so the dialog stays open until onPostDownload.
        @Override
        public void onCancel() {

        }
    };

    /**
     * Checklist counterpart of the survey listener, with its own dialog field and message.
     */
    SyncChecklist.SyncCheckListDataListener SyncCheckListDataListener = new SyncChecklist.SyncCheckListDataListener() {

        AlertDialog dialog = null;

        @Override
        public Context onPreDownload() {

            final AlertDialog.Builder build = new AlertDialog.Builder(MainActivity.app_context);
            LayoutInflater layInflater = LayoutInflater.from(MainActivity.app_context);
            View v = layInflater.inflate(R.layout.custom_progress_dialog, null);
            build.setView(v);
            build.setCancelable(false);
            final TextView tvDialogMessage = (TextView) v.findViewById(R.id.tvDialogMessage);
            ProgressBar pbDialogProgress = (ProgressBar) v.findViewById(R.id.pbDialogProgress);
            tvDialogMessage.requestFocusFromTouch();
            pbDialogProgress.setVisibility(View.VISIBLE);
            tvDialogMessage.setText("Syncing Checklist ...");
            dialog = build.create();
            dialog.setView(v, 0, 0, 0, 0);
            dialog.setCancelable(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            dialog.show();
            return MainActivity.app_context;

        }

        @Override
        public void onPostDownload(Object result) {
            dialog.dismiss();
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Geotag counterpart, following the same dialog lifecycle.
     */
    SyncGeoTag.SyncGeoTagDataListener SyncGeoTagDataListener = new SyncGeoTag.SyncGeoTagDataListener() {

        AlertDialog dialog = null;

        @Override
        public Context onPreDownload() {

            final AlertDialog.Builder build = new AlertDialog.Builder(MainActivity.app_context);
            LayoutInflater layInflater = LayoutInflater.from(MainActivity.app_context);
            View v = layInflater.inflate(R.layout.custom_progress_dialog, null);
            build.setView(v);
            build.setCancelable(false);
            final TextView tvDialogMessage = (TextView) v.findViewById(R.id.tvDialogMessage);
            ProgressBar pbDialogProgress = (ProgressBar) v.findViewById(R.id.pbDialogProgress);
            tvDialogMessage.requestFocusFromTouch();
            pbDialogProgress.setVisibility(View.VISIBLE);
            tvDialogMessage.setText("Syncing GeoTag ...");
            dialog = build.create();
            dialog.setView(v, 0, 0, 0, 0);
            dialog.setCancelable(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            dialog.show();
            return MainActivity.app_context;

        }

        @Override
        public void onPostDownload(Object result) {
            dialog.dismiss();
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Order counterpart, following the same dialog lifecycle.
     */
    SyncOrder.SyncOrderDataListener SyncOrderDataListener = new SyncOrder.SyncOrderDataListener() {

        AlertDialog dialog = null;

        @Override
        public Context onPreDownload() {

            final AlertDialog.Builder build = new AlertDialog.Builder(MainActivity.app_context);
            LayoutInflater layInflater = LayoutInflater.from(MainActivity.app_context);
            View v = layInflater.inflate(R.layout.custom_progress_dialog, null);
            build.setView(v);
            build.setCancelable(false);
            final TextView tvDialogMessage = (TextView) v.findViewById(R.id.tvDialogMessage);
            ProgressBar pbDialogProgress = (ProgressBar) v.findViewById(R.id.pbDialogProgress);
            tvDialogMessage.requestFocusFromTouch();
            pbDialogProgress.setVisibility(View.VISIBLE);
            tvDialogMessage.setText("Syncing Order ...");
            dialog = build.create();
            dialog.setView(v, 0, 0, 0, 0);
            dialog.setCancelable(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            dialog.show();
            return MainActivity.app_context;

        }

        @Override
        public void onPostDownload(Object result) {
            dialog.dismiss();
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Inventory counterpart, following the same dialog lifecycle.
     */
    SyncInventory.SyncInventoryDataListener SyncInventoryDataListener = new SyncInventory.SyncInventoryDataListener() {

        AlertDialog dialog = null;

        @Override
        public Context onPreDownload() {

            final AlertDialog.Builder build = new AlertDialog.Builder(MainActivity.app_context);
            LayoutInflater layInflater = LayoutInflater.from(MainActivity.app_context);
            View v = layInflater.inflate(R.layout.custom_progress_dialog, null);
            build.setView(v);
            build.setCancelable(false);
            final TextView tvDialogMessage = (TextView) v.findViewById(R.id.tvDialogMessage);
            ProgressBar pbDialogProgress = (ProgressBar) v.findViewById(R.id.pbDialogProgress);
            tvDialogMessage.requestFocusFromTouch();
            pbDialogProgress.setVisibility(View.VISIBLE);
            tvDialogMessage.setText("Syncing Inventory ...");
            dialog = build.create();
            dialog.setView(v, 0, 0, 0, 0);
            dialog.setCancelable(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            dialog.show();
            return MainActivity.app_context;

        }

        @Override
        public void onPostDownload(Object result) {
            dialog.dismiss();
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Collection counterpart, following the same dialog lifecycle.
     */
    SyncCollection.SyncCollectionDataListener SyncCollectionDataListener = new SyncCollection.SyncCollectionDataListener() {

        AlertDialog dialog = null;

        @Override
        public Context onPreDownload() {

            final AlertDialog.Builder build = new AlertDialog.Builder(MainActivity.app_context);
            LayoutInflater layInflater = LayoutInflater.from(MainActivity.app_context);
            View v = layInflater.inflate(R.layout.custom_progress_dialog, null);
            build.setView(v);
            build.setCancelable(false);
            final TextView tvDialogMessage = (TextView) v.findViewById(R.id.tvDialogMessage);
            ProgressBar pbDialogProgress = (ProgressBar) v.findViewById(R.id.pbDialogProgress);
            tvDialogMessage.requestFocusFromTouch();
            pbDialogProgress.setVisibility(View.VISIBLE);
            tvDialogMessage.setText("Syncing Collection ...");
            dialog = build.create();
            dialog.setView(v, 0, 0, 0, 0);
            dialog.setCancelable(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            dialog.show();
            return MainActivity.app_context;

        }

        @Override
        public void onPostDownload(Object result) {
            dialog.dismiss();
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Building a SyncAll starts all six tasks at once. AsyncTask requires execute to be called on
     * the main thread, so construct it there.
     */
    public SyncAll() {

        allSyncs();

    }

    public void allSyncs() {

        // One list instance is passed to all six tasks. SyncCollection reads its first pair's
        // value as strASOid, and SyncChecklist does not read it.
        List<NameValuePair> CalledList = new ArrayList<NameValuePair>();
        CalledList.add(new BasicNameValuePair("ASOid", ""));

        // Each task is a new object because an AsyncTask instance can execute only once; calling
        // allSyncs again creates six fresh ones.
        SyncSurvey s = new SyncSurvey();
        // execute returns at once; the work runs in the background, and allSyncs does not wait for
        // any task to finish.
        s.execute(CalledList);

        SyncChecklist c = new SyncChecklist();
        c.execute(CalledList);

        SyncGeoTag g = new SyncGeoTag();
        g.execute(CalledList);

        SyncOrder o = new SyncOrder();
        o.execute(CalledList);

        SyncInventory v = new SyncInventory();
        v.execute(CalledList);

        SyncCollection cc = new SyncCollection();
        // The tasks are started in this order. On AsyncTask's default serial executor they also
        // run one after another in this order, so a slow sync delays the ones after it.
        cc.execute(CalledList);
    }
}
