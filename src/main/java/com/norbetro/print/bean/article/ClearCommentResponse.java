/*
 * Carries only the result flag of the clear call, which reads false when absent.
 */
package com.norbetro.print.bean.article;

/**
 * Reply of phone/read/comment/clearcomment.
 */
public class ClearCommentResponse {

    private boolean result;

    public boolean isResult() {
        return result;
    }
}
