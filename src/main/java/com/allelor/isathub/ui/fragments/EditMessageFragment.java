/*
 * Lets the user edit one text message stored in the default shared preferences under a key passed
 * in at creation, and save it from the options menu. getInstance puts the preference keys into the
 * fragment arguments, onCreate reads them back, onCreateView loads the stored text into a
 * 160-character field, and the save action writes it back and leaves the screen.
 */
package com.allelor.isathub.ui.fragments;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.allelor.isathub.R;

/**
 * Simple generic form based on preferences PreferenceFragment is not used
 */

public class EditMessageFragment extends Fragment {

    private SharedPreferences mPrefs;
    private EditText mEditMessage;
    private String mKeyMessage;
    private String mKeyNumber;

    public EditMessageFragment() {
    }

    /**
     * The caller supplies the preference keys, so one fragment class can edit different messages.
     */
    public static EditMessageFragment getInstance(String messageKey, String messageNumberKey) {
        EditMessageFragment messageFragment = new EditMessageFragment();
        Bundle args = new Bundle();
        args.putString("com.allelor.key.MESSAGE", messageKey);
        args.putString("com.allelor.key.MESSAGE_NUMBER", messageNumberKey);
        messageFragment.setArguments(args);
        return messageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Defaults apply only when a key is absent from existing arguments; with no arguments
            // at all both keys stay null.
            mKeyMessage = getArguments().getString("com.allelor.key.MESSAGE", "com.allelor.prefs.EMERGENCY_MESSAGE");
            mKeyNumber = getArguments().getString("com.allelor.key.MESSAGE_NUMBER", "com.allelor.prefs.EMERGENCY_MESSAGE_NUMBER");
        }
        mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_edit_message, container, false);
        mEditMessage = (EditText) view.findViewById(R.id.editMessage);
        InputFilter[] FilterArray = new InputFilter[1];
        // The length filter caps typed and pasted text at 160 characters.
        FilterArray[0] = new InputFilter.LengthFilter(160);
        mEditMessage.setFilters(FilterArray);
        initControls();
        // Without this the save item inflated in onCreateOptionsMenu would not be shown.
        setHasOptionsMenu(true);
        return view;
    }

    private void initControls() {
        // Shows the stored message, or an empty field when nothing has been saved yet.
        mEditMessage.setText(mPrefs.getString(mKeyMessage, ""));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.edit_message, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_save) {
            save();
            return true;
        }
        // Returning false lets other handlers process items this fragment does not handle.
        return false;
    }

    private void save() {
        // commit writes synchronously, so the stored text is updated before the back stack pops
        // and the previous screen resumes.
        mPrefs.edit().putString(mKeyMessage, mEditMessage.getText().toString()).commit();
        getFragmentManager().popBackStack();
    }
}
