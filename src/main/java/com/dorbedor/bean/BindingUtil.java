/*
 * Fills a bean's setters from a map of values, or from an HTTP request's parameters flattened into
 * such a map, and can check the bound values. Every cloneEntity form ends in bindProperties, which
 * sorts the bean's public methods into simple setters, getters that lead to nested beans or
 * ObjectToBean collections, and getters to validate. Simple properties are looked up by findKey
 * under the instance's case mode, converted by the class's Binding, checked by validateValue and
 * set. Nested properties are then bound recursively from a sub-map, and last the marked getters
 * are read back and checked. Validation runs only when the instance is validating and a
 * BeanValidate entry names exactly the bean's class.
 */
package com.dorbedor.bean;

import com.dorbedor.bean.annotations.Attribute;
import com.dorbedor.bean.annotations.Bean;
import com.dorbedor.bean.annotations.BeanValidate;
import com.dorbedor.bean.annotations.ObjectToBean;
import com.dorbedor.bean.annotations.ParamMapping;
import com.dorbedor.bean.annotations.Validator;
import com.dorbedor.log.LogFactory;
import com.dorbedor.log.Logger;
import com.dorbedor.util.ArrayUtil;
import com.dorbedor.util.CheckUtil;
import com.dorbedor.util.ObjectUtil;
import com.dorbedor.util.ReflectUtil;
import com.dorbedor.util.StringUtil;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

public class BindingUtil implements ValidationMessages {
	/**
	 * 日志logger
	 */
	private static Logger log = LogFactory.getLogger(BindingUtil.class);
	/**
	 * 内嵌分隔符
	 */
	private static String nestedSeparator = ".";
	/**
	 * 是否区分大小写。默认大小写敏感
	 */
	private BindingCase bindingCase = BindingCase.SENSITIVE;
	/**
	 * 是否验证
	 */
	private boolean validating = true;
	/**
	 * 类验证信息
	 */
	private BeanValidate[] validators;
	/**
	 * 获取绑定帮助实例
	 * @param bc 区分大小写类型
	 * @param validates 定义的BeanValidate数组
	 * @return 绑定帮助实例
	 */
	public static BindingUtil getInstance(BindingCase bc, BeanValidate[] validates) {
		// Validation is left on by the field default, but it applies only to classes named by one
		// of the given BeanValidate entries.
		return new BindingUtil(bc, validates);
	}
	/**
	 * 获取绑定帮助实例
	 * @param bc 区分大小写类型
	 * @return 绑定帮助实例
	 */
	public static BindingUtil getInstance(BindingCase bc) {
		// No BeanValidate array is kept, so although validating is true, bindProperties never
		// turns validation on for instances built here.
		return new BindingUtil(bc, true);
	}
	/**
	 * 获取默认大小写敏感的绑定帮助实例
	 * @return 绑定帮助实例
	 */
	public static BindingUtil getInstance() {
		// Case mode stays SENSITIVE, and with no BeanValidate array no class is validated.
		return new BindingUtil(true);
	}
	/**
	 * 获取不验证的绑定帮助实例
	 * @param bc 区分大小写类型
	 * @return 绑定帮助实例
	 */
	public static BindingUtil getNoneValidateInstance(BindingCase bc) {
		return new BindingUtil(bc, false);
	}
	/**
	 * 获取不验证，默认大小写敏感的绑定帮助实例
	 * @return 绑定帮助实例
	 */
	public static BindingUtil getNoneValidateInstance() {
		return new BindingUtil(false);
	}
	
	private BindingUtil(BindingCase bindingCase, BeanValidate[] validators) {
		this.bindingCase = bindingCase;
		this.validators = validators;
	}
	private BindingUtil(BindingCase bindingCase, boolean validating) {
		this.bindingCase = bindingCase;
		this.validating = validating;
	}
	private BindingUtil(boolean validating) {
		this.validating = validating;
	}
	/**
	 * 克隆类实体
	 * @param <T> 实体类泛型
	 * @param c 实体类
	 * @param collection 实体类属性组成的Map集合
	 * @return 实体类集合
	 * @throws Exception 初始化实例、获取方法、设置对象值时出错时，抛出异常
	 */
	public <T> Collection<T> cloneEntityCollection(Class<T> c, Collection<Map<String, Object>> collection) throws Exception {
		// Each map becomes a fresh instance bound on its own, and the ArrayList keeps the
		// collection's iteration order.
		Iterator<Map<String, Object>> it = collection.iterator();
		Collection<T> list = new ArrayList<T>();
		while(it.hasNext()) {
			T t = BeanUtil.newInstance(c);
			this.cloneEntity(t, it.next());
			list.add(t);
		}
		return list;
	}
	/**
	 * 克隆类实体
	 * @param <T> 实体类泛型
	 * @param c 实体类
	 * @param request HttpServletRequest请求
	 * @return 实体类
	 * @throws Exception 初始化实例、获取方法、设置对象值时出错时，抛出异常
	 */
	public <T> T cloneEntity(Class<T> c, HttpServletRequest request) throws Exception {
		T t = BeanUtil.newInstance(c);
		this.cloneEntity(t, request);
		return t;
	}

