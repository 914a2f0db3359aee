/*
 * Landscape screen that shows the same instrument list inside the select layout and, when a
 * network connection is available, loads a web page into the mad WebView. Picking an item writes
 * its id to PublicPara.yinse and finishes the activity, as SelectList does.
 */
package com.zx.electone;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class SelectMid extends Activity {

	private WebView mad=null;
	private ListView list=null;
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_OPTIONS_PANEL);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);   
        setContentView(R.layout.select);
        
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.yinse, android.R.layout.test_list_item);
		
		// myListener is a field set when the activity object is constructed, so it already exists
		// when it is attached here.
		list=(ListView)this.findViewById(R.id.list);
		list.setOnItemClickListener(myListener);
		list.setAdapter(adapter);
		
		//如果当前连接着网络,则自动加载广告
		ConnectivityManager connManager=(ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		// The page is loaded only when there is an active network that reports itself available;
		// otherwise the WebView is left as the layout defines it.
		if(connManager!=null
    			&& connManager.getActiveNetworkInfo()!=null
    			&& connManager.getActiveNetworkInfo().isAvailable()){
			mad = (WebView) this.findViewById(R.id.mad);
			//不启用JS
			mad.getSettings().setJavaScriptEnabled(false);
			// The address comes from the mad_url string resource, and JavaScript stays disabled
			// for this page.
			mad.loadUrl(this.getString(R.string.mad_url));
			
			mad.setHorizontalScrollBarEnabled(false);//水平不显示小块
			mad.setVerticalScrollBarEnabled(false); //垂直不显示小块
			mad.setVisibility(View.VISIBLE);
		}
        
	}

	private AdapterView.OnItemClickListener myListener=new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Row ids equal positions for this array adapter, so the chosen index becomes the
			// instrument used by PianoDrawView.play.
			PublicPara.yinse=(int)id;
			finish();
		}

	};
	
	public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
        	
        }else{
        	if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
        		
        	}
        }
    }
}
