/*
 * Wraps one logic instance and the three methods for one API version, named by appending the
 * version number: version 2 uses checkGlobal2, validate2 and execute2. Each public method forwards
 * the parser to its MethodExecutor against the shared logic object. This class itself imposes no
 * order between the three calls.
 */
package com.nx.commons.server.logic.rest.executor;

import com.nx.commons.lang.parser.ParamParser;
import com.nx.commons.lang.throwable.NxException;
import com.nx.commons.server.logic.rest.NxJsonMessage;

/**
 * Rest逻辑的执行类
 */
public class RestLogicExecutor {

	private final Object logic;

	private final MethodExecutor checkGlobalExecutor;

	private final MethodExecutor validateExecutor;

	private final MethodExecutor executeExecutor;

	/**
	 * 获得RestLogic的执行类
	 * @param logicClass Rest逻辑Class信息
	 * @param logic Rest逻辑实体
	 * @param version Rest逻辑版本号
	 */
	public RestLogicExecutor(Class<?> logicClass, Object logic, int version) {
		this.logic = logic;
		// checkGlobal and validate must declare NxJsonMessage exactly and execute must declare
		// Object exactly; a mismatch or a missing method fails construction.
		this.checkGlobalExecutor = new MethodExecutor("checkGlobal" + version,
				logicClass, NxJsonMessage.class);
		
		this.validateExecutor = new MethodExecutor("validate" + version, logicClass,
				NxJsonMessage.class);
		this.executeExecutor = new MethodExecutor("execute" + version, logicClass,
				Object.class);
		// validate and execute must take the same parameter types in the same order, so one parser
		// can supply both.
		if (!this.validateExecutor.paramTypeEquals(this.executeExecutor)) {
			throw new NxException("method validate" + version
					+ " and method execute" + version
					+ " have different param types in Class "
					+ logicClass.getName());
		}
	}



	/**
	 * 验证全局请求参数是否合法
	 * @param parser 参数传递类
	 * @return 是否正确
	 * @throws Exception 
	 */
	public NxJsonMessage checkGlobal(ParamParser parser) throws Exception {
		// The cast holds because the constructor checked the declared return type.
		return (NxJsonMessage) this.checkGlobalExecutor.executeMethod(this.logic, parser);
	}

	/**
	 * 验证请求参数是否合法
	 * @param parser 参数传递类
	 * @return 是否正确
	 * @throws Exception 
	 */
	public NxJsonMessage validate(ParamParser parser) throws Exception {
		return (NxJsonMessage) this.validateExecutor.executeMethod(this.logic, parser);
	}
	
	/**
	 * 执行方法体
	 * @param parser 参数传递类
	 * @return 方法结果
	 */
	public Object execute(ParamParser parser) throws Exception {
		return this.executeExecutor.executeMethod(this.logic, parser);
	}
	

}
