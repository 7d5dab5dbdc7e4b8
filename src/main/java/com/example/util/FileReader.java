package com.example.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class FileReader {
	public static String getFromAssets(Context context, String fileName) {
		String Result = "";
		try {
			// Lines are concatenated with no separator, so newlines are dropped: "a\nb" returns
			// "ab".
			InputStreamReader inputReader = new InputStreamReader(context
					.getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			while ((line = bufReader.readLine()) != null)
				Result += line;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Result;
	}
}
