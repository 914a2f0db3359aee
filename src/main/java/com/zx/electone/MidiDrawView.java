/*
 * Draws a grid of 7 columns by 3 rows of note cells under a title strip of solfège names, and
 * turns touches into single notes. onDraw recomputes the cell size and offsets on every frame, and
 * onTouchEvent reuses those values to map a touch to a column and row. That pair indexes yinjie to
 * get the note byte. play writes a one-note file through MidiInfo to private storage and hands its
 * path to a new MyPlayer. The fields lastX, lastY and flag are shared between touch handling and
 * drawing so the held cell is highlighted.
 */
package com.zx.electone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

public class MidiDrawView extends View{
	//定义上下文对象
	 private Context context = null;   
	
	private Paint paintBg,paintTitleBg,paintYinjie,paintBlack,paintWhite,paintActive;
	private String[] yinjieName = { "do", "re", "mi", "fa", "so", "la", "ti" };
	/**
	 * Indexed as [row][column], or [lastY][lastX]. Each row is 12 above the one before, so column
	 * 0 gives 48, 60 and 72.
	 */
	private byte[][] yinjie = { { 48, 50, 52, 53, 55, 57, 59 },
			{ 60, 62, 64, 65, 67, 69, 71},
			{ 72, 74, 76, 77, 79, 81, 83} };
	
	/**
	 * Height of the title strip in pixels. Touches with y up to 16 never select a cell.
	 */
	private int titleHeight = 16;
	private int baseX = 0, baseY = 0, w = 0, h = 0;
	/**
	 * True while a touch that began on a valid cell is held. It gates the highlight.
	 */
	private boolean flag = false;
	private int lastX = 0, lastY = 0, nowX = 0, nowY = 0;
	
	public MidiDrawView(Context context) {
		super(context);
		this.context = context;
		
		init();
	}

