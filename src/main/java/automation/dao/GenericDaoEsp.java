/*
 * Adapts the two-argument parseBean to the one-argument form GenericDao calls, passing an empty
 * type string.
 */
package automation.dao;

import java.sql.ResultSet;
import java.sql.SQLException;

public abstract class GenericDaoEsp<Bean> extends GenericDao {

	public abstract Bean parseBean(ResultSet resultSet, String tipo) throws SQLException;

	@Override
	public Bean parseBean(ResultSet resultSet) throws SQLException {
		return parseBean(resultSet, "");
	}

}
