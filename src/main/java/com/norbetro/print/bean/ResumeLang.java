/*
 * Holds one language entry of a resume as a mutable bean on top of ResumeBase. The skill levels
 * and the certificate are free text with no fixed set of values, and every field is read back
 * exactly as it was set.
 */
package com.norbetro.print.bean;

/**
 * One language entry of a resume.
 */
public class ResumeLang extends ResumeBase {

    /**
     * langId stays 0 until it is set.
     */
    private int langId;
    private String langType;
    /**
     * readAndWrite and listenAndSpeak are separate levels, so setting one never changes the other.
     */
    private String readAndWrite;
    private String listenAndSpeak;
    private String certificate;

    public int getLangId() {
        return langId;
    }

    public void setLangId(int langId) {
        this.langId = langId;
    }

    public String getLangType() {
        return langType;
    }

    public void setLangType(String langType) {
        this.langType = langType;
    }

    public String getReadAndWrite() {
        return readAndWrite;
    }

    public void setReadAndWrite(String readAndWrite) {
        this.readAndWrite = readAndWrite;
    }

    public String getListenAndSpeak() {
        return listenAndSpeak;
    }

    public void setListenAndSpeak(String listenAndSpeak) {
        this.listenAndSpeak = listenAndSpeak;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }
}
