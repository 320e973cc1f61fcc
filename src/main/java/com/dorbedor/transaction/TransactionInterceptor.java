/*
 * A cglib MethodInterceptor that runs a proxied call inside the given TransactionManager when the
 * method name matches a pattern of the Transactional passed in, and otherwise calls the superclass
 * method directly. The steps match the EJB interceptor's: open, begin for READWRITE, set a
 * non-DEFAULT isolation, invoke, commit, roll back on an Exception, and close in finally.
 */
package com.dorbedor.transaction;

import com.dorbedor.transaction.annotations.TransactionMap;
import com.dorbedor.transaction.annotations.Transactional;
import com.dorbedor.util.CheckUtil;

import java.lang.reflect.Method;

import net.sf.cglib.proxy.MethodInterceptor;
import net.sf.cglib.proxy.MethodProxy;

public class TransactionInterceptor implements MethodInterceptor {

	private TransactionManager transactionManager;
	private Transactional transactional;

	public TransactionInterceptor(TransactionManager transactionManager,
			Transactional transactional) {
		this.transactionManager = transactionManager;
		this.transactional = transactional;
	}

	@Override
	public Object intercept(Object obj, Method method, Object[] args,
			MethodProxy proxy) throws Throwable {

		// A no-argument finalize returns null at once, so collecting the proxy neither runs the
		// superclass finalize nor touches the manager.
		if ("finalize".equals(method.getName())
				&& method.getParameterTypes().length == 0) {
			return null;
		}

		Object result;

		String name = method.getName();

		boolean need = false;
		TransactionMode mode = TransactionMode.READWRITE;

		// The constructor's transactional must be non-null, because every call other than finalize
		// reads it here.
		TransactionIsolation isolation = transactional.isolation();

		for (TransactionMap map : transactional.value()) {
			if (CheckUtil.antStringMatch(name, map.value())) {
				need = true;
				mode = map.mode();
				break;
			}
		}

		if (need) {
			if (method
					.isAnnotationPresent(com.dorbedor.transaction.annotations.Transaction.class)) {
				com.dorbedor.transaction.annotations.Transaction transaction = method
						.getAnnotation(com.dorbedor.transaction.annotations.Transaction.class);
				mode = transaction.value();
				isolation = transaction.isolation();
			}

			try {
				this.transactionManager.openTransaction();
				if (mode == TransactionMode.READWRITE) {
					this.transactionManager.beginTransaction();
				}
				if (isolation != TransactionIsolation.DEFAULT) {
					this.transactionManager.setTransactionIsolation(isolation);
				}
				// invokeSuper runs the superclass's implementation on obj without passing through
				// the proxy again, so interception does not recurse.
				result = proxy.invokeSuper(obj, args);
				if (mode == TransactionMode.READWRITE) {
					this.transactionManager.commitTransaction();
				}
			} catch (Exception e) {
				if (mode == TransactionMode.READWRITE) {
					this.transactionManager.rollbackTransaction();
				}
				throw e;
			} finally {
				this.transactionManager.closeTransaction();
			}
		} else {
			result = proxy.invokeSuper(obj, args);
		}

		return result;
	}

}
