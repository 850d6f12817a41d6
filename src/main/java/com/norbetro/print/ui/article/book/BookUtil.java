/*
 * Static helpers that split article text into lines no longer than a given character count, and
 * join a run of those lines back into one page string.
 */
package com.norbetro.print.ui.article.book;

import java.util.ArrayList;
import java.util.List;

public class BookUtil {
    public static final int TYPE_1 = 0;
    public static final int TYPE_2 = 1;
    public static final int TYPE_3 = 2;
    public static final int TYPE_4 = 3;
    /**
     * 通过文章内容，得到一行行的片段
     * @param articleContent
     * @return
     */
    public static List<String> getLinesByContent(String articleContent,int lineWordLength) {
        List<String> lines = new ArrayList<String>();
        // String.split drops trailing empty strings, so blank lines at the end of the text produce
        // no entries, while an inner blank line becomes a lone "\n".
        String[] linesArray = articleContent.split("\n");
        for(String line:linesArray){
            // Cuts pieces of exactly lineWordLength chars, each given a newline; with 3, "abcdefg"
            // yields "abc\n" and "def\n", and the loop leaves "g" to get its newline below. A line
            // of exactly lineWordLength chars is not cut.
            while(line.length()>lineWordLength){
                String _l = line.substring(0, lineWordLength)+"\n";
                lines.add(_l);
                line = line.substring(lineWordLength);
            }
            line+="\n";
            lines.add(line);
        }
        return lines ;
    }

    /**
     * 根据行片段整理出一页的内容
     * @param contentLines
     * @param startLineNum
     * @param pageLines
     * @return
     */
    public static String getContentByLines(List<String> contentLines,int startLineNum,int pageLines){
        // Lines are concatenated in list order, each keeping its own trailing newline.
        String hePageContent = "";
        for(int l=startLineNum; l<Math.min(contentLines.size(), pageLines);l++){
            hePageContent += contentLines.get(l);
        }
        return hePageContent;
    }


}
