/*
 * Variant of the table DAO that binds values as statement parameters. setCondition has SqlUtils'
 * parsePrStCondition produce condition strings together with a parallel value list kept in
 * objList, and select, update and delete prepare the assembled SQL and pass objList to setParams,
 * which binds each value by position. Insert still goes through a plain Statement, with its values
 * embedded in the text by resolveFieldsValues.
 */
package automation.dao;

import automation.utils.SqlUtils;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public abstract class GenericPreparedStatementDao<Bean> {
	protected ArrayList<String> conditions;
	
	/**
	 * Values for the placeholders in conditions, in the same order; replaced together with
	 * conditions on each setCondition call.
	 */
	protected ArrayList<Object> objList;

	protected String TABLE;

	protected HashMap<String, Object> DBmap;

	protected String DATABASE;
	
	protected SqlUtils SQLUTIL;

	protected HashMap<Integer, String> prpdStatmntsSelect;
	
	protected HashMap<Integer, String> prpdStatmntsInsert;
	
	protected HashMap<Integer, String> prpdStatmntsDelete;
	
	protected HashMap<Integer, String> prpdStatmntsUpdate;
	
	protected HashMap<Integer, PreparedStatement> prpdStatmntsConn;
	

	public abstract void setMap(Bean bean);

	/**
	 * defineTable runs from the constructor before subclass field initializers, so it should
	 * assign TABLE without depending on subclass state.
	 */
	public GenericPreparedStatementDao() {

		// SQL DB di default ORACLE
		//e in caso opzionale cambia
		SQLUTIL = new SqlUtils("ORACLE");
		DBmap = new HashMap<String, Object>();
		conditions = new ArrayList<String>();
		
		objList = new ArrayList<Object>();
		
		defineTable();

		prpdStatmntsSelect = new HashMap<Integer, String>();
		prpdStatmntsInsert = new HashMap<Integer, String>();
		prpdStatmntsDelete = new HashMap<Integer, String>();
		prpdStatmntsUpdate = new HashMap<Integer, String>();
		prpdStatmntsConn = new HashMap<Integer, PreparedStatement>();
	}

	public GenericPreparedStatementDao(String Database) {
		SQLUTIL = new SqlUtils(Database);
		DBmap = new HashMap<String, Object>();
		conditions = new ArrayList<String>();
		
		objList = new ArrayList<Object>();
		
		defineTable();

		prpdStatmntsSelect = new HashMap<Integer, String>();
		prpdStatmntsInsert = new HashMap<Integer, String>();
		prpdStatmntsDelete = new HashMap<Integer, String>();
		prpdStatmntsUpdate = new HashMap<Integer, String>();
		prpdStatmntsConn = new HashMap<Integer, PreparedStatement>();
	}

	protected abstract void defineTable();

	protected ArrayList<String> getCondition() {
		return conditions;
	}

	public abstract Bean parseBean(ResultSet resultSet) throws SQLException;

	protected String getSetFields(Bean bean) {
		return SQLUTIL.resolveSetFields(conditions);
	}

	protected String getQueryConditions(Bean bean) {
		return SQLUTIL.resolveQueryConditions(conditions);
	}

	public String getSelectSQL(Bean dataSelect) {

		String select = new StringBuilder()//
				.append("select * from ")//
				.append(TABLE)//
				.append(" ")//
				.toString();

		String where = getQueryConditions(dataSelect);
		// With no conditions the select has no where clause and returns every row.
		if (!where.equalsIgnoreCase(""))//
			where = new StringBuilder()//
					.append("where ")//
					.append(where)//
					.toString();

		String sql = new StringBuilder()//
				.append(select)//
				.append(where)//
				.toString();

		return sql;
	}

	public String getDeleteSQL(Bean dataSelect) throws SQLException {

		String delete = new StringBuilder()//
				.append("delete from ")//
				.append(TABLE)//
				.append(" ")//
				.toString();

		String where = getQueryConditions(dataSelect);
		// A delete with no conditions throws before any statement is prepared, so it cannot clear
		// the whole table.
		if (where.trim().equalsIgnoreCase(""))
			throw new SQLException("Nessuna Regola. Eliminazione tabella bloccata.");

		where = new StringBuilder()//
				.append("where ")//
				.append(where)//
				.toString();

		String sql = new StringBuilder()//
				.append(delete)//
				.append(where)//
				.toString();

		return sql;
	}

	/**
	 * Both lists are filled by parsePrStCondition in DBmap iteration order, and both fields are
	 * swapped in only after the loop ends.
	 */
	public void setCondition(Bean bean, String tipoOperazione) {
		DBmap = new HashMap<String, Object>();

		setMap(bean);

		ArrayList<String> conditions = new ArrayList<String>();
		
		ArrayList<Object> listParams = new ArrayList<Object>();
		
		Set<String> list = DBmap.keySet();
		Iterator<String> iter = list.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			Object value = DBmap.get(key);

			SQLUTIL.parsePrStCondition(key, value, conditions, listParams, "=", tipoOperazione);
		}
		this.conditions = conditions;
		this.objList = listParams;
	}

	public Integer getType(Bean bean){
		
		Set<String> list = DBmap.keySet();
		Iterator<String> iter = list.iterator();
		
		int i=0;
		int curVal=0;
		while (iter.hasNext()) {
			String key = iter.next();
			Object value = DBmap.get(key);
			
			if(value!=null){
				curVal = curVal + i^2;
			}
			
			i++;
		}
		
		return curVal;
		
	}

	public int update(Bean dataUpdate, Bean dataSelect, Connection conn) throws SQLException {

		String update = new StringBuilder()//
				.append("update ")//
				.append(TABLE)//
				.append(" ")//
				.toString();

		setCondition(dataUpdate, "SET_VALUE");
		// getSetFields reads the conditions built for SET_VALUE, so it must be called before the
		// second setCondition replaces them.
		String set = getSetFields(dataUpdate);
		// setCondition sostituisce objList: prima i valori del set, poi quelli del where
		ArrayList<Object> params = objList;

		setCondition(dataSelect, "WHERE_CONDITION");
		String where = getQueryConditions(dataSelect);
		// The combined list holds set values first and where values second, matching the
		// placeholder order of "set ... where ..."; e.g. set NAME with "Bob" and where ID with 7
		// bind as ["Bob", 7].
		params.addAll(objList);

		String sql = new StringBuilder()//
				.append(update)//
				.append(" set ")//
				.append(set)//
				.append(" where ")//
				.append(where)//
				.toString();

		// Closed in finally whether binding or execution fails.
		PreparedStatement prSt = conn.prepareStatement(sql);
		try {
			setParams(prSt, params);
			return prSt.executeUpdate();
		} finally {
			prSt.close();
		}
	}

	public ArrayList<Bean> select(Bean bean, Connection conn) throws SQLException {
		setCondition(bean, "WHERE_CONDITION");

		ArrayList<Bean> list = new ArrayList<Bean>();
		
		String sql = getSelectSQL(bean);
		
		PreparedStatement prSt = conn.prepareStatement(sql);
		try {
			// Binding has to precede executeQuery; objList still holds the values from the
			// setCondition call above.
			setParams(prSt, objList);
			
			ResultSet rset = prSt.executeQuery();
			while (rset.next()) {
				list.add(parseBean(rset));
			}
			rset.close();
		} finally {
			prSt.close();
		}
		return list;
	}

	/**
	 * The index advances once per element regardless of its type, so element n goes to placeholder
	 * n; e.g. ["Bob", 7, a Date] calls setString(1), setInt(2), setTimestamp(3).
	 */
	protected void setParams(PreparedStatement prSt, ArrayList<Object> params) throws SQLException {
		// Preparazione set variabili in base ai tipi
		int i = 1;
		for(Object param : params){
			if(param instanceof String){
				prSt.setString(i, (String) param);
			}
			if(param instanceof Integer){
				prSt.setInt(i, (Integer) param);
			}
			if(param instanceof Date){
				// A java.util.Date is converted to a Timestamp from its millisecond value, keeping
				// the time of day; java.sql.Date and Timestamp values also pass this test as
				// subclasses.
				prSt.setTimestamp(i, new java.sql.Timestamp(((Date) param).getTime()));
			}
			if(param instanceof BigDecimal){
				prSt.setBigDecimal(i, (BigDecimal) param);
			}
			if(param instanceof Long){
				prSt.setLong(i, (Long) param);
			}
			if(param instanceof Boolean){
				prSt.setBoolean(i, (Boolean) param);
			}
			i++;
		}
	}

	public int delete(Bean bean, Connection conn) throws SQLException {
		// Conditions and objList have to be rebuilt before getDeleteSQL and setParams read them.
		setCondition(bean, "WHERE_CONDITION");

		String sql = getDeleteSQL(bean);
		PreparedStatement prSt = conn.prepareStatement(sql);
		try {
			setParams(prSt, objList);
			return prSt.executeUpdate();
		} finally {
			prSt.close();
		}
	}

	public int insert(Bean bean, Connection conn) throws SQLException {
		// Only DBmap is refreshed here; the insert text carries its values inline, so objList is
		// not used.
		setMap(bean);
		// impostare insert senza WHERE
		String sql = getInsertSQL(bean);
		
		Statement stmt = conn.createStatement();
		try {
			return stmt.executeUpdate(sql);
		} finally {
			stmt.close();
		}
	}

	protected String getInsertSQL(Bean toInsert) {

		// FIELDS and VALUES hold the column list and the value list that SqlUtils derives from
		// DBmap.
		HashMap<String, String> result = SQLUTIL.resolveFieldsValues(DBmap);

		String fields = result.get("FIELDS");
		String values = result.get("VALUES");

		String insert = new StringBuilder()//
				.append("Insert into ")//
				.append(TABLE)//
				.append(" (")//
				.append(fields)//
				.append(") values (")//
				.append(values)//
				.append(")")//
				.toString();

		return insert;
	}
}
