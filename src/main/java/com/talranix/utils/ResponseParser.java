/*
 * Turns an XML response into a flat map of element records and reshapes those records into lists,
 * decoding element text that looks like JSON into nested maps and lists. parseXml keys each
 * element by its name plus its start-tag order in the document. getNodes reads records back by
 * name in that order and stamps each with its position, and getSubNodes uses those positions to
 * group child records under the nearest preceding parent. parseValue and detectJsonType handle the
 * JSON decoding of each element's text.
 */
package com.talranix.utils;

import android.util.Xml;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@NBSInstrumented
public class ResponseParser {

    /**
     * Created lazily on the first getInstance call; the parser's only fields are constants, so one
     * instance serves all callers.
     */
    public static ResponseParser _instance = null;

    private final int modeNone = 0;
    private final int modeObject = 1;
    private final int modeArray = 2;

    private ResponseParser() {

    }

    public static ResponseParser getInstance() {
        if (_instance == null) {
            _instance = new ResponseParser();
        }
        return _instance;
    }

    public Map<String, Map<String, Object>> parseXml(InputStream in)
            throws XmlPullParserException, IOException {
        Map<String, Map<String, Object>> data = null;
        XmlPullParser pullParser = Xml.newPullParser();
        pullParser.setInput(in, "UTF-8");
        int event = pullParser.getEventType();
        // Counts start tags in document order across all element names, so keys run from 0 to the
        // element count minus one with no gaps. getNodes relies on this when it scans indexes up
        // to the map size.
        long pos = 0;

        while (event != XmlPullParser.END_DOCUMENT) {

            // Says whether the loop must call next(). It is cleared for a start tag and set again
            // only when nextText succeeds, because a failed nextText leaves the parser already on
            // a nested child's start tag, which the next pass must handle without skipping it.
            boolean b = true;
            switch (event) {

                case XmlPullParser.START_DOCUMENT:

                    data = new HashMap<String, Map<String, Object>>();
                    break;

                case XmlPullParser.START_TAG:

                    b = false;

                    String nodeName = pullParser.getName();
                    Map<String, Object> hashMap = new HashMap<String, Object>();

                    int count = pullParser.getAttributeCount();

                    for (int i = 0; i < count; i++) {
                        String name = pullParser.getAttributeName(i);
                        hashMap.put(name, pullParser.getAttributeValue(null, name));
                    }

                    String nodeText;
                    int depth = pullParser.getDepth();

                    try {

                        // Reads text-only content and moves the parser to this element's end tag;
                        // it throws when the element holds a child element.
                        nodeText = pullParser.nextText();
                        b = true;

                    } catch (Exception e) {
                        // Only the nested-child case is tolerated, detected by the parser sitting
                        // on a start tag deeper than this element. The parent then gets empty
                        // text, and any text before the child is dropped. Any other parse error
                        // propagates.
                        if (pullParser.getEventType() != XmlPullParser.START_TAG
                                || pullParser.getDepth() <= depth) {
                            throw e;
                        }
                        nodeText = "";
                    }

                    // Element text is stored under the key text, replacing an attribute of that
                    // name. Example: <item id="3">hi</item> as the first element becomes key
                    // item,0 holding id 3 and text hi.
                    hashMap.put("text", parseValue(nodeText.toString()));
                    data.put(nodeName + "," + pos, hashMap);

                    pos++;
                    break;

                case XmlPullParser.END_TAG:
                    break;
            }

            if (b) {
                event = pullParser.next();
            }
        }

        return data;
    }

    /**
     * Mutates the shared records: each match gets a POSITION entry equal to its document index,
     * which getSubNodes reads later. Returns an empty list for a null map or an unknown name.
     */
    public ArrayList<Map<String, Object>> getNodes(
            Map<String, Map<String, Object>> xmlNodes, String nodeName) {
        ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

        if (xmlNodes != null) {

            for (int i = 0; i < xmlNodes.size(); i++) {

                if (xmlNodes.get(nodeName + "," + i) != null) {
                    xmlNodes.get(nodeName + "," + i).put("POSITION", i);
                    list.add(xmlNodes.get(nodeName + "," + i));
                }
            }
        }
        return list;
    }

