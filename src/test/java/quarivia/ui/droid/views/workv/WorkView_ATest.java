/*
 * Checks that adding WorkView_A to a plain Activity activates it under its full assembly-qualified
 * managed type name.
 */
package quarivia.ui.droid.views.workv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import mono.android.Runtime;
import mono.android.TypeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorkView_ATest
{
	@Test
	public void inAnActivityIsBoundToItsManagedType() throws Throwable
	{
		// The host is not a peer, so once the list is cleared, the fragment's activation is the
		// first one.
		TypeManager.activations.clear();
		Activity host = Robolectric.buildActivity( Activity.class ).setup().get();
		WorkView_A fragment = new WorkView_A();
		host.getFragmentManager().beginTransaction().add( android.R.id.content, fragment ).commitNow();

		assertTrue( fragment.isAdded() );
		assertEquals( fragment, TypeManager.activations.get( 0 ).instance );
		assertEquals( "QuariVia.UI.Droid.Views.WorkV.WorkView_A, QuariVia.UI.Android, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null",
				TypeManager.activations.get( 0 ).managedType );
	}
}
