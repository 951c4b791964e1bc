/*
 * Decodes a UTF-8 JSON request into an NxRequest and encodes an NxResponse as UTF-8 JSON. The
 * header object "h" supplies the session key and the optional fields. Each element of the body
 * array "b" becomes one NxMethod, whose parameters are decoded by their "t" code. Any decoding
 * failure is printed and reported as a null request.
 */
package com.nx.commons.server.protocol.parser;

import com.nx.commons.lang.external.json.JsonParser;
import com.nx.commons.lang.external.json.core.NxJson;
import com.nx.commons.lang.external.json.core.NxJsonArray;
import com.nx.commons.lang.util.NumberUtil;
import com.nx.commons.server.protocol.NxHeader;
import com.nx.commons.server.protocol.NxMethod;
import com.nx.commons.server.protocol.NxRequest;
import com.nx.commons.server.protocol.NxResponse;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * processor采用json序列化方式,内容例子
 * <p>
 * <code>
 * 请求数据结构：
 * {
 *     "h": {
 *         "uid": "xxx",
 *         "login": true,
 *         "seqCount": 201,
 *         "uniqueKey": "a1B2",
 *         "clientVersion": "1.2",
 *         "language": "zh",
 *         "platform": "android"
 *     },
 *     "b": [
 *         {
 *             "m": "helloWorld",
 *             "p": [
 *                 "{"t":1,"v":"xxx"}",
 *                 "{"t":1,"v":"www"}"
 *             ]
 *         }
 *     ]
 * }
 * h:header
 * uid:用户session key
 * login:是否首次登录（可选，默认false）
 * seqCount:请求序号，须大于上次的序号（可选）
 * uniqueKey:登录时服务器返回的唯一串（可选）
 * clientVersion:客户端版本（可选）
 * language:语言（可选）
 * platform:平台（可选）
 * b：body
 * m:调用方法名
 * p:参数数据
 * t:参数类型（1整形，2长整型，3布尔类型，4字符串，5集合，6map）
 * v:参数值
 *
 * 集合：
 *  vt:元素的类型
 * map：
 *  kt:key的类型
 *  vt:value的类型
 *  </code>
 */
public class NxJsonParser implements IParser {

	/** 读取uid之外的头字段，NxProtobufParser共用 */
	static void readHeader(NxHeader header, NxJson headJson) {
		header.setLogin(NumberUtil.getBoolean(headJson.getString("login")));
		header.setSeqCount(NumberUtil.getInteger(headJson.getString("seqCount")));
		header.setUniqueKey(headJson.getString("uniqueKey"));
		header.setClientVersion(headJson.getString("clientVersion"));
		header.setLanguage(headJson.getString("language"));
		header.setPlatform(headJson.getString("platform"));
	}

	@Override
	public NxRequest deserialize(byte[] inbuf, int offset, int length) {
		try {
			// The range is decoded as UTF-8, so offset and length must mark the payload left after
			// header removal and transformers.
			NxJson jsonObject = JsonParser.toJsonObject(new String(inbuf,
					offset, length, "UTF-8"));
			NxRequest request = new NxRequest();
			NxJson headJson = jsonObject.getNxJson("h");
			NxHeader header = new NxHeader();
			header.setSessionKey(headJson.getString("uid"));
			readHeader(header, headJson);
			request.setHeader(header);
			// Each element of "b" is cast to a map and wrapped, giving one NxMethod per element,
			// added in array order.
			NxJsonArray protocols = jsonObject.getNxJsonArray("b");
			for (Object protocol : protocols) {
				NxJson p = new NxJson((Map<String, Object>) protocol);
				NxMethod method = new NxMethod();
				method.setName(p.getString("m"));

				NxJsonArray np = p.getNxJsonArray("p");

				// With no "p" the params are never set, whereas an empty array gives a zero-length
				// params array.
				if (np != null) {
					// Sized to every entry, but an entry without "t" is skipped and does not
					// advance i, so null slots remain at the end.
					Object[] params = new Object[np.size()];
					int i = 0;
					for (Object obj : np) {
						// Each parameter is itself JSON text, e.g. {"t":1,"v":"42"}, parsed again
						// from its string form.
						NxJson pJson = JsonParser.toJsonObject(obj
								.toString());
						Integer type = pJson.getInteger("t");
						if (type != null) {
							String v = pJson.getString("v");
							Object value = null;
							// Type 5 reads "v" as a JSON array and converts each element with
							// "vt"; t=5, vt=1, v="[1,2]" gives a List of Integers 1 and 2.
							if (type == 5) {
								List list = new ArrayList();
								NxJsonArray array = JsonParser.toJsonArray(v);
								Integer vt = pJson.getInteger("vt");
								for (Object o : array) {
									list.add(getObj(vt, o.toString()));
								}
								value = list;
							} else if (type == 6) {
								Map map = new HashMap();
								Integer vt = pJson.getInteger("vt");
								Integer kt = pJson.getInteger("kt");
								NxJson json = JsonParser.toJsonObject(v);
								for (Map.Entry entry : json.entrySet()) {
									map.put(
											getObj(kt, entry.getKey()
													.toString()), getObj(vt,
													entry.getValue().toString()));
								}
								value = map;
							} else {
								value = getObj(type, v);
							}

							params[i++] = value;
						}
					}
					method.setParams(params);
				}
				request.addProtocol(method);
			}
			return request;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Codes 1 to 4 give Integer, Long, Boolean and String; any other code gives null. Code 3 is
	 * true only for "true" in any letter case.
	 */
	private Object getObj(int type, String v) {
		Object value = null;
		switch (type) {
		case 1:
			value = Integer.parseInt(v);
			break;
		case 2:
			value = Long.parseLong(v);
			break;
		case 3:
			value = Boolean.parseBoolean(v);
			break;
		case 4:
			value = v;
			break;
		}
		return value;
	}

	@Override
	public byte[] serialize(NxResponse out) {
		try {
			String result = JsonParser.toJsonString(out);
			System.out.println("the result is : " + result);
			return result.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

}
