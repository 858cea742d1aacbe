/*
 * Stores one string value in the app-private preferences file and reads it back, as the
 * IDataService implementation.
 */
package com.yh.cs.sdk.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.yh.cs.sdk.common.IDataService;

final class SharedPrefDataService implements IDataService {
	
	private static final String SP_FILE_NAME = "yhsdk_sharepren_info";
	private static final String IMIE = "yhsdk_imie";
	private SharedPreferences preferences = null;
	
	
	SharedPrefDataService(Context context){
		// Only this app can read the file.
		preferences = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);		
	}
	
	@Override
	public String getImie() {
		// Yields an empty string until writeImie has stored a value.
		return preferences.getString(IMIE, "");
	}

	@Override
	public void writeImie(String value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(IMIE, value);
		// commit writes synchronously, so the value is on disk before writeImie returns.
		editor.commit();
	}
}
