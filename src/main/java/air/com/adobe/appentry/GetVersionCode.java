/*
 * Prints the fixed build version when run, and reports the device's first supported ABI.
 */
package air.com.adobe.appentry;

import android.os.Build;

public class GetVersionCode
{
	public static String AIR_BUILD_VERSION = "51.3.2.1";
	
	public static void main(String[] args) {
		System.out.println(AIR_BUILD_VERSION);
	}
	
	public static String getAbi()
		{
			return  Build.SUPPORTED_ABIS[0];
		}
}
