/*
 * Builds and runs select, update, delete and insert SQL for one table from a bean. The subclass's
 * setMap fills DBmap with column values, setCondition turns each entry into a condition string
 * through SqlUtils and stores the list in conditions, and the SQL builders read that list, so
 * setCondition must run before them. Insert reads DBmap directly after setMap. select, update,
 * delete and insert each log their SQL and run it on a Statement that is closed in finally.
 */
package automation.dao;

import automation.logging.LoggerAutoDaoUtil;
import automation.utils.SqlUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public abstract class GenericDao<Bean> {

	/**
	 * Replaced whole on each setCondition call, so it reflects only the latest bean and operation
	 * type.
	 */
	protected ArrayList<String> conditions;

	protected String TABLE;

	/**
	 * Column-to-value pairs written by setMap; setCondition starts it empty before each call.
	 */
	protected HashMap<String, Object> DBmap;

	protected String DATABASE;
	
	protected SqlUtils SQLUTIL;

	public abstract void setMap(Bean bean);

	/**
	 * defineTable runs from the constructor, before any subclass field initializers, so it has to
	 * set TABLE without relying on subclass fields.
	 */
	public GenericDao() {
		// SQL DB di default ORACLE
		//e in caso opzionale cambia
		SQLUTIL = new SqlUtils("ORACLE");
		DBmap = new HashMap<String, Object>();
		conditions = new ArrayList<String>();
		defineTable();
	}

	public GenericDao(String Database) {
		SQLUTIL = new SqlUtils(Database);
		DBmap = new HashMap<String, Object>();
		conditions = new ArrayList<String>();
		defineTable();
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
	
	public String getQueryConditionsAddendum(Bean bean){
		setCondition(bean, "WHERE_CONDITION");
		return SQLUTIL.resolveQueryConditionsAddendum(conditions);
	}

	public String getSelectSQL(Bean dataSelect) {

		String select = new StringBuilder()//
				.append("select * from ")//
				.append(TABLE)//
				.append(" ")//
				.toString();

		String where = getQueryConditions(dataSelect);
		// An empty condition string leaves a bare "select * from TABLE " that returns all rows.
		if (!where.equalsIgnoreCase(""))//
			where = new StringBuilder()//
					.append("where ")//
					.append(where)//
					.toString();

		String orderBy = getOrderBy();

		String sql = new StringBuilder()//
				.append(select)//
				.append(where)//
				.append(orderBy)//
				.toString();

		return sql;
	}

	protected ArrayList<String> ordersBy;

	protected String orderType = "DESC";

	private String getOrderBy() {
		
		// A null or empty list adds nothing; otherwise the text starts with a space so it can
		// follow the where clause directly.
		if(ordersBy == null || ordersBy.isEmpty())
			return "";
		
		String order = " order by ";
		int i = 0;
		
		for (String ord : ordersBy) {
			if (i == 0) {
				order += ord;
			} else
				order += (", " + ord);
			
			i++;
		}
		
		// orderType is written once after the last column, e.g. [NAME, ID] with DESC gives " order
		// by NAME, ID DESC".
		order += " " + orderType;

		return order;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public void setOrdersBy(ArrayList<String> ordersBy) {
		this.ordersBy = ordersBy;
	}
	
	public String getDeleteSQL(Bean dataSelect) throws SQLException {

		String delete = new StringBuilder()//
				.append("delete from ")//
				.append(TABLE)//
				.append(" ")//
				.toString();

		String where = getQueryConditions(dataSelect);
		// Refuses to build a delete without conditions, so a bean with no usable values cannot
		// empty the table.
		if (where.trim().equalsIgnoreCase(""))
			throw new SQLException("Nessuna Regola. Eliminazione tabella bloccata.");
		
		where = new StringBuilder()//
				.append(" where ")//
				.append(where)//
				.toString();
		
		String sql = new StringBuilder()//
				.append(delete)//
				.append(where)//
				.toString();

		return sql;
	}

	public void setCondition(Bean bean, String tipoOperazione) {
		// A new map per call keeps values from a previous bean out of the conditions.
		DBmap = new HashMap<String, Object>();

		setMap(bean);

		ArrayList<String> conditions = new ArrayList<String>();
		Set<String> list = DBmap.keySet();
		Iterator<String> iter = list.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			Object value = DBmap.get(key);

			SQLUTIL.parseCondition(key, value, conditions, "=", tipoOperazione);
		}
		this.conditions = conditions;
	}

	public int update(Bean dataUpdate, Bean dataSelect, Connection conn) throws SQLException {

		String update = new StringBuilder()//
				.append("update ")//
				.append(TABLE)//
				.append(" ")//
				.toString();

		// conditions is overwritten by the second setCondition call, so the set clause has to be
		// resolved here, before the where conditions are built.
		setCondition(dataUpdate, "SET_VALUE");
		String set = new StringBuilder()//
				.append(" set ")//
				.append(getSetFields(dataUpdate))//
				.toString();

		setCondition(dataSelect, "WHERE_CONDITION");
		String where = getQueryConditions(dataSelect);
		// Same guard as delete: an update with no where conditions is rejected before any
		// statement is created.
		if (where.trim().equalsIgnoreCase(""))
			throw new SQLException("Nessuna Regola. Aggiornamento tabella bloccato.");
		
		where = new StringBuilder()//
				.append(" where ")//
				.append(where)//
				.toString();
		
		String sql = new StringBuilder()//
				.append(update)//
				.append(set)//
				.append(where)//
				.toString();

		printStatement(sql);

		Statement stmt = conn.createStatement();
		try {
			return stmt.executeUpdate(sql);
		} finally {
			stmt.close();
		}
	}

	public ArrayList<Bean> select(Bean bean, Connection conn) throws SQLException {
		setCondition(bean, "WHERE_CONDITION");

		ArrayList<Bean> list = new ArrayList<Bean>();
		String sql = getSelectSQL(bean);
		
		printStatement(sql);
		
		Statement stmt = conn.createStatement();
		try {
			ResultSet rset = stmt.executeQuery(sql);
			while (rset.next()) {
				list.add(parseBean(rset));
			}
			rset.close();
		} finally {
			stmt.close();
		}
		return list;
	}

	public int delete(Bean bean, Connection conn) throws SQLException {
		setCondition(bean, "WHERE_CONDITION");

		String sql = getDeleteSQL(bean);
		
		printStatement(sql);
		
		Statement stmt = conn.createStatement();
		try {
			return stmt.executeUpdate(sql);
		} finally {
			stmt.close();
		}
	}

	public int insert(Bean bean, Connection conn) throws SQLException {
		// Only setMap runs here, so conditions are not rebuilt and no where clause is involved.
		setMap(bean);
		// impostare insert senza WHERE
		String sql = getInsertSQL(bean);
		
		printStatement(sql);
		
		Statement stmt = conn.createStatement();
		try {
			return stmt.executeUpdate(sql);
		} finally {
			stmt.close();
		}
	}

	protected String getInsertSQL(Bean toInsert) {

		// resolveFieldsValues returns the column list under FIELDS and the matching value list
		// under VALUES.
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

	protected void printStatement(String sql) {
		LoggerAutoDaoUtil.getInstance().print(sql);
	}
}
