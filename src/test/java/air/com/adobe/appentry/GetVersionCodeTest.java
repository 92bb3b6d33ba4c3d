/*
 * Checks GetVersionCode: main prints the expected runtime build string to standard output, and
 * getAbi gives the first of the device's supported ABIs.
 */
package air.com.adobe.appentry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GetVersionCodeTest
{
	@Test
	public void mainPrintsTheRuntimeBuildVersion()
	{
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try
		{
			GetVersionCode.main(new String[0]);
		}
		finally
		{
			// This is restored in finally, so a throw from main does not leave later tests
			// printing into the buffer.
			System.setOut(out);
		}
		assertEquals("51.3.2.1", printed.toString().trim());
	}

	@Test
	public void getAbiGivesTheMostPreferredAbi()
	{
		ShadowBuild.setSupportedAbis(new String[] {"arm64-v8a", "armeabi-v7a", "armeabi"});
		assertEquals("arm64-v8a", GetVersionCode.getAbi());
	}
}
