/*
 * Shows a grid of essentials items that can be filtered by domain, and opens the chosen item as a
 * link or a store page. The fragment registers as the EssentialsManager listener in onResume and
 * removes itself in onPause. The manager's callbacks (onListRetrieved, onUpdateFailed,
 * onPerformCheckComplete) decide which of three views is shown: progress, content or no results.
 * setData copies the manager's domain and item lists into the dropdown and grid adapters, and
 * filterDomains narrows the grid on a worker thread, posting the result back through mHandler.
 * Item taps and tab access are recorded through the EyeInTheSky analytics singleton, whose
 * onAnalyticsRetrieved callback redraws the data and sends stored analytics on.
 */
package com.allelor.isathub.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allelor.isathub.R;
import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.manager.EssentialsManager;
import com.allelor.isathub.manager.EyeInTheSky;
import com.allelor.isathub.model.essentials.AnalyticsModel;
import com.allelor.isathub.model.essentials.DomainModel;
import com.allelor.isathub.model.essentials.EssentialsModel;
import com.allelor.isathub.ui.adapters.EssentialsGridAdapter;
import com.allelor.isathub.ui.adapters.EssentialsSpinnerAdapter;
import com.allelor.isathub.ui.controls.AlertBuilder;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.StringUtilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;

/**
 * The fragment is itself the listener for three sources: the essentials manager, the grid
 * adapter's item taps and the analytics singleton.
 */
public class EssentialsFragment extends Fragment implements EssentialsManager.EssentialsUpdateListener, EssentialsGridAdapter.onItemSelectedListener, EyeInTheSky.AnalyticsListener {

