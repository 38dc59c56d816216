/*
 * An Activity subclass with no members, so it behaves exactly as Activity.
 */
package quarivia.ui.droid.views.base;

import android.app.Activity;

public class BaseViewActivity_1
	extends Activity
{
}
