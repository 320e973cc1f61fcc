/*
 * Maps query results to caller-chosen types and offers find, findList, call, persist and addBatch
 * on top of QueryXMLManager. The first four each have three overloads. Varargs values go straight
 * to the inherited x-suffixed methods, and a Map always builds a DynamicXmlQuery from the
 * statement id and prefix. A single Object builds a DynamicXmlQuery only when BeanUtil.isBean
 * accepts it. The resulting SQL and values go to execute, procedure or update, and toBean turns
 * each returned row map into a Map, number, String or new bean instance.
 */
package com.dorbedor.db;

import com.dorbedor.bean.BeanUtil;
import com.dorbedor.bean.BindingCase;
import com.dorbedor.bean.BindingUtil;
import com.dorbedor.bean.ConvertUtil;
import com.dorbedor.util.ReflectUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QueryBeanManager extends QueryXMLManager {
    protected QueryBeanManager() {
    }

    public QueryBeanManager(DatabaseResource transaction) {
        super(transaction);
    }

    /**
     * A null or empty row yields null. For number and String targets only the first value in the
     * map's iteration order is used, so single-column queries suit them. Other classes get a new
     * instance filled from the row through BindingUtil with BindingCase.INSENSITIVE.
     */
    private static <T> T toBean(Class<T> clazz, Map<String, Object> map) throws Exception {
        if (map == null || map.size() == 0) {
            return null;
        }

        if (Map.class.isAssignableFrom(clazz)) {
            return (T) map;
        } else {
            if (ReflectUtil.isNumberType(clazz)) {
                return (T) ConvertUtil.convert(map.values().toArray()[0], clazz);
            } else if (clazz == String.class) {
                return (T) (map.values().toArray()[0].toString());
            } else {
                Object o = BeanUtil.newInstance(clazz);
                BindingUtil.getNoneValidateInstance(BindingCase.INSENSITIVE).cloneEntity(o, map);
                return (T) o;
            }
        }
    }

    /**
     * Java overload resolution sends a single argument that is not a Map or Object[] to the Object
     * overload, and a Map to the Map overload, so this varargs form handles zero or several
     * values.
     */
    public <T> List<T> findList(Class<T> c, String sql, Object... params)
            throws Exception {
        ResultSet resultSet = executex(sql, params);
        return toList(c, resultSet);
    }

    /**
     * To find a list with an entity as a parameter.
     * 
     * @param <T>
     * @param c
     *            the expected return type.
     * @param sqlId
     * @param param
     *            a bean.
     * @return
     * @throws Exception
     */
    public <T> List<T> findList(Class<T> c, String sqlId, Object param)
            throws Exception {
        DynamicXmlQuery query;
        ResultSet resultSet;
        if (BeanUtil.isBean(param)) {
            query = new DynamicXmlQuery(getTransaction(), prefix, sqlId, param);
            resultSet = execute(query.getSQL(), query.getValues());
        } else {
            resultSet = executex(sqlId, new Object[] {
                param
            });
        }
        return toList(c, resultSet);
    }

    public <T> List<T> findList(Class<T> c, String sqlId,
            Map<String, Object> param) throws Exception {
        DynamicXmlQuery query = new DynamicXmlQuery(getTransaction(), prefix, sqlId, param);
        ResultSet resultSet = execute(query.getSQL(), query.getValues());
        return toList(c, resultSet);
    }

    private <T> List<T> toList(Class<T> c, ResultSet resultSet) throws Exception {
        // A null result set gives null rather than an empty list, and a row with no columns
        // becomes a null element.
        if (resultSet == null) {
            return null;
        }
        List<T> beans = new ArrayList<>(resultSet.size());
        while (resultSet.next()) {
            beans.add(toBean(c, resultSet.getRow()));
        }
        return beans;
    }

    public <T> T find(Class<T> c, String sql, Object... params) throws Exception {
        ResultSet resultSet = executex(sql, params);
        return toObject(c, sql, resultSet);
    }

    /**
     * To find one row with an entity as a parameter
     * 
     * @param c
     *            the expected return type
     * @param sqlId
     * @param param
     *            a bean.
     * @return
     * @throws Exception
     */
    public <T> T find(Class<T> c, String sqlId, Object param) throws Exception {
        DynamicXmlQuery query;
        ResultSet resultSet;
        if (BeanUtil.isBean(param)) {
            query = new DynamicXmlQuery(getTransaction(), prefix, sqlId, param);
            resultSet = execute(query.getSQL(), query.getValues());
        } else {
            resultSet = executex(sqlId, new Object[] {
                param
            });
        }
        return toObject(c, sqlId, resultSet);
    }

    public <T> T find(Class<T> c, String sqlId, Map<String, Object> param) throws Exception {
        DynamicXmlQuery query = new DynamicXmlQuery(getTransaction(), prefix, sqlId, param);
        ResultSet resultSet = execute(query.getSQL(), query.getValues());
        return toObject(c, sqlId, resultSet);
    }

    private <T> T toObject(Class<T> c, String sqlId, ResultSet resultSet) throws Exception {
        if (resultSet == null) {
            return null;
        }
        // More than one row throws, naming the statement id, or the SQL text for the varargs find;
        // no rows returns null.
        if (resultSet.size() > 1) {
            throw new RuntimeException("More than one row with the given identifier was found: "
                    + sqlId);
        }
        if (resultSet.next()) {
            return toBean(c, resultSet.getRow());
        }
        return null;
    }

    public Procedure call(String sql, Object... params) throws Exception {
        return super.procedurex(sql, params);
    }

    public Procedure call(String sqlId, Object param) throws Exception {
        DynamicXmlQuery query = null;
        if (BeanUtil.isBean(param)) {
            query = new DynamicXmlQuery(getTransaction(), prefix, sqlId, param);
            return super.procedure(query.getSQL(), query.getValues());
        } else {
            return super.procedurex(sqlId, param);
        }
    }

    public Procedure call(String sqlId, Map<String, Object> param) throws Exception {
        DynamicXmlQuery query = new DynamicXmlQuery(getTransaction(), prefix, sqlId, param);
        return super.procedure(query.getSQL(), query.getValues());
    }

    public int persist(String sql, Object... params) throws Exception {
        return super.updatex(sql, params);
    }

    public int persist(String sqlId, Object param) throws Exception {
        DynamicXmlQuery query = null;
        if (BeanUtil.isBean(param)) {
            query = new DynamicXmlQuery(getTransaction(), prefix, sqlId, param);
            return super.update(query.getSQL(), query.getValues());
        } else {
            return super.updatex(sqlId, new Object[] {
                param
            });
        }
    }

    public int persist(String sqlId, Map<String, Object> param) throws Exception {
        DynamicXmlQuery query = new DynamicXmlQuery(getTransaction(), prefix, sqlId, param);
        return super.update(query.getSQL(), query.getValues());
    }

    /**
     * Adds a row to the batch of the given statement; the batch is executed
     * each time batchSize rows have been added.
     */
    public void addBatch(String sqlId, Object param)
            throws Exception {
        // Without an active batch map the row is not queued, and only a debug message is logged.
        if (batches == null) {
            getTransaction().debug(bundle.getMessage("DEBUG_CALL_STARTBATCH", sqlId));
            return;
        }

        // The query is built for every row, but its SQL is prepared only for the first row of each
        // sqlId; later rows supply values only, so they must produce the same placeholders.
        DynamicXmlQuery query = new DynamicXmlQuery(getTransaction(), prefix, sqlId, param);
        StatementBatch sb;
        PreparedStatement pstmt;

        // One statement and counter per sqlId, kept in the inherited batches map.
        if (batches.containsKey(sqlId)) {
            sb = batches.get(sqlId);
            pstmt = sb.getStatement();
        } else {
            sb = new StatementBatch();
            pstmt = prepareStatement(query.getSQL());
            sb.setStatement(pstmt);
            batches.put(sqlId, sb);
        }

        pstmt.setBatch(query.getValues());
        pstmt.addBatch();
        sb.setCount(sb.getCount() + 1);
        // The batch runs whenever the count reaches a multiple of batchSize, e.g. at rows 100 and
        // 200 when it is 100. A batchSize of 0 never runs it here, and rows past the last multiple
        // stay added to the statement.
        if (batchSize != 0 && sb.getCount() % batchSize == 0) {
            sb.addBatchIds(pstmt.executeBatch());
        }
    }
}
