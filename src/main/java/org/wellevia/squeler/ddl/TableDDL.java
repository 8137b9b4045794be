/*
 * Builds and runs DDL for one table: CREATE [TEMPORARY] TABLE with a column list, or DROP. Table
 * values sit in a five-column record, built by the constructors or adopted from a TableModel, and
 * the columns are ColumnDDL entries that each render their own definition. getStatement picks the
 * statement from the action, and the two write methods send that text either to a PrintWriter as a
 * script line or to a Connection for execution. Columns take the table name that is current when
 * they are added, so set the name first.
 */
package org.wellevia.squeler.ddl;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.wellevia.sql.SQLRecord;
import org.wellevia.sql.meta.ColumnModel;
import org.wellevia.sql.meta.SQLMetaModel;
import org.wellevia.sql.meta.TableModel;

/**
 * A simple table DDL builder
 */
public class TableDDL
	extends TableModel
	implements DDLWriter, DDLDefinition, ColumnRelation
	
{
	/**
	 * Adds the TEMPORARY keyword to CREATE.
	 */
	private boolean temporary;
	private boolean m_qualified;
	/**
	 * Null leaves out the TABLESPACE clause.
	 */
	private String m_tablespace;
	/**
	 * Left at 0 unless set, and getStatement then builds a CREATE.
	 */
	private int m_action;
	
	public TableDDL() {
		super();
		SQLRecord record = new SQLRecord(5);
		record.setColumn(0, "TABLE_TYPE", String.class, "TABLE");
		record.setColumn(1, "TABLE_NAME", String.class);
		record.setColumn(2, "TABLE_CAT", String.class);
		record.setColumn(3, "TABLE_SCHEM", String.class);
		record.setColumn(4, "REMARKS", String.class);
		setRecord(record);
	}

	public TableDDL(TableModel model) {
		// Takes the model's record and wraps its columns through setModel.
		setModel(model);
	}

	/**
	 * Creates a TableDDL object.
	 *
	 * @param   catalog          	the database catalog
	 * @param   schema          	the database schema
	 * @param   name          		table name
	 * @param   remarks          	table description
	 */
	public TableDDL(String catalog, String schema, String name, String remarks) {
		SQLRecord record = new SQLRecord(5);
		record.setColumn(0, "TABLE_TYPE", String.class, "TABLE");
		record.setColumn(1, "TABLE_NAME", String.class, name);
		record.setColumn(2, "TABLE_CAT", String.class, catalog);
		record.setColumn(3, "TABLE_SCHEM", String.class, schema);
		record.setColumn(4, "REMARKS", String.class, remarks);
		setRecord(record);
	}

	public void write(Connection connection)
		throws SquelerDDLException, SQLException
	{
		// The Statement is closed in finally, so it is released even when building or executing
		// the DDL throws.
		Statement stmt = connection.createStatement();
		try {
			stmt.execute( getStatement().toString() );
		} 
		finally {
			stmt.close();
		}
	}

	/**
	 *  Writes the SQL DDL that defines the table to the writer.
	 *
	 * @param   writer the writer to use
	 */
	public void write(PrintWriter writer)
		throws SquelerDDLException, IOException
	{
		// The appended ";\n" plus println leaves a blank line after each statement in the script.
		writer.println(getStatement().append(";\n").toString());
	}

	protected StringBuffer createStatement()
		throws SquelerDDLException
	{
		StringBuffer sb = new StringBuffer();

		sb.append("CREATE ");
		if (temporary)
			sb.append("TEMPORARY ");
		sb.append("TABLE ");
		sb.append(this.getName());
		sb.append("(");
		
		// Checked after the header is built; an empty table T1 fails with "TABLE T1 has no
		// columns".
		if ((getColumns() == null) || (getColumns().isEmpty())) {
			throw new SquelerDDLException(getType(), getName(), "{type} {name} has no columns");
		}
		
		sb.append("\n");
		
		List columnList = getColumns();
		for (int i = 0; i < columnList.size(); i++) {
			ColumnDDL column = (ColumnDDL) columnList.get(i);
			sb.append("\t");
			// Each column renders its own definition from the table's type and action.
			sb.append(column.getStatement(this.getType(),this.getAction()).toString());

			// Columns are joined by ",\n" and the last one closes the list, e.g. "CREATE TABLE
			// T(\n\tID ...,\n\tNAME ...)\n".
			if (i < (columnList.size() - 1)) {
				sb.append(",\n");
			}
			else {
				sb.append(")\n");
			}
		}
		
		// The clause follows the closing line, e.g. ")\nTABLESPACE USERS".
		if (getTablespace() != null)
			sb.append("TABLESPACE ").append(getTablespace());
		
		return sb;
	}

	/**
	 * Adds a column to the table. 
	 * @param   column the column to add
	 */
	public void addColumn(ColumnDDL column) {
		// The column gets the current table name; renaming the table later does not update columns
		// already added.
		column.setTableName(getName());
		if (getColumns() == null) {
			setColumns(new ArrayList());
		}
		this.getColumns().add(column);
	}

	public void setTableCat(String tableCat) {
		getRecord().setValue("TABLE_CAT", tableCat);
	}
	
	public void setTableSchema(String tableSchema) {
		getRecord().setValue("TABLE_SCHEM", tableSchema);
	}
	/**
	 * Sets the table name 
	 * @param   tableName the name to set
	 */
	public void setTableName(String tableName) {
		getRecord().setValue("TABLE_NAME", tableName);
	}

	public boolean isTemporary() {
		return temporary;
	}

	/**
	 * Marks the table as a "Temporary table"
	 * @param   b true if this table is a temporary table
	 */
	public void setTemporary(boolean b) {
		temporary = b;
	}
	
	public String toString() {
		try {
			return getStatement().toString();
		}
		catch (SquelerDDLException sqex) {
			// On failure the resolved error text is returned instead of a statement.
			return sqex.getMessage();
		}
	}

	/* (non-Javadoc)
	 * @see org.wellevia.squeler.ddl.DDLDefinition#setModel(org.wellevia.sql.meta.SQLMetaModel)
	 */
	@Override
	public void setModel(SQLMetaModel model) {
		// Other models are rejected before the record is touched, so a failed call leaves this
		// builder unchanged.
		if ( !(model instanceof TableModel))
			throw new IllegalArgumentException("Cannot create TableDDL on non TableModel");
		setRecord(model.getRecord());
		// Each ColumnModel is wrapped in a ColumnDDL and added, which also gives it the adopted
		// table name; columns already held are kept.
		if (((TableModel)model).getColumns() != null) {
			Iterator it = ((TableModel)model).getColumns().iterator();
			while (it.hasNext()) {
				ColumnModel cm = (ColumnModel)it.next();
				addColumn(new ColumnDDL(cm));
			}
		}
	}

	@Override
	public StringBuffer getStatement()
		throws SquelerDDLException
	{
		switch (getAction()) {
			case DDLDefinition.UPDATE:
				// UPDATE always fails, e.g. with "TABLE update not implemented at the moment".
				throw new SquelerDDLException(getType(), getName(), "{type} update not implemented at the moment");
			case DDLDefinition.DELETE:
				return dropStatement();
				
			default:
				return createStatement();
		}
	}
	
	protected  StringBuffer dropStatement()
		throws SquelerDDLException
	{
		StringBuffer sb = new StringBuffer();
		// Example: table T1 gives "DROP TABLE T1", with no extra options added.
		sb.append("DROP ").append(getType()).append(" ").append(getName());
		return sb;
	}

	/* (non-Javadoc)
	 * @see org.wellevia.squeler.ddl.DDLDefinition#getAction()
	 */
	@Override
	public int getAction() {
		return m_action;
	}

	/* (non-Javadoc)
	 * @see org.wellevia.squeler.ddl.DDLDefinition#isQualified()
	 */
	@Override
	public boolean isQualified() {
		return m_qualified;
	}

	/* (non-Javadoc)
	 * @see org.wellevia.squeler.ddl.DDLDefinition#isReplaceable()
	 */
	@Override
	public boolean isReplaceable() {
		// Tables are never created with OR REPLACE.
		return false;
	}

	/* (non-Javadoc)
	 * @see org.wellevia.squeler.ddl.DDLDefinition#setAction(int)
	 */
	@Override
	public void setAction(int action) {
		m_action = action;
	}

	public void setQualified(boolean b) {
		m_qualified = b;
	}

	public String getTablespace() {
		return m_tablespace;
	}

	public void setTablespace(String tablespace) {
		m_tablespace = tablespace;
	}

	
	public void setColumns(List columns) {
		super.setColumns(columns);
	}
}
