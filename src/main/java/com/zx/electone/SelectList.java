/*
 * Full-screen list of instrument names from the yinse array resource. Tapping one stores its id in
 * PublicPara.yinse and closes the screen, so later notes use that instrument.
 */
package com.zx.electone;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class SelectList extends ListActivity {

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.yinse, android.R.layout.test_list_item);
		
		
		ListView list=getListView();
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		setListAdapter(adapter);
	}
	
	@Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // For an adapter built from a resource array, the row id is its position, so the stored
        // value is the item's index.
        PublicPara.yinse=(int)id;
        finish();
    }
}
