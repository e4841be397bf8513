/*
 * Checks whether a string parses as a date with a SimpleDateFormat pattern, with shortcuts for
 * "yyyy-MM-dd" and "dd.MM.yyyy".
 */
package serenity.data.validation;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateValidator
{
	public static boolean isEnglishDate(String string)
	{
		return isDate(string, "yyyy-MM-dd");
	}
	
	public static boolean isGermanDate(String string)
	{
		return isDate(string, "dd.MM.yyyy");
	}
	
	public static boolean isDate(String string, String format)
	{
		boolean isValid = false;
		try
		{
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			// The default lenient parser reads only a leading match, so rolled-over fields or
			// trailing text still count; null or unparseable input returns false.
			Date date = sdf.parse(string);
			if(date != null) isValid = true;
		}
		catch(Exception e) {}
		return isValid;
	}
}
