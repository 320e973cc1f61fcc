/*
 * Bean with a single age value, which @Attribute bounds to 1 through 150 inclusive.
 */
package com.dorbedor.web;

import com.dorbedor.bean.annotations.Attribute;
import com.dorbedor.bean.annotations.Bean;

@Bean
public class Person {
	private int age;

	@Attribute(min = 1, max = 150)
	public int getAge() { return age; }
	public void setAge(int age) { this.age = age; }
}
