/*
 * Builds SQL text for generic DAOs by rendering Java values as literals in the dialect given to
 * the constructor, collecting conditions into caller-owned ArrayLists and joining them.
 * parseCondition inlines escaped literals, while parsePrStCondition adds ? placeholders plus a
 * parallel value list. resolveQueryConditions and resolveSetFields then join a collected list, and
 * resolveFieldsValues renders a column map as paired column and value lists.
 */
package automation.utils;

import java.math.BigDecimal;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Classe di utilita' per generare SQL 
 * dedicata completamente ai dao e in particolare ai generici dao
 */
public class SqlUtils
{
	
	/**
	 * Joins the non-null, non-empty conditions with an upper-case AND and adds no WHERE keyword.
	 * For example, ["a=1", "", "b=2"] gives "a=1 AND b=2", and an empty or all-invalid list gives
	 * "".
	 */
	public String resolveWhereConditionGenericNoOperator(ArrayList<String> conditions)
	{
		
		String delimitatore = " AND ";
		String tipoOperazione = "WHERE_CONDITION";
		String query = "";
		boolean start = false;
		for (String cond: conditions)
		{
			if (DataUtils.isValid(cond, tipoOperazione))
			{				
				if (start)
					query += delimitatore;
				query += cond;				
				start = true;				
			}
		}
		return query;
	}
		
	/**
	 * Dialect name fixed at construction, compared with ORACLE, INFORMIX and MYSQL to pick literal
	 * formats and escaping.
	 */
	private String DATABASE;
	
	public SqlUtils(String database)
	{
		DATABASE = database;
	}
	
	/**
	 * Appends each element of an ArrayList (an unchecked cast that assumes strings) or a single
	 * String to globale; any other argument, null included, adds nothing.
	 */
	public void addConditions(ArrayList<String> globale,Object toAdd)
	{
		if (toAdd instanceof ArrayList)
		{
			ArrayList<String> addConditions = (ArrayList<String>)toAdd;
			for (String cond:addConditions)
			{				
				globale.add(cond);
			}
		}
		else if (toAdd instanceof String)
		{
			String condition = (String) toAdd;
			globale.add(condition);
		}
	}

	
	
	/**
	 * Returns the conditions as joined by resolveQueryCond; shared by resolveQueryConditions and
	 * resolveSetFields.
	 */
	private String resolveConditionGeneric(ArrayList<String> conditions,String tipoOperazione)
	{
		String query = resolveQueryCond(conditions,tipoOperazione);
		String operatore = "";
		if (DataUtils.isValid(query, tipoOperazione))
		{
			query = operatore + query;			
		}
		return query;
	}
	

	/**
	 *  Unisce le condizioni valide con il delimitatore del tipo di operazione
	 *  
	 * @param conditions
	 * @param tipoOperazione
	 * @return
	 */
	public String resolveConditionGenericAddendum(ArrayList<String> conditions,String tipoOperazione)
	{
		String query = resolveQueryCond(conditions,tipoOperazione);
		return query;
	}
	
	/**
	 * @param conditions
	 * @param tipoOperazione
	 * @return
	 */
	private String resolveQueryCond(ArrayList<String> conditions,String tipoOperazione)
	{
		// WHERE_CONDITION joins with " and " and SET_VALUE with " , "; any other kind concatenates
		// with no delimiter. The start flag puts a delimiter only before the second and later kept
		// items.
		String delimitatore = "";
		if (tipoOperazione.equals("WHERE_CONDITION"))
			delimitatore = " and ";
		else if (tipoOperazione.equals("SET_VALUE"))
			delimitatore = " , ";
		String query = "";
		boolean start = false;
		for (String cond: conditions)
		{
			if (DataUtils.isValid(cond,tipoOperazione))
			{				
				if (start)
					query += delimitatore;
				query += cond;				
				start = true;				
			}
		}
		return query;		
	}
	
	/**
	 * Genera una stringa composta da una lista di field separati dal delimitatore (E' una stringa da utilizzare
	 * nello statement sql tipo :"sdata,progr,xx,yy,descrizione,ddata"
	 * 
	 * 
	 * @param DBmap
	 */
	public HashMap<String,String> resolveFieldsValues(HashMap<String,Object> DBmap)
	{
		// FIELDS and VALUES are built in one pass over the map, so the nth column matches the nth
		// literal even though HashMap order is unspecified. Entries that parseValue cannot render,
		// null values included, are left out of both: {id=5, note="it's"} gives "id,note" and
		// "5,'it''s'", possibly in swapped order.
		String fields = "";
		String values = "";
		Set<String> list = DBmap.keySet();
		Iterator<String> iter = list.iterator();
		boolean start = false;
		while (iter.hasNext())
		{
			String field = iter.next();
			String value = parseValue(DBmap.get(field));
			if (value != null)
			{
				if (start)
				{
					fields += ",";
					values += ",";
				}
				fields += field;
				values += value;
				start = true;
			}
		}
		HashMap<String,String> result = new HashMap<String,String>();
		result.put("FIELDS", fields);
		result.put("VALUES", values);
		return result;
	}
	
	
	
