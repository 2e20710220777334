/*
 * Exercises the DAO and SQL service layer against the in-memory database from Example: insert,
 * select, update and delete through subclasses of GenericDao, GenericDaoEsp and
 * GenericPreparedStatementDao, then query execution through the service classes. Each test gets
 * its own connection from people or Example.open, so tests share no rows. Two parsers wrap
 * PersonDao.parseBean and store in last the statement behind every result set they read. Service
 * tests use that to check the statement is closed once a call returns. The last test hooks a
 * handler on the logger named after LoggerFactorySimple to capture the SQL text an insert
 * produces.
 */
package automation.dao;

import automation.bean.AutomationBean;
import automation.bean.SqlServiceBean;
import automation.factory.FactoryInterface;
import automation.logging.LoggerFactorySimple;
import automation.parser.BeanParser;
import automation.parser.BeanParserEsp;
import example.Example;
import example.Example.Person;
import example.Example.PersonDao;
import org.junit.Test;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import static org.junit.Assert.*;

public class DaoTest {

	/**
	 * JUnit 4 builds a new test instance for each method, so order settings made on this dao in
	 * one test do not carry into another.
	 */
	private final PersonDao dao = new PersonDao();

	// l'ultimo statement letto dai parser
	private Statement last;

	/**
	 * Records the statement behind each result set so a test can check, after a service call, that
	 * the service closed it.
	 */
	private final BeanParser<Person> parser = rs -> {
		last = rs.getStatement();
		return dao.parseBean(rs);
	};

	/**
	 * getId supplies the key under which map-returning service calls index or group beans; the
	 * tests expect it to be the Person id, so get(2) yields Bo.
	 */
	private final BeanParserEsp<Person> parserEsp = new BeanParserEsp<Person>() {
		public Person parseBean(ResultSet rs) throws SQLException {
			last = rs.getStatement();
			return dao.parseBean(rs);
		}

		public Object getId(Person p) {
			return p.id;
		}
	};

	private static Person p(Integer id, String name) {
		return new Person(id, name, null);
	}

	// righe con id 1, 2, ...
	private Connection people(String... names) throws Exception {
		// Every call opens a separate in-memory database, so each test starts from an empty person
		// table.
		Connection c = Example.open();
		for (int i = 0; i < names.length; i++)
			dao.insert(p(i + 1, names[i]), c);
		return c;
	}

	@Test
	public void genericDaoInsertSelectUpdateDelete() throws Exception {
		Connection c = people();
		Date born = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").parse("03-04-2001 05:06:07");
		assertEquals(1, dao.insert(new Person(1, "O'Hara", born), c));
		dao.insert(p(2, "Bo"), c);
		dao.insert(p(3, "Bo"), c);
		assertEquals("[1 O'Hara 2001-04-03 05:06:07.0]", dao.select(new Person(null, "O'Hara", born), c).toString());
		// With only an order column set, the expected result lists id 3 before id 2, so the
		// default order type is descending; ASC then switches it.
		dao.setOrdersBy(new ArrayList<String>(Arrays.asList("id")));
		assertEquals("[3 Bo null, 2 Bo null]", dao.select(p(null, "Bo"), c).toString());
		dao.setOrderType("ASC");
		// An empty name adds no condition, so all three rows come back.
		assertEquals(3, dao.select(p(null, ""), c).size());
		// Both Bo rows match the name condition, hence a count of 2.
		assertEquals(2, dao.update(p(null, "Cy"), p(null, "Bo"), c));
		assertEquals(1, dao.delete(p(2, null), c));
		assertEquals("[1 O'Hara 2001-04-03 05:06:07.0, 3 Cy null]", dao.select(p(null, null), c).toString());
	}

