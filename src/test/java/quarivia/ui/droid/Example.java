/*
 * Runs a fixed script against the app under Robolectric. It starts the manifest's launcher
 * activity, selects Home and confirms a date picker and a time picker. It then hosts WorksView_F
 * and WorkView_A in a plain Activity, selects menu item 1 and removes both fragments. After each
 * step, print dumps and then empties the shared TypeManager.activations and Runtime.calls lists,
 * so each block shows only what that step caused.
 */
package quarivia.ui.droid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;

import java.util.Arrays;
import java.util.stream.Collectors;

import mono.android.Runtime;
import mono.android.TypeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quarivia.ui.droid.views.workv.WorkEditView_A;
import quarivia.ui.droid.views.workv.WorkView_A;
import quarivia.ui.droid.views.workv.WorksView_F;

/** The start: does the host's part under Robolectric and prints what reached the managed side. */
@RunWith(RobolectricTestRunner.class)
public class Example
{
	@Test
	public void run() throws Throwable
	{
		Context context = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage returns null when the manifest has no launcher entry, and the
		// next line then fails.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage( context.getPackageName() );
		Class<? extends Activity> launcher = Class.forName( launch.getComponent().getClassName() ).asSubclass( Activity.class );
		Activity activity = Robolectric.buildActivity( launcher, launch ).setup().get();
		print( "Started " + launcher.getSimpleName() + " from the launch intent" );

		shadowOf( activity ).clickMenuItem( android.R.id.home );
		print( "Selected Home" );

		// The launcher must implement both picker listeners, or these casts throw
		// ClassCastException. Months start at 0, so 2 with day 14 is 14 March.
		DatePickerDialog date = new DatePickerDialog( activity, (DatePickerDialog.OnDateSetListener) activity, 2026, 2, 14 );
		date.show();
		date.getButton( DialogInterface.BUTTON_POSITIVE ).performClick();
		// Dialog button clicks reach their listeners through main-looper messages, so without this
		// idle the date handler would not yet be recorded.
		shadowOf( Looper.getMainLooper() ).idle();
		print( "Picked 14 March 2026" );

		TimePickerDialog time = new TimePickerDialog( activity, (TimePickerDialog.OnTimeSetListener) activity, 9, 30, true );
		time.show();
		time.getButton( DialogInterface.BUTTON_POSITIVE ).performClick();
		shadowOf( Looper.getMainLooper() ).idle();
		print( "Picked 09:30" );

		// A plain Activity is not a peer, so the next block lists only what the two fragments
		// caused.
		Activity host = Robolectric.buildActivity( Activity.class ).setup().get();
		Fragment works = new WorksView_F();
		Fragment work = new WorkView_A();
		host.getFragmentManager().beginTransaction().add( android.R.id.content, works ).add( android.R.id.content, work ).commitNow();
		// Enabling the menu after the commit invalidates it, and the idle below lets the menu be
		// rebuilt with the fragment's items.
		works.setHasOptionsMenu( true );
		shadowOf( Looper.getMainLooper() ).idle();
		print( "Placed WorksView_F and WorkView_A" );

		shadowOf( host ).clickMenuItem( 1 );
		print( "Selected menu item 1" );

		// commitNow tears both fragments down at once, so their destroy calls print under this
		// step.
		host.getFragmentManager().beginTransaction().remove( works ).remove( work ).commitNow();
		print( "Removed them" );
	}

	// Prints the step, then what reached the managed side since the last step
	private static void print(String step)
	{
		System.out.println( step );
		for ( Runtime.Call activation : TypeManager.activations )
		{
			// Keeps the text before the first comma, e.g. QuariVia.UI.Droid.Views.WorkV.WorkView_A
			// from its assembly-qualified name. A name with no comma would make substring throw.
			System.out.println( "  activated " + activation.managedType.substring( 0, activation.managedType.indexOf( ',' ) ) );
		}
		for ( Runtime.Call call : Runtime.calls )
		{
			System.out.println( "  " + call.member + Arrays.stream( call.arguments ).map( Example::describe ).collect( Collectors.toList() ) );
		}
		// Emptying both lists here is what limits each printed block to one step.
		TypeManager.activations.clear();
		Runtime.calls.clear();
	}

	private static String describe(Object argument)
	{
		if ( argument instanceof MenuItem )
		{
			return "item " + ( (MenuItem) argument ).getItemId();
		}
		// Numbers and null print as values, e.g. 2026, and anything else prints as its simple
		// class name, e.g. DatePicker.
		return argument == null || argument instanceof Number ? String.valueOf( argument ) : argument.getClass().getSimpleName();
	}
}
