// Stand-in for the TelviNex OSMP sample-layer return code entry (com.telvinex.AppBehavior.ReturnCodeItem), missing from the repo.
package com.telvinex.AppBehavior;

public class ReturnCodeItem {
    private long id;
    private boolean enable;
    private int type;
    private AppBehaviorManager.APP_BEHAVIOR_EVENT_ID appBehavior;
    private String description;

    public void setId(long id) { this.id = id; }
    public long getId() { return id; }
    public void setEnable(boolean enable) { this.enable = enable; }
    public boolean getEnable() { return enable; }
    public void setType(int type) { this.type = type; }
    public int getType() { return type; }
    public void setAppBehavior(AppBehaviorManager.APP_BEHAVIOR_EVENT_ID behavior) { appBehavior = behavior; }
    public AppBehaviorManager.APP_BEHAVIOR_EVENT_ID getAppBehavior() { return appBehavior; }
    public void setDescription(String description) { this.description = description; }
    public String getDescription() { return description; }
}
