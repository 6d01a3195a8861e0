/*
 * Writes an exception's stack trace to the log. When MyApplication.isRelease is set it writes one
 * entry with an empty tag; otherwise it writes a tagged group and also prints the trace to
 * standard error.
 */
package com.ralsadex.person.baidu.util;

import com.ralsadex.person.baidu.application.MyApplication;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtil {
	
	public static void handleException(Exception e){
		
		if(MyApplication.isRelease){
			StringWriter mStringWriter = new StringWriter();
			PrintWriter mPrintWriter = new PrintWriter(mStringWriter);
			// Printing into a StringWriter captures the whole trace as one string for LogUtil.
			e.printStackTrace(mPrintWriter);
			LogUtil.e("", mStringWriter.toString());
		}else{
			StringWriter mStringWriter = new StringWriter();
			PrintWriter mPrintWriter = new PrintWriter(mStringWriter);
			e.printStackTrace(mPrintWriter);
			String logstr = mStringWriter.toString();
			LogUtil.e("异常信息必须看","  ");
			LogUtil.e("异常信息必须看","  ");
			LogUtil.e("异常信息必须看", logstr);
			e.printStackTrace();
			
		}
	}

}
