/*
 * Binds one named method of a logic class and invokes it with arguments produced by a ParamParser.
 * The constructor does the costly work once. It finds the method and checks its return type. It
 * then caches the parameter types, the names read from bytecode via FindMethodParamName, and
 * ClassUtil.getFirstParameterizedType for each generic parameter type. executeMethod then only
 * asks the parser for one value per parameter and calls Method.invoke.
 */
package com.nx.commons.server.logic.rest.executor;

import com.nx.commons.lang.NxConsts;
import com.nx.commons.lang.external.logger.NxLogger;
import com.nx.commons.lang.external.logger.NxLoggerFactory;
import com.nx.commons.lang.parser.ParamParser;
import com.nx.commons.lang.throwable.NxException;
import com.nx.commons.lang.util.ClassUtil;
import com.nx.commons.server.logic.rest.core.FindMethodParamName;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

/**
 * Rest逻辑方法
 */
public class MethodExecutor {

	private static final NxLogger logger = NxLoggerFactory
			.getLogger(MethodExecutor.class);

	/**
	 * 方法体
	 */
	private final Method method;

	/**
	 * 参数类型列表
	 */
	private final Class<?>[] paramTypes;

	/**
	 * 参数泛型类型列表
	 */
	private final Class<?>[] paramGenericTypes;

	/**
	 * 参数名列表
	 */
	private final String[] paramNames;


	public MethodExecutor(String methodName, Class<?> logicClass,
			Class<?> returnType) {
		this.method = findUniqueMethodByName(methodName, logicClass);
		// Compared by identity, so the method must declare exactly returnType; a subclass of it is
		// rejected.
		if (returnType != this.method.getReturnType()) {
			throw new NxException(logicClass.getName() + "." + methodName
					+ " only can returns " + returnType);
		}

		this.paramTypes = this.method.getParameterTypes();
		// Bytecode is read only when the method has parameters; paramNames lines up with
		// paramTypes by position.
		this.paramNames = (paramTypes.length == 0 ? NxConsts.EMPTY_STRING_ARRAY
				: FindMethodParamName.getMethodParamNames(this.method));
		paramGenericTypes = new Class[paramTypes.length];
		Type[] types = this.method.getGenericParameterTypes();
		for (int i = 0; i < types.length; i++) {
			paramGenericTypes[i] = ClassUtil.getFirstParameterizedType(types[i]);
		}
	}

	public Object executeMethod(Object instance, ParamParser parser)
			throws Exception {
		return this.method.invoke(instance, getParams(parser));
	}

	private Object[] getParams(ParamParser parser) {
		if (paramTypes.length == 0) {
			return NxConsts.EMPTY_OBJECT_ARRAY;
		}
		Object[] ret = new Object[paramTypes.length];
		for (int i = 0; i < paramTypes.length; i++) {
			// Each argument is requested by the parameter's declared name, e.g. a long parameter
			// named userId asks the parser for the value named userId as a long.
			ret[i] = parser.getValues(paramTypes[i], paramGenericTypes[i], paramNames[i]);
		}
		return ret;

	}

	/**
	 * 是否方法对应的参数列表与指定的方法的参数列表相同
	 *
	 * @param me
	 * @return 是否方法对应的参数列表与指定的方法的参数列表相同
	 */
	public boolean paramTypeEquals(MethodExecutor me) {
		// Identity comparison position by position, so the same types in a different order are not
		// equal.
		if (this.paramTypes.length != me.paramTypes.length) {
			return false;
		}
		for (int i = 0; i < this.paramTypes.length; i++) {
			if (this.paramTypes[i] != me.paramTypes[i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 获取指定类的指定名称的方法
	 *
	 * @param methodName
	 *            方法名
	 * @param logicClass
	 *            待查找类
	 * @return 执行方法的实例信息
	 */
	private static Method findUniqueMethodByName(String methodName,
			Class<?> logicClass) {
		logger.info("findUniqueMethod : {0} at {1}", methodName, logicClass);
		// Reaching Object means no class in the chain declared the name.
		if (logicClass == Object.class) {
			throw new NxException("can't find method " + methodName + " in "
					+ logicClass);
		}

		Method ret = null;
		// getDeclaredMethods covers only this class, so two same-named methods here (overloads
		// included) are rejected, while a match in a subclass hides any match in its superclasses.
		for (Method method : logicClass.getDeclaredMethods()) {
			if (method.getName().equals(methodName)) {
				if (ret != null) {
					throw new NxException("duplicated method name " + methodName
							+ " in " + logicClass);
				}
				ret = method;
			}
		}

		// Moves up one superclass per call until it finds a match or reaches Object.
		return ret == null ? findUniqueMethodByName(methodName,
				logicClass.getSuperclass()) : ret;
	}

}
