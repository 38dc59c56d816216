/*
 * Stand-in for the Mono (Xamarin.Android) runtime's TypeManager: activating a Java peer's managed
 * counterpart. The managed code is not here, so the peer is only kept, for the example and the
 * tests to read.
 */
package mono.android;

import java.util.ArrayList;
import java.util.List;

public final class TypeManager
{
	/** Every managed peer activated, in order. */
	public static final List<Runtime.Call> activations = new ArrayList<>();

	public static void Activate(String typeName, String signature, Object instance, Object[] arguments)
	{
		if ( !Runtime.types.containsValue( typeName ) )
		{
			throw new IllegalArgumentException( "managed type not registered: " + typeName );
		}
		activations.add( new Runtime.Call( typeName, signature, instance, arguments ) );
	}
}
