/*
 * Parses XML response strings into simple values: either one tag's text, or a map of the top-level
 * children that hold a single child node. Each method strips every newline, tab, space and
 * carriage return before parsing, then walks only the direct children of the document element.
 */
package com.brarotro.common.net;

import android.util.Log;

import com.brarotro.common.UmpConstants;
import com.brarotro.common.util.StringUtils;
import com.brarotro.common.util.UmpLog;
import com.brarotro.common.util.XMLUtil;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HttpDataRecUtil {
	public static final String LISTROOTNAME_BONUSLIST = "bonusList";
	public static final String LISTROOTNAME_SUBBONUSLIST = "subBonusList";

	public static String RECHARGE = "C";// 充值
	public static String WITHDRAW = "D";// 提现

	/**
	 * Returns the text of the first direct child named xmlTagName, or an empty string for null or
	 * empty input, a missing tag, or a tag with no child.
	 */
	public static String getRetCode(String xmlData, String xmlTagName) throws Exception {
		UmpLog.i("HttpDataRecUtil", xmlData);
		if (xmlData != null && !"".equals(xmlData)) {
			// Removing all whitespace also affects values, e.g. <retMsg>a b</retMsg> comes back as
			// ab.
			String xmlData_t = xmlData.replace("\n", "").replace("\t", "").replace(" ", "").replace("\r", "");
			Document document = XMLUtil.loadXMLString(xmlData_t);
			NodeList nodelistRoot = document.getDocumentElement().getChildNodes();
			for (int i = 0; i < nodelistRoot.getLength(); i++) {
				Node node = nodelistRoot.item(i).getFirstChild();
				if (nodelistRoot.item(i).getNodeName().equals(xmlTagName)) {
					if (node == null) {
						return "";
					}
					else {
						return node.getNodeValue();
					}
				}
			}
		}
		return "";
	}

	public static Map<String, String> xmlDataToMap(String xmlData) {
		String xmlData_t = xmlData.replace("\n", "").replace("\t", "").replace(" ", "").replace("\r", "");
		Document document = XMLUtil.loadXMLString(xmlData_t);

		Map<String,String> resultMap = new HashMap<String,String>();

		// When no document could be built, the map holds only a generic retry message under
		// RETMSG.
		if (document == null) {
			resultMap.put(UmpConstants.RETMSG,"有些不对劲，请再试试");
		}else {
			NodeList nodelistRoot = document.getDocumentElement().getChildNodes();

			try {
				for (int i = 0; i < nodelistRoot.getLength(); i++) {
					Node node = nodelistRoot.item(i);
					// Only nodes with exactly one child are taken, so <a>1</a> gives a=1; a later
					// element with the same name overwrites the earlier value.
					if (node.hasChildNodes() && node.getChildNodes().getLength() == 1){
						Node firstChild = node.getFirstChild();
						if (firstChild != null){
							resultMap.put(node.getNodeName(), firstChild.getNodeValue());
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();

				Log.e("HttpDataRecUtil", "解析返回数据出现异常");
				// On an error mid-loop, entries already read stay, and RETMSG is filled with the
				// generic message only when the response did not already supply one.
				if (StringUtils.isEmpty(resultMap.get(UmpConstants.RETMSG))){
					resultMap.put(UmpConstants.RETMSG,"有些不对劲，请再试试");
				}else {
					UmpLog.i("报文中的retMsg 非空");
				}
			}
		}
		return resultMap;
	}

	/**
	 * Same walk as xmlDataToMap with Object values, but a null document or an error yields an
	 * empty map or partial entries, with no RETMSG added.
	 */
	public static Map<String, Object> xmlDataToMapObj(String xmlData) {
		String xmlData_t = xmlData.replace("\n", "").replace("\t", "").replace(" ", "").replace("\r", "");
		Document document = XMLUtil.loadXMLString(xmlData_t);

		Map<String, Object> resultMap = new HashMap<String, Object>();
		if (document != null) {
			NodeList nodelistRoot = document.getDocumentElement().getChildNodes();
			try {
				for (int i = 0; i < nodelistRoot.getLength(); i++) {
					Node node = nodelistRoot.item(i);
					if (node.hasChildNodes() && node.getChildNodes().getLength() == 1) {
						Node firstChild = node.getFirstChild();
						if (firstChild != null) {
							resultMap.put(node.getNodeName(), firstChild.getNodeValue());
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("HttpDataRecUtil", "解析返回数据出现异常");
			}
		}
		return resultMap;
	}
}
