/*
 * Describes one doodle file on disk by its path plus metadata copied from a FileInfo: background
 * color, page count, current page, version and update time. createFromPath sets the path and, when
 * metadata is given, copies those values; otherwise the numeric fields stay 0. Both the display
 * name and the uuid are cut from the path's last segment, splitting on the last '@@' and dropping
 * the extension after the last dot.
 */
package com.tool.doodlesdk.bean;

import android.text.TextUtils;

import unnamed.FileInfo;

public class DoodleFile {
    private String filePath;
    private long fileTime;

    private int backgroundColor;
    private int pageCount;
    private int currentPageIndex;
    private int version;

    public static DoodleFile createFromPath(String filePath, FileInfo meta, String backgroundPath) {
        DoodleFile file = new DoodleFile();
        file.setFilePath(filePath);
        //meta may be null
        if (meta != null) {
            file.setBackgroundColor(meta.getBackgroundColor());
            file.setPageCount(meta.getPageCount());
            file.setCurrentPageIndex(meta.getCurrentPageIndex());
            file.setVersion(meta.getVersion());
            file.setFileTime(meta.getUpdatedAt());
        }
        return file;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getCurrentPageIndex() {
        return currentPageIndex;
    }

    public String getFileName() {
        //path form: dir/name@@uuid.ext
        String name = null;
        if (filePath.contains("/")) {
            name = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.lastIndexOf("."));
            if (name.contains("@@")) {
                name = name.substring(0, name.lastIndexOf("@@"));
            }
        } else {
            name = filePath;
        }
        return name;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileTime() {
        return fileTime;
    }

    public String getFileUuid() {
        if (TextUtils.isEmpty(filePath))
            return "";
        String fileUuid = "";
        if (filePath.contains("/") || filePath.contains("@@")) {
            if (filePath.contains("/") && filePath.contains("@@")) {
                String fileNameWithUuid = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.lastIndexOf("."));
                fileUuid = fileNameWithUuid.substring(fileNameWithUuid.lastIndexOf("@@") + 2);
            }
        } else {
            fileUuid = filePath;
        }
        return fileUuid;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getVersion() {
        return version;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setCurrentPageIndex(int currentPageIndex) {
        this.currentPageIndex = currentPageIndex;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileTime(long fileTime) {
        this.fileTime = fileTime;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "DoodleFile{" +
                "filePath='" + filePath + '\'' +
                ", fileTime=" + fileTime +
                ", backgroundColor=" + backgroundColor +
                ", pageCount=" + pageCount +
                ", currentPageIndex=" + currentPageIndex +
                ", version=" + version +
                '}';
    }
}
