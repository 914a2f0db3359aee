/*
 * Draws a one-octave keyboard of seven white and five black keys, with a three-part title bar
 * above it that picks the low, middle or high octave, and turns touches into notes. onTouchEvent
 * records the key under the finger in lastX and midIndex, calls play, and then requests a redraw.
 * onDraw reads the same fields to paint the pressed key. The key geometry (w, wMid, hMid, baseX,
 * baseMidX) is computed only in onDraw, so touch handling relies on a draw having run first. play
 * maps selectIndex and the key to a pitch from the tables, writes a MIDI file built from it and
 * starts a new player, which a later key change or finger lift stops.
 */
package com.zx.electone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 处理电子琴的绘制及事件
 * 
 * */
public class PianoDrawView extends View{

	private Context context;
	
	private Paint paintBg;
	private Paint paintTitleBg;
	private Paint paintTitleText;
	private Paint paintYinjie;
	private Paint paintBlack;
	private Paint paintWhite;
	private Paint paintActive;
	
	//音阶选择标记
	private int selectIndex=1;
	/**
	 * Labels for the three title sections, in the same order as the rows of yinjie and yinjieMid,
	 * so selectIndex picks both the highlighted label and the octave.
	 */
	private String[] selectName={"L","M","H"};
	
	//音阶定义(白键与黑键的MIDI音高)
	private byte[][] yinjie={{48,50,52,53,55,57,59},{60,62,64,65,67,69,71},{72,74,76,77,79,81,83}};
	/**
	 * Black-key pitches for each octave. Slot 2 holds 0 and is never read, because drawing and hit
	 * tests skip i==2, leaving the gap between the third and fourth white keys.
	 */
	private byte[][] yinjieMid={{49,51,0,54,56,58},{61,63,0,66,68,70},{73,75,0,78,80,82}};
	
	//其他参数
	private int titleHeight=32;
	
	/**
	 * The geometry below is recalculated on every onDraw and then reused by onTouchEvent for hit
	 * testing.
	 */
	private int baseX=0;
	private int baseY=0;
	private int baseMidX=0;
	private int baseMidY=0;
	private int w=0;
	private int h=0;
	private int wMid=0;
	private int hMid=0;
	
	/**
	 * lastX is the white-key column under the finger (0..6 when valid). nowX is the column seen by
	 * the latest move, compared against lastX to detect a key change.
	 */
	private int lastX=0;
	private int nowX=0;
	
	//触点是否在键盘上
	private boolean flag=false;
	//触点是否在黑键上
	private int midIndex=-1;
	
	/**
	 * Player started by the latest play call, so that up and move events can stop it; it is
	 * replaced on each play.
	 */
	private MyPlayer player;
	
