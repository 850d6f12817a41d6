/*
 * Reduces the file-state reply to a success flag and a single int step inside DataBean; getData()
 * is null when the reply has no data object.
 */
package com.norbetro.print.bean.file;

/**
 * State of an uploaded file: {result, data:{fileStep}}.
 */
public class FileInfoResp {

    private boolean result;
    private DataBean data;

    public boolean isResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int fileStep;

        public int getFileStep() {
            return fileStep;
        }
    }
}
