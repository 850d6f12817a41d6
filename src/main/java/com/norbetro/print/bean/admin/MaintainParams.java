package com.norbetro.print.bean.admin;

/**
 * Maintenance record sent as JSON: type1 paper, type2 ink, type3 no power, type4 jam, type5 clamp, type6 other,
 * type7 separation roller, type8 pickup roller (1 = done), paperCount, otherContent.
 */
public class MaintainParams {

    private int type1;
    private int type2;
    private int type3;
    private int type4;
    private int type5;
    private int type6;
    private int type7;
    private int type8;
    private int paperCount;
    private String otherContent;

    public void setType1(int type1) {
        this.type1 = type1;
    }

    public void setType2(int type2) {
        this.type2 = type2;
    }

    public void setType3(int type3) {
        this.type3 = type3;
    }

    public void setType4(int type4) {
        this.type4 = type4;
    }

    public void setType5(int type5) {
        this.type5 = type5;
    }

    public void setType6(int type6) {
        this.type6 = type6;
    }

    public void setType7(int type7) {
        this.type7 = type7;
    }

    public void setType8(int type8) {
        this.type8 = type8;
    }

    public void setPaperCount(int paperCount) {
        this.paperCount = paperCount;
    }

    public void setOtherContent(String otherContent) {
        this.otherContent = otherContent;
    }
}
