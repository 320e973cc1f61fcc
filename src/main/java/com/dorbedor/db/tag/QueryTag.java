package com.dorbedor.db.tag;

import com.dorbedor.db.QueryBeanManager;
import com.dorbedor.transaction.DefinedTransactionManager;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * 
 * QM 태그의 자식클래스에서 사용하기 위한 추상클래스로서
 * 부모 클래스에서 받은 QueryBeanManager에서 트랜잭션을 발행한 후,
 * 하위 클래스에서 해당 쿼리를 실행해서 쿼리결과를 뷰에서 사용 할 수 있도록 변수설정.
 */
abstract class QueryTag extends BodyTagSupport {

	private QueryBeanManager queryManager;
	private String variable;

	/**
	 * QueryBeanManager를 설정합니다.
	 * 
	 * @param queryManager QueryBeanManager
	 */
	public void setQm(QueryBeanManager queryManager) {
		this.queryManager = queryManager;
	}

	/**
	 * 뷰에서 쿼리결과를 사용하기 위한 변수이름을 설정합니다.
	 * 
	 * @param variable 변수이름
	 */
	public void setVar(String variable) {
		this.variable = variable;
	}

	/**
	 * @see javax.servlet.jsp.tagext.BodyTagSupport#doStartTag()
	 */
	public int doStartTag() throws JspException {
		return EVAL_BODY_BUFFERED;
	}

	/**
	 * @see javax.servlet.jsp.tagext.BodyTagSupport#doEndTag()
	 */
	public int doEndTag() throws JspException {
		ServletRequest request = this.pageContext.getRequest();
		// Parameters are added first and attributes after them, so an attribute overwrites a
		// parameter of the same name.
		Map<Object, Object> args = new HashMap<Object, Object>();
		Enumeration<?> e = request.getParameterNames();

		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			String [] values = request.getParameterValues(key);
			
			// A single-valued parameter is stored as a String and a multi-valued one as a
			// String[], so query arguments may have either type.
			if (values.length == 1) {
				args.put(key, values[0]);
			} else {
				args.put(key, values);
			}
		}

		e = request.getAttributeNames();

		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			args.put(key, request.getAttribute(key));
		}

		// Each tag run gets its own manager. The transaction is opened before the query and closed
		// in finally, even when the query fails.
		DefinedTransactionManager transactionManager = new DefinedTransactionManager();

		try {
			transactionManager.addTransaction(this.queryManager.getTransaction());
			transactionManager.openTransaction();
			// The body text gets a "SQL:" prefix. For example, the body "select 1" becomes
			// "SQL:select 1".
			String sql = String.format("SQL:%s", this.getBodyContent().getString());
			request.setAttribute(this.variable, this.query(this.queryManager, sql, args));
		} catch (Exception err) {
			throw new JspException(err);
		} finally {
		    // Clears the buffered SQL so a reused handler starts empty. A close failure is
		    // discarded, so it cannot replace an exception thrown by the query.
		    this.getBodyContent().clearBody();
		    try { transactionManager.closeTransaction(); } catch (Exception e2) {}
		}

		return EVAL_PAGE;
	}

	/**
	 * 인수로 받은 쿼리문자열을 실행하고 결과를 반환합니다.
	 * 
	 * @param queryManager QueryBeanManager
	 * @param sql 실행할 쿼리문자열
	 * @param args 쿼리인수
	 * @return 쿼리결과
	 */
	abstract Object query(QueryBeanManager queryManager, String sql, Map<?, ?> args) throws Exception;
}
