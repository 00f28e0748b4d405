package com.tool.doodlesdk.bean;

import com.tool.doodlesdk.board.data.DataBase;

import java.util.List;

import unnamed.Persist;

/**
 * Board state keyed by boardId; only fields marked Persist are stored, and equality ignores
 * everything but the id.
 */
public class BoardInfo {

    @Persist
    public String boardId;

    @Persist
    public float scale, lastScale;

    @Persist
    public int xOffset, yOffset;

    @Persist
    public ViewportState viewport;

    @Persist
    public volatile int backgroundColor = -14736852;

    @Persist
    public volatile int textureType = 0;

    @Persist
    public List<DataBase> dataList;

    @Persist
    public List<MediaLayer> mediaLayers;

    public BoardInfo(String boardId) {
        this.boardId = boardId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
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
