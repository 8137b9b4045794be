package org.wellevia.squeler.ddl;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * Interface for creating DDL scripts.
 * <p>
 * A DDLWriter builds the database structure to a script/file
 * </p>
 *
 */
public interface DDLWriter {
	
	/**
	 * Names of the object types that DDL is written for.
	 */
	static final String TABLE 		= "TABLE";
	static final String INDEX		= "INDEX";
	static final String CONSTRAINT	= "CONSTRAINT";
	
	/**
	 * Writes this models DDL structure as a SQL script to the specified 
	 * PrintWriter.
	 *
	 *
	 * @param   writer          the writer to write to
	 * @throws  SquelerDDLException on errors
	 * @throws 	IOException on writer errors
	 */
	void write(PrintWriter writer)
		throws SquelerDDLException, IOException
	;

	/**
	 * Executes this models DDL structure on the specified 
	 * Connection.
	 *
	 *
	 * @param   connection          the connection to write to
	 * @throws  SquelerDDLException on errors
	 * @throws 	SQLException 		on sql errors
	 */
	void write(Connection connection)
		throws SquelerDDLException, SQLException
	;
	
	/**
	 * In TableDDL this text has no trailing semicolon: write(PrintWriter) adds one for scripts,
	 * and write(Connection) sends the bare text.
	 */
	StringBuffer getStatement()
		throws SquelerDDLException
	;
}
