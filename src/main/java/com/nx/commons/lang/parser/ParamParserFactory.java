/*
 * Creates a ParamParser over the given value source; ParamParser's constructor is package-private,
 * so code outside the package builds one here.
 */
package com.nx.commons.lang.parser;

import com.nx.commons.lang.parser.param.ParamTransferBase;

public final class ParamParserFactory {
	private ParamParserFactory() {
	}

	public static ParamParser createParser(ParamTransferBase transfer) {
		return new ParamParser(transfer);
	}
}
