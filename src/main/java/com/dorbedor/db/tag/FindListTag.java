/*
 * A query tag whose result is the list of rows found for the body SQL, each row read as a Map.
 */
package com.dorbedor.db.tag;

import com.dorbedor.db.QueryBeanManager;

import java.util.Map;

/**
 * 쿼리 결과 목록을 조회하는 태그
 */
public class FindListTag extends QueryTag {

	@Override
	@SuppressWarnings("unchecked")
	final Object query(QueryBeanManager queryManager, String sql, Map<?, ?> args) throws Exception {
		return queryManager.findList(Map.class, sql, (Map<String, Object>) args);
	}
}
