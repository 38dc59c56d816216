/*
 * Activity whose options menu and time and date picker callbacks are handled by managed code: each
 * public override hands its arguments to a matching native n_ method and returns that result
 * unchanged. The static block binds those natives before any instance exists, and the constructor
 * then activates the managed peer. refList holds references passed in through
 * monodroidAddReference, which keeps them reachable until monodroidClearReferences empties it.
 */
package quarivia.ui.droid.views.workv;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

import quarivia.ui.droid.views.base.BaseViewActivity_1;

public class WorkEditView_A
	extends BaseViewActivity_1
	implements IGCUserPeer, TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener
{
	/**
	 * Newline-separated entries, one per native at the end of the class; each gives the native
	 * name, its JNI signature and a handler name, separated by colons.
	 */
	static final String __md_methods;
	/**
	 * Stays null until the first monodroidAddReference call creates it.
	 */
	ArrayList refList;

	// Registers the managed counterpart and its overridden methods with the Mono runtime
	static
	{
		// The time and date entries carry a fourth field naming the listener invoker type, since
		// those methods come from the picker listener interfaces.
		__md_methods = "n_onCreateOptionsMenu:(Landroid/view/Menu;)Z:GetOnCreateOptionsMenu_Landroid_view_Menu_Handler\nn_onOptionsItemSelected:(Landroid/view/MenuItem;)Z:GetOnOptionsItemSelected_Landroid_view_MenuItem_Handler\nn_onTimeSet:(Landroid/widget/TimePicker;II)V:GetOnTimeSet_Landroid_widget_TimePicker_IIHandler:Android.App.TimePickerDialog/IOnTimeSetListenerInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\nn_onDateSet:(Landroid/widget/DatePicker;III)V:GetOnDateSet_Landroid_widget_DatePicker_IIIHandler:Android.App.DatePickerDialog/IOnDateSetListenerInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n";
		mono.android.Runtime.register( "QuariVia.UI.Droid.Views.WorkV.WorkEditView_A, QuariVia.UI.Android, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null",
				WorkEditView_A.class, __md_methods );
	}

	public WorkEditView_A() throws Throwable
	{
		// only activate the managed peer when not constructed through a subclass
		if ( getClass() == WorkEditView_A.class )
		{
			TypeManager.Activate( "QuariVia.UI.Droid.Views.WorkV.WorkEditView_A, QuariVia.UI.Android, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null",
					"", this, new Object[0] );
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return n_onCreateOptionsMenu( menu );
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return n_onOptionsItemSelected( item );
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute)
	{
		n_onTimeSet( view, hourOfDay, minute );
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
	{
		// monthOfYear is zero-based in Android's DatePicker, so March arrives as 2 and is passed
		// on unchanged.
		n_onDateSet( view, year, monthOfYear, dayOfMonth );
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
		if ( refList != null )
		{
			refList.clear();
		}
	}

	private native boolean n_onCreateOptionsMenu(Menu menu);

	private native void n_onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);

	private native boolean n_onOptionsItemSelected(MenuItem item);

	private native void n_onTimeSet(TimePicker view, int hourOfDay, int minute);
}
