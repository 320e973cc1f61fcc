package com.dorbedor.sox;

/**
 * Simple WebFlow框架保留关键词集合
 */

public class ReservedKeyword {
	
	/**
	 * Simple WebFlow的模板保留关键词<p>
	 * 拥有此关键词的事件处理器将视作为模板，模板类是一个POJO<br>
	 * 它的frame属性用来指定实际展示的视图<br>
	 * 其它属性则作用于视图中编写的Simple WebFlow标签
	 */
	public static final String template = "com.dorbedor.sox.Template";
	
	/**
	 * Simple WebFlow的控制器保留关键词<p/>
	 * 也是一个POJO类，和模板一样同样是在事件处理器前加上
	 * @Controller注解
	 * @see RequestEventMapping
	 */
	public static final String controller = "com.dorbedor.sox.Controller";
	
	/**
	 * 拥有此关键词的POJO类会被Simple WebFlow视为应用配置类,通过它可以生成多个应用
	 */
	public static final String application_mapping = "com.dorbedor.sox.ApplicationInfo.ApplicationMapping";
}
