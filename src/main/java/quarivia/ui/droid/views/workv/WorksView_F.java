/*
 * Fragment whose view creation, options menu, item selection and destruction are handled by
 * managed code through four native methods bound in the static block. Each override passes its
 * arguments straight through and returns the native result, so the inflated view and the menu
 * contents come from the managed side. refList keeps references the managed side adds until
 * monodroidClearReferences is called.
 */
package quarivia.ui.droid.views.workv;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

import quarivia.ui.droid.views.base.BaseViewFragment_1;

public class WorksView_F
	extends BaseViewFragment_1
	implements IGCUserPeer
{
	static final String __md_methods;
	ArrayList refList;

	// Registers the managed counterpart and its overridden methods with the Mono runtime
	static
	{
		// Four entries, one for each native at the end of the class, each giving name, JNI
		// signature and handler separated by colons.
		__md_methods = "n_onCreateView:(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;:GetOnCreateView_Landroid_view_LayoutInflater_Landroid_view_ViewGroup_Landroid_os_Bundle_Handler\nn_onCreateOptionsMenu:(Landroid/view/Menu;Landroid/view/MenuInflater;)V:GetOnCreateOptionsMenu_Landroid_view_Menu_Landroid_view_MenuInflater_Handler\nn_onOptionsItemSelected:(Landroid/view/MenuItem;)Z:GetOnOptionsItemSelected_Landroid_view_MenuItem_Handler\nn_onDestroy:()V:GetOnDestroyHandler\n";
		mono.android.Runtime.register( "QuariVia.UI.Droid.Views.WorkV.WorksView_F, QuariVia.UI.Android, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null",
				WorksView_F.class, __md_methods );
	}

	public WorksView_F() throws Throwable
	{
		// only activate the managed peer when not constructed through a subclass
		if ( getClass() == WorksView_F.class )
		{
			TypeManager.Activate( "QuariVia.UI.Droid.Views.WorkV.WorksView_F, QuariVia.UI.Android, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null",
					"", this, new Object[0] );
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Whatever View the managed side returns becomes the fragment's content; a null return
		// leaves the fragment without a UI.
		return n_onCreateView( inflater, container, savedInstanceState );
	}

	@Override
	public void onCreateOptionsMenu( Menu menu, MenuInflater inflater )
	{
		// Returns nothing; the managed side fills the passed menu in place.
		n_onCreateOptionsMenu( menu, inflater );
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return n_onOptionsItemSelected( item );
	}

	@Override
	public void onDestroy()
	{
		// Teardown logic for this fragment lives in the managed implementation.
		n_onDestroy();
	}

	@Override
	public void monodroidAddReference(Object reference)
	{
		if ( refList == null )
		{
			refList = new ArrayList<>();
		}
		refList.add( reference );
	}

	@Override
	public void monodroidClearReferences()
	{
		// This is a no-op when nothing was ever added; the emptied list is kept for later adds.
		if ( refList != null )
		{
			refList.clear();
		}
	}

	private native void n_onCreateOptionsMenu(Menu menu, MenuInflater inflater);

	private native View n_onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	private native void n_onDestroy();

	private native boolean n_onOptionsItemSelected(MenuItem item);
}
