/*
 * A bean for the hello screen's request values; repeated ids parameters such as ids=1&ids=2 fill
 * the list [1, 2].
 */
package com.nx.sample.logic.screen;

import java.util.List;

/**
 * /screen/hello.php 的请求值，由运行期生成的类按字段名填入
 */
public class HelloForm {
	private String name;
	private int times;
	private List<Long> ids;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public List<Long> getIds() {
		return ids;
	}

	public void setIds(List<Long> ids) {
		this.ids = ids;
	}
}