    private static String TAG = "ESSENTIALS_FRAGMENT";
    private EssentialsManager mEssentialsManager;
    /**
     * Created with no looper argument, so it is bound to the looper of the thread that constructs
     * the fragment; filterDomains relies on it to get results off its worker thread.
     */
    private Handler mHandler = new Handler();
    private RelativeLayout mContainerRl;
    private ProgressBar mPb;
    /**
     * A single dialog slot shared by both showAlert overloads, the download confirmation and the
     * item warning; each of them replaces the reference.
     */
    private Dialog mDialog;
    private TextView mSpinnerTv, mUpdateTv;
    private GridView mGv;
    private ArrayList<DomainModel> mDomainModels;
    private ArrayList<EssentialsModel> mEssentialModels;
    private EssentialsGridAdapter mAdapter;
    private EssentialsSpinnerAdapter mSpinnerAdapter;
    private FrameLayout mDropDownContainerFl;
    private ListView mDropDownLv;
    /**
     * Null means the "all" entry is selected, which is also the value getDomainByString returns
     * for that label.
     */
    private DomainModel mSelectedDomain;
    private RelativeLayout mNoResultsLl;
    private Context context;
    private View mView;
    private EyeInTheSky mEyeInTheSky;
    /**
     * Holds the list of the most recent filtering run; it doubles as a token so that results from
     * an older run are dropped.
     */
    private ArrayList<EssentialsModel> mFilteredItems = new ArrayList<>();
    MenuItem settingsMenuItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and then reused on later onCreateView calls, so its
        // widgets and adapters stay as they were when the fragment's view is created again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_essentials, container, false);
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        // The manager must be initialized before getsInstance is called on the next line.
        EssentialsManager.initialize(getActivity());
        mEssentialsManager = EssentialsManager.getsInstance();
        String apnAddress = mEssentialsManager.getLastKnownApn();
        // The title is formatted with the last known APN, or the literal text "null" when there is
        // none; onResume, onUpdateFailed and onListRetrieved repeat the same formatting.
        getActivity().setTitle(getString(R.string.lbl_ui_essentials_title, apnAddress == null ? "null" : apnAddress));
        mPb = (ProgressBar) mView.findViewById(R.id.fragment_essentials_pb);
        mContainerRl = (RelativeLayout) mView.findViewById(R.id.fragment_essentials_container_ll);
        mSpinnerTv = (TextView) mView.findViewById(R.id.fragment_essentials_spinner_top);
        mGv = (GridView) mView.findViewById(R.id.fragment_essentials_gv);
        mDropDownContainerFl = (FrameLayout) mView.findViewById(R.id.fragment_essentials_dropdown_container_fl);
        mDropDownLv = (ListView) mView.findViewById(R.id.fragment_essentials_dropdown_lv);
        mNoResultsLl = (RelativeLayout) mView.findViewById(R.id.fragment_essentials_no_results_ll);
        mUpdateTv = (TextView) mView.findViewById(R.id.fragment_essentials_update_tv);
        // EyeInTheSky is initialized here so that the getsInstance call further down has an
        // instance to return.
        EyeInTheSky.initialize(getActivity());
        mUpdateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On Wi-Fi an update starts straight away. Without a network the user is told there
                // is no data connection. Any other status disables the button and asks the user to confirm
                // the download first. onListRetrieved and onUpdateFailed enable the button again.
                if (mEssentialsManager.getConnectionStatus() == EssentialsManager.STATUS_CONNECTED_TO_WIFI) {
                    mEssentialsManager.update();
                } else if (mEssentialsManager.getConnectionStatus() == EssentialsManager.STATUS_NOT_CONNECTED_TO_NETWORK) {
                    EssentialsManager.EssentialsException e = new EssentialsManager.EssentialsException(EssentialsManager.EXCEPTION_NO_DATA_AVAILABLE, getString(R.string.alert_no_data_connection));
                    showAlert(e);
                } else {
                    mUpdateTv.setEnabled(false);
                    onPerformCheckComplete(true);
                }
            }
        });
        mEyeInTheSky = EyeInTheSky.getsInstance();
        // Without this listener, onAnalyticsRetrieved would not reach this fragment.
        mEyeInTheSky.setmAnalyticsListener(this);
        // Records one tab access event each time the view is set up.
        AnalyticsModel model = new AnalyticsModel().setmUrl("tab_access").setmName("tab_access");
        mEyeInTheSky.update(model);
        // Stored analytics are only fetched on Wi-Fi. onAnalyticsRetrieved
        // handles the result.
        if (mEssentialsManager.getConnectionStatus() == EssentialsManager.STATUS_CONNECTED_TO_WIFI) {
            mEyeInTheSky.getAllAnalytics();
        }
        mSpinnerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleDropDown();
            }
        });
        // isFirstTime also stores the flag, so the intro dialog appears on the first run only.
        if (isFirstTime()) {
            showHelp(true);
        }
    }


    /**
     * The singleton is fetched again and the fragment registers as its listener; getEssentialsList
     * then starts the manager's work, and any result reaches the screen through the listener
     * callbacks.
     */
    @Override
    public void onResume() {
        super.onResume();
        LPLog.d(TAG, "Essentials tab accessed");
        mEssentialsManager = EssentialsManager.getsInstance();
        mEssentialsManager.registerListener(this);
        String apnAddress = mEssentialsManager.getLastKnownApn();
        getActivity().setTitle(getString(R.string.lbl_ui_essentials_title, apnAddress == null ? "null" : apnAddress));
        getEssentialsList();
    }

    public void checkForUpdates() {

    }


    /**
     * Status 0 shows the no-data alert and 1 only logs; any other value does nothing.
     */
    public void checkStatus() {

        switch (EssentialsManager.getsInstance().getWifiStatus()) {
            case 0:
                showAlert(getResources().getString(R.string.alert_no_data_connection));
                Log.e(TAG, "Internet connection down " + EssentialsManager.getsInstance().getWifiStatus());
                break;
            case 1:
                Log.e(TAG, "Internet connection up " + EssentialsManager.getsInstance().getWifiStatus());
                break;
        }

    }

    /**
     * Returns true exactly once per activity preferences store. The first call reads "RanBefore"
     * as false, writes true with a synchronous commit and returns true; every later call reads
     * true and returns false.
     */
    private boolean isFirstTime() {
        SharedPreferences preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
        boolean ranBefore = preferences.getBoolean("RanBefore", false);
        if (!ranBefore) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("RanBefore", true);
            editor.commit();
        }
        return !ranBefore;
    }

    /**
     * The listener is removed so the manager's callbacks stop reaching a paused fragment; the
     * title is reset to the settings label.
     */
    @Override
    public void onPause() {
        mEssentialsManager.removeListener(this);
        getActivity().setTitle(getResources().getString(R.string.menu_settings));
        super.onPause();
    }

    /**
     * Together with showProgressBar and showNoResults, this keeps exactly one of the three areas
     * visible.
     */
    private void showContent() {
        mContainerRl.setVisibility(View.VISIBLE);
        mNoResultsLl.setVisibility(View.GONE);
        mPb.setVisibility(View.GONE);
    }

    private void showProgressBar() {
        mPb.setVisibility(View.VISIBLE);
        mNoResultsLl.setVisibility(View.GONE);
        mContainerRl.setVisibility(View.GONE);
    }

    private void showNoResults() {
        mPb.setVisibility(View.GONE);
        mNoResultsLl.setVisibility(View.VISIBLE);
        mContainerRl.setVisibility(View.GONE);
    }

    /**
     * If detection is not complete, a saved list is read when the manager says one can be shown,
     * and the no-results view is shown otherwise. Once detection is complete, the manager's update
     * sequence runs instead. The only direct view change here is showNoResults.
     */
    public void getEssentialsList() {
        Log.d("ESSENTIALS_MANAGER", "getEssentialsList " + mEssentialsManager.ismDetectionComplete());
        if (!mEssentialsManager.ismDetectionComplete()) {
            if (mEssentialsManager.canDisplayList()) {
                mEssentialsManager.readDataFromLocalStorage();
            } else {
                showNoResults();
            }
        } else {
            mEssentialsManager.updateSequence();
        }
    }

    /**
     * Any state other than VISIBLE, including INVISIBLE, counts as hidden, so the toggle makes the
     * dropdown VISIBLE.
     */
    private void toggleDropDown() {
        boolean isVisible = mDropDownContainerFl.getVisibility() == View.VISIBLE ? true : false;
        if (isVisible) {
            mDropDownContainerFl.setVisibility(View.GONE);
        } else {
            mDropDownContainerFl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a dialog with one OK button that just dismisses it, stores it in mDialog and shows
     * it.
     */
    private void showAlert(String message) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog = null;
        }
        mDialog = new AlertDialog.Builder(getActivity()).setMessage(message).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        }).create();
        mDialog.show();

    }

    /**
     * A null or empty exception message falls back to the error_500 string; a message "x" is shown
     * as is.
     */
    private void showAlert(EssentialsManager.EssentialsException exception) {
        String msg;
        if (mDialog != null && mDialog.isShowing()) {
            mDialog = null;
        }
        msg = exception.getmMessage() == null || exception.getmMessage().length() == 0 ? getString(R.string.error_500) : exception.getmMessage();
        mDialog = new AlertDialog.Builder(getActivity()).setMessage(msg).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        }).create();
        mDialog.show();
    }


    /**
     * Sorts the manager's domains by their translation in the current locale, then loads the
     * domains into the dropdown and the items into the grid, or shows the no-results view.
     */
    private void setData(boolean isInjected) {

        mDomainModels = mEssentialsManager.getmDomainModels();
        try {
            // The comparator looks up the locale on every comparison. Any exception thrown during
            // sorting is ignored, and the list keeps whatever order it had reached.
            Collections.sort(mDomainModels, new Comparator<DomainModel>() {
                @Override
                public int compare(DomainModel domainModel, DomainModel domainModel2) {
                    String currentLocale = StringUtilities.getCurrentLocale(getActivity());
                    return domainModel.getTranslation(currentLocale).compareToIgnoreCase(domainModel2.getTranslation(currentLocale));
                }
            });
        } catch (Exception e) {

        }
        mEssentialModels = mEssentialsManager.getmEssentialsModels();


        // A null list always shows no results. An empty list shows no results only when isInjected
        // is true, as from onListRetrieved; from onAnalyticsRetrieved (false), an empty list still
        // shows the content area with an empty grid.
        if (mEssentialModels == null || (mEssentialModels.size() == 0 && isInjected)) {
            showNoResults();
        } else {
            String currentLocale = StringUtilities.getCurrentLocale(getActivity());
            Log.d(TAG, "currentLocale = " + currentLocale);
            // The dropdown adapter is created once. Later calls replace its names and notify it,
            // so the listener built here stays attached.
            if (mSpinnerAdapter == null) {
                mSpinnerAdapter = new EssentialsSpinnerAdapter(getActivity(), getDomainNames(mDomainModels, currentLocale), new EssentialsSpinnerAdapter.EssentialsOnDropDownSelectedListener() {
                    @Override
                    public void onItemSelected(String s, int position, String currentSelectedLocale) {
                        mSpinnerTv.setText(s);
                        // The tapped name is looked up in the manager's current domain list with
                        // the locale the adapter reports; the "all" label yields null, which
                        // filterDomains treats as no filter.
                        mSelectedDomain = getDomainByString(s, currentSelectedLocale, mEssentialsManager.getmDomainModels());
                        filterDomains(currentSelectedLocale);
                        toggleDropDown();

                    }
                });
                mDropDownLv.setAdapter(mSpinnerAdapter);
            } else {
                mSpinnerAdapter.setmData(getDomainNames(mDomainModels, currentLocale));
                mSpinnerAdapter.notifyDataSetChanged();
            }
            // The grid is rebuilt with the full item list every time, whatever mSelectedDomain
            // holds.
            mAdapter = new EssentialsGridAdapter(getActivity(), mEssentialModels, this);
            mGv.setAdapter(mAdapter);
            showContent();
        }
    }

    /**
     * Position 0 is always the "all" label, followed by one translation per domain in list order.
     * With sorted domains whose translations are "Email" and "News", the result is the label, then
     * "Email", then "News".
     */
    private ArrayList<String> getDomainNames(ArrayList<DomainModel> domainModels, String currentLocale) {

        ArrayList<String> names = new ArrayList<>();
        Log.d(TAG, "locale = " + currentLocale);
        names.add(getActivity().getResources().getString(R.string.spinner_item_essentials_all));
        try {
            for (DomainModel d : domainModels) {
                Log.d(TAG, "domain " + d.getTranslation(currentLocale));
                names.add(d.getTranslation(currentLocale));
            }
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
        return names;
    }

    /**
     * Snapshots the selected domain and the item list into finals, installs a fresh result list as
     * the current token and shows the progress bar before filtering on a new thread.
     */
    private void filterDomains(final String currentSelectedLocale) {

        final ArrayList<EssentialsModel> filteredItems = new ArrayList<>();
        mFilteredItems = filteredItems;
        final DomainModel selectedDomain = mSelectedDomain;
        final ArrayList<EssentialsModel> essentialModels = mEssentialModels;
        showProgressBar();
        new Thread(new Runnable() {
            @Override
            public void run() {

                if (selectedDomain != null) {

                    for (EssentialsModel e : essentialModels) {
                        // An item is kept when its own domain list holds a domain whose
                        // translation matches the selected one, ignoring case; items with a null
                        // domain list are left out.
                        if (e.getmDomains() != null && getDomainByString(selectedDomain.getTranslation(currentSelectedLocale), currentSelectedLocale, e.getmDomains()) != null) {
                            filteredItems.add(e);
                        }
                    }

                } else {

                    filteredItems.addAll(essentialModels);
                }

                // View changes must happen on the handler's thread, so the result is posted rather
                // than applied from the worker.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If another filter started meanwhile, mFilteredItems points to that newer
                        // list. For example, if domain A is picked and then B before A finishes,
                        // A's result is discarded here and only B's is shown.
                        if (filteredItems != mFilteredItems) {
                            return;
                        }
                        if (mAdapter == null) {
                            mAdapter = new EssentialsGridAdapter(getActivity(), mFilteredItems, EssentialsFragment.this);
                        }
                        String selectedDomainTranslatation;
                        // With no domain selected, the adapter is given the "all" label as the
                        // heading text.
                        if (selectedDomain == null) {
                            selectedDomainTranslatation = getResources().getString(R.string.spinner_item_essentials_all);

                        } else {
                            selectedDomainTranslatation = selectedDomain.getTranslation(currentSelectedLocale);
                        }
                        mAdapter.setmData(mFilteredItems, selectedDomainTranslatation);
                        mGv.setAdapter(mAdapter);
                        Log.d(TAG, "filtering items");
                        // A filter that matches nothing shows the no-results view instead of an
                        // empty grid.
                        if (mFilteredItems.isEmpty()) {
                            showNoResults();
                        } else {
                            showContent();
                        }
                    }
                });

            }
        }).start();
    }

    @Override
    public void onUpdateCanceled() {

    }

    @Override
    public void onUpdateComplete() {

    }

    /**
     * Only the help item is handled, showing the help text rather than the intro; other items
     * return false so they can be handled elsewhere.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_help:
                LPLog.i("MainActivity", "Show contextual help");
                showHelp(false);
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Shows the essentials help, or the intro text on first run.
     */
    public void showHelp(boolean isFirstTime) {
        ApplicationState appState = (ApplicationState) getActivity().getApplicationContext();
        int messageId;
        if (appState.isConnectedToMt() || appState.isConnectingToUT()) {
            // no action
        } else {
            if (appState.isConnectedToUt()) {
                if (!appState.isRegistered()) {
                    if (appState.isRegistering()) {
                        // still waiting for registration response
                    } else {
                        // initial state: wifi connected but never registered
                    }
                } else {
                    // registered
                }
            } else {
                WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager.isWifiEnabled()) {
                    WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                    if (connectionInfo != null) {
                        connectionInfo.getIpAddress();
                    } else {
                        // no connection info available
                    }
                } else {
                    // Wifi not enabled
                }
            }
        }

        // The message depends only on the argument: true shows the intro text, and false shows the
        // regular help text.
        messageId = isFirstTime ? R.string.lbl_ui_essentials_intro : R.string.lbl_ui_essentials_help_text;
        AlertBuilder builder = new AlertBuilder(getActivity());
        builder.setTitle(R.string.menu_help);

        builder.setMessage(getText(messageId));

        AlertDialog dialog = builder.create();
        // The listener is empty; a standard AlertDialog button still closes the dialog when
        // pressed.
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getText(android.R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        dialog.show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.recommended, menu);
        // Keeps the help item from the inflated menu.
        settingsMenuItem = menu.findItem(R.id.menu_help);
    }

    /**
     * Returns null for the exact, case-sensitive "all" label or when nothing matches; otherwise it
     * returns the first domain whose translation matches ignoring case, so "email" finds a domain
     * translated "Email".
     */
    private DomainModel getDomainByString(String domain, String currentLocale, ArrayList<DomainModel> domains) {

        DomainModel model = null;
        // check if its all items
        if (!domain.equals(getActivity().getResources().getString(R.string.spinner_item_essentials_all))) {

            for (DomainModel d : domains) {
                if (d.getTranslation(currentLocale).equalsIgnoreCase(domain)) {
                    model = d;
                    break;
                }
            }

        }


        return model;
    }

    /**
     * Re-enables the update button disabled by the click handler and restores the title before
     * reporting the error.
     */
    @Override
    public void onUpdateFailed(Exception e) {
        String apnAddress = mEssentialsManager.getLastKnownApn();
        mUpdateTv.setEnabled(true);
        getActivity().setTitle(getString(R.string.lbl_ui_essentials_title, apnAddress == null ? "null" : apnAddress));
        // The manager also reports other exceptions, such as a failed read of the saved list; those
        // get the generic message, and the saved list is not read again.
        showAlert(e instanceof EssentialsManager.EssentialsException ? (EssentialsManager.EssentialsException) e
                : new EssentialsManager.EssentialsException(EssentialsManager.EXCEPTION_NO_DATA_AVAILABLE, null));
        // Only a manager exception leads to reading the saved list, and only when one can be
        // displayed; every other case ends in the no-results view.
        if (e instanceof EssentialsManager.EssentialsException && mEssentialsManager.canDisplayList()) {
            mEssentialsManager.readDataFromLocalStorage();
        } else {
            showNoResults();
        }
    }

    /**
     * Re-enables the update button, refreshes the APN title and loads the data with isInjected
     * set, so an empty list shows no results.
     */
    @Override
    public void onListRetrieved() {
        Log.d(TAG, "onListRetrieved");
        String apnAddress = mEssentialsManager.getLastKnownApn();
        mUpdateTv.setEnabled(true);
        getActivity().setTitle(getString(R.string.lbl_ui_essentials_title, apnAddress == null ? "null" : apnAddress));
        setData(true);
    }

    /**
     * Shows the content area first; with displayPopup, it asks before a download that may cost the
     * user.
     */
    @Override
    public void onPerformCheckComplete(boolean displayPopup) {
        showContent();
        if (displayPopup) {
            // Unlike showAlert, this dismisses a showing dialog before replacing it.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }
            // Because the dialog cannot be cancelled, one of its two buttons always runs. Continue
            // shows progress and starts the update; cancel reads the saved list if possible.
            mDialog = new AlertDialog.Builder(getActivity()).setCancelable(false).setMessage(R.string.alert_affecting_downloads).setPositiveButton(R.string.lbl_continue, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    mDialog.dismiss();
                    mDialog = null;
                    showProgressBar();
                    mEssentialsManager.update();

                }
            }).setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    mDialog.dismiss();
                    if (mEssentialsManager.canDisplayList()) {
                        mEssentialsManager.readDataFromLocalStorage();
                    } else {
                        // The button is re-enabled here only on this path; on the saved-list path
                        // it stays disabled until a callback turns it back on.
                        mUpdateTv.setEnabled(true);
                        showNoResults();
                    }
                }
            }).create();
            mDialog.show();
        }

    }

    @Override
    public void onItemSelected(final EssentialsModel model) {

        // This is a full URL when the item is external, and a store package name otherwise.
        final String packageName = model.getmLocation();


        // On this network the user must confirm a warning first; cancel only closes the dialog.
        if (EssentialsManager.getsInstance().getConnectionStatus() == EssentialsManager.STATUS_CONNECTED_TO_UT_NETWORK) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog = null;
            }
            mDialog = new AlertDialog.Builder(getActivity()).setMessage(R.string.alert_connection_speed_tax).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    dialog.dismiss();
                    // In this branch the hit count is passed on as this constructor set it,
                    // without the increment done in the other branch.
                    AnalyticsModel analyticsModel = new AnalyticsModel(model);
                    Log.d(TAG, "packageName");
                    if (model.ismExternalLocation()) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(packageName)));
                    } else {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                        }
                    }
                    mEyeInTheSky.update(analyticsModel);
                }
            }).setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    dialog.dismiss();
                }
            }).create();
            mDialog.show();
        } else {
            AnalyticsModel analyticsModel = new AnalyticsModel(model);
            // Raises the hit count by one before the tap is recorded, so a model starting at 2 is
            // sent with 3.
            int hits = analyticsModel.getmHits();
            analyticsModel.setmHits(hits + 1);
            Log.d(TAG, "packageName " + packageName + model.ismExternalLocation());
            if (model.ismExternalLocation()) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(packageName)));
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
            mEyeInTheSky.update(analyticsModel);

        }


    }

    /**
     * Calls setData with false, so the content area shows even when the item list is empty. It
     * then logs each stored record and sends the list on only when it holds at least one entry.
     */
    @Override
    public void onAnalyticsRetrieved(ArrayList<AnalyticsModel> models) {
        setData(false);
        Log.d(TAG, "AnalyticsSize = " + models.size());
        for (AnalyticsModel a : models) {
            Log.d(TAG, "analyticsModel = " + a.getmUrl() + " hits = " + a.getmHits() + " date = " + a.getmDateTime());
            if (a.getmLocation() != null) {
                Log.d(TAG, "analyticsModelLocation " + a.getmLocation().getLongitude());
            }
        }
        if (models.size() > 0) {
            mEyeInTheSky.sendAnalytics(models);
        }
    }
}