	/**
	 * Fill for a pressed white key, light at the top and darker at the bottom; gradBlack below
	 * fills a pressed black key the same way.
	 */
	GradientDrawable	gradWhite	= new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					new int[]{Color.rgb(0xee, 0xee, 0xee), Color.rgb(0xaa, 0xaa, 0xaa)});
	
	GradientDrawable	gradBlack	= new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
			new int[]{Color.rgb(0x44, 0x44, 0x44), Color.rgb(0xaa, 0xaa, 0xaa)});

	public PianoDrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		init();
	}
	
	public PianoDrawView(Context context){
		super(context);
		this.context=context;
		init();
	}
	
	/**
	 * 初始化各Paint对象
	 * */
	private void init(){
		paintBg=new Paint();
		paintBg.setColor(Color.WHITE);
		paintBg.setStyle(Paint.Style.FILL);
		
		paintTitleBg=new Paint();
		paintTitleBg.setColor(Color.GRAY);
		paintTitleBg.setStyle(Paint.Style.FILL);
		
		paintTitleText=new Paint();
		paintTitleText.setColor(Color.WHITE);
		paintTitleText.setStyle(Paint.Style.FILL);
		paintTitleText.setTextAlign(Paint.Align.CENTER);
		paintTitleText.setTextSize(16);
		
		paintYinjie=new Paint();
		paintYinjie.setColor(Color.DKGRAY);
		paintYinjie.setStyle(Paint.Style.FILL);
		
		paintBlack=new Paint();
		paintBlack.setColor(Color.BLACK);
		paintBlack.setStyle(Paint.Style.FILL);
		
		paintWhite=new Paint();
		paintWhite.setColor(Color.BLACK);
		paintWhite.setStyle(Paint.Style.STROKE);
		
		paintActive=new Paint();
		paintActive.setColor(Color.YELLOW);
		paintActive.setStyle(Paint.Style.FILL);
		paintActive.setAlpha(120);
		
	}
	
	/**
	 * 绘制电子琴键盘<br>
	 * 没有做动态加载键盘用的音阶逻辑,通过自定义yinjie变量来实现
	 * */
	public void onDraw(Canvas canvas) {
		//背景
		canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), paintBg);
        
        // Each white key is a seventh of the width; black keys are 3/5 as wide and 3/5 as tall as
        // white keys below the title.
        w=this.getWidth()/7;
        h=this.getHeight()-titleHeight;
        wMid=w*3/5;
        hMid=h*3/5;
        
        // Centres the leftover pixels: width 710 gives w=101, seven keys span 707, and
        // baseX=(710-707)/2=1.
        baseX=(this.getWidth()-w*7)/2;
        baseY=0;
        // Places each black key across a white-key border: with baseX=1, w=101, wMid=60,
        // baseMidX=72, so the first black key spans 72..132 around the border at 102.
        baseMidX=baseX+(w-wMid/2);
        baseMidY=baseY;
        
        //画白键
        for(int i=0;i<7;i++){
        	canvas.drawRect(baseX+i*w,baseY+titleHeight,baseX+(i+1)*w-1, 
					this.getHeight()-baseY-2, paintWhite);
        }
        
        //画黑键
        for(int i=0;i<6;i++){
        	// Index 2 is skipped: there is no black key between the third and fourth white keys.
        	if(i!=2){
        		canvas.drawRect(baseMidX+i*w,baseMidY+titleHeight,
    					baseMidX+i*w+wMid,baseMidY+titleHeight+hMid, paintBlack);
        	}
        }
        
        //标记是否正在键盘,且在键盘有效范围内,
        if(flag && lastX>=0 && lastX<=6){
        	//如果在黑键,画黑键按下(增加点击效果)
        	if(midIndex>-1){
        		// Inset by one pixel inside the black key's rectangle, so the gradient replaces
        		// the solid fill.
        		gradBlack.setBounds(baseMidX+midIndex*w +1, baseMidY+titleHeight+1,
        				baseMidX+midIndex*w +wMid-1, baseMidY+titleHeight+hMid-1);
    			gradBlack.draw(canvas);
        	}else{
        		//画白键按下(增加点击效果)
        		gradWhite.setBounds(baseX+lastX*w +1, baseY+titleHeight +1, baseX+(lastX+1)*w -1, 
    					this.getHeight()-baseY-2);
    			gradWhite.draw(canvas);
    			
    			//画黑键(免得白键按下挡住了黑键)
    			for(int i=0;i<6;i++){
    	        	// Black keys are painted again because the pressed white-key gradient was just
    	        	// drawn over them.
    	        	if(i!=2){
    	        		canvas.drawRect(baseMidX+i*w,baseMidY+titleHeight,
    	    					baseMidX+i*w+wMid,baseMidY+titleHeight+hMid, paintBlack);
    	        	}
    	        }
        	}
        }
        
        //画画面上面的标题
        canvas.drawRect(0,0,this.getWidth(),titleHeight-1, paintTitleBg);
        // Highlights the selected third; selectIndex 0, 1 and 2 map to x ranges starting at 0,
        // width/3 and 2*width/3.
        canvas.drawRect(selectIndex*this.getWidth()/3,0,(selectIndex+1)*this.getWidth()/3,titleHeight-1, paintYinjie);
        for(int i=0;i<selectName.length;i++){
        	// Each label is centred in its third (text align is CENTER), at a fixed baseline of 22
        	// inside the 32-pixel title.
        	canvas.drawText(selectName[i], (i*this.getWidth()/3 + this.getWidth()/6), 22, paintTitleText);
        }
        canvas.drawRect(this.getWidth()/3,baseY,this.getWidth()/3+1,baseY+titleHeight-1, paintYinjie);
        canvas.drawRect(this.getWidth()*2/3-1,baseY,this.getWidth()*2/3,baseY+titleHeight-1, paintYinjie);

        //画两头
        canvas.drawLine(1, 0, 1, this.getHeight(), paintTitleBg);
        canvas.drawLine(this.getWidth()-1, 0, this.getWidth()-1, this.getHeight(), paintTitleBg);
	}
	
	/**
	 * 处理并响应屏幕事件
	 * */
	public  boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		int x=(int)event.getX();
		int y=(int)event.getY();
		// On press, a touch in the title only changes the octave; anywhere below it selects a key
		// and sounds it.
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			//如果点在title上
			if(y<titleHeight){
				// These borders match the thirds drawn in onDraw; a touch exactly on 2*width/3
				// falls to the middle section.
				if(x<this.getWidth()/3){
					selectIndex=0;
				}else if(x>this.getWidth()*2/3){
					selectIndex=2;
				}else{
					selectIndex=1;
				}
				//不用播出声音
			}else{//如果是点在下面键盘上,要播放声音
				// Integer division gives the white-key column: with baseX=1 and w=101, x=250 gives
				// 249/101=2, the third key.
				lastX=(x-baseX)/w;
				//如果手指在键盘上有效范围
				if(lastX>=0 && lastX<=6){
					//记录标记
					flag=true;
					// Only the top hMid pixels of the keyboard can hit a black key; lower touches
					// always count as white keys.
					if(y<baseMidY+titleHeight+hMid){
						//判断是否在黑键
						for(int i=0;i<6;i++){
				        	// Strict comparisons mean a touch exactly on a black key's edge counts
				        	// as the white key beneath it.
				        	if(i!=2 && (x>baseMidX+i*w)&&(x<baseMidX+i*w+wMid)){
				        		midIndex=i;
				        		break;
				        	}
				        }
					}
					
					//播放声音
					play();
				}
			}
		}else if(event.getAction()==MotionEvent.ACTION_UP){
			// Clearing midIndex here and flag below stops onDraw from painting any key as pressed.
			midIndex=-1;
			// Stops the sound if the lift is below the title or a key was pressed, even when the
			// finger has slid into the title.
			if(y>titleHeight || flag){
				if(player!=null){
					player.stopPlayer();
				}
			}
			flag=false;
		}else if(event.getAction()==MotionEvent.ACTION_MOVE){
			// Sliding is tracked only below the title; b ends up true only when the finger reaches
			// a different key.
			if(y>titleHeight){
				nowX=(x-baseX)/w;
				if(nowX>=0 && nowX<=6){
					boolean b=false;
					int tempIndex=-1;
					if(y<baseMidY+titleHeight+hMid){
						for(int i=0;i<6;i++){
				        	if(i!=2 && (x>baseMidX+i*w)&&(x<baseMidX+i*w+wMid)){
				        		tempIndex=i;
				        		b=true;
				        		break;
				        	}
				        }
					}
					// Example: moving from black key 0 to black key 1 sets midIndex=1 and restarts
					// the note; staying on key 1 sets b false, so nothing is replayed.
					if(b){
						if(midIndex!=tempIndex){
							midIndex=tempIndex;
							b=true;
						}else{
							b=false;
						}
					}else{
						// Leaving a black key for a white key always replays, even when the white
						// column equals lastX.
						if(midIndex>-1){
							b=true;
							lastX=nowX;
							midIndex=-1;
						}else{
							if(nowX!=lastX){
								b=true;
								lastX=nowX;
							}else{
								b=false;
							}
						}
					}
					// The old note is stopped before play creates a new player, so only the latest
					// key sounds.
					if(b){
						if(player!=null) player.stopPlayer();
						play();
					}
				}
			}
			
		}
		// Every event, including ones outside the keys, triggers a redraw and is consumed by
		// returning true.
		invalidate();//通知页面更新重绘
		return true;
	}
	
	/**
	 * Repeated values are ignored, so a redraw happens only when the octave actually changes.
	 */
	public void setSelectIndex(int select) {
		if(selectIndex!=select){
			selectIndex = select;
			invalidate();
		}	
	}
	
	/**
	 * 放声音,每次重新生成MIDI文件并播放
	 * */
	private void play(){
		MidiInfo midi=new MidiInfo();
		//如果点在黑键上
		byte index=0;
		// A black-key mark takes priority over lastX; with selectIndex=1 and midIndex=3 the pitch
		// is yinjieMid[1][3]=66.
		if(midIndex>-1){
			index=yinjieMid[selectIndex][midIndex];
		}else{
			index=yinjie[selectIndex][lastX];
		}
		
		// Only the pitch and the instrument from PublicPara.yinse vary between calls; the other
		// arguments are fixed.
		midi.setTrackEvent((byte)0, (byte)96, index, (byte)30, (byte)PublicPara.yinse);
		try {
			String fileName="mid.mid";
			// MODE_PRIVATE writes the same app-private file on every call, so each note overwrites
			// the previous one.
			FileOutputStream out=context.openFileOutput(fileName, Context.MODE_PRIVATE);
			out.write(midi.getByteArray());
			out.close();
	        
	        String filePath=context.getFileStreamPath(fileName).toString();
	        
			// The field now points at the new player, which later up or move events stop.
			player=new MyPlayer();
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
