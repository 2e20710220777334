/*
 * Defines the Person bean and its PersonDao, plus open, which creates the person table on a new
 * in-memory connection. PersonDao's setMap lists the columns to write or filter, and its parseBean
 * rebuilds a Person from a row. The tests build on these pieces; main runs one insert, select,
 * update and delete cycle and prints each result.
 */
package example;

import automation.bean.AutomationBean;
import automation.dao.GenericDao;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * Esempio: un bean, il suo dao e un database H2 in memoria (modo Oracle).
 */
public class Example {

	public static class Person extends AutomationBean {
		public Integer id;
		public String name;
		public Date born;

		public Person(Integer id, String name, Date born) {
			this.id = id;
			this.name = name;
			this.born = born;
		}

		@Override
		public AutomationBean getNewInstance() {
			return new Person(null, null, null);
		}

		@Override
		public String toString() {
			// Tests compare against this id name born form; born read back from the database is a
			// Timestamp and prints as 2001-04-03 05:06:07.0.
			return id + " " + name + " " + born;
		}
	}

	public static class PersonDao extends GenericDao<Person> {

		@Override
		protected void defineTable() {
			TABLE = "person";
		}

		@Override
		public void setMap(Person p) {
			DBmap.put("id", p.id);
			DBmap.put("name", p.name);
			DBmap.put("born", p.born);
		}

		@Override
		public Person parseBean(ResultSet rs) throws SQLException {
			// Casting getObject keeps a missing id null, where getInt would give 0.
			return new Person((Integer) rs.getObject("id"), rs.getString("name"), rs.getTimestamp("born"));
		}
	}

	public static Connection open() throws SQLException {
		// An unnamed in-memory H2 URL gives each connection its own database, dropped when it
		// closes, so the table is created on every call.
		Connection conn = DriverManager.getConnection("jdbc:h2:mem:;MODE=Oracle");
		conn.createStatement().execute("create table person (id int, name varchar(50), born timestamp)");
		return conn;
	}

	public static void main(String[] args) throws Exception {
		Connection conn = open();
		PersonDao dao = new PersonDao();
		dao.insert(new Person(1, "Ann O'Neil", new Date()), conn);
		dao.insert(new Person(2, "Bob", null), conn);
		// An empty name adds no condition, so both rows are printed.
		System.out.println("inserite:   " + dao.select(new Person(null, "", null), conn));
		System.out.println("id 2:       " + dao.select(new Person(2, null, null), conn));
		dao.update(new Person(null, "Robert", null), new Person(2, null, null), conn);
		System.out.println("aggiornata: " + dao.select(new Person(2, null, null), conn));
		dao.delete(new Person(1, null, null), conn);
		System.out.println("rimaste:    " + dao.select(new Person(null, null, null), conn));
		conn.close();
	}
}
