/*
 * Drives one device camera through the camera2 API for a native client and reports frames and
 * lifecycle hints back through AndroidCamera's native callbacks. open checks that the id exists
 * and, once per open, calls startPreviewSession, which opens the device asynchronously and hooks
 * the preview surface listener. startCapture stores size and format, and configureCamera builds an
 * ImageReader from them. Whichever of onOpened and configureCamera happens later creates the
 * capture session, because each checks whether the other has done its part. Once the session is
 * configured, a repeating preview request feeds the reader, and each image is flattened plane by
 * plane and sent to native code. The focus methods edit the shared request builder and reapply it.
 */
package com.adobe.air;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.util.Range;
import android.util.Size;
import android.view.SurfaceHolder;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

/**
* Camera 2 API based implementation
*/
public class AndroidCameraImpl2 implements AndroidCamera.AndroidCameraAccess
{

	/** Tag for logging. */
    private static final String LOG_TAG = "AndroidCamera";    
    /** The id to indicate cameras position is unknown. */
	private static final int CAMERA_POSITION_UNKNOWN = -1;
	/** The client id for camera. */
	private long							mClientId               = 0;
	/** The Camera Id */
	private int								mCameraId               = 0;
	/** Use to get the state change callbacks only after Camera is opened and closed after Camera is closed */
	private boolean							mCallbacksRegistered    = false;
	/** Use to indicate the state of surface, used for sending onCanOpenCamera */
	private boolean							mPreviewSurfaceValid    = true;
	/** An listener to get the activity state changes. */
	private AndroidActivityWrapper.StateChangeCallback	mActivityStateCB        = null;
	/** The current capturing width */
	private int								captureWidth			= 0;
	/** The current capturing height */
	private int								captureHeight			= 0;
	/** The current capturing fps */
	private int								capturedFps				= 0;
	/** The current capturing format */
	private int								capturedFormat			= 0;
	/** Camera2 api related classes */

	CameraDevice mCameraDevice;
	/**
	 * Set by startPreviewSession. While it is null, getCameraPosition returns
	 * CAMERA_POSITION_UNKNOWN, and getSupportedFormats and getSupportedVideoSizes return empty
	 * arrays.
	 */
	CameraManager mCameraManager;
	/**
	 * Created in startPreviewSession and cleared together with the device in stopCapture.
	 */
	CameraDevice.StateCallback mCameraStateCB;
	/**
	 * Assigned in onConfigured. applyPreviewRequest takes null to mean there is no session yet.
	 */
	CameraCaptureSession mCaptureSession;
	/**
	 * Built by configureCamera from the stored size and format and holds up to 4 images. Its
	 * surface is the only output of the capture session.
	 */
	ImageReader reader;
	/**
	 * Created in onConfigured from the preview template. The focus methods return false while it
	 * is null.
	 */
	CaptureRequest.Builder previewRequestBuilder;
	SurfaceHolder mSurfaceHolder;
	/**
	 * Set once configureCamera has a reader, which tells onOpened to create the session itself.
	 * stopCapture does not reset it.
	 */
	boolean mIsCameraConfigured = false;

	/**
	 * Stays set from open until stopCapture closes the device. While it is set, open only reports
	 * whether the id exists.
	 */
	private boolean camOpened = false;
	/** The one listener for the preview surface; the holder keeps it once however often the camera opens. */
	private final PreviewSurfaceCallback mPreviewSurfaceCB = new PreviewSurfaceCallback();
	
	// constructor
	public AndroidCameraImpl2(long clientId)
	{
		// The id is passed back on every native callback. The surface and activity listeners stay
		// silent while it is 0.
		mClientId = clientId;
	}

