package com.dorbedor.db;

/**
 * A query holding its SQL text.
 */
public class QueryBase implements Query, DbMessages {
    private String sql = null;

    QueryBase() {
    }

    public QueryBase(String sql) {
        this.sql = sql;
    }

    @Override
    public final String getSQL() {
        return sql;
    }
    
    public final void setSql(String sql) {
        this.sql = sql;
    }

    /**
     * The values bound to the SQL's placeholders; a plain query has none.
     */
    public Object[] getValues() {
        return null;
    }
}
