package com.dorbedor.listener;

import javax.servlet.http.HttpSessionAttributeListener;
import javax.servlet.http.HttpSessionBindingEvent;

/**
 * <pre>
 * main.note
 * session이 변경되거나 삭제 또는 생성되는 시점의 상태를 감지한다.
 * </pre>
 */
public class SessionAttributeListener implements HttpSessionAttributeListener {
    public SessionAttributeListener() {}

    /**
     * All three callbacks are empty; the container calls them on every session attribute add,
     * remove and replace.
     */
    @Override
    public void attributeAdded(HttpSessionBindingEvent se) {
    }

    @Override
    public void attributeRemoved(HttpSessionBindingEvent se) {
    }

    @Override
    public void attributeReplaced(HttpSessionBindingEvent se) {
    }
}
