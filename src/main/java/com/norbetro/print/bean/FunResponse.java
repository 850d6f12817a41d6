/*
 * Maps the hobby-tag reply into a two-level tree of tag types, each holding its notes. The types
 * are read-only, while each note's fields can be rewritten in place, so a picker can flip
 * noteStart on the same objects it shows. Both nested levels are Serializable, so a type can be
 * passed whole wherever a Serializable is needed.
 */
package com.norbetro.print.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Hobby tags by type: {result, data:[{noteTypeId, name, noteList:[{noteId, content, noteStart}]}]}.
 * noteStart 1 = chosen.
 */
public class FunResponse {

    private boolean result;
    /**
     * data is null when the reply has no data key, so check it before iterating.
     */
    private List<DataBean> data;

    public boolean isResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializing a DataBean also serializes its noteList. That is why NoteListBean is
     * Serializable too; otherwise writing it would fail with NotSerializableException.
     */
    public static class DataBean implements Serializable {

        private int noteTypeId;
        private String name;
        private List<NoteListBean> noteList;

        public int getNoteTypeId() {
            return noteTypeId;
        }

        public String getName() {
            return name;
        }

        public List<NoteListBean> getNoteList() {
            return noteList;
        }

        public static class NoteListBean implements Serializable {

            private int noteId;
            private String content;
            /**
             * Under the rule in the class comment, any value other than 1 reads as not chosen.
             */
            private int noteStart;

            public int getNoteId() {
                return noteId;
            }

            public void setNoteId(int noteId) {
                this.noteId = noteId;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getNoteStart() {
                return noteStart;
            }

            /**
             * Changing noteStart changes only this object; nothing here sends the choice anywhere.
             */
            public void setNoteStart(int noteStart) {
                this.noteStart = noteStart;
            }
        }
    }
}
