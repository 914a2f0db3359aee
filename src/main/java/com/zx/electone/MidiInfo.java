package com.zx.electone;

import java.io.ByteArrayOutputStream;

/**
 * Builds an in-memory single-track MIDI file: header, a track chunk with setup events, one
 * note-on/note-off pair and an end-of-track event.
 */
public class MidiInfo {
	//midi头文件，文件开始位置
	private byte[] midiHead = { 0x4d, 0x54, 0x68, 0x64, 0x00, 0x00, 0x00, 
			0x06, 0x00, 0x00, 0x00, 0x01};
	//當前速度
	private short midiSpeed = 0x3c;	
	//midi轨道头位置
	private byte[] trackHead = { 0x4d, 0x54, 0x72, 0x6b };
	//轨道信息
	private byte[] ruleInfo = { 0x00, (byte) 0xc0, 0x04, 0x00, (byte) 0xb0, 0x07, 0x7f };
	//音色设置
	private byte yinse = 0x00;
	//midi音轨事件
	private byte[] trackEvent = { 0x00, (byte) 0x90, 0x00, 0x7f, 0x00,
			(byte) 0x90, 0x00, 0x00 };
	//midi轨道结束
	private byte[] trackEnd = { 0x00, (byte) 0xff, 0x2f, 0x00};

	public MidiInfo() {  
    }

	/**
	 * @param trackEvent
	 * @Title     : setTrackEvent
	 * @Prams     : byte[] trackEvent
	 * @Return    : void
	 * @Descrip   : 设置音轨播放事件
	 */
	public void setTrackEvent(byte[] trackEvent) {
		if (trackEvent == null)
		{
		    trackEvent = new byte[]{0x00, (byte) 0x90, 0x00, 0x7f, 0x00,
					(byte) 0x90, 0x00, 0x00};
		}
		this.trackEvent = trackEvent;
	}
	
	/**
	 * @Title     : setTrackEvent
	 * @Prams     : byte timeBegin,byte timeEnd,byte yinjie,byte midiSpeed,byte yinse
	 * @Return    : void
	 * @Descrip   : 设置音轨播放起始结束时间、音阶、音速、音色
	 */
	public void setTrackEvent(byte timeBegin,byte timeEnd,byte yinjie,byte midiSpeed,byte yinse) {
		// Edits trackEvent in place, so an array given to the other overload is changed too and
		// needs at least 7 bytes. The note goes into both events so the off matches the on.
		if (trackEvent == null)
		{
		    trackEvent = new byte[]{0x00, (byte) 0x90, 0x00, 0x7f, 0x00,
					(byte) 0x90, 0x00, 0x00};
		}
		
		this.trackEvent[0] = timeBegin;
		this.trackEvent[4] = timeEnd;
		this.trackEvent[2] = yinjie;
		this.trackEvent[6] = yinjie;
		this.midiSpeed = midiSpeed;
		this.yinse = yinse;
	}

	/**
	 * @Title     : getByteArray
	 * @Prams     : void
	 * @Return    : byte[]
	 * @Descrip   : 获取创建的midi文件的字节流
	 */
	public byte[] getByteArray() {
		int w = 0;
		byte[] b = null;
		
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			
			// The two midiSpeed bytes follow these 12 bytes and fill the header's last field.
			baos.write(midiHead);
			//速度
			baos.write((midiSpeed & 0xff00) >> 8);
			baos.write( midiSpeed & 0xff);
			//轨道信息
			baos.write(trackHead);
			//数据长度
			w = ruleInfo.length + trackEvent.length + trackEnd.length;
			baos.write((0xff000000 & w) >> 24);
			baos.write((0x00ff0000 & w) >> 16);
			baos.write((0x0000ff00 & w) >> 8);
			baos.write(0x000000ff & w);
			//设置音色
			ruleInfo[2] = yinse;
			//规则设置
			baos.write(ruleInfo);
			//数据
			baos.write(trackEvent);
			//结束		
			baos.write(trackEnd);
			
			b = baos.toByteArray();
			baos.close();
		} catch (Exception e) {
			// Returns null if building the bytes fails.
			e.printStackTrace();
		}
		return b;
	}
}
