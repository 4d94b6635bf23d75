// Stand-in for the TelviNex OSMP sample-layer option entry (com.telvinex.AppBehavior.OptionItem), missing from the repo.
package com.telvinex.AppBehavior;

import java.util.ArrayList;
import java.util.List;

public class OptionItem {
    public class ValueListItem {
        private int platform;
        private String title;
        private int value;
        private String text;

        public void setPlatform(int platform) { this.platform = platform; }
        public int getPlatform() { return platform; }
        public void setTitle(String title) { this.title = title; }
        public String getTitle() { return title; }
        public void setValue(int value) { this.value = value; }
        public int getValue() { return value; }
        public void setText(String text) { this.text = text; }
        public String getText() { return text; }
    }

    private int id;
    private boolean enable;
    private int platform;
    private String title;
    private String description;
    private int uiType;
    private int select;
    private String defaultValue;
    private String preferenceCategoryTitle;
    private final List<ValueListItem> valueListItems = new ArrayList<>();
    private final List<OptionItem> childItems = new ArrayList<>();
    private final List<OptionItem> parentItems = new ArrayList<>();

    public void setId(int id) { this.id = id; }
    public int getId() { return id; }
    public void setEnable(boolean enable) { this.enable = enable; }
    public boolean getEnable() { return enable; }
    public void setPlatform(int platform) { this.platform = platform; }
    public int getPlatform() { return platform; }
    public void setTitle(String title) { this.title = title; }
    public String getTitle() { return title; }
    public void setDescription(String description) { this.description = description; }
    public String getDescription() { return description; }
    public void setUIType(int uiType) { this.uiType = uiType; }
    public int getUIType() { return uiType; }
    public void setSelect(int select) { this.select = select; }
    public int getSelect() { return select; }
    public void setDefaultValue(String value) { defaultValue = value; }
    public String getDefaultValue() { return defaultValue; }
    public void setPreferenceCategoryTitle(String title) { preferenceCategoryTitle = title; }
    public String getPreferenceCategoryTitle() { return preferenceCategoryTitle; }
    public void addValueListItem(ValueListItem item) { valueListItems.add(item); }
    public List<ValueListItem> getValueListItems() { return valueListItems; }
    public void addChildItem(OptionItem item) { childItems.add(item); }
    public List<OptionItem> getChildItems() { return childItems; }
    public void addParentItem(OptionItem item) { parentItems.add(item); }
    public List<OptionItem> getParentItems() { return parentItems; }
}
