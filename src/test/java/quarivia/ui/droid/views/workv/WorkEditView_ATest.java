/*
 * Launches WorkEditView_A as the manifest's launcher, selects Home and confirms a date picker and
 * a time picker. It then checks that four handlers reached the managed side in a fixed order, with
 * their arguments. Calls and activations are static lists, so forget empties them before each
 * test.
 */
package quarivia.ui.droid.views.workv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import mono.android.Runtime;
import mono.android.TypeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WorkEditView_ATest
{
	@Before
	public void forget()
	{
		Runtime.calls.clear();
		TypeManager.activations.clear();
	}

	@Test
	public void launchedFromTheManifestForwardsItsMenuAndThePickedDateAndTime()
	{
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage( context.getPackageName() );
		// Fails early if the manifest's launcher is any other activity.
		assertEquals( WorkEditView_A.class.getName(), launch.getComponent().getClassName() );
		WorkEditView_A activity = Robolectric.buildActivity( WorkEditView_A.class, launch ).setup().get();
		shadowOf( activity ).clickMenuItem( android.R.id.home );

		// Month 2 means March, because DatePickerDialog months start at 0.
		DatePickerDialog date = new DatePickerDialog( activity, activity, 2026, 2, 14 );
		date.show();
		date.getButton( DialogInterface.BUTTON_POSITIVE ).performClick();
		TimePickerDialog time = new TimePickerDialog( activity, activity, 9, 30, true );
		time.show();
		time.getButton( DialogInterface.BUTTON_POSITIVE ).performClick();
		// The picker listeners run from main-looper messages, so neither is recorded until this
		// idle.
		shadowOf( Looper.getMainLooper() ).idle();

		assertEquals( activity, TypeManager.activations.get( 0 ).instance );
		// Menu creation comes from setup and item selection from the Home click. The time handler
		// is expected before the date handler, even though the date was confirmed first.
		assertEquals( Arrays.asList( "GetOnCreateOptionsMenu_Landroid_view_Menu_Handler",
				"GetOnOptionsItemSelected_Landroid_view_MenuItem_Handler",
				"GetOnTimeSet_Landroid_widget_TimePicker_IIHandler",
				"GetOnDateSet_Landroid_widget_DatePicker_IIIHandler" ), handlers() );
		assertEquals( android.R.id.home, ( (MenuItem) Runtime.calls.get( 1 ).arguments[0] ).getItemId() );
		// Argument 0 is the picker widget, so hour 9 and minute 30 sit at indexes 1 and 2, and
		// below, year, month and day sit at indexes 1 to 3.
		assertArrayEquals( new Object[] { 9, 30 }, Arrays.copyOfRange( Runtime.calls.get( 2 ).arguments, 1, 3 ) );
		assertArrayEquals( new Object[] { 2026, 2, 14 }, Arrays.copyOfRange( Runtime.calls.get( 3 ).arguments, 1, 4 ) );
	}

	/**
	 * Also used by WorksView_FTest: returns the handler names of all recorded calls, in order.
	 */
	static List<String> handlers()
	{
		return Runtime.calls.stream().map( call -> call.member ).collect( Collectors.toList() );
	}
}
