/*
 * Holds the one running activity for the runtime. Creating the wrapper also builds the camera view
 * on that activity. The activity's lifecycle calls onActivityStateChanged, which passes each new
 * state to the listeners added through addActivityStateChangeListner. The instance lives in a
 * static field, so other code reaches it through GetAndroidActivityWrapper once the activity has
 * created it.
 */
package com.adobe.air;

import android.app.Activity;
import android.content.res.Configuration;

import java.util.LinkedHashSet;
import java.util.Set;

/**
* The runtime's hold on the app's activity: its camera view and its state changes.
*/
public class AndroidActivityWrapper
{
	public enum ActivityState
	{
		RESUMED,
		PAUSED
	}

	/** A listener to the activity's state changes. */
	public interface StateChangeCallback
	{
		void onActivityStateChanged(ActivityState newState);
		void onConfigurationChanged(Configuration config);
	}

	/** The wrapper of the running activity. */
	private static AndroidActivityWrapper	sActivityWrapper		= null;
	private final Activity					mActivity;
	private final AndroidCameraView			mCameraView;
	/** Registered listeners, each once, told in the order they were added. */
	private final Set<StateChangeCallback>	mStateChangeListeners	= new LinkedHashSet<>();

	private AndroidActivityWrapper(Activity activity)
	{
		mActivity = activity;
		mCameraView = new AndroidCameraView(activity);
	}

	/** Creates the wrapper for the activity; GetAndroidActivityWrapper returns it from then on. */
	public static AndroidActivityWrapper CreateAndroidActivityWrapper(Activity activity)
	{
		// Each call replaces the earlier wrapper, so GetAndroidActivityWrapper gives the latest
		// one; before the first call it gives null.
		sActivityWrapper = new AndroidActivityWrapper(activity);
		return sActivityWrapper;
	}

	public static AndroidActivityWrapper GetAndroidActivityWrapper()
	{
		return sActivityWrapper;
	}

	public Activity getActivity()
	{
		return mActivity;
	}

	public AndroidCameraView getCameraView()
	{
		return mCameraView;
	}

	public void addActivityStateChangeListner(StateChangeCallback cb)
	{
		// Adding a listener that is already registered changes nothing and keeps its first place
		// in the order.
		mStateChangeListeners.add(cb);
	}

	public void removeActivityStateChangeListner(StateChangeCallback cb)
	{
		// Removing a listener that was never added changes nothing.
		mStateChangeListeners.remove(cb);
	}

	/** Tells each registered listener the activity's new state. */
	public void onActivityStateChanged(ActivityState newState)
	{
		for (StateChangeCallback cb : mStateChangeListeners)
			cb.onActivityStateChanged(newState);
	}
}
