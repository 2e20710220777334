/*
 * Static helpers that decide whether a value may enter a SQL fragment, render a value as text, and
 * compare two values loosely. isValid filters by operation kind, SET_VALUE or a WHERE condition;
 * checkEqualityZK builds on checkEquality.
 */
package automation.utils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DataUtils 
{

	
	/**
	 * Processa la stringa sia nel caso di SET_VALUE che nel caso di WHERE CONDITION
	 * si differenziano solo per il controllo
	 * 
	 * @param toValidate
	 * @param tipoOperazione
	 * @return
	 */
	public static boolean isValid(Object toValidate,String tipoOperazione)
	{
		// Null is never valid, and a type other than String, Integer, Date, BigDecimal, Boolean or
		// Long is rejected by the final else.
		if (toValidate == null)
			return false;
		
		if (toValidate instanceof String)
		{
			// For SET_VALUE any string counts, even an empty one; for every other operation kind
			// an empty string is rejected, so "" drops out of a WHERE list.
			if (tipoOperazione.equals("SET_VALUE"))
				return true;
			else
			{
				String validate = (String) toValidate;
				if (!validate.equalsIgnoreCase(""))
					return true;
				else 
					return false;				
			}
		}
		else if (toValidate instanceof Integer)
		{
			if (toValidate != null)
				return true;
			else 
				return false;
		}
		else if (toValidate instanceof Date)
		{
			if (toValidate != null)
				return true;
			else 
				return false;
		}
		else if (toValidate instanceof BigDecimal)
		{
			return true;
		}
		else if (toValidate instanceof Boolean)
		{
			return true;
		}
		else if (toValidate instanceof Long)
		{
			return true;
		}
		else 
			return false;
		
		
	}
	
	/**
	 * Strings pass through, a Date becomes dd-MM-yyyy, and Integer and Boolean use String.valueOf;
	 * null and all other types, such as BigDecimal or Long, yield "".
	 */
	public static String parseValueToString(Object field)
	{
		if (field instanceof String)
		{
			return (String) field;
		}
		else if (field instanceof Date)
		{
			Date f = (Date) field;
			if (f != null)
			{
				SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
				String s = formatter.format(f);
				return s;
			}
		}
		else if (field instanceof Integer)
		{
			Integer f =  (Integer)field;
			if (f != null)
				return String.valueOf(f);
		}
		else if (field instanceof Boolean)
		{
			Boolean f =  (Boolean)field;
			if (f != null)
				return String.valueOf(f);
		}		
		return "";
	}
	
	public static boolean checkEquality(Object o1,Object o2)
	{
		if (o1 == null &&  o2 != null)
			return false;
		else if (o1 != null &&  o2 == null)
			return false;
		else if (o1 == null &&  o2 == null)
			return true;
		// When equals fails, looser rules apply: strings match ignoring case and surrounding
		// spaces (" Ab" matches "ab"), and BigDecimals match by compareTo, so 1.0 equals 1.00.
		if (o1.equals(o2))
			return true;//due oggetti riferiti sono uguali
		if (o1 instanceof String && o2 instanceof String)
		{
			if (((String) o1).trim().equalsIgnoreCase(((String) o2).trim()))
				return true;
		}
		else if (o1 instanceof BigDecimal && o2 instanceof BigDecimal)
		{
			if (((BigDecimal) o1).compareTo((BigDecimal)o2)==0)
				return true;			
		}		
		return false;
	}
	
	/**
	 * Treats null and "" as equal in either order, then leaves every other pair to checkEquality.
	 */
	public static boolean checkEqualityZK(Object o1,Object o2)
	{
		//In ZK i valori nulli sono rinominati come "" quindi c'é bisogno di far passare in automatico
		//due ""
		if (o1 == null &&  o2 != null )
		{
			if (o2 instanceof String)
			{
				if (o2.equals(""))
					return true;
			}
		}
		else if (o2 == null &&  o1 != null )
		{
			if (o1 instanceof String)
			{
				if (o1.equals(""))
					return true;
			}
		}
		return checkEquality(o1, o2);
	}
		
}
