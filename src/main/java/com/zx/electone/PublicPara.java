/*
 * Static settings shared across screens; yinse feeds each generated note.
 */
package com.zx.electone;

public class PublicPara {

	//选择预设音色
	public static int yinse=0;
	
	//运行模式
	public static int mode=0;
}
