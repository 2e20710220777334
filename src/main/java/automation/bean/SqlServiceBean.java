/*
 * Holds two table names, an alias for each and one join column per table, and getSql assembles
 * them into a select that returns every column of the first table for the rows that satisfy the
 * join equality.
 */
package automation.bean;

public class SqlServiceBean {

	private String table1;
	private String table2;
	private String alias_1;
	private String alias_2;
	private String join_1;
	private String join_2;

	/**
	 * For example table1 ORDERS alias o, table2 CUSTOMERS alias c, join_1 CUST_ID and join_2 ID
	 * give "select o.* from ORDERS o, CUSTOMERS c where o.CUST_ID = c.ID"; an unset field is
	 * appended as the text null.
	 */
	public String getSql() {

		String sql = new StringBuilder()//
				.append("select ")//
				.append(alias_1)//
				.append(".* from ")//
				.append(table1)//
				.append(" ")//
				.append(alias_1)//
				.append(", ")//
				.append(table2)//
				.append(" ")//
				.append(alias_2)//
				.append(" where ")//
				.append(alias_1)//
				.append(".")//
				.append(join_1)//
				.append(" = ")//
				.append(alias_2)//
				.append(".")//
				.append(join_2)//
				.toString();

		return sql;
	}

	public String getTable1() {
		return table1;
	}

	public void setTable1(String table1) {
		this.table1 = table1;
	}

	public String getTable2() {
		return table2;
	}

	public void setTable2(String table2) {
		this.table2 = table2;
	}

	public String getAlias_1() {
		return alias_1;
	}

	public void setAlias_1(String alias_1) {
		this.alias_1 = alias_1;
	}

	public String getAlias_2() {
		return alias_2;
	}

	public void setAlias_2(String alias_2) {
		this.alias_2 = alias_2;
	}

	public String getJoin_1() {
		return join_1;
	}

	public void setJoin_1(String join_1) {
		this.join_1 = join_1;
	}

	public String getJoin_2() {
		return join_2;
	}

	public void setJoin_2(String join_2) {
		this.join_2 = join_2;
	}

}
