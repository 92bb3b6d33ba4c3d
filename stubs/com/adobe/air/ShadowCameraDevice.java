/*
 * Overrides only createCaptureSession, passing a handler on the calling thread's looper when none
 * is given.
 */
package com.adobe.air;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.impl.CameraDeviceImpl;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraDeviceImpl;

import java.util.List;

/**
* Stand-in camera device, with Robolectric's: a null handler in createCaptureSession means the
* current looper, as on a device (Robolectric's own throws on it).
*/
@Implements(value = CameraDeviceImpl.class, isInAndroidSdk = false)
public class ShadowCameraDevice extends ShadowCameraDeviceImpl
{
	@Implementation
	@Override
	protected void createCaptureSession(List<Surface> outputs, CameraCaptureSession.StateCallback callback, Handler handler)
			throws CameraAccessException
	{
		super.createCaptureSession(outputs, callback, handler == null ? new Handler(Looper.myLooper()) : handler);
	}
}
