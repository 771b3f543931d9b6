// Stand-in for xUtils 2's WhereBuilder: a WHERE clause of "column op ?" terms joined by AND/OR.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {

    private final StringBuilder sql = new StringBuilder();
    private final List<Object> bindArgs = new ArrayList<Object>();

    private WhereBuilder() {
    }

    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().append(null, columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        return append("AND", columnName, op, value);
    }

    public WhereBuilder or(String columnName, String op, Object value) {
        return append("OR", columnName, op, value);
    }

    /** Joins another builder's clause, in brackets, with AND. */
    WhereBuilder and(WhereBuilder other) {
        if (other.sql.length() > 0) {
            if (sql.length() > 0) {
                sql.append(" AND ");
            }
            sql.append('(').append(other.sql).append(')');
            bindArgs.addAll(other.bindArgs);
        }
        return this;
    }

    private WhereBuilder append(String conj, String columnName, String op, Object value) {
        if (sql.length() > 0) {
            sql.append(' ').append(conj == null ? "AND" : conj).append(' ');
        }
        sql.append(columnName).append(' ');
        if (value == null && "=".equals(op)) {
            sql.append("IS NULL");
        } else if (value == null && ("!=".equals(op) || "<>".equals(op))) {
            sql.append("IS NOT NULL");
        } else {
            // Binds the value as a ? argument and treats op as a plain operator, so an IN or
            // BETWEEN list is bound as a single value, whereas xUtils's builder writes values into
            // the SQL text and expands such lists.
            sql.append(op).append(" ?");
            bindArgs.add(value);
        }
        return this;
    }

    public List<Object> getBindArgs() {
        return bindArgs;
    }

    /** The clause with ? placeholders, without the WHERE keyword. */
    @Override
    public String toString() {
        return sql.toString();
    }
}
