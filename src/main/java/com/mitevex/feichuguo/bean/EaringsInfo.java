/*
 * Serializable record of two money amounts kept as strings, plus lists of ProfitsInfo and
 * BankCardsInfo entries, all exposed through plain accessors.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;
import java.util.List;

public class EaringsInfo implements Serializable{
    /**
     * A fixed version number keeps serialized copies readable after compatible field changes;
     * change it only when old copies must be rejected.
     */
    private static final long serialVersionUID = -4850512150901136919L;
    private String profit;//收益
    private String balance;//余额
    private List<ProfitsInfo>  profits;
    private List<BankCardsInfo> bankCards;

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public List<ProfitsInfo> getProfits() {
        return profits;
    }

    public void setProfits(List<ProfitsInfo> profits) {
        this.profits = profits;
    }

    public List<BankCardsInfo> getBankCards() {
        return bankCards;
    }

    public void setBankCards(List<BankCardsInfo> bankCards) {
        this.bankCards = bankCards;
    }
}
