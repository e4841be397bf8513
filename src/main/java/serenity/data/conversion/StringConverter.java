/*
 * Turns a list of strings into one comma-separated string.
 */
package serenity.data.conversion;

import java.util.List;

public class StringConverter
{
	/**
	 * Joins the entries with commas, e.g. [1, 2, 3] becomes "1,2,3"; an empty list gives "".
	 */
	public static String toCsv(List<String> list)
	{
		StringBuilder csv = new StringBuilder();
		for(int i = 0; i < list.size(); i++)
		{
			// The comma goes before every entry but the first, so no trailing comma appears; a
			// null list throws a NullPointerException at list.size().
			if(i > 0) csv.append(",");
			csv.append(list.get(i));
		}
		return csv.toString();
	}
}