	public String resolveQueryConditions(ArrayList<String> conditions)
	{
		return resolveConditionGeneric(conditions,"WHERE_CONDITION");
	}

	/**
	 *  verifica se la query e' valida
	 * @param conditions
	 * @return
	 */
	public String resolveQueryConditionsAddendum(ArrayList<String> conditions)
	{
		return resolveConditionGenericAddendum(conditions,"WHERE_CONDITION");
	}
	
	/**
	 * Joins SET assignments with " , "; empty strings are kept because isValid accepts them for
	 * SET_VALUE.
	 */
	public String resolveSetFields(ArrayList<String> fields)
	{
		return resolveConditionGeneric(fields,"SET_VALUE");
	}
	
	/**
	 * Formats the date as yyyy-MM-dd and parses it back, so the time of day is dropped and the
	 * java.sql.Date returned is midnight of that day.
	 */
	public Date parseDate(java.util.Date today)
	{
		SimpleDateFormat fmt=new SimpleDateFormat("yyyy-MM-dd");
		String todayStr=fmt.format(today);
		java.sql.Date dt	=java.sql.Date.valueOf(todayStr);	
		return dt;
	}
	
	/**
	 * Questa utilita' serve per inserire nell'array Conditions classica 
	 * la condizione solo nel caso sia valida, dipendentemente dal operatore 
	 * utilizzato come filtro
	 * 
	 * 
	 * @param field
	 * @param value
	 * @param conditions
	 * @param operator
	 * @param tipoOperazione
	 */
	
	public void parseCondition(String field,Object value,ArrayList<String> conditions,String operator,String tipoOperazione)
	{
		// A condition is built only for values that isValid accepts, and each of those types has a
		// branch in parseValue.
		if (DataUtils.isValid(value,tipoOperazione) )
		{
			String cond = null;
			//se il valore e' stringa ed e' presente un operatore LIKE bisogna mettere le percentuali
			if (isLikeOperator(operator) && value instanceof String )
			{
				// FULL_LIKE wraps the escaped value as '%v%', LEFT_LIKE gives '%v' and RIGHT_LIKE
				// gives 'v%'; the operator name itself is replaced by LIKE.
				String leftLike = hasLeftLikePowerOperator(operator)? "%" : "" ;
				String rightLike = hasRightLikePowerOperator(operator)? "%" : "" ;
				cond = field+" LIKE '"+leftLike+escapeLiteral((String) value)+rightLike+"'";						
			}
			else
			{
				// The operator is pasted between the field and the literal with no spaces added,
				// so it must carry any it needs: "=" gives name='x'.
				String parsed = parseValue(value);
				cond = field+operator+parsed;
			}
			if (cond != null)
				conditions.add(cond);			
		}
	}
	
	/**
	 * Questa utilita' serve per inserire nell'array Prepared Statement
	 * la condizione solo nel caso sia valida, dipendentemente dal operatore 
	 * utilizzato come filtro
	 * 
	 * 
	 * @param field
	 * @param value
	 * @param conditions
	 * @param objList
	 * @param operator
	 * @param tipoOperazione
	 */	
	public void parsePrStCondition(String field,Object value,ArrayList<String> conditions, ArrayList<Object> objList, String operator,String tipoOperazione)
	{
		// Each accepted value adds one ? condition and one objList entry in the same step, so
		// objList order follows placeholder order in conditions.
		if (DataUtils.isValid(value,tipoOperazione) )
		{
			String parsed = " ? ";
			String cond = null;
			//se il valore e' stringa ed e' presente un operatore LIKE bisogna mettere le percentuali
			if (isLikeOperator(operator) && value instanceof String )
			{
				String leftLike = hasLeftLikePowerOperator(operator)? "%" : "" ;
				String rightLike = hasRightLikePowerOperator(operator)? "%" : "" ;
				cond = field+" LIKE"+parsed;
				// The value is bound as a parameter, so only the % wildcards are added and no
				// quote escaping is needed: "ab" with FULL_LIKE binds "%ab%".
				value = leftLike+value+rightLike;
			}
			else
			{
				cond = field+operator+parsed;
			}
			if (cond != null)
			{
				conditions.add(cond);
				objList.add(value);
			}
		}
	}
	
	private boolean isLikeOperator(String operator)
	{
		// Operator names match ignoring case; the three LIKE variants differ only in which side
		// gets a % wildcard.
		if (operator.equalsIgnoreCase("FULL_LIKE") ||
			operator.equalsIgnoreCase("LEFT_LIKE") ||
			operator.equalsIgnoreCase("RIGHT_LIKE") )
			return true;
		else
			return false;
	}
	
