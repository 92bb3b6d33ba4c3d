/*
 * Builds each plane from a filled array, not from image memory. Y gets width * height bytes and
 * each later plane one byte less than half that. A single plane gets width * height bytes and
 * strides 0.
 */
package com.adobe.air;

import android.media.Image;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
* Stand-in camera device's image, with Robolectric's: a queued image has planes. Three planes are
* YUV_420_888 (Y, then two chroma planes of pixel stride 2), one is a compressed image; each plane's
* bytes hold its number, 1 to 3, so that they tell apart.
*/
@Implements(className = "android.media.ImageReader$SurfaceImage", isInAndroidSdk = false)
public class ShadowCameraImage extends ShadowImageReader.ShadowSurfaceImage
{
	@RealObject
	private Image mImage;

	@Implementation
	protected Object nativeCreatePlanes(int numPlanes, int format, long usage) throws ClassNotFoundException
	{
		Class<?> planeClass = Class.forName("android.media.ImageReader$SurfaceImage$SurfacePlane", false,
				mImage.getClass().getClassLoader());
		Object planes = Array.newInstance(planeClass, numPlanes);
		int width = mImage.getWidth();
		int height = mImage.getHeight();
		for (int i = 0; i < numPlanes; i++)
		{
			int rowStride = numPlanes == 1 ? 0 : width;
			int pixelStride = numPlanes == 1 ? 0 : i == 0 ? 1 : 2;
			int size = i == 0 ? width * height : width * height / 2 - 1;
			byte[] bytes = new byte[size];
			Arrays.fill(bytes, (byte) (i + 1));
			Array.set(planes, i, ReflectionHelpers.callConstructor(planeClass,
					ClassParameter.from(mImage.getClass(), mImage),
					ClassParameter.from(int.class, rowStride),
					ClassParameter.from(int.class, pixelStride),
					ClassParameter.from(ByteBuffer.class, ByteBuffer.wrap(bytes))));
		}
		return planes;
	}
}