	/**
	 * 克隆类实体
	 * @param t 已初始化的实例
	 * @param request HttpServletRequest请求
	 * @throws Exception 设置对象值时出错时，请抛出异常
	 */
	public void cloneEntity(Object t, HttpServletRequest request) throws Exception {
		// The servlet parameter map holds String arrays, which is why Array.getLength can be
		// applied to each value.
		Map<String, Object> properties = (Map<String, Object>) request.getParameterMap();
		Map<String, Object> map = new HashMap<String, Object>();
		Set<String> set = properties.keySet();
		Object o;
		for(String key : set) {
			//只有1个值时取array第1个值，否则保留整个array
			if(Array.getLength(o = properties.get(key)) == 1) {
				// For example id=["10"] becomes "10", while tags=["a","b"] stays an array for the
				// Binding to convert.
				map.put(key, Array.get(o, 0));
			} else {
				map.put(key, o);
			}
		}
		this.cloneEntity(t, map);
	}
	
	/**
	 * 克隆类实体
	 * @param <T> 实体类泛型
	 * @param c 实体类
	 * @param properties 实体类属性组成的Map
	 * @return 实体类
	 * @throws Exception 初始化实例或设置对象值时出错时，请抛出异常
	 */
	public <T> T cloneEntity(Class<T> c, Map<String, ?> properties) throws Exception {
		T t = BeanUtil.newInstance(c);
		this.cloneEntity(t, properties);
		return t;
	}
	
	/**
	 * 克隆类实体
	 * @param t 实体实例
	 * @param properties 实体类属性组成的Map
	 * @throws Exception 设置对象值时出错时，请抛出异常
	 */
	@SuppressWarnings("unchecked")
	public void cloneEntity(Object t, Map<String, ?> properties) throws Exception {
		// Null arguments, and instances whose class BeanUtil.isBean rejects, are left unchanged.
		this.bindProperties(t, properties);
	}

