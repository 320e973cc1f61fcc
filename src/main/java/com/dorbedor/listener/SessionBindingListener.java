package com.dorbedor.listener;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/**
 * <pre>
 * main.note
 * session에 객체가 바인딩되거나 해제되는 시점의 상태를 감지한다.
 * </pre>
 */
public class SessionBindingListener implements HttpSessionBindingListener {
    public SessionBindingListener() {
    }

    /**
     * Both callbacks are empty; they fire only when an instance of this class enters or leaves a
     * session.
     */
    @Override
    public void valueBound(HttpSessionBindingEvent event) {
    }

    @Override
    public void valueUnbound(HttpSessionBindingEvent event) {
    }
}
