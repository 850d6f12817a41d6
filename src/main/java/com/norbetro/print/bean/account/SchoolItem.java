package com.norbetro.print.bean.account;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of the school list: a group header or one school. letters holds the pinyin initials used by the search.
 */
public class SchoolItem extends SectionEntity<SchoolListResp.DataBean> {

    private String letters;

    public SchoolItem(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public SchoolItem(SchoolListResp.DataBean school) {
        super(school);
    }

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }
}
