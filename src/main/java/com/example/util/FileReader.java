package com.example.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class FileReader {
	public static String getFromAssets(Context context, String fileName) {
		String Result = "";
		// Lines are concatenated with no separator, so newlines are dropped: "a\nb" returns
		// "ab". The reader is closed after reading; a missing asset or a read error gives null.
		try (BufferedReader bufReader = new BufferedReader(new InputStreamReader(context
				.getAssets().open(fileName)))) {
			String line = "";
			while ((line = bufReader.readLine()) != null)
				Result += line;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return Result;
	}
}
