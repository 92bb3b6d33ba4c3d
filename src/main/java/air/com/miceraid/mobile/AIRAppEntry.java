/*
 * Package entry point that adds nothing to AppEntry's behaviour.
 */
package air.com.miceraid.mobile;

import air.com.adobe.appentry.AppEntry;

public class AIRAppEntry extends AppEntry {}
