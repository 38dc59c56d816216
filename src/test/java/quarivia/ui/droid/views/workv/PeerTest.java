/*
 * Checks what the three peer classes do for the runtime rather than for Android. Constructing a
 * peer class directly records one activation of its registered managed type, while an anonymous
 * subclass records none. Each peer keeps added references in refList until they are cleared.
 */
package quarivia.ui.droid.views.workv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import mono.android.IGCUserPeer;
import mono.android.Runtime;
import mono.android.TypeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What each of the three peers does for the runtime itself: binding and GC references. */
@RunWith(RobolectricTestRunner.class)
public class PeerTest
{
	@Before
	public void forget()
	{
		// Activations live in a static list that persists across tests, so the index checks below
		// need it empty first.
		TypeManager.activations.clear();
	}

	@Test
	public void constructingTheClassItselfActivatesItsRegisteredTypeAndASubclassNothing() throws Throwable
	{
		List<Object> peers = Arrays.asList( new WorkEditView_A(), new WorksView_F(), new WorkView_A() );
		for ( int i = 0; i < peers.size(); i++ )
		{
			Class<?> type = peers.get( i ).getClass();
			String managedType = Runtime.types.get( type );
			assertTrue( managedType, managedType.startsWith( "QuariVia.UI.Droid.Views.WorkV." + type.getSimpleName() + ", " ) );
			// The i-th activation must be the i-th peer, which holds because peers are built in
			// list order.
			assertEquals( managedType, TypeManager.activations.get( i ).managedType );
			assertEquals( peers.get( i ), TypeManager.activations.get( i ).instance );
		}

		new WorkEditView_A() {};
		new WorksView_F() {};
		new WorkView_A() {};
		// The three anonymous subclasses add nothing, so the count stays at the three activations
		// from above.
		assertEquals( 3, TypeManager.activations.size() );
	}

	@Test
	public void referencesAreKeptUntilClearedAndClearingFirstDoesNothing() throws Throwable
	{
		WorkEditView_A edit = new WorkEditView_A();
		WorksView_F works = new WorksView_F();
		WorkView_A work = new WorkView_A();
		List<IGCUserPeer> peers = Arrays.asList( edit, works, work );
		List<Object> references = Arrays.asList( new Object(), new Object() );
		for ( IGCUserPeer peer : peers )
		{
			// Clearing before anything was added must leave refList empty, so each peer ends up
			// holding exactly the two references.
			peer.monodroidClearReferences();
			references.forEach( peer::monodroidAddReference );
		}
		assertEquals( Arrays.asList( references, references, references ), Arrays.asList( edit.refList, works.refList, work.refList ) );

		peers.forEach( IGCUserPeer::monodroidClearReferences );
		// A second clear empties every list again.
		assertTrue( edit.refList.isEmpty() && works.refList.isEmpty() && work.refList.isEmpty() );
	}
}