    public ArrayList<Map<String, Object>> getSubNodes(
            Map<String, Map<String, Object>> xmlNodes, String parentName,
            String subName) {
        ArrayList<Map<String, Object>> parentList;

        // Example: parents at positions 1 and 5 with sub nodes at 2, 3 and 6 give the first parent
        // [2, 3] and the last parent [6]; a sub node before the first parent is attached to none.
        if (xmlNodes != null) {
            parentList = getNodes(xmlNodes, parentName);
            ArrayList<Map<String, Object>> subList = getNodes(xmlNodes, subName);

            for (int i = 0; i < parentList.size(); i++) {
                ArrayList<Map<String, Object>> temp = new ArrayList<Map<String, Object>>();

                for (int j = 0; j < subList.size(); j++) {

                    // Every parent but the last takes sub nodes strictly between its position and
                    // the next parent's; the last takes every later sub node. Positions are
                    // compared as ints through NumberFormatter.
                    if (i != parentList.size() - 1) {
                        if (NumberFormatter.getInstance().toInt(
                                parentList.get(i).get("POSITION")) < NumberFormatter
                                .getInstance().toInt(
                                        subList.get(j).get("POSITION"))
                                && NumberFormatter.getInstance().toInt(
                                parentList.get(i + 1).get(
                                        "POSITION")) > NumberFormatter
                                .getInstance().toInt(
                                        subList.get(j).get("POSITION"))) {
                            temp.add(subList.get(j));
                        }
                    } else {

                        if (NumberFormatter.getInstance().toInt(
                                parentList.get(i).get("POSITION")) < NumberFormatter
                                .getInstance().toInt(
                                        subList.get(j).get("POSITION"))) {
                            temp.add(subList.get(j));
                        }
                    }

                    // Written inside the inner loop, so when there are no sub nodes at all the
                    // parents get no subList entry. When sub nodes exist, a parent with no matches
                    // still gets an empty list.
                    parentList.get(i).put("subList", temp);

                }
            }

        } else {
            parentList = null;
        }

        if (parentList == null) {
            return new ArrayList<Map<String, Object>>();
        } else {
            return parentList;
        }
    }

    /**
     * 初始化成Map或List
     */
    public Object parseValue(String value) {
        // Only text whose first two characters match a JSON object or an array of objects is
        // decoded; anything else, including null, comes back unchanged.
        int jsonType = this.detectJsonType(value);
        Object getValue = null;

        switch (jsonType) {
            case modeObject: {
                Iterator<String> keys;
                JSONObject jsonObject;

                try {
                    Map<String, Object> hashMap = new HashMap<String, Object>();
                    jsonObject = NBSJSONObjectInstrumentation.init(value);
                    String key;
                    keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        key = keys.next();
                        // Each member is read back as a string and decoded again, so nested JSON
                        // becomes nested maps and lists, while numbers and booleans end up in
                        // string form. For example, {"a":1} gives a map with a mapped to the
                        // string 1.
                        hashMap.put(key,
                                this.parseValue(jsonObject.getString(key).toString().toString()));
                    }

                    getValue = hashMap;
                    break;

                } catch (JSONException e1) {
                    getValue = value;
                }
                break;
            }
            case modeArray: {
                try {
                    JSONArray jsonArray = NBSJSONArrayInstrumentation.init(value);
                    ArrayList<Map<String, Object>> arrayList = new ArrayList<Map<String, Object>>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Map<String, Object> hashMap = new HashMap<String, Object>();

                        // getJSONObject throws for any element that is not an object, so an array
                        // such as [{"a":1},2] falls back whole to the raw string.
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String key;

                        Iterator<String> keys = jsonObject.keys();
                        while (keys.hasNext()) {
                            key = keys.next();

                            hashMap.put(key,
                                    this.parseValue(jsonObject.getString(key).toString().toString()));
                        }
                        arrayList.add(hashMap);
                    }

                    getValue = arrayList;
                } catch (JSONException e1) {
                    getValue = value;
                }
                break;
            }
            default:
                getValue = value;
        }
        return getValue;
    }

    /**
     * 检查值类型
     */
    private int detectJsonType(String json) {
        // Texts shorter than two characters, empty objects and arrays, arrays of plain values and
        // values with leading whitespace all count as plain text.
        if (json == null || json.length() < 2) {
            return modeNone;
        }

        String piece = json.substring(0, 2);

        if (piece.equals("{\"")) { // {"
            return modeObject;
        }

        if (piece.equals("[{")) { // [{
            return modeArray;
        }

        return modeNone;
    }
}