	/**
	 * An update or delete whose condition bean yields no usable condition must throw SQLException
	 * instead of touching every row; the final select shows Al survived both calls.
	 */
	@Test
	public void genericDaoRefusesUpdateAndDeleteWithoutCondition() throws Exception {
		Connection c = people("Al");
		try {
			dao.update(p(null, "X"), p(null, ""), c);
			fail();
		} catch (SQLException e) {
		}
		try {
			dao.delete(p(null, ""), c);
			fail();
		} catch (SQLException e) {
		}
		assertEquals("[1 Al null]", dao.select(p(null, null), c).toString());
	}

	/**
	 * setMap fills only id, so selects through this dao filter by id alone; the test expects
	 * select to call the two-argument parseBean with an empty tipo.
	 */
	static class PersonDaoEsp extends GenericDaoEsp<Person> {
		String tipo;

		protected void defineTable() {
			TABLE = "person";
		}

		public void setMap(Object bean) {
			DBmap.put("id", ((Person) bean).id);
		}

		public Person parseBean(ResultSet rs, String tipo) throws SQLException {
			this.tipo = tipo;
			return p(rs.getInt("id"), rs.getString("name"));
		}
	}

	@Test
	public void genericDaoEspSelectsThroughParseBeanWithTipo() throws Exception {
		PersonDaoEsp esp = new PersonDaoEsp();
		assertEquals("[2 Bo null]", esp.select(p(2, null), people("Al", "Bo")).toString());
		assertEquals("", esp.tipo);
	}

	static class PersonPsDao extends GenericPreparedStatementDao<Person> {
		private static final PersonDao ROWS = new PersonDao();

		/**
		 * vip is mapped from the dao rather than the bean; while it is null the vip column does
		 * not exist yet, so the null value must stay out of the generated SQL for the earlier
		 * calls to succeed.
		 */
		Boolean vip;

		protected void defineTable() {
			TABLE = "person";
		}

		public void setMap(Person bean) {
			DBmap.put("id", bean.id);
			DBmap.put("name", bean.name);
			DBmap.put("born", bean.born);
			DBmap.put("vip", vip);
		}

		public Person parseBean(ResultSet rs) throws SQLException {
			return ROWS.parseBean(rs);
		}
	}

	@Test
	public void preparedStatementDaoInsertSelectUpdateDelete() throws Exception {
		PersonPsDao ps = new PersonPsDao();
		Connection c = Example.open();
		for (Person b : Arrays.asList(p(1, "Al"), p(2, "Bo"), p(3, "Cy")))
			ps.insert(b, c);
		assertEquals("[2 Bo null]", ps.select(p(null, "Bo"), c).toString());
		assertEquals(1, ps.update(p(null, "Cyrus"), p(3, "Cy"), c));
		assertEquals("[3 Cyrus null]", ps.select(p(3, "Cyrus"), c).toString());
		Date born = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").parse("03-04-2001 05:06:07");
		// The condition p(3, null) reduces to id = 3, so only born changes and the name Cyrus
		// stays.
		assertEquals(1, ps.update(new Person(null, null, born), p(3, null), c));
		assertEquals("[3 Cyrus 2001-04-03 05:06:07.0]", ps.select(new Person(null, null, born), c).toString());
		assertEquals(1, ps.delete(p(1, null), c));
		try {
			ps.delete(p(null, null), c);
			fail();
		} catch (SQLException e) {
		}
		// Once the column exists with default false, vip = false joins the condition and still
		// matches rows 2 and 3.
		c.createStatement().execute("alter table person add vip boolean default false");
		ps.vip = false;
		assertEquals("[2 Bo null, 3 Cyrus 2001-04-03 05:06:07.0]", ps.select(p(null, null), c).toString());
	}

