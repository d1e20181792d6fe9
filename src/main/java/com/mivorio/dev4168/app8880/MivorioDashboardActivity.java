/*
 * Shows the screen titles in a plain list and starts the class found at the tapped position.
 * R.array.screen_titles and SCREENS must therefore stay the same length and in the same order.
 * NavigationHelper relies on the same order for its titles and themes.
 */
package com.mivorio.dev4168.app8880;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The start of the app: one entry for each screen, titled from R.array.screen_titles. A tap starts
 * that screen.
 */
public class MivorioDashboardActivity extends ListActivity {
	/**
	 * The screens in the order of R.array.screen_titles. A screen's index here is also its theme
	 * id.
	 */
	static final Class<?>[] SCREENS = { Html807.class, Html808.class, Html809.class, Html810.class, Youtube1206.class };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.screen_titles)));
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		// A tap at position 4 starts Youtube1206. A titles array longer than SCREENS would make
		// this index run out of bounds.
		startActivity(new Intent(this, SCREENS[position]));
	}

	/**
	 * Whether the screens' action bars offer the way home to the dashboard.
	 */
	public static boolean actionBarSetting(Context context) {
		return context.getResources().getBoolean(R.bool.dashboard_home);
	}
}
