/*
 * Fragment bound to a managed counterpart that overrides no callbacks, so every lifecycle method
 * keeps BaseViewFragment_1's behavior. refList holds references the managed side adds until they
 * are cleared.
 */
package quarivia.ui.droid.views.workv;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

import quarivia.ui.droid.views.base.BaseViewFragment_1;

public class WorkView_A
	extends BaseViewFragment_1
	implements IGCUserPeer
{
	static final String __md_methods;
	ArrayList refList;

	// Registers the managed counterpart with the Mono runtime
	static
	{
		// Empty list: there are no native methods to bind, so only the type mapping is registered.
		__md_methods = "";
		mono.android.Runtime.register( "QuariVia.UI.Droid.Views.WorkV.WorkView_A, QuariVia.UI.Android, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null",
				WorkView_A.class, __md_methods );
	}

	public WorkView_A() throws Throwable
	{
		// only activate the managed peer when not constructed through a subclass
		if ( getClass() == WorkView_A.class )
		{
			TypeManager.Activate( "QuariVia.UI.Droid.Views.WorkV.WorkView_A, QuariVia.UI.Android, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null",
					"", this, new Object[0] );
		}
	}

	@Override
	public void monodroidAddReference(Object reference)
	{
		// Created lazily, so instances that never receive references allocate no list.
		if ( refList == null )
		{
			refList = new ArrayList<>();
		}
		refList.add( reference );
	}

	@Override
	public void monodroidClearReferences()
	{
		if ( refList != null )
		{
			refList.clear();
		}
	}
}
