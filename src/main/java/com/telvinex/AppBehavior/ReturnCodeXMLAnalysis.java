/*
 * Turns a SAX stream of return-code XML into a list of ReturnCodeItem objects. Each RC start tag
 * creates an item, and its child elements' trimmed text fills the fields. The RC end tag appends
 * the item and clears it, and getReturnCodeItems returns the collected list.
 */
package com.telvinex.AppBehavior;

import com.telvinex.AppPlayerCommonFeatures.CommonFunc;
import com.telvinex.AppPlayerCommonFeatures.voLog;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class ReturnCodeXMLAnalysis extends DefaultHandler {
    private static final String TAG = "ReturnCodeXMLAnalysis";

    private static final String RC = "RC";
    private static final String ERROR_CODE = "ErrorCode";
    private static final String ENABLE = "Enable";
    private static final String ACTION = "Action";
    private static final String APP_BEHAVIOR = "AppBehavior";
    private static final String DESCRIPTION = "Description";

    private StringBuffer stringBuffer = new StringBuffer();

    /**
     * Items are kept in the order their RC elements close.
     */
    private ArrayList<ReturnCodeItem> mReturnCodeItems = new ArrayList<ReturnCodeItem>();
    private ReturnCodeItem mReturnCodeItem = null;

    @Override
    public void characters(char[] ch, int start, int length) {
        // Text can arrive in pieces, so it is accumulated until the next end tag.
        stringBuffer.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String text = stringBuffer.toString().trim();
        try {
            if (localName.equals(RC)) {
                // Publishing and clearing the item means child tags outside an RC hit a null item
                // and land in the catch.
                mReturnCodeItems.add(mReturnCodeItem);
                mReturnCodeItem = null;
            }
            else if (localName.equals(ERROR_CODE)) {
                // ErrorCode goes through CommonFunc.parseNumber, while the other numeric fields
                // use Integer.parseInt.
                mReturnCodeItem.setId(CommonFunc.parseNumber(text));
            }
            else if (localName.equals(ENABLE)) {
                // Only the number 1 counts as enabled.
                mReturnCodeItem.setEnable((Integer.parseInt(text) == 1));
            }
            else if (localName.equals(ACTION)) {
                mReturnCodeItem.setType((Integer.parseInt(text)));
            }
            else if (localName.equals(APP_BEHAVIOR)) {
                // The integer is mapped to an event id through APP_BEHAVIOR_EVENT_ID.valueOf.
                mReturnCodeItem.setAppBehavior(AppBehaviorManager.APP_BEHAVIOR_EVENT_ID.valueOf(Integer.parseInt(text)));
            }
            else if (localName.equals(DESCRIPTION)) {
                mReturnCodeItem.setDescription(text);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            voLog.e(TAG, "Fail to set attribute for null pointer, please check.");
        }
        stringBuffer.setLength(0);
    }

    public ArrayList<ReturnCodeItem> getReturnCodeItems() {
        return mReturnCodeItems;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (localName.equals(RC)) {
            mReturnCodeItem = new ReturnCodeItem();
        }
    }
}
