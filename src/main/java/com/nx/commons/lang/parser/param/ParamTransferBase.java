package com.nx.commons.lang.parser.param;

import java.util.List;

/**
 * 请求参数的来源：按名称取得单个值或全部值
 */
public abstract class ParamTransferBase {
	/** 名称对应的第一个值，不存在时为空串 */
	public abstract String getParam(String name);

	/** 名称对应的全部值 */
	public abstract List<String> getParamList(String name);
}
