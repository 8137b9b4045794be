/*
 * Checks the CREATE TABLE and DROP TABLE text that TableDDL builds from ColumnDDLs or a
 * TableModel, and its refusals. A script PrintWriter receives the statement plus ";\n", and
 * toString gives the bare statement. An in-memory H2 database confirms that the columns,
 * nullability and drop all take effect. The column() helper fills all seven fields that ColumnDDL
 * reads, so every branch can be reached.
 */
package org.wellevia.squeler.ddl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.wellevia.sql.SQLRecord;
import org.wellevia.sql.meta.ColumnModel;
import org.wellevia.sql.meta.ConstraintModel;
import org.wellevia.sql.meta.TableModel;

public class TableDDLTest {

	/**
	 * A column model laid out like a row of DatabaseMetaData.getColumns.
	 */
	static ColumnModel column(String table, String name, String type, Integer size, Integer digits, String def, int nullable) {
		// A null size, digit count or default makes ColumnDDL skip that part. For example, size
		// 10, digits 2 and default "0" give "DECIMAL(10,2) DEFAULT 0".
		SQLRecord record = new SQLRecord(7);
		record.setColumn(0, "TABLE_NAME", String.class, table);
		record.setColumn(1, "COLUMN_NAME", String.class, name);
		record.setColumn(2, "TYPE_NAME", String.class, type);
		record.setColumn(3, "COLUMN_SIZE", Integer.class, size);
		record.setColumn(4, "DECIMAL_DIGITS", Integer.class, digits);
		record.setColumn(5, "COLUMN_DEF", String.class, def);
		record.setColumn(6, "NULLABLE", Integer.class, Integer.valueOf(nullable));
		ColumnModel model = new ColumnModel();
		model.setRecord(record);
		return model;
	}

	/**
	 * Renders as "ID INTEGER NOT NULL".
	 */
	static ColumnDDL id(String table) {
		return new ColumnDDL(column(table, "ID", "INTEGER", null, null, null, DatabaseMetaData.columnNoNulls));
	}

	@Test
	public void testWriteScript() throws Exception {
		TableDDL table = new TableDDL(null, null, "T", "a table");
		table.addColumn(id("T"));
		table.addColumn(new ColumnDDL(column("T", "PRICE", "DECIMAL", 10, 2, "0", DatabaseMetaData.columnNullable)));
		table.setTemporary(true);
		// TEMPORARY goes after CREATE, and the tablespace goes after the closing parenthesis on
		// its own line, as the expected statement shows.
		table.setTablespace("USERS");
		StringWriter out = new StringWriter();
		table.write(new PrintWriter(out, true));
		String statement = "CREATE TEMPORARY TABLE T(\n\tID INTEGER NOT NULL,\n\tPRICE DECIMAL(10,2) DEFAULT 0)\nTABLESPACE USERS";
		// write appends ";\n" and then the platform line separator to the statement.
		assertEquals(statement + ";\n" + System.lineSeparator(), out.toString());
		assertEquals(statement, table.toString());
	}

	@Test
	public void testSetTableCatAndSchema() {
		TableDDL table = new TableDDL();
		table.setTableCat("SALES");
		table.setTableSchema("PUBLIC");
		// The catalog and schema land in the TABLE_CAT and TABLE_SCHEM fields, the same names
		// DatabaseMetaData uses.
		assertEquals("SALES", table.getRecord().getString("TABLE_CAT"));
		assertEquals("PUBLIC", table.getRecord().getString("TABLE_SCHEM"));
	}

	@Test
	public void testFromModel() {
		SQLRecord record = new SQLRecord(2);
		record.setColumn(0, "TABLE_NAME", String.class, "ORDERS");
		record.setColumn(1, "TABLE_TYPE", String.class, "TABLE");
		List columns = new ArrayList();
		columns.add(column("ORDERS", "ID", "INTEGER", null, null, null, DatabaseMetaData.columnNoNulls));
		columns.add(column("ORDERS", "NOTE", "VARCHAR", 40, null, null, DatabaseMetaData.columnNullable));
		TableModel model = new TableModel();
		model.setRecord(record);
		model.setColumns(columns);

		TableDDL table = new TableDDL(model);
		// Building from a model wraps each ColumnModel into a ColumnDDL.
		assertTrue(table.getColumns().get(1) instanceof ColumnDDL);
		// Without a tablespace, the statement ends with "\n" after the closing parenthesis. NOTE
		// has no digits, so it renders as VARCHAR(40).
		assertEquals("CREATE TABLE ORDERS(\n\tID INTEGER NOT NULL,\n\tNOTE VARCHAR(40))\n", table.toString());
		try {
			// setModel rejects any model that is not a TableModel with IllegalArgumentException.
			new TableDDL().setModel(new ConstraintModel());
			fail("a ConstraintModel is no TableModel");
		}
		catch (IllegalArgumentException e) {
			// refused
		}
	}

	@Test
	public void testDropAndRefusals() throws Exception {
		TableDDL table = new TableDDL();
		table.setTableName("T");
		// Without columns, toString returns a message rather than a CREATE statement.
		assertEquals("TABLE T has no columns", table.toString());
		table.addColumn(id("T"));
		table.setAction(DDLDefinition.DELETE);
		// DROP needs only the table name.
		assertEquals("DROP TABLE T", table.toString());
		table.setAction(DDLDefinition.UPDATE);
		try {
			// For UPDATE, getStatement throws SquelerDDLException with the message pinned below.
			table.getStatement();
			fail("UPDATE of a table is not implemented");
		}
		catch (SquelerDDLException e) {
			assertEquals("TABLE update not implemented at the moment", e.getMessage());
		}
	}

	@Test
	public void testWriteConnection() throws Exception {
		try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:")) {
			TableDDL table = new TableDDL(null, null, "T", null);
			table.addColumn(id("T"));
			table.addColumn(new ColumnDDL(column("T", "NAME", "VARCHAR", 20, null, null, DatabaseMetaData.columnNullable)));
			table.write(connection);
			// H2 stores unquoted names in upper case, so "T" matches. JDBC orders these rows by
			// ordinal position, which puts ID before NAME.
			ResultSet rs = connection.getMetaData().getColumns(null, null, "T", null);
			assertTrue(rs.next());
			assertEquals("ID", rs.getString("COLUMN_NAME"));
			assertEquals(DatabaseMetaData.columnNoNulls, rs.getInt("NULLABLE"));
			assertTrue(rs.next());
			assertEquals("NAME", rs.getString("COLUMN_NAME"));
			// The size comes from VARCHAR(20).
			assertEquals(20, rs.getInt("COLUMN_SIZE"));

			table.setAction(DDLDefinition.DELETE);
			// The same object, now set to DELETE, runs DROP TABLE T, so afterwards getTables finds
			// no row.
			table.write(connection);
			assertFalse(connection.getMetaData().getTables(null, null, "T", null).next());
		}
	}
}
