/*
 * Checks the static helpers in DataUtils and the dialect-aware SqlUtils that turn bean values into
 * SQL text. The tests cover which values count as usable for a condition or a set clause, how
 * values print and compare, and how dates and strings become literals per dialect. They also cover
 * how LIKE conditions are built both as inline text and as prepared-statement placeholders with a
 * separate value list. The first test checks the style string a bean reports when flagged as
 * updated or in error.
 */
package automation.utils;

import example.Example.Person;
import org.junit.Test;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.*;

public class UtilsTest {

	/**
	 * Cases that need only one dialect use the Oracle rules.
	 */
	private final SqlUtils oracle = new SqlUtils("ORACLE");

	@Test
	public void styleOnlyWhenUpdatedOrInError() {
		Person p = new Person(1, "Al", null);
		assertEquals("", p.getStyle());
		p.setUpdate(true);
		assertEquals("background-color:red;", p.getStyle());
		p.setUpdate(false);
		p.setAutomation_error(true);
		assertEquals("background-color:red;", p.getStyle());
	}

	@Test
	public void isValidPerTypeAndOperation() {
		assertFalse(DataUtils.isValid(null, "SET_VALUE"));
		assertTrue(DataUtils.isValid("", "SET_VALUE"));
		// An empty string is accepted as a value to set but not as a condition.
		assertFalse(DataUtils.isValid("", "WHERE_CONDITION"));
		assertTrue(DataUtils.isValid("x", "WHERE_CONDITION"));
		// Integer, Date, BigDecimal, Boolean and Long are accepted as conditions; a Short is not.
		for (Object o : Arrays.asList(1, new Date(), BigDecimal.ONE, true, 1L))
			assertTrue(DataUtils.isValid(o, "WHERE_CONDITION"));
		assertFalse(DataUtils.isValid((short) 1, "WHERE_CONDITION"));
	}

	@Test
	public void valuesToStringAndEquality() throws Exception {
		assertEquals("03-04-2001", DataUtils.parseValueToString(new SimpleDateFormat("dd-MM-yyyy").parse("03-04-2001")));
		assertEquals("7", DataUtils.parseValueToString(7));
		assertEquals("true", DataUtils.parseValueToString(true));
		// A Long renders as an empty string, unlike an Integer.
		assertEquals("", DataUtils.parseValueToString(1L));
		assertTrue(DataUtils.checkEquality(null, null));
		assertFalse(DataUtils.checkEquality(null, "a"));
		// String equality ignores surrounding spaces and case; BigDecimal equality ignores scale.
		assertTrue(DataUtils.checkEquality(" Ab ", "aB"));
		assertTrue(DataUtils.checkEquality(new BigDecimal("1.0"), new BigDecimal("1.00")));
		assertFalse(DataUtils.checkEquality(1, 2));
		// checkEqualityZK treats null and the empty string as equal in both directions.
		assertTrue(DataUtils.checkEqualityZK(null, ""));
		assertTrue(DataUtils.checkEqualityZK("", null));
		assertFalse(DataUtils.checkEqualityZK(null, "a"));
	}

	@Test
	public void dateLiteralPerDialect() throws Exception {
		Date d = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").parse("03-04-2001 05:06:07");
		assertEquals("to_date('03-04-2001 05:06:07','dd-MM-yyyy HH24:mi:ss')", oracle.parseValue(d));
		// MySQL gets an unpadded year-month-day literal, Informix mdy(month, day, year).
		assertEquals("'2001-4-3'", new SqlUtils("MYSQL").parseValue(d));
		assertEquals("mdy(4,3,2001)", new SqlUtils("INFORMIX").parseValue(d));
	}

	@Test
	public void likeOperatorsAndEscaping() {
		ArrayList<String> conds = new ArrayList<String>();
		oracle.parseCondition("n", "O'H", conds, "FULL_LIKE", "WHERE_CONDITION");
		oracle.parseCondition("n", "a", conds, "LEFT_LIKE", "WHERE_CONDITION");
		oracle.parseCondition("n", "a", conds, "RIGHT_LIKE", "WHERE_CONDITION");
		// An empty value with = adds nothing to the list, so four calls produce four conditions.
		oracle.parseCondition("n", "", conds, "=", "WHERE_CONDITION");
		oracle.parseCondition("id", 5, conds, "=", "WHERE_CONDITION");
		assertEquals(Arrays.asList("n LIKE '%O''H%'", "n LIKE '%a'", "n LIKE 'a%'", "id=5"), conds);

		conds.clear();
		ArrayList<Object> values = new ArrayList<Object>();
		// In prepared form the wildcards move into the bound values and the condition keeps a ?
		// placeholder.
		oracle.parsePrStCondition("n", "a", conds, values, "LEFT_LIKE", "WHERE_CONDITION");
		oracle.parsePrStCondition("n", "a", conds, values, "RIGHT_LIKE", "WHERE_CONDITION");
		oracle.parsePrStCondition("n", "", conds, values, "=", "WHERE_CONDITION");
		oracle.parsePrStCondition("id", 5, conds, values, "=", "WHERE_CONDITION");
		assertEquals(Arrays.asList("n LIKE ? ", "n LIKE ? ", "id= ? "), conds);
		assertEquals(Arrays.<Object>asList("%a", "a%", 5), values);

		// MySQL doubles a backslash as well as the quote; Oracle doubles only the quote.
		assertEquals("'a\\\\b''c'", new SqlUtils("MYSQL").parseValue("a\\b'c"));
		assertEquals("'a\\b''c'", oracle.parseValue("a\\b'c"));
	}

	@Test
	public void conditionListsAndNullValues() {
		ArrayList<String> conds = new ArrayList<String>();
		oracle.addConditions(conds, new ArrayList<String>(Arrays.asList("a=1", "")));
		oracle.addConditions(conds, "b=2");
		// A value that is neither a string nor a list is ignored, while an empty string inside a
		// list is kept; the where clause then skips empty entries when joining with AND.
		oracle.addConditions(conds, 3);
		assertEquals(Arrays.asList("a=1", "", "b=2"), conds);
		assertEquals("a=1 AND b=2", oracle.resolveWhereConditionGenericNoOperator(conds));
		assertEquals("null", oracle.parseValueAdmitNullValue(null));
		// Here a boolean becomes 1 and null becomes the literal null.
		assertEquals("1", oracle.parseValueAdmitNullValue(true));
	}
}
