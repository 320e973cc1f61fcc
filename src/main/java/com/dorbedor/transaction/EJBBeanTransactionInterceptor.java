/*
 * An EJB interceptor that injects @Resource fields of the target bean and wraps business methods
 * in transactions. At construction it fills each null @Resource field from ServiceFactory, using
 * the first class in the annotation's value or else the field type. It then proceeds with the
 * lifecycle chain and registers each injected object that is a Transaction or TransactionGetter
 * with its own manager. On each call, the class's @Transactional decides, through
 * CheckUtil.antStringMatch on the method name, whether a transaction is opened and in which mode.
 * A method-level @Transaction then overrides the mode and the isolation.
 */
package com.dorbedor.transaction;

import com.dorbedor.annotations.Resource;
import com.dorbedor.factory.ServiceFactory;
import com.dorbedor.transaction.annotations.TransactionMap;
import com.dorbedor.transaction.annotations.Transactional;
import com.dorbedor.util.CheckUtil;
import com.dorbedor.util.ReflectUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.interceptor.AroundInvoke;
import javax.interceptor.InvocationContext;

public class EJBBeanTransactionInterceptor {

	/**
	 * There is one manager per interceptor instance, and its depth counter nests the calls made
	 * through this instance.
	 */
	private TransactionManager transactionManager = new DefinedTransactionManager();
	private Transactional transactional;

	@PostConstruct
	public void construct(InvocationContext context) throws Exception {

		Object obj = context.getTarget();
		Class<?> clz = obj.getClass();

		if (clz.isAnnotationPresent(Transactional.class)) {
			transactional = clz.getAnnotation(Transactional.class);
		}

		List<Object> list = new ArrayList<Object>();
		Field[] fields = ReflectUtil.getFields(clz);
		for (Field field : fields) {
			field.setAccessible(true);
			if (field.isAnnotationPresent(Resource.class)) {
				Object sub = field.get(obj);
				if (sub == null) {
					Resource resource = field.getAnnotation(Resource.class);
					Class<?>[] value = resource.value();
					Class<?> type;
					if (value.length != 0) {
						type = value[0];
					} else {
						type = field.getType();
					}
					sub = ServiceFactory.getService(type);
				}
				// The field is written back even when it already held a value, and that existing
				// value is registered below too.
				field.set(obj, sub);
				list.add(sub);
			}
		}
		// A lifecycle interceptor goes on with the chain, so the bean's own @PostConstruct runs.
		context.proceed();

		if (transactionManager == null) {
			return;
		}

		for (Object sub : list) {
			if (sub instanceof Transaction) {
				transactionManager.addTransaction((Transaction) sub);
			} else if (sub instanceof TransactionGetter) {
				transactionManager.addTransaction(((TransactionGetter) sub)
						.getTransaction());
			}
		}
	}

	@AroundInvoke
	public Object invoke(InvocationContext context) throws Exception {

		Object result;

		Method method = context.getMethod();
		String name = method.getName();

		boolean need = false;
		TransactionMode mode = TransactionMode.READWRITE;

		// Without @Transactional on the target class no method needs a transaction.
		if (transactional == null) {
			return context.proceed();
		}
		TransactionIsolation isolation = transactional.isolation();

		// The first TransactionMap whose pattern matches sets the mode, so the order of the maps
		// in the annotation matters.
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
				// READONLY skips begin, commit and rollback, so only open and close reach the
				// transactions.
				if (mode == TransactionMode.READWRITE) {
					this.transactionManager.beginTransaction();
				}
				// Isolation is set after begin, so a non-DEFAULT level reaches transactions that
				// have already begun.
				if (isolation != TransactionIsolation.DEFAULT) {
					this.transactionManager.setTransactionIsolation(isolation);
				}
				result = context.proceed();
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
			result = context.proceed();
		}

		return result;
	}
}
