/*
 * A Fragment subclass with no members, so it behaves exactly as Fragment.
 */
package quarivia.ui.droid.views.base;

import android.app.Fragment;

public class BaseViewFragment_1
	extends Fragment
{
}
