/*
 * Emits JVM bytecode for a method that builds a beanClass object from an HttpParamParser. The code
 * creates the bean with its no-argument constructor. For each field the POJO parser reports, it
 * calls the parser getter that getMethodName picks, passing the field name, and hands the result
 * to that field's setter. It then returns the bean. The generated code expects the parser in local
 * variable 1, and each getter it names must exist in HttpParamParser with one String parameter and
 * the field's type as its return type.
 */
package com.nx.commons.server.servlet.page.parser;

import com.nx.commons.lang.dclass.CodeProvider;
import com.nx.commons.lang.dclass.cstruct.attribute.CodeBean;
import com.nx.commons.lang.dclass.cstruct.attribute.OpCode;
import com.nx.commons.lang.dclass.cstruct.constpool.ConstantPool;
import com.nx.commons.lang.dclass.types.DescriptorType;
import com.nx.commons.lang.parser.BeanOperation;
import com.nx.commons.lang.parser.BeanOperationFacade;
import com.nx.commons.lang.parser.FieldOperation;
import com.nx.commons.lang.util.ClassUtil;
import com.nx.commons.lang.util.CloseUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 说明：入参对象映射提供者
 */
public class HttpCodeProvider implements CodeProvider {
	private final Class<?> beanClass;

	public HttpCodeProvider(Class<?> type) {
		this.beanClass = type;
	}

	@Override
	public CodeBean toBinaryCode(ConstantPool pool) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The stack peaks at four slots: bean, bean, parser and field name before invokeinterface;
		// afterwards a long or double result also takes two slots beside the two bean references.
		int maxStack = 4;
		DataOutputStream dos = null;
		try {
			dos = new DataOutputStream(baos);
			// new
			dos.writeByte(OpCode.NEW.getCode());
			// a
			dos.writeShort(pool.getClassConstant(beanClass.getName()));
			// dup
			dos.writeByte(OpCode.DUP.getCode());
			// invokespecial
			dos.writeByte(OpCode.INVOKE_SPECIAL.getCode());
			// --a构造函数
			dos.writeShort(pool.getMethodConstant("<init>",//
					beanClass.getName(), "()V"));
			// 逐个字段解析参数并调用setter赋值
			BeanOperation bop = BeanOperationFacade.getPojoParser(beanClass);
			// Each field's sequence leaves the stack as it found it, holding only the bean: dup,
			// load parser, push name, call getter, call setter.
			for (FieldOperation fop : bop.getFieldOperations()) {
				Field field = fop.getField();
				Method setMethod = fop.getSetMethod();
				// dup
				dos.writeByte(OpCode.DUP.getCode());
				// aload_1[1] params
				dos.writeByte(OpCode.ALOAD_1.getCode());
				// ldc_w[fieldName]
				dos.writeByte(OpCode.LDC_W.getCode());
				// The field name is the lookup key passed to the parser getter.
				dos.writeShort(pool.getStringConstant(field.getName()));
				// invokeinterface[HttpParamParser的取值方法]
				dos.writeByte(OpCode.INVOKE_INTERFACE.getCode());
				// The interface method reference is followed by the bytes 2 and 0:
				// invokeinterface's argument-slot count (receiver plus the String) and the zero
				// byte the instruction format requires.
				dos.writeShort(//
						pool.getInterfaceMethodConstant(//
								getMethodName(field.getType(), field.getGenericType()), //
								HttpParamParser.class.getName(), //
								DescriptorType.getDescriptor(//
										new String[] { String.class.getName() },//
										field.getType().getName())));
				// write 2[args count]
				dos.writeShort(2 * 256);
				// a.setX(x)
				dos.writeByte(OpCode.INVOKE_VIRTUAL.getCode());
				// The setter descriptor is built from the setter's parameter types; the setter
				// must accept the value the getter left on the stack.
				dos.writeShort(pool.getMethodConstant(//
						setMethod.getName(), //
						beanClass.getName(), //
						DescriptorType.getDescriptor(//
								setMethod.getParameterTypes(),//
								null)));
			}
			// 返回a(即之前的dup)
			dos.writeByte(OpCode.ARETURN.getCode());
		} finally {
			CloseUtil.close(dos);
		}
		return new CodeBean(baos.toByteArray(), maxStack);

	}

	/**
	 * Derives the getter name from the field type: int gives getInt and String gives getString. A
	 * List uses its element type plus s, with getInteger shortened, so List<Integer> gives getInts
	 * and List<String> gives getStrings.
	 */
	private String getMethodName(Class<?> type, Type genericType) {
		String name = "get";
		if (type.isPrimitive()) {
			return name + Character.toUpperCase(type.getName().charAt(0))
					+ type.getName().substring(1);
		} else if (List.class.isAssignableFrom(type)) {
			String elementName = getMethodName(ClassUtil.getFirstParameterizedType(genericType), null);
			return ("getInteger".equals(elementName) ? "getInt" : elementName) + "s";
		}
		return name + type.getSimpleName();
	}
}
