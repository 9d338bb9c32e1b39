/*
 * Stores and reads boolean, string and integer values in the private "PhDoctor" shared preferences
 * file. Each save and get method reopens that file through the given context, and each getter
 * falls back to a fixed default when the key is absent.
 */
package obririx.phone.doctor.utility;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Extending Activity lets the static methods use MODE_PRIVATE unqualified; no instance is needed
 * to call them.
 */
public class UtilityMethods extends Activity {
	/**
	 * Preference data is stored in the 'PhDoctor' preferences. To get back that data, use 'GetPreferences' method.
	 * @param key
	 * @param value
	 * @param context
	 * 
	 */
	 public static void SavePreferences(String key, boolean value, Context context) {
	   SharedPreferences.Editor editor = context.getSharedPreferences("PhDoctor", MODE_PRIVATE).edit();
	   editor.putBoolean(key, value);
	   // commit() writes to storage before returning.
	   editor.commit();
	  }
	 
	 public static void SavePreferencesString(String key, String value, Context context) {
	   SharedPreferences.Editor editor = context.getSharedPreferences("PhDoctor", MODE_PRIVATE).edit();
	   editor.putString(key, value);
	   editor.commit();
	  }
	 
	 public static void SavePreferencesInteger(String key, int value, Context context) {
	   SharedPreferences.Editor editor = context.getSharedPreferences("PhDoctor", MODE_PRIVATE).edit();
	   editor.putInt(key, value);
	   editor.commit();
	  }
	  
	  /**
	   * Get preferences for a key stored by 'SavePreferences' method
	   */
	   public static boolean GetPreferences(String key, Context context){
			SharedPreferences settings = context.getSharedPreferences("PhDoctor", MODE_PRIVATE);
			// A key that was never saved reads as false.
			return settings.getBoolean(key, false);
		 }
	   public static String GetPreferencesString(String key, Context context){
			SharedPreferences settings = context.getSharedPreferences("PhDoctor", MODE_PRIVATE);
			// A missing key yields the string "noValue" rather than null.
			return settings.getString(key, "noValue");
		 }
	   
	   public static int GetPreferencesInteger(String key, Context context){
			SharedPreferences settings = context.getSharedPreferences("PhDoctor", MODE_PRIVATE);
			// A missing key yields 0; a key saved with a non-integer type makes getInt throw
			// ClassCastException.
			return settings.getInt(key, 0);
		 }
	 
	 
}
