/*
 * Groups the rows of a query into one aggregate per id: the first row with a new id creates the
 * aggregate through getORM, and every row, including that first one, is then merged into it by
 * parse along with the caller's inMap.
 */
package automation.dao;

import automation.parser.BeanParserEsp;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;

public abstract class GenericSqlServiceEsp<T, ORM, ID> {

	public HashMap<ID, ORM> executeQweryManyMap(String sql, BeanParserEsp<T> parser, Connection conn, HashMap<?, ?> inMap) throws Exception {
		HashMap<ID, ORM> map = new HashMap<ID, ORM>();

		Statement stmt = conn.createStatement();
		try {
			ResultSet resultSet = stmt.executeQuery(sql);
			while (resultSet.next()) {

				T bean = parser.parseBean(resultSet);

				ORM orm = map.get(parser.getId(bean));
				if (orm == null) {
					orm = getORM(bean);
					map.put((ID) parser.getId(bean), orm);
				}

				parse(bean, orm, inMap);
			}
		} finally {
			stmt.close();
		}

		return map;
	}

	public abstract void parse(T bean, ORM orm, HashMap<?, ?> inMap) throws Exception;

	public abstract ORM getORM(T bean);
}
