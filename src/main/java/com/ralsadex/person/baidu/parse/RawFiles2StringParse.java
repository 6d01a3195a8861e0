package com.ralsadex.person.baidu.parse;

import com.ralsadex.person.baidu.entity.DefaultAvatorEntity;

import java.util.ArrayList;

public class RawFiles2StringParse {

	public static ArrayList<DefaultAvatorEntity> parseFileString(String str) {

		ArrayList<DefaultAvatorEntity> data = new ArrayList<DefaultAvatorEntity>();

		String[] itemStrings = str.split("\n");

		for (int i = 0; i < itemStrings.length; i++) {

			String tempStr = itemStrings[i];
			tempStr = tempStr.trim();
			// Any line containing "#" anywhere is skipped, not only lines starting with it, so a
			// value holding "#" drops the whole entry.
			if (tempStr.contains("#") || tempStr.equals(""))

				continue;

			// Fields are "="-separated, e.g. "a=b=c" gives three; a line with fewer than three
			// throws ArrayIndexOutOfBoundsException, extras are ignored.
			String[] item = tempStr.split("=");

			DefaultAvatorEntity itemEnity = new DefaultAvatorEntity();

			String imageResName = item[0].trim();
			String title = item[1].trim();
			String identifier = item[2].trim();

			itemEnity.setImageResName(imageResName);
			itemEnity.setTitle(title);
			itemEnity.setIdentifier(identifier);

			data.add(itemEnity);
		}

		return data;
	}
	
	public static ArrayList<DefaultAvatorEntity> parseFileDefaultAvatorString(String str) {

		ArrayList<DefaultAvatorEntity> data = new ArrayList<DefaultAvatorEntity>();

		String[] itemStrings = str.split("\n");

		for (int i = 0; i < itemStrings.length; i++) {

			String tempStr = itemStrings[i];
			tempStr = tempStr.trim();
			if (tempStr.contains("#") || tempStr.equals(""))

				continue;

			// Same format with four fields: image, clicked image, title, identifier.
			String[] item = tempStr.split("=");

			DefaultAvatorEntity itemEnity = new DefaultAvatorEntity();

			String imageResName = item[0].trim();
			String imageClickResName = item[1].trim();
			String title = item[2].trim();
			String identifier = item[3].trim();

			itemEnity.setImageResName(imageResName);
			itemEnity.setImageClickResName(imageClickResName);
			itemEnity.setTitle(title);
			itemEnity.setIdentifier(identifier);

			data.add(itemEnity);
		}

		return data;
	}

}
