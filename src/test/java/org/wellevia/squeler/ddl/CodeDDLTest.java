/*
 * Pins the exact text that CodeDDL produces. The inputs are built from arguments, from a
 * TYPE/NAME/TEXT record, or from a TableModel or ProcedureModel. Any change to spacing or line
 * breaks in the generated header fails these assertions.
 */
package org.wellevia.squeler.ddl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.wellevia.sql.SQLRecord;
import org.wellevia.sql.meta.ProcedureModel;
import org.wellevia.sql.meta.TableModel;

public class CodeDDLTest {

	@Test
	public void testStatements() {
		// With the fourth argument true, the text is treated as a body and gets "CREATE ... V AS "
		// plus a newline in front of it. With the fifth argument true, OR REPLACE is added.
		assertEquals("CREATE OR REPLACE VIEW V AS \nSELECT 1", new CodeDDL("VIEW", "V", "SELECT 1", true, true).toString());
		// A trigger gets neither AS nor IS, and has no trailing space before the newline.
		assertEquals("CREATE TRIGGER TR\nBEGIN END", new CodeDDL("TRIGGER", "TR", "BEGIN END", true, false).toString());
		assertEquals("CREATE FUNCTION F IS \nBEGIN END", new CodeDDL("FUNCTION", "F", "BEGIN END", true, false).toString());
		// With the fourth argument false, the text already holds "VIEW V AS", so only "CREATE " is
		// put in front.
		assertEquals("CREATE VIEW V AS SELECT 1", new CodeDDL("VIEW", "V", "VIEW V AS SELECT 1", false, false).toString());
		// An empty name yields an empty string rather than a statement.
		assertEquals("", new CodeDDL("VIEW", "", "SELECT 1", true, false).toString());
		CodeDDL drop = new CodeDDL("VIEW", "V", "SELECT 1", true, false);
		drop.setAction(DDLDefinition.DELETE);
		assertEquals("DROP VIEW V", drop.toString());
	}

	@Test
	public void testFromRecordAndModels() {
		SQLRecord record = new SQLRecord(3);
		record.setColumn(0, "TYPE", String.class, "VIEW");
		record.setColumn(1, "NAME", String.class, "V");
		record.setColumn(2, "TEXT", String.class, "VIEW V AS SELECT 1");
		assertEquals("CREATE VIEW V AS SELECT 1", new CodeDDL(record).toString());

		SQLRecord table = new SQLRecord(3);
		table.setColumn(0, "TABLE_NAME", String.class, "V2");
		table.setColumn(1, "TABLE_TYPE", String.class, "VIEW");
		table.setColumn(2, "TEXT", String.class, "SELECT 2");
		TableModel tableModel = new TableModel();
		tableModel.setRecord(table);
		CodeDDL code = new CodeDDL();
		code.setModel(tableModel);
		// The body gets the same header as with the fourth argument true.
		assertEquals("CREATE VIEW V2 AS \nSELECT 2", code.toString());

		SQLRecord procedure = new SQLRecord(3);
		procedure.setColumn(0, "PROCEDURE_NAME", String.class, "P");
		procedure.setColumn(1, "TYPE", String.class, "PROCEDURE");
		procedure.setColumn(2, "TEXT", String.class, "BEGIN END");
		ProcedureModel procedureModel = new ProcedureModel();
		procedureModel.setRecord(procedure);
		code.setModel(procedureModel);
		// The procedure model has replaced the view model. DROP names PROCEDURE_NAME and leaves
		// TEXT out.
		code.setAction(DDLDefinition.DELETE);
		assertEquals("DROP PROCEDURE P", code.toString());
	}
}
