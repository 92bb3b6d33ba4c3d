/*
 * Android's entry activity. onCreate builds the runtime's wrapper around this activity and shows
 * the wrapper's camera view. Each later resume and pause is passed to the wrapper, which tells its
 * listeners.
 */
package air.com.adobe.appentry;

import android.app.Activity;
import android.os.Bundle;

import com.adobe.air.AndroidActivityWrapper;

/**
* The app's entry activity: hands itself, its camera view and its state changes to the runtime.
*/
public class AppEntry extends Activity
{
	private AndroidActivityWrapper mActivityWrapper = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This must come before setContentView and before onResume and onPause, which all use the
		// wrapper; Android always runs onCreate first.
		mActivityWrapper = AndroidActivityWrapper.CreateAndroidActivityWrapper(this);
		setContentView(mActivityWrapper.getCameraView());
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mActivityWrapper.onActivityStateChanged(AndroidActivityWrapper.ActivityState.RESUMED);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mActivityWrapper.onActivityStateChanged(AndroidActivityWrapper.ActivityState.PAUSED);
	}
}
