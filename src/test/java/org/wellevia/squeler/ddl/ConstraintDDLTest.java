/*
 * Checks the ALTER TABLE text that ConstraintDDL gives for primary keys, checks and foreign keys
 * across CREATE, UPDATE and DELETE. The last test runs the statements on an in-memory H2 database
 * and shows that the foreign key rejects an orphan row. Columns come from TableDDLTest.column, and
 * each one is an INTEGER NOT NULL column with no size.
 */
package org.wellevia.squeler.ddl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.wellevia.sql.SQLRecord;
import org.wellevia.sql.meta.ConstraintModel;

public class ConstraintDDLTest {

	private static ColumnDDL column(String table, String name) {
		return new ColumnDDL(TableDDLTest.column(table, name, "INTEGER", null, null, null, DatabaseMetaData.columnNoNulls));
	}

	@Test
	public void testPrimaryKey() {
		ConstraintDDL key = new ConstraintDDL();
		key.getRecord().setValue("TABLE_NAME", "T");
		// With no columns, toString returns a message instead of SQL, and the type defaults to
		// PRIMARY KEY.
		assertEquals("No columns set for PRIMARY KEY", key.toString());
		key.addColumn(column("T", "A"));
		key.addColumn(column("T", "B"));
		// With no NAME set, the constraint-name slot stays empty, which leaves two spaces after
		// ADD. Columns are joined by ", " in the order they were added.
		assertEquals("ALTER TABLE T ADD  PRIMARY KEY (A, B)", key.toString());
		key.setAction(DDLDefinition.DELETE);
		// Without a name, the drop names the PRIMARY KEY itself.
		assertEquals("ALTER TABLE T DROP PRIMARY KEY", key.toString());

		key.getRecord().setValue("NAME", "PK_T");
		assertEquals("ALTER TABLE T DROP CONSTRAINT PK_T", key.toString());
		key.setAction(DDLDefinition.UPDATE);
		// Once NAME is set, UPDATE enables the named constraint and DELETE drops it by name.
		assertEquals("ALTER TABLE T ENABLE CONSTRAINT PK_T", key.toString());
		key.setAction(DDLDefinition.CREATE);
		assertEquals("ALTER TABLE T ADD CONSTRAINT PK_T PRIMARY KEY (A, B)", key.toString());
	}

	@Test
	public void testCheckFromModel() {
		SQLRecord record = new SQLRecord(4);
		record.setColumn(0, "TYPE", String.class, "CHECK");
		record.setColumn(1, "NAME", String.class, "CK_T");
		record.setColumn(2, "TABLE_NAME", String.class, "T");
		record.setColumn(3, "RULE", String.class, "(A > 0)");
		List columns = new ArrayList();
		columns.add(TableDDLTest.column("T", "A", "INTEGER", null, null, null, DatabaseMetaData.columnNoNulls));
		ConstraintModel model = new ConstraintModel();
		model.setRecord(record);
		model.setColumns(columns);

		ConstraintDDL check = new ConstraintDDL();
		check.setModel(model);
		// The cast only holds because setModel wraps each ColumnModel into a ColumnDDL.
		assertEquals("A", ((ColumnDDL)check.getColumns().get(0)).getName());
		// A CHECK takes its condition from RULE, not from the column list.
		assertEquals("ALTER TABLE T ADD CONSTRAINT CK_T CHECK (A > 0)", check.toString());
	}

	@Test
	public void testForeignKeyOnDatabase() throws Exception {
		// "jdbc:h2:mem:" opens an unnamed in-memory H2 database that exists only for this
		// connection. It ends when try-with-resources closes the connection.
		try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:")) {
			TableDDL customers = new TableDDL(null, null, "CUSTOMERS", null);
			customers.addColumn(TableDDLTest.id("CUSTOMERS"));
			customers.write(connection);
			TableDDL orders = new TableDDL(null, null, "ORDERS", null);
			orders.addColumn(TableDDLTest.id("ORDERS"));
			orders.addColumn(column("ORDERS", "CUSTOMER_ID"));
			orders.write(connection);

			ConstraintDDL primaryKey = new ConstraintDDL();
			primaryKey.getRecord().setValue("TABLE_NAME", "CUSTOMERS");
			primaryKey.addColumn(column("CUSTOMERS", "ID"));
			ConstraintDDL foreignKey = new ConstraintDDL();
			foreignKey.getRecord().setValue("TYPE", "FOREIGN KEY");
			foreignKey.getRecord().setValue("NAME", "FK_ORDERS");
			foreignKey.getRecord().setValue("TABLE_NAME", "ORDERS");
			foreignKey.addColumn(column("ORDERS", "CUSTOMER_ID"));
			foreignKey.addColumn(column("CUSTOMERS", "ID"));
			// The first column is the local key, and the second supplies the referenced table and
			// column. Two spaces stand before REFERENCES.
			assertEquals("ALTER TABLE ORDERS ADD CONSTRAINT FK_ORDERS FOREIGN KEY (CUSTOMER_ID)  REFERENCES CUSTOMERS(ID)", foreignKey.toString());
			try (Statement stmt = connection.createStatement()) {
				// The primary key runs first, so CUSTOMERS.ID is already a key when the foreign
				// key refers to it.
				stmt.execute(primaryKey.toString());
				stmt.execute(foreignKey.toString());
			}

			try (PreparedStatement insert = connection.prepareStatement("INSERT INTO ORDERS (ID, CUSTOMER_ID) VALUES (?, ?)")) {
				insert.setInt(1, 1);
				insert.setInt(2, 42);
				insert.executeUpdate();
				// fail throws an AssertionError, which the SQLException handler below does not
				// catch, so a successful insert fails the test.
				fail("customer 42 does not exist");
			}
			catch (SQLException e) {
				// SQLSTATE class 23 means an integrity constraint violation.
				assertTrue(e.getSQLState().startsWith("23"));
			}
		}
	}
}
