/*
 * Plain Activity base with two empty package-private initialisation hooks.
 */
package com.norbetro.print.yinduoduo.resume;

import android.app.Activity;

public class ResumeBaseActivity extends Activity {
	
	void initVariables() {
		
	}
	
	void initResource() {
		
	}

}
