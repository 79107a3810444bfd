/*
 * Serializable holder for a list of ProfitsInfo entries, stored by reference in a package-private
 * field.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;
import java.util.List;

public class ProfitsList implements Serializable{
    List<ProfitsInfo> list;

    public List<ProfitsInfo> getList() {
        return list;
    }

    public void setList(List<ProfitsInfo> list) {
        this.list = list;
    }
}