	/**
	 * 绑定到对象属性
	 * @param t 实体实例
	 * @param properties 实体类属性组成的Map
	 * @throws Exception 获取方法，设置对象属性值时出错时，请抛出异常
	 */
	private void bindProperties(Object t, Map<String, ?> properties) throws Exception {
		//是否验证
		boolean enableValidate = false;
		// A null bean or map binds nothing and skips validation as well.
		if(t == null || properties == null) {
			return;
		}
		Class<?> clazz = t.getClass();
		if(!BeanUtil.isBean(clazz)) {
			log.debug(ValidationMessages.getMessage("DEBUG_ISNOT_BEAN", clazz));
			return;
		}
		log.debug(new StringBuilder("Binding Class [Data] : ").append(clazz.getName()).append(" [")
				.append(properties == null ? "[empty]" : properties.toString())
				.append("]").toString());
		//基本属性
		Map<String, Collection<Method>> fields = new HashMap<String, Collection<Method>>();
		String[] attrs = null;
		// The first BeanValidate whose value is exactly this class decides, so a subclass of a
		// listed class does not match; attrs stays null when none matches.
		if(validating && validators != null) {
			for(BeanValidate valid : validators) {
				//检查类是否已定义验证，如果已定义，则加上验证
				if(valid.value() == clazz) {
					enableValidate = true;
					attrs = valid.attrs();
					break;
				}
			}
		}
		Bean bean = clazz.getAnnotation(Bean.class);
		// A new converter is built from the Bean annotation's Binding class on every call, which
		// needs an accessible no-argument constructor.
		Binding binding = bean.value().newInstance();
		Method[] methods = ReflectUtil.getMethods(clazz);
		//嵌套对象属性
		Map<String, Method> inners = new HashMap<String, Method>();
		//验证属性
		Collection<Method> validates = new ArrayList<Method>();
		for(Method method : methods) {
			//跳过非公共方法
			if((method.getModifiers() & Modifier.PUBLIC) == 0) {
				continue;
			}
			method.setAccessible(true);
			//与getDate()方法冲突，特殊处理
			if(PropertyUtil.isGetter(method) && !Date.class.isAssignableFrom(clazz)) {
				// When the bean class itself extends Date, no getter is examined, so such a class
				// gets no nested properties and no getter validation.
				Class<?> returnType = method.getReturnType();
				//如果类是Bean,或类是元数据并且定义了ObjectToBean，进入inner处理
				if(BeanUtil.isBean(returnType) || method.isAnnotationPresent(ObjectToBean.class) && 
						Collection.class.isAssignableFrom(returnType)) {
					// The getter registers its property as nested under the name PropertyUtil
					// derives from it.
					inners.put(PropertyUtil.getPropertyName(method), method);
				}
				if(enableValidate) {
					if(method.isAnnotationPresent(Attribute.class) || method.isAnnotationPresent(Validator.class)) {
						// Only getters carrying Attribute or Validator are checked again after
						// binding, against the value read from the bean.
						validates.add(method);
					}
				}
			}
		}
		// Setters are filed once every getter is known, so an inner property's setter is skipped
		// whatever the order of methods.
		for(Method method : methods) {
			if((method.getModifiers() & Modifier.PUBLIC) != 0 && PropertyUtil.isSetter(method)) {
				String name = PropertyUtil.getPropertyName(method);
				// A nested property is never bound as a simple value, even if the map holds a
				// plain value under its name.
				if(!inners.containsKey(name)) {
					//嵌套对象属性
					Collection<Method> fieldCollection;
					if((fieldCollection = fields.get(name)) == null) {
						fieldCollection = new ArrayList<Method>();
						fields.put(name, fieldCollection);
					}
					// Overloaded setters for one property collect in the same list, but only the
					// first is used when binding.
					fieldCollection.add(method);
					//解析ParamMapping，把映射的参数名也对应到该方法
					if(method.isAnnotationPresent(ParamMapping.class)) {
						ParamMapping pm = method.getAnnotation(ParamMapping.class);
						// Each ParamMapping alias gets its own entry bound to the same setter;
						// when several names carry a value, the one bound last in HashMap
						// iteration order wins.
						for(String key : pm.value()) {
							if((fieldCollection = fields.get(key)) == null) {
								fieldCollection = new ArrayList<Method>();
								fields.put(key, fieldCollection);
							}
							fieldCollection.add(method);
						}
					}
				}
			}
		}
		//先处理当前基本属性
		for(String name : fields.keySet()) {
			Collection<Method> methodCollection = fields.get(name);
			//查找匹配key值
			String findKey = findKey(name, properties);
			Object propValue = null;
			if(findKey != null) {
				//不存在时取首字母大写的名称取值，如id（属性名）=>Id（获取值）=>10
				if((propValue = properties.get(findKey)) == null) {
					propValue = properties.get(StringUtil.capitalize(findKey));
				}
			}
			//绑定属性
			try {
				//取得第1个方法来做绑定，不考虑方法重载问题
	    		Method method = ArrayUtil.first(methodCollection);
	    		Class<?> paramType = method.getParameterTypes()[0];
				// The Binding also receives the whole map, and a null propValue still goes through
				// binding and validation.
				Object value = binding.argument(t, method, paramType, name, propValue, properties);
				//验证
				if(enableValidate) {
					// The converted value is checked before the setter runs, so a failing value is
					// never set.
					validateValue(value, method, attrs);
				}
				// A null result leaves the bean's current value in place instead of setting null.
				if(value != null) {
					method.invoke(t, value);
				}
			} catch(Exception e) {
				// Failures carry the property or alias name, which callers higher in the recursion
				// prefix with their own key.
				throw new BindingException(name, e);
			}
		}
		//处理复杂类型属性
		for(String key : inners.keySet()) {
			Method method = inners.get(key);
			// With key address the prefix is address., so a flattened entry address.city reaches
			// the nested bean as city.
			String keyPrefix = key + nestedSeparator;
			//取得值,类型是T.url?联级对象有前缀？
			try {
				Object inner = properties.get(key);
				if(inner == null) {
					inner = properties.get(StringUtil.capitalize(key));
				}
				/**
				 * 如果method上带有ObjectToBean注释,且是Collection类型、值是Map或List),递归生成Bean
				 * 否则当做inner Object处理
				 */
				if(method.isAnnotationPresent(ObjectToBean.class)) {
					//如果inner为null,跳过inner
					if(inner == null) {
						continue;
					}
					//集合实例为null时跳过
					Collection<Object> collectionInst;
					// The getter must return an existing collection; ObjectToBean never creates
					// one.
					if((collectionInst = (Collection<Object>) method.invoke(t)) == null) {
						continue;
					}
					Class<?> clazzGeneric = method.getAnnotation(ObjectToBean.class).value();
					log.debug(ValidationMessages.getMessage("DEBUG_OBJECT_TO_BEAN", clazzGeneric));
					//值类型不是Map时,按普通属性绑定
					if(inner instanceof Collection) {
						for(Object o : (Collection<Object>) inner) {
							// Map elements become new beans of the ObjectToBean class through this
							// same instance, with its case and validation settings; other elements
							// are converted by the Binding to that class.
							collectionInst.add(o instanceof Map
									? cloneEntity(clazzGeneric, (Map<String, ?>) o) 
											: binding.argument(t, method, clazzGeneric, key, o, properties));
						}
					} else {
						// A single value that is not a collection is added as one element in the
						// same way.
						collectionInst.add(inner instanceof Map
								? cloneEntity(clazzGeneric, (Map<String, ?>) inner) 
										: binding.argument(t, method, clazzGeneric, key, inner, properties));
					}
					continue;
				} else {
					int prefixLength = keyPrefix.length();
					// A Map stored under the key is copied first and flattened entries then
					// override it, e.g. {address={city=A}, address.city=B} gives city=B.
					Map<String, Object> innerProps = inner instanceof Map ? new HashMap<String, Object>((Map<String, Object>) inner) : new HashMap<String, Object>();
					//考虑类似联级对象,如：url
					for(String propKey : properties.keySet()) {
						if(propKey.startsWith(keyPrefix)) {
							innerProps.put(propKey.substring(prefixLength), properties.get(propKey));
						}
					}
					//不验证且没有值时跳过
					if(!enableValidate && innerProps.size() == 0) {
						continue;
					}
					//找到set方法，获得对象实例
					Object innerBean;
					// An existing nested bean is reused; otherwise one is created and set through
					// a public setter taking the getter's return type, and a missing setter skips
					// the property.
					if((innerBean = method.invoke(t)) == null) {
						try {
							Class<?> innerClass = method.getReturnType();
							Method setMethod = clazz.getMethod(PropertyUtil.getMethodName(PropertyPrefix.set, key), innerClass);
							innerBean = BeanUtil.newInstance(innerClass);
							setMethod.setAccessible(true);
							setMethod.invoke(t, innerBean);
						} catch(Exception e) {
							log.debug(ValidationMessages.getMessage("DEBUG_INNER_OBJECT_SET_INVOKE", e.getMessage()));
							//没有set方法
							continue;
						}
					}
					// The recursive call uses this instance, so the nested class is validated only
					// if it has its own BeanValidate entry.
					log.debug(ValidationMessages.getMessage("DEBUG_INNER_OBJECT_BINDING", method));
					//克隆对象
					bindProperties(innerBean, innerProps);
				}
			} catch(BindingException be) {
				//前缀加上原属性名，如：name.size
				be.setPropertyName(keyPrefix + be.getPropertyName());
				throw be;
			} catch(Exception e) {
				throw new BindingException(key, e);
			}
		}
		if(enableValidate) {
			//处理当前类验证，对getter取值后验证
			for(Method method : validates) {
				try {
					// These checks come after all binding, so a required getter whose setter
					// received no value still fails here.
					validateValue(method.invoke(t), method, attrs);
				} catch(BindingException e) {
					throw e;
				} catch (Exception e) {
					throw new BindingException(PropertyUtil.getPropertyName(method), e);
				}
			}
		}
	}
	/**
	 * 查找key值
	 * @param propName 属性名称
	 * @param properties 属性Map
	 * @return 匹配的属性key值
	 */
	private String findKey(String propName, Map<String, ?> properties) {
		String key = null;
		// INSENSITIVE returns the first equal key in map iteration order; UPPER turns userName
		// into USERNAME and LOWER into username, whether or not that key exists.
		switch(bindingCase) {
			case INSENSITIVE:
				for(String k : properties.keySet()) {
					if(k.equalsIgnoreCase(propName)) {
						key = k;
						break;
					}
				}
				break;
			case UPPER:
				key = propName.toUpperCase();
				break;
			case LOWER:
				key = propName.toLowerCase();
				break;
			default:
				key = StringUtil.decapitalize(propName);
				break;
		}
		return key;
	}
	/**
	 * 绑定值验证
	 * @param value 绑定值
	 * @param method 绑定方法
	 * @param attrs 需要验证的属性组
	 * @throws ValidateException 验证出错时抛出异常
	 * @throws InstantiationException 调用Validation实例时出错，抛出异常
	 * @throws IllegalAccessException 调用Validation实例时出错，抛出异常
	 */
	private void validateValue(Object value, Method method, String[] attrs) throws ValidateException, InstantiationException, IllegalAccessException {
		// Attribute checks run in the order empty, ne, in, pattern, range, and the first failure
		// throws a ValidateException carrying its message key.
		Attribute attribute = null;
		Validator v = null;
		if(method.isAnnotationPresent(Attribute.class)) {
			attribute = method.getAnnotation(Attribute.class);
		}
		if(method.isAnnotationPresent(Validator.class)) {
			v = method.getAnnotation(Validator.class);
		}
		boolean ok = true;
		if(attribute != null) {
			// With a non-empty attrs list, an Attribute applies only if one of its value() groups
			// is listed; e.g. attrs {insert} with value {update} skips every Attribute check,
			// while the Validator still runs.
			if(!ObjectUtil.empty(attrs)) {
				String[] ins = attribute.value();
				//存在性检查校验
				ok = false;
				if(attrs != null && ins != null && attrs.length != 0) {
					// binarySearch needs a sorted array, so attrs is sorted in place first.
					Arrays.sort(attrs);
					for(String attr : ins) {
						if(Arrays.binarySearch(attrs, attr) >= 0) {
							ok = true;
							break;
						}
					}
				}
			}
			if(ok) {
				boolean empty = attribute.empty();
				long min = attribute.min(), max = attribute.max();
				String ne = attribute.ne(), pattern = attribute.pattern();
				String[] ins = attribute.in();
				// Unless empty is allowed, an empty value as ObjectUtil.empty judges it fails
				// before any other check.
				if(!empty && ObjectUtil.empty(value)) {
					throw new ValidateException(error_validate_empty, ValidationMessages.getMessage(error_validate_empty));
				}
				if(value != null) {
					//排除ne属性值
					if(!ne.equals("") && ne.equals(value.toString())) {
						throw new ValidateException(error_validate_ne, ValidationMessages.getMessage(error_validate_ne, value, ne));
					}
					// in is sorted so binarySearch works; an empty in list accepts any value.
					Arrays.sort(ins);
					//in匹配值
					if(ins.length != 0 && Arrays.binarySearch(ins, value.toString()) < 0) {
						throw new ValidateException(error_validate_in, ValidationMessages.getMessage(error_validate_in, value, Arrays.toString(ins)));
					}
					//正则表达式校验
					if(!pattern.equals("")) {
						if(!CheckUtil.chk(value.toString(), pattern)) {
							throw new ValidateException(error_validate_pattern, ValidationMessages.getMessage(error_validate_pattern, value, pattern));
						}
					}
					// Numbers are ranged by longValue, so 5.9 counts as 5; other values by string
					// length, e.g. min 2 and max 5 reject abcdef, whose length is 6.
					if(value instanceof Number) {
						if(((Number) value).longValue() < min || ((Number) value).longValue() > max) {
							throw new ValidateException(error_validate_over, ValidationMessages.getMessage(error_validate_over, value, min, max));
						}
					} else if(value.toString().length() < min || value.toString().length() > max) {
						throw new ValidateException(error_validate_length_over, ValidationMessages.getMessage(error_validate_length_over, value, min, max));
					}
				}
			}
		}
		if(v != null) {
			// A new Validator instance is created per call and runs whenever the annotation is
			// present, including on null values.
			Validation valid = v.value().newInstance();
			valid.validate(value);
		}
	}
}
