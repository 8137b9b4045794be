/*
 * Builds DDL for an ORDERS table, its primary and foreign keys and a view on it from hand-made
 * metadata records, and prints each statement to standard output. Every column goes through
 * column(), whose five-field record has no DECIMAL_DIGITS or COLUMN_DEF, so ColumnDDL leaves those
 * parts out. The table prints through write, and the other statements through toString with a
 * semicolon added.
 */
import java.io.PrintWriter;
import java.sql.DatabaseMetaData;

import org.wellevia.sql.SQLRecord;
import org.wellevia.sql.meta.ColumnModel;
import org.wellevia.squeler.ddl.CodeDDL;
import org.wellevia.squeler.ddl.ColumnDDL;
import org.wellevia.squeler.ddl.ConstraintDDL;
import org.wellevia.squeler.ddl.TableDDL;

/**
 * A caller of the library: prints the DDL of a table ORDERS, its keys and a view on it.
 */
public class Example {

	private static ColumnDDL column(String table, String name, String type, Integer size, int nullable) {
		SQLRecord record = new SQLRecord(5);
		record.setColumn(0, "TABLE_NAME", String.class, table);
		record.setColumn(1, "COLUMN_NAME", String.class, name);
		record.setColumn(2, "TYPE_NAME", String.class, type);
		record.setColumn(3, "COLUMN_SIZE", Integer.class, size);
		// ColumnDDL adds NOT NULL only when this value's text equals that of columnNoNulls. So ID
		// gives "ID INTEGER NOT NULL", and NOTE gives "NOTE VARCHAR(200)".
		record.setColumn(4, "NULLABLE", Integer.class, Integer.valueOf(nullable));
		ColumnModel model = new ColumnModel();
		model.setRecord(record);
		return new ColumnDDL(model);
	}

	public static void main(String[] args) throws Exception {
		TableDDL orders = new TableDDL(null, null, "ORDERS", "Orders of the customers");
		orders.addColumn(column("ORDERS", "ID", "INTEGER", null, DatabaseMetaData.columnNoNulls));
		orders.addColumn(column("ORDERS", "CUSTOMER_ID", "INTEGER", null, DatabaseMetaData.columnNoNulls));
		orders.addColumn(column("ORDERS", "NOTE", "VARCHAR", 200, DatabaseMetaData.columnNullable));
		// Auto-flush pushes each println to standard output, and main never flushes or closes the
		// writer.
		PrintWriter out = new PrintWriter(System.out, true);
		orders.write(out);

		ConstraintDDL primaryKey = new ConstraintDDL();
		primaryKey.getRecord().setValue("NAME", "PK_ORDERS");
		primaryKey.getRecord().setValue("TABLE_NAME", "ORDERS");
		primaryKey.addColumn(column("ORDERS", "ID", "INTEGER", null, DatabaseMetaData.columnNoNulls));
		out.println(primaryKey + ";");

		ConstraintDDL foreignKey = new ConstraintDDL();
		foreignKey.getRecord().setValue("TYPE", "FOREIGN KEY");
		foreignKey.getRecord().setValue("NAME", "FK_ORDERS_CUSTOMERS");
		foreignKey.getRecord().setValue("TABLE_NAME", "ORDERS");
		foreignKey.addColumn(column("ORDERS", "CUSTOMER_ID", "INTEGER", null, DatabaseMetaData.columnNoNulls));
		// Because this CUSTOMERS column is added second, it becomes the REFERENCES part, as
		// ConstraintDDLTest expects for the same pair.
		foreignKey.addColumn(column("CUSTOMERS", "ID", "INTEGER", null, DatabaseMetaData.columnNoNulls));
		out.println(foreignKey + ";");

		out.println(new CodeDDL("VIEW", "OPEN_ORDERS", "SELECT ID, CUSTOMER_ID FROM ORDERS WHERE NOTE IS NULL", true, true) + ";");
	}
}
