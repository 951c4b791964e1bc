/*
 * Collects by reflection each non-static field of a class and its superclasses that has a matching
 * public setter, and returns them as a BeanOperation.
 */
package com.nx.commons.lang.parser;

import com.nx.commons.lang.util.CollectionUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;

public final class BeanOperationFacade {
	private BeanOperationFacade() {
	}

	/**
	 * 列出类（含父类）中每个有public setter（set + 首字母大写的字段名，参数为字段类型）的非静态字段
	 */
	public static BeanOperation getPojoParser(Class<?> beanClass) {
		List<FieldOperation> ret = CollectionUtil.newArrayList();
		// Walks up from the given class and stops before Object, so subclass fields come before
		// inherited ones.
		for (Class<?> cls = beanClass; cls != null && cls != Object.class; cls = cls.getSuperclass()) {
			for (Field field : cls.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				String name = field.getName();
				try {
					// Looked up on beanClass with getMethod, so only public setters count,
					// inherited ones included; e.g. int level needs setLevel(int), and
					// setLevel(Integer) does not match.
					Method setter = beanClass.getMethod("set" + Character.toUpperCase(name.charAt(0))
							+ name.substring(1), field.getType());
					ret.add(new FieldOperation(field, setter));
				} catch (NoSuchMethodException e) {
					// 没有setter的字段不参与赋值
				}
			}
		}
		return new BeanOperation(ret);
	}
}
