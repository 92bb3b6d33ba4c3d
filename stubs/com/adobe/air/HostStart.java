/*
 * A JUnit class that launches the app through its launcher intent, adds camera2 back cameras with
 * fixed FPS ranges and output sizes to Robolectric's CameraManager, and idles the main looper. Its
 * run test takes a camera through the calls the native core would make and prints each answer.
 * main runs that test and exits 0 on success, 1 on failure.
 */
package com.adobe.air;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.util.Range;
import android.util.Size;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
* The start: the host's part (Android launching the app) and the runtime's native core's part
* (driving the camera), run under Robolectric with the stand-ins in this folder.
*/
@RunWith(RobolectricTestRunner.class)
public class HostStart
{
	/** JPEG as the stream configuration map takes it (its internal BLOB value). */
	private static final int JPEG_OUTPUT = 0x21;

	public static void main(String[] args)
	{
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result result = JUnitCore.runClasses(HostStart.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** Launches the package's launcher activity, as Android does. */
	public static ActivityController<? extends Activity> launch() throws ClassNotFoundException
	{
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> entry = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(entry, intent).setup();
	}

	/** Gives the device a back camera with these focus modes and flash. */
	@SuppressWarnings("unchecked")
	public static void addBackCamera(String id, int[] afModes, boolean flash)
	{
		CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
		ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
		shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
		shadow.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES,
				new Range[] {new Range<>(15, 30), new Range<>(30, 30), new Range<>(7, 15)});
		shadow.set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, afModes);
		shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash);
		shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
				.addOutputSize(ImageFormat.YUV_420_888, new Size(640, 480))
				.addOutputSize(ImageFormat.YUV_420_888, new Size(320, 240))
				.addOutputSize(JPEG_OUTPUT, new Size(1280, 720))
				.addOutputSize(JPEG_OUTPUT, new Size(640, 480))
				.build());
		CameraManager cameraManager = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
		shadowOf(cameraManager).addCamera(id, characteristics);
	}

	/** Lets the main looper run what is posted to it, as the device's main thread would. */
	public static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void run() throws Exception
	{
		ActivityController<? extends Activity> app = launch();
		AndroidActivityWrapper wrapper = AndroidActivityWrapper.GetAndroidActivityWrapper();
		System.out.println("launched: " + app.get());
		System.out.println("wrapper's activity: " + wrapper.getActivity());
		System.out.println("content view: " + wrapper.getCameraView());

		addBackCamera("0", new int[] {CameraCharacteristics.CONTROL_AF_MODE_AUTO,
				CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_VIDEO}, true);
		System.out.println("getNumberOfCameras: " + AndroidCameraImpl2.getNumberOfCameras());
		AndroidCameraImpl2 camera = new AndroidCameraImpl2(7);
		camera.registerCallbacks(true);
		System.out.println("open(0): " + camera.open(0));
		idle();
		System.out.println("getSupportedFps: " + Arrays.toString(camera.getSupportedFps()));
		System.out.println("getSupportedFormats: " + Arrays.toString(camera.getSupportedFormats()));
		System.out.println("getSupportedVideoSizes: " + Arrays.toString(camera.getSupportedVideoSizes()));
		System.out.println("getCameraPosition: " + camera.getCameraPosition());
		System.out.println("startCapture(640, 480, 30, YUV_420_888): "
				+ camera.startCapture(640, 480, 30, ImageFormat.YUV_420_888));
		idle();
		System.out.println("capturing: " + camera.getCaptureWidth() + "x" + camera.getCaptureHeight()
				+ ", format " + camera.getCaptureFormat());
		System.out.println("setContinuousFocusMode: " + camera.setContinuousFocusMode());
		System.out.println("autoFocus: " + camera.autoFocus());
		app.pause().resume();
		camera.stopCapture();
		camera.close();
		System.out.println("native callbacks heard: " + ShadowAndroidCamera.HEARD);
	}
}
