/*
 * Lists the names from R.array.languages as a single-choice list and maps the chosen row to the
 * code at the same index of R.array.language_locales, so the two arrays must stay parallel. On
 * view creation it checks the row matching the stored language preference, or the device display
 * language, falling back to row 0. onEndWizardPage compares the chosen code with the stored one.
 * If they are equal it just reports success. If they differ it saves the new code, advances the
 * wizard step, sets the show-wizard flag, applies the language and returns to MainActivity.
 */
package com.allelor.isathub.ui.fragments;

import android.app.Activity;
import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.allelor.isathub.R;
import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.ui.MainActivity;
import com.allelor.isathub.ui.controls.ProgressDialogBuilder;
import com.allelor.isathub.ui.controls.WizardCallbacks;
import com.allelor.isathub.ui.controls.WizardControl;
import com.allelor.isathub.ui.model.WizardModel;
import com.allelor.isathub.utils.UIUtils;
import com.allelor.isathub.utils.constants.AppConstants;

import java.util.Locale;

/**
 * Class representing the Language selection fragment of the initial configuration wizard
 */
public class LanguageFragment extends ListFragment implements WizardControl{

    /**
     * Stays -1 until onViewCreated checks a row; while it is -1, onEndWizardPage does nothing.
     */
    private int mSelectedPosition = -1;
    private WizardCallbacks mCallbacks;
    private ApplicationState mState;
    private WizardModel wizardModel;
    /**
     * Set in onAttach, which runs before onViewCreated reads the stored language from it.
     */
    private SharedPreferences mSharedPreferences;
    private ProgressDialog loadingDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mSharedPreferences =  PreferenceManager.getDefaultSharedPreferences(activity);
        if (activity instanceof WizardCallbacks) {
            mCallbacks = (WizardCallbacks) activity;
        } else {
            mCallbacks = null;
        }
    }

    @Override
    public void onDetach() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        mCallbacks = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(
                R.layout.fragment_language, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view,
    		Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);

    	setListAdapter(new Adapter());
        // Before Android N there are no locale categories, so the plain default locale is used;
        // from N on, the display-category locale is used. Only the language code is kept.
        String locale = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Locale.getDefault().getLanguage() : Locale.getDefault(Locale.Category.DISPLAY).getLanguage();
    	int index = getIndexForLocale(mSharedPreferences.getString(AppConstants.KEY_PREF_LANGUAGE, locale));
        // A stored or device language that is missing from the locales array falls back to the
        // first row.
        if (index == -1) index = 0;
    	getListView().setItemChecked(index, true);
        mSelectedPosition = index;
    }

    /**
     * Returns the index of the first exact match in the locales array, or -1 when none matches.
     */
    private int getIndexForLocale(String locale){
    	int selectedIndex = -1;
    	String[] locales = getResources().getStringArray(R.array.language_locales);
    	if (locales != null){
    		for (int i=0; i < locales.length; i++) {
    			if (locales[i] != null && locales[i].equals(locale)) {
    				selectedIndex = i;
    				break;
    			}
			}
    	}
    	return selectedIndex;
    }

    /**
     * Returns "en" for an index outside the array or a missing entry, so onEndWizardPage always
     * has a code to compare.
     */
    private String getLocaleAtIndex(int index){
        String[] locales = getResources().getStringArray(R.array.language_locales);
        if (locales != null && index > -1 && index < locales.length && locales[index] != null){
            return locales[index];
        }
        return "en";
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Only recorded here; nothing is saved until onEndWizardPage.
        mSelectedPosition = position;
    }

    private class Adapter extends BaseAdapter{

    	String[] langs;

    	/**
    	 * If reading the names throws, the array is empty and so is the list.
    	 */
    	public Adapter() {
			try {
				langs = getResources().getStringArray(R.array.languages);
			}catch (Exception e){
				e.printStackTrace();
				langs = new String[0];
			}
		}

		@Override
		public int getCount() {
			return langs.length;
		}

		@Override
		public Object getItem(int position) {
			if (position > getCount()) return null;
			return langs[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null){
				// Reuses the firewall profile row layout and its txProfile text view for language
				// names.
				convertView = getActivity().getLayoutInflater().inflate(R.layout.list_item_firewall_profile, parent, false);
				ViewHolder holder = new ViewHolder();
				holder.txName = (TextView)convertView.findViewById(R.id.txProfile);
				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder)convertView.getTag();
			String item = getItem(position).toString();
			if (item != null){
				holder.txName.setText(item);
			}else {
				holder.txName.setText("");
				convertView.setEnabled(false);
			}

			return convertView;
		}

		private class ViewHolder{
			public TextView txName;
		}
    }

    /**
     * This timeout dismisses whatever dialog the field holds after one minute, not only the one
     * created by this call.
     */
    private void showProgress() {
        loadingDialog =  new ProgressDialogBuilder(getActivity()).setMessage(R.string.loading_please_wait).show();
        //just for security, remove progress dialog after 1 min
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null){
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        }, 60000);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public int getTitle(Context context) {
        return R.string.label_select_language;
    }

    @Override
    public void onEndWizardPage() {
        if (mSelectedPosition == -1) return;

        final SharedPreferences preferences =  PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The default "en" applies when nothing is stored yet. If the device language then differs
        // from "en", the row checked in onViewCreated still counts as a change and leads to the
        // restart below.
        final String currentLanguage = preferences.getString(AppConstants.KEY_PREF_LANGUAGE, "en");
        String newLanguage = getLocaleAtIndex(mSelectedPosition);
        if(currentLanguage.equals(newLanguage)) {
            if(mCallbacks != null) {
                mCallbacks.onSetupSuccessful();
            }
            return;
        }

        // storing the selected language in preference
        preferences.edit().putString(AppConstants.KEY_PREF_LANGUAGE, newLanguage).commit();
        mState = ((ApplicationState) getActivity().getApplicationContext());
        this.wizardModel = mState.getWideEyeModel().getWizardModel();
        // The stored step is advanced past this page before leaving, so the wizard resumes on the
        // following page after the restart.
        int pos = this.wizardModel.getStep(getActivity());
        this.wizardModel.setStep(getActivity(), pos + 1);

        // This path does not call onSetupSuccessful; the flag and the restart below carry the user
        // on through the wizard instead.
        mState.getUiFlags().setShowWizard(true);

        UIUtils.changeLanguage(getActivity());
        // Back to MainActivity, whose dashboard shows the wizard again at the next page, in the
        // new language.
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // CLEAR_TOP removes any activities above an existing MainActivity in the task, so the
        // wizard host does not stay on the stack under the new language.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
