/*
 * Renders DDL for code objects such as views, triggers and procedures from three record values,
 * TYPE, NAME and TEXT, plus two flags. The values live in an SQLRecord that the constructors build
 * or that setModel adopts from a metadata model. For table and procedure models, setModel renames
 * the name and type columns so the same getters work. getStatement reads the action to choose
 * between a DROP and a CREATE, and toString just renders that statement.
 */
package org.wellevia.squeler.ddl;

import org.wellevia.sql.SQLRecord;
import org.wellevia.sql.meta.ProcedureModel;
import org.wellevia.sql.meta.SQLMetaModel;
import org.wellevia.sql.meta.TableModel;
import org.wellevia.util.StringHelper;

public class CodeDDL 
	implements DDLDefinition 
{
	/**
	 * Holds the TYPE, NAME and TEXT columns, which every getter and setter addresses by column
	 * name.
	 */
	private SQLRecord m_record;
	/**
	 * Left at 0 unless set, and getStatement builds a CREATE for that value.
	 */
	private int m_action;
	private boolean m_useHeader;
	private boolean m_replaceable;
	
	public CodeDDL()
	{
		// Record values start as null, the header is on and OR REPLACE is off; with a null name
		// getStatement returns an empty buffer until setName is called.
		this(null, null, null, true, false);
	}
	
	public CodeDDL(SQLRecord record) {
		// Only the record is set here, so both flags stay false and the action stays 0.
		m_record = record;
	}
	
	public CodeDDL(String type, String name, String text, boolean useHeader, boolean replaceable)
	{
		super();
		m_record = new SQLRecord(3);
		m_record.setColumn(0, "TYPE", String.class, type);
		m_record.setColumn(1, "NAME", String.class, name);
		m_record.setColumn(2, "TEXT", String.class, text);
		m_useHeader = useHeader;
		m_replaceable = replaceable;
	}

	public StringBuffer getStatement()
		throws SquelerDDLException
	{
		StringBuffer sb = new StringBuffer();
		// Without a name there is nothing to create or drop, so an empty buffer is returned.
		if (StringHelper.isEmpty(getName()))
			return sb;
		switch (getAction()) {
			case DDLDefinition.DELETE: {
				sb.append("DROP ").append(getType()).append(" ").append(getName());
				break;
			}
			case DDLDefinition.CREATE:
			// UPDATE and any unknown action, including the unset 0, also produce a CREATE.
			default: {
				sb.append("CREATE ");
				if (isReplaceable())
					sb.append("OR REPLACE ");
				// Example: VIEW V1 with text "SELECT 1", replaceable, gives "CREATE OR REPLACE
				// VIEW V1 AS \nSELECT 1"; without the header only "CREATE [OR REPLACE] " precedes
				// the text, so the text must name the object itself.
				if (isUseHeader()) {
					String start = "";
					if ("VIEW".equals(getType()))
						start = " AS ";
					else if ("TRIGGER".equals(getType()))
						start = "";
					else
						start = " IS ";
					sb.append(getType()).append(" ").append(getName()).append(start).append("\n");
				}
				if (getText() != null)
					sb.append(getText());
				break;
			}
		}
		return sb;
	}

	public String getName() {
		return m_record.getString("NAME");
	}

	public void setName(String name) {
		m_record.setValue("NAME", name);
	}

	public String getText() {
		return m_record.getString("TEXT");
	}
	
	public void setText(String text) {
		m_record.setValue("TEXT", text);
	}
	
	public String getType() {
		return m_record.getString("TYPE");
	}
	
	public void setType(String type) {
		m_record.setValue("TYPE", type);
	}

	public boolean isUseHeader() {
		return m_useHeader;
	}

	public void setUseHeader(boolean useHeader) {
		m_useHeader = useHeader;
	}

	public boolean isReplaceable() {
		return m_replaceable;
	}

	public void setReplaceable(boolean replaceable) {
		m_replaceable = replaceable;
	}
	
	public String toString() {
		try {
			return getStatement().toString();
		}
		catch (SquelerDDLException sqex) {
			// getStatement declares the exception, so on failure the default Object text is shown
			// instead.
			return super.toString();
		}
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
		// Any model type is accepted; only table and procedure records get columns renamed, and
		// others keep their own column names.
		m_record = model.getRecord();
		// There is no model for code DDL, remap hierachy
		if (model instanceof TableModel) {
			// The renamed columns keep their positions, so getName and getType then read the
			// table's name and type.
			int idx = m_record.getIndex("TABLE_NAME");
			m_record.setColumn(idx, "NAME");
			idx = m_record.getIndex("TABLE_TYPE");
			m_record.setColumn(idx, "TYPE");
			
		}
		else if (model instanceof ProcedureModel) {
			// Only the name is remapped for procedures; no TYPE column is mapped here.
			int idx = m_record.getIndex("PROCEDURE_NAME");
			m_record.setColumn(idx, "NAME");
		}
	}

	/* (non-Javadoc)
	 * @see org.wellevia.sql.meta.SQLMetaModel#getRecord()
	 */
	@Override
	public SQLRecord getRecord() {
		return m_record;
	}

}
