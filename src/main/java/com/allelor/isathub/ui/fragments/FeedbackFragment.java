/*
 * Shows an enroll button that, once the user confirms a dialog, shows a progress dialog and asks
 * LPWakefulService to run the feedback-apply action. A broadcast receiver is registered in onStart
 * and unregistered in onStop. It waits for the feedback-update or update-error broadcast and
 * dismisses the progress dialog. It then shows a failure toast if the intent carries the message
 * extra, or a thank-you toast and pops the back stack if it does not. The receiver and a
 * one-minute timeout share the progress dialog field, and whichever runs first dismisses the
 * dialog and clears the field.
 */
package com.allelor.isathub.ui.fragments;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;

import com.allelor.isathub.R;
import com.allelor.isathub.service.LPWakefulService;
import com.allelor.isathub.ui.controls.ProgressDialogBuilder;

/**
 * Fragment for enrolling to feedback notifications
 *
 */
public class FeedbackFragment extends Fragment {

    /**
     * Set by showProgress and set back to null by whichever of the receiver or the timeout
     * dismisses the dialog first, so null means no dialog is pending.
     */
    private ProgressDialog loadingDialog;
    private TextView mBtnEnroll;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions go down the same path; success or failure is decided only by the
            // message extra below, not by which action arrived.
            if (intent.getAction().equals("com.allelor.intent.FEEDBACK_UPDATE")
                    ||intent.getAction().equals("com.allelor.intent.UPDATE_ERROR")){
                try {
                    if (loadingDialog != null){
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Only the presence of the extra is checked; its value is never read.
                if (intent.hasExtra("com.allelor.key.MESSAGE")){
                    //Error Enroll
                    Toast.makeText(getActivity(),
                            R.string.popup_feedback_failed,
                            Toast.LENGTH_LONG).show();
                }else {
                    //Successfully Enroll
                    Toast.makeText(getActivity(),
                            R.string.popup_thank_you,
                            Toast.LENGTH_LONG).show();
                    // The back stack is popped only on success; on failure the fragment stays, so
                    // the enroll button can be used again.
                    getFragmentManager().popBackStack();
                }

            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_feedback, container, false);

        mBtnEnroll = (TextView) rootView.findViewById(R.id.btnEnroll);
        mBtnEnroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.popup_title_confirm)
                        .setMessage(R.string.popup_confirm_feedback_subscription)
                        .setPositiveButton(android.R.string.ok,  new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                // The progress dialog is shown before the request starts, so the
                                // receiver has a dialog to dismiss when the reply broadcast
                                // arrives.
                                showProgress();
                                enroll();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
        });
        return rootView;
    }

    protected void enroll() { //Enroll to receive feedback notifications
        LPWakefulService.performAction(getActivity().getApplicationContext(), "com.allelor.isathub.apply_feedback");
    }

    private void showProgress() {
        loadingDialog =  new ProgressDialogBuilder(getActivity()).setMessage(R.string.loading_please_wait).show();
        // Captures this particular dialog, so the timeout dismisses it only if it is still the
        // current one; a newer dialog from a later showProgress call is left alone.
        final ProgressDialog timedDialog = loadingDialog;
        //just for security, remove progress dialog after 1 min
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (loadingDialog != null && loadingDialog == timedDialog){
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, 60000);
    }

    @Override
    public void onStart() {
        super.onStart();

        IntentFilter ft = new IntentFilter();
        ft.addAction("com.allelor.intent.FEEDBACK_UPDATE");
        ft.addAction("com.allelor.intent.UPDATE_ERROR");

        // Not exported, so the receiver only gets broadcasts from this app. It is live only
        // between onStart and onStop, so a reply that arrives while the fragment is stopped is
        // missed and the dialog stays until the one-minute timeout.
        ContextCompat.registerReceiver(getActivity(), receiver, ft, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onStop() {
        getActivity().unregisterReceiver(receiver);
        super.onStop();
    }
}
