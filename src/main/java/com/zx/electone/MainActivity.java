/*
 * Hosts two keyboard views and switches between them. onCreate loads the stored display mode and
 * timbre into the static PublicPara fields, goes full-screen landscape, builds both views once and
 * shows the one matching the mode. The options menu opens the file picker, flips the mode and
 * swaps the content view, shows an about dialog, or exits. onStop writes both PublicPara values
 * back to private preferences so the next launch starts where this one left off.
 */
package com.zx.electone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

public class MainActivity extends Activity {
	// 定义上下文对象
	private Context context = null;
	
	private MidiDrawView mdv = null;
	private PianoDrawView pdv = null;

	private static final String MIDI_INFO = "midi_info";
	private static final String KEY_MODE = "key_mode";
	private static final String KEY_YINSE = "key_yinse";

	// 菜单项键值
	protected static final int MENU_SELECT = Menu.FIRST;// 选择文件
	protected static final int MENU_MODE = Menu.FIRST + 1;// 显示模式
	protected static final int MENU_ABOUT = Menu.FIRST + 2;// 关于
	protected static final int MENU_EXIT = Menu.FIRST + 3;// 退出

	/**
	 * @Title     : onCreate
	 * @Prams     :  Bundle savedInstanceState
	 * @Return    : void
	 * @Descrip   : 读取设置，创建琴键视图并按当前模式显示
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so the about dialog builder gets the activity as its context.
		context = this;
		//读取设置
		getPrefs();
		
		// 设置全屏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// All window features and flags are set before setMode calls setContentView, because
		// Android requires requestWindowFeature to come before any content is set.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 设置横屏显示
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// Both views are created once and kept, so a mode change only swaps which view is the
		// content and does not rebuild either one.
		mdv = new MidiDrawView(this);
		mdv.setFocusable(true);
		mdv.setFocusableInTouchMode(true);
		
		pdv = new PianoDrawView(this);
		pdv.setFocusable(true);
		pdv.setFocusableInTouchMode(true);
		
		// Must run after getPrefs, since it reads PublicPara.mode: 0 shows the piano view and any
		// other value shows the grid view.
		setMode();
	}

	/**
	 * @Title     : onCreateOptionsMenu
	 * @Prams     : Menu menu
	 * @Return    : boolean
	 * @Descrip   : 菜单选项显示
	 */

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, MENU_SELECT, 0, R.string.menu_change).setIcon(
				R.drawable.menu_more);
		menu.add(0, MENU_MODE, 0, R.string.menu_mode).setIcon(
				R.drawable.menu_preferences);
		menu.add(0, MENU_ABOUT, 0, R.string.menu_help).setIcon(
				R.drawable.menu_help);
		menu.add(0, MENU_EXIT, 0, R.string.menu_exit).setIcon(
				R.drawable.menu_cancel);

		return true;
	}

	/**
	 * @Title     : onOptionsItemSelected
	 * @Prams     : MenuItem item
	 * @Return    : boolean
	 * @Descrip : 菜单选项动作
	 */

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		
		switch (item.getItemId()) {
			case MENU_SELECT:
				startActivity(new Intent(this, SelectMid.class));
				break;
			case MENU_MODE:
				// Toggles 0 and 1. Any other value is left as it is, and setMode then shows the
				// grid view for it.
				if (PublicPara.mode == 0)
					PublicPara.mode = 1;
				else if (PublicPara.mode == 1)
					PublicPara.mode = 0;
				setMode();
				break;
			case MENU_ABOUT:
				// 显示AlertDialog软件关于
				new AlertDialog.Builder(context)
						.setTitle(R.string.about_title)
						.setMessage(R.string.about_msg)
						.setPositiveButton(R.string.ok_label,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								})
						.setNegativeButton(R.string.homepage_label,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// 访问主页
										Uri uri = Uri.parse(getString(R.string.homepage_url));
										Intent in = new Intent(
												Intent.ACTION_VIEW, uri);
										startActivity(in);
									}
								}).show();
				break;
			case MENU_EXIT:
				finish();
				break;
		}
		
		// Returns true for every item id, including ones the switch does not handle.
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// The mode is saved only here, so a toggle reaches preferences when the activity stops,
		// not at the moment it is chosen.
		setPrefs();
	}

	private void setPrefs() {
		SharedPreferences sharedPreferences = this.getSharedPreferences(MIDI_INFO, MODE_PRIVATE);
		// Each value gets its own editor and commit, so they are saved as two separate synchronous
		// writes.
		sharedPreferences.edit().putInt(KEY_MODE, PublicPara.mode).commit();
		sharedPreferences.edit().putInt(KEY_YINSE, PublicPara.yinse).commit();
	}

	private void getPrefs() {
		SharedPreferences sharedPreferences = this.getSharedPreferences(MIDI_INFO, MODE_PRIVATE);
		// The defaults of 0 mean a first launch shows the piano view with timbre 0.
		PublicPara.mode = sharedPreferences.getInt(KEY_MODE, 0);
		PublicPara.yinse = sharedPreferences.getInt(KEY_YINSE, 0);
	}
	
	private void setMode(){
		if (PublicPara.mode == 0)
			setContentView(pdv);
		else
			setContentView(mdv);
	}
}
