package com.allelor.isathub.ui.model;

import android.widget.LinearLayout;

/**
 * Wraps LinearLayout.LayoutParams to get and set the layout weight.
 */
public class WeightWrapper {
	private LinearLayout.LayoutParams mLayoutParams;

	/**
	 * Constructor
	 */
	public WeightWrapper(LinearLayout.LayoutParams p) {
		mLayoutParams = p;
	}
	
	/**
	 * Set the weight
	 */
	public void setWeight(float w){
		// Changes the wrapped params in place; nothing here requests a new layout.
		mLayoutParams.weight = w;
	}
	
	/**
	 * Get the weight
	 */
	public float getWeight(){
		return mLayoutParams.weight;
	}
	
}
