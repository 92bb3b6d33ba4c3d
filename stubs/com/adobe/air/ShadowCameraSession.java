package com.adobe.air;

import android.graphics.Canvas;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.impl.CameraCaptureSessionImpl;
import android.os.Handler;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;

/**
* Stand-in camera device's session, with Robolectric's: a repeating request puts a frame into each
* of its target surfaces (an ImageReader's surface then queues an image).
*/
@Implements(value = CameraCaptureSessionImpl.class, isInAndroidSdk = false)
public class ShadowCameraSession extends ShadowCameraCaptureSessionImpl
{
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
		return super.setRepeatingRequest(request, listener, handler);
	}
}
