/*
 * Exposes a map from name to value array as parameters for ParamTransferBase: getParam gives the
 * first value, or NxConsts.DFT_STRING_VAL when the name is absent or its array is empty.
 */
package com.nx.commons.server.logic.rest.core;

import com.nx.commons.lang.NxConsts;
import com.nx.commons.lang.parser.param.ParamTransferBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class RestParamTransfer extends ParamTransferBase {

	private final Map<String, String[]> params;

	public RestParamTransfer(Map<String, String[]> params) {
		this.params = params;
	}

	public String getParam(String name) {
		List<String> ret = getParamList(name);
		return ret.size() == 0 ? NxConsts.DFT_STRING_VAL : ret.get(0);
	}

	public List<String> getParamList(String name) {
		String[] values = params.get(name);
		// Arrays.asList gives a fixed-size view backed by the stored array; absent names get a
		// fresh empty list.
		return values == null ? new ArrayList<String>() : Arrays.asList(values);
	}

}
