/*
 * Reads requests in the same JSON layout as NxJsonParser, but writes responses as a binary stream
 * of big-endian ints and length-prefixed UTF-8 strings. The output holds the header fields when a
 * header is present, then a result count, then each result's return code, method name and
 * JSON-encoded result.
 */
package com.nx.commons.server.protocol.parser;

import com.nx.commons.lang.external.json.JsonParser;
import com.nx.commons.lang.external.json.core.NxJson;
import com.nx.commons.lang.external.json.core.NxJsonArray;
import com.nx.commons.lang.util.CloseUtil;
import com.nx.commons.server.protocol.NxHeader;
import com.nx.commons.server.protocol.NxMethod;
import com.nx.commons.server.protocol.NxRequest;
import com.nx.commons.server.protocol.NxResponse;
import com.nx.commons.server.protocol.NxResponseBean;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NxProtobufParser implements IParser {

	@Override
	public NxRequest deserialize(byte[] inbuf, int offset, int length) {
		try {
			NxJson jsonObject = JsonParser.toJsonObject(new String(inbuf,
					offset, length, "UTF-8"));
			NxRequest request = new NxRequest();
			NxJson headJson = jsonObject.getNxJson("h");
			NxHeader header = new NxHeader();
			header.setSessionKey(headJson.getString("uid"));
			// Header fields other than the session key come from NxJsonParser's shared reader, so
			// both parsers accept the same header.
			NxJsonParser.readHeader(header, headJson);
			request.setHeader(header);
			NxJsonArray protocols = jsonObject.getNxJsonArray("b");
			for (Object protocol : protocols) {
				NxJson p = new NxJson((Map<String, Object>) protocol);
				NxMethod method = new NxMethod();
				method.setName(p.getString("m"));

				NxJsonArray np = p.getNxJsonArray("p");

				if (np != null) {
					// An entry without "t" is skipped without advancing i, leaving null slots at
					// the end.
					Object[] params = new Object[np.size()];
					int i = 0;
					for (Object obj : np) {
						NxJson pJson = JsonParser.toJsonObject(obj
								.toString());
						Integer type = pJson.getInteger("t");
						if (type != null) {
							String v = pJson.getString("v");
							Object value = null;
							// Type 5 converts each element of the "v" array with "vt"; type 6
							// converts map keys with "kt" and values with "vt".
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
	 * Unknown codes give null; code 3 is true only for "true" in any letter case.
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
	public byte[] serialize(NxResponse response) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// DataOutputStream writes each int as 4 bytes, high byte first; the buffer between it and
		// bos must be flushed before toByteArray, or bytes stay behind.
		DataOutputStream os = new DataOutputStream(new BufferedOutputStream(bos));
		try {
			NxResponse.Header header = response.getHeader();
			// With a header, the stream opens with retCode, seqCount and the length-prefixed
			// unique key; without one it opens with the result count.
			if (header != null) {
				os.writeInt(header.getRetCode());
				os.writeInt(header.getSeqCount());
				// The unique key goes through the JSON encoder before being written as a
				// length-prefixed string.
				writeBytes(os, JsonParser.toJsonString(header.getUniqueKey()));
			}

			List<NxResponseBean> beans = response.getResult();
			os.writeInt(beans.size());
			// Each result is a 4-byte return code, then the method name and the JSON result, each
			// as a 4-byte byte count plus UTF-8 bytes; method "ab" becomes 00 00 00 02 61 62.
			for (NxResponseBean nxResponseBean : beans) {
				os.writeInt(nxResponseBean.getRetCode());
				writeBytes(os, nxResponseBean.getMethod());
				writeBytes(os, JsonParser.toJsonString(nxResponseBean.getResult()));
			}
			os.flush();
			return bos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				os.flush();
				bos.flush();
			} catch (IOException e) {
			}
			CloseUtil.close(os);
			CloseUtil.close(bos);
		}
		return null;
	}

	/** 写出4字节长度及字符串的UTF-8内容 */
	private static void writeBytes(DataOutputStream os, String value) throws IOException {
		// The prefix counts encoded bytes, not characters, so two characters of three UTF-8 bytes
		// each give length 6.
		byte[] bytes = value.getBytes("UTF-8");
		os.writeInt(bytes.length);
		os.write(bytes);
	}
}
