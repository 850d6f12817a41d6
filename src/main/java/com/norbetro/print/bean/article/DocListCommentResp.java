package com.norbetro.print.bean.article;

import com.norbetro.print.bean.DocLibVo;
import java.util.List;

/**
 * A page of the document library (api/document/librarys/findlist.json); total is the count of all documents.
 */
public class DocListCommentResp {

    private boolean result;
    private int total;
    private List<DocLibVo> list;

    public boolean isResult() {
        return result;
    }

    public int getTotal() {
        return total;
    }

    public List<DocLibVo> getList() {
        return list;
    }
}
