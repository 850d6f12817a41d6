/*
 * Holds one industry group and the names of its industries, as read from the trade list. It has no
 * selection state.
 */
package com.norbetro.print.bean;

import java.util.List;

/**
 * An industry group with its industries (from assets/tradeList.xml).
 */
public class ResumeTrade {

    private String tradeType;
    private List<String> trades;

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public List<String> getTrades() {
        return trades;
    }

    public void setTrades(List<String> trades) {
        this.trades = trades;
    }
}
