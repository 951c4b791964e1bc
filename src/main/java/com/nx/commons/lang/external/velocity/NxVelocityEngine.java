/*
 * Velocity engine bound to one service's template directory; merge reads templates from there by
 * relative name.
 */
package com.nx.commons.lang.external.velocity;

import com.nx.commons.lang.util.PathUtil;
import com.nx.commons.lang.util.StringUtil;

import java.io.File;
import java.io.StringWriter;

import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.RuntimeConstants;

/**
 * 一个服务的模板引擎，模板位于 &lt;应用根路径&gt;/WEB-INF/vm/&lt;服务名&gt;/
 */
public class NxVelocityEngine {
	private final VelocityEngine engine = new VelocityEngine();

	NxVelocityEngine(String serviceName) {
		// The loader path must be set before init, which reads the configuration; e.g. the service
		// shop gives the app root plus WEB-INF/vm/shop.
		File root = new File(PathUtil.getAppRootPath(), "WEB-INF/vm/" + serviceName);
		engine.setProperty(RuntimeConstants.FILE_RESOURCE_LOADER_PATH, root.getAbsolutePath());
		engine.init();
	}

	/** 以上下文渲染模板，返回UTF-8字节 */
	public byte[] merge(String template, NxVelocityContext context) {
		StringWriter writer = new StringWriter();
		// The template is read as UTF-8 and rendered into memory before StringUtil.getBytes
		// converts the text.
		engine.getTemplate(template, "UTF-8").merge(context, writer);
		return StringUtil.getBytes(writer.toString());
	}
}
