/*
 * Only setRepeatingRequest and stopRepeating differ from Robolectric's session shadow. A camera
 * counts as gone when its id is missing from the CameraManager's current list, and a successful
 * stop clears the kept request.
 */
package com.adobe.air;

import android.graphics.Canvas;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.impl.CameraCaptureSessionImpl;
import android.os.Handler;
import android.view.Surface;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
* Stand-in camera device's session, with Robolectric's: a repeating request puts a frame into each
* of its target surfaces (an ImageReader's surface then queues an image), and is kept; once its
* camera has left the device (unplugged), stopping it fails as a disconnected camera's does.
*/
@Implements(value = CameraCaptureSessionImpl.class, isInAndroidSdk = false)
public class ShadowCameraSession extends ShadowCameraCaptureSessionImpl
{
	@RealObject
	private CameraCaptureSessionImpl mSession;

	private CaptureRequest mRepeatingRequest;

	/** The request that repeats now, or null. */
	public CaptureRequest getRepeatingRequest()
	{
		return mRepeatingRequest;
	}

	@Implementation
	protected void stopRepeating() throws CameraAccessException
	{
		CameraDevice device = ReflectionHelpers.getField(mSession, "mDeviceImpl");
		CameraManager cameraManager = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
		if (!Arrays.asList(cameraManager.getCameraIdList()).contains(device.getId()))
			throw new CameraAccessException(CameraAccessException.CAMERA_DISCONNECTED);
		mRepeatingRequest = null;
	}

	@Implementation
	@Override
	protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback listener, Handler handler)
			throws CameraAccessException
	{
		for (Surface surface : request.getTargets())
		{
			Canvas canvas = surface.lockCanvas(null);
			surface.unlockCanvasAndPost(canvas);
		}
		mRepeatingRequest = request;
		return super.setRepeatingRequest(request, listener, handler);
	}
}
