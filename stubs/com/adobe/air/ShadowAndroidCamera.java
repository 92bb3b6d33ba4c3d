/*
 * Each native callback only appends a Heard entry to the static HEARD list. Nothing reaches a
 * native core, and the list grows until a caller clears it.
 */
package com.adobe.air;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
* Stand-in for the runtime's native core (an engine, not rebuilt here): the three callbacks that
* AndroidCamera declares native, keeping what they heard in order for the start and the tests.
*/
@Implements(AndroidCamera.class)
public class ShadowAndroidCamera
{
	/** One callback heard: which, for which client, and a frame's bytes (null for the others). */
	public static final class Heard
	{
		public final String call;
		public final long clientId;
		public final byte[] data;

		Heard(String call, long clientId, byte[] data)
		{
			this.call = call;
			this.clientId = clientId;
			this.data = data;
		}

		@Override
		public String toString()
		{
			return call + "(" + clientId + (data == null ? "" : ", " + data.length + " bytes") + ")";
		}
	}

	/** Everything heard since it was last cleared, oldest first. */
	public static final List<Heard> HEARD = new ArrayList<>();

	@Implementation
	protected static void nativeOnCanOpenCamera(long clientId)
	{
		HEARD.add(new Heard("nativeOnCanOpenCamera", clientId, null));
	}

	@Implementation
	protected static void nativeOnShouldCloseCamera(long clientId)
	{
		HEARD.add(new Heard("nativeOnShouldCloseCamera", clientId, null));
	}

	@Implementation
	protected static void nativeOnFrameCaptured(long clientId, byte[] data)
	{
		HEARD.add(new Heard("nativeOnFrameCaptured", clientId, data));
	}
}
