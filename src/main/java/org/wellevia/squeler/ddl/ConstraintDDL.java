/*
 * Builds ALTER TABLE statements that add, drop or enable a table constraint of type PRIMARY KEY,
 * FOREIGN KEY or CHECK. Its values sit in an eight-column record, either built in the constructor
 * or adopted from a ConstraintModel by setModel, which also wraps the model's columns as ColumnDDL
 * entries. getStatement writes the common "ALTER TABLE <table> " prefix and hands the buffer to
 * the create, drop or enable helper that the action selects.
 */
package org.wellevia.squeler.ddl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.wellevia.sql.SQLRecord;
import org.wellevia.sql.meta.ColumnModel;
import org.wellevia.sql.meta.ConstraintModel;
import org.wellevia.sql.meta.SQLMetaModel;
import org.wellevia.util.StringHelper;

public class ConstraintDDL 
	extends ConstraintModel
	implements DDLDefinition , ColumnRelation
{
	/**
	 * Stays 0 unless set, and getStatement falls through to createStatement for it.
	 */
	private int m_action;
	
	public ConstraintDDL() {
		super();
		SQLRecord record = new SQLRecord(8);
		// A new constraint is a primary key until the TYPE value is changed.
		record.setColumn(0, "TYPE", String.class, "PRIMARY KEY");
		record.setColumn(1, "NAME", String.class);
		record.setColumn(2, "TABLE_CAT", String.class);
		record.setColumn(3, "TABLE_SCHEM", String.class);
		record.setColumn(4, "TABLE_NAME", String.class);
		record.setColumn(5, "UPDATE_RULE", Integer.class);
		record.setColumn(6, "DELETE_RULE", Integer.class);
		// RULE holds the condition text that a CHECK constraint appends unchanged.
		record.setColumn(7, "RULE", String.class);
		setRecord(record);
	}

	/* (non-Javadoc)
	 * @see org.wellevia.squeler.ddl.DDLDefinition#getAction()
	 */
	@Override
	public int getAction() {
		return m_action;
	}

	/* (non-Javadoc)
	 * @see org.wellevia.squeler.ddl.DDLDefinition#getStatement()
	 */
	@Override
	public StringBuffer getStatement()
		throws SquelerDDLException
	{
		StringBuffer sb = new StringBuffer();
		sb.append("ALTER TABLE ").append(this.getRecord().getString("TABLE_NAME")).append(" ");
		switch (getAction()) {
			case DDLDefinition.UPDATE:
				return alterStatement(sb);
			case DDLDefinition.DELETE:
				return dropStatement(sb);
				
			default:
				return createStatement(sb);
		}
	}

	/* (non-Javadoc)
	 * @see org.wellevia.squeler.ddl.DDLDefinition#isQualified()
	 */
	@Override
	public boolean isQualified() {
		return false;
	}

	/* (non-Javadoc)
	 * @see org.wellevia.squeler.ddl.DDLDefinition#isReplaceable()
	 */
	@Override
	public boolean isReplaceable() {
		return false;
	}

	/* (non-Javadoc)
	 * @see org.wellevia.squeler.ddl.DDLDefinition#setAction(int)
	 */
	@Override
	public void setAction(int action) {
		m_action = action;
	}

	/* (non-Javadoc)
	 * @see org.wellevia.squeler.ddl.DDLDefinition#setModel(org.wellevia.sql.meta.SQLMetaModel)
	 */
	@Override
	public void setModel(SQLMetaModel model) {
		// The model must be a ConstraintModel, or the casts below fail after the record is already
		// taken; its columns are appended to any already held.
		setRecord(model.getRecord());
		if (((ConstraintModel)model).getColumns() != null) {
			Iterator it = ((ConstraintModel)model).getColumns().iterator();
			while (it.hasNext()) {
				ColumnModel cm = (ColumnModel)it.next();
				addColumn(new ColumnDDL(cm));
			}
		}
		
	}

	/**
	 * Lazily creates the list; unlike TableDDL, the column's own table name is kept, which the
	 * foreign-key split in createStatement relies on.
	 */
	public void addColumn(ColumnDDL column) {
		if (getColumns() == null)
			setColumns(new ArrayList());
		getColumns().add(column);
	}
	
	private StringBuffer createStatement(StringBuffer sb)
		throws SquelerDDLException
	{
		sb.append("ADD ");
		// A name of "PRIMARY" counts as no name, so no CONSTRAINT clause is written; name PK_T on
		// table T gives "ALTER TABLE T ADD CONSTRAINT PK_T PRIMARY KEY (ID)".
		if (!(StringHelper.isEmpty(getName()) || "PRIMARY".equals(getName())))
			sb.append("CONSTRAINT ").append(getName());
		sb.append(" ").append(getType()).append(" ");
		if ("PRIMARY KEY".equals(getType())) {
			// A null list throws with the message "No columns set for PRIMARY KEY"; an empty list
			// yields "()".
			if (getColumns() == null)
				throw new SquelerDDLException(getType(), getName(), "No columns set for {type}");
			sb.append("(");
			for (int i=0; i<getColumns().size(); i++) {
				ColumnModel column = (ColumnModel)getColumns().get(i);
				if (i != 0)
					sb.append(", ");
				sb.append(column.getName());
			}
			sb.append(")");
		}
		else if ("FOREIGN KEY".equals(getType())) {
			if (getColumns() == null)
				throw new SquelerDDLException(getType(), getName(), "No columns set for {type}");
			// Example: table ORDERS with CUST_ID (table ORDERS) and ID (table CUSTOMERS) gives
			// "FOREIGN KEY (CUST_ID)  REFERENCES CUSTOMERS(ID)".
			StringBuffer ref = new StringBuffer();
			int refCnt=0;
			int cnt=0;
			ref.append(" REFERENCES ");
			sb.append("(");
			// Columns whose table name differs from TABLE_NAME go to the REFERENCES list, after the
			// table name of the first of them, the others to the key list. Each list keeps the
			// column order, and every column needs a table name set.
			for (int i=0; i<getColumns().size(); i++) {
				ColumnDDL column = (ColumnDDL)getColumns().get(i);
				if (!column.getTableName().equals(this.getRecord().getString("TABLE_NAME"))) {
					if (refCnt != 0)
						ref.append(", ");
					else
						ref.append(column.getTableName()).append("(");
					ref.append(column.getName());
					refCnt++;
				}
				else {
					if (cnt != 0)
						sb.append(", ");
					sb.append(column.getName());
					cnt++;
				}
			}
			ref.append(")");
			sb.append(") ").append(ref.toString());
		}
		else if ("CHECK".equals(getType())) {
			// The RULE text follows the type unchanged, so any parentheses the condition needs
			// must be part of it.
			sb.append(this.getRecord().getString("RULE"));
		}
		
		// Types other than the three above end right after the type keyword.
		return sb;
	}
	
	private StringBuffer dropStatement(StringBuffer sb) {
		sb.append("DROP ");
		// Unnamed or "PRIMARY" constraints are dropped by type, e.g. "ALTER TABLE T DROP PRIMARY
		// KEY"; named ones by "DROP CONSTRAINT <name>".
		if (!StringHelper.isEmpty(getName()) && ! "PRIMARY".equals(getName()))
			sb.append("CONSTRAINT ").append(getName());
		else
			sb.append(getType());
		return sb;
	}
	
	private StringBuffer alterStatement(StringBuffer sb) {
		// UPDATE only re-enables the named constraint; type and columns are not used.
		sb.append("ENABLE CONSTRAINT ").append(getName());
		return sb;
	}
	
	public String toString() {
		try {
			return getStatement().toString();
		}
		catch (SquelerDDLException sqex) {
			// Shows the resolved error text, such as the missing-columns message, instead of a
			// statement.
			return sqex.getMessage();
		}
	}

	public void setColumns(List columns) {
		super.setColumns(columns);
	}
}
