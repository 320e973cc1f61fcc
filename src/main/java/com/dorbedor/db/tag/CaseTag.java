package com.dorbedor.db.tag;

import com.dorbedor.util.ObjectUtil;

import java.io.IOException;
import java.util.Arrays;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * 인수와 적합한 쿼리를 위한 BLOCK을 출력하는 CASE 태그
 */
public class CaseTag extends BodyTagSupport {
	
	/**
	 * Names both the request parameter and the request attribute that are tested.
	 */
	private String property;
	
	private String state;
	private String eq;
	private String ne;
	private String inValues; 
	private String notInValues; 
	
	
	/**
	 * 인수의 프로퍼티명 입력
	 */
	public void setProperty(String property) {
		this.property = property;
	}
	
	/**
	 * 인수의 상태가 notEmpty, notNull, empty 또는 null 상태인지 여부를 입력
	 * <p>지정하지 않으면 notEmpty 로 동작한다.</p> 
	 */
	public void setState(String state) {
		this.state = state;
	}
	
	/**
	 * 지정된 값과 equals 를 비교하여 같을 시에만 태그 안의 값을 출력한다.
	 */	
	public void setEq(String eq) {
		this.eq = eq;
	}

	/**
	 * 지정된 값과 equals 를 비교하여 다를 시에만 태그 안의 값을 출력한다.
	 */
	public void setNe(String ne) {
		this.ne = ne;
	}
	
	/**
	 * 인수값이 지정 된 값 안에 있을 시에만 태그 안의 값을 출력한다. 
	 */	
	public void setIn(String inValues) {
		this.inValues = inValues;
	}
	
	/**
	 * 인수값이 지정된 값 안에 없을 시에만 태그 안의 값을 출력한다. 
	 */
	public void setNotIn(String notInValues) {
		this.notInValues = notInValues;
	}

	/**
	 * @see javax.servlet.jsp.tagext.BodyTagSupport#doStartTag()
	 */
	public int doStartTag() throws JspException {
		return BodyTagSupport.EVAL_BODY_BUFFERED;
	}
	
	/**
	 * @see javax.servlet.jsp.tagext.BodyTagSupport#doAfterBody()
	 */
	public int doAfterBody() throws JspException {
		// Output goes into the enclosing tag's buffered body, not the page. The parent must
		// therefore be a BodyTagSupport that buffers its body, or the cast throws
		// ClassCastException.
		BodyTagSupport parent = (BodyTagSupport)this.getParent();
		try {
			ServletRequest request = this.pageContext.getRequest();
			// The parameter and the attribute of the same name are passed to ObjectUtil.assign,
			// parameter first.
			Object field = ObjectUtil.assign(new Object[]{request.getParameter(this.property), request.getAttribute(this.property)});
			
			
			String value = (field == null)?null:field.toString();

			// Only the first of eq, in, ne and notIn that is set is tested, in that order. state
			// is consulted only when none is set. For example, eq="A" with ne="B" ignores ne.
			if (this.eq != null) {
				if (this.eq.equals(value)) { parent.getBodyContent().append(this.getBodyContent().getString()); }
				return SKIP_BODY;
			} else if (this.inValues != null) {
				// Values are split on commas with no trimming, so "A, B" holds " B", which never
				// matches "B". Sorting is required because binarySearch only works on sorted
				// input. A null value is in no list.
				String [] arr = this.inValues.split(",");
				Arrays.sort(arr); // 탐색을 위한 분할 및 정렬
				if (value != null && Arrays.binarySearch(arr, value) >= 0) { parent.getBodyContent().append(this.getBodyContent().getString()); }  // 탐색성공시 BLOCK 을 출력
				return SKIP_BODY;
			} else if (this.ne != null) {
				if (!this.ne.equals(value)) { parent.getBodyContent().append(this.getBodyContent().getString()); }
				return SKIP_BODY;
			} else if (this.notInValues != null) {
				String [] arr = this.notInValues.split(",");
				Arrays.sort(arr); // 탐색을 위한 분할 및 정렬
				if (value == null || Arrays.binarySearch(arr, value) < 0) { parent.getBodyContent().append(this.getBodyContent().getString()); }  // 탐색 실패시 BLOCK 을 출력
				return SKIP_BODY;
			} else if (this.state == null || this.state.equals("notEmpty")) { 
				if (!ObjectUtil.empty(field)) { parent.getBodyContent().append(this.getBodyContent().getString()); }	
			} else if (this.state.equals("notNull")) {
				if (field != null) { parent.getBodyContent().append(this.getBodyContent().getString()); }
			} else if (this.state.equals("empty")) {
				if (ObjectUtil.empty(field)) { parent.getBodyContent().append(this.getBodyContent().getString()); }
			} else if (this.state.equals("null")) {
				if (field == null) { parent.getBodyContent().append(this.getBodyContent().getString()); }
			}
		} catch (IOException e) {
			throw new JspException(e);
		}
		// The body is evaluated once.
		return SKIP_BODY;
	}
	
	/**
	 * @see javax.servlet.jsp.tagext.BodyTagSupport#doEndTag()
	 */
	public int doEndTag() throws JspException {
		return BodyTagSupport.EVAL_PAGE;
	}
}
