// Stand-in replacement for the afinal library (not served by any registry): only the members this app calls.
package net.tsz.afinal.db.sqlite;

/** SQL text helpers for FinalDb callers that build their own queries. */
public class SqlBuilder {
	private SqlBuilder() {
	}

	/** "SELECT * FROM tableName", ready for the caller to append a WHERE clause. */
	public static String getSelectSqlByTableName(String tableName) {
		return "SELECT * FROM \"" + tableName.replace("\"", "\"\"") + "\"";
	}
}