	private boolean hasLeftLikePowerOperator(String operator)
	{
		if (operator.equalsIgnoreCase("FULL_LIKE") ||
			operator.equalsIgnoreCase("LEFT_LIKE") )
			return true;
		else
			return false;		
	}	
	private boolean hasRightLikePowerOperator(String operator)
	{
		if (operator.equalsIgnoreCase("FULL_LIKE") ||
			operator.equalsIgnoreCase("RIGHT_LIKE") )
			return true;
		else
			return false;		
	}
	
	/**
	 * Escapes the text and wraps it in single quotes; null yields "".
	 */
	private String getParsedValue(String f)
	{
		if (f != null)
		{
			f = escapeLiteral(f);
			return "'"+f+"'";
		}
		else
			return "";
	}
	
	private String escapeLiteral(String f)
	{
		// Single quotes are doubled for every dialect, and backslashes are doubled only for MYSQL,
		// so a'b\c becomes a''b\\c there.
		String escaped = f.replace("'", "''");
		if ("MYSQL".equals(DATABASE))
			escaped = escaped.replace("\\", "\\\\");
		return escaped;
	}
	
	
	
	public String getParsedValue(java.util.Date f)
	{
		String date = null;
		if (f != null)
		{
			// ORACLE keeps the time of day through to_date, while the INFORMIX and MYSQL forms
			// carry only the date. Any other dialect leaves date null, so null is returned.
			SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
			String s = formatter.format(f);
			if (DATABASE.equals("ORACLE"))
				date = "to_date('"+s+"','dd-MM-yyyy HH24:mi:ss')";
			else if (DATABASE.equals("INFORMIX"))
			{
				// format() has just set the formatter's calendar to f, so the fields are read from
				// there. Calendar.MONTH counts from zero, hence the increment, so a March date
				// gives mdy(3,day,year).
				int mese = formatter.getCalendar().get(Calendar.MONTH);
				mese++;
				int anno = formatter.getCalendar().get(Calendar.YEAR);
				int giorno = formatter.getCalendar().get(Calendar.DAY_OF_MONTH);
				date = "mdy(" +
						mese+","+
						giorno+","+
						anno+")";
			}
			else if (DATABASE.equals("MYSQL"))
			{
				int mese = formatter.getCalendar().get(Calendar.MONTH);
				mese++;
				int anno = formatter.getCalendar().get(Calendar.YEAR);
				int giorno = formatter.getCalendar().get(Calendar.DAY_OF_MONTH);
				// Fields are not zero-padded: the 5th of March is written as 'year-3-5'.
				date = "'" +
						anno+"-"+
						mese+"-"+
						giorno+"'";
				
			}
			 

			return date;
		}
		else
			return "";
	}
	
	public String getParsedValue(BigDecimal f)
	{
		if (f != null)
			return String.valueOf(f);
		else
			return "";
	}
	
	public String getParsedValue(Integer f)
	{
		if (f != null)
			return String.valueOf(f);
		else
			return "";
	}			
	public String getParsedValue(Boolean f)
	{
		if (f != null)
		{
			// Booleans render as the numbers 1 or 0.
			if (f.booleanValue() == true)
				return "1";
			else
				return "0";
		}
		else
			return "";
	}
	public String getParsedValue(Long f)
	{
		if (f != null)
			return String.valueOf(f);
		else
			return "";
	}
	public String getParsedValue(Short f)
	{
		if (f != null)
			return String.valueOf(f);
		else
			return "";
	}	
	
			
	/**
	 * Dispatches on runtime type to the matching getParsedValue; java.sql.Date and Timestamp take
	 * the Date branch as subclasses of java.util.Date. Null or an unsupported type returns null,
	 * which resolveFieldsValues skips.
	 */
	public String parseValue(Object value)
	{
		if (value instanceof String)
			return getParsedValue((String)value);
		else if (value instanceof Integer)
			return getParsedValue((Integer)value);
		else if (value instanceof java.util.Date)
			return getParsedValue((java.util.Date)value);
		else if (value instanceof BigDecimal)
			return getParsedValue((BigDecimal)value);
		else if (value instanceof Boolean)
			return getParsedValue((Boolean)value);
		else if (value instanceof Long)
			return getParsedValue((Long)value);
		else if (value instanceof Short)
			return getParsedValue((Short)value);
		else 
			return null;
	}
	/**
	 * Renders like parseValue, but writes the SQL keyword null wherever parseValue returns null,
	 * for example for a null argument.
	 */
	public String parseValueAdmitNullValue(Object value)
	{
		String out =  parseValue(value);
		if (out != null)
			return out;
		else
			return "null";		
	}
	
}