	@Override
	public boolean open(int cameraId)
	{
		// Camera2 ids are strings, so the int is compared in decimal text form; for example, 1
		// matches "1".
		Predicate<String> isRequestedId = x -> x.equals(String.valueOf(cameraId));
		
		try {

			final Activity activity = AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity();
			CameraManager camMgr = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);

			//check whether the requested camera id exists
			boolean find = Arrays.stream(camMgr.getCameraIdList() ).anyMatch(isRequestedId);
			//open the camera once, if not already opened
			if (find && !camOpened) {
				camOpened = true;
				startPreviewSession(cameraId);
			}
			// True means the id exists, not that the device is open. onOpened reports that later
			// through nativeOnCanOpenCamera.
			return find;
		} catch (CameraAccessException e) {
			//no suitable cameras found
			return false;
		}

	}

	@Override
	public int[] getSupportedFps()
	{
		//return the bounds of all fps ranges
		try {
			CameraCharacteristics characteristics = mCameraManager.getCameraCharacteristics(String.valueOf(mCameraId));

			Range<Integer>[] ranges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
			
			Iterator<Range<Integer>> iterator = Arrays.stream(ranges).iterator();

			// Each range takes two slots, lower then upper. For example, ranges [15,30] and
			// [30,30] give {15,30,30,30}, which the distinct step reduces to {15,30}.
			int[] retval = new int[ranges.length * 2];

			int index = 0;
			
			while(iterator.hasNext()) {
				Range<Integer> curRange = iterator.next();
				retval[index] = curRange.getLower();
				index++;
				retval[index] = curRange.getUpper();
				index++;
			}

			//remove duplicates. 
			return Arrays.stream(retval).distinct().toArray();
		}
		catch (Exception e) {
			// Failures reach the caller as unchecked exceptions instead of an empty array.
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public int getCameraPosition()
	{
		int position = CAMERA_POSITION_UNKNOWN;
		try
		{
			if (mCameraManager != null)
			{
				CameraCharacteristics characteristics = mCameraManager.getCameraCharacteristics(String.valueOf(mCameraId));

				if (characteristics != null) {
					// Returns the reported LENS_FACING value. The value -1 comes back only when
					// the manager is missing or the lookup throws.
					return characteristics.get(CameraCharacteristics.LENS_FACING);
				}

			}
		}		
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return position;
	}
	
	/**
	 * @exclude	Return the number of cameras on the device
	 */
	public static int getNumberOfCameras()
	{
		final Activity activity = AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity();
		CameraManager cameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        try {
            // Counts every id the manager lists. An access failure counts as zero cameras.
            return cameraManager.getCameraIdList().length;
        } catch (CameraAccessException e)
        {
            return 0;
        }
	}
	

	@Override
	public int[] getSupportedFormats()
	{
		int[] retval = new int[0];

		try {
			StreamConfigurationMap streamConfigurationMap = mCameraManager.getCameraCharacteristics(String.valueOf(mCameraId))
					.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

			int[] outputFormats = streamConfigurationMap.getOutputFormats();

			// Copies the formats one for one. Any failure leaves the empty array from above.
			retval = new int[outputFormats.length];

			int outIndex = 0;
			for (int format : outputFormats) {
				retval[outIndex++] = format;
			}
		}
		catch (Exception e) {}
		return retval;
	}

	@Override
	public int[] getSupportedVideoSizes()
	{
		int[] retval = new int[0];

		try {
			// Sizes come from the JPEG output list and are flattened into width and height pairs;
			// for example, 640x480 and 320x240 give {640,480,320,240}.
			List<Size> supportedSizes = Arrays.asList(mCameraManager.getCameraCharacteristics(String.valueOf(mCameraId))
					.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
					.getOutputSizes(ImageFormat.JPEG));

			retval = new int[supportedSizes.size() * 2];

			int index = 0;

			for (Size size : supportedSizes) {
				retval[index++] = size.getWidth();
				retval[index++] = size.getHeight();
			}

		}

		catch (Exception e) {}
		return retval;
	}
	
	@Override
	public int getCaptureWidth()
	{
		return captureWidth;
	}

	@Override
	public int getCaptureHeight()
	{
		return captureHeight;
	}

	@Override
	public int getCaptureFormat()
	{
		return capturedFormat;
	}

	@Override
	public void close()
	{
		// Closing the device clears camOpened, so a later open starts a fresh preview session.
		stopCapture();
	}

	@Override
	public boolean setContinuousFocusMode()
	{
		boolean retval = false;
		if (previewRequestBuilder != null)
		{

			CameraCharacteristics characteristics;

			try {
				characteristics = mCameraManager.getCameraCharacteristics(String.valueOf(mCameraId));
			}
			catch (CameraAccessException e)
			{
				return false;
			}
			int[] autoFocusModes = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);

			// Prefers continuous video autofocus and falls back to EDOF. If neither mode is
			// listed, nothing changes and false is returned.
			if (Arrays.stream(autoFocusModes).anyMatch(x -> x == CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO))
			{
				previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
				retval = applyPreviewRequest();

			}
			else
			{
				if (Arrays.stream(autoFocusModes).anyMatch(x -> x == CaptureRequest.CONTROL_AF_MODE_EDOF)) // if video mode not available, try EDOF. 
				{
					previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_EDOF);
					retval = applyPreviewRequest();
				}
			}
		}
		return retval;
	}

	@Override
	public boolean autoFocus()
	{
		boolean flashSupported;
		Boolean available = null;
		boolean retval = false;
		try {
			available = mCameraManager.getCameraCharacteristics(String.valueOf(mCameraId))
					.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);

		}
		catch (CameraAccessException e) {
		}

		// A null or failed flash lookup counts as unsupported.
		flashSupported = available == null ? false : available;

		// Auto focus is set only when the camera reports a flash unit; otherwise the method
		// returns false.
		if (flashSupported) {
			if (previewRequestBuilder != null)
			{
				//set the value of AF_MODE
				previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
				retval = applyPreviewRequest();
			}
		}

		return retval;

	}

	/** Sends the changed request to a running session, so that it takes effect. */
	private boolean applyPreviewRequest()
	{
		// With no session there is nothing to update, and that counts as success.
		if (mCaptureSession == null)
			return true;
		try {
			// Replacing the repeating request is how a changed builder takes effect. The null
			// listener and handler mean no per-capture callbacks.
			mCaptureSession.setRepeatingRequest(previewRequestBuilder.build(), null, null);
			return true;
		}
		catch (CameraAccessException e) {
			return false;
		}
	}
	/**
	  * @exclude
	  */
	public void startPreviewSession(final int cameraid)
	{
		try
		{
			// Queries made before onOpened answer for this camera.
			mCameraId = cameraid;
			final Activity activity = AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity();
			// Kept for the query methods, which all look up mCameraId through it.
			mCameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
			mCameraStateCB = new CameraDevice.StateCallback() {
				@Override
				public void onOpened(CameraDevice camera) {
					mCameraDevice = camera;
					// The device reports its id as a decimal string.
					mCameraId = Integer.parseInt(camera.getId());
					//broadcast the camera open event.

					AndroidCamera.nativeOnCanOpenCamera(mClientId);

					// When startCapture ran before the device opened, configureCamera could not
					// create the session, so it is created here instead.
					if (mIsCameraConfigured)
					{
						try {
						mCameraDevice.createCaptureSession(Arrays.asList(reader.getSurface()), new CaptureSessionListener(), null);
							}
						catch (CameraAccessException e)
						{
							//ignore
						}
					}

				}

				@Override
				public void onDisconnected(CameraDevice camera) {

				}

				@Override
				public void onError(CameraDevice camera, int error) {

				}
			};
			// Opening is asynchronous. With a null handler the callbacks arrive on the calling
			// thread's looper.
			mCameraManager.openCamera(String.valueOf(cameraid), mCameraStateCB, null);

			//important to register the camera preview

			AndroidCameraView cameraPreview = AndroidActivityWrapper.GetAndroidActivityWrapper().getCameraView();
			mSurfaceHolder = cameraPreview.getHolder();
			mSurfaceHolder.addCallback(mPreviewSurfaceCB);

		}
		 catch(Exception e)
		 {
			 // Any failure, such as a missing camera view, propagates unchecked.
			 throw new RuntimeException(e);
		 }
	}

	private void configureCamera()
	{

		//create a ImageReader object
		reader = ImageReader.newInstance(captureWidth,captureHeight,capturedFormat, 4);
		ImageReader.OnImageAvailableListener readerListener = new ImageReader.OnImageAvailableListener() {
			@Override
			public void onImageAvailable(ImageReader reader) {
				Image image = null;
				try {
					// Takes only the newest frame; older queued images are released.
					image = reader.acquireLatestImage();
					if (image != null) {
						Image.Plane[] planes = image.getPlanes();
						ByteBuffer[] buffers = new ByteBuffer[planes.length];
						byte[] bytes;
						int[] offsets = new int[planes.length];

						int nTotalBytes = 0;
						for (int i = 0; i < planes.length; i++) {
							buffers[i] = planes[i].getBuffer();
							// Planes are packed back to back into one array, and the offsets
							// record where each plane starts.
							offsets[i] = nTotalBytes;

							if (planes[i].getPixelStride() >= 1) {
								// Estimates the plane size as rowStride*height/pixelStride; for
								// example, 1280*480/2 gives 307200 bytes.
								nTotalBytes += (planes[i].getRowStride() * image.getHeight() / planes[i].getPixelStride());
							} else {
								// pixel stride unknown, fall back to the remaining bytes of the plane buffer
								nTotalBytes += buffers[i].remaining();
							}
						}
						bytes = new byte[nTotalBytes];
						for (int i = 0; i < planes.length; i++) {
							buffers[i].get(bytes, offsets[i], buffers[i].remaining());
						}

						// Native code receives one flat array in plane order, with no stride or
						// plane-size data.
						AndroidCamera.nativeOnFrameCaptured(mClientId, bytes);
						image.close();
					}
				}
				catch (Exception e) {
					if (image != null)
						image.close();
				}
                finally {
					if (image != null)
						image.close();
				}

			}
		};
		//start working on the created imagereader

		reader.setOnImageAvailableListener(readerListener, null);

		// If the device is not open yet, onOpened creates the session when it arrives.
		if (mCameraDevice != null) {
			try
			{
				mCameraDevice.createCaptureSession(Arrays.asList(reader.getSurface()), new CaptureSessionListener(),null);
			}
			catch (CameraAccessException e)
			{
				//we can ignore it.
			}
		}

		// Set after the attempt so that onOpened knows a reader exists.
		mIsCameraConfigured = true;

	}

	@Override
	public boolean startCapture(int wd, int ht, int fps, int preferredFormat)
	{
		// The values are kept for configureCamera and the capture getters.
		captureWidth = wd;
		captureHeight = ht;
		capturedFps = fps;
		capturedFormat = preferredFormat;
		configureCamera();
		// Reports success at once; frames start only after the session is configured.
		return true;
	}   
	
	@Override
	public void stopCapture()
	{
		try {
			if (mCaptureSession != null) {
				// Repeating is stopped before the session is closed.
				mCaptureSession.stopRepeating();
				mCaptureSession.close();
				mCaptureSession = null;
			}
		}
		catch (CameraAccessException e) {

		}
		finally {
			// The device closes even when stopping a disconnected camera's session fails.
			if (mCameraDevice != null) {
				mCameraDevice.close();
				mCameraDevice = null;
				mCaptureSession = null;
				mCameraStateCB = null;
				camOpened = false;
			}
		}
	}

	/**
	 * Tracks whether the preview surface is valid for the activity listener, and tells native code
	 * to open or close the camera only for a nonzero client with callbacks registered.
	 */
	class PreviewSurfaceCallback implements SurfaceHolder.Callback {
		@Override
		public void surfaceCreated(SurfaceHolder holder) {

			mPreviewSurfaceValid = true;
			if (mClientId == 0 || !mCallbacksRegistered)
				return;
			AndroidCamera.nativeOnCanOpenCamera(mClientId);
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
								   int height) {

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {

			mPreviewSurfaceValid = false;
			if (mClientId == 0 || !mCallbacksRegistered)
				return;
			AndroidCamera.nativeOnShouldCloseCamera(mClientId);
		}
	}

	private class CaptureSessionListener extends CameraCaptureSession.StateCallback
	{

		@Override
		public void onConfigured(CameraCaptureSession session) {
			//configure the capture request
			mCaptureSession = session;
			try
			{
				// Builds a new request each time a session is configured, which replaces any
				// earlier builder.
				previewRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
				previewRequestBuilder.addTarget(reader.getSurface()); //frames are delivered to the reader's listener
				// The repeating request keeps frames flowing into the reader's listener until
				// stopCapture.
				mCaptureSession.setRepeatingRequest(previewRequestBuilder.build(),null,null);
			}
			catch (Exception e)
			{
             //ignore
			}
		}

		@Override
		public void onConfigureFailed(CameraCaptureSession session) {

		}
	}
	
	@Override
	public void registerCallbacks(boolean register)
	{
		// Stored first, because the listeners check it on every event.
		mCallbacksRegistered = register;
		if (register) {
			// Reuses one listener, so adding it again after registering with false passes the same
			// object.
			if (mActivityStateCB == null) {
				mActivityStateCB = new AndroidActivityWrapper.StateChangeCallback() {
					@Override
					public void onActivityStateChanged(AndroidActivityWrapper.ActivityState newState) {
						if (mClientId == 0 || !mCallbacksRegistered)
							return;
						// Resume means the camera can open only if the preview surface still
						// exists; pause always asks native code to close it.
						if (newState == AndroidActivityWrapper.ActivityState.RESUMED
								&& mPreviewSurfaceValid)
							AndroidCamera.nativeOnCanOpenCamera(mClientId);
						else if (newState == AndroidActivityWrapper.ActivityState.PAUSED)
							AndroidCamera.nativeOnShouldCloseCamera(mClientId);
					}

					@Override
					public void onConfigurationChanged(Configuration config) {

					}
				};
			}
			AndroidActivityWrapper.GetAndroidActivityWrapper()
					.addActivityStateChangeListner(mActivityStateCB);
		} else {
			if (mActivityStateCB != null) {
				AndroidActivityWrapper.GetAndroidActivityWrapper()
						.removeActivityStateChangeListner(mActivityStateCB);
			}
			// Dropped so that the next registration builds a new listener.
			mActivityStateCB = null;
		}
	}
}
