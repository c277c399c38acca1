package com.valnozo.tasktime.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;

/**
 * Base for activities that cache application-level services once in onCreate. The other getters
 * return null until onCreate has run.
 */
public abstract class BaseActivity extends Activity {
	private Context context;
	private LayoutInflater inflater;
	private PackageManager pm;
	private Resources resource;
	private ActivityManager am;

	protected abstract Activity getActivity();

	protected Context getContext() {
		return context;
	}

	protected LayoutInflater getInflater() {
		return inflater;
	}

	/**
	 * Overrides Activity.getResources() to return the application context's Resources cached in
	 * onCreate; before that (the window is attached earlier) it returns the activity's own.
	 */
	public Resources getResources() {
		return resource != null ? resource : super.getResources();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();
		inflater = LayoutInflater.from(getApplicationContext());
		pm = getContext().getPackageManager();
		am = (ActivityManager) getContext().getSystemService(ACTIVITY_SERVICE);
		resource = getContext().getResources();

	}

	public PackageManager getPM() {
		return pm;
	}

	public ActivityManager getAM() {
		return am;
	}

}
