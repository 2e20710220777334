/*
 * Runs caller-supplied SQL and turns rows into beans through a parser, returning all rows as a
 * list, all rows keyed by id, or only the first row.
 */
package automation.dao;

import automation.parser.BeanParser;
import automation.parser.BeanParserEsp;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

public class GenericSqlService<T> {

	/**
	 * Rows are keyed by parser.getId; a later row with the same id replaces the earlier bean.
	 */
	public HashMap<Object, T> executeQweryMany(String sql, BeanParserEsp<T> parser, Connection conn) throws Exception {
		HashMap<Object, T> map = new HashMap<Object, T>();

		Statement stmt = conn.createStatement();
		try {
			ResultSet resultSet = stmt.executeQuery(sql);
			while (resultSet.next()) {
				T bean = parser.parseBean(resultSet);
				map.put(parser.getId(bean), bean);
			}
		} finally {
			// Closing the statement also closes its result set, as JDBC requires.
			stmt.close();
		}

		return map;
	}

	public ArrayList<T> executeQweryMany(String sql, BeanParser<T> parser, Connection conn) throws SQLException {
		ArrayList<T> list = new ArrayList<T>();

		Statement stmt = conn.createStatement();
		try {
			ResultSet resultSet = stmt.executeQuery(sql);
			while (resultSet.next()) {
				T bean = parser.parseBean(resultSet);
				list.add(bean);
			}
		} finally {
			stmt.close();
		}

		return list;
	}

	/**
	 * Reads at most one row: returns null when the query yields none and ignores any further rows.
	 */
	public T executeQwerySingle(String sql, BeanParser<T> parser, Connection conn) throws SQLException {
		T bean = null;

		Statement stmt = conn.createStatement();
		try {
			ResultSet resultSet = stmt.executeQuery(sql);
			if (resultSet.next()) {
				bean = parser.parseBean(resultSet);
			}
		} finally {
			stmt.close();
		}

		return bean;
	}
}