	@Test
	public void sqlServiceListMapAndSingle() throws Exception {
		Connection c = people("Al", "Bo");
		GenericSqlService<Person> s = new GenericSqlService<Person>();
		assertEquals("[1 Al null, 2 Bo null]", s.executeQweryMany("select * from person order by id", parser, c).toString());
		assertTrue(last.isClosed());
		// Given parserEsp instead of a plain parser, the result is indexed by getId, which is why
		// get(2) finds Bo.
		assertEquals("Bo", s.executeQweryMany("select * from person", parserEsp, c).get(2).name);
		assertTrue(last.isClosed());
		assertEquals("Al", s.executeQwerySingle("select * from person where id = 1", parser, c).name);
		assertTrue(last.isClosed());
		// A query with no rows makes executeQwerySingle return null.
		assertNull(s.executeQwerySingle("select * from person where id = 9", parser, c));
	}

	@Test
	public void sqlServiceEspGroupsRowsById() throws Exception {
		Connection c = people("Al", "Cy");
		// A second row with id 1 makes two beans share a key; ordered by name the rows come as
		// Al(1), Bo(1), Cy(2), giving {1=[Al, Bo], 2=[Cy]}.
		dao.insert(p(1, "Bo"), c);
		GenericSqlServiceEsp<Person, List<String>, Integer> s = new GenericSqlServiceEsp<Person, List<String>, Integer>() {
			public void parse(Person bean, List<String> names, HashMap<?, ?> inMap) throws Exception {
				if (inMap != null)
					throw new Exception("parse");
				names.add(bean.name);
			}

			public List<String> getORM(Person bean) {
				return new ArrayList<String>();
			}
		};
		assertEquals("{1=[Al, Bo], 2=[Cy]}", s.executeQweryManyMap("select * from person order by name", parserEsp, c, null).toString());
		assertTrue(last.isClosed());
		// A non-null inMap makes parse throw; the statement must be closed on that failure path
		// too.
		try {
			s.executeQweryManyMap("select * from person", parserEsp, c, new HashMap<String, String>());
			fail();
		} catch (Exception e) {
			assertTrue(last.isClosed());
		}
	}

	@Test
	public void sqlServiceBeanJoinsTwoTables() throws Exception {
		Connection c = people("Al", "Bo");
		c.createStatement().execute("create table pet (owner int, name varchar(20))");
		c.createStatement().execute("insert into pet values (2, 'Rex')");
		// The bean joins person.id to pet.owner; only Bo has a pet row, so only he comes back.
		SqlServiceBean b = new SqlServiceBean();
		b.setTable1("person");
		b.setAlias_1("p");
		b.setJoin_1("id");
		b.setTable2("pet");
		b.setAlias_2("q");
		b.setJoin_2("owner");
		assertEquals("[2 Bo null]", new GenericSqlService<Person>().executeQweryMany(b.getSql(), parser, c).toString());
	}

	@Test
	public void sqlServiceUtilsSelectsThroughFactory() throws Exception {
		Connection c = people("Al", "Bo");
		SqlServiceUtils u = new SqlServiceUtils();
		// The factory supplies the parser, an empty bean (no condition, so all rows) and the dao;
		// selectMap keys results by the parser's getId.
		u.setFactory(new FactoryInterface<Person>() {
			public BeanParserEsp<Person> getParser() {
				return parserEsp;
			}

			public Person getBean() {
				return p(null, null);
			}

			public GenericDao<Person> getDao() {
				return dao;
			}
		});
		assertEquals(2, u.select(c).size());
		AutomationBean bo = u.selectMap(c).get(2);
		assertEquals("Bo", ((Person) bo).name);
	}

	@Test
	public void daoStatementReachesTheLog() throws Exception {
		Logger log = Logger.getLogger(LoggerFactorySimple.class.getName());
		final List<String> seen = new ArrayList<String>();
		Handler h = new Handler() {
			public void publish(LogRecord r) {
				seen.add(r.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		};
		log.addHandler(h);
		try {
			people("Bo");
		} finally {
			// Removing the handler in finally keeps it from collecting messages logged after this
			// test.
			log.removeHandler(h);
		}
		// il campo nullo resta fuori
		assertEquals(Arrays.asList("Insert into person (name,id) values ('Bo',1)"), seen);
	}
}
