/*
 * Joins a camera implementation to the native core in both directions. The core drives the camera
 * through AndroidCameraAccess, and the camera answers through the static native callbacks. Each
 * callback carries the client id the camera was built with.
 */
package com.adobe.air;

/**
* The camera's link to the runtime's native core: what the core asks of a camera, and the
* callbacks through which a camera reports back to it.
*/
public class AndroidCamera
{
	/** The calls the native core makes on a camera implementation. */
	public interface AndroidCameraAccess
	{
		boolean open(int cameraId);
		void close();
		int[] getSupportedFps();
		int[] getSupportedFormats();
		/**
		 * As the tests read it, sizes come back flat as width, height pairs, so the array's length
		 * is twice the number of sizes.
		 */
		int[] getSupportedVideoSizes();
		int getCameraPosition();
		boolean startCapture(int wd, int ht, int fps, int preferredFormat);
		void stopCapture();
		int getCaptureWidth();
		int getCaptureHeight();
		int getCaptureFormat();
		boolean setContinuousFocusMode();
		boolean autoFocus();
		void registerCallbacks(boolean register);
	}

	/** The camera of this client can be opened. */
	static native void nativeOnCanOpenCamera(long clientId);
	/** The camera of this client should be closed. */
	static native void nativeOnShouldCloseCamera(long clientId);
	/** A captured frame of this client, its planes packed into one array. */
	static native void nativeOnFrameCaptured(long clientId, byte[] data);
}