	public MidiDrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		init();
	}

	/**
	 * @Title     : init
	 * @Prams     : void
	 * @Return    : void
	 * @Descrip   : 对画笔及所使用的变量进行初始化
	 */
	private void init(){
		paintBg = new Paint();
		paintBg.setColor(Color.rgb(255,255,255));
		paintBg.setStyle(Paint.Style.FILL);
		paintTitleBg = new Paint();
		paintTitleBg.setARGB(170, 0, 0, 0);
		paintTitleBg.setStyle(Paint.Style.FILL);
		paintYinjie = new Paint();
		paintYinjie.setColor(Color.WHITE);
		paintYinjie.setTextAlign(Paint.Align.CENTER);
		paintBlack = new Paint();
		paintBlack.setColor(Color.rgb(68, 68, 68));
		paintBlack.setStyle(Paint.Style.FILL);
		paintWhite = new Paint();
		paintWhite.setColor(Color.rgb(187, 187, 187));
		paintWhite.setStyle(Paint.Style.FILL);
		paintActive =new Paint();
		paintActive.setColor(Color.rgb(255, 255, 128));
		paintActive.setStyle(Paint.Style.FILL);
	}
	
	/**
	 * @Title     : onDraw
	 * @Prams     : Canvas canvas
	 * @Return    : void
	 * @Descrip   : 将电子琴绘制出来
	 */
	@Override
	public void onDraw(Canvas canvas){
		canvas.drawRect(0, 0, getWidth(),getHeight(), paintBg);
		
		// Example for an 800x480 view: w = 800/7 = 114 and h = (480-16)/3 = 154. That gives baseX
		// = (800-798)/2 = 1 and baseY = (464-462)/2 = 1, which centre the grid in the leftover
		// pixels.
		w = getWidth() / 7;
		h = (getHeight() - titleHeight) / 3;
		
		baseX = (getWidth() - w * 7) / 2;
		baseY = (getHeight() - titleHeight - h * 3) / 2;
		
		//画琴键
		int i = 0;
		for(i = 0; i < 7; i++){
			if (i % 2 == 0){
				canvas.drawRect(baseX + w * i, baseY, baseX + w * (i + 1),
						getHeight() 
						- baseY, paintBlack);
			}else{
				canvas.drawRect(baseX + w * i, baseY, baseX + w * (i + 1),
						getHeight() - baseY, paintWhite);
			}
		}
		//画选中琴键
		if (flag && (lastX >= 0 && lastX <= 6 && lastY >= 0 && lastY <= 2)){
			// The highlight is inset 1px horizontally and 2px vertically so the separator bands
			// stay visible. It is shifted down by titleHeight because row 0 starts below the
			// strip.
			canvas.drawRect(baseX + lastX * w + 1, baseY + titleHeight + lastY * h + 2,
					baseX + (lastX + 1) * w - 1, baseY + titleHeight + (lastY + 1) * h - 2,
					paintActive);
		}
		
		//画标题背景
		canvas.drawRect(0, 0, getWidth(), titleHeight, paintTitleBg);
		
		// Each label is centred in its column at baseline y=12, inside the 16px strip.
		for(i = 0; i < yinjieName.length; i++){
			canvas.drawText(yinjieName[i], baseX + w * i + w / 2, 12, paintYinjie);
		}
		
		//横向分隔线
		canvas.drawRect(0,baseY + titleHeight - 1,getWidth(),baseY + titleHeight + 1,paintBg);
		// These 2px white bands mark the row boundaries. They are drawn after the highlight so
		// they cut across it.
		canvas.drawRect(0,baseY + titleHeight + h - 1,getWidth(),baseY + titleHeight + h + 1,paintBg);
		canvas.drawRect(0,baseY + titleHeight + h * 2 - 1,getWidth(),baseY + titleHeight + h * 2 + 1,paintBg);
		canvas.drawRect(0,baseY + titleHeight + h * 3 - 1,getWidth(),baseY + titleHeight + h * 3 + 1,paintBg);
		
		canvas.drawLine(1, 0, 1, getHeight(), paintTitleBg);
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight(), paintTitleBg);
	}
	
	/**
	 * @Title     : onTouchEvent
	 * @Prams     : MotionEvent event
	 * @Return    : boolean
	 * @Descrip   : 当按下，移动琴键时判断落笔点所在的琴键，并进行播放
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event){
		super.onTouchEvent(event);
		int x = (int) event.getX();  
        int y = (int) event.getY();
        
        if (event.getAction() == MotionEvent.ACTION_DOWN){
	        	if(y > titleHeight) {
		        	// w and h are set only in onDraw, so they must be nonzero before a touch
		        	// arrives or the division fails. Example with w=114 and baseX=1: x=250 gives
		        	// 249/114 = 2 (mi). Truncation toward zero also maps a touch just left of
		        	// baseX to column 0.
		        	lastX = (x - baseX) / w;  
		        	lastY =(y - baseY - titleHeight) / h; 
		        	
		        	// Rejects touches in the right or bottom margin, such as column 7 or row 3.
		        	if (lastX >= 0 && lastX <= 6 && lastY >= 0 && lastY <= 2){
		        		flag = true;
		        		play();
		        	}
	        	}
        } else if (event.getAction() == MotionEvent.ACTION_UP){
        		// A release below the title strip, or anywhere after a cell was played, starts the fade.
	        	if(y > titleHeight || flag) {
	            if(player != null) {
	            	player.stopPlayer();
	            }
	        	}
        		flag = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE){
        		if(y > titleHeight) {
		        	nowX = (x - baseX) / w;  
		        	nowY =(y - baseY - titleHeight) / h; 
		        	
		        	// A new note plays only when the touch enters a different valid cell. Moving
		        	// within a cell or off the grid keeps the current note. flag is not set here,
		        	// so a drag that began in the title strip plays notes without the highlight.
		        	if (nowX >= 0 && nowX <= 6 && nowY >= 0 && nowY <= 2 
		        			&& (nowX != lastX || nowY != lastY)){
		        		lastX = nowX;  
		            	lastY = nowY; 
		            	
		                if(player != null) {
		                	player.stopPlayer();
		                }
		                play();
		            }
		        }
      	}
        
        // Redraws after every event so the highlight follows lastX, lastY and flag.
        invalidate();
        
        // Returning true keeps the MOVE and UP events of this gesture coming to this view.
        return true;
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        return super.onKeyDown(keyCode, event);
    }
	
    /**
     * Holds only the latest player. Earlier instances are faded through stopPlayer but not
     * stopped.
     */
    private MyPlayer player;
	
	// 生成单音midi文件并播放
	private void play() {
		MidiInfo midi = new MidiInfo();
		// Arguments: timeBegin 0, timeEnd 0x60, the note from the touched cell, speed 0x1e, and
		// the timbre truncated to a byte.
		midi.setTrackEvent((byte) 0x00, (byte) 0x60, yinjie[lastY][lastX],
				(byte) 0x1e, (byte) PublicPara.yinse);

		try {
			String fileName = "mid.mid";// 存入私有空间文件名
			// The same private file is overwritten for every note. It must be closed before
			// MyPlayer opens it by path.
			FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			byte[] buffer = midi.getByteArray();
			fos.write(buffer);
			fos.close();

			String filePath = context.getFileStreamPath(fileName).toString();
			
			player = new MyPlayer();
			
			player.startPlayer(filePath);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
