/*
 * A plain SurfaceView on the activity's context; it adds no behaviour of its own.
 */
package com.adobe.air;

import android.content.Context;
import android.view.SurfaceView;

/**
* The view whose surface the camera preview registers on.
*/
public class AndroidCameraView extends SurfaceView
{
	public AndroidCameraView(Context context)
	{
		super(context);
	}
}
