/*
 * Persists and restores objects through Java serialization, keeping each serialized byte array as
 * an uppercase hex string. saveObject and readObject pair this encoding with a named
 * SharedPreferences file and key. objectToString and stringToObject give the same round trip
 * without storage. bytesToHexString and StringToBytes are the two halves of the hex encoding that
 * all four share.
 */
package com.ralsadex.person.baidu.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class EntityUtil {
	
	/**
	 * 保存对象
	 * @param context
	 * @param shareName
	 * @param name
	 * @param obj
	 */
	public static void saveObject(Context context,String shareName,String name,Object obj){
		try {

			SharedPreferences preference = context.getSharedPreferences(shareName, Context.MODE_PRIVATE);

			SharedPreferences.Editor editor = preference.edit();

			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			ObjectOutputStream oos = new ObjectOutputStream(baos);

			// writeObject throws NotSerializableException, an IOException, when obj cannot be
			// serialized; the catch below then runs before putString, so any earlier value under
			// name is left as it was.
			oos.writeObject(obj);

			// 将byte数组转换为16进制字符串

			String productBase64 = bytesToHexString(baos.toByteArray());

			editor.putString(name, productBase64);

			// commit writes to storage synchronously before returning.
			editor.commit();

		} catch (IOException e1) {

			e1.printStackTrace();
			Log.e("", "保存obj失败");
		}

	}
	/**
	 * Each byte becomes exactly two uppercase hex digits, so the output is twice the input length;
	 * a null array gives null and an empty array gives "".
	 */
	public static String bytesToHexString(byte[] src){   
        if (src == null) {   
            return null;   
        }   
        if(src.length == 0){
        	return "";
        }
        StringBuffer stringBuffer = new StringBuffer(src.length);   
        for (int i = 0; i < src.length; i++) {   
            // Masking with 0xFF turns a signed byte into 0..255, so byte -1 becomes 255 and prints
            // as "FF" rather than a negative value.
            int v = src[i] & 0xFF;   
            String hv = Integer.toHexString(v);   
            // Single-digit values get a leading zero, so 5 becomes "05"; this keeps every byte two
            // characters wide so StringToBytes can pair them up again.
            if (hv.length() < 2) {   
            	stringBuffer.append(0);   
            }   
            stringBuffer.append(hv.toUpperCase());
        }   
        return stringBuffer.toString();   
	}
	
	/**
	 * 读取对象
	 * @param shareName
	 * @param objName
	 * @return
	 */
	public static Object readObject(Context context,String shareName,String objName){
		try {

			SharedPreferences preferences = context.getSharedPreferences(shareName, Context.MODE_PRIVATE);

			// A missing key, an empty stored string, or any stream or class-loading error all make
			// this method return null.
			if (preferences.contains(objName)) {

				String productBase64 = preferences.getString(objName, "");

				if (TextUtils.isEmpty(productBase64)) {

					return null;

				}

				byte[] base64 = StringToBytes(productBase64);

				ByteArrayInputStream bais = new ByteArrayInputStream(base64);

				ObjectInputStream bis = new ObjectInputStream(bais);

				Object readObject = bis.readObject();

				return readObject;

			}

		} catch (StreamCorruptedException e) {

			e.printStackTrace();

		} catch (IOException e) {

			e.printStackTrace();

		} catch (ClassNotFoundException e) {

			e.printStackTrace();

		}

		return null;
	}
	
	
	
	 
	// 将16进制字符串转换为byte数组

	public static byte[] StringToBytes(String src) {

		// Lowercase input is accepted because it is upper-cased first, and surrounding whitespace
		// is trimmed before the length check.
		src = src.toUpperCase().trim();

		// Odd length or any non-hex character gives null instead of a partial array.
		if (src.length() % 2 != 0) {

			return null;

		}

		byte[] ret = new byte[src.length() / 2];

		for (int i = 0; i < src.length(); i++) {

			char ch = src.charAt(i);

			int value = 0;

			if (ch >= '0' && ch <= '9') {

				value += (ch - '0') * 16;

			} else if (ch >= 'A' && ch <= 'F') {

				value += (ch - 'A' + 10) * 16;

			} else {

				return null;

			}

			// The pre-increment consumes the low digit, so each pass reads two characters and i
			// ends odd; i / 2 is then the byte index, so "0A" gives 0 * 16 + 10 = 10 at index 0.
			ch = src.charAt(++i);

			if (ch >= '0' && ch <= '9') {

				value += ch - '0';

			} else if (ch >= 'A' && ch <= 'F') {

				value += ch - 'A' + 10;

			} else {

				return null;

			}

			ret[i / 2] = (byte) value;

		}

		return ret;

	}
	public static String objectToString(Object obj){
		
		try {

			String ret=null;

			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			ObjectOutputStream oos = new ObjectOutputStream(baos);

			oos.writeObject(obj);

			// 将byte数组转换为16进制字符串

			String productBase64 = bytesToHexString(baos.toByteArray());
			ret=productBase64;

			return ret;
		} catch (IOException e1) {

			e1.printStackTrace();
			Log.e("", "objectToString失败");
		}
		
		return null;
	}
	/**
	 * A null input, or text that StringToBytes rejects, ends in a NullPointerException that is
	 * caught below, so the result is null.
	 */
	public static Object stringToObject(String objString){
		try {
				String productBase64 = objString;

				byte[] base64 = StringToBytes(productBase64);

				ByteArrayInputStream bais = new ByteArrayInputStream(base64);

				ObjectInputStream bis = new ObjectInputStream(bais);

				Object readObject = bis.readObject();

				return readObject;

				} catch (IOException e) {

				e.printStackTrace();
				Log.e("", "objectToString失败");

			} catch (ClassNotFoundException e) {

				e.printStackTrace();

			}catch(NullPointerException e2){
				e2.printStackTrace();
			}

				return null;

	}
}
