/*
 * Builds a class file in memory that implements a one-method interface, defines it in a fresh
 * child class loader and returns a new instance. toClassFile writes the class body into a buffer
 * while a ConstantPool collects constants, then prepends the header and the finished pool.
 * writeMethod emits each method with a single Code attribute. Generated classes are cached per
 * bean class in a static map guarded by the synchronized createClass, so later calls only
 * instantiate.
 */
package com.nx.commons.lang.dclass;

import com.nx.commons.lang.dclass.cstruct.attribute.CodeBean;
import com.nx.commons.lang.dclass.cstruct.attribute.OpCode;
import com.nx.commons.lang.dclass.cstruct.constpool.ConstantPool;
import com.nx.commons.lang.dclass.types.DescriptorType;
import com.nx.commons.lang.throwable.NxException;
import com.nx.commons.lang.util.ClassUtil;
import com.nx.commons.lang.util.CollectionUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * 运行期生成实现指定接口的类：无参构造函数，以及接口唯一方法（字节码由CodeProvider提供）。
 * 每个bean类生成一次，定义在以bean类的类加载器为父的加载器中。
 */
public final class DynamicClass {
	private static final int ACC_PUBLIC = 0x0001;
	private static final int ACC_FINAL = 0x0010;
	private static final int ACC_SUPER = 0x0020;
	/** class文件版本：Java 8 */
	private static final int MAJOR_VERSION = 52;

	/**
	 * Keyed by bean class alone: once a class exists for a bean class, later calls reuse it
	 * whatever interface or provider they pass.
	 */
	private static final Map<Class<?>, Class<?>> classMap = CollectionUtil.newHashMap();

	private DynamicClass() {
	}

	/**
	 * @return 生成类的新实例
	 */
	public static synchronized Object createClass(Class<?> interfaceType, CodeProvider provider, Class<?> beanClass) {
		Class<?> cls = classMap.get(beanClass);
		if (cls == null) {
			// The name is the bean class name plus $$ plus the interface's simple name, e.g.
			// com.a.Foo with Handler gives com.a.Foo$$Handler.
			String name = beanClass.getName() + "$$" + interfaceType.getSimpleName();
			byte[] bytes;
			try {
				bytes = toClassFile(name, interfaceType, provider);
			} catch (IOException e) {
				throw new NxException("can't create class {0}", e, name);
			}
			// Each definition gets its own loader whose parent is the bean class's loader, so
			// class names in the generated code resolve through that loader.
			cls = new DynamicClassLoader(beanClass.getClassLoader()).define(name, bytes);
			classMap.put(beanClass, cls);
		}
		return ClassUtil.newInstance(cls);
	}

	private static byte[] toClassFile(String name, Class<?> interfaceType, CodeProvider provider) throws IOException {
		ConstantPool pool = new ConstantPool();
		// The body is buffered separately because it keeps adding constants, including the
		// provider's, while the pool must precede the body in the file.
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(body);
		dos.writeShort(ACC_PUBLIC | ACC_FINAL | ACC_SUPER);
		dos.writeShort(pool.getClassConstant(name));
		dos.writeShort(pool.getClassConstant(Object.class.getName()));
		dos.writeShort(1);
		dos.writeShort(pool.getClassConstant(interfaceType.getName()));
		// fields
		dos.writeShort(0);
		// methods
		dos.writeShort(2);
		// 构造函数：aload_0; invokespecial Object.<init>; return
		int superInit = pool.getMethodConstant("<init>", Object.class.getName(), "()V");
		byte[] init = { (byte) OpCode.ALOAD_0.getCode(), (byte) OpCode.INVOKE_SPECIAL.getCode(),
				(byte) (superInit >> 8), (byte) superInit, (byte) OpCode.RETURN.getCode() };
		// The constructor code is 5 bytes; its operand stack holds only this, and its locals hold
		// only this.
		writeMethod(dos, pool, "<init>", "()V", new CodeBean(init, 1), 1);
		// 接口方法
		Method method = interfaceType.getMethods()[0];
		// Slot 0 is this; each parameter takes one slot, and long or double takes two, e.g.
		// (String, long) gives 1+1+2 = 4.
		int maxLocals = 1;
		for (Class<?> type : method.getParameterTypes()) {
			maxLocals += (type == long.class || type == double.class) ? 2 : 1;
		}
		writeMethod(dos, pool, method.getName(),
				DescriptorType.getDescriptor(method.getParameterTypes(), method.getReturnType()),
				provider.toBinaryCode(pool), maxLocals);
		// class attributes
		dos.writeShort(0);
		dos.flush();

		// Header: magic, minor version 0 and major version 52, then the now complete pool and the
		// buffered body.
		ByteArrayOutputStream ret = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(ret);
		out.writeInt(0xCAFEBABE);
		out.writeShort(0);
		out.writeShort(MAJOR_VERSION);
		pool.writeTo(out);
		body.writeTo(out);
		out.flush();
		return ret.toByteArray();
	}

	/**
	 * Writes a public method entry with name and descriptor indexes and a single Code attribute
	 * built from the given CodeBean.
	 */
	private static void writeMethod(DataOutputStream dos, ConstantPool pool, String name, String descriptor,
			CodeBean code, int maxLocals) throws IOException {
		byte[] bytes = code.getCode();
		dos.writeShort(ACC_PUBLIC);
		dos.writeShort(pool.getUtf8Constant(name));
		dos.writeShort(pool.getUtf8Constant(descriptor));
		// 只有Code属性
		dos.writeShort(1);
		dos.writeShort(pool.getUtf8Constant("Code"));
		// max_stack, max_locals, code_length, code, exception_table_length, attributes_count
		dos.writeInt(2 + 2 + 4 + bytes.length + 2 + 2);
		dos.writeShort(code.getMaxStack());
		dos.writeShort(maxLocals);
		dos.writeInt(bytes.length);
		dos.write(bytes);
		// Empty exception table and no nested attributes, matching the fixed bytes counted above.
		dos.writeShort(0);
		dos.writeShort(0);
	}

	/**
	 * Minimal loader that exposes defineClass; each instance defines one class.
	 */
	private static final class DynamicClassLoader extends ClassLoader {
		DynamicClassLoader(ClassLoader parent) {
			super(parent);
		}

		Class<?> define(String name, byte[] bytes) {
			return defineClass(name, bytes, 0, bytes.length);
		}
	}
}
