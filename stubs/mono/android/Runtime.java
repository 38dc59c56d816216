/*
 * Stand-in for the Mono (Xamarin.Android) runtime's registration of Java peers. The runtime and
 * the managed code are not here: each registered native method is bound (by monodroid.c) to a
 * handler that keeps the call, then does what a managed override that calls its base does.
 */
package mono.android;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Runtime
{
	/** The managed type that each registered Java class stands for. */
	public static final Map<Class<?>, String> types = new HashMap<>();
	/** Every bound call that reached the managed side, in order. */
	public static final List<Call> calls = new ArrayList<>();

	static
	{
		System.loadLibrary( "monodroid" );
	}

	/** Binds each newline-terminated entry of methods, name:JNI signature:handler[:invoker]. */
	public static void register(String managedType, Class<?> type, String methods)
	{
		types.put( type, managedType );
		for ( String entry : methods.split( "\n" ) )
		{
			if ( entry.isEmpty() )
			{
				continue;
			}
			String[] fields = entry.split( ":" );
			bind( type, fields[0], fields[1], new Handler( managedType, type, fields[0], fields[1], fields[2] ) );
		}
	}

	// Binds the native method name with the JNI signature declared in type to handler.invoke
	private static native void bind(Class<?> type, String name, String signature, Handler handler);

	/** A call that reached the managed side. */
	public static final class Call
	{
		public final String managedType;
		public final String member;
		public final Object instance;
		public final Object[] arguments;

		Call(String managedType, String member, Object instance, Object[] arguments)
		{
			this.managedType = managedType;
			this.member = member;
			this.instance = instance;
			this.arguments = arguments;
		}
	}

	static final class Handler
	{
		final String managedType;
		final String handler;
		// The Java superclass's method of the same name without n_, run non-virtually; null where none
		final MethodHandle base;

		Handler(String managedType, Class<?> type, String name, String signature, String handler)
		{
			this.managedType = managedType;
			this.handler = handler;
			MethodHandle base;
			try
			{
				base = MethodHandles.privateLookupIn( type, MethodHandles.lookup() ).findSpecial( type.getSuperclass(),
						name.substring( 2 ), MethodType.fromMethodDescriptorString( signature, type.getClassLoader() ), type );
			}
			catch ( ReflectiveOperationException e )
			{
				base = null;
			}
			this.base = base;
		}

		// Called by the native binding: keeps the call, then runs the base, or returns null (false, 0)
		Object invoke(Object instance, Object[] arguments) throws Throwable
		{
			calls.add( new Call( managedType, handler, instance, arguments ) );
			return base == null ? null : base.bindTo( instance ).invokeWithArguments( arguments );
		}
	}
}
