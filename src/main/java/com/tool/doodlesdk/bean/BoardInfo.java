/*
 * Holds one board's saved view and content: zoom and pan values, an optional ViewportState,
 * background color and texture codes, the stroke records as DataBase items, and placed media
 * layers. Because equals and hashCode agree, two instances with the same boardId fall into one
 * entry of a hash set or map, whatever their other fields hold.
 */
package com.tool.doodlesdk.bean;

import com.tool.doodlesdk.board.data.DataBase;

import java.util.List;

import com.google.gson.annotations.Expose;

/**
 * Board state keyed by boardId; only fields marked Expose are stored, and equality ignores
 * everything but the id.
 */
public class BoardInfo {

    @Expose
    public String boardId;

    @Expose
    public float scale, lastScale;

    @Expose
    public int xOffset, yOffset;

    @Expose
    public ViewportState viewport;

    /**
     * Volatile, so a write made on one thread is seen by readers on other threads; textureType
     * below works the same way.
     */
    @Expose
    public volatile int backgroundColor = -14736852;

    @Expose
    public volatile int textureType = 0;

    @Expose
    public List<DataBase> dataList;

    @Expose
    public List<MediaLayer> mediaLayers;

    public BoardInfo(String boardId) {
        this.boardId = boardId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses instanceof, so an instance of a subclass with the same boardId also compares equal.
        if (!(o instanceof BoardInfo)) {
            return false;
        }
        BoardInfo boardInfo = (BoardInfo) o;
        return boardId.equals(boardInfo.boardId);
    }

    @Override
    public int hashCode() {
        return boardId.hashCode();
    }

    @Override
    public String toString() {
        return "BoardInfo{" +
                "boardId='" + boardId + '\'' +
                ", scale=" + scale +
                ", xOffset=" + xOffset +
                ", yOffset=" + yOffset +
                ", lastScale=" + lastScale +
                ", viewport=" + viewport +
                ", backgroundColor=" + String.format("0x%08X", backgroundColor) +
                ", textureType=" + textureType +
                ", dataList=" + dataList +
                ", mediaLayers=" + mediaLayers +
                '}';
    }
}
