/*
 * Builds option fragments and their option items from a SAX stream of option XML. startElement
 * opens objects: a fragment, an option item pushed on a stack, or a value-list item. characters
 * collects text, and endElement hands the trimmed text to the innermost open object, then empties
 * the buffer. Nested Optionitem elements become children of the item on top of the stack. Every
 * item also goes into its fragment's list and into one flat list, and the two getters return those
 * results once parsing ends.
 */
package com.telvinex.AppBehavior;

import com.telvinex.AppPlayerCommonFeatures.CommonFunc;
import com.telvinex.AppPlayerCommonFeatures.voLog;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class OptionXMLAnalysis extends DefaultHandler
{
    private static final String TAG = "OptionXMLAnalysis";
    private static final String ITEM = "item";

    private static final String ITEM_VALUE = "Value";
    private static final String ITEM_TITLE = "ItemTitle";

    private static final String OPTION_ITEM = "Optionitem";
    private static final String OPTION_ID = "OptionId";
    private static final String ENABLE = "Enable";
    private static final String PLATFORM = "Platform";
    private static final String TITLE = "Title";
    private static final String DESCRIPTION = "Description";
    private static final String TEXT = "Text";
    private static final String UI_TYPE = "UIType";
    private static final String SELECTED = "Selected";
    private static final String DEFAULT_VALUE = "DefaultValue";

    private static final String FRAGMENT = "Fragment";
    private static final String FRAGMENT_TITLE = "FragmentTitle";
    private static final String PREFERENCE_CATEGORY = "PreferenceCategory";
    private static final String PREFERENCE_CATEGORY_TITLE = "PreferenceCategoryTitle";

    /**
     * Holds character data since the last end tag. SAX may deliver one text node in several
     * pieces, so text is appended here and only cleared in endElement.
     */
    private StringBuffer stringBuffer = new StringBuffer();

    private ArrayList<OptionFragment> mOptionFragments = new ArrayList<OptionFragment>();
    private OptionFragment mOptionFragment = null;
    private ArrayList<OptionItem> mOptionItems = new ArrayList<OptionItem>();
    private boolean mInPreferenceCategory = false; // true if all option items following belong to this category
    private String mPreferenceCategory = null; // Preference category title for the current block
    /**
     * Stack depth follows the nesting of open Optionitem elements. The top is the item that
     * OptionId, Title and similar child elements write into.
     */
    private Stack<OptionItem> mStackOptionItem = new Stack<OptionItem>();
    /**
     * Returns the innermost open option item, or null when no Optionitem is open. Callers that
     * dereference the result without a check rely on the NullPointerException catch in endElement.
     */
    private OptionItem getCurOptionItem() {
        return mStackOptionItem.empty() ? null : mStackOptionItem.peek();
    }
    /**
     * Value-list entry being filled between an item start tag and its end tag. While non-null it
     * also receives Platform instead of the option item.
     */
    private OptionItem.ValueListItem mValueListItem = null;
    
    /**
     * Groups a fragment title with the option items started inside that fragment, in start-tag
     * order, with nested items included.
     */
    public class OptionFragment
    {
        String mTitle = "";
        ArrayList<OptionItem> mOptionItems = new ArrayList<OptionItem>();
        
        public String getFragmentTitle()
        {
            return mTitle;
        }
        
        public ArrayList<OptionItem> getOptionItems()
        {
            return mOptionItems;
        }
        
        public void setFragmentTitle(String title)
        {
            mTitle = title;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        // Appends rather than replaces, because one element's text can arrive over several calls.
        stringBuffer.append(ch, start, length);
        super.characters(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName)
    {
        // Trimming drops the whitespace between tags. A parent element's end therefore sees only
        // the text written after its last child closed.
        String text = stringBuffer.toString().trim();
        try
        {
            if (localName.equals(FRAGMENT))
            {
                // Closing the fragment publishes it and clears the reference. Option items that
                // start after this, outside any fragment, are logged and skipped in startElement.
                mOptionFragments.add(mOptionFragment);
                mOptionFragment = null;
            }
            else if (localName.equals(FRAGMENT_TITLE))
            {
                if (mOptionFragment != null)
                {
                    mOptionFragment.setFragmentTitle(text);
                }
                else
                {
                    voLog.e(TAG, "mOptionMenu is null when setting title");
                }
            }
            else if (localName.equals(PREFERENCE_CATEGORY))
            {
                // Leaving the category clears its title, so items started afterwards carry a null
                // category title.
                mInPreferenceCategory = false;
                mPreferenceCategory = null;
            }
            else if (localName.equals(PREFERENCE_CATEGORY_TITLE))
            {
                if (mInPreferenceCategory)
                {
                    // The title is known only once its element ends. Items that started earlier in
                    // the same category keep whatever title was set when they began.
                    mPreferenceCategory = text;
                }
                else
                {
                    voLog.e(TAG, "Find preference title " + text + " but not in preference category block, skip");
                }
            }
            else if (localName.equals(OPTION_ITEM))
            {
                if (!mStackOptionItem.empty())
                {
                    // Popping makes the parent the current item again, so the next Optionitem
                    // becomes its sibling's peer under that parent.
                    mStackOptionItem.pop();
                }
                else
                {
                    voLog.e(TAG, "Unknown level of option item");
                }
            }
            else if (localName.equals(OPTION_ID))
            {
                getCurOptionItem().setId(Integer.parseInt(text));
            }
            else if (localName.equals(ENABLE))
            {
                // Only the exact number 1 enables the item, so "0" or "2" both give false.
                getCurOptionItem().setEnable(Integer.parseInt(text) == 1);
            }
            else if (localName.equals(PLATFORM))
            {
                int platform = Integer.parseInt(text);
                // A Platform element inside an open item entry belongs to that entry. Anywhere
                // else it belongs to the current option item.
                if(mValueListItem != null)
                {
                    mValueListItem.setPlatform(platform);
                }
                else
                {
                    getCurOptionItem().setPlatform(platform);
                }
            }
            else if (localName.equals(TITLE))
            {
                getCurOptionItem().setTitle(text);
            }
            else if (localName.equals(DESCRIPTION))
            {
                getCurOptionItem().setDescription(text);
            }
            else if (localName.equals(UI_TYPE))
            {
                getCurOptionItem().setUIType(Integer.parseInt(text));
            }
            else if (localName.equals(SELECTED))
            {
                getCurOptionItem().setSelect(Integer.parseInt(text));
            }
            else if (localName.equals(DEFAULT_VALUE))
            {
                // The text goes through CommonFunc.parseNumber, is cast to int, and is then stored
                // back as a decimal string.
                getCurOptionItem().setDefaultValue(String.valueOf((int)CommonFunc.parseNumber(text)));
            }
            else if (localName.equals(ITEM))
            {
                // Attaches the finished entry to the current option item and clears it, so a later
                // Platform goes back to the option item.
                getCurOptionItem().addValueListItem(mValueListItem);
                mValueListItem = null;
            }
            else if (localName.equals(ITEM_TITLE))
            {
                mValueListItem.setTitle(text);
            }
            else if (localName.equals(ITEM_VALUE))
            {
                mValueListItem.setValue((int)CommonFunc.parseNumber(text));
            }
            else if (localName.equals(TEXT))
            {
                mValueListItem.setText(text);
            }
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
            voLog.e(TAG, "Fail to set attribute for null pointer, please check.");
        }
        // Clearing here keeps this element's text out of the next element's value.
        stringBuffer.setLength(0);
    }

    public ArrayList<OptionFragment> getOptionFragments()
    {
        return mOptionFragments;
    }

    /**
     * Flat list of every option item from every fragment, nested ones included, in start-tag
     * order.
     */
    public ArrayList<OptionItem> getOptionItems()
    {
        return mOptionItems;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        if (localName.equals(FRAGMENT))
        {
            mOptionFragment = new OptionFragment();
        }
        else if (localName.equals(PREFERENCE_CATEGORY))
        {
            mInPreferenceCategory = true;
        }
        else if(localName.equals(OPTION_ITEM))
        {
            if (mOptionFragment == null)
            {
                voLog.e(TAG, "Found option item but not in fragment");
            }
            else
            {
                ArrayList<OptionItem> curItems = mOptionFragment.getOptionItems();
                // The parent is read before the push, because afterwards the top of the stack is
                // the new item itself. For example, Optionitem 1 containing Optionitem 2 gives a
                // fragment list of [1, 2] with 2 linked as a child of 1.
                OptionItem parentItem = getCurOptionItem();
                OptionItem tempOptionItem = new OptionItem();
                mStackOptionItem.push(tempOptionItem);
                // Copies the category title as it stands at this start tag.
                tempOptionItem.setPreferenceCategoryTitle(mPreferenceCategory);
                // Nested items are added to the fragment's list as well, so that list is flat and
                // the hierarchy lives only in the parent and child links.
                curItems.add(tempOptionItem);
                mOptionItems.add(tempOptionItem);
                if (parentItem != null)
                {
                    parentItem.addChildItem(tempOptionItem);
                    tempOptionItem.addParentItem(parentItem);
                }
            }
        }
        else if(localName.equals(ITEM))
        {
            // The entry is created as an inner instance of the current option item. With no open
            // option item this throws a NullPointerException, which this method does not catch.
            mValueListItem = getCurOptionItem().new ValueListItem();
        }
    }
}
