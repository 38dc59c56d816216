/*
 * Stand-in for the Mono (Xamarin.Android) runtime's IGCUserPeer: the references that the
 * runtime's GC bridge asks a Java peer to keep reachable, until it clears them.
 */
package mono.android;

public interface IGCUserPeer
{
	void monodroidAddReference(Object reference);

	void monodroidClearReferences();
}
