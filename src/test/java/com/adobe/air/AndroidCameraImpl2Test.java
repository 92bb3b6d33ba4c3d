/*
 * Drives AndroidCameraImpl2 against fake back cameras and compares what the native callbacks
 * heard. Each test first launches the app, so the wrapper and its camera view exist. Opening the
 * device and capturing finish only when the main looper is idled. The helpers therefore open,
 * idle, start capture and idle again, and the tests then check the callbacks, the frame bytes and
 * the request the session repeats.
 */
package com.adobe.air;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.view.SurfaceHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AndroidCameraImpl2Test
{
	private static final long CLIENT = 7;
	private static final int[] AF_VIDEO = {CameraCharacteristics.CONTROL_AF_MODE_AUTO, CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_VIDEO};
	private static final String CAN_OPEN = "nativeOnCanOpenCamera(7)";
	private static final String SHOULD_CLOSE = "nativeOnShouldCloseCamera(7)";

	private ActivityController<? extends Activity> mApp;

	@Before
	public void launch() throws Exception
	{
		// HEARD is static, so without this, callbacks from an earlier test would show up here.
		ShadowAndroidCamera.HEARD.clear();
		mApp = HostStart.launch();
	}

	/** The device's back camera of this id, with these focus modes and flash, opened. */
	private AndroidCameraImpl2 opened(int id, int[] afModes, boolean flash)
	{
		HostStart.addBackCamera(String.valueOf(id), afModes, flash);
		AndroidCameraImpl2 camera = new AndroidCameraImpl2(CLIENT);
		assertTrue(camera.open(id));
		// The device finishes opening only in work posted to the main looper; idling runs it,
		// which is when CAN_OPEN is heard.
		HostStart.idle();
		return camera;
	}

	/** The same camera opened, capturing small YUV_420_888 frames. */
	private AndroidCameraImpl2 capturing(int id, int[] afModes, boolean flash)
	{
		AndroidCameraImpl2 camera = opened(id, afModes, flash);
		assertTrue(camera.startCapture(64, 48, 30, ImageFormat.YUV_420_888));
		// Idling lets the session configure and its repeating request deliver one frame, so
		// callers already see a frame among the callbacks heard.
		HostStart.idle();
		return camera;
	}

	/** The request that the camera's session repeats now. */
	private static CaptureRequest repeating(AndroidCameraImpl2 camera)
	{
		ShadowCameraSession session = Shadow.extract(camera.mCaptureSession);
		return session.getRepeatingRequest();
	}

	private static List<String> heard()
	{
		List<String> calls = new ArrayList<>();
		for (ShadowAndroidCamera.Heard heard : ShadowAndroidCamera.HEARD)
			calls.add(heard.toString());
		return calls;
	}

	@Test
	public void countsTheCamerasOfTheDevice()
	{
		// No camera has been added yet in this test, so the count starts at zero.
		assertEquals(0, AndroidCameraImpl2.getNumberOfCameras());
		HostStart.addBackCamera("0", AF_VIDEO, true);
		assertEquals(1, AndroidCameraImpl2.getNumberOfCameras());
	}

	@Test
	public void openTellsTheCoreOnceTheDeviceHasOpened()
	{
		HostStart.addBackCamera("0", AF_VIDEO, true);
		AndroidCameraImpl2 camera = new AndroidCameraImpl2(CLIENT);
		assertTrue(camera.open(0));
		// Nothing has been heard yet, because open returns before the device has opened.
		assertEquals(Arrays.asList(), heard());
		HostStart.idle();
		assertEquals(Arrays.asList(CAN_OPEN), heard());
	}

	@Test
	public void openGoesByTheRequestedId()
	{
		HostStart.addBackCamera("1", AF_VIDEO, true);
		AndroidCameraImpl2 camera = new AndroidCameraImpl2(CLIENT);
		// Only id 1 exists, so open(0) fails; the position then answers from camera 1.
		assertFalse(camera.open(0));
		assertTrue(camera.open(1));
		assertEquals(CameraCharacteristics.LENS_FACING_BACK, camera.getCameraPosition());
		HostStart.idle();
		assertEquals(Arrays.asList(CAN_OPEN), heard());
	}

	@Test
	public void answersFromTheOpenedCamerasCharacteristics()
	{
		AndroidCameraImpl2 camera = opened(0, AF_VIDEO, true);
		// There is one value per target-FPS range, the lower bound of each, in order: the ranges
		// 15-30, 30-30 and 7-15 give 15, 30, 7.
		assertArrayEquals(new int[] {15, 30, 7}, camera.getSupportedFps());
		List<Integer> formats = new ArrayList<>();
		for (int format : camera.getSupportedFormats())
			formats.add(format);
		assertTrue(formats.containsAll(Arrays.asList(ImageFormat.YUV_420_888, ImageFormat.JPEG)));
		assertArrayEquals(new int[] {1280, 720, 640, 480}, camera.getSupportedVideoSizes());
		assertEquals(CameraCharacteristics.LENS_FACING_BACK, camera.getCameraPosition());
	}

	@Test
	public void answersBeforeOpen()
	{
		AndroidCameraImpl2 camera = new AndroidCameraImpl2(CLIENT);
		assertArrayEquals(new int[0], camera.getSupportedFormats());
		assertArrayEquals(new int[0], camera.getSupportedVideoSizes());
		// With no camera opened, the arrays are empty and the position is -1, but getSupportedFps
		// throws.
		assertEquals(-1, camera.getCameraPosition());
		assertThrows(RuntimeException.class, camera::getSupportedFps);
		assertFalse(camera.setContinuousFocusMode());
	}

	@Test
	public void capturedYuvFramePacksItsPlanesAtTheirOffsets()
	{
		AndroidCameraImpl2 camera = capturing(0, AF_VIDEO, true);
		// For 64x48 the Y part is 3072 bytes and each chroma part is 1536 bytes, so the frame is
		// 3072 + 2 * 1536 = 6144 bytes.
		assertEquals(Arrays.asList(CAN_OPEN, "nativeOnFrameCaptured(7, 6144 bytes)"), heard());
		assertEquals(64, camera.getCaptureWidth());
		assertEquals(48, camera.getCaptureHeight());
		assertEquals(ImageFormat.YUV_420_888, camera.getCaptureFormat());

		byte[] frame = ShadowAndroidCamera.HEARD.get(1).data;
		int luma = 64 * 48;
		int chroma = luma / 2;
		assertEquals(1, frame[0]);
		assertEquals(1, frame[luma - 1]);
		assertEquals(2, frame[luma]);
		// Each fake chroma plane holds 1535 bytes, one short of its 1536-byte slot. Its data
		// therefore ends at 3072 + 1534 = 4606, and byte 4607 stays 0.
		assertEquals(2, frame[luma + chroma - 2]);
		assertEquals(0, frame[luma + chroma - 1]);
		// The second chroma plane starts at 4608, the fixed slot offset, and not right after the
		// first plane's data.
		assertEquals(3, frame[luma + chroma]);
		assertEquals(3, frame[luma + 2 * chroma - 2]);
	}

	@Test
	public void planeOfUnknownPixelStrideIsCopiedWhole()
	{
		AndroidCameraImpl2 camera = opened(0, AF_VIDEO, true);
		camera.startCapture(64, 48, 30, ImageFormat.JPEG);
		HostStart.idle();
		// A JPEG image has one plane with pixel stride 0, and its 64 * 48 = 3072 bytes are copied
		// as they are.
		assertEquals(Arrays.asList(CAN_OPEN, "nativeOnFrameCaptured(7, 3072 bytes)"), heard());
	}

	@Test
	public void focusPrefersContinuousVideoThenEdof()
	{
		int[][] afModes = {AF_VIDEO, {CameraCharacteristics.CONTROL_AF_MODE_EDOF}, {CameraCharacteristics.CONTROL_AF_MODE_AUTO}};
		Integer[] chosen = {CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO, CaptureRequest.CONTROL_AF_MODE_EDOF, null};
		for (int i = 0; i < afModes.length; i++)
		{
			AndroidCameraImpl2 camera = capturing(i, afModes[i], true);
			// Continuous video is chosen when it is offered, and EDOF otherwise. With only AUTO,
			// the call returns false and the request carries no AF mode.
			assertEquals(chosen[i] != null, camera.setContinuousFocusMode());
			assertEquals(chosen[i], repeating(camera).get(CaptureRequest.CONTROL_AF_MODE));
			camera.close();
		}
	}

	@Test
	public void autoFocusNeedsAFlashAndASession()
	{
		AndroidCameraImpl2 camera = opened(0, AF_VIDEO, true);
		// There is no session yet, so autoFocus fails even though this camera has a flash.
		assertFalse(camera.autoFocus());
		camera.startCapture(64, 48, 30, ImageFormat.YUV_420_888);
		HostStart.idle();
		assertTrue(camera.autoFocus());
		assertEquals(CaptureRequest.CONTROL_AF_MODE_AUTO, (int) repeating(camera).get(CaptureRequest.CONTROL_AF_MODE));
		camera.close();

		camera = capturing(1, AF_VIDEO, false);
		// Camera 1 has no flash, so autoFocus fails even while capturing.
		assertFalse(camera.autoFocus());
	}

	@Test
	public void closeEndsTheSessionAndDeviceAndALaterOpenStartsAnew()
	{
		AndroidCameraImpl2 camera = capturing(0, AF_VIDEO, true);
		camera.close();
		assertNull(camera.mCaptureSession);
		assertNull(camera.mCameraDevice);

		ShadowAndroidCamera.HEARD.clear();
		assertTrue(camera.open(0));
		HostStart.idle();
		// Reopening after close brings CAN_OPEN and also a frame without a new startCapture call,
		// so capture resumes with the earlier settings.
		assertEquals(Arrays.asList(CAN_OPEN, "nativeOnFrameCaptured(7, 6144 bytes)"), heard());

		// With camera 0 gone, the session's stopRepeating throws CAMERA_DISCONNECTED; even so,
		// stopCapture is expected to release the device.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(CameraManager.class)).removeCamera("0");
		camera.stopCapture();
		assertNull(camera.mCameraDevice);
	}

	@Test
	public void registeredCallbacksHearTheActivityAndThePreviewSurface()
	{
		AndroidCameraImpl2 camera = opened(0, AF_VIDEO, true);
		camera.registerCallbacks(true);
		ShadowAndroidCamera.HEARD.clear();
		AndroidCameraView view = AndroidActivityWrapper.GetAndroidActivityWrapper().getCameraView();
		SurfaceHolder holder = view.getHolder();
		// The copy is taken after registerCallbacks, so it holds the camera's surface callback,
		// and the loops walk a fixed list.
		List<SurfaceHolder.Callback> surfaceCallbacks = new ArrayList<>(shadowOf(view).getFakeSurfaceHolder().getCallbacks());

		mApp.pause().resume();
		for (SurfaceHolder.Callback callback : surfaceCallbacks)
			callback.surfaceDestroyed(holder);
		mApp.pause().resume();
		for (SurfaceHolder.Callback callback : surfaceCallbacks)
			callback.surfaceCreated(holder);
		// CAN_OPEN comes only when the activity is resumed and the surface exists. Pause closes,
		// resume reopens and losing the surface closes. A second pause closes again, the resume
		// with no surface stays silent, and the new surface reopens.
		assertEquals(Arrays.asList(SHOULD_CLOSE, CAN_OPEN, SHOULD_CLOSE, SHOULD_CLOSE, CAN_OPEN), heard());

		camera.registerCallbacks(false);
		ShadowAndroidCamera.HEARD.clear();
		mApp.pause().resume();
		for (SurfaceHolder.Callback callback : surfaceCallbacks)
			callback.surfaceDestroyed(holder);
		// After unregistering, neither the pause nor the loss of the surface reaches the camera.
		assertEquals(Arrays.asList(), heard());
	}
}
