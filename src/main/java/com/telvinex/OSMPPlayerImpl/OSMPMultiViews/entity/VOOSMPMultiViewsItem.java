/*
 * Ties one view's surface, player, listener, id, main-view flag, and content URL into one record,
 * created through the nested builder. After building, the content URL, main-view flag, and player
 * can still be changed with setters. The surface, listener, and id stay as built.
 */
package com.telvinex.OSMPPlayerImpl.OSMPMultiViews.entity;

import android.view.SurfaceView;

import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOCommonPlayerListener;

public class VOOSMPMultiViewsItem {
    private SurfaceView surfaceView;
    private VOCommonPlayer player;
    private VOCommonPlayerListener playerListener;
    /**
     * Stored as given by the builder; nothing here checks that it is unique.
     */
    private int vid;
    private boolean isMainView;
    private String contentUrl;

    public String getContentUrl() {
        return contentUrl;
    }

    public VOCommonPlayer getPlayer() {
        return player;
    }

    public VOCommonPlayerListener getPlayerListener() {
        return playerListener;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public int getVid() {
        return vid;
    }

    public boolean isMainView() {
        return isMainView;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    /**
     * Changes only this record's flag; other items are not updated, so keeping a single main view
     * is up to the caller.
     */
    public void setMainView(boolean mainView) {
        isMainView = mainView;
    }

    /**
     * Replaces the player reference only; the listener and surface stay as built and are not
     * attached to the new player here.
     */
    public void setPlayer(VOCommonPlayer player) {
        this.player = player;
    }

    public static final class VOOSMPMultiViewsItemBuilder {
        private SurfaceView surfaceView;
        private VOCommonPlayer player;
        private VOCommonPlayerListener playerListener;
        private int vid;
        private boolean isMainView;
        private String contentUrl;

        private VOOSMPMultiViewsItemBuilder() {
        }

        public static VOOSMPMultiViewsItemBuilder aVOOSMPMultiViewsItem() {
            return new VOOSMPMultiViewsItemBuilder();
        }

        /**
         * Copies all six builder values. Unset references come out null, the id comes out 0, and
         * the main-view flag comes out false.
         */
        public VOOSMPMultiViewsItem build() {
            VOOSMPMultiViewsItem item = new VOOSMPMultiViewsItem();
            item.player = this.player;
            item.playerListener = this.playerListener;
            item.surfaceView = this.surfaceView;
            item.vid = this.vid;
            item.isMainView = this.isMainView;
            item.contentUrl = this.contentUrl;
            return item;
        }

        public VOOSMPMultiViewsItemBuilder setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public VOOSMPMultiViewsItemBuilder setIsMainView(boolean isMainView) {
            this.isMainView = isMainView;
            return this;
        }

        public VOOSMPMultiViewsItemBuilder setPlayer(VOCommonPlayer player) {
            this.player = player;
            return this;
        }

        public VOOSMPMultiViewsItemBuilder setPlayerListener(VOCommonPlayerListener playerListener) {
            this.playerListener = playerListener;
            return this;
        }

        public VOOSMPMultiViewsItemBuilder setSurfaceView(SurfaceView surfaceView) {
            this.surfaceView = surfaceView;
            return this;
        }

        public VOOSMPMultiViewsItemBuilder setVid(int vid) {
            this.vid = vid;
            return this;
        }
    }
}
