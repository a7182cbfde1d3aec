/*
 * Runs the setup wizard as a sequence of pages from the wizard model, showing one fragment at a
 * time in wizard_page_container. The current index is stored in the model through setStep, so a
 * later launch resumes there, and in the instance state across recreation. Next asks the current
 * page's control to end its page. Moving on happens in onSetupSuccessful, which skips pages that
 * have no fragment and, after the last page, marks the first part finished and opens MainActivity.
 * Skip marks the whole wizard done at once, and a status receiver closes the wizard when the UT
 * connection is lost.
 */
package com.allelor.isathub.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;

import com.allelor.isathub.R;
import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.manager.AuthenticationManager;
import com.allelor.isathub.ui.controls.WizardCallbacks;
import com.allelor.isathub.ui.controls.WizardControl;
import com.allelor.isathub.ui.model.WizardModel;
import com.allelor.isathub.ui.model.WizardPage;

import java.util.List;

/**
 * An activity wrapping the wizard process initiated to help a User set up
 * their unit.
 */
public class WizardActivity extends Activity implements WizardCallbacks {
    /**
     * Built once in onCreate for the user's admin status. mCurrentPage indexes it and can equal
     * its size after setCurrentPage runs past the end.
     */
    private List<WizardPage> mWizardPages;
    /**
     * The shown page's fragment cast to its control type; null after setCurrentPage runs past the
     * end.
     */
    private WizardControl mCurrentControl;
    private Button btnNext, btnSkip;
    private ApplicationState mState;

    private WizardModel wizardModel;
    private boolean mIsAdmin;
    private int mCurrentPage;

    private TextView txTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wizard);

        mState = (ApplicationState)getApplicationContext();

        wizardModel = mState.getWideEyeModel().getWizardModel();
        mIsAdmin = AuthenticationManager.getInstance().isAdmin(WizardActivity.this);
        mWizardPages = wizardModel.getWizardPages(this, mIsAdmin);
        txTitle = (TextView)findViewById(R.id.lbTitle);
        if (savedInstanceState == null) {
            // A stored step outside the list, for example 7 when only 5 pages exist, restarts at
            // page 0.
            mCurrentPage = wizardModel.getStep(this);
            if (mCurrentPage >= mWizardPages.size())
                mCurrentPage = 0;
            setCurrentPage(mCurrentPage);
            // setCurrentPage leaves the index at the list size when no page from the start index
            // on has a fragment. Nothing is shown then, so the activity closes.
            if (mCurrentPage >= mWizardPages.size()) {
                finish();
                return;
            }
        } else {
            // The fragment manager restores the page fragment itself, so only the index and a
            // reference to the restored control are needed here.
            mCurrentPage = savedInstanceState.getInt("currentPage", 0);
            mCurrentControl = (WizardControl) getFragmentManager().findFragmentById(R.id.wizard_page_container);
        }
        btnSkip = (Button)findViewById(R.id.btnSkip);
        btnSkip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doSkipAll();
            }
        });

        btnNext = (Button)findViewById(R.id.btnNext);
        btnNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goNext();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentPage", mCurrentPage);
    }

    /**
     * Does not change the page itself; the control ends its page, and advancing is done in
     * onSetupSuccessful.
     */
    protected void goNext() {
        if (mCurrentControl != null)
            mCurrentControl.onEndWizardPage();

    }

    /**
     * Marks the wizard inactive and both parts complete before going to MainActivity; this
     * activity is not finished here.
     */
    protected void doSkipAll() {
        wizardModel.setActive(false);
        wizardModel.setFinishedFirstPart(this, true);
        wizardModel.setCompleted(this, true);
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * index must lie within the list. The loop walks forward over pages whose createFragment
     * returns null. Example: with 4 pages, index 1, page 1 null and page 2 non-null, mCurrentPage
     * becomes 2 and page 2 is shown. If all remaining pages are null, the method returns with
     * mCurrentPage equal to the size, having saved no step and shown nothing.
     */
    protected void setCurrentPage(int index) {
        Fragment current;

        // Skip pages that provide no fragment
        mCurrentPage = index;
        do {
            current = mWizardPages.get(mCurrentPage).createFragment();

            mCurrentControl = (WizardControl) current;
            if (current == null)
                mCurrentPage++;
            if (mCurrentPage >= mWizardPages.size())
                return;
        } while (current == null);

        // The first getConfigurationPages pages count as out-of-the-box steps and the rest as
        // pointing help, each numbered from 1. With 4 configuration pages, index 5 reads pointing
        // help 2 of getPointingPages.
        if (mCurrentPage < wizardModel.getConfigurationPages())
            setTitle(getString(R.string.label_out_of_the_box) + " " + (mCurrentPage + 1) + " " +
                    getString(R.string.label_of) + " " + wizardModel.getConfigurationPages());
        else
            setTitle(getString(R.string.label_pointing_help) + " " + (mCurrentPage + 1 - wizardModel.getConfigurationPages()) + " " +
                    getString(R.string.label_of) + " " + wizardModel.getPointingPages());

        // Saved before the fragment is shown, so the model's step matches the page on screen.
        wizardModel.setStep(this, mCurrentPage);
        getFragmentManager().beginTransaction().replace(R.id.wizard_page_container, current).commit();

        // A title of -1 means the page has no heading, so the label is hidden.
        int title = mCurrentControl.getTitle(this);
        if ((title != -1)) {
            txTitle.setText(title);
            txTitle.setVisibility(View.VISIBLE);
        } else
            txTitle.setVisibility(View.GONE);


    }

    @Override
    public void onStart() {
        super.onStart();
        // Register broadcast handler
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.allelor.intent.ui.STATUS_BAR_UPDATE");
        // Balanced by the unregister in onStop, so the receiver runs only while the wizard is
        // started.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onStop() {
        super.onStop();
        this.unregisterReceiver(receiver);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent)  {
            String action = intent.getAction();
            if (action.equals("com.allelor.intent.ui.STATUS_BAR_UPDATE")) {
                if (intent.hasExtra("com.allelor.key.MESSAGE")) {
                    String uiAction = intent.getExtras().
                            getString("com.allelor.key.MESSAGE");
                    if (uiAction.equals("disconnect")) {
                        Toast.makeText(context,
                                getText(R.string.popup_another_user_connected),
                                Toast.LENGTH_LONG).show();
                    }
                }

                // Any status update while disconnected closes the wizard, after the toast if the
                // message was "disconnect".
                if (!mState.isConnectedToUt())
                    finish();
            }
        }
    };

    @Override
    public void onSetupFailed() {
        // Do nothing
    }

    @Override
    public void onSetupSuccessful() {
        // Example with 5 pages: from index 2 it moves to 3 or beyond, and from index 4 the else
        // branch runs. If the move skips past all remaining pages, the index equals the size and
        // the wizard ends without the pointing extra.
        if (mCurrentPage < mWizardPages.size() - 1) {
            setCurrentPage(mCurrentPage + 1);

            if (mCurrentPage >= mWizardPages.size()) {
                wizardModel.setFinishedFirstPart(this, true);
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } else {
            wizardModel.setFinishedFirstPart(this, true);
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Only a normal finish on the last page sends this extra to MainActivity.
            intent.putExtra("com.allelor.key.POINTING", true);
            startActivity(intent);
        }
    }
}
