/*
 * Launches the app through its launcher intent and checks two things: the launched activity is the
 * one the wrapper holds, and the wrapper's camera view is the content's first child. It then
 * drives pause and resume to check that a registered callback hears both states in order and that
 * a removed one hears nothing more.
 */
package air.com.adobe.appentry;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.AndroidActivityWrapper.ActivityState;
import com.adobe.air.HostStart;

import air.com.miceraid.mobile.AIRAppEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppEntryTest
{
	@Test
	public void launcherStartsTheEntryWhichHandsItsStatesToTheWrapper() throws Exception
	{
		ActivityController<? extends Activity> app = HostStart.launch();
		assertTrue(app.get() instanceof AIRAppEntry);
		AndroidActivityWrapper wrapper = AndroidActivityWrapper.GetAndroidActivityWrapper();
		assertSame(app.get(), wrapper.getActivity());
		ViewGroup content = app.get().findViewById(android.R.id.content);
		// The android.R.id.content frame is the one setContentView fills, so its first child is
		// the view set in onCreate.
		assertSame(wrapper.getCameraView(), content.getChildAt(0));

		List<ActivityState> heard = new ArrayList<>();
		AndroidActivityWrapper.StateChangeCallback callback = new AndroidActivityWrapper.StateChangeCallback()
		{
			@Override
			public void onActivityStateChanged(ActivityState newState)
			{
				heard.add(newState);
			}

			@Override
			public void onConfigurationChanged(Configuration config)
			{
			}
		};
		wrapper.addActivityStateChangeListner(callback);
		app.pause().resume();
		assertEquals(Arrays.asList(ActivityState.PAUSED, ActivityState.RESUMED), heard);

		wrapper.removeActivityStateChangeListner(callback);
		app.pause().resume();
		// The list still holds two entries, because the second pause and resume reached no
		// listener after removal.
		assertEquals(2, heard.size());
	}
}
