/*
 * Parses an XML string into a DOM document, then looks up nodes by the root's tag name, by any tag
 * name, or by an attribute of the first match. A parse failure is printed and gives null, so
 * callers must check for null before using the lookups.
 */
package com.brarotro.common.util;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLUtil {
    //通过字符串形式加载xml信息
    public static Document  loadXMLString(String str){
      Document document=null;
      StringReader sr=new StringReader(str);
      InputSource is=new InputSource(sr);
      try
      {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // 不解析外部实体，解析器不支持时忽略
        try
        {
          // These stop general and parameter external entities from being resolved. A factory that
          // rejects a name throws, and the throw skips any feature after it, while parsing goes
          // on.
          dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
          dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        }
        catch (ParserConfigurationException ignored)
        {
        }
        DocumentBuilder db;
        db = dbf.newDocumentBuilder();
        document=db.parse(is);
      }
      catch (ParserConfigurationException e)
      {
        e.printStackTrace();
      }
      catch (SAXException e)
      {
        e.printStackTrace();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      return document;
    }
    
    //获取节点的根Name
    public static String getRootName(Document doc){
      Element root = doc.getDocumentElement();
      return root.getNodeName();
    }
    //取得与根节点同名的所有节点
    public static NodeList getNodesByRoot(Document doc){
      String rootStr=getRootName(doc);
      // Document-wide search goes in document order, so the root itself is the first item,
      // followed by any descendants with the same name.
      return doc.getElementsByTagName(rootStr);
    }
    //获取指定名称的所有节点
    public static NodeList getNodes(Document doc,String nodeName){
      return doc.getElementsByTagName(nodeName);
    }
    //指定节点名与某个属性，返回第一个该名称节点的属性值
    public static String getNodeAttr(Document doc,String nodeName,String attrName){
      String result=null;
      NodeList temnodes=doc.getElementsByTagName(nodeName);
      // A tag name that does not occur gives an empty list, so null is returned.
      if (temnodes == null || temnodes.getLength() == 0) 
      {
        return result;
      }else
      {
        // Only the first match is read, and it must have the attribute, since a missing one gives
        // null from getNamedItem.
        return temnodes.item(0).getAttributes().getNamedItem(attrName).getNodeValue();
      }
    }

}
