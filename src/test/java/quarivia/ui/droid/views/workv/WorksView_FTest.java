/*
 * Hosts WorksView_F in a plain Activity, enables its menu, selects item 1 and removes it. It then
 * checks that four handlers were forwarded in lifecycle order: view creation, menu creation, item
 * selection and destroy.
 */
package quarivia.ui.droid.views.workv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.Arrays;

import mono.android.Runtime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorksView_FTest
{
	@Before
	public void forget()
	{
		// Only calls are cleared, because this test never reads activations.
		Runtime.calls.clear();
	}

	@Test
	public void forwardsViewCreationMenuAndDestroyWhichReachesFragment() throws Throwable
	{
		Activity host = Robolectric.buildActivity( Activity.class ).setup().get();
		WorksView_F fragment = new WorksView_F();
		host.getFragmentManager().beginTransaction().add( android.R.id.content, fragment ).commitNow();
		fragment.setHasOptionsMenu( true );
		// Idling lets the invalidated menu be rebuilt, which is when the menu-creation handler
		// runs.
		shadowOf( Looper.getMainLooper() ).idle();
		shadowOf( host ).clickMenuItem( 1 );
		// throws SuperNotCalledException unless the destroy handler reaches Fragment.onDestroy
		host.getFragmentManager().beginTransaction().remove( fragment ).commitNow();

		assertEquals( Arrays.asList( "GetOnCreateView_Landroid_view_LayoutInflater_Landroid_view_ViewGroup_Landroid_os_Bundle_Handler",
				"GetOnCreateOptionsMenu_Landroid_view_Menu_Landroid_view_MenuInflater_Handler",
				"GetOnOptionsItemSelected_Landroid_view_MenuItem_Handler",
				"GetOnDestroyHandler" ), WorkEditView_ATest.handlers() );
		// The fourth call, destroy, is recorded against the fragment itself.
		assertSame( fragment, Runtime.calls.get( 3 ).instance );
		// After removal the fragment holds no view.
		assertNull( fragment.getView() );
	}
}
