/*
 * Builds and shows a ProgressDialog whose spinner is an animation drawable resource, with an
 * optional message. Callers chain setMessage and then show. show returns the dialog already on
 * screen, and the caller must keep it to dismiss it later.
 */
package com.allelor.isathub.ui.controls;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;

import com.allelor.isathub.R;

public class ProgressDialogBuilder {
	
	private Context mContext;
	private String message;

	
	public ProgressDialogBuilder(Context context) {
		mContext = context;
	}
	
	public ProgressDialogBuilder setMessage(CharSequence messageArg) {
		this.message = messageArg.toString();
		return this;
	}
	
	
	public ProgressDialogBuilder setMessage(int messageResId) {
		// The resource id is resolved through the context given to the constructor.
		return setMessage(getContext().getString(messageResId));
	}
	

	public ProgressDialog show() {
		// The cast needs the resource to be an animation-list drawable; any other drawable type
		// throws ClassCastException.
		AnimationDrawable animation = (AnimationDrawable) getContext().getResources().getDrawable(R.drawable.progress_animation);
		ProgressDialog dialog = new ProgressDialog(getContext());
        
		if(message != null){
			dialog.setMessage(message);
	    }

		dialog.setIndeterminateDrawable(animation);
        
        // A tap outside does not close the dialog, so it stays up until code dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The frame animation is started only after the dialog is shown.
        animation.start();
        
        return dialog;
	}

	public Context getContext() {
		return mContext;
	}

}
